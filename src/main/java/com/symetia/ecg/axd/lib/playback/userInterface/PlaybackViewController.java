/*
 * Runs a screen that plays back one ECG recording, or two recordings side by side in compare mode.
 * bindViews inflates the layouts and looks up every chart, background and scroll view, so it must
 * run first. analyzeBinFile or analyzeBinFiles then pushes the filter settings into the shared
 * EcgPlaybackLoader, loads each file into segment lists and per-lead extreme arrays, and calls
 * refreshViewState. refreshViewState mirrors the visible page of the first record onto the second
 * container and queues messages for three handlers. The page-switch methods move between a 3x4
 * grid page and a limb-lead page. Scroll callbacks keep the per-lead scroll views of the first
 * record aligned, and refreshBottomInfo formats the filter and speed labels.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;
import com.symetia.ecg.axd.lib.playback.others.EcgPlaybackLoader;
import com.symetia.ecg.axd.lib.playback.views.Cardiograph12ViewStatic;
import com.symetia.ecg.axd.lib.playback.views.Cardiograph12ViewStaticBG;
import com.symetia.ecg.axd.lib.playback.views.Cardiograph261ViewStatic;
import com.symetia.ecg.axd.lib.playback.views.Cardiograph261ViewStaticBG;
import com.symetia.ecg.axd.lib.playback.views.Cardiograph262ViewStatic;
import com.symetia.ecg.axd.lib.playback.views.Cardiograph262ViewStaticBG;
import com.symetia.ecg.axd.lib.playback.views.Cardiograph341ViewStatic;
import com.symetia.ecg.axd.lib.playback.views.Cardiograph341ViewStaticBG;
import blb.HRBinData.main.views.LinkageHScrollView;
import blb.HRBinData.main.views.ScrollViewListener;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ScrollViewListener for all 26 linkage scroll views that bindViews registers, 13 for
 * each record. Many view fields are package-private so that the handler and listener classes it
 * builds can reach them.
 */
final class PlaybackViewController implements ScrollViewListener {
  /**
   * Segment-count threshold for choosing the extremes function. A load of 75 or fewer segments
   * uses computeLeadExtremes, and a load of 76 or more uses computeDigestExtremes.
   */
  private static final int MAX_STANDARD_SEGMENTS = 75;

  private View compareView1Container;
  View compareView2Container;
  View top;
  private LayoutInflater inflater;
  private View compareContainer;

  View layout341;
  View layout341Bg;

  Cardiograph341ViewStatic view341I;
  Cardiograph341ViewStatic view341II;
  Cardiograph341ViewStatic view341III;
  Cardiograph341ViewStatic view341AVR;
  Cardiograph341ViewStatic view341AVL;
  Cardiograph341ViewStatic view341AVF;
  Cardiograph341ViewStatic view341V1;
  Cardiograph341ViewStatic view341V2;
  Cardiograph341ViewStatic view341V3;
  Cardiograph341ViewStatic view341V4;
  Cardiograph341ViewStatic view341V5;
  Cardiograph341ViewStatic view341V6;
  private Cardiograph341ViewStatic view341Selected;

  private Cardiograph341ViewStaticBG bg341I;
  private Cardiograph341ViewStaticBG bg341II;
  private Cardiograph341ViewStaticBG bg341III;
  private Cardiograph341ViewStaticBG bg341AVR;
  private Cardiograph341ViewStaticBG bg341AVL;
  private Cardiograph341ViewStaticBG bg341AVF;
  private Cardiograph341ViewStaticBG bg341V1;
  private Cardiograph341ViewStaticBG bg341V2;
  private Cardiograph341ViewStaticBG bg341V3;
  private Cardiograph341ViewStaticBG bg341V4;
  private Cardiograph341ViewStaticBG bg341V5;
  private Cardiograph341ViewStaticBG bg341V6;
  private Cardiograph341ViewStaticBG bg341Selected;

  Cardiograph12ViewStatic view12;
  Cardiograph12ViewStaticBG bg12;
  int[] extraIds12;
  private int[] linkageIds;
  private LinkageHScrollView[] linkageScrolls;
  /**
   * Thirteen covers the twelve lead scroll views plus the selected-lead one. It sizes both linkage
   * arrays and bounds the loop in onScrollChanged.
   */
  private int linkageCount = 13;
  LinkageHScrollView scroll12;
  Cardiograph261ViewStatic view261;
  Cardiograph261ViewStaticBG bg261;
  int[] extraIds261;
  LinkageHScrollView scroll261;
  View top261Bg;
  Cardiograph262ViewStatic view262;
  Cardiograph262ViewStaticBG bg262;
  int[] extraIds262;
  LinkageHScrollView scroll262;
  View bottom262Bg;
  View layout341Second;
  View layout341BgSecond;
  private Cardiograph341ViewStatic view341SelectedSecond;
  Cardiograph12ViewStatic view12Second;
  Cardiograph12ViewStaticBG bg12Second;
  int[] extraIds12Second;
  private int[] linkageIdsSecond;
  private LinkageHScrollView[] linkageScrollsSecond;
  LinkageHScrollView scroll12Second;
  private Cardiograph341ViewStatic view341I2;
  private Cardiograph341ViewStatic view341II2;
  private Cardiograph341ViewStatic view341III2;
  private Cardiograph341ViewStatic view341AVR2;
  private Cardiograph341ViewStatic view341AVLSecond;
  private Cardiograph341ViewStatic view341AVFSecond;
  private Cardiograph341ViewStatic view341V1Second;
  private Cardiograph341ViewStatic view341V2Second;
  private Cardiograph341ViewStatic view341V3Second;
  private Cardiograph341ViewStatic view341V4Second;
  private Cardiograph341ViewStatic view341V5Second;
  private Cardiograph341ViewStatic view341V6Second;

