/*
 * Binds withdrawal detail entities into rows showing promotion type, status text, trade date and
 * amount.
 */
package com.torlezo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.entity.WithDrawDetailsEntity;

public class WithDrawDetailsAdapter extends BaseQuickAdapter<WithDrawDetailsEntity,BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, WithDrawDetailsEntity item) {
        bindDetails(helper,item);
    }

    public WithDrawDetailsAdapter() {
        super(R.layout.layout_withdraw_details);
    }

    protected void bindDetails(BaseViewHolder holder,WithDrawDetailsEntity entity) {
        // Values are shown as given, with no formatting: the date gets the "交易日期：" prefix and the
        // amount is always prefixed with "+", e.g. "25.00" becomes "+25.00".
        holder.setText(R.id.tv_account_type,entity.getPromotion_type())
                .setText(R.id.tv_status,entity.getStatus_text())
                .setText(R.id.tv_time,"交易日期："+entity.getCreated_at())
                .setText(R.id.tv_money,"+"+entity.getAmount());
    }
}
