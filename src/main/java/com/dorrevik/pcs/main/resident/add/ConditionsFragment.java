/*
 * Edits a resident's list of conditions as a column of rows. When the view is built, one row is
 * added for each existing condition, and archived ones are added hidden. Add opens a
 * ConditionDialog and appends a row for the returned name. Each row's tag holds its
 * PatientCondition, and conditionViews tracks the rows in the order they were added. Removing a
 * row either drops it from tracking or marks its condition archived and keeps it. Set writes the
 * tagged conditions back to the resident through the host listener and returns.
 */
package com.dorrevik.pcs.main.resident.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.model.lookup.PatientCondition;
import com.dorrevik.pcs.util.FontUtils;

import java.util.ArrayList;

public class ConditionsFragment extends ResidentFragmentBase
{
    private LinearLayout conditionList;
    private LinearLayout addButton;
    /**
     * Every row ever added and not dropped, including hidden archived ones; saveConditions reads
     * only this list, not the visible layout.
     */
    private ArrayList<View> conditionViews;
    private ScrollView conditionScroll;

    public static ConditionsFragment newInstance()
    {
        ConditionsFragment fragment = new ConditionsFragment();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {

        }

        // Created once per fragment instance, so it outlives any single view built in
        // onCreateView.
        conditionViews = new ArrayList<>();
    }

    @Override
    protected String getScreenName()
    {
        return getString(R.string.help_location_conditions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.resident_add_conditions, container, false);
        FontUtils.applyFonts(getActivity(), v);

        addButton = (LinearLayout)v.findViewById(R.id.conditionAddButton);
        conditionList = (LinearLayout)v.findViewById(R.id.conditionList);
        conditionScroll = (ScrollView)v.findViewById(R.id.conditionListScroll);
        loadConditions(v);
        bindButtons(v);

        return v;
    }

    private void loadConditions(View v)
    {
        // A null condition list from the resident simply yields no rows.
        if (listener.getResident().getConditions() != null)
        {
            for (PatientCondition condition : listener.getResident().getConditions())
            {
                addConditionRow(condition.getDescription(), condition);
            }
        }
    }

    private void bindButtons(View v)
    {
        addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showConditionDialog(new ConditionDialog.ConditionListener()
                {
                    @Override
                    public void onConditionAdded(String text)
                    {
                        // Passing null makes addConditionRow create a new PatientCondition from
                        // the typed name.
                        addConditionRow(text, null);

                        // Posting delays the scroll until the new row has been laid out, so
                        // scrolling to the bottom reaches it.
                        conditionScroll.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                conditionScroll.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    }
                });
            }
        });

        Button setButton = (Button)v.findViewById(R.id.setButton);
        setButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Saving runs before popBack so the resident holds the edited list before the
                // screen is left.
                saveConditions();
                listener.popBack();
            }
        });
    }

    /**
     * Adds the row to the layout and to conditionViews, tags it with its condition and wires its
     * remove icon; the condition's archived flag decides whether the row is visible.
     */
    public void addConditionRow(String name, PatientCondition condition)
    {
        LayoutInflater inflator = getActivity().getLayoutInflater();
        final View container = inflator.inflate(R.layout.condition_row, null, false);
        conditionList.addView(container);

        if (condition == null)
            condition = new PatientCondition(name);
        container.setTag(condition);
        // Archived rows stay tracked while hidden, so saving passes them back unchanged.
        if (condition.getArchived())
            container.setVisibility(View.GONE);

        TextView conditionPicker = (TextView)container.findViewById(R.id.conditionPicker);
        conditionPicker.setText(name);

        ImageView remover = (ImageView)container.findViewById(R.id.conditionRemover);
        remover.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Relies on the remove icon being a direct child of the row and on the row root
                // being a RelativeLayout; otherwise the cast fails.
                RelativeLayout parent = (RelativeLayout)v.getParent();
                conditionList.removeView(parent);
                if (parent.getTag() != null)
                {
                    PatientCondition condition = (PatientCondition)parent.getTag();
                    // A condition whose isTemp() is false is marked archived and kept in
                    // conditionViews, so it is saved with the flag set; when isTemp() is true, the
                    // row is dropped from tracking and left out of the saved list.
                    if (!condition.isTemp())
                    {
                        condition.setArchived(true);
                        conditionViews.get(conditionViews.indexOf(parent)).setVisibility(View.GONE);
                    }
                    else
                        conditionViews.remove(conditionViews.indexOf(parent));
                }

                // Makes sure the add button is visible after any removal.
                addButton.setVisibility(View.VISIBLE);
            }
        });

        conditionViews.add(container);
    }

    private void showConditionDialog(ConditionDialog.ConditionListener listener)
    {
        ConditionDialog.newInstance(listener).show(getFragmentManager(), null);
    }

    /**
     * Builds a new list in row order from every tracked row, including hidden archived ones, and
     * replaces the resident's conditions with it.
     */
    public void saveConditions()
    {
        ArrayList<PatientCondition> conditionList = new ArrayList<>();
        for (View conditionView : conditionViews)
        {
            conditionList.add((PatientCondition)conditionView.getTag());
        }

        listener.getResident().setConditions(conditionList);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
