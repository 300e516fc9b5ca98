/*
 * Checks that ScrollLayout snaps back to the nearest screen after a slow drag. The pager gets two
 * empty children and starts on screen 1, and is then measured and laid out at 480 by 800. A finger
 * goes down at x 300, moves to 400 one second later and lifts at the two-second mark. The scroll
 * must follow the finger to 380 and then, once the looper clock has run for a second and
 * computeScroll is called, settle at 480, the left edge of screen 1.
 */
package com.fenriro.ipcallsc.util.scrollLayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The horizontal pager: a drag released without a fling snaps to the nearest screen. */
@RunWith(RobolectricTestRunner.class)
public class ScrollLayoutTest {
	@Test
	public void slowDragBackOnLastScreenSnapsToIt() {
		ScrollLayout pager = new ScrollLayout(RuntimeEnvironment.getApplication());
		pager.addView(new View(pager.getContext()));
		pager.addView(new View(pager.getContext()));
		// Set before layout, so the pager is laid out on the second screen, whose left edge is at
		// 480.
		pager.currentScreen = 1;
		pager.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 800);
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state; 100 px
		// spread over a second keeps the release speed low.
		pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
		pager.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 400, 10, 0));
		pager.onTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 400, 10, 0));
		// 380 is 480 minus the 100 px the finger moved right.
		assertEquals(380, pager.getScrollX());
		// The clock runs a second so the snap animation can end; computeScroll then applies its
		// final position, and 380 is nearer 480 than 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
		assertEquals(480, pager.getScrollX());
	}
}
