/*
 * Shows a shopping cart grouped by merchant: each row has a merchant checkbox and a nested list of
 * that merchant's goods, driven by its own ShopCartGoodsAdapter. Selection is meant to stay within
 * one merchant at a time: when goods or the merchant box of another row become selected, the
 * previous row's box is cleared, its goods adapter unchecked and that row redrawn. Merchant box
 * states and child adapters are kept in SparseArrays keyed by adapter position, and
 * selectedPosition records the row that last took the selection. Every goods-level change is
 * forwarded to selectionListener with the merchant's id, type and parsed courier fee.
 */
package com.torlezo.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.callback.CartSubmitCallback;
import com.torlezo.entity.ShopCartEntityNew;

import java.util.List;

public class ShopCartAdapter extends BaseQuickAdapter<ShopCartEntityNew,BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, ShopCartEntityNew item) {
        bindMerchant(helper,item);
    }

    public ShopCartAdapter() {
        super(R.layout.layout_shop_cart_new);
    }

    protected void bindMerchant(final BaseViewHolder holder,final ShopCartEntityNew data) {
        RecyclerView rv = holder.getView(R.id.rv_goods);
        final CheckBox check = holder.getView(R.id.cb_shop);
        check.setText(data.getMerchant().getName());
        // A new layout manager is built on every bind, but the row's child adapter is kept, so
        // the goods checked state outlasts a rebind of the row.
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // The child adapter cached for this position is reused, so its checked goods survive the
        // rebind. A new one is built from the merchant's items and type only when none is cached,
        // and a cached adapter keeps the item list it was built with.
        final ShopCartGoodsAdapter adapter = goodsAdapters.get(holder.getAdapterPosition()) != null
                ? goodsAdapters.get(holder.getAdapterPosition()) : new ShopCartGoodsAdapter(data.getItem(),data.getMerchant().getType());
        rv.setAdapter(adapter);

        goodsAdapters.put(holder.getAdapterPosition(),adapter);
        // Restores the merchant box from the saved state for this position, defaulting to
        // unchecked.
        check.setChecked(checkedStates.get(holder.getAdapterPosition(),false));

        // Runs whenever the goods selection in this row changes. The child passes an empty
        // merchant id and a zero fee, so the real id, type and fee are taken from this row's
        // merchant before forwarding.
        adapter.setSelectionListener(new CartSubmitCallback() {
            @Override
            public void onSubmit(List<ShopCartEntityNew.ItemEntity> items, String merchantId, String type, float fee) {
                //选中另外一个item
                if (selectedPosition != holder.getAdapterPosition()){
                    checkedStates.put(selectedPosition,false);
                    //清空之前一项的item
                    if (goodsAdapters.get(selectedPosition)!= null)
                    {
                        goodsAdapters.get(selectedPosition).uncheckAll();
                    }
                    notifyItemChanged(selectedPosition);
                }
                // This row now owns the selection, so a later change in another row will clear it.
                selectedPosition = holder.getAdapterPosition();
                // The merchant box is checked exactly when at least one goods item of this row is
                // checked.
                if (items.isEmpty()) {
                    checkedStates.put(holder.getAdapterPosition(),false);
                } else {
                    checkedStates.put(holder.getAdapterPosition(),true);
                }
                check.setChecked(checkedStates.get(holder.getAdapterPosition(),false));
                // Courier_fee is a string and is parsed here; a non-numeric value makes parseFloat
                // throw.
                if (selectionListener!= null)
                    selectionListener.onSubmit(items,data.getMerchant().getId(),data.getMerchant().getType(),Float.parseFloat(data.getMerchant().getCourier_fee()));
            }
        });

        // Ticking the merchant box first takes the selection from any other row, then checks or
        // unchecks every goods item. checkAll(true) calls the goods callback above with the full
        // list, which marks this row checked and forwards the list to selectionListener.
        // checkAll(false) forwards an empty list and marks the row unchecked.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中另外一个item
                if (check.isChecked()){
                    if (selectedPosition != holder.getAdapterPosition()){
                        checkedStates.put(selectedPosition,false);
                        //清空之前一项的item
                        if (goodsAdapters.get(selectedPosition)!= null)
                        {
                            goodsAdapters.get(selectedPosition).uncheckAll();
                        }
                        notifyItemChanged(selectedPosition);
                    }
                    selectedPosition = holder.getAdapterPosition();
                }
                checkedStates.put(holder.getAdapterPosition(),check.isChecked());


                adapter.checkAll(check.isChecked());

            }
        });
    }

    /**
     * Receives every selection change of whichever merchant currently holds the selection.
     */
    private CartSubmitCallback selectionListener;


    public void setSelectionListener(CartSubmitCallback listener) {
        this.selectionListener = listener;
    }

    /**
     * Merchant checkbox state per adapter position; positions not present read as false.
     */
    private SparseArray<Boolean> checkedStates = new SparseArray<>();
    /**
     * Child goods adapters per adapter position, reused across binds.
     */
    private SparseArray<ShopCartGoodsAdapter> goodsAdapters = new SparseArray<>();
    /**
     * Starts at 0, so the first takeover by another row clears row 0, which has not been checked
     * yet.
     */
    private int selectedPosition;


    /**
     * Empties both position maps and the data list in place. No notify call is made here, so the
     * list redraws only when something else notifies it.
     */
    public void clearAll(){
        checkedStates.clear();
        goodsAdapters.clear();
        getData().clear();
    }
}
