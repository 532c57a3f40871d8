/*
 * Shows the total price passed in the "money" float extra, with a coloured span over its start,
 * and opens MarketInfoActivity when the confirm button is tapped.
 */
package com.torlezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.helper.CommonUtils;

public class CheckoutActivity extends BaseActivity {


    @BindView(R.id.tv_money)
    TextView tvMoney;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_checkout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckoutActivity.this.finish();
            }
        });
        setNavTitle("收银台");
        // A missing extra gives 0, shown as 0.0 because float concatenation keeps one decimal
        // place; for example, 12.5f is shown as the prefix followed by 12.5.
        String textMoney = "总价：￥" + getIntent().getFloatExtra("money", 0);
        tvMoney.setText(CommonUtils.colorSpan(textMoney, 0, 3, ContextCompat.getColor(this, R.color.T)));
    }


    @OnClick({R.id.radio_from, R.id.radio_to, R.id.btn_ok})
    public void onViewClicked(View view) {
        // Only btn_ok has a case. Taps on the two radio views reach this method and do nothing
        // here.
        switch (view.getId()) {
            case R.id.btn_ok:
              
                startActivity(new Intent(this, MarketInfoActivity.class));
                break;
        }
    }

}
