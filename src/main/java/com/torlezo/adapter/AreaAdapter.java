/*
 * Recycler list adapter that binds each AreaEntity to one layout_area_item row, showing only its
 * area name; convert just delegates to the overridable fillArea.
 */
package com.torlezo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.entity.AreaEntity;

public class AreaAdapter extends BaseQuickAdapter<AreaEntity,BaseViewHolder> {

    public AreaAdapter() {
        super(R.layout.layout_area_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaEntity item) {
        fillArea(helper,item);
    }

    protected void fillArea(BaseViewHolder helper, AreaEntity item){
        helper.setText(R.id.tv_name,item.getAreaname());
    }
}
