/*
 * Exercises the address book and its editor. Entries are added or edited in
 * ModifyContactsActivity, which is started for a result and handed back, and both the list and the
 * backend are checked afterwards. addAddress and addresses seed and read a user's receivers
 * directly on the backend; CartOrderTest uses addAddress as well.
 */
package com.torlezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlezo.AppTest;
import com.torlezo.R;
import com.torlezo.helper.AppConstants;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ContactsTest extends AppTest {

    /**
     * The two saved entries keep their order, and setting the second as default changes only the
     * two labels. An edit that supplies only a name keeps the stored phone. Deleting a row removes
     * it from both the list and the backend.
     */
    @Test
    public void addressBookAddsEditsSetsTheDefaultAndDeletesWithoutAStaleRow() {
        logIn(newUser());
        ContactsActivity contacts = open(ContactsActivity.class);
        RecyclerView list = contacts.findViewById(R.id.rv_list);
        save(contacts, null, "张三", "13900001111", "成都市武侯区玉林路1号");
        save(contacts, null, "李四", "13900002222", "成都市锦江区红星路2号");
        assertEquals(2, adapter(list).getData().size());
        assertEquals("收货人：李四", rowText(list, 1, R.id.tv_receiver));

        tap(list, 1, R.id.tv_default, false);
        assertEquals(2, adapter(list).getData().size());
        assertEquals("设为默认", rowText(list, 0, R.id.tv_default));
        assertEquals("已设为默认", rowText(list, 1, R.id.tv_default));

        save(contacts, 0, "张三丰", null, null);
        assertEquals("收货人：张三丰", rowText(list, 0, R.id.tv_receiver));
        assertEquals("13900001111", addresses().optJSONObject(0).optString("phone"));

        tap(list, 0, R.id.tv_del, false);
        assertEquals(1, adapter(list).getData().size());
        assertEquals("收货人：李四", rowText(list, 0, R.id.tv_receiver));
        assertEquals(1, addresses().length());

        // Deleted on another device: pulling to refresh leaves no stale row.
        backend("/user/address/del", "token", AppConstants.token, "address_id", addresses().optJSONObject(0).optString("id"));
        // settle lets the refresh reply arrive. The list must then be empty, with no receiver view
        // left at row 0.
        contacts.onRefresh();
        settle();
        assertEquals(0, adapter(list).getData().size());
        assertNull(row(list, 0).findViewById(R.id.tv_receiver));
    }

    /**
     * Saving checks the name, then the phone, then the address, with one toast at a time. While
     * any field is empty the editor stays open and nothing is stored.
     */
    @Test
    public void editorRefusesEmptyFieldsInOrder() {
        logIn(newUser());
        ModifyContactsActivity editor = open(ModifyContactsActivity.class);
        editor.findViewById(R.id.tv_nav_right).performClick();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.edt_name, "张三");
        editor.findViewById(R.id.tv_nav_right).performClick();
        assertEquals("请输入收货人电话号码", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.edt_tel, "13900001111");
        editor.findViewById(R.id.tv_nav_right).performClick();
        assertEquals("请输入收货人地址", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(editor.isFinishing());
        assertEquals(0, addresses().length());
    }

    /** Opens the editor from the address book (add, or 编辑 on a row), fills what is given and saves. */
    private static void save(ContactsActivity contacts, Integer row, String name, String tel, String address) {
        RecyclerView list = contacts.findViewById(R.id.rv_list);
        if (row == null) {
            // The add control is the second child of the view that also holds the swipe-refresh
            // layout.
            click(((ViewGroup) contacts.findViewById(R.id.swipeRefreshLayout).getParent()).getChildAt(1));
        } else {
            tap(list, row, R.id.tv_modify, false);
        }
        Intent request = shadowOf(contacts).getNextStartedActivityForResult().intent;
        ModifyContactsActivity editor = open(ModifyContactsActivity.class, request);
        // A null argument leaves the field as the editor opened it; for an edit, that keeps the
        // stored value.
        if (name != null) type(editor, R.id.edt_name, name);
        if (tel != null) type(editor, R.id.edt_tel, tel);
        if (address != null) type(editor, R.id.edt_address, address);
        click(editor.findViewById(R.id.tv_nav_right));
        // The editor's result goes back to the address book under the request that started it.
        returnResult(contacts, request, editor);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static void addAddress(String name, String tel, String address) {
        backend("/user/address/add", "token", AppConstants.token, "name", name, "phone", tel, "address", address);
    }

    static JSONArray addresses() {
        return backend("/user/address/get", "token", AppConstants.token).optJSONArray("data");
    }
}
