/*
 * Draws a vertical column of index labels and reports which one the finger is over. onDraw splits
 * the view's height into equal blocks, one per entry of letters, and dispatchTouchEvent maps the
 * touch y onto the same blocks. Each time the block under the finger changes, it calls the
 * listener set through setOnTouchingLetterChangedListener.
 */
package com.fenriro.ipcallsc.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenriro.ipcallsc.R;

import unnamed.AppConfig;
import unnamed.LetterChangeListener;

/**
 * 自定义侧边栏视图
 * 
 */
public class AlphabetBar extends View {
	/**
	 * Shared by every bar; its length sets the block count for both drawing and hit-testing.
	 */
	public static String[] letters = { "", "", "", "", "", "", "", "", "", "", 
		"", "", "", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "" };
	LetterChangeListener listener;
	int selectedIndex = -1;
	Paint paint = new Paint();
	private float textScale;
	private boolean touching = false;

	public AlphabetBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AlphabetBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphabetBar(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only set here, so a bar built in code without inflation keeps a scale of 0 and draws
		// text of size 0.
		textScale = AppConfig.getInstance().scaledDensity;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth(), height = getHeight();
		// Integer division: a height of 540 with 27 entries gives 20 px blocks, and any remainder
		// is left unused at the bottom.
		int blockHeight = height / letters.length;
		paint.setColor(getResources().getColor(R.color.color_theme));
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setAntiAlias(true);
		paint.setTextSize(12 * textScale);
		for (int i = 0; i < letters.length; i++) {
			float textX = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of block i, so in that example entry 0 is drawn at y
			// 20 and the last entry at y 540.
			float textY = blockHeight * i + blockHeight;
			canvas.drawText(letters[i], textX, textY, paint);
		}
		paint.reset();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int lastIndex = selectedIndex;

		// A touch at y 100 on a 540 px bar gives 100 / 540 * 27 = 5. A finger dragged past either
		// end yields an out-of-range index, which the check below ignores.
		final int index = (int) (y / getHeight() * letters.length);
		switch (action) {
		// No break here, so a press also runs the move logic and the first block touched is
		// reported at once.
		case MotionEvent.ACTION_DOWN:
			touching = true;
		case MotionEvent.ACTION_MOVE:
			if (lastIndex != index) {
				if (listener != null && index >= 0 && index < letters.length) {
					listener.onLetterChanged(letters[index]);
					selectedIndex = index;
					invalidate();
				}
			}
			break;

		// Resetting to -1 makes the next press on the same block report again.
		case MotionEvent.ACTION_UP:
			touching = false;
			selectedIndex = -1;
			invalidate();
			break;
		}
		return true;
	}

	public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
		this.listener = listener;
	}

}
