package com.torlezo.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 描述:监听键盘弹起事件
 */

public class KeyboardHeightWatcher {
    private View contentView;

    private int originalHeight;
    private int previousVisibleHeight;

    private FrameLayout.LayoutParams contentLayoutParams;

    private KeyboardListener listener;

    private int statusBarHeight;

    private boolean isFirstLayout = true;

    private boolean keyboardShown = false;

    /**
     * The activity's content frame must already hold a child. That first child is the view resized
     * when the keyboard opens.
     */
    public KeyboardHeightWatcher(final Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);

        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Heights are captured on the first layout pass, taken as the keyboard-hidden
                // state. Later passes compare against them.
                if (isFirstLayout) {
                    originalHeight = contentView.getHeight();
                    statusBarHeight = DisplayUtils.getStatusBarHeight(activity);
                    isFirstLayout = false;
                }
                adjustLayout();
            }

        });

        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        void onKeyboardChanged(boolean isShown, int keyboardHeight);
    }

    private void adjustLayout() {
        int currentVisibleHeight = getVisibleHeight();

        // Works only when the visible height changed, so the layout pass caused by requestLayout
        // does not repeat the work.
        if (currentVisibleHeight != previousVisibleHeight) {
            int heightDifference = contentView.getRootView().getHeight() - currentVisibleHeight;
            // A visible area shorter than the root by more than a quarter counts as the keyboard.
            // Example: root 1920, visible 1200 gives 720 > 480, so shown with keyboardHeight 720.
            if (heightDifference > (contentView.getRootView().getHeight() / 4)) {
                keyboardShown = true;
                // From KitKat on the status bar height is added back, e.g. 1920 - 720 + 60 = 1260.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentLayoutParams.height = contentView.getRootView().getHeight() - heightDifference + statusBarHeight;
                } else {
                    contentLayoutParams.height = contentView.getRootView().getHeight() - heightDifference;
                }
                if (listener != null) {
                    listener.onKeyboardChanged(true, heightDifference);
                }
            } else {
                contentLayoutParams.height = originalHeight;
                if (listener != null && keyboardShown) {
                    listener.onKeyboardChanged(false, heightDifference);
                }
            }

            contentView.requestLayout();
            previousVisibleHeight = currentVisibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return     (r.bottom - r.top);
    }

}
