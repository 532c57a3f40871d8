/*
 * List adapter for integral history entries, showing the title, the date and the signed change
 * amount.
 */
package com.torlezo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.entity.IntegralDetailsEntity;

public class IntegralDetailsAdapter extends BaseQuickAdapter<IntegralDetailsEntity,BaseViewHolder> {

    public IntegralDetailsAdapter() {
        super(R.layout.layout_integral_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralDetailsEntity item) {
        fillIntegralDetails(helper,item);
    }

    protected void fillIntegralDetails(BaseViewHolder helper,IntegralDetailsEntity item){
        // A positive amount gets a "+" sign (30 becomes "+30"), and tv_all_integral puts "获"
        // before it; zero or negative values print as their plain number, so -15 shows "-15".
        helper.setText(R.id.tv_name,item.getTitle())
                .setText(R.id.tv_all_integral,"已"+(item.getIntegral()>0?"获"+item.getIntegral():item.getIntegral()))
                .setText(R.id.tv_time,"日期："+item.getCreate_time())
                .setText(R.id.tv_integral,(item.getIntegral()>0?"+"+item.getIntegral():item.getIntegral())+"");
    }
}
