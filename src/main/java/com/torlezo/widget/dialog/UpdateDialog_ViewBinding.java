/*
 * Puts UpdateDialog's message view into tvMsg and sends update button clicks to onViewClicked
 * without the view, because that handler takes no argument. unbind undoes both and throws on a
 * second call.
 */
package com.torlezo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlezo.R;

public class UpdateDialog_ViewBinding implements Unbinder {
    private UpdateDialog target;

    private View viewUpdate;

    @UiThread
    public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
        this.target = target;

        View view;
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_update, "method 'onViewClicked'");
        viewUpdate = view;
        // Debouncing stops a quick double tap from opening the download address twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This releases the view, so the dialog must not use tvMsg after unbind.
        target.tvMsg = null;

        viewUpdate.setOnClickListener(null);
        viewUpdate = null;
    }
}
