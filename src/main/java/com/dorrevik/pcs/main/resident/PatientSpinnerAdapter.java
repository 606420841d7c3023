/*
 * Shows patients in a spinner with an extra first row that reads the none-selected string, so
 * every shown position is one ahead of the backing list: position 0 is the empty choice and
 * position n shows patient n - 1, which is also how a selected position maps back to getItem.
 */
package com.dorrevik.pcs.main.resident;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.model.lookup.Patient;

import java.util.List;

public class PatientSpinnerAdapter extends ArrayAdapter<Patient>
{
    Context context;

    public PatientSpinnerAdapter(Context context, int resource, List<Patient> objects)
    {
        super(context, resource, objects);

        this.context = context;
    }

    @Override
    public int getCount()
    {
        // The backing list is never changed; the extra row exists only in this count and in
        // buildRow, so an empty patient list still shows one row.
        int count = super.getCount();

        return count + 1;  // add one to account for "no value" value
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return buildRow(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return buildRow(position, convertView, parent);
    }

    public View buildRow(int position, View view, ViewGroup parent)
    {
        // A fresh row is inflated on every call and the passed view is ignored, so the closed
        // spinner and its drop-down both get the same simple_spinner layout.
        View v = LayoutInflater.from(context).inflate(R.layout.simple_spinner, parent, false);

        TextView nameText = (TextView) v.findViewById(R.id.text1);

        if (position == 0)  // use as empty value
        {
            nameText.setText(context.getString(R.string.none_selected));
        }
        else
        {
            Patient p = getItem(position - 1);  // need to move back by one to account for "no value" value
            // The label is forename and surname joined by one space, for example "Ann Lee".
            nameText.setText(p.getForename() + " " + p.getSurname());
        }

        return v;
    }
}
