/*
 * Order list adapter: each row shows the merchant name and status text, and holds a nested
 * RecyclerView that lists the order's goods.
 */
package com.torlezo.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.entity.OrderEntity;

public class OrderAdapter extends BaseQuickAdapter<OrderEntity,BaseViewHolder> {

    public OrderAdapter() {
        super(R.layout.layout_order_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderEntity item) {
        fillOrder(helper,item);
    }

    protected void fillOrder(BaseViewHolder helper, OrderEntity item){
        helper.setText(R.id.tv_shop,item.getMerchant().getName())
                .setText(R.id.tv_status,item.getStatus_text());
        RecyclerView recyclerView = helper.getView(R.id.rv_goods);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A new OrderGoodsAdapter is built on every bind, carrying the order's creation time and
        // waybill along with its goods; getMerchant() must be non-null.
        recyclerView.setAdapter(new OrderGoodsAdapter(item.getGoods(),item.getCreate_time(),item.getWaybill()));
    }
}
