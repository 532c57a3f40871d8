/*
 * Address-book list adapter: each row shows the receiver's name, phone and address, and registers
 * the default, modify and delete buttons as child-click targets for the host to handle.
 */
package com.torlezo.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.entity.ContactEntity;

public class ContactAdapter extends BaseQuickAdapter<ContactEntity,BaseViewHolder> {

    public ContactAdapter() {
        super(R.layout.layout_contacts);
    }


    @Override
    protected void convert(BaseViewHolder helper, ContactEntity item) {
        fillContact(helper,item);
    }

    protected void fillContact(BaseViewHolder helper,ContactEntity item){
        helper.setText(R.id.tv_receiver,"收货人："+item.getName())
                .setText(R.id.tv_receiver_tel,item.getPhone())
                .setText(R.id.tv_address,item.getAddress())
                .addOnClickListener(R.id.tv_default)
                .addOnClickListener(R.id.tv_modify)
                .addOnClickListener(R.id.tv_del);
        TextView defaultSlide = helper.getView(R.id.tv_default);
        // A defaultX of exactly "1" marks the default address and switches both the label and the
        // left tick icon to the checked state; any other value, null included, shows the unset
        // text and the gray icon.
        defaultSlide.setText("1".equals(item.getDefaultX())?"已设为默认":"设为默认");
        defaultSlide.setCompoundDrawablesWithIntrinsicBounds(
                "1".equals(item.getDefaultX())?R.mipmap.sort_icon_hook:R.mipmap.sort_icon_hook_gray,
                0,0,0);

    }
}
