/*
 * Wires four views of ShareDialog's layout to its single onViewClicked handler. The clicked view
 * is passed along so the dialog can branch on its id. No dialog fields are assigned, so unbind
 * only detaches the four click listeners and drops the saved view references; it throws if it is
 * called twice.
 */
package com.torlezo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlezo.R;

public class ShareDialog_ViewBinding implements Unbinder {
    private ShareDialog target;

    /**
     * These references are kept only so unbind can remove the listeners from the same views.
     */
    private View viewMoments;
    private View viewFriends;
    private View viewCancel;
    private View viewFrame;

    @UiThread
    public ShareDialog_ViewBinding(final ShareDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and its message names the handler.
        view = Utils.findRequiredView(source, R.id.tv_moments, "method 'onViewClicked'");
        viewMoments = view;
        // Debouncing drops a quick repeat click, so a double tap on a share option gives one share
        // and one dismiss.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_friends, "method 'onViewClicked'");
        viewFriends = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_frame, "method 'onViewClicked'");
        viewFrame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // No local copy of target is needed here, because no dialog fields are cleared after this.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        viewMoments.setOnClickListener(null);
        viewMoments = null;
        viewFriends.setOnClickListener(null);
        viewFriends = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewFrame.setOnClickListener(null);
        viewFrame = null;
    }
}
