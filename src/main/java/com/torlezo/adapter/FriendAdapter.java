/*
 * List adapter for friend rows, showing the nickname plus labelled contribution points, user id
 * and registration date; values are concatenated as they are, so a null field appears as the text
 * "null".
 */
package com.torlezo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.entity.FriendEntity;

public class FriendAdapter extends BaseQuickAdapter<FriendEntity, BaseViewHolder> {

    public FriendAdapter() {
        super(R.layout.layout_friend);
    }


    @Override
    protected void convert(BaseViewHolder helper, FriendEntity item) {
        fillFriend(helper,item);
    }

    protected void fillFriend(BaseViewHolder helper,FriendEntity item){
        helper.setText(R.id.tv_integral,"贡献："+item.getContribution()+"分")
                .setText(R.id.tv_phone,"用户id："+item.getUser_id())
                .setText(R.id.tv_nick,item.getNickname())
                .setText(R.id.tv_date,"注册日期："+item.getCreate_time());
    }
}
