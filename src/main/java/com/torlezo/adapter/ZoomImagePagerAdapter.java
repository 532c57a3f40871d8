/*
 * Pages a fixed list of images into a ViewPager, each page inflated from a layout holding a
 * PinchImageView that fills the container. Tapping an image finishes the hosting Activity, so the
 * pager closes on a single tap. The list is set only in the constructor; a null list gives zero
 * pages.
 */
package com.torlezo.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlezo.R;
import com.torlezo.entity.DescribeImgsEntity;
import com.torlezo.glide.ImageLoader;
import com.torlezo.widget.PinchImageView;

import java.util.List;

public class ZoomImagePagerAdapter extends PagerAdapter {
    private List<DescribeImgsEntity> items;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    public ZoomImagePagerAdapter(List<DescribeImgsEntity> items) {
        this.items = items;
    }

    public View createPage(final ViewGroup container, int position) {
        LayoutInflater inflater =  LayoutInflater.from(container.getContext());
        // The page is inflated with attachToRoot false, then added below with MATCH_PARENT sizes.
        // The added view is returned as the page key, which isViewFromObject compares by identity.
        View itemView = inflater.inflate(R.layout.layout_zoom_image,container,false);
        PinchImageView imageView = itemView.findViewById(R.id.iv_touch);
        ImageLoader.loadDetailImage(container.getContext(),items.get(position).getImage(),imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context is finished; any other context type ignores the tap.
                if (container.getContext() instanceof Activity)
                    ((Activity) container.getContext()).finish();
            }
        });
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return itemView;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
