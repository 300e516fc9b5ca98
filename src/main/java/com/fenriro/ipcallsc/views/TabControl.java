/*
 * Horizontal strip of equally wide text tabs. addTab creates a label tagged with its index and
 * stores it, with its normal and active icon ids, at the same position in two parallel lists. Each
 * click turns the tag back into an index for setSelectedIndex, which restyles every tab and then
 * tells the listener, even when that tab was already selected.
 */
package com.fenriro.ipcallsc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenriro.ipcallsc.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabChangeListener;

/**
 * A row of tabs, each a label under an icon; the selected tab shows its active icon in the theme
 * colour.
 */
public class TabControl extends LinearLayout implements View.OnClickListener {
	private final List<TextView> tabs = new ArrayList<TextView>();
	/**
	 * One pair per tab, at the same index as in tabs: [0] is the normal icon and [1] the active
	 * one.
	 */
	private final List<int[]> icons = new ArrayList<int[]>();
	private TabChangeListener listener;

	public TabControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public TabControl(Context context) {
		this(context, null);
	}

	/**
	 * An icon of 0 leaves the tab with its label only.
	 */
	public void addTab(int textRes, int iconRes, int activeIconRes) {
		TextView tab = new TextView(getContext());
		tab.setText(textRes);
		tab.setGravity(Gravity.CENTER);
		tab.setTag(tabs.size());
		tab.setOnClickListener(this);
		// Width 0 with weight 1 gives each tab an equal share of the row.
		addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		tabs.add(tab);
		icons.add(new int[] { iconRes, activeIconRes });
		showState(tabs.size() - 1, false);
	}

	public void setOnTabItemChangeListener(TabChangeListener listener) {
		this.listener = listener;
	}

	public void setSelectedIndex(int index) {
		// An index out of range leaves every tab inactive but is still passed to the listener.
		for (int i = 0; i < tabs.size(); i++) {
			showState(i, i == index);
		}
		if (listener != null) {
			listener.onTabChanged(this, index);
		}
	}

	private void showState(int i, boolean active) {
		TextView tab = tabs.get(i);
		tab.setSelected(active);
		tab.setCompoundDrawablesWithIntrinsicBounds(0, icons.get(i)[active ? 1 : 0], 0, 0);
		tab.setTextColor(getResources().getColor(active ? R.color.color_theme : R.color.color_gray));
	}

	@Override
	public void onClick(View view) {
		setSelectedIndex((Integer) view.getTag());
	}
}
