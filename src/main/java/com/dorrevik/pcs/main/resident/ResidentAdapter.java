/*
 * Feeds a RecyclerView with a flat list of ActionableRow entries, drawing each as either a status
 * header or a resident row. getItemViewType picks type 0 when a row's isActionable() is true and
 * type 1 otherwise; onCreateViewHolder inflates the matching layout, and onBindViewHolder casts
 * the row to DueNowRow or DueNowListItem to fill it. Header and resident colours both come from
 * the ButtonState for the row's due-now status. Clicking a resident row hands its DueNowListItem
 * to the listener given to the constructor, and setResidents swaps the whole list and redraws.
 */
package com.dorrevik.pcs.main.resident;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.PatientUtils;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.ActionableRow;
import com.dorrevik.pcs.main.DueNowListItem;
import com.dorrevik.pcs.main.DueNowRow;
import com.dorrevik.pcs.main.resident.photo.ResidentPhotoCache;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.dueNow.DueNowItem;
import com.dorrevik.pcs.manager.dueNow.DueNowStatus;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.ui.ButtonState;

import java.util.ArrayList;

public class ResidentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Receives the bound DueNowListItem when a resident row is tapped; header rows get no click
     * handler.
     */
    public interface ResidentClickListener
    {
        void onResidentClicked(DueNowListItem item);
    }

    private final Context context;

    /**
     * Held as passed, not copied, and may be null, in which case getItemCount reports no rows.
     */
    private ArrayList<ActionableRow> residents;

    private ResidentClickListener clickListener;

    private PatientManager patientManager;

    /**
     * Holds the status title and the coloured background of a group header row.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView headerText;

        public ViewGroup headerView;

        public HeaderViewHolder(View view, Context context) {

            super(view);

            this.headerText = (TextView) view.findViewById(R.id.residentHeaderText);
            this.headerView = (ViewGroup) view.findViewById(R.id.residentHeaderView);

            // Fonts are applied once, when the holder is created, so recycled header rows keep
            // them without further work.
            FontUtils.applyFonts(context, view);
        }
    }

    /**
     * Caches the resident row's text fields, icons and root view so binding does no view lookups.
     */
    public static class ResidentViewHolder extends RecyclerView.ViewHolder
    {
        public TextView fullName;
        public TextView nickname;
        public TextView room;
        public TextView nextDue;
        public TextView lastGivenDay;

        public ImageView arrowIcon;
        public ViewGroup container;
        public ImageView photo;

        public View rowView;

        public ResidentViewHolder(View rowView, Context context)
        {
            super(rowView);

            this.rowView = rowView;

            lastGivenDay = (TextView) rowView.findViewById(R.id.resident_last_given_field_day);

            fullName = (TextView) rowView.findViewById(R.id.residentFullName);
            nickname = (TextView) rowView.findViewById(R.id.residentNickname);
            room = (TextView) rowView.findViewById(R.id.residentRoom);
            nextDue = (TextView) rowView.findViewById(R.id.resident_next_due_field);
            arrowIcon = (ImageView) rowView.findViewById(R.id.resident_arrow_icon);
            container = (ViewGroup) rowView.findViewById(R.id.resident_row_container);
            photo = (ImageView) rowView.findViewById(R.id.residentImageView);

            FontUtils.applyFonts(context, rowView);
        }
    }

    public ResidentAdapter(Context context, ArrayList<ActionableRow> residents, PatientManager patientManager, ResidentClickListener clickListener)
    {
        this.context = context;
        this.residents = residents;
        this.patientManager = patientManager;
        this.clickListener = clickListener;
    }

    /**
     * Replaces the list reference and redraws every row with notifyDataSetChanged, with no
     * per-item change tracking.
     */
    public void setResidents(ArrayList<ActionableRow> residents)
    {
        this.residents = residents;
        notifyDataSetChanged();
    }

    // inflate the row view for the view type
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Stays null for any view type other than 0 or 1, but getItemViewType only ever returns
        // those two.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType)
        {
            case 0: // add the header
                View headerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.resident_list_header, parent, false);
                viewHolder = new HeaderViewHolder(headerView, context);
                break;
            case 1: // add the resident
                View residentView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.resident_list_row, parent, false);
                viewHolder = new ResidentViewHolder(residentView, context);
                break;
        }

        return viewHolder;
    }

    // assign data/handler to the view
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // The row's concrete type must match its view type: type 0 rows are cast to DueNowRow and
        // type 1 rows to DueNowListItem below.
        ActionableRow actionableRow = residents.get(position);

        switch(viewHolder.getItemViewType()) {
            case 0: // set the header data
                DueNowRow row = (DueNowRow) actionableRow;
                HeaderViewHolder vh = (HeaderViewHolder) viewHolder;
                // The header title is the ButtonState's text for the group's status, upper-cased,
                // and the same ButtonState supplies the header background.
                vh.headerText.setText(context.getString(ButtonState.getfromDueNowStatus(row.getStatus())
                                        .getTextResId())
                                        .toUpperCase());
                ButtonState bstate = ButtonState.getfromDueNowStatus(row.getStatus());
                vh.headerView.setBackgroundResource(bstate.getBgColourResId());
                break;

            case 1: // set the resident data
                // Declared final so the click listener below can capture it.
                final DueNowListItem residentRow = (DueNowListItem) actionableRow;
                ResidentViewHolder rvh = (ResidentViewHolder) viewHolder;

                Patient resident = residentRow.getPatient();

                rvh.fullName.setText(PatientUtils.getFullName(resident));
                rvh.nickname.setText(PatientUtils.getNicknameText(context, resident));
                rvh.room.setText(PatientUtils.getRoomText(context, resident));

                ResidentPhotoCache.showPhoto(context, resident, rvh.photo);

                // Each bind sets a new listener that replaces the old one, so a recycled row
                // always reports the resident currently bound to it.
                rvh.rowView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        clickListener.onResidentClicked(residentRow);
                    }
                });

            DueNowItem dueNow = residentRow.getPatient().getDueNow();
            if(dueNow.getLastGiven() != null)
            {
                CharSequence timeFormat;

                // A last-given time earlier than the item's default date is shown as the ADJUSTED
                // string instead of a time; otherwise the time is formatted with the day pattern
                // and the time pattern joined by a space.
                if(dueNow.getLastGiven().before(dueNow.getDefaultDate()))
                    timeFormat = context.getString(R.string.ADJUSTED);
                else
                    timeFormat = DateFormat.format(context.getString(R.string.df_day)+" "+context.getString(R.string.df_time), dueNow.getLastGiven());

                rvh.lastGivenDay.setText(timeFormat);
            }
            else
            {
                // A resident with no last-given time shows the NEVER string.
                rvh.lastGivenDay.setText(R.string.NEVER);
            }

            if(dueNow.getNextDue() != null)
            {
                // When the item is due now, the next-due field reads the NOW string followed by
                // the time, for example "NOW 14:30"; any other status uses the df_next_due
                // pattern.
                if(dueNow.getStatus() == DueNowStatus.DUE_NOW) {
                    CharSequence time = DateFormat.format(context.getString(R.string.df_time), dueNow.getNextDue());
                    String nowTime = context.getString(R.string.NOW) + " " + time;
                    rvh.nextDue.setText(nowTime);
                } else
                    rvh.nextDue.setText(DateFormat.format(context.getString(R.string.df_next_due), dueNow.getNextDue()));
            } else
            {
                rvh.nextDue.setText(R.string.NOT_APPLICABLE);
            }

            // Colours follow the row's due status from the list item, not the status read from
            // dueNow above.
            ButtonState buttonState = ButtonState.getfromDueNowStatus(residentRow.getDueStatus());

            //	set the arrow icon - if in attempted state, then give icon dark arrow
            if (buttonState == ButtonState.ATTEMPTED)
            {
                rvh.arrowIcon.setImageResource(R.drawable.right_arrow_selector_default_black);
            }
            else
            {
                rvh.arrowIcon.setImageResource(R.drawable.right_arrow_selector_default_white);
            }

            // The background, the arrow icon and all five text colours come from the same
            // ButtonState, so text and icon stay matched to their background.
            rvh.container.setBackgroundResource(buttonState.getBgColourResId());

            int textColour = context.getResources().getColor(buttonState.getTextColourResId());

            rvh.fullName.setTextColor(textColour);
            rvh.nickname.setTextColor(textColour);
            rvh.room.setTextColor(textColour);
            rvh.nextDue.setTextColor(textColour);
            rvh.lastGivenDay.setTextColor(textColour);

        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so the view shows nothing instead of failing.
        return residents == null ? 0 : residents.size();
    }

    // indicates the resident at the position if a header or not
    @Override
    public int getItemViewType(int position) {
        // Type 0 selects the header layout and type 1 the resident layout; onCreateViewHolder and
        // onBindViewHolder rely on exactly these two values.
        return residents.get(position).isActionable() ? 0 : 1;
    }
}
