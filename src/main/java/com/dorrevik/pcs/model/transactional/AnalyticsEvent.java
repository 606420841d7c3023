/*
 * Stores one analytics record as a JSON string in a table row. An AnalyticsData object is
 * converted to and from that string using the same Gson settings in both directions, so dates
 * written by the setter parse back in the getter.
 */
package com.dorrevik.pcs.model.transactional;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorrevik.pcs.analytics.AnalyticsData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@DatabaseTable(tableName = "tblAnalyticsEvent")
@Instrumented
public class AnalyticsEvent
{
    /**
     * The database assigns this row key on insert.
     */
    @DatabaseField(columnName="AnalyticsEventId", generatedId = true)
    private int id;

    @DatabaseField(columnName = "AnalyticsData")
    private String data;

    public void setAnaylticsData(AnalyticsData analyticsData)
    {
        // A null argument leaves the stored JSON unchanged rather than clearing it.
        if (analyticsData != null)
        {
            // Dates are written to the second with no time zone, and null fields are kept as
            // explicit JSON nulls.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").serializeNulls().create();
            this.data = GsonInstrumentation.toJson(gson , analyticsData);
        }
	}

    public AnalyticsData getAnaylticsData()
    {
        AnalyticsData analyticsData = null;
        // Null or empty stored JSON makes the getter return null.
        if (!TextUtils.isEmpty(this.data))
        {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").serializeNulls().create();
            analyticsData = GsonInstrumentation.fromJson(gson, this.data, AnalyticsData.class);
        }
        return analyticsData;
    }
}
