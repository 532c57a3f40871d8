/*
 * Pages a list of image entities into a ViewPager, one center-cropped ImageView per page, filled
 * through ImageLoader. setImages swaps the list and notifies the pager, and because
 * getItemPosition answers POSITION_NONE every page is torn down and built again on each change.
 * Until setImages is called the list is null and getCount reports zero, so the pager asks for no
 * pages.
 */
package com.torlezo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlezo.entity.ImgsEntity;
import com.torlezo.glide.ImageLoader;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private List<ImgsEntity> images;

    private Context context;

    public ImagePagerAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadDetailImage(context,images.get(position).getImage(),imageView);
        // The same ImageView is added to the container and returned as the page key, which is why
        // isViewFromObject can compare by identity and destroyItem can cast the key back to a View
        // to remove it.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images !=null?images.size():0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt when the list changes.
        return POSITION_NONE;
    }

    public void setImages(List<ImgsEntity> images) {
        this.images = images;
        notifyDataSetChanged();
    }
}
