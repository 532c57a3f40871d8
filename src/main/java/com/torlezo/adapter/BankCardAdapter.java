/*
 * List adapter for bank cards: each row shows the bank name and the account number masked so that
 * only its last four characters stay visible.
 */
package com.torlezo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.entity.BankCardEntity;

public class BankCardAdapter extends BaseQuickAdapter<BankCardEntity, BaseViewHolder> {

    public BankCardAdapter() {
        super(R.layout.layout_bank_item);
    }




    @Override
    protected void convert(BaseViewHolder helper, BankCardEntity item) {
        fillBankCard(helper, item);
    }

    protected void fillBankCard(BaseViewHolder helper, BankCardEntity item) {
        helper.setText(R.id.tv_bank_number, maskAccount(item.getBank_ac_code()))
                .setText(R.id.tv_bank, item.getBank_name());
    }

    /**
     * Replaces every character except the last four with an asterisk, e.g. "6222021234" (10 chars)
     * becomes "******1234"; strings of four or fewer characters come back unchanged, and a null
     * account throws at toCharArray.
     */
    private CharSequence maskAccount(String accounts) {
        char[] ac = accounts.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int i = 0,len = accounts.length(); i < len; i++) {
            if (i < len - 4){
                builder.append("*");
            }else {
                builder.append(ac[i]);
            }
        }
        return builder;
    }
}
