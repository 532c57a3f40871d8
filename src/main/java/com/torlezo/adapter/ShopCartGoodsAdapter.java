/*
 * Lists one merchant's cart items, each with a checkbox, a quantity stepper and a thumbnail.
 * Checked state is held in a SparseArray keyed by adapter position. A checkbox click, checkAll or
 * a successful quantity update reports the currently checked items to selectionListener, while
 * uncheckAll clears the checks without reporting. Stepper changes go to the server through
 * updateItemNum, which shows a loading dialog and, on success, stores the new quantity, marks the
 * item checked and redraws its row.
 */
package com.torlezo.adapter;

import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.callback.CartSubmitCallback;
import com.torlezo.callback.ValueCallback;
import com.torlezo.entity.ShopCartEntityNew;
import com.torlezo.glide.ImageLoader;
import com.torlezo.helper.AppConstants;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;
import com.torlezo.widget.StepperView;
import com.torlezo.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopCartGoodsAdapter extends BaseQuickAdapter<ShopCartEntityNew.ItemEntity, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, ShopCartEntityNew.ItemEntity item) {
        bindGoods(helper, item);
    }

    public ShopCartGoodsAdapter(List<ShopCartEntityNew.ItemEntity> data, String merchantType) {
        super(R.layout.layout_shop_cart_goods, data);
        this.merchantType = merchantType;
    }

    /**
     * Sent back unchanged in every onSubmit call. This adapter always sends an empty merchant id
     * and a zero fee.
     */
    private String merchantType;

    protected void bindGoods(final BaseViewHolder holder, final ShopCartEntityNew.ItemEntity data) {
        holder.setText(R.id.tv_title, data.getInfo().getTitle())
                .setText(R.id.tv_price, "￥" + data.getInfo().getPrice() + "/" + data.getInfo().getUnit())
                .setText(R.id.tv_integral_count, "赠送" + data.getInfo().getIntegral() + "个金豆");
        StepperView stepper = holder.getView(R.id.stepperView);
        // The quantity is stored as a string; a non-numeric num makes Integer.parseInt throw.
        stepper.setValue(Integer.parseInt(data.getNum()));
        // The position is read when the value changes rather than at bind time, so the request
        // targets the row's current position.
        stepper.setOnValueChangeListener(new ValueCallback<Integer>() {
            @Override
            public void onValue(Integer value) {
                //调用接口修改数量
                updateItemNum(holder.getAdapterPosition(), value);
            }
        });
        ImageView image = holder.getView(R.id.iv_image);
        // Only the first image is shown; an item with an empty image list makes get(0) throw.
        ImageLoader.loadRoundedListImage(mContext, data.getInfo().getImgs().get(0).getImage(), image);
        final CheckBox checkbox = holder.getView(R.id.checkbox);
        // Restores the checkbox from the saved state for this position, defaulting to unchecked.
        checkbox.setChecked(checkedStates.get(holder.getAdapterPosition(), false));
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the new state, then reports the full list of checked items, not just this
                // one.
                checkedStates.put(holder.getAdapterPosition(), checkbox.isChecked());
                if (selectionListener != null)
                    selectionListener.onSubmit(getCheckedItems(), "", merchantType, 0);
            }
        });
    }

    /**
     * Sends the new quantity to the server. On error a toast is shown and the row is redrawn with
     * the item's old num.
     */
    private void updateItemNum(final int position, final int num) {
        showLoading();
        // The item object is captured before the request, so the success handler updates that same
        // object.
        final ShopCartEntityNew.ItemEntity item = getData().get(position);
        HashMap<String, Object> params = new HashMap<>(3);
        // The request carries the session token, the cart item id and the new quantity.
        params.put("token", AppConstants.token);
        params.put("item_id", item.getId());
        params.put("num", num);
        HttpRequestManager.getInstance().builder(mContext)
                .url("https://api.shop.example/cart/default/item-goods-num")
                .params(params)
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(String message, String data) {
                        // The new quantity is written back only after the server accepts it.
                        // Changing a quantity also checks the item, so it joins the reported
                        // selection.
                        item.setNum(String.valueOf(num));
                        checkedStates.put(position, true);
                        notifyItemChanged(position);
                        if (selectionListener != null) {
                            selectionListener.onSubmit(getCheckedItems(), "", merchantType, 0);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtils.showShortToast(message);
                        notifyItemChanged(position);
                    }
                }).execute(true);
    }

    private LoadingDialog loadingDialog;

    /**
     * The dialog is created once and reused. It is shown only when mContext is a FragmentActivity,
     * because showing it needs that activity's support fragment manager.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance("正在加载中...", 0.5f, false);
        }
        if (mContext instanceof FragmentActivity) {
            loadingDialog.showSafely(((FragmentActivity) mContext).getSupportFragmentManager(),null);
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
        }
    }

    /**
     * Walks positions 0 to size-1 and keeps those marked true. Entries at positions beyond the
     * current size are ignored. E.g. states {0:true, 2:true} with three items return items 0 and
     * 2.
     */
    private List<ShopCartEntityNew.ItemEntity> getCheckedItems() {
        List<ShopCartEntityNew.ItemEntity> list = new ArrayList<>();
        for (int index = 0, length = getData().size(); index < length; index++) {
            if (checkedStates.get(index, false)) {
                list.add(getData().get(index));
            }
        }
        return list;
    }

    private CartSubmitCallback selectionListener;

    public void setSelectionListener(CartSubmitCallback listener) {
        this.selectionListener = listener;
    }

    /**
     * Checked state per adapter position; missing positions read as false.
     */
    private SparseArray<Boolean> checkedStates = new SparseArray<>();

    /**
     * Marks every position, then reports the data list itself when checking or a new empty list
     * when unchecking, and redraws all rows.
     */
    public void checkAll(boolean check) {
        for (int index = 0, length = getData().size(); index < length; index++) {
            checkedStates.put(index, check);
        }
        //全部选中的情况下 调用
        if (check) {
            if (selectionListener != null)
                selectionListener.onSubmit(getData(), "", merchantType, 0);
        } else {
            if (selectionListener != null)
                selectionListener.onSubmit(new ArrayList<ShopCartEntityNew.ItemEntity>(), "", merchantType, 0);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every check and redraws without calling selectionListener, so when the parent clears
     * this merchant nothing is reported back to the parent.
     */
    public void uncheckAll() {
        for (int index = 0, length = getData().size(); index < length; index++) {
            checkedStates.put(index, false);
        }
        notifyDataSetChanged();
    }
}