  Cardiograph261ViewStatic secondView261;
  Cardiograph261ViewStaticBG secondBg261;
  View secondTop261Bg;
  int[] secondExtraIds261;
  LinkageHScrollView secondScroll261;
  Cardiograph262ViewStatic secondView262;
  Cardiograph262ViewStaticBG secondBg262;
  View secondBottom262;
  int[] secondExtraIds262;
  LinkageHScrollView secondScroll262;

  private Cardiograph341ViewStaticBG bg341I2;
  private Cardiograph341ViewStaticBG bg341II2;
  private Cardiograph341ViewStaticBG bg341III2;
  private Cardiograph341ViewStaticBG bg341AVR2;
  private Cardiograph341ViewStaticBG bg341AVL2;
  private Cardiograph341ViewStaticBG bg341AVF2;
  private Cardiograph341ViewStaticBG bg341V12;
  private Cardiograph341ViewStaticBG bg341V22;
  private Cardiograph341ViewStaticBG bg341V32;
  private Cardiograph341ViewStaticBG bg341V42;
  private Cardiograph341ViewStaticBG bg341V52;
  private Cardiograph341ViewStaticBG bg341V62;
  private Cardiograph341ViewStaticBG bg341Selected2;

  private ScrollViewListener scrollSync1;
  private ScrollViewListener scrollSync2;
  private ScrollViewListener scrollSync3;

  TextView filterInfoText;
  TextView speedInfoText;
  TextView sensitivityInfoText;

  /**
   * These four filter flags are read back by refreshBottomInfo to build the filter label, so they
   * must reflect what was actually pushed to the loader, including the band-pass override.
   */
  boolean baselineEnabled;
  boolean notchEnabled;
  int emgLevel;
  boolean bandPassEnabled;

  private View spitLine;
  private TextView heartRateCurrentText;
  private TextView heartRatePreviousText;

  private TextView printAreaStart;
  private View printArea;

  /**
   * Segments of the compare record. They are filled only by loadBinData and stay null until a
   * compare load succeeds.
   */
  List<EffectivePointData> secondPoints;
  List<EffectivePointData> effectivePoints = new ArrayList<>();
  float dataScale;
  /**
   * Per-lead extremes of the first record, one row per lead with three columns. loadBinData copies
   * column 2 from here into mergedPointsData.
   */
  float[][] pointsData;

  /**
   * Passed as it stands to loadPagesByMarks when the compare record loads.
   */
  List<Integer> channelList = new ArrayList<>();
  List<Integer> pointIndexes = new ArrayList<>();
  float[][] dataArray;
  /**
   * Holds columns 0 and 1 from the compare record with column 2 from the first record, built once
   * per compare load.
   */
  float[][] mergedPointsData;

  private Handler stateHandler;
  Handler filterHandler;
  private Handler refreshHandler;
  private EcgPlaybackLoader dataLoader;

  /**
   * Set only by analyzeBinFiles. analyzeBinFile leaves it unchanged, so a single-file load after a
   * compare load still refreshes in compare mode.
   */
  private boolean compareMode = false;
  float offset;
  /**
   * Despite the name, this holds the path given to loadBinData, which is the compare record's
   * path.
   */
  private String firstBinPath;
  private String binPath;
  float sampleRate;
  private float amplitude;
  /**
   * Paper speed in mm/s. Any load given a speed of zero or less falls back to 25, and
   * refreshBottomInfo shows any other value in red.
   */
  float speed = 25.0F;
  /**
   * Small-grid size in pixels, derived from the display height on each load. It also scales the
   * bottom label text.
   */
  float gridWidth = 10.0F;
  float secondAmplitude;
  float timeLength;

  /**
   * Starts with a zeroed 12x3 extremes array, so the column-2 copy in loadBinData has rows even
   * before any first-record load. Only the sensitivity handler is given the main looper
   * explicitly.
   */
  public PlaybackViewController(Looper mainLooper) {
    pointsData = new float[12][3];
    dataScale = 500;
    offset = 0;

    stateHandler = new SensitivityHandler(this, mainLooper);
    filterHandler = new PlaybackMessageHandler(this);
    refreshHandler = new GuideDataHandler(this);
  }

