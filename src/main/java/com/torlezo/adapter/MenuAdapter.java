/*
 * Grid adapter for menu entries, each showing a title and an icon taken from either a remote logo
 * URL or a local drawable resource.
 */
package com.torlezo.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.entity.MenuEntity;
import com.torlezo.glide.ImageLoader;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<MenuEntity,BaseViewHolder> {

    public MenuAdapter(List<MenuEntity> data) {
        super(R.layout.layout_menu,data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MenuEntity item) {
        fillMenu(helper,item);
    }

    protected void fillMenu(BaseViewHolder helper, MenuEntity item){
        helper.setText(R.id.tv_name,item.getTitle());
        // A non-empty logo URL wins and loads through loadHeadImage; otherwise a positive resId
        // loads the local resource, and with neither the icon view is left untouched.
        if (TextUtils.isEmpty(item.getLogo())){
            if (item.getResId() > 0){
                ImageLoader.loadResImage(mContext,item.getResId(),
                        helper.getView(R.id.iv_icon));
            }
        }else {
            ImageLoader.loadHeadImage(mContext,item.getLogo(),
                    helper.getView(R.id.iv_icon));
        }

    }
}
