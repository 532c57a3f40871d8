/*
 * Connects QrCodeDialog to its content view: the constructor puts the QR image into ivQr and wires
 * the close view to onViewClicked, and unbind undoes both, once only.
 */
package com.torlezo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlezo.R;
import com.torlezo.widget.SquareImageView;

public class QrCodeDialog_ViewBinding implements Unbinder {
    private QrCodeDialog target;

    private View viewClose;

    @UiThread
    public QrCodeDialog_ViewBinding(final QrCodeDialog target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequired calls throw if the id is missing from the layout, so the
        // layout and these ids must stay in step.
        target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", SquareImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        viewClose = view;
        // The debouncing listener ignores a second click that arrives before the first is handled,
        // so a double tap calls onViewClicked once.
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
        QrCodeDialog target = this.target;
        // A second unbind throws here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivQr = null;

        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
