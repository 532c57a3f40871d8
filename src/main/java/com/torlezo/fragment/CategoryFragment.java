/*
 * Shows one category's goods in a vertical list and routes taps. newInstance packs the title,
 * goods list, unit flag and shop, agent and integral shop ids into arguments, and
 * onActivityCreated reads them back to fill the title and adapter. Tapping a row opens
 * UnitGoodsInfoActivity or GoodsInfoActivity depending on the unit flag. Tapping the add button
 * builds a one-item ShopCartEntity and hands it to the host, which onAttach requires to be a
 * ValueCallback. getScrollableView exposes the list to ScrollableViewHolder.
 */
package com.torlezo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torlezo.R;
import com.torlezo.activity.GoodsInfoActivity;
import com.torlezo.activity.UnitGoodsInfoActivity;
import com.torlezo.adapter.CategoryGoodsAdapter;
import com.torlezo.callback.ValueCallback;
import com.torlezo.entity.GoodsEntity;
import com.torlezo.entity.ShopCartEntity;
import com.torlezo.widget.ScrollableViewHolder;

import java.util.ArrayList;

public class CategoryFragment extends BaseFragment implements ScrollableViewHolder.ScrollableView {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_category_title)
    TextView tvCategoryTitle;

    private CategoryGoodsAdapter goodsAdapter;

    /**
     * The host activity, captured in onAttach. It receives each cart item the add button creates.
     */
    private ValueCallback<ShopCartEntity> cartListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    /**
     * Keys differ from parameter names: agentId is stored under "extra" and integralShopId under
     * "type". The click handlers read those keys back to pass the ids on.
     */
    public static CategoryFragment newInstance(String shopId, String integralShopId, String agentId, String title, ArrayList<GoodsEntity> goodsEntities, boolean isUnit) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelableArrayList("data", goodsEntities);
        args.putBoolean("isUnit", isUnit);
        args.putString("shop_id", shopId);
        args.putString("extra", agentId);
        args.putString("type", integralShopId);

        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Generic types are erased, so this cast only checks that the context is a
            // ValueCallback at all. A wrong type argument would surface later, inside onValue. Any
            // failure is rethrown as a ClassCastException naming the context.
            cartListener = (ValueCallback<ShopCartEntity>) context;
        } catch (Exception e) {
            throw new ClassCastException(context.toString() + "must be implement OnValueChangeListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvCategoryTitle.setText(getArguments().getString("title"));
        // If the "isUnit" argument is absent, it defaults to false and the adapter starts in
        // non-unit mode.
        goodsAdapter = new CategoryGoodsAdapter(getArguments().getBoolean("isUnit", false));
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(goodsAdapter);

        final ArrayList<GoodsEntity> list = getArguments().getParcelableArrayList("data");
        goodsAdapter.addData(list);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes adapter data directly, so each row maps to the same index
                // in the goods list passed in. The unit branch sends no integral shop id, while
                // the other branch sends "type" and false.
                if (getArguments().getBoolean("isUnit")) {
                    UnitGoodsInfoActivity.start(getActivity(), getArguments().getString("shop_id"), getArguments().getString("extra"), goodsAdapter.getData().get(position), "");
                } else {
                    GoodsInfoActivity.start(getActivity(), getArguments().getString("shop_id"), getArguments().getString("extra"), goodsAdapter.getData().get(position), "", getArguments().getString("type"), false);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Only the add button reacts; clicks on other child views of the row are ignored.
                if (view.getId() == R.id.iv_add) {
                    GoodsEntity entity = goodsAdapter.getData().get(position);
                    ShopCartEntity cart = new ShopCartEntity();
                    cart.setGoods_id(entity.getId());
                    cart.setNumber(1);
                    cart.setTitle(entity.getTitle());
                    cart.setIntegral(entity.getIntegral());
                    // Uses the first image's path when one exists, and null when imgs is null or
                    // empty.
                    cart.setImage(entity.getImgs() == null || entity.getImgs().isEmpty() ? null : entity.getImgs().get(0).getImage());
                    // Price arrives as a string, for example "12.50", which becomes 12.5f. A
                    // non-numeric or null price throws here, before the callback runs.
                    cart.setPrice(Float.parseFloat(entity.getPrice()));
                    if (cartListener != null) {
                        cartListener.onValue(cart);
                    }
                }
            }
        });
    }

    /**
     * ScrollableViewHolder uses this to find the view that scrolls inside the fragment.
     */
    @Override
    public View getScrollableView() {
        return rvList;
    }
}
