/*
 * Binds each goods line of a single order into a list row, with a rounded thumbnail. The order
 * time and waybill number are fixed at construction and repeated on every row, while title, unit
 * price, count, bonus beans and line total come from each goods item.
 */
package com.torlezo.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.entity.OrderEntity;
import com.torlezo.glide.ImageLoader;
import com.torlezo.helper.CommonUtils;

import java.util.List;

public class OrderGoodsAdapter extends BaseQuickAdapter<OrderEntity.GoodsEntity,BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, OrderEntity.GoodsEntity item) {
        bindGoods(helper,item);
    }

    private String orderTime;
    private String orderSn;
    public OrderGoodsAdapter(List<OrderEntity.GoodsEntity> data,String orderTime,String orderSn) {
        super(R.layout.layout_order_goods_item, data);
        this.orderTime = orderTime;
        this.orderSn = orderSn;
    }

    protected void bindGoods(BaseViewHolder holder,OrderEntity.GoodsEntity data) {

        // The unit price label is passed the range 0 to 3, which covers its three-character prefix
        // "单价：". The line total multiplies amount by price as floats and formats two decimals
        // after ￥, e.g. amount "3" and price "2.50" give "￥7.50". A non-numeric amount or price
        // makes Float.parseFloat throw. An empty or null orderSn leaves only the "运单编号：" prefix.
        holder.setText(R.id.tv_title,data.getGoods_title())
                .setText(R.id.tv_price, CommonUtils.sizedColorSpan("单价："+"￥"+data.getPrice(),0, 3,ContextCompat.getColor(mContext,R.color.T),13))
                .setText(R.id.tv_number_count,"共"+data.getAmount()+"件")
                .setText(R.id.tv_time,orderTime)
                .setText(R.id.tv_order_sn,"运单编号："+(TextUtils.isEmpty(orderSn)?"":orderSn))
                .setText(R.id.tv_integral_count,"赠送"+data.getIntegral()+"个金豆")
                .setText(R.id.tv_money_count,String.format("%s%.2f","￥",Float.parseFloat(data.getAmount())*Float.parseFloat(data.getPrice())));
        ImageView image = holder.getView(R.id.iv_image);
        ImageLoader.loadRoundedListImage(mContext,data.getImage(),image);
    }


}
