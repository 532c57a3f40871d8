/*
 * List adapter for followed entries that reads the name, address and logo from each FollowEntity's
 * nested union object into a row with a rounded logo.
 */
package com.torlezo.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.entity.FollowEntity;
import com.torlezo.glide.ImageLoader;

public class FollowAdapter extends BaseQuickAdapter<FollowEntity,BaseViewHolder> {

    public FollowAdapter() {
        super(R.layout.layout_follow_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, FollowEntity item) {
        fillFollow(helper,item);
    }

    protected void fillFollow(BaseViewHolder helper ,FollowEntity item){
        // getUnion() is read three times and must be non-null for every item, or binding throws.
        helper.setText(R.id.tv_title,item.getUnion().getName())
                .setText(R.id.tv_address,item.getUnion().getAddress());
        ImageView ivLogo = helper.getView(R.id.iv_logo);
        ImageLoader.loadRoundedListImage(mContext,item.getUnion().getLogo(),ivLogo);
    }
}
