/*
 * Single-method listener that receives a Dialog and an int through onClick.
 */
package com.torlezo.callback;

import android.app.Dialog;

public interface DialogClickListener {
    void onClick(Dialog dialog, int which);
}
