/*
 * Connects SearchDialog's text field and both buttons. Each click is forwarded with its view to
 * onViewClicked, which tells the buttons apart by id. unbind clears the field and both listeners,
 * and throws if it is called a second time.
 */
package com.torlezo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlezo.R;

public class SearchDialog_ViewBinding implements Unbinder {
    private SearchDialog target;

    private View viewBtnLeft;
    private View viewBtnRight;

    @UiThread
    public SearchDialog_ViewBinding(final SearchDialog target, View source) {
        this.target = target;

        View view;
        // Writes straight into the dialog's field, so edtContent must not be made private.
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onViewClicked'");
        viewBtnLeft = view;
        // Each button gets its own debouncing listener that passes along the clicked view, so one
        // handler serves both ids.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "method 'onViewClicked'");
        viewBtnRight = view;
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
        // target is copied to a local first, so the edtContent field can still be cleared after
        // this.target is set to null.
        SearchDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtContent = null;

        viewBtnLeft.setOnClickListener(null);
        viewBtnLeft = null;
        viewBtnRight.setOnClickListener(null);
        viewBtnRight = null;
    }
}
