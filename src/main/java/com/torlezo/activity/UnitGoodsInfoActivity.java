/*
 * Shows one goods item taken from the "data" extra. A GoodsHeader bound to it is the header of a
 * three-column grid of the item's description images. Tapping an image opens PreviewActivity with
 * the full image list and the tapped position.
 */
package com.torlezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torlezo.R;
import com.torlezo.adapter.GoodsImgAdapter;
import com.torlezo.entity.DescribeImgsEntity;
import com.torlezo.entity.GoodsEntity;
import com.torlezo.helper.GoodsHeader;

import java.util.ArrayList;

public class UnitGoodsInfoActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private GoodsHeader goodsHeader;
    private GoodsImgAdapter goodsAdapter;
    private GoodsEntity goods;

    public static void start(Context context, String shopId, String bagFees, GoodsEntity goods, String merchantId) {
        context.startActivity(new Intent(context, UnitGoodsInfoActivity.class).putExtra("data", goods)
                .putExtra("shop_id", shopId).putExtra("extra", bagFees).putExtra("merchant_id", merchantId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unit_goods_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitle("商品详情");
        setLeftIcon(R.mipmap.circle_icon_return_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //初始化数据
        goods = getIntent().getParcelableExtra("data");
        // Without a goods extra the screen keeps only its title and back icon, and the list gets
        // no adapter.
        if (goods != null) {
            goodsHeader = new GoodsHeader(this);
            goodsHeader.bindData(goods);
            goodsAdapter = new GoodsImgAdapter();
            // The header goes in before the adapter is attached and the images are added, so it
            // sits above the grid.
            goodsAdapter.addHeaderView(goodsHeader.getContentView());
            rvList.setLayoutManager(new GridLayoutManager(this, 3));
            rvList.setAdapter(goodsAdapter);
            goodsAdapter.addData(goods.getDescribeImgs());
            rvList.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // A new ArrayList is filled from the goods' images on each tap and passed to
                    // PreviewActivity with the tapped position.
                    ArrayList<DescribeImgsEntity> list = new ArrayList<>();
                    list.addAll(goods.getDescribeImgs());
                    PreviewActivity.start(UnitGoodsInfoActivity.this, list, position);
                }
            });
        }
    }
}
