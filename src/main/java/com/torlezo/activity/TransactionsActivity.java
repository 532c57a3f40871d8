/*
 * Hosts one of two list fragments in layout_container and sets a matching title, picked by the int
 * "type" extra given to start: 0 shows IntegralDetailsFragment and 1 shows
 * WithDrawDetailsFragment.
 */
package com.torlezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.torlezo.R;
import com.torlezo.fragment.IntegralDetailsFragment;
import com.torlezo.fragment.WithDrawDetailsFragment;

public class TransactionsActivity extends BaseActivity {


    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, TransactionsActivity.class).putExtra("type", type));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transaction;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A missing extra reads as -1; any value other than 0 or 1 leaves the container empty and
        // the title unset.
        int type = getIntent().getIntExtra("type", -1);
        switch (type) {
            case 0:
                setNavTitle("金豆明细");
                // replace removes any fragment already in the container, so when the activity is
                // recreated a new instance takes the place of the restored one.
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, IntegralDetailsFragment.newInstance()).commit();
                break;
            case 1:
                setNavTitle("提现记录");
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, WithDrawDetailsFragment.newInstance()).commit();
                break;
        }

    }
}
