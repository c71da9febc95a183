/*
 * A dialog that ignores outside touches and plays the ys_loading raw resource in the GifView of
 * its loading_dialog layout.
 */
package com.dallatec.lib.collect.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.symetia.ecg.axd.lib.R;

public final class LoadingDialog2 extends Dialog
{
  private GifView loadingGifView;

  public LoadingDialog2(@NonNull Context context)
  {
    // The theme is found by name in the context's package at runtime. getIdentifier returns 0 when
    // no such style exists.
    super(context, context.getResources().getIdentifier("Wr_MyDialog", "style", context.getPackageName()));
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.loading_dialog);

    setCanceledOnTouchOutside(false);
    this.loadingGifView = ((GifView)findViewById(R.id.loading_gifview));
    this.loadingGifView.setMovieResource(R.raw.ys_loading);
  }
}
