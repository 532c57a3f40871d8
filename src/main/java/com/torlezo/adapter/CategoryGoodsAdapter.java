/*
 * Binds goods to layout_category rows: the title, the integral text, a price string with its unit
 * suffix recoloured, and the first image if there is one. The compact flag, fixed at construction,
 * hides the add icon and the integral text, and iv_add taps go to the base adapter's child-click
 * listener.
 */
package com.torlezo.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.entity.GoodsEntity;
import com.torlezo.glide.ImageLoader;
import com.torlezo.helper.CommonUtils;

public class CategoryGoodsAdapter extends BaseQuickAdapter<GoodsEntity, BaseViewHolder> {

    private boolean compact;

    public CategoryGoodsAdapter(boolean compact) {
        super(R.layout.layout_category);
        this.compact = compact;
    }


    @Override
    protected void convert(BaseViewHolder helper, GoodsEntity item) {
        fillGoods(helper,item);
    }

    protected void fillGoods(BaseViewHolder helper, GoodsEntity item){
        // The price text is "￥<price>/<unit>", and the span covers the slash and the unit. For
        // example, price 12.5 and unit "kg" give "￥12.5/kg" (8 chars), so the span runs from
        // 8-2-1=5 to 8, which is "/kg".
        String money = "￥"+item.getPrice()+"/"+item.getUnit();
        helper.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_integral, item.getIntegral() + "金豆")
                .setText(R.id.tv_price, CommonUtils.colorSpan(
                        money,money.length()-item.getUnit().length()-1,money.length(),
                        ContextCompat.getColor(mContext,R.color.T))
                ).setVisible(R.id.iv_add,!compact)
                .setVisible(R.id.tv_integral,!compact)
                .addOnClickListener(R.id.iv_add);
        if (item.getImgs() != null && !item.getImgs().isEmpty()){
            ImageLoader.loadRoundedListImage(mContext, item.getImgs().get(0).getImage(),
                    helper.getView(R.id.iv_image));
        }
    }
}
