/*
 * Shows a full-screen, swipeable pager of the images in the "data" extra, starting at the
 * "position" extra. A one-based counter such as "3/5" follows the current page. When the list is
 * null or empty, nothing is set up and the screen stays blank.
 */
package com.torlezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.torlezo.R;
import com.torlezo.adapter.ZoomImagePagerAdapter;
import com.torlezo.entity.DescribeImgsEntity;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends BaseActivity {
    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.tv_count) TextView tvCount;

    /**
     * position is the zero-based index of the image to open first.
     */
    public static void start(Context context, ArrayList<DescribeImgsEntity> data, int position) {
        context.startActivity(new Intent(context, PreviewActivity.class)
                .putParcelableArrayListExtra("data", data)
                .putExtra("position", position));
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavBar();
        // Declared final so the page listener below can read its size.
        final List<DescribeImgsEntity> images = getIntent().getParcelableArrayListExtra("data");
        if (images != null && !images.isEmpty()) {
            // The counter is one-based: position 2 out of 5 images shows "3/5".
            tvCount.setText((getIntent().getIntExtra("position", 0) + 1) + "/" + images.size());
            ZoomImagePagerAdapter adapter = new ZoomImagePagerAdapter(images);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Only a page selection updates the counter; the scroll callbacks are left empty.
                @Override public void onPageSelected(int position) {
                    tvCount.setText((position + 1) + "/" + images.size());
                }

                @Override public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }
}
