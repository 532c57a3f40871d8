/*
 * Home-screen goods list adapter: binds the title, a "￥"-prefixed price and the stock count, then
 * the first image or a placeholder.
 */
package com.torlezo.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.entity.GoodsEntity;
import com.torlezo.glide.ImageLoader;

public class HomeListAdapter extends BaseQuickAdapter<GoodsEntity, BaseViewHolder> {

    public HomeListAdapter() {
        // Starts with a null data argument, so items are supplied later through the base adapter.
        super(R.layout.layout_home_list,null);
    }


    @Override
    protected void convert(BaseViewHolder helper, GoodsEntity item) {
        fillHomeGoods(helper,item);
    }

    protected void fillHomeGoods(BaseViewHolder helper,GoodsEntity item){
        helper.setText(R.id.tv_name,item.getTitle())
                .setText(R.id.tv_price,"￥"+item.getPrice())
                .setText(R.id.tv_count,"库存："+item.getStock());
        // Loads only the first image; null or empty lists show the placeholder.
        if (item.getImgs() != null && item.getImgs().size() > 0){
            // The else branch is needed because rows are recycled: without it, a row for goods
            // with no images would keep the previous row's picture.
            ImageLoader.loadListImage(mContext,item.getImgs().get(0).getImage(),helper.getView(R.id.iv_pic));
        } else {
            ((ImageView) helper.getView(R.id.iv_pic)).setImageResource(R.mipmap.placeholder_picture_error);
        }

    }
}
