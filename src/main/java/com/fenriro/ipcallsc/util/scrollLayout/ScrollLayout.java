/*
 * Horizontal pager that lays its visible children side by side and shows one screen width at a
 * time by scrolling its own content. A drag scrolls directly. On release, either the fling
 * velocity or the nearest position picks a screen, and a Scroller animates there, stepped frame by
 * frame in computeScroll. currentScreen is the shared state: snapToScreen updates it, and
 * onMeasure scrolls back to it. A ScreenChangeListener is notified only when a release without a
 * qualifying fling happens while currentScreen is the last child.
 */
package com.fenriro.ipcallsc.util.scrollLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import unnamed.ScreenChangeListener;

public class ScrollLayout extends ViewGroup {
	/**
	 * Fling speed in pixels per second (velocity is computed over 1000 ms) above which release
	 * switches to the adjacent screen, whatever the drag distance.
	 */
	private static final int SNAP_VELOCITY = 600;

	private int defaultScreen = 0;
	private Scroller scroller;
	//用户速度跟踪
	private VelocityTracker velocityTracker;
	public int currentScreen;
	private float lastTouchX;

	private ScreenChangeListener screenListener;

	public ScrollLayout(Context context) {
		super(context);
		init(context);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		//全局变量中初始化当前屏幕
		currentScreen = defaultScreen;
		//获得滚动实例
		scroller = new Scroller(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed left to right at their measured widths with top 0, and GONE children
		// take no space. For example, three 480-wide children span x 0–480, 480–960 and 960–1440.
		if (changed) {
			//获得当前ScrollLayout下的View个数
			int childCount = getChildCount();
			int childLeft = 0;
			//遍历每个View,然后给每个View布局
			for (int i = 0; i < childCount; i++) {
				//获得当前的View
				final View childView = getChildAt(i);
				if (childView.getVisibility() != View.GONE) {
					final int childWidth = childView.getMeasuredWidth();
					childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
					childLeft += childWidth;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//为ScrollLayout中的每一个子控件测量大小
		final int width = MeasureSpec.getSize(widthMeasureSpec);

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Each child is measured with the layout's own specs, so every child gets the same
			// width constraint as the pager.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		//初始化当前显示的屏幕
		scrollTo(currentScreen * width, 0);
	}

	/**
	 * 求出当前所处的屏幕,并移到当前屏幕
	 */
	public void snapToCurrentScreen() {
		//获得控件宽度
		int width = getWidth();
		// Rounds to the nearest screen. With width 480, scrollX 700 gives (700+240)/480 = 1, and
		// scrollX 730 gives 2.
		int whichScreen = (getScrollX() + (width / 2)) / width;
		snapToScreen(whichScreen);
	}

	/**
	 * 滚动到指定界面
	 *
	 * @param whichScreen
	 */
	public void snapToScreen(int whichScreen) {
		// 获得whichContent的范围在0至mCount-1否则为whichContent的上下限.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		//获得当前getScrollX与需要移动的目标距离，防止震动
		if (getScrollX() != (whichScreen * getWidth())) {
			final int delta = whichScreen * getWidth() - getScrollX();
			// The animation lasts 2 ms per pixel, e.g. a 480-pixel move takes 960 ms.
			// currentScreen changes immediately, before the animation ends.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			//保存这次移动后的当前屏幕
			currentScreen = whichScreen;
			invalidate(); // Redraw the layout
		}
	}

	@Override
	public void computeScroll() {
		// While the Scroller is running, each draw applies its position and requests another
		// frame; the chain stops when the animation finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int velocityX = 0;

		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				//如果速度计为空的话，就获得速度计
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(event);
				}
				//去除效果用的
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				//init value
				lastTouchX = x;
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
					velocityTracker.computeCurrentVelocity(1000);
					velocityX = (int) velocityTracker.getXVelocity();
				}

				// Positive velocity means the finger moved right, which goes to the previous
				// screen, e.g. 800 px/s on screen 1 goes to screen 0.
				if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
					// Fling enough to move left
					Log.e("ScrollLayout", "snap left");
					snapToScreen(currentScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
					// Fling enough to move right
					Log.e("ScrollLayout", "snap right");
					snapToScreen(currentScreen + 1);
				} else if (currentScreen == getChildCount()-1) {
					// On the last screen without a qualifying fling, it snaps to the nearest screen
					// and the listener is told the current screen.
					snapToCurrentScreen();
					Log.e("ScrollLayout", "snap right top ：mCurScreen："+currentScreen);
					if (screenListener != null) {
						screenListener.onScreenChanged(currentScreen);
					}
				} else {
					snapToCurrentScreen();
					Log.e("ScrollLayout", "snap top end velocityX:" + velocityX + "SNAP_VELOCITY:" + SNAP_VELOCITY + "mCurScreen:"
							+ currentScreen+"getChildCount():"+getChildCount());
					Log.e("ScrollLayout", "snap top end");
				}

				// The tracker is recycled after each gesture ends, so the next down obtains a
				// fresh one.
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// Moving the finger left gives a positive delta, which scrolls toward later
				// screens.
				final int deltaX = (int) (lastTouchX - x);

				// When a move is blocked at an edge, lastTouchX is not updated, so the next move
				// is measured from the last accepted point.
				if (canScrollBy(deltaX)) {
					if (velocityTracker != null) {
						velocityTracker.addMovement(event);
					}
					lastTouchX = x;
					scrollBy(deltaX, 0);
				}
				break;

		}

		// Consumes every event so that later moves and the up keep coming to this view.
		return true;
	}

	private boolean canScrollBy(int delta) {
		// Refuses to drag left past scrollX 0 or right past the last screen's offset, e.g. 960 for
		// 3 children of width 480.
		return !((getScrollX() <= 0 && delta < 0) || (getScrollX() >= ((getChildCount() - 1) * getWidth()) && delta > 0));
	}

}
