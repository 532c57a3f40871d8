/*
 * Shows goods description images, one per row, loading each DescribeImgsEntity's image URL into
 * the row's iv_image through ImageLoader.loadListImage; it binds no text and registers no click
 * targets.
 */
package com.torlezo.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.entity.DescribeImgsEntity;
import com.torlezo.glide.ImageLoader;

public class GoodsImgAdapter extends BaseQuickAdapter<DescribeImgsEntity, BaseViewHolder> {

    public GoodsImgAdapter() {
        super(R.layout.layout_goods_img_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, DescribeImgsEntity item) {
        fillGoodsImg(helper,item);
    }

    protected void fillGoodsImg(BaseViewHolder helper,DescribeImgsEntity item){
        ImageView ivImg = helper.getView(R.id.iv_image);
        ImageLoader.loadListImage(mContext,item.getImage(),ivImg);

    }
}
