/*
 * Compound view showing a medication's stock level, its count of recent changes, and its last
 * given and next due times, each value in a field styled by selector resources. Callers push data
 * through the setters. The three ActionRequired setters toggle each field's activated state, which
 * the selector background and text colours react to. Each time field shows HH:mm, while its label
 * shows a today, yesterday or tomorrow word, a dd/MM/yyyy date, or the never text, through
 * formatDueDate.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MedInfoView extends RelativeLayout {

    private Context context;

    private TextView inStockField;
    private TextView stockTakeRequired;

    private TextView recentChangesField;
    private TextView recentChangesLabel;

    private TextView lastGivenLabel;
    private TextView nextDueLabel;

    private TextView lastGivenField;
    private TextView nextDueField;
    
    private View inStockContainer;

    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat;


    /**
     * This two-argument constructor is the one used when the view is inflated from XML.
     */
    public MedInfoView( Context context, AttributeSet attrs ) {

        super( context, attrs );

        this.context = context;

        initialize();
    }

    private void initialize() {

        LayoutInflater inflater = LayoutInflater.from( context );
        // Inflated without attaching and then added, so the layout's root becomes a single child
        // of this RelativeLayout.
        View view = inflater.inflate( R.layout.med_info_view, this, false );

        addView( view );

        // Both patterns use the device's default locale and time zone.
        timeFormat = new SimpleDateFormat( "HH:mm" );
        dateFormat = new SimpleDateFormat( "dd/MM/yyyy" );

        lastGivenLabel = (TextView) findViewById( R.id.pot_info_label_last_given );
        nextDueLabel = (TextView) findViewById( R.id.pot_info_label_next_due );
        
        inStockContainer = findViewById( R.id.pot_info_container_in_stock);

        // applyStyles looks up the remaining fields, so it must run after the layout has been
        // added.
        applyStyles();
    }

    private void applyStyles() {

        ColorStateList statesLabel = getResources().getColorStateList( R.color.med_info_text_selector );

        inStockField = (TextView) findViewById( R.id.pot_info_field_in_stock );

        recentChangesField = (TextView) findViewById( R.id.pot_info_field_recent_changes );
        recentChangesLabel = (TextView) findViewById( R.id.pot_info_label_recent_changes );

        lastGivenField = (TextView) findViewById( R.id.pot_info_field_last_given );
        nextDueField = (TextView) findViewById( R.id.pot_info_field_next_due );

        stockTakeRequired = (TextView) findViewById( R.id.stock_take_required );


        inStockField.setBackgroundResource( R.drawable.med_info_bg_selector );
        recentChangesField.setBackgroundResource( R.drawable.med_info_bg_selector );
        lastGivenField.setBackgroundResource( R.drawable.med_info_bg_selector );
        nextDueField.setBackgroundResource( R.drawable.med_info_bg_selector );

        inStockField.setTextColor( statesLabel );
        recentChangesField.setTextColor( statesLabel );
        lastGivenField.setTextColor( statesLabel );
        nextDueField.setTextColor( statesLabel );

        // Hidden at first; setNeedStockTake or setBypassStockControl can show it.
        stockTakeRequired.setVisibility( GONE );
    }

    private void setActivatedState( TextView field, boolean actionRequired ) {

        // The activated state drives the state-dependent background and text colours set in
        // applyStyles.
        field.setActivated( actionRequired );
    }

    public void setStockLevel( int stockLevel ) {

        String stockLevelString = Integer.toString( stockLevel );

        inStockField.setText( stockLevelString );
    }

    public void setStockClickListner ( OnClickListener listener )
    {
        inStockContainer.setOnClickListener( listener );
    }

    public void setNeedStockTake( boolean needStockTake ) {

        // A false value changes nothing, so a view once marked keeps its strike-through and
        // notice.
        if( needStockTake ) {

            stockTakeRequired.setVisibility( VISIBLE );

            inStockField.setPaintFlags( inStockField.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
        }
    }

    public void setBypassStockControl( boolean bypassStockControl ) {

        if( bypassStockControl ) {

            TextView view = (TextView) findViewById( R.id.pot_info_label_in_stock );

            view.setVisibility( View.GONE );

            // Reuses the stock-take notice for a no-stock-control message and replaces the stock
            // figure with a not-applicable text.
            stockTakeRequired.setText( R.string.NO_STOCK_CONTROL );
            stockTakeRequired.setVisibility( View.VISIBLE );

            inStockField.setText( R.string.NOT_APPLICABLE );
        }
    }

    public void setRecentChanges( long recentChanges ) {

        String recentChangesString = Long.toString( recentChanges );

        recentChangesField.setText( recentChangesString );
        // The long is cast to int only to pick the plural form; in English, for example, 1 selects
        // the one form and 3 the other form.
        recentChangesLabel.setText( context.getResources().getQuantityString( R.plurals.changes, (int) recentChanges ));
    }

    public void setLastGiven( Date lastGiven ) {

        // A null date goes through formatDueDate and shows the never text. Otherwise the field
        // shows only the time, for example 08:30, while the label shows the day as a relative word
        // or a date.
        lastGivenField.setText( lastGiven == null ? formatDueDate( lastGiven, timeFormat ) : timeFormat.format( lastGiven ));
        lastGivenLabel.setText( formatDueDate( lastGiven, dateFormat ));
    }

    public void setNextDue( Date nextDue ) {

        nextDueField.setText( nextDue == null ? formatDueDate( nextDue, timeFormat ) : timeFormat.format( nextDue ));
        nextDueLabel.setText( formatDueDate( nextDue, dateFormat ));
    }

    public void setStockLevelActionRequired( boolean actionRequired ) {

        setActivatedState( inStockField, actionRequired );
    }

    public void setLastGivenActionRequired( boolean actionRequired ) {

        setActivatedState( lastGivenField, actionRequired );
    }

    public void setNextDueActionRequired( boolean actionRequired ) {

        setActivatedState( nextDueField, actionRequired );
    }


    /**
     * Returns NEVER for null, a relative word for yesterday, today or tomorrow, else the given
     * format. The bounds are local midnights shifted by whole days.
     */
    private String formatDueDate( Date date, SimpleDateFormat formatter ) {

        String formattedDate;

        // Four separate calendars are needed because add changes the Calendar it is called on.
        Calendar dateAfterTomorrow = startOfToday();
        Calendar dateTomorrow = startOfToday();
        Calendar dateToday = startOfToday();
        Calendar dateYesterday = startOfToday();

        // Ranges are half-open, each running from one midnight to just before the next. Example:
        // at 14:00, 23:59 the next day falls in the tomorrow range, while 00:00 two days later
        // equals afterTomorrow and is formatted with the pattern.
        dateAfterTomorrow.add( Calendar.DAY_OF_YEAR, 2 );
        dateTomorrow.add( Calendar.DAY_OF_YEAR, 1 );
        // Adding to DAY_OF_YEAR carries across month and year ends; for example, 1 January minus
        // one day gives 31 December of the year before.
        dateYesterday.add( Calendar.DAY_OF_YEAR, -1 );

        long afterTomorrow = dateAfterTomorrow.getTime().getTime();
        long tomorrow = dateTomorrow.getTime().getTime();
        long today = dateToday.getTime().getTime();
        long yesterday = dateYesterday.getTime().getTime();

        // Null is checked first, so the comparisons below never call getTime on it.
        if( date == null )
        	formattedDate = context.getResources().getString( R.string.NEVER );
        else if( date.getTime() >= tomorrow && date.getTime() < afterTomorrow )
            formattedDate = context.getString( R.string.TOMORROW );
        else if( date.getTime() >= today && date.getTime() < tomorrow )
            formattedDate = context.getString( R.string.TODAY );
        else if( date.getTime() >= yesterday && date.getTime() < today )
            formattedDate = context.getString( R.string.YESTERDAY );
        else
            formattedDate = formatter.format( date );

        return formattedDate;
    }

    /**
     * Uses the default time zone; only the time-of-day fields are cleared, so the date stays the
     * current one.
     */
    private static Calendar startOfToday() {

        Calendar calendar = Calendar.getInstance();
        calendar.set( Calendar.HOUR_OF_DAY, 0 );
        calendar.set( Calendar.MINUTE, 0 );
        calendar.set( Calendar.SECOND, 0 );
        calendar.set( Calendar.MILLISECOND, 0 );
        return calendar;
    }
}
