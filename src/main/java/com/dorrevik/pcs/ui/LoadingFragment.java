/*
 * Base dialog fragment that switches between a loading view and a content view. Subclasses assign
 * both views, then call setLoadState to show one of them. Setting the options-menu flag in
 * onCreate lets subclasses contribute menu items.
 */
package com.dorrevik.pcs.ui;

import android.os.Bundle;
import android.view.View;

import com.dorrevik.pcs.main.BaseDialogFragment;

public abstract class LoadingFragment extends BaseDialogFragment {
    protected View loadingView;
    protected View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both views are hidden first, then only the one matching the state is shown, so the two are
     * never visible together. Both fields must already be set, or this throws
     * NullPointerException.
     */
    protected void setLoadState(LoadState state) {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        switch (state) {
            case FINISHED:
                contentView.setVisibility(View.VISIBLE);
                break;
            case LOADING:
                loadingView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public enum LoadState {
        FINISHED,
        LOADING
    }
}
