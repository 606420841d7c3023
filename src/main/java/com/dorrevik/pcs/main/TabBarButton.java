/*
 * Frame layout that inflates a label and an icon, takes the upper-cased label and two icon
 * drawables from its TabBarButton attributes, and switches the icon between the two drawables by
 * view state through a StateListDrawable. The context-only constructor inflates the views without
 * applying any attributes.
 */
package com.dorrevik.pcs.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;

public class TabBarButton extends FrameLayout {
	private ViewGroup rootView;

	private TextView labelView;
	private ImageView iconView;
	private Drawable selectedDrawable;
	private Drawable defaultDrawable;

	public TabBarButton(Context context) {
		super(context);
		inflateView();
	}

	public TabBarButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}

	public TabBarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public void inflateView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (ViewGroup) inflater.inflate(R.layout.tab_bar_button, this, false);
		labelView = (TextView) rootView.findViewById(R.id.button_label);
		iconView = (ImageView) rootView.findViewById(R.id.button_icon);
		addView(rootView);
	}

	private void applyAttributes(AttributeSet attrs) {
		inflateView();
		TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TabBarButton, 0, 0);

		try {
			String label = ta.getString(R.styleable.TabBarButton_label);
			// The label attribute is expected to be set, since its string is upper-cased here.
			labelView.setText(label.toUpperCase());
			this.selectedDrawable = ta.getDrawable(R.styleable.TabBarButton_selectedDrawable);
			this.defaultDrawable = ta.getDrawable(R.styleable.TabBarButton_defaultDrawable);

			// Both drawables are needed; if either is missing, only an error is logged and the
			// initial unselected state is not applied.
			if (selectedDrawable == null || defaultDrawable == null) {
				Log.e("TabBarButton", "Null drawables for: " + label);
			} else {
				setSelected(false);
			}

			// Selected or pressed shows selectedDrawable; the empty state set matches any state,
			// so it must stay last or it would hide the other two.
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] {android.R.attr.state_selected}, selectedDrawable);
			states.addState(new int[] {android.R.attr.state_pressed}, selectedDrawable);
			states.addState(new int[] {}, defaultDrawable);
			iconView.setImageDrawable(states);
		} finally {
			ta.recycle();
		}
	}

	/**
	 * Sets the text as given, without the upper-casing applied to the attribute label.
	 */
	public void setText(String text) {
		labelView.setText(text);
	}
}
