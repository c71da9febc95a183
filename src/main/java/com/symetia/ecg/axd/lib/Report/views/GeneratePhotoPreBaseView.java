/*
 * Base for views that draw an ECG wave for a picture: subclasses keep the three standard View
 * constructors and implement drawEcgWave, which takes the effective point list, a two-dimensional
 * float array of wave data and the print information.
 */
package com.symetia.ecg.axd.lib.Report.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.symetia.ecg.axd.lib.Report.bean.PrintBeanInfo;
import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;

import java.util.List;

public abstract class GeneratePhotoPreBaseView extends View {

  public GeneratePhotoPreBaseView(Context context) {
    super(context);
  }

  public GeneratePhotoPreBaseView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public GeneratePhotoPreBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public abstract void drawEcgWave(List<EffectivePointData> pointList, float[][] waveData, PrintBeanInfo printInfo);

}
