/*
 * Hosts the stock screen's tabs: either a single book-in tab, or the low stock, return and stock
 * take tabs. newInstance puts the three counts and the book-in-only flag into arguments, and
 * onCreateView reads them before calling setupTabs. setupTabs adds the child fragments under fixed
 * tags and sets the tab titles, which carry the counts. Later calls from the host are forwarded to
 * whichever child fragment is current.
 */
package com.dorrevik.pcs.main.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainTabFragment;
import com.dorrevik.pcs.model.lookup.PackagedItem;
import com.dorrevik.pcs.util.FontUtils;

public class StockTabsFragment extends MainTabFragment
{
    /**
     * Counts shown in the tab titles, read from the arguments in onCreateView.
     */
    private int totalBookIn;
	private int totalStockTake;
	private int totalLowStock;
    /**
     * Set only in onCreateView; until then it is false, so getTitle returns the stock title before
     * the view exists.
     */
    private boolean showBookInOnly;

	public static StockTabsFragment newInstance(int totalBookIn, int totalStockTake, int totalLowStock, boolean showBookInOnly)
    {
		Bundle arguments = new Bundle();
		arguments.putInt("TotalBookIn", totalBookIn);
		arguments.putInt("TotalStockTake", totalStockTake);
		arguments.putInt("TotalLowStock", totalLowStock);
        arguments.putBoolean("ShowBookInOnly", showBookInOnly);

		StockTabsFragment stockTabsFragment = new StockTabsFragment();
		stockTabsFragment.setArguments(arguments);

		return stockTabsFragment;
	}
	
	@Override 
	protected String getScreenName()
	{
		return getString(R.string.help_location_stock_details);
	}

    @Override
    public String getTitle()
    {
        if (showBookInOnly)
        {
            return getActivity().getString(R.string.book_in);
        }
        else
        {
            return getActivity().getString(R.string.stock);
        }
    }

    @Override
	public void onSaveInstanceState(Bundle state)
    {
		super.onSaveInstanceState(state);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.stock, container, false);
        // Fonts are applied to the newly inflated layout before the tabs are added.
        FontUtils.applyFonts(getActivity(), v);

        // getArguments is used without a null check, so the fragment must be created with
        // arguments, as newInstance does.
        totalBookIn = getArguments().getInt("TotalBookIn");
        totalStockTake = getArguments().getInt("TotalStockTake");
        totalLowStock = getArguments().getInt("TotalLowStock");
        showBookInOnly = getArguments().getBoolean("ShowBookInOnly");

        setupTabs(v);

        return v;
    }

    public void setupTabs(View v)
    {
        // Book-in mode adds one tab and hides the other three tab containers; the normal mode adds
        // three tabs and hides the book-in one.
        if (showBookInOnly)
        {
            addTab(v, R.id.tab_book_in, StockBookInFragment.newInstance(), "StockBookInFragment");

            v.findViewById(R.id.tab_low_stock).setVisibility(View.GONE);
            v.findViewById(R.id.tab_return_stock).setVisibility(View.GONE);
            v.findViewById(R.id.tab_stock_take).setVisibility(View.GONE);
        }
        else
        {
            addTab(v, R.id.tab_low_stock, LowStockListFragment.newInstance(), "StockLowFragmentMain");
            addTab(v, R.id.tab_return_stock, StockReturnFragment.newInstance(), "StockReturnFragment");
            addTab(v, R.id.tab_stock_take, StockTakeFragment.newInstance(), "StockTakeFragment");

            v.findViewById(R.id.tab_book_in).setVisibility(View.GONE);
        }

        // Titles are set by tag for all four tabs in both modes; for example, a totalStockTake of
        // 5 is formatted into the tab_stock_take string.
        setTabTitle("StockReturnFragment", getString(R.string.tab_return_stock));
        setTabTitle("StockBookInFragment", getString(R.string.tab_book_in,
                totalBookIn));
        setTabTitle("StockTakeFragment", getString(R.string.tab_stock_take, totalStockTake));
        setTabTitle("StockLowFragmentMain", getString(R.string.tab_low_stock, totalLowStock));
    }

	public void bookInItem(PackagedItem item)
	{
        // Hands the item to whichever child fragment is current.
        getCurrentFragment().onItemSelected2(item);
	}

    public void refresh()
    {
        // Asks the current child fragment to reload through its onReady.
        getCurrentFragment().onReady();
    }

    @Override
    public int getCount2()
    {
        // Always 3, whatever the mode.
        return 3;
    }

	/**
	 * Clear any data if have any
	 */
	@Override
	public void clearState()
    {
        // Delegated to the current child fragment's onEmpty.
        getCurrentFragment().onEmpty();
	}
}
