/*
 * Splits a flat menu list into pages of eight, each drawn as a four-column RecyclerView grid
 * inside a ViewPager. getCount and pageMenus use the same page size, so page position p maps to
 * the slice from p*8 up to at most eight items. Taps on a cell go to the optional
 * OnMenuItemClickListener with that entry's parent id, id and title, and setMenus replaces the
 * list and refreshes the pager.
 */
package com.torlezo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torlezo.entity.MenuEntity;

import java.util.List;

public class MenuPagerAdapter extends PagerAdapter {

    private Context context;
    private List<MenuEntity> menus;
    private OnMenuItemClickListener listener;

    public MenuPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (menus == null || menus.isEmpty()){
            return 0;
        }
        int size = menus.size();
        if (size <= 8){
            return 1;
        }else {
            // Ceiling of size/8: 16 items give exactly 2 pages, and 17 items give 2+1 = 3 pages.
            return size % 8 == 0 ? size / 8 : (size / 8) + 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context,4));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Each page gets its own MenuAdapter over a subList view of menus, so the grid reads the
        // shared list rather than a copy.
        final MenuAdapter adapter = new MenuAdapter(pageMenus(position));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (getListener() != null){
                    getListener().onMenuItemClick(view,
                            adapter.getData().get(position).getP_id(),
                            adapter.getData().get(position).getId(),
                            adapter.getData().get(position).getTitle());
                }
            }
        });
        container.addView(recyclerView);
        return recyclerView;
    }

    private List<MenuEntity> pageMenus(int position){
        int start = position * 8;
        int size = menus.size();
        // End is start+8 when more than eight items remain and size otherwise; both branches of
        // the inner test yield start+8. Example: with 17 items, page 2 starts at 16 and, with 1
        // item left, ends at 17.
        int end = size - start > 8 ? (size - start) % 8 == 0 ? (position+1)*8 : start + 8 : size;
        return menus.subList(start,end);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setMenus(List<MenuEntity> menus) {
        this.menus = menus;
        notifyDataSetChanged();
    }

    public MenuPagerAdapter.OnMenuItemClickListener getListener() {
        return listener;
    }

    public void setListener(MenuPagerAdapter.OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnMenuItemClickListener{
        /**
         * 菜单点击事件
         * @param view 点击view
         * @param pId 上一级id
         * @param id 当前id
         * @param title tab 内容
         */
        void onMenuItemClick(View view,String pId,String id,String title);
    }
}
