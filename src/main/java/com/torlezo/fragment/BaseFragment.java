/*
 * Gives fragments a shared view lifecycle and a loading dialog: subclasses supply a layout id, the
 * view is inflated and its annotated fields are bound with ButterKnife, and that binding is
 * released when the view is destroyed.
 */
package com.torlezo.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torlezo.widget.dialog.LoadingDialog;

public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    @LayoutRes
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Each call builds a new dialog and keeps only the newest one in loadingDialog, which is the
     * one hideLoading dismisses.
     */
    protected void showLoading() {
        loadingDialog = LoadingDialog.newInstance("loading", 0.5f, true);
        loadingDialog.showSafely(getFragmentManager(), null);
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
        }
    }
}
