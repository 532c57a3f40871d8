/*
 * Shares a web page through WeChatUtils, either to the timeline or to a chat, from a dialog shown
 * with the dialog_down_top_style theme, and then closes itself. Cancel and the surrounding frame
 * only close it. newInstance stores the page url, title and content in the arguments Bundle, and
 * the click handler reads them back at tap time.
 */
package com.torlezo.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlezo.R;
import com.torlezo.helper.WeChatUtils;

public class ShareDialog extends DialogFragment {

    /**
     * The share data lives in the arguments, so it is still there when the fragment is recreated.
     */
    public static ShareDialog newInstance(String webPageUrl, String title, String content) {

        Bundle args = new Bundle();
        args.putString("webPage", webPageUrl);
        args.putString("title", title);
        args.putString("content", content);
        ShareDialog fragment = new ShareDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog_down_top_style);
        dialog.setContentView(R.layout.dialog_share_layout);
        // No fields are bound here; ButterKnife only attaches the four click handlers.
        ButterKnife.bind(this, dialog);
        return dialog;
    }

    public void dismissDialog() {
        dismissAllowingStateLoss();
    }

    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @OnClick({R.id.tv_moments, R.id.tv_friends, R.id.tv_cancel, R.id.layout_frame})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_moments:
                // Reads the three values under the same keys newInstance wrote, so the keys on
                // both sides must match or null is passed on.
                WeChatUtils.shareToTimeline(getContext(), getArguments().getString("webPage"), getArguments().getString("title"), getArguments().getString("content"));
                dismissDialog();
                break;
            case R.id.tv_friends:
                WeChatUtils.shareToSession(getContext(), getArguments().getString("webPage"), getArguments().getString("title"), getArguments().getString("content"));
                dismissDialog();
                break;
            case R.id.tv_cancel:
                dismissDialog();

                break;
            // A tap on layout_frame closes the dialog just as cancel does.
            case R.id.layout_frame:
                dismissDialog();
                break;
        }
    }
}
