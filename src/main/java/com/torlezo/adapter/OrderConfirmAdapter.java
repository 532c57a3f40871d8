/*
 * Order-confirmation list adapter for cart items: shows the title, unit price, quantity, integral
 * reward, a computed subtotal, and the first image when one exists.
 */
package com.torlezo.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.entity.ShopCartEntityNew;
import com.torlezo.glide.ImageLoader;
import com.torlezo.helper.CommonUtils;

import java.util.List;

public class OrderConfirmAdapter extends BaseQuickAdapter<ShopCartEntityNew.ItemEntity,BaseViewHolder> {

    public OrderConfirmAdapter(List<ShopCartEntityNew.ItemEntity> data) {
        super(R.layout.layout_order_confirm_item,data);
    }



    @Override
    protected void convert(BaseViewHolder helper, ShopCartEntityNew.ItemEntity item) {
        fillOrderConfirm(helper,item);
    }

    protected void fillOrderConfirm(BaseViewHolder helper, ShopCartEntityNew.ItemEntity item){
        helper.setText(R.id.tv_title,item.getInfo().getTitle())
                .setText(R.id.tv_price, CommonUtils.sizedColorSpan("单价："+"￥" + item.getInfo().getPrice(),0,3,
                        ContextCompat.getColor(mContext,R.color.T),13))
                .setText(R.id.tv_number_count,"共"+item.getNum()+"件")
                .setText(R.id.tv_integral_count,"赠送"+item.getInfo().getIntegral()+"个金豆")
        .setText(R.id.tv_money_count,CommonUtils.sizedColorSpan("小计:"+(Integer.parseInt(item.getNum())*
                Float.parseFloat(item.getInfo().getPrice())),0,3,ContextCompat.getColor(mContext,R.color.T),13));
        if (item.getInfo().getImgs() != null && !item.getInfo().getImgs().isEmpty()){
            ImageLoader.loadRoundedListImage(mContext,item.getInfo().getImgs().get(0).getImage(),helper.getView(R.id.iv_image));
        }
    }
}