  /**
   * Compare backgrounds and the split line with its two heart-rate labels appear only when compare
   * mode is on and the second container is actually visible. Callers therefore run this after they
   * have set the container's visibility.
   */
  private void refreshBackgrounds() {
    if (compareMode && compareView2Container.getVisibility() == View.VISIBLE) {
      bg12.setBackgroundResource(R.drawable.blb_customview341bg);
      bg12Second.setBackgroundResource(R.drawable.blb_customview341bg);
      bg261.setBackgroundResource(R.drawable.blb_customview341bg);
      bg262.setBackgroundResource(R.drawable.blb_customview341bg);
      secondBg261.setBackgroundResource(R.drawable.blb_customview341bg);
      secondBg262.setBackgroundResource(R.drawable.blb_customview341bg);
      spitLine.setVisibility(View.VISIBLE);
      heartRateCurrentText.setVisibility(View.VISIBLE);
      heartRatePreviousText.setVisibility(View.VISIBLE);
    } else {
      // A resource id of 0 clears the view's background instead of loading a drawable.
      bg12.setBackgroundResource(0);
      bg12Second.setBackgroundResource(0);
      bg261.setBackgroundResource(0);
      bg262.setBackgroundResource(0);
      secondBg261.setBackgroundResource(0);
      secondBg262.setBackgroundResource(0);
      // Hide compare mode lines / labels
      spitLine.setVisibility(View.GONE);
      heartRateCurrentText.setVisibility(View.GONE);
      heartRatePreviousText.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the 3x4 grid page of the first record and hides the second container outright, so
   * refreshBackgrounds below always takes its clearing branch here.
   */
  public final void showIdleState() {
    compareView2Container.setVisibility(View.GONE);
    layout341.setVisibility(View.VISIBLE);
    layout341Bg.setVisibility(View.VISIBLE);
    scroll12.setVisibility(View.INVISIBLE);
    bg12.setVisibility(View.INVISIBLE);
    scroll261.setVisibility(View.INVISIBLE);
    top261Bg.setVisibility(View.INVISIBLE);
    scroll262.setVisibility(View.INVISIBLE);
    bottom262Bg.setVisibility(View.INVISIBLE);
    // The handler processes this message later on its own thread loop, after this method has
    // finished setting visibility.
    refreshHandler.sendEmptyMessage(7);
    // The print-area selection is hidden on every page change.
    hidePrintArea();
    refreshBackgrounds();
  }

  /**
   * Shows the limb-lead page of the first record. If the second container is visible, it shows the
   * same page for the compare record.
   */
  public final void showPlaybackMode() {
    layout341.setVisibility(View.INVISIBLE);
    layout341Bg.setVisibility(View.INVISIBLE);
    scroll12.setVisibility(View.INVISIBLE);
    bg12.setVisibility(View.INVISIBLE);
    scroll261.setVisibility(View.VISIBLE);
    top261Bg.setVisibility(View.VISIBLE);
    scroll262.setVisibility(View.INVISIBLE);
    bottom262Bg.setVisibility(View.INVISIBLE);
    // Compare mode forces the second container visible. Outside compare mode its current
    // visibility is kept, and both checks below read it as it stands.
    if (compareMode) {
      compareView2Container.setVisibility(View.VISIBLE);
    }
    if (compareView2Container.getVisibility() == View.VISIBLE) {
      layout341Second.setVisibility(View.INVISIBLE);
      layout341BgSecond.setVisibility(View.INVISIBLE);
      scroll12Second.setVisibility(View.INVISIBLE);
      bg12Second.setVisibility(View.INVISIBLE);
      secondScroll261.setVisibility(View.VISIBLE);
      secondTop261Bg.setVisibility(View.VISIBLE);
      secondScroll262.setVisibility(View.INVISIBLE);
      secondBottom262.setVisibility(View.INVISIBLE);
    }

    // The filter handler gets message 5 for a visible second container and message 4 for a gone
    // one. An INVISIBLE container sends neither.
    if (compareView2Container.getVisibility() == View.VISIBLE) {
      filterHandler.sendEmptyMessage(5);
    } else if (compareView2Container.getVisibility() == View.GONE) {
      filterHandler.sendEmptyMessage(4);
    }

    hidePrintArea();
    refreshBackgrounds();
  }

  /**
   * Must run before any other method, because every view field and dataLoader are first assigned
   * here. The layout ids passed in and all ids looked up below must exist in the activity, or the
   * casts and calls further down fail with a NullPointerException or ClassCastException.
   */
  public final void bindViews(Activity activity, int masterContainerId, int compareContainerId) {
    dataLoader = EcgPlaybackLoader.getInstance();
    top = activity.findViewById(masterContainerId);
    inflater = LayoutInflater.from(activity);
    compareContainer = activity.findViewById(compareContainerId);
    // Inflating with attachToRoot true adds the compare layout under the given container. The
    // later activity.findViewById calls for compareView1 and compareView2 only succeed after this
    // inflate.
    inflater.inflate(R.layout.blb_comare_two, (ViewGroup)compareContainer, true);
    compareView1Container = activity.findViewById(R.id.compareView1);
    inflater.inflate(R.layout.sdk_playback_total, (ViewGroup)compareView1Container, true);
    compareView2Container = activity.findViewById(R.id.compareView2);
    inflater.inflate(R.layout.sdk_playback_total_second, (ViewGroup)compareView2Container, true);

    //region first record --12 leads
    spitLine = activity.findViewById(R.id.spitLine);
    heartRateCurrentText = (TextView)activity.findViewById(R.id.heartRateFlagCurrent);
    heartRatePreviousText = (TextView)activity.findViewById(R.id.heartRateFlagPrevious);

    view12 = (Cardiograph12ViewStatic)activity.findViewById(R.id.playback12ViewStatic);
    bg12 = (Cardiograph12ViewStaticBG)activity.findViewById(R.id.card12BG);
    // Index order is I, II, III, aVR, aVL, aVF, V1 to V6. The 6-entry arrays below follow the same
    // order for their limb or chest half.
    extraIds12 = new int[12];
    extraIds12[0] = R.id.extraControlView1;
    extraIds12[1] = R.id.extraControlView2;
    extraIds12[2] = R.id.extraControlView3;
    extraIds12[3] = R.id.extraControlViewavr;
    extraIds12[4] = R.id.extraControlViewavl;
    extraIds12[5] = R.id.extraControlViewavf;
    extraIds12[6] = R.id.extraControlViewv1;
    extraIds12[7] = R.id.extraControlViewv2;
    extraIds12[8] = R.id.extraControlViewv3;
    extraIds12[9] = R.id.extraControlViewv4;
    extraIds12[10] = R.id.extraControlViewv5;
    extraIds12[11] = R.id.extraControlViewv6;
    scroll12 = (LinkageHScrollView)activity.findViewById(R.id.xScrollView12);
    // Same lead order as extraIds12, with index 12 holding the selected-lead scroll view.
    linkageIds = new int[linkageCount];
    linkageIds[0] = R.id.linkageHScrollView1;
    linkageIds[1] = R.id.linkageHScrollView2;
    linkageIds[2] = R.id.linkageHScrollView3;
    linkageIds[3] = R.id.linkageHScrollViewAVR;
    linkageIds[4] = R.id.linkageHScrollViewAVL;
    linkageIds[5] = R.id.linkageHScrollViewAVF;
    linkageIds[6] = R.id.linkageHScrollViewV1;
    linkageIds[7] = R.id.linkageHScrollViewV2;
    linkageIds[8] = R.id.linkageHScrollViewV3;
    linkageIds[9] = R.id.linkageHScrollViewV4;
    linkageIds[10] = R.id.linkageHScrollViewV5;
    linkageIds[11] = R.id.linkageHScrollViewV6;
    linkageIds[12] = R.id.linkageHScrollViewSelected;

    linkageScrolls = new LinkageHScrollView[linkageCount];
    // Every scroll view gets this controller as its listener and has its own scrollbar hidden, so
    // alignment is driven only through onScrollChanged.
    for (int i = 0; i<linkageScrolls.length; i++) {
      LinkageHScrollView linkageHScrollView = (LinkageHScrollView)activity.findViewById(linkageIds[i]);
      linkageScrolls[i] = linkageHScrollView;
      linkageScrolls[i].setHorizontalScrollBarEnabled(false);
      linkageScrolls[i].setOnScrollViewListener(this);
    }

    layout341 = activity.findViewById(R.id.layout341);
    layout341Bg = activity.findViewById(R.id.layout341BG);
    view341I = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341View1);
    view341II = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341View2);
    view341III = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341View3);
    view341AVR = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewAVR);
    view341AVL = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewAVL);
    view341AVF = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewAVF);
    view341V1 = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewV1);
    view341V2 = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewV2);
    view341V3 = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewV3);
    view341V4 = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewV4);
    view341V5 = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewV5);
    view341V6 = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewV6);
    view341Selected = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewSelected);

    bg341I = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view3411BG);
    bg341II = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view3412BG);
    bg341III = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view3413BG);
    bg341AVR = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341AVRBG);
    bg341AVL = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341AVLBG);
    bg341AVF = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341AVFBG);
    bg341V1 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341V1BG);
    bg341V2 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341V2BG);
    bg341V3 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341V3BG);
    bg341V4 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341V4BG);
    bg341V5 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341V5BG);
    bg341V6 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341V6BG);
    bg341Selected = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341SelectedBG);
    //endregion

    //region first record --limb leads
    view261 = (Cardiograph261ViewStatic)activity.findViewById(R.id.playback261ViewStatic);
    bg261 = (Cardiograph261ViewStaticBG)activity.findViewById(R.id.card261BG);
    extraIds261 = new int[6];
    extraIds261[0] = R.id.extraControlView126;
    extraIds261[1] = R.id.extraControlView226;
    extraIds261[2] = R.id.extraControlView326;
    extraIds261[3] = R.id.extraControlViewavr26;
    extraIds261[4] = R.id.extraControlViewavl26;
    extraIds261[5] = R.id.extraControlViewavf26;
    scroll261 = (LinkageHScrollView)activity.findViewById(R.id.xScrollView261);
    top261Bg = activity.findViewById(R.id.top261BG);
    //endregion

    //region first record --V leads
    view262 = (Cardiograph262ViewStatic)activity.findViewById(R.id.playback262ViewStatic);
    bg262 = (Cardiograph262ViewStaticBG)activity.findViewById(R.id.card262BG);
    extraIds262 = new int[6];
    extraIds262[0] = R.id.extraControlViewv126;
    extraIds262[1] = R.id.extraControlViewv226;
    extraIds262[2] = R.id.extraControlViewv326;
    extraIds262[3] = R.id.extraControlViewv426;
    extraIds262[4] = R.id.extraControlViewv526;
    extraIds262[5] = R.id.extraControlViewv626;
    scroll262 = (LinkageHScrollView)activity.findViewById(R.id.xScrollView262);
    bottom262Bg = activity.findViewById(R.id.bottom262BG);

    // The limb page's next-page control and the chest page's previous-page control get the two
    // page-switch listeners, each holding this controller.
    activity.findViewById(R.id.nextPage261).setOnClickListener(new ShowCompareClickListener(this));
    activity.findViewById(R.id.previousPage262).setOnClickListener(new ShowSingleClickListener(this));
    //endregion


    //region second compare --12 leads
    view12Second = (Cardiograph12ViewStatic)activity.findViewById(R.id.playback12ViewStaticSecond);
    bg12Second = (Cardiograph12ViewStaticBG)activity.findViewById(R.id.card12BGSecond);
    extraIds12Second = new int[12];
    extraIds12Second[0] = R.id.extraControlView1Second;
    extraIds12Second[1] = R.id.extraControlView2Second;
    extraIds12Second[2] = R.id.extraControlView3Second;
    extraIds12Second[3] = R.id.extraControlViewavrSecond;
    extraIds12Second[4] = R.id.extraControlViewavlSecond;
    extraIds12Second[5] = R.id.extraControlViewavfSecond;
    extraIds12Second[6] = R.id.extraControlViewv1Second;
    extraIds12Second[7] = R.id.extraControlViewv2Second;
    extraIds12Second[8] = R.id.extraControlViewv3Second;
    extraIds12Second[9] = R.id.extraControlViewv4Second;
    extraIds12Second[10] = R.id.extraControlViewv5Second;
    extraIds12Second[11] = R.id.extraControlViewv6Second;
    scroll12Second = (LinkageHScrollView)activity.findViewById(R.id.xScrollView12Second);
    linkageIdsSecond = new int[linkageCount];
    linkageIdsSecond[0] = R.id.linkageHScrollView1Second;
    linkageIdsSecond[1] = R.id.linkageHScrollView2Second;
    linkageIdsSecond[2] = R.id.linkageHScrollView3Second;
    linkageIdsSecond[3] = R.id.linkageHScrollViewAVRSecond;
    linkageIdsSecond[4] = R.id.linkageHScrollViewAVLSecond;
    linkageIdsSecond[5] = R.id.linkageHScrollViewAVFSecond;
    linkageIdsSecond[6] = R.id.linkageHScrollViewV1Second;
    linkageIdsSecond[7] = R.id.linkageHScrollViewV2Second;
    linkageIdsSecond[8] = R.id.linkageHScrollViewV3Second;
    linkageIdsSecond[9] = R.id.linkageHScrollViewV4Second;
    linkageIdsSecond[10] = R.id.linkageHScrollViewV5Second;
    linkageIdsSecond[11] = R.id.linkageHScrollViewV6Second;
    linkageIdsSecond[12] = R.id.linkageHScrollViewSelectedSecond;

    linkageScrollsSecond = new LinkageHScrollView[linkageCount];
    // The compare record's scroll views also report to this controller. onScrollChanged only ever
    // moves the first record's array, so a scroll here moves all 13 of those views.
    for (int i = 0; i<linkageScrollsSecond.length; i++) {
      LinkageHScrollView linkageHScrollView = (LinkageHScrollView)activity.findViewById(linkageIdsSecond[i]);
      linkageScrollsSecond[i] = linkageHScrollView;
      linkageScrollsSecond[i].setHorizontalScrollBarEnabled(false);
      linkageScrollsSecond[i].setOnScrollViewListener(this);
    }

    layout341Second = activity.findViewById(R.id.layout341Second);
    layout341BgSecond = activity.findViewById(R.id.layout341BGSecond);
    view341I2 = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341View1Second);
    view341II2 = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341View2Second);
    view341III2 = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341View3Second);
    view341AVR2 = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewAVRSecond);
    view341AVLSecond = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewAVLSecond);
    view341AVFSecond = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewAVFSecond);
    view341V1Second = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewV1Second);
    view341V2Second = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewV2Second);
    view341V3Second = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewV3Second);
    view341V4Second = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewV4Second);
    view341V5Second = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewV5Second);
    view341V6Second = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewV6Second);
    view341SelectedSecond = (Cardiograph341ViewStatic)activity.findViewById(R.id.static341ViewSelectedSecond);

    bg341I2 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view3411BGSecond);
    bg341II2 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view3412BGSecond);
    bg341III2 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view3413BGSecond);
    bg341AVR2 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341AVRBGSecond);
    bg341AVL2 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341AVLBGSecond);
    bg341AVF2 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341AVFBGSecond);
    bg341V12 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341V1BGSecond);
    bg341V22 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341V2BGSecond);
    bg341V32 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341V3BGSecond);
    bg341V42 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341V4BGSecond);
    bg341V52 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341V5BGSecond);
    bg341V62 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341V6BGSecond);
    bg341Selected2 = (Cardiograph341ViewStaticBG)activity.findViewById(R.id.view341SelectedBGSecond);
    //endregion

    //region second compare --limb leads
    secondView261 = (Cardiograph261ViewStatic)activity.findViewById(R.id.playback261ViewStaticSecond);
    secondBg261 = (Cardiograph261ViewStaticBG)activity.findViewById(R.id.card261BGSecond);
    secondTop261Bg = activity.findViewById(R.id.top261BGSecond);
    secondExtraIds261 = new int[6];
    secondExtraIds261[0] = R.id.extraControlView126Second;
    secondExtraIds261[1] = R.id.extraControlView226Second;
    secondExtraIds261[2] = R.id.extraControlView326Second;
    secondExtraIds261[3] = R.id.extraControlViewavr26Second;
    secondExtraIds261[4] = R.id.extraControlViewavl26Second;
    secondExtraIds261[5] = R.id.extraControlViewavf26Second;
    secondScroll261 = (LinkageHScrollView)activity.findViewById(R.id.xScrollView261Second);
    //endregion

    //region second compare --V leads
    secondView262 = (Cardiograph262ViewStatic)activity.findViewById(R.id.playback262ViewStaticSecond);
    secondBg262 = (Cardiograph262ViewStaticBG)activity.findViewById(R.id.card262BGSecond);
    secondBottom262 = activity.findViewById(R.id.bottom262BGSecond);
    secondExtraIds262 = new int[6];
    secondExtraIds262[0] = R.id.extraControlViewv126Second;
    secondExtraIds262[1] = R.id.extraControlViewv226Second;
    secondExtraIds262[2] = R.id.extraControlViewv326Second;
    secondExtraIds262[3] = R.id.extraControlViewv426Second;
    secondExtraIds262[4] = R.id.extraControlViewv526Second;
    secondExtraIds262[5] = R.id.extraControlViewv626Second;
    secondScroll262 = (LinkageHScrollView)activity.findViewById(R.id.xScrollView262Second);
    //endregion

    scrollSync1 = new FirstPairScrollListener(this);
    scrollSync2 = new SecondPairScrollListener(this);
    scrollSync3 = new ThirdPairScrollListener(this);

    filterInfoText = (TextView)activity.findViewById(R.id.horizontalFilterInfo);
    speedInfoText = (TextView)activity.findViewById(R.id.horizontalSpeedInfo);
    sensitivityInfoText = (TextView)activity.findViewById(R.id.horizontalSensitivityInfo);

    // Both print-area views are hidden by hidePrintArea whenever the page changes.
    printAreaStart = (TextView)activity.findViewById(R.id.wr_select_print_area_start);
    printArea = activity.findViewById(R.id.wr_select_print_area);
  }

  /**
   * Loads one file without changing compareMode, using half the data scale of analyzeBinFiles and
   * the plain loadPages path. A missing or null path throws a checked Exception through
   * sneakyThrow, although the method declares none.
   */
  public final void analyzeBinFile(String filePath, float playSpeed, float baseOffset, boolean smooth, boolean filter, int filterMode, boolean bandPassFilter, Activity activity) {
    this.dataScale = 250;
    this.baselineEnabled = smooth;
    this.notchEnabled = filter;
    this.emgLevel = filterMode;
    this.bandPassEnabled = bandPassFilter;
    // Band-pass overrides the other filters. For example, smooth=true, filter=true, filterMode=2
    // with bandPassFilter=true ends up as false, false, 0, true.
    if (bandPassEnabled) {
      baselineEnabled = false;
      notchEnabled = false;
      emgLevel = 0;
    }
    // The loader is a shared singleton, so its filter flags must be set before loadPages for the
    // load to use them.
    dataLoader.setSmoothingEnabled(baselineEnabled);
    dataLoader.setFilterEnabled(notchEnabled);
    dataLoader.setFilterMode(emgLevel);
    dataLoader.setBandFilterEnabled(bandPassEnabled);

    boolean fileValid = filePath != null && (new File(filePath)).exists();
    if (!fileValid) {
      LogUtils.i("blb first bin file not found exception");
      throw sneakyThrow(new Exception("first bin file not found exception"));
    }

    if (filePath == null) {
      filePath = this.binPath;
    } else {
      this.binPath = filePath;
    }
    this.speed = playSpeed;
    if (this.speed <= 0) {
      this.speed = 25;
    }

    // The width is always recomputed from the display height divided by 250 and rounded. A height
    // of 1080 px gives 4.32, rounded to 4, and 2400 px gives 9.6, rounded to 10.
    this.gridWidth = -1;
    if (this.gridWidth <= 0) {
      DisplayMetrics dm = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
      this.gridWidth = Math.round(dm.heightPixels / 250.0f);
    }
    // Display heights under 125 px round to 0, so the width falls back to 10.
    if (gridWidth <= 0) {
      gridWidth = 10;
    }

    Log.i("blb", "small grid width:" + gridWidth);
    if (filePath != null) {
      // The segment list drives the choice of extremes function. A list of 75 entries uses
      // computeLeadExtremes, and a list of 76 entries uses computeDigestExtremes.
      effectivePoints = dataLoader.loadPages(filePath, this.speed, gridWidth);
      Log.i("blb", "-----mListEffectivePoint size:" + effectivePoints.size());
      if (effectivePoints.size() <= MAX_STANDARD_SEGMENTS) {
        pointsData = EcgPlaybackLoader.computeLeadExtremes(effectivePoints);
      } else {
        pointsData = EcgPlaybackLoader.computeDigestExtremes(effectivePoints);
      }
      // Stores the loader's raw end page index, read after the load. secondAmplitude takes the
      // largest lead range of this first record.
      sampleRate = dataLoader.getEndPageIndexRaw();
      secondAmplitude = EcgPlaybackLoader.maxLeadRange(pointsData);
    }

    // The offset is set last, so refreshViewState and the handlers it messages see the new value.
    this.offset = baseOffset;
    refreshViewState();
  }

  /**
   * Loads the first file with loadPagesTimed and, when compare is true, loads the compare file as
   * well. compareMode is switched only at the end, after both loads succeed. If either file is
   * missing, the method throws before compareMode or offset change.
   */
  public final void analyzeBinFiles(String firstPath, String secondPath, boolean compare, float speed, float offset, boolean smooth, boolean filter, int filterMode, boolean bandPassFilter, Activity activity) {
    AcceptAllResponseResult listener = new AcceptAllResponseResult(this);
    dataScale = 500;
    baselineEnabled = smooth;
    notchEnabled = filter;
    emgLevel = filterMode;
    bandPassEnabled = bandPassFilter;
    if (bandPassEnabled) {
      baselineEnabled = false;
      notchEnabled = false;
      emgLevel = 0;
    }
    dataLoader.setSmoothingEnabled(baselineEnabled);
    dataLoader.setFilterEnabled(notchEnabled);
    dataLoader.setFilterMode(emgLevel);
    dataLoader.setBandFilterEnabled(bandPassEnabled);

    boolean fileExists = firstPath != null && (new File(firstPath)).exists();
    if (!fileExists) {
      throw sneakyThrow(new Exception("first bin file not found exception"));
    }

    if (firstPath == null) {
      firstPath = binPath;
    } else {
      binPath = firstPath;
    }
    this.speed = speed;
    if (this.speed <= 0) {
      this.speed = 25;
    }

    this.gridWidth = -1;
    if (this.gridWidth <= 0) {
      DisplayMetrics dm = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
      this.gridWidth = Math.round(dm.heightPixels / 250.0f);
    }
    if (gridWidth <= 0) {
      gridWidth = 10;
    }

    Log.i("blb", "small grid width:" + gridWidth);
    if (firstPath != null) {
      effectivePoints = dataLoader.loadPagesTimed(firstPath, this.speed, gridWidth);
      Log.i("blb", "-----mListEffectivePoint size:" + effectivePoints.size());
      if (effectivePoints.size() <= MAX_STANDARD_SEGMENTS) {
        pointsData = EcgPlaybackLoader.computeLeadExtremes(effectivePoints);
      } else {
        pointsData = EcgPlaybackLoader.computeDigestExtremes(effectivePoints);
      }
      sampleRate = dataLoader.getEndPageIndexRaw();
      secondAmplitude = EcgPlaybackLoader.maxLeadRange(pointsData);
    }

    // The second path is checked only in compare mode. It is loaded after the first file, because
    // loadBinData reads column 2 of the pointsData just computed.
    if (compare) {
      boolean secondExists = secondPath != null && (new File(secondPath)).exists();
      if (!secondExists) {
        throw sneakyThrow(new Exception("second bin file not found exception"));
      }
      loadBinData(secondPath, this.speed);
    }

    this.offset = offset;
    // compareMode must be set before refreshViewState, which branches on it.
    this.compareMode = compare;
    refreshViewState();
  }

  /** The drawer's apply and the first layout pass: the same load as analyzeBinFiles. */
  public final void notifyChange(String firstPath, String secondPath, boolean compare, float speed, float offset, boolean smooth, boolean filter, int filterMode, boolean bandPassFilter, Activity activity) {
    // A missing file's exception passes straight through to the caller of this method.
    analyzeBinFiles(firstPath, secondPath, compare, speed, offset, smooth, filter, filterMode, bandPassFilter, activity);
  }

  /** Redraws the loaded records with the current views. */
  public final void refresh() {
    refreshViewState();
  }

  /** Switches between the 3x4 grid page and the limb-lead page. */
  public final void notifyClicked() {
    // From the grid page this goes to the limb page. From any other page, including the chest
    // page, it returns to the grid.
    if (layout341.getVisibility() == View.VISIBLE) {
      showPlaybackMode();
    } else {
      showIdleState();
    }
  }

  /**
   * Loads the compare record with loadPagesByMarks, using the gridWidth computed by the
   * first-record load. It also records its amplitude and end page index.
   */
  private void loadBinData(String filePath, float speed) {
    if (filePath == null) {
      filePath = firstBinPath;
    } else {
      firstBinPath = filePath;
    }
    // Callers pass this.speed, so the assignment keeps the speed already in use.
    this.speed = speed;

    if (filePath != null) {
      secondPoints = dataLoader.loadPagesByMarks(filePath, this.speed, gridWidth, channelList);
      // Same 75-segment threshold as the first record, applied to the compare record's own segment
      // count.
      if (secondPoints.size() <= MAX_STANDARD_SEGMENTS) {
        dataArray = EcgPlaybackLoader.computeLeadExtremes(secondPoints);
      } else {
        dataArray = EcgPlaybackLoader.computeDigestExtremes(secondPoints);
      }
      timeLength = dataLoader.getEndPageIndex();
      amplitude = EcgPlaybackLoader.maxLeadRange(dataArray);
      // First two columns from the second record, third column from the first record
      float[][] mergedData = new float[dataArray.length][3];
      // Each row index must exist in pointsData too. For example, a 12-row dataArray needs at
      // least 12 pointsData rows, which the 12x3 initial array or the first load supplies.
      for (int i = 0; i<mergedData.length; i++) {
        mergedData[i][0] = dataArray[i][0];
        mergedData[i][1] = dataArray[i][1];
        mergedData[i][2] = pointsData[i][2];
      }
      mergedPointsData = mergedData;
    }
  }

  /**
   * In compare mode, the second container copies whichever page of the first record is visible.
   * The checks run in the order 12-lead, limb, chest, grid, and the first match wins. If none is
   * visible, the container keeps its current state.
   */
  private void refreshViewState() {
    if (compareMode) {
      if (scroll12.getVisibility() == View.VISIBLE) {
        compareView2Container.setVisibility(View.VISIBLE);
        scroll12Second.setVisibility(View.VISIBLE);
        bg12Second.setVisibility(View.VISIBLE);
        secondScroll261.setVisibility(View.INVISIBLE);
        secondTop261Bg.setVisibility(View.INVISIBLE);
        secondScroll262.setVisibility(View.INVISIBLE);
        secondBottom262.setVisibility(View.INVISIBLE);
        layout341BgSecond.setVisibility(View.INVISIBLE);
        layout341Second.setVisibility(View.INVISIBLE);
      } else if (scroll261.getVisibility() == View.VISIBLE) {
        compareView2Container.setVisibility(View.VISIBLE);
        layout341Second.setVisibility(View.INVISIBLE);
        layout341BgSecond.setVisibility(View.INVISIBLE);
        scroll12Second.setVisibility(View.INVISIBLE);
        bg12Second.setVisibility(View.INVISIBLE);
        secondScroll261.setVisibility(View.VISIBLE);
        secondTop261Bg.setVisibility(View.VISIBLE);
        secondScroll262.setVisibility(View.INVISIBLE);
        secondBottom262.setVisibility(View.INVISIBLE);
      } else if (scroll262.getVisibility() == View.VISIBLE) {
        compareView2Container.setVisibility(View.VISIBLE);
        layout341Second.setVisibility(View.INVISIBLE);
        layout341BgSecond.setVisibility(View.INVISIBLE);
        scroll12Second.setVisibility(View.INVISIBLE);
        bg12Second.setVisibility(View.INVISIBLE);
        secondScroll261.setVisibility(View.INVISIBLE);
        secondTop261Bg.setVisibility(View.INVISIBLE);
        secondScroll262.setVisibility(View.VISIBLE);
        secondBottom262.setVisibility(View.VISIBLE);
      } else if (layout341.getVisibility() == View.VISIBLE) {
        compareView2Container.setVisibility(View.GONE);
      }

      // Compare mode sends messages 2, 5 and 7, while single mode sends 1, 4 and 7. Each is
      // handled after this method returns.
      stateHandler.sendEmptyMessage(2);
      filterHandler.sendEmptyMessage(5);
      refreshHandler.sendEmptyMessage(7);
      // The filter label is hidden in compare mode, and refreshBottomInfo skips rebuilding it
      // while it is not visible.
      filterInfoText.setVisibility(View.INVISIBLE);
    } else {
      compareView2Container.setVisibility(View.GONE);
      stateHandler.sendEmptyMessage(1);
      filterHandler.sendEmptyMessage(4);
      refreshHandler.sendEmptyMessage(7);
      filterInfoText.setVisibility(View.VISIBLE);
    }
    // This runs after the container visibility is settled, because refreshBackgrounds reads it.
    refreshBackgrounds();
  }

  @Override
  public final void onScrollChanged(LinkageHScrollView scrollView, int x, int y, int oldx, int oldy) {
    for (int i = 0; i<linkageCount; i++) {
      // Skipping the source view avoids calling scrollTo on the view that is already at that
      // position.
      if (linkageScrolls[i] != scrollView) {
        linkageScrolls[i].scrollTo(x, y);
      }
    }
  }

  private void hidePrintArea() {
    printAreaStart.setVisibility(View.GONE);
    printArea.setVisibility(View.GONE);
  }

  /**
   * For example, 20 gives the text 20mm/mv in red, and 10 gives plain 10mm/mv.
   */
  static CharSequence buildSensitivityText(int sensitivity) {
    StringBuilder builder = new StringBuilder("");
    builder.append(sensitivity);
    builder.append("mm/mv");
    SpannableStringBuilder spannable = new SpannableStringBuilder(builder);
    // A sensitivity other than 10 mm/mV is shown in red
    if (sensitivity != 10) {
      // The red span covers the whole text, from 0 to the full length.
      spannable.setSpan(new ForegroundColorSpan(-65536), 0, builder.length(), 17);
    }
    return spannable;
  }

  /**
   * Rebuilds the filter label only while it is visible, but always rebuilds the speed label. Text
   * size is gridWidth times 2.5 in pixels, so a width of 4 gives 10 px.
   */
  static void refreshBottomInfo(PlaybackViewController controller) {
    if (controller.filterInfoText.getVisibility() == View.VISIBLE) {
      // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is given in raw pixels.
      controller.filterInfoText.setTextSize(0, controller.gridWidth * 2.5F);
      TextView filterText = controller.filterInfoText;
      StringBuilder builder = new StringBuilder("");
      builder.append("\u5de5\u9891|");
      // Each start index marks where a value begins. For a disabled filter the end index marks the
      // end of OFF, so only the word OFF turns red.
      int notchStart = builder.length();
      int notchEnd;
      if (controller.notchEnabled) {
        builder.append("50Hz");
        // An end of 0 is never used, because the span for this filter is added only when it is
        // disabled.
        notchEnd = 0;
      } else {
        builder.append("OFF");
        notchEnd = builder.length();
      }
      builder.append(",\u57fa\u7ebf|");
      int baselineStart = builder.length();
      int baselineEnd;
      if (controller.baselineEnabled) {
        builder.append("0.5Hz");
        baselineEnd = 0;
      } else {
        builder.append("OFF");
        baselineEnd = builder.length();
      }
      builder.append(",\u808c\u7535|");
      int emgStart = builder.length();
      int emgEnd;
      if (controller.emgLevel == 0) {
        builder.append("OFF");
        emgEnd = builder.length();
      } else {
        // Levels other than 0, 1 and 2 append no value after the label, and no red span is added
        // for them.
        if (controller.emgLevel == 1) {
          builder.append("25Hz");
        } else if (controller.emgLevel == 2) {
          builder.append("35Hz");
        }
        emgEnd = 0;
      }
      builder.append(",\u5e26\u901a|");
      int bandPassStart = builder.length();
      int bandPassEnd;
      if (controller.bandPassEnabled) {
        builder.append("0.5-35Hz");
        bandPassEnd = 0;
      } else {
        builder.append("OFF");
        bandPassEnd = builder.length();
      }
      // Spans are applied after the whole string is built, because setSpan needs the final
      // character offsets.
      SpannableStringBuilder spannable = new SpannableStringBuilder(builder);
      // Disabled filters are shown in red
      if (!controller.notchEnabled) {
        spannable.setSpan(new ForegroundColorSpan(-65536), notchStart, notchEnd, 17);
      }
      if (!controller.baselineEnabled) {
        spannable.setSpan(new ForegroundColorSpan(-65536), baselineStart, baselineEnd, 17);
      }
      if (controller.emgLevel == 0) {
        spannable.setSpan(new ForegroundColorSpan(-65536), emgStart, emgEnd, 17);
      }
      if (!controller.bandPassEnabled) {
        spannable.setSpan(new ForegroundColorSpan(-65536), bandPassStart, bandPassEnd, 17);
      }
      filterText.setText(spannable);
    }
    // The speed label is updated even while the filter label is hidden, as in compare mode.
    controller.speedInfoText.setTextSize(0, controller.gridWidth * 2.5F);
    TextView speedText = controller.speedInfoText;
    float speed = controller.speed;
    StringBuilder speedBuilder = new StringBuilder("");
    // A float printed as 25.0 ends in 0, so the decimal is dropped and 25mm/s is shown. A speed of
    // 12.5 prints as 12.5mm/s.
    if (String.valueOf(speed).endsWith("0")) {
      speedBuilder.append((int) controller.speed + "mm/s");
    } else {
      speedBuilder.append(controller.speed + "mm/s");
    }
    SpannableStringBuilder speedSpannable = new SpannableStringBuilder(speedBuilder);
    // A speed other than 25 mm/s is shown in red
    if (speed != 25.0F) {
      speedSpannable.setSpan(new ForegroundColorSpan(-65536), 0, speedBuilder.length(), 17);
    }
    speedText.setText(speedSpannable);
    Log.i("blb", "refresh bottom filter text size speed:" + controller.speedInfoText.getTextSize() + ", content:" + controller.speedInfoText.getText());
  }

  // Throws a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, and erasure means the cast is never
    // checked at runtime. The original checked Exception therefore propagates, while the
    // RuntimeException return type lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
