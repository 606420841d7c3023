/*
 * Hosts the orders screen as two tabs. onCreate injects the location manager, and onCreateView
 * inflates the layout and calls setupTabs, which picks the monthly tab's fragment from the
 * organisation location's PCS status and always adds the interim tab. Injection must finish before
 * onCreateView, since setupTabs reads locationManager.
 */
package com.dorrevik.pcs.main.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainTabFragment;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.util.FontUtils;

import java.util.ArrayList;

import javax.inject.Inject;

public class OrdersFragment extends MainTabFragment
{
    /**
     * The first tab is the default.
     */
    public int getDefaultTabIndex()
    {
        return 0;
    }

    @Override
    public String getTitle()
    {
        return getActivity().getString(R.string.orders);
    }

    @Inject DictionaryManager locationManager;

    /*
	 * Creates a new instance.
	 * 
	 * @return a new instance of OrdersFragment
	 */
    public static OrdersFragment newInstance()
    {
        OrdersFragment fragment = new OrdersFragment();

        // The arguments are empty but set, so getArguments returns a Bundle rather than null.
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Here injection runs after super, unlike DueNowOrdersFragment. locationManager is
        // therefore null inside super.onCreate and only set once this call returns.
        PCSApplication.getComponent(getActivity()).inject(this);
    }

    @Override
    protected String getScreenName()
    {
        return getString(R.string.help_location_orders);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.orders, container, false);
        FontUtils.applyFonts(getActivity(), view);

        setupTabs(view);

        return view;
    }

    /**
     * With PCS status 0 the monthly tab shows OrdersDueListFragment; any other status shows
     * OrdersStatusFragment, under a different tag.
     */
    public void setupTabs(View view)
    {
        if(locationManager.getOrganisationLocation().getPcsStatusID() == 0)
            addTab(view, R.id.tab_monthly_orders, OrdersDueListFragment.newInstance(), "MonthlyOrderStage1Fragment");
        else
            addTab(view, R.id.tab_monthly_orders, OrdersStatusFragment.newInstance(), "MonthlyOrderStage2Fragment");

        addTab(view, R.id.tab_interim_orders, InterimOrdersFragment.newInstance(), "OrdersInterimFragment");
    }

    @Override
    public void refreshViews()
    {
        // The list stays empty, so the listener receives no tab views, only the action and scroll
        // flags; nothing is sent when listener2 is null.
        ArrayList<View> listTabs = new ArrayList<View>();

        if (listener2 != null)
            listener2.setViewsVisible(listTabs, canShowActions(), canScroll());
    }
}
