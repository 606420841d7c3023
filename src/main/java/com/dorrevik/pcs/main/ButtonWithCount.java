/*
 * Compound button that inflates a label and a count badge into this LinearLayout and styles itself
 * from the count: a positive count shows the badge in the due-now state, while zero or less hides
 * it in the awaiting-approval state. The attribute constructors inflate the views first and then
 * read the label from the ButtonWithCount styleable.
 */
package com.dorrevik.pcs.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.ui.ButtonState;

public class ButtonWithCount extends LinearLayout {

	private View rootView;
	private TextView labelView;
	private TextView countView;

	public ButtonWithCount(Context context) {
		super(context);
		initViews();
	}

	public ButtonWithCount(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public ButtonWithCount(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot false and then adding the view keeps the layout's own
		// parameters, resolved against this parent.
		rootView = inflater.inflate(R.layout.main_button_with_total, this, false);
		labelView = (TextView) rootView.findViewById(R.id.button_label);
		countView = (TextView) rootView.findViewById(R.id.button_count);
		// Starts at zero, so a new button shows no badge and the awaiting-approval colours.
		setCount(0);
		addView(rootView);
	}

	private void applyAttributes(AttributeSet attrs) {
		// The views must exist before the label attribute can be set on labelView.
		initViews();
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ButtonWithCount, 0, 0);

		try {
			String label = a.getString(R.styleable.ButtonWithCount_label);
			labelView.setText(label);
		} finally {
			// Recycled in finally, so the TypedArray is returned even if setting the text throws.
			a.recycle();
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Registers on the inflated root rather than on this layout, so taps on the inner view
		// reach the listener.
		rootView.setOnClickListener(l);
	}

	/**
	 * Example: setCount(3) shows "3" with DUE_NOW colours; setCount(0) or setCount(-2) hides the
	 * badge and applies AWAITING_APPROVAL, though the text is still updated.
	 */
	public void setCount(int count) {
		if (count > 0) {
			countView.setVisibility(View.VISIBLE);
		} else {
			countView.setVisibility(View.GONE);
		}
		countView.setText(String.valueOf(count));
		if (count > 0) {
			setActionStatus(ButtonState.DUE_NOW);
		} else {
			setActionStatus(ButtonState.AWAITING_APPROVAL);
		}
	}

	/**
	 * Resolves the text colour, button background and count circle from the state's resource ids;
	 * the background goes on the inflated root, not on this layout.
	 */
	private void setActionStatus(ButtonState status) {
		final int txtColour  = getResources().getColor(status.getTextColourResId());
		final Drawable btnBgDrawable =  getResources().getDrawable( status.getButtonBgColourResId() );
		final Drawable countCircleDrawable = getResources().getDrawable( status.getCountCircleBGResId() );

		rootView.setBackgroundDrawable(btnBgDrawable);
		labelView.setTextColor(txtColour);

		countView.setTextColor(txtColour);
		countView.setBackgroundDrawable(countCircleDrawable);
	}
}
