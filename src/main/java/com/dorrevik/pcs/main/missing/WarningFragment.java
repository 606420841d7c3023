/*
 * Tab screen titled "Warning" that hosts the missing-entries list. onCreateView inflates the tab
 * layout, applies fonts, and adds one tab holding a new MissingEntriesFragment2 in the
 * tab_missing_entries container.
 */
package com.dorrevik.pcs.main.missing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainTabFragment;
import com.dorrevik.pcs.util.FontUtils;

public class WarningFragment extends MainTabFragment {

    /**
     * newInstance constructor for creating fragment with arguments.
     */
    public static WarningFragment newInstance() {
        WarningFragment fragment = new WarningFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return "Warning";
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass's onCreateView still runs, but this method inflates and returns its own
        // layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View rtnView = inflater.inflate(
                R.layout.mar_issues, container, false);
        FontUtils.applyFonts(getActivity(), rtnView);

        addMissingEntriesTab(rtnView);

        return rtnView;
    }

    public void addMissingEntriesTab(View parentView) {
        // A new MissingEntriesFragment2 is made on each call and registered under the tag
        // "MissingEntryFragment".
        addTab(parentView, R.id.tab_missing_entries, MissingEntriesFragment2.newInstance(), "MissingEntryFragment");
    }
}
