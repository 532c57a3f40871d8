/*
 * Binds shop entities into list rows showing name, address, distance in km, a rounded logo and a
 * colored type badge.
 */
package com.torlezo.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.entity.ShopEntity;
import com.torlezo.glide.ImageLoader;

public class ShopListAdapter extends BaseQuickAdapter<ShopEntity,BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, ShopEntity item) {
        bindShop(helper,item);
    }

    public ShopListAdapter() {
        super(R.layout.layout_unity_item);
    }


    protected void bindShop(BaseViewHolder holder, ShopEntity data) {
        // Type "2" shows "签约超市" in #ffb816 on the supermarket background. Any other type, null
        // included, since "2".equals tolerates null, shows "签约商家" in #ff7600 on the sign
        // background. Distance is appended with "km", e.g. dis "1.5" gives "1.5km".
        holder.setText(R.id.tv_name,data.getName())
                .setText(R.id.tv_location,data.getAddress())
                .setText(R.id.tv_type,"2".equals(data.getType())?"签约超市":"签约商家")
                .setText(R.id.tv_distance,String.format("%s%s",data.getDis(),"km"))
                .setTextColor(R.id.tv_type, Color.parseColor("2".equals(data.getType())? "#ffb816":"#ff7600"))
                .setBackgroundRes(R.id.tv_type,"2".equals(data.getType())? R.drawable.shape_super_market:R.drawable.shape_sign);
        ImageView imageView = holder.getView(R.id.iv_image);
        ImageLoader.loadRoundedListImage(mContext,data.getLogo(),imageView);
    }
}
