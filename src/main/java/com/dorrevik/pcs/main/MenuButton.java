/*
 * Relative layout that inflates an icon and a label into itself, showing the label only when the
 * constructor received a non-empty one and the icon only when it received a resource id. The
 * attribute constructors read no attributes, so those buttons keep the layout's defaults until
 * setLabel is called.
 */
package com.dorrevik.pcs.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;

public class MenuButton extends RelativeLayout {
	private String label;
	/**
	 * -1 means no icon; initViews then leaves the icon view as the layout defines it.
	 */
	private int iconResId = -1;
	private TextView labelView;
	private ImageView iconView;
	private View rootView;
	private Context context;

	public MenuButton(Context context, String label) {
		super(context);
		this.label = label;
		this.context = context;
		initViews();
	}

	public MenuButton(Context context, String label, int iconResId) {
		super(context);
		this.label = label;
		this.iconResId = iconResId;
		this.context = context;
		initViews();
	}

	public MenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public MenuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public void setLabel(final String label) {
		// Upper-cases the text, so setLabel("Stock") makes getText return "STOCK"; the label field
		// is not changed, and a label passed to the constructor is shown as given.
		labelView.setText(label.toUpperCase());
	}

	public String getText() {
		return labelView.getText().toString();
	}

	public void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.menu_button, this, false);
		labelView = (TextView) rootView.findViewById(R.id.button_label);
		iconView = (ImageView) rootView.findViewById(R.id.button_icon);

		if (!TextUtils.isEmpty(this.label)) {
			labelView.setText(label);
			labelView.setVisibility(View.VISIBLE);
		}

		if (iconResId != -1) {
			iconView.setImageDrawable(getResources().getDrawable(iconResId));
			iconView.setVisibility(View.VISIBLE);
		}

		addView(rootView);

		// The inner view takes neither taps nor focus, leaving them to this layout.
		rootView.setClickable(false);
		rootView.setFocusable(false);
	}
}
