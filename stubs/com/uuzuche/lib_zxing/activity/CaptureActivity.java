// Stand-in for lib_zxing 1.0.9 CaptureActivity (not served by any registry): no camera scanner, it finishes at once with RESULT_CANCELED and no data.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The real scanner returns extras "result_type" (1 success, 2 failure) and "result_string".
 */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
