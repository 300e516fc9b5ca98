/*
 * Draws a Movie at its top-left corner and invalidates itself after each frame, so it redraws
 * continuously. The frame is picked from the uptime clock modulo the movie's length, which makes
 * playback loop.
 */
package com.fenriro.ipcallsc.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF movie, looping.
 */
public class GifView extends View {
	private Movie movie;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMovie(Movie movie) {
		this.movie = movie;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie != null) {
			// A movie that reports zero length uses 1000 ms, which avoids a modulo by zero; for
			// example, uptime 2500 gives frame time 500.
			int duration = movie.duration() > 0 ? movie.duration() : 1000;
			movie.setTime((int) (SystemClock.uptimeMillis() % duration));
			movie.draw(canvas, 0, 0);
			invalidate();
		}
	}
}
