/*
 * Gives each subclass a shared frame: a vertical LinearLayout replaces the window content, a
 * NavigationBar sits at its top, and the subclass layout from getLayoutId is inflated below it.
 * initNavBar must create contentLayout before the layout is inflated into it, and ButterKnife.bind
 * runs after that so the bound fields find their views. The title, icons and right text are
 * created inside navBar on first use and found by id afterwards, so repeated calls update one
 * view. showLoading and hideLoading share a single LoadingDialog field.
 */
package com.torlezo.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlezo.R;
import com.torlezo.helper.DisplayUtils;
import com.torlezo.widget.NavigationBar;
import com.torlezo.widget.dialog.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        // Every subclass is locked to portrait and requests a translucent status bar;
        // setStatusBarPadding is applied to navBar after the content is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initNavBar();
        // With attachToRoot true, inflate adds the subclass layout to contentLayout and returns
        // contentLayout itself, so setContentView receives the whole frame with navBar on top.
        setContentView(LayoutInflater.from(this).inflate(getLayoutId(), contentLayout, true));

        // Binding has to follow the inflate. Until it runs, the subclass's @BindView fields are
        // null, so subclasses use them only after super.onCreate.
        ButterKnife.bind(this);
        DisplayUtils.setStatusBarPadding(this, navBar);

    }

    /**
     * Root view under android.R.id.content. navBar is its first child and the subclass layout
     * follows.
     */
    private LinearLayout contentLayout;

    private NavigationBar navBar;

   
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Empties android.R.id.content so the new vertical root is its only child, then adds navBar at
     * full width and wrap_content height.
     */
    private void initNavBar() {
        ViewGroup container = findViewById(android.R.id.content);
        container.removeAllViews();
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        container.addView(contentLayout);
        navBar = new NavigationBar(this);
        navBar.setBackgroundColor(ContextCompat.getColor(this, R.color.W));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(navBar, layoutParams);
    }

    

    /**
     * 设置标题
     */
    protected void setNavTitle(CharSequence text) {
        // Uses colour H for the default title colour.
        setNavTitle(text, R.color.H);
    }

    /**
     * 设置标题
     */
    protected void setNavTitle(CharSequence text, @ColorRes int color) {
        // The default title size is 17, in sp, the unit TextView.setTextSize(float) uses.
        setNavTitle(text, color, 17f);
    }

    /**
     * 设置标题
     */
    protected void setNavTitle(CharSequence text, @ColorRes int color, float size) {
        // On the first call it adds a centred TextView 44dp tall across navBar and gives it the id
        // tv_nav_title. Later calls find it by that id and only change its text and style.
        TextView textView;
        if (navBar.findViewById(R.id.tv_nav_title) == null) {
            textView = new TextView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(this, 44));
            layoutParams.gravity = Gravity.CENTER;
            navBar.addView(textView, layoutParams);

            textView.setId(R.id.tv_nav_title);
        } else {
            textView = navBar.findViewById(R.id.tv_nav_title);
        }
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(this, color));
        textView.setTextSize(size);
    }

    /**
     * 设置背景
     */
    protected void setNavBarBackground(@ColorRes int color) {
        navBar.setBackgroundColor(ContextCompat.getColor(this, color));
    }

    /**
     * 设置底色
     * */
    protected void setNavBarColor(@ColorRes int color) {
        navBar.setColor(ContextCompat.getColor(this, color));
    }

    /**
     * 隐藏
     */
    protected void hideNavBar() {
        navBar.setVisibility(View.GONE);
    }

    /**
     * 设置右 icon
     */
    protected void setRightIcon(@DrawableRes int resId, View.OnClickListener listener) {
        // The listener is attached only when the ImageView is first created. On later calls it is
        // ignored and only the image changes.
        ImageView imageView;
        if (navBar.findViewById(R.id.iv_nav_right) == null) {
            imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dp2px(this, 44), DisplayUtils.dp2px(this, 44));
            layoutParams.gravity = Gravity.RIGHT;
            navBar.addView(imageView, layoutParams);

            imageView.setId(R.id.iv_nav_right);
            if (listener != null) {
                imageView.setOnClickListener(listener);
            }
        } else {
            imageView = navBar.findViewById(R.id.iv_nav_right);
        }
        imageView.setImageResource(resId);
    }

    /**
     * 设置左icon
     */
    protected void setLeftIcon(@DrawableRes int resId, View.OnClickListener listener) {
        // Works like setRightIcon but anchored left; a listener passed after the first call is
        // ignored.
        ImageView imageView;
        if (navBar.findViewById(R.id.iv_nav_left) == null) {
            imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dp2px(this, 44), DisplayUtils.dp2px(this, 44));
            layoutParams.gravity = Gravity.LEFT;
            navBar.addView(imageView, layoutParams);

            imageView.setId(R.id.iv_nav_left);
            if (listener != null) {
                imageView.setOnClickListener(listener);
            }
        } else {
            imageView = navBar.findViewById(R.id.iv_nav_left);
        }
        imageView.setImageResource(resId);
    }

    protected void setRightText(CharSequence text, View.OnClickListener listener) {
        // Defaults to colour V at 14sp.
        setRightText(text, R.color.V, 14f, listener);
    }

    /**
     * 设置右 text
     */
    protected void setRightText(CharSequence text, @ColorRes int color, float size, View.OnClickListener listener) {
        // The text view is as wide as its text, 44dp tall and 15dp in from the right edge. Like
        // the icons, its listener is set only on the first call.
        TextView textView;
        if (navBar.findViewById(R.id.tv_nav_right) == null) {
            textView = new TextView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(this, 44));
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.rightMargin = DisplayUtils.dp2px(this, 15);
            navBar.addView(textView, layoutParams);

            textView.setId(R.id.tv_nav_right);
            if (listener != null) {
                textView.setOnClickListener(listener);
            }
        } else {
            textView = navBar.findViewById(R.id.tv_nav_right);
        }
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(this, color));
        textView.setTextSize(size);
    }

    /**
     * Each showLoading replaces this reference, so hideLoading dismisses only the most recent
     * dialog.
     */
    private LoadingDialog loadingDialog;

    protected void showLoading() {
        loadingDialog = LoadingDialog.newInstance("loading", 0.5f, true);
        loadingDialog.showSafely(getSupportFragmentManager(), null);
    }

    protected void hideLoading() {
        // The null check lets hideLoading be called before any showLoading.
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
        }
    }
}
