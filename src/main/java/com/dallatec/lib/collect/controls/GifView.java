/*
 * Plays a GIF by decoding a raw resource into a Movie once and then redrawing it on every
 * animation frame. The frame shown is chosen from the time elapsed since the first draw, modulo
 * the movie's duration. The view measures itself to the movie's size when one is loaded.
 */
package com.dallatec.lib.collect.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF from res/raw with android.graphics.Movie, looping while the view is shown.
 */
public class GifView extends View
{
  private Movie movie;
  private long movieStart;

  public GifView(Context context) {
    super(context);
  }

  public GifView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GifView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setMovieResource(int rawId) {
    InputStream is = getResources().openRawResource(rawId);
    try {
      // decodeStream returns null for data it cannot decode. In that case onDraw draws nothing and
      // onMeasure uses the default View measuring.
      this.movie = Movie.decodeStream(is);
    } finally {
      try {
        is.close();
      } catch (IOException e) {
        // nothing to do
      }
    }
    // Resetting the start to 0 makes a newly set movie play from its first frame on the next draw.
    this.movieStart = 0;
    // requestLayout is needed because the measured size depends on the movie's width and height.
    requestLayout();
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (this.movie != null && this.movie.width() > 0) {
      // resolveSize lets the parent's spec limit or override the movie's natural size, for example
      // an EXACTLY spec of 200 wins over a movie width of 120.
      setMeasuredDimension(resolveSize(this.movie.width(), widthMeasureSpec), resolveSize(this.movie.height(), heightMeasureSpec));
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (this.movie == null) {
      return;
    }
    long now = SystemClock.uptimeMillis();
    // 0 marks "not started yet"; the first draw records the current uptime as frame zero.
    if (this.movieStart == 0) {
      this.movieStart = now;
    }
    // A duration of 0, as in a single-frame GIF, would make the modulo below divide by zero, so
    // 1000 ms is used instead.
    int duration = this.movie.duration() > 0 ? this.movie.duration() : 1000;
    // For example, with a duration of 800 and 2100 ms elapsed, the movie is set to 500 ms.
    this.movie.setTime((int) ((now - this.movieStart) % duration));
    this.movie.draw(canvas, 0, 0);
    if (getVisibility() == View.VISIBLE) {
      // Frames are requested only while the view is VISIBLE, so an invisible or gone view stops
      // redrawing.
      postInvalidateOnAnimation();
    }
  }
}
