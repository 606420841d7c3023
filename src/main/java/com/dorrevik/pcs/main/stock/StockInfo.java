/*
 * Displays a small table of stock figures (average usage, stock held, days left, suggested order
 * and dosage) for one medication. The constructor injects the view, inflates the table layout into
 * itself and looks up the text fields. A caller then fills them with one of the two setUp
 * overloads. The PatientOrderDetails overload shows all five fields and fetches the dosage through
 * DueNowManager. The LowStockMedication overload formats its own usage text and hides the
 * suggested-order row.
 */
package com.dorrevik.pcs.main.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.medication.LowStockMedication;
import com.dorrevik.pcs.model.composite.PatientOrderDetails;
import com.dorrevik.pcs.util.NumberUtils;

import javax.inject.Inject;

public class StockInfo extends RelativeLayout {

    /**
     * Used only by the PatientOrderDetails overload of setUp, which looks up the dosage text with
     * it.
     */
    @Inject
    DueNowManager stockManager;

    private final Context context;

    TextView averageUsageText;
    TextView totalInStockText;
    TextView daysLeftText;
    TextView suggestedOrderText;
    TextView dosageText;

    /**
     * The two-argument constructor is the one Android calls when this view is inflated from an XML
     * layout.
     */
    public StockInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    //inflates the layout and sets up views
    private void initView() {
        // Injection runs before any setUp call, because the PatientOrderDetails overload relies on
        // the injected manager.
        PCSApplication.getComponent(getContext()).inject(this);

        // The layout is inflated against this view without attaching, then added as a single
        // child.
        View views = LayoutInflater.from(context).inflate(R.layout.stock_details_table, this, false);
        addView(views);
        // Has to come after addView, because findViewById only searches views already attached as
        // children.
        bindViews();
    }

    private void bindViews() {
        averageUsageText = (TextView) findViewById(R.id.average_usage_field);
        totalInStockText = (TextView) findViewById(R.id.total_in_stock_field);
        daysLeftText = (TextView) findViewById(R.id.total_days_left_field);
        suggestedOrderText = (TextView) findViewById(R.id.suggested_order_field);
        dosageText = (TextView) findViewById(R.id.dosage);
    }

    //sets the information for a patient
    public void setUp(PatientOrderDetails details) {
        averageUsageText.setText(String.valueOf(details.getAverageUsage()));
        // For example, a current stock of 28 with unit "tablets" shows "28 tablets".
        totalInStockText.setText(String.valueOf(details.getCurrentStock())
                + " " + details.getUnitofAdministration());
        daysLeftText.setText(details.getTotalDaysLeft());
        suggestedOrderText.setText(details.getSuggestedOrder());
        dosageText.setText(stockManager.getPatientMedication(
                details.getRepeatMedicationId())
                .getDosageText2());
    }

    //sets the information for a Low stock medication
    public void setUp(LowStockMedication medication) {
        // For example, a weekly usage of 1.5 and a usage of 42 give "1.50 per day (" plus 42
        // formatted by NumberUtils plus " total)". A null weekly usage shows 0, and a null usage
        // shows "0".
        String averageUsage = (medication.getWeeklyUsage() != null ? String.format("%.2f", medication.getWeeklyUsage())
                : 0)
                + " per day" +
                " (" + (medication.getUsage() != null ? NumberUtils.formatNumber(medication.getUsage().floatValue())
                : "0") + " total)";

        // This overload reads the dosage from the medication's current repeat medication rather
        // than through DueNowManager.
        dosageText.setText(medication.getMedication().getCurrentRepeatMedTemp().getDosageText());
        averageUsageText.setText(averageUsage);
        // getStockLevel and getDaysLeft are unboxed with no null check, unlike the usage values
        // above.
        totalInStockText.setText(NumberUtils.formatNumber(medication.getStockLevel().floatValue()));
        // 99999 marks a medication without a days-left limit
        if( medication.getDaysLeft().intValue() == 99999.0F) {
            daysLeftText.setText("N/A");
        }else {
            daysLeftText.setText(String.valueOf(medication.getDaysLeft()));
        }

        // The suggested-order row is made INVISIBLE rather than GONE, so it keeps its space in the
        // table, and its text is cleared.
        TableRow row = (TableRow) findViewById(R.id.Suggested_Order_row);
        row.setVisibility(View.INVISIBLE);
        suggestedOrderText.setText("");
    }
}
