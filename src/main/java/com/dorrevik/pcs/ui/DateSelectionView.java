/*
 * Shows a date as text and lets the user change it: a tap opens a date picker seeded with that
 * date, and the picked day comes back through setSelectedDate, which stores it and formats it.
 */
package com.dorrevik.pcs.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A field that shows a date and opens a date picker when tapped; getSelectedDate is null until a
 * date is chosen or set.
 */
public class DateSelectionView extends TextView implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private Date selectedDate;
    private String popupText;

    public DateSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(Date date) {
        selectedDate = date;
        // Medium-length date in the default locale; a null date leaves the field blank.
        setText(date != null ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) : "");
        // Clears any error marker set on the field, so choosing a date removes an earlier
        // validation error.
        setError(null);
    }

    public void setPopupText(String popupText) {
        this.popupText = popupText;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        // With no date yet, the picker opens on today.
        if (selectedDate != null) {
            calendar.setTime(selectedDate);
        }
        DatePickerDialog dialog = new DatePickerDialog(getContext(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(popupText);
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes the time of day and milliseconds, so the same picked day always
        // yields the same Date, at local midnight.
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        setSelectedDate(calendar.getTime());
    }
}
