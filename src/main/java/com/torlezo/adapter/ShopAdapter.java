/*
 * Shop list adapter that reuses the home item layout: each row shows the shop name and rounded
 * logo, and registers the call icon as a child-click target so the host can react to taps on it.
 */
package com.torlezo.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.entity.ShopEntity;
import com.torlezo.glide.ImageLoader;

public class ShopAdapter extends BaseQuickAdapter<ShopEntity,BaseViewHolder> {

    public ShopAdapter() {
        super(R.layout.layout_home_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopEntity item) {
        fillShop(helper,item);
    }

    protected void fillShop(BaseViewHolder helper,ShopEntity item){
        helper.setText(R.id.tv_title,item.getName())
                .addOnClickListener(R.id.iv_call);
        ImageView ivShop = helper.getView(R.id.iv_image);
        ImageLoader.loadRoundedListImage(mContext,item.getLogo(),ivShop);
    }
}
