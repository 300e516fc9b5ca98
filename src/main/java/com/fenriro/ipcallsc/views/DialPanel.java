/*
 * Lays its children out as a 3 by 4 grid of equal keys, placing each child by the index stored in
 * its tag.
 */
package com.fenriro.ipcallsc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.AppConfig;

public class DialPanel extends RelativeLayout {

	public DialPanel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public DialPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DialPanel(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The grid is recomputed only when the bounds change; on other passes the margins stored
		// below keep each key in place.
		if (changed) {

			int gap = AppConfig.scale(3);
			// Width holds 3 keys and 4 gaps, height 4 keys and 3 gaps. With a 3 px gap, a 300 by
			// 400 panel gives keys 96 wide and 97 high.
			int w = (r - l - gap * 4) / 3;
			int h = (b - t - gap * 3) / 4;

			// 按标签中的序号把按键排成 3 列 4 行
			for (int i = 0; i < getChildCount(); i++) {
				DialPad v = (DialPad) getChildAt(i);
				// Each child must be a DialPad with an Integer tag. Tag 4 lands in row 1, column
				// 1, at left 1 * 99 + 3 = 102 and top 1 * 100 = 100.
				int p = (Integer) v.getTag();
				int y = p / 3;
				int x = p % 3;
				LayoutParams lp = (LayoutParams) v.getLayoutParams();
				lp.topMargin = y * (h + gap);
				lp.leftMargin = x * (w + gap) + gap;
				lp.width = w;
				lp.height = h;
				v.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + w, lp.topMargin + h);
			}

		}
	}

}
