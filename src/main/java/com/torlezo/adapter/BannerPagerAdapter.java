/*
 * ViewPager adapter that builds one center-cropped ImageView per banner, loads its image, and
 * opens its action URL in WebActivity when tapped. The pager creates and drops pages through
 * instantiateItem and destroyItem, and each page is its own key object, which is why
 * isViewFromObject compares by identity. setBanners swaps in the list and tells the pager to
 * rebuild.
 */
package com.torlezo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlezo.activity.WebActivity;
import com.torlezo.entity.BannerEntity;
import com.torlezo.glide.ImageLoader;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    private List<BannerEntity> banners;

    public BannerPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reports zero pages until setBanners supplies a non-null list.
        return banners != null ? banners.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final BannerEntity banner = banners.get(position);
        if (banner != null){
            ImageLoader.load(context,banner.getImage(),view);
            container.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A banner whose action is null or empty does nothing on tap.
                    if (!TextUtils.isEmpty(banner.getAction())){
                        WebActivity.startWithUrl(context,banner.getAction());
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * Keeps the caller's list object itself and calls notifyDataSetChanged so the pager reads
     * getCount again.
     */
    public void setBanners(List<BannerEntity> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }
}
