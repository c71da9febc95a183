/*
 * Drives an electrocardiogram playback screen. It loads one recording, or two for comparison,
 * through PlayBackTools and keeps the points, lost-package lists and per-lead max/min arrays in
 * fields. Three Handlers read those fields when a message arrives and redraw the 12-lead strip,
 * the two six-lead pages (261/262) or the 341 grid. The show methods and page buttons change
 * visibility first, then post the matching message. initial must run after construction and before
 * anything else. The class also keeps scroll views in step, unpacks .kcf archives, checks the bin
 * MD5 against the XML digest and builds the filter, speed and sensitivity labels.
 */
package blb.HRBinData.main.start;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import blb.HRBinData.main.R;
import blb.HRBinData.main.algorithm.Point;
import blb.HRBinData.main.bean.EffectivePointData;
import blb.HRBinData.main.bean.HeartRateBin_DigestInfo;
import blb.HRBinData.main.bean.UserDigestInfo;
import blb.HRBinData.main.others.CompressUtils;
import blb.HRBinData.main.others.GlobalResource;
import blb.HRBinData.main.others.PlayBackTools;
import blb.HRBinData.main.others.SensitivityInfoCallBack;
import blb.HRBinData.main.views.Cardiograph12ViewStatic;
import blb.HRBinData.main.views.Cardiograph12ViewStaticBG;
import blb.HRBinData.main.views.Cardiograph261ViewStatic;
import blb.HRBinData.main.views.Cardiograph261ViewStaticBG;
import blb.HRBinData.main.views.Cardiograph262ViewStatic;
import blb.HRBinData.main.views.Cardiograph262ViewStaticBG;
import blb.HRBinData.main.views.Cardiograph341ViewStatic;
import blb.HRBinData.main.views.Cardiograph341ViewStaticBG;
import blb.HRBinData.main.views.LinkageHScrollView;
import blb.HRBinData.main.views.ScrollViewListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.lingala.zip4j.exception.ZipException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 事务管理类，负责协调处理各种事务。
 */
public class NotifyChange implements ScrollViewListener {

    /**
     * Returned unchanged by getPlaybackInformation; no other member of this class reads it.
     */
    private static final String PLAYBACK_VERSION = "0.3.1";
    /**
     * Message codes for the three Handlers. Codes 1-3 go to mHandler12, 4-6 to mHandler26 and 7-9
     * to mHandler341. Within each group the order is: first recording alone, both recordings,
     * second recording only. Only code 7 has a branch in mHandler341, so codes 8 and 9 posted
     * there would draw nothing.
     */
    private static final int HANDLER_341_SINGLE = 7;
    private static final int HANDLER_341_COMPARE = 8;
    private static final int HANDLER_341_SECOND = 9;
    private static final int HANDLER_12_SINGLE = 1;
    private static final int HANDLER_12_COMPARE = 2;
    private static final int HANDLER_12_SECOND = 3;
    private static final int HANDLER_26_SINGLE = 4;
    private static final int HANDLER_26_COMPARE = 5;
    private static final int HANDLER_26_SECOND = 6;

    /**
     * Size of both 341 linkage arrays. Indices 0-11 hold the twelve lead rows and index 12 holds
     * the selected, large view. onScrollChanged loops exactly this many times over
     * AllLinkageHSView.
     */
    private int ALL_VIEW = 13;


    /*------------------------时间轴副属性，辅助类--------------------------------*/
    private int[] mSecondAllLinkedID;
    /**
     * Second-recording copy of the 341 scroll views. initial341Second fills it in the same 13-slot
     * order as AllLinkageHSView and makes this class the listener of every entry.
     */
    private LinkageHScrollView[] mSecondLinkageHSView;
    /*时间轴组属性--*/
    private int[] AllLinkageId;
    /**
     * First-recording 341 scroll views. onScrollChanged scrolls every entry except the one that
     * moved, which keeps all 13 rows at one horizontal offset.
     */
    private LinkageHScrollView[] AllLinkageHSView;
    /**
     * 当前心电比较模式
     */
    private boolean mComparisonStatus;
    /*----------***********第二次心电属性********---------*/
    private String mSecondFilePath;
    /**
     * Set from PlayBackTools.getSecondScreenWidthParam right after the second file is read. It is
     * passed to every second-recording waveform and background view.
     */
    private float mSecondViewWidthParam;
    private float mSecondMaxDistance;

    /**
     * Stays null until get_AnalysisSecondDataFromSDCard has run. The compare and second-only
     * branches of the Handlers therefore need a prior load in comparison mode.
     */
    private List<EffectivePointData> mSecondListEffectivePoint;//坐标组
    /**
     * The same list instance goes into the second load and then to every second-recording waveform
     * view, so its contents are shared rather than copied per view.
     */
    private List<Integer> mSecondLostPackageIndex = new ArrayList<>();//段落组
    /*----------***********  公有属性    ********---------*/

    private float mUnit = 25f;//默认的速度
    /**
     * Replaced on every first load. A value of zero or less is derived from the screen height, and
     * 10 is used if that still gives zero. It also sets the label text size and, together with
     * mUnit, is the divisor in confirmPrintArea.
     */
    private float mSmallGridWidth = 10;//默认小格子的宽度

    /*----------***********第一次心电属性********---------*/
    private float[][] mSecondCard12MaxMinArrays;
    /**
     * Produced by setDealArray after a second load: columns 0 and 1 come from
     * mSecondCard12MaxMinArrays and column 2 from Card12MaxMinArrays. Only the HANDLER_12_COMPARE
     * branch draws the first recording with it.
     */
    private float[][] mResultOfDealFirstArray;//对第一个数组，不同的地方置成与第二次数组相同
    private List<EffectivePointData> mListEffectivePoint = new ArrayList<>();//坐标组
    /**
     * Passed by reference to the first load and to every first-recording waveform view, including
     * all twelve 341 lead views.
     */
    private List<Integer> mLostPackageIndex = new ArrayList<>();//段落组
    private String mFilePath;
    /**
     * One row per lead, twelve rows, three columns each. Column 2 is cast to int and handed to the
     * 341 lead view with the same index. This zero array is replaced on every first load by the
     * result of getOriginMaxMin12 or getMaxMin12.
     */
    private float[][] Card12MaxMinArrays = new float[12][3];
    /**
     * Set from PlayBackTools.getScreenWidthParam after the first load. The 12-lead, 261, 262 and
     * 341 views of the first recording all share it.
     */
    private float mViewWidthParam;
    /**
     * Computed by getMaxDistanceOfEachArray over Card12MaxMinArrays. The same value goes to all
     * twelve 341 lead views.
     */
    private float mMaxDistance;
    private View mLayout341;
    private View mLayout341BG;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticVSelected;
    private Cardiograph341ViewStatic Cardiograph341ViewStatic1;
    private Cardiograph341ViewStatic Cardiograph341ViewStatic2;
    private Cardiograph341ViewStatic Cardiograph341ViewStatic3;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticAVR;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticAVL;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticAVF;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticV1;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticV2;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticV3;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticV4;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticV5;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticV6;

    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticVBGSelected;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBG1;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBG2;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBG3;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBGAVR;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBGAVL;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBGAVF;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBGV1;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBGV2;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBGV3;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBGV4;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBGV5;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBGV6;

    private LayoutInflater mLayoutInflater;
    private View mRootView;
    private View mMainCardiographView;
    /**
     * Set only in get_AnalysisData_Notify, after both loads have succeeded. It stays zero until
     * then and is passed to every waveform and background view.
     */
    private float mCalibrationScale = 0;
/*--------------------------下面是针对12个导联的属性--------------------------*/
    private View mTop261BG;
    private View mBottom262BG;
    private LinkageHScrollView m261LinkageSHView;
    private LinkageHScrollView m262LinkageSHView;
    private Cardiograph12ViewStatic mCardiograph12View;
    private Cardiograph12ViewStaticBG mCardiograph12ViewStaticBG;
    private Cardiograph12ViewStaticBG mCardiograph12ViewBGSecond;//第二次的背景
    private int[] mControlViewID12;
    private LinkageHScrollView mLinkageHS12;
    /**
     * Built in initialLockViewListeners. lockViewAction(true) attaches it to both 12-lead scroll
     * views, and lockViewAction(false) replaces it with null.
     */
    private ScrollViewListener m12ViewLockListener;
    /**-----------下面是针对4个导联的属性--------------------*/
    private Cardiograph261ViewStatic cardiograph26ViewStatic1;
    private Cardiograph261ViewStaticBG cardiograph261ViewStaticBG;
    private Cardiograph262ViewStatic cardiograph26ViewStatic2;
    private Cardiograph262ViewStaticBG cardiograph262ViewStaticBG;
    /**-----------第一次4个导联的属性，辅助类-----------------*/
    private int[] mControlViewID261;
    private int[] mControlViewID262;
    /**第二次心电属性*/
    private View mSecondRootView;//第二次的根布局
    private Cardiograph12ViewStatic mCardiograph12ViewSecond;
    private int[] mControlViewID12Second;
    private LinkageHScrollView mLinkageHS12Second;
    /**-----------4个分导子属性，第二次的所有属性放在一起，方便理解和修改------------*/
    private View mLayout341Second;
    private View mLayout341BGSecond;

    private Cardiograph341ViewStatic mCardiograph341ViewStaticVSelectedSecond;
    private Cardiograph341ViewStatic mCardiograph341ViewStatic1Second;
    private Cardiograph341ViewStatic mCardiograph341ViewStatic2Second;
    private Cardiograph341ViewStatic mCardiograph341ViewStatic3Second;
    private Cardiograph341ViewStatic mCardiograph341ViewStaticAVRSecond;

    private Cardiograph341ViewStatic mCardiograph341ViewStaticAVLSecond;

    private Cardiograph341ViewStatic mCardiograph341ViewStaticAVFSecond;

    private Cardiograph341ViewStatic mCardiograph341ViewStaticV1Second;

    private Cardiograph341ViewStatic mCardiograph341ViewStaticV2Second;

    private Cardiograph341ViewStatic mCardiograph341ViewStaticV3Second;

    private Cardiograph341ViewStatic mCardiograph341ViewStaticV4Second;

    private Cardiograph341ViewStatic mCardiograph341ViewStaticV5Second;

    private Cardiograph341ViewStatic mCardiograph341ViewStaticV6Second;

    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticVBGSelectedSecond;

    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBG1Second;

    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBG2Second;

    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBG3Second;
    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBGAVRSecond;

    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBGAVLSecond;

    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBGAVFSecond;

    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBGV1Second;

    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBGV2Second;

    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBGV3Second;

    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBGV4Second;

    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBGV5Second;

    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBGV6Second;

    /*---第二次4个导联的属性,辅助类----*/
    private LinkageHScrollView m261LinkageSHViewSecond;
    private LinkageHScrollView m262LinkageSHViewSecond;
    private ScrollViewListener m261ViewLockListener;
    private ScrollViewListener m262ViewLockListener;
    private int[] mControlViewID261Second;
    private int[] mControlViewID262Second;
    private Cardiograph261ViewStatic mCardiograph26ViewStatic1Second;
    private Cardiograph262ViewStatic mCardiograph26ViewStatic2Second;
    private View mTop261BGSecond;
    private View mBottom262BGSecond;

    private Cardiograph261ViewStaticBG mCardiograph261ViewStaticBGSecond;
    private Cardiograph262ViewStaticBG mCardiograph262ViewStaticBGSecond;
    /**
     * mHandler12 runs on the Looper given to the constructor. mHandler26 and mHandler341 use the
     * no-argument Handler constructor, so they bind to the Looper of the thread that constructs
     * this object.
     */
    private Handler mHandler26;
    private Handler mHandler12;
    private Handler mHandler341;
    /**
     * Found in initialPropertiesOfSetPrintArea. startSetPrintArea shows them, and
     * cancelSetPrintArea and confirmPrintArea hide them again.
     */
    private View mPrintLineSignal;
    private TextView mPrintAreaTvNotice;

    private View mFirstRootView;
    private TextView mCurrentHeartRateViewTag;
    private TextView mPreviousHeartRateViewTag;
    private View mSplitLine;//分隔线

    private TextView mFilterTextInfo;
    private TextView mSpeedTextInfo;
    private TextView mSensitivityTextInfo;

    /**
     * Filter flags as last passed to get_AnalysisData_Notify, after the band-pass override;
     * getFilterText builds the label from them. mMuscleLineSwitch is 0 when off, and 1 or 2 select
     * the two values the label prints as 25Hz and 35Hz.
     */
    private boolean mBaseLineSwitch;
    private boolean mFreLineSwitch;
    private int mMuscleLineSwitch;
    private boolean mBandPassFilter;


    /**
     * Only creates the three Handlers. The view fields stay null until initial runs, so no message
     * may be handled before initial has completed.
     */
    public NotifyChange(Looper mLooper) {
        // Each branch pairs a waveform view's setDataSet12Leads with its background's
        // setBGWidth_Calibration. Both get the same width parameter and max/min array, and the
        // bottom labels are refreshed at the end of the branch.
        mHandler12 = new Handler(mLooper) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Single mode: first recording only, drawn against its own Card12MaxMinArrays with
                // series number 1.
                if (msg.what == HANDLER_12_SINGLE) {//单次显示
                    mCardiograph12View.setDataSet12Leads(mListEffectivePoint, mLostPackageIndex, mRootView, mViewWidthParam, Card12MaxMinArrays, mControlViewID12, 1, mUnit, mCalibrationScale, mSmallGridWidth);
                    Log.i("lyj", "-------------run tools to set data");
                    // The sensitivity callback is passed only while the 12-lead scroll view is
                    // visible, so a hidden page cannot overwrite the sensitivity label. Otherwise
                    // null is passed and the background draws without reporting.
                    mCardiograph12ViewStaticBG.setBGWidth_Calibration(mViewWidthParam, Card12MaxMinArrays, mUnit, mCalibrationScale, mLinkageHS12.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {//给视图设置背景的宽度
                        @Override
                        public void sensitivityInfoReady(int lead) {
                            mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                            mSensitivityTextInfo.setText(getSensitivityText(lead));
                        }
                    }:null,mSmallGridWidth);
                    refreshViewOfFilter_Speed();
                } else if (msg.what == HANDLER_12_COMPARE) {
                    // Compare mode draws the first recording with mResultOfDealFirstArray instead
                    // of Card12MaxMinArrays. Its columns 0 and 1 therefore equal the second
                    // recording's, while column 2 stays its own.
                    mCardiograph12View.setDataSet12Leads(mListEffectivePoint, mLostPackageIndex, mRootView, mViewWidthParam, mResultOfDealFirstArray, mControlViewID12, 1, mUnit, mCalibrationScale,mSmallGridWidth);
                    mCardiograph12ViewStaticBG.setBGWidth_Calibration(mViewWidthParam, mResultOfDealFirstArray, mUnit, mCalibrationScale, mLinkageHS12.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                        @Override
                        public void sensitivityInfoReady(int lead) {
                            mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                            mSensitivityTextInfo.setText(getSensitivityText(lead));
                        }
                    }:null,mSmallGridWidth);
                    // The second recording uses series number 2 and its own max/min array. Its
                    // background gets a null callback, so in this branch only the first
                    // recording's background sets the sensitivity label.
                    mCardiograph12ViewSecond.setDataSet12Leads(mSecondListEffectivePoint, mSecondLostPackageIndex, mRootView, mSecondViewWidthParam, mSecondCard12MaxMinArrays, mControlViewID12Second, 2, mUnit, mCalibrationScale,mSmallGridWidth);
                    mCardiograph12ViewBGSecond.setBGWidth_Calibration(mSecondViewWidthParam, mSecondCard12MaxMinArrays, mUnit, mCalibrationScale, null,mSmallGridWidth);//第二次的背景
                    Log.i("lyj", "width 12:" + mCardiograph12View.getLayoutParams().width + ", second 12 width:" + mCardiograph12ViewSecond.getLayoutParams().width + ", width 12 get:" + mCardiograph12View.getWidth());

                    refreshViewOfFilter_Speed();
                } else if (msg.what == HANDLER_12_SECOND) {
                    // Second-only branch. The second recording's points are drawn against the
                    // first recording's Card12MaxMinArrays, and the callback depends on whether
                    // the second 12-lead scroll view is visible.
                    mCardiograph12ViewSecond.setDataSet12Leads(mSecondListEffectivePoint, mSecondLostPackageIndex, mRootView, mSecondViewWidthParam, Card12MaxMinArrays, mControlViewID12Second, 2, mUnit, mCalibrationScale,mSmallGridWidth);
                    mCardiograph12ViewBGSecond.setBGWidth_Calibration(mSecondViewWidthParam, Card12MaxMinArrays, mUnit, mCalibrationScale, mLinkageHS12Second.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                        @Override
                        public void sensitivityInfoReady(int lead) {
                            mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                            mSensitivityTextInfo.setText(getSensitivityText(lead));
                        }
                    }:null,mSmallGridWidth);//第二次的背景
                    refreshViewOfFilter_Speed();
                }
            }
        };
        // Draws the two six-lead pages. Page 261 uses the six ids in mControlViewID261 and page
        // 262 the six in mControlViewID262. Both pages are drawn whichever is on screen;
        // visibility only decides which background receives the sensitivity callback.
        mHandler26 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HANDLER_26_SINGLE) {
                    Log.i("lyj", "------handler 26 single");
                    cardiograph26ViewStatic1.setDataSet12Leads(mListEffectivePoint, mLostPackageIndex, mRootView, mViewWidthParam, Card12MaxMinArrays, mControlViewID261, 1, mUnit, mCalibrationScale,mSmallGridWidth);
                    cardiograph261ViewStaticBG.setBGWidth_Calibration(mViewWidthParam, Card12MaxMinArrays, mUnit, mCalibrationScale, m261LinkageSHView.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                        @Override
                        public void sensitivityInfoReady(int lead) {
                            mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                            mSensitivityTextInfo.setText(getSensitivityText(lead));
                            Log.i("blb", "-----------handler261 BG's text ready");
                        }
                    } : null,mSmallGridWidth);
                    cardiograph26ViewStatic2.setDataSet12Leads(mListEffectivePoint, mLostPackageIndex, mRootView, mViewWidthParam, Card12MaxMinArrays, mControlViewID262, 1, mUnit, mCalibrationScale,mSmallGridWidth);
                    cardiograph262ViewStaticBG.setBGWidth_Calibration(mViewWidthParam, Card12MaxMinArrays, mUnit, mCalibrationScale, m262LinkageSHView.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                        @Override
                        public void sensitivityInfoReady(int lead) {
                            mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                            mSensitivityTextInfo.setText(getSensitivityText(lead));
                            Log.i("blb", "-----------handler262 BG's text ready");
                        }
                    } : null,mSmallGridWidth);
                } else if (msg.what == HANDLER_26_COMPARE) {
                    Log.i("lyj", "-------handler 26 compare");
                    // The first recording is drawn exactly as in the single branch, with
                    // Card12MaxMinArrays rather than the merged array that the 12-lead compare
                    // branch uses.
                    cardiograph26ViewStatic1.setDataSet12Leads(mListEffectivePoint, mLostPackageIndex, mRootView, mViewWidthParam, Card12MaxMinArrays, mControlViewID261, 1, mUnit, mCalibrationScale,mSmallGridWidth);
                    cardiograph261ViewStaticBG.setBGWidth_Calibration(mViewWidthParam, Card12MaxMinArrays, mUnit, mCalibrationScale, m261LinkageSHView.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                        @Override
                        public void sensitivityInfoReady(int lead) {
                            mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                            mSensitivityTextInfo.setText(getSensitivityText(lead));
                            Log.i("blb", "-----------handler261 BG's text ready");
                        }
                    } : null,mSmallGridWidth);
                    cardiograph26ViewStatic2.setDataSet12Leads(mListEffectivePoint, mLostPackageIndex, mRootView, mViewWidthParam, Card12MaxMinArrays, mControlViewID262, 1, mUnit, mCalibrationScale,mSmallGridWidth);
                    cardiograph262ViewStaticBG.setBGWidth_Calibration(mViewWidthParam, Card12MaxMinArrays, mUnit, mCalibrationScale, m262LinkageSHView.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                        @Override
                        public void sensitivityInfoReady(int lead) {
                            mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                            mSensitivityTextInfo.setText(getSensitivityText(lead));
                            Log.i("blb", "-----------handler262 BG's text ready");
                        }
                    } : null,mSmallGridWidth);
                    // The second recording's pages get null callbacks here, so the sensitivity
                    // label follows the first recording only.
                    mCardiograph26ViewStatic1Second.setDataSet12Leads(mSecondListEffectivePoint, mSecondLostPackageIndex, mRootView, mSecondViewWidthParam, mSecondCard12MaxMinArrays, mControlViewID261Second, 2, mUnit, mCalibrationScale,mSmallGridWidth);
                    mCardiograph261ViewStaticBGSecond.setBGWidth_Calibration(mSecondViewWidthParam, mSecondCard12MaxMinArrays, mUnit, mCalibrationScale, null,mSmallGridWidth);
                    mCardiograph26ViewStatic2Second.setDataSet12Leads(mSecondListEffectivePoint, mSecondLostPackageIndex, mRootView, mSecondViewWidthParam, mSecondCard12MaxMinArrays, mControlViewID262Second, 2, mUnit, mCalibrationScale,mSmallGridWidth);
                    mCardiograph262ViewStaticBGSecond.setBGWidth_Calibration(mSecondViewWidthParam, mSecondCard12MaxMinArrays, mUnit, mCalibrationScale, null,mSmallGridWidth);
                } else if (msg.what == HANDLER_26_SECOND) {
                    Log.i("lyj", "-----second points size:" + mSecondListEffectivePoint.size() + ", widthparam:" + mSecondViewWidthParam);
                    // Second-only branch. Callbacks depend on the second recording's own 261 and
                    // 262 scroll views being visible.
                    mCardiograph26ViewStatic1Second.setDataSet12Leads(mSecondListEffectivePoint, mSecondLostPackageIndex, mRootView, mSecondViewWidthParam, mSecondCard12MaxMinArrays, mControlViewID261Second, 2, mUnit, mCalibrationScale,mSmallGridWidth);
                    mCardiograph261ViewStaticBGSecond.setBGWidth_Calibration(mSecondViewWidthParam, mSecondCard12MaxMinArrays, mUnit, mCalibrationScale, m261LinkageSHViewSecond.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                        @Override
                        public void sensitivityInfoReady(int lead) {
                            mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                            mSensitivityTextInfo.setText(getSensitivityText(lead));
                        }
                    } : null,mSmallGridWidth);
                    mCardiograph26ViewStatic2Second.setDataSet12Leads(mSecondListEffectivePoint, mSecondLostPackageIndex, mRootView, mSecondViewWidthParam, mSecondCard12MaxMinArrays, mControlViewID262Second, 2, mUnit, mCalibrationScale,mSmallGridWidth);
                    mCardiograph262ViewStaticBGSecond.setBGWidth_Calibration(mSecondViewWidthParam, mSecondCard12MaxMinArrays, mUnit, mCalibrationScale, m262LinkageSHViewSecond.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                        @Override
                        public void sensitivityInfoReady(int lead) {
                            mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                            mSensitivityTextInfo.setText(getSensitivityText(lead));
                        }
                    } : null,mSmallGridWidth);
                }
                // Runs after every message, including codes that match no branch. mHandler12, by
                // contrast, refreshes only inside its three branches.
                refreshViewOfFilter_Speed();
            }
        };
        // Only HANDLER_341_SINGLE has a branch here. The 341 grid draws the first recording only,
        // which matches show341CardView hiding the second root view.
        mHandler341 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HANDLER_341_SINGLE) {
                    // Twelve fresh lists are built for each message, so repeated messages do not
                    // pile up points from earlier draws.
                    List<Point> oneGuideData = new ArrayList<>();
                    List<Point> twoGuideData = new ArrayList<>();
                    List<Point> threeGuideData = new ArrayList<>();
                    List<Point> avrData = new ArrayList<>();
                    List<Point> avlData = new ArrayList<>();
                    List<Point> avfData = new ArrayList<>();
                    List<Point> v1GuideData = new ArrayList<>();
                    List<Point> v2GuideData = new ArrayList<>();
                    List<Point> v3GuideData = new ArrayList<>();
                    List<Point> v4GuideData = new ArrayList<>();
                    List<Point> v5GuideData = new ArrayList<>();
                    List<Point> v6GuideData = new ArrayList<>();
                    // Concatenates each lead's points from every EffectivePointData in list order.
                    // With three entries of 250 points per lead, each list ends with 750 points.
                    // An empty mListEffectivePoint yields twelve empty lists, which are still
                    // passed to the views.
                    for (int i = 0; i < mListEffectivePoint.size(); i++) {
                        EffectivePointData oldOne = mListEffectivePoint.get(i);
                        oneGuideData.addAll(oldOne.getOneGuideData());
                        twoGuideData.addAll(oldOne.getTwoGuideData());
                        threeGuideData.addAll(oldOne.getThreeGuideData());
                        avrData.addAll(oldOne.getAVRGuideData());
                        avlData.addAll(oldOne.getAVLGuideData());
                        avfData.addAll(oldOne.getAVFGuideData());
                        v1GuideData.addAll(oldOne.getV1GuideData());
                        v2GuideData.addAll(oldOne.getV2GuideData());
                        v3GuideData.addAll(oldOne.getV3GuideData());
                        v4GuideData.addAll(oldOne.getV4GuideData());
                        v5GuideData.addAll(oldOne.getV5GuideData());
                        v6GuideData.addAll(oldOne.getV6GuideData());
                    }

                    // Each lead view gets its lead index (0-11), the shared mMaxDistance, the ids
                    // of the selected view and selected background plus its own background id, and
                    // column 2 of its row cast to int. Only this first lead view gets the
                    // sensitivity callback, and only while mLayout341 is visible.
                    Cardiograph341ViewStatic1.setDataSet12Leads(oneGuideData, mLostPackageIndex, 0, mMaxDistance, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view3411BG, mRootView, mViewWidthParam, mUnit, (int) Card12MaxMinArrays[0][2], mCalibrationScale,
                            mLayout341.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                                @Override
                                public void sensitivityInfoReady(int lead) {
                                    mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                                    mSensitivityTextInfo.setText(getSensitivityText(lead));
                                    Log.i("blb", "341 view sensitivity");
                                }
                            } : null,mSmallGridWidth);
                    // The remaining leads pass null as callback. The index argument and the
                    // Card12MaxMinArrays row must stay equal, so reordering these calls means
                    // changing both together.
                    Cardiograph341ViewStatic2.setDataSet12Leads(twoGuideData, mLostPackageIndex, 1, mMaxDistance, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view3412BG, mRootView, mViewWidthParam, mUnit, (int) Card12MaxMinArrays[1][2], mCalibrationScale, null,mSmallGridWidth);
                    Cardiograph341ViewStatic3.setDataSet12Leads(threeGuideData, mLostPackageIndex, 2, mMaxDistance, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view3413BG, mRootView, mViewWidthParam, mUnit, (int) Card12MaxMinArrays[2][2], mCalibrationScale, null,mSmallGridWidth);
                    Cardiograph341ViewStaticAVR.setDataSet12Leads(avrData, mLostPackageIndex, 3, mMaxDistance, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341AVRBG, mRootView, mViewWidthParam, mUnit, (int) Card12MaxMinArrays[3][2], mCalibrationScale, null,mSmallGridWidth);
                    Cardiograph341ViewStaticAVL.setDataSet12Leads(avlData, mLostPackageIndex, 4, mMaxDistance, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341AVLBG, mRootView, mViewWidthParam, mUnit, (int) Card12MaxMinArrays[4][2], mCalibrationScale, null,mSmallGridWidth);
                    Cardiograph341ViewStaticAVF.setDataSet12Leads(avfData, mLostPackageIndex, 5, mMaxDistance, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341AVFBG, mRootView, mViewWidthParam, mUnit, (int) Card12MaxMinArrays[5][2], mCalibrationScale, null,mSmallGridWidth);
                    Cardiograph341ViewStaticV1.setDataSet12Leads(v1GuideData, mLostPackageIndex, 6, mMaxDistance, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341V1BG, mRootView, mViewWidthParam, mUnit, (int) Card12MaxMinArrays[6][2], mCalibrationScale, null,mSmallGridWidth);
                    Cardiograph341ViewStaticV2.setDataSet12Leads(v2GuideData, mLostPackageIndex, 7, mMaxDistance, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341V2BG, mRootView, mViewWidthParam, mUnit, (int) Card12MaxMinArrays[7][2], mCalibrationScale, null,mSmallGridWidth);
                    Cardiograph341ViewStaticV3.setDataSet12Leads(v3GuideData, mLostPackageIndex, 8, mMaxDistance, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341V3BG, mRootView, mViewWidthParam, mUnit, (int) Card12MaxMinArrays[8][2], mCalibrationScale, null,mSmallGridWidth);
                    Cardiograph341ViewStaticV4.setDataSet12Leads(v4GuideData, mLostPackageIndex, 9, mMaxDistance, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341V4BG, mRootView, mViewWidthParam, mUnit, (int) Card12MaxMinArrays[9][2], mCalibrationScale, null,mSmallGridWidth);
                    Cardiograph341ViewStaticV5.setDataSet12Leads(v5GuideData, mLostPackageIndex, 10, mMaxDistance, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341V5BG, mRootView, mViewWidthParam, mUnit, (int) Card12MaxMinArrays[10][2], mCalibrationScale, null,mSmallGridWidth);
                    Cardiograph341ViewStaticV6.setDataSet12Leads(v6GuideData, mLostPackageIndex, 11, mMaxDistance, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341V6BG, mRootView, mViewWidthParam, mUnit, (int) Card12MaxMinArrays[11][2], mCalibrationScale, null,mSmallGridWidth);
                    refreshViewOfFilter_Speed();
                }
            }
        };
    }

    /**
     * 设置黑色分隔线框 和 背景
     */
    private void setSplitViewBG() {
        // Frames and both heart-rate tags appear only when comparison is on and the second root
        // view is visible. In every other case the backgrounds are cleared with resource 0, and
        // the split line and tags are set to GONE so they take no layout space.
        if (mComparisonStatus && mSecondRootView.getVisibility() == View.VISIBLE) {
            mCardiograph12ViewStaticBG.setBackgroundResource(R.drawable.blb_customview341bg);
            mCardiograph12ViewBGSecond.setBackgroundResource(R.drawable.blb_customview341bg);
            cardiograph261ViewStaticBG.setBackgroundResource(R.drawable.blb_customview341bg);
            cardiograph262ViewStaticBG.setBackgroundResource(R.drawable.blb_customview341bg);
            mCardiograph261ViewStaticBGSecond.setBackgroundResource(R.drawable.blb_customview341bg);
            mCardiograph262ViewStaticBGSecond.setBackgroundResource(R.drawable.blb_customview341bg);
            mSplitLine.setVisibility(View.VISIBLE);
            mCurrentHeartRateViewTag.setVisibility(View.VISIBLE);
            mPreviousHeartRateViewTag.setVisibility(View.VISIBLE);
        } else {
            mCardiograph12ViewStaticBG.setBackgroundResource(0);
            mCardiograph12ViewBGSecond.setBackgroundResource(0);
            cardiograph261ViewStaticBG.setBackgroundResource(0);
            cardiograph262ViewStaticBG.setBackgroundResource(0);
            mCardiograph261ViewStaticBGSecond.setBackgroundResource(0);
            mCardiograph262ViewStaticBGSecond.setBackgroundResource(0);
            mSplitLine.setVisibility(View.GONE);
            mCurrentHeartRateViewTag.setVisibility(View.GONE);
            mPreviousHeartRateViewTag.setVisibility(View.GONE);
        }
    }

    /**
     * 控制比较模式的所有时间轴的锁定于联动
     *
     * @param isLock
     */
    public void lockViewAction(boolean isLock) {
        // Does nothing while the second root view is not visible. Locking gives each first/second
        // pair (12, 261, 262) one shared listener, so a scroll on either side reaches the same
        // clamp-and-copy code. Unlocking sets null on all six.
        if (isLock) {
            if (mSecondRootView.getVisibility() == View.VISIBLE) {
                mLinkageHS12.setOnScrollViewListener(m12ViewLockListener);
                mLinkageHS12Second.setOnScrollViewListener(m12ViewLockListener);//12个导联，对第二次锁定
                m261LinkageSHView.setOnScrollViewListener(m261ViewLockListener);
                m261LinkageSHViewSecond.setOnScrollViewListener(m261ViewLockListener);
                m262LinkageSHView.setOnScrollViewListener(m262ViewLockListener);
                m262LinkageSHViewSecond.setOnScrollViewListener(m262ViewLockListener);
            }
        } else {
            if (mSecondRootView.getVisibility() == View.VISIBLE) {//第二个view也要取消监听锁
                mLinkageHS12.setOnScrollViewListener(null);
                mLinkageHS12Second.setOnScrollViewListener(null);
                m261LinkageSHView.setOnScrollViewListener(null);
                m261LinkageSHViewSecond.setOnScrollViewListener(null);
                m262LinkageSHView.setOnScrollViewListener(null);
                m262LinkageSHViewSecond.setOnScrollViewListener(null);
            }
        }
    }

    /**
     * 切换到26导联视图显示
     */
    public void show26CardView() {
        // Shows the first recording's page 261 with its background and hides its 12-lead, 262 and
        // 341 views.
        mLayout341.setVisibility(View.INVISIBLE);
        mLayout341BG.setVisibility(View.INVISIBLE);

        mLinkageHS12.setVisibility(View.INVISIBLE);
        mCardiograph12ViewStaticBG.setVisibility(View.INVISIBLE);
        m261LinkageSHView.setVisibility(View.VISIBLE);
        mTop261BG.setVisibility(View.VISIBLE);
        m262LinkageSHView.setVisibility(View.INVISIBLE);
        mBottom262BG.setVisibility(View.INVISIBLE);
        // The comparison flag can bring back a second root view that show341CardView had set to
        // GONE.
        if (mComparisonStatus) {
            mSecondRootView.setVisibility(View.VISIBLE);
        }
        // The second recording mirrors the first: page 261 is shown and every other view is
        // hidden.
        if (mSecondRootView.getVisibility() == View.VISIBLE) {//----第二次处理
            mLayout341Second.setVisibility(View.INVISIBLE);
            mLayout341BGSecond.setVisibility(View.INVISIBLE);

            mLinkageHS12Second.setVisibility(View.INVISIBLE);
            mCardiograph12ViewBGSecond.setVisibility(View.INVISIBLE);
            m261LinkageSHViewSecond.setVisibility(View.VISIBLE);
            mTop261BGSecond.setVisibility(View.VISIBLE);
            m262LinkageSHViewSecond.setVisibility(View.INVISIBLE);
            mBottom262BGSecond.setVisibility(View.INVISIBLE);
        }
        // VISIBLE posts the compare message and GONE the single one. If the second root is
        // INVISIBLE, neither message is posted.
        if (mSecondRootView.getVisibility() == View.VISIBLE) {
            mHandler26.sendEmptyMessage(HANDLER_26_COMPARE);
        } else if (mSecondRootView.getVisibility() == View.GONE) {
            mHandler26.sendEmptyMessage(HANDLER_26_SINGLE);
        }
        // Leaving the 12-lead page hides the print-area marker; startSetPrintArea only offers it
        // on the 12-lead view.
        cancelSetPrintArea();
        setSplitViewBG();
    }

    /**
     * 切换到341导联视图显示。
     */
    public void show341CardView() {
        // The second root is set to GONE first, so setSplitViewBG below takes its no-comparison
        // branch and clears the frames and tags even while comparison is on.
        mSecondRootView.setVisibility(View.GONE);
        mLayout341.setVisibility(View.VISIBLE);
        mLayout341BG.setVisibility(View.VISIBLE);

        mLinkageHS12.setVisibility(View.INVISIBLE);
        mCardiograph12ViewStaticBG.setVisibility(View.INVISIBLE);
        m261LinkageSHView.setVisibility(View.INVISIBLE);
        mTop261BG.setVisibility(View.INVISIBLE);
        m262LinkageSHView.setVisibility(View.INVISIBLE);
        mBottom262BG.setVisibility(View.INVISIBLE);
        // The 341 message is posted after the visibility changes, so the sensitivity callback test
        // inside the Handler sees mLayout341 as VISIBLE.
        mHandler341.sendEmptyMessage(HANDLER_341_SINGLE);
        cancelSetPrintArea();
        setSplitViewBG();
    }

    /**
     * 切换到12导联视图显示。
     */
    public void show12CardView() {
        // Shows the first recording's 12-lead strip and background and hides its 261, 262 and 341
        // views.
        mLinkageHS12.setVisibility(View.VISIBLE);
        mCardiograph12ViewStaticBG.setVisibility(View.VISIBLE);
        m261LinkageSHView.setVisibility(View.INVISIBLE);
        mTop261BG.setVisibility(View.INVISIBLE);
        m262LinkageSHView.setVisibility(View.INVISIBLE);
        mBottom262BG.setVisibility(View.INVISIBLE);
        mLayout341BG.setVisibility(View.INVISIBLE);
        mLayout341.setVisibility(View.INVISIBLE);
        if (mComparisonStatus) {
            mSecondRootView.setVisibility(View.VISIBLE);
        }
        if (mSecondRootView.getVisibility() == View.VISIBLE) {//第二次的处理
            mLinkageHS12Second.setVisibility(View.VISIBLE);
            mCardiograph12ViewBGSecond.setVisibility(View.VISIBLE);
            m261LinkageSHViewSecond.setVisibility(View.INVISIBLE);
            mTop261BGSecond.setVisibility(View.INVISIBLE);
            m262LinkageSHViewSecond.setVisibility(View.INVISIBLE);
            mBottom262BGSecond.setVisibility(View.INVISIBLE);
            mLayout341BGSecond.setVisibility(View.INVISIBLE);
            mLayout341Second.setVisibility(View.INVISIBLE);
        }
        // Same VISIBLE/GONE choice as in show26CardView, using the 12-lead message codes.
        if (mSecondRootView.getVisibility() == View.VISIBLE) {
            mHandler12.sendEmptyMessage(HANDLER_12_COMPARE);
        } else if (mSecondRootView.getVisibility() == View.GONE) {
            mHandler12.sendEmptyMessage(HANDLER_12_SINGLE);
        }
        setSplitViewBG();
    }

    /**
     * 构造时先调用这个初始化。
     *
     * @param mContext
     */
    public void initial(Activity mContext, int mRootViewId, int mMainCardiographViewId) {
        // Must run before any other public method. It sets mPlaybackTools and every view field
        // that the Handlers, listeners, show methods and print-area methods dereference.
        mPlaybackTools = PlayBackTools.getInstance();
        mRootView = (View) mContext.findViewById(mRootViewId);

        mLayoutInflater = LayoutInflater.from(mContext);//布局填充器
        mMainCardiographView = (View) mContext.findViewById(mMainCardiographViewId);//中心心电view
        // Each inflate attaches its layout to the given parent before the next lookup.
        // compareView1 and compareView2 are searched for only after blb_comare_two has been added,
        // and each playback layout only after its parent has been found.
        mLayoutInflater.inflate(R.layout.blb_comare_two, (ViewGroup) mMainCardiographView, true);
        mFirstRootView = (View) mContext.findViewById(R.id.compareView1);
        mLayoutInflater.inflate(R.layout.blb_playback_total, (ViewGroup) mFirstRootView, true);
        mSecondRootView = (View) mContext.findViewById(R.id.compareView2);
        mLayoutInflater.inflate(R.layout.blb_playback_total_second, (ViewGroup) mSecondRootView, true);
        mSplitLine = mContext.findViewById(R.id.spitLine);
        mCurrentHeartRateViewTag = (TextView) mContext.findViewById(R.id.heartRateFlagCurrent);
        mPreviousHeartRateViewTag = (TextView) mContext.findViewById(R.id.heartRateFlagPrevious);
        // The first recording's lookups run before the second's. initial26ViewId also sets the
        // page-button listeners, whose bodies read fields from the other initial calls when
        // clicked, not when set.
        initial12ViewId(mContext);
        initial341ViewId(mContext);
        initial26ViewId(mContext);
        //***************第二次的初始化*******************//
        initial12Second(mContext);
        initial341Second(mContext);
        initial26Second(mContext);
        // Creates the three pairwise lock listeners; they are only attached later, by
        // lockViewAction(true).
        initialLockViewListeners();
        initialBottomInfoTextView(mContext);
        initialPropertiesOfSetPrintArea(mContext);
        // GlobalResource.clearSource is called last, after every view has been found.
        GlobalResource.clearSource();
    }

    private void initialBottomInfoTextView(Activity mContext) {
        // Bottom labels. refreshViewOfFilter_Speed and the sensitivity callbacks write them, and
        // setStyleOfColor colors them.
        mFilterTextInfo = (TextView) mContext.findViewById(R.id.horizontalFilterInfo);
        mSpeedTextInfo = (TextView) mContext.findViewById(R.id.horizontalSpeedInfo);
        mSensitivityTextInfo = (TextView) mContext.findViewById(R.id.horizontalSensitivityInfo);
    }

    private void initialLockViewListeners() {
        // Each lock listener serves one pair of scroll views. It takes each view's scroll range
        // (child measured width minus own measured width) and keeps the smaller. It then either
        // pins both views to that limit or copies the new offset to the partner.
        m12ViewLockListener = new ScrollViewListener() {
            @Override
            public void onScrollChanged(LinkageHScrollView scrollView, int newX, int newY, int oldX, int oldY) {
                if (scrollView == mLinkageHS12) {//第一个
                    // Example: a 3000 px child in a 1000 px view gives 2000, and a 2500 px child
                    // in 1000 px gives 1500, so the limit is 1500. Scrolling the first view to
                    // 1800 puts both at 1500; scrolling it to 900 moves the second to 900.
                    int scrollX = mLinkageHS12.getChildAt(0).getMeasuredWidth() - mLinkageHS12.getMeasuredWidth();
                    int scrollX2 = mLinkageHS12Second.getChildAt(0).getMeasuredWidth() - mLinkageHS12Second.getMeasuredWidth();
                    if (scrollX > scrollX2) {//取较小值
                        scrollX = scrollX2;
                    }
                    // The view that was scrolled is also reset once it passes the shorter range,
                    // so the two recordings never rest at different offsets.
                    if (newX > scrollX) {
                        mLinkageHS12.scrollTo(scrollX, newY);//>的最大值
                        mLinkageHS12Second.scrollTo(scrollX, newY);
                    } else {
                        mLinkageHS12Second.scrollTo(newX, newY);//同步到另一个
                    }
                } else if (scrollView == mLinkageHS12Second) {
                    // Same computation with the roles swapped, for a scroll that starts on the
                    // second recording's view.
                    int scrollX = mLinkageHS12.getChildAt(0).getMeasuredWidth() - mLinkageHS12.getMeasuredWidth();
                    int scrollX2 = mLinkageHS12Second.getChildAt(0).getMeasuredWidth() - mLinkageHS12Second.getMeasuredWidth();
                    if (scrollX > scrollX2) {//取较小值
                        scrollX = scrollX2;
                    }
                    if (newX > scrollX) {
                        mLinkageHS12Second.scrollTo(scrollX, newY);
                        mLinkageHS12.scrollTo(scrollX, newY);
                    } else {
                        mLinkageHS12.scrollTo(newX, newY);//同步到另一个
                    }
                }
            }
        };
        // Same clamp-and-copy rule as m12ViewLockListener, applied to the page-261 pair.
        m261ViewLockListener = new ScrollViewListener() {//锁定26联动2个view
            @Override
            public void onScrollChanged(LinkageHScrollView scrollView, int newX, int newY, int oldX, int oldY) {
                if (scrollView == m261LinkageSHView) {
                    int scrollX = m261LinkageSHView.getChildAt(0).getMeasuredWidth() - m261LinkageSHView.getMeasuredWidth();
                    int scrollX2 = m261LinkageSHViewSecond.getChildAt(0).getMeasuredWidth() - m261LinkageSHViewSecond.getMeasuredWidth();
                    if (scrollX2 < scrollX) {
                        scrollX = scrollX2;
                    }
                    if (newX > scrollX) {
                        m261LinkageSHView.scrollTo(scrollX, newY);
                        m261LinkageSHViewSecond.scrollTo(scrollX, newY);
                    } else {
                        m261LinkageSHViewSecond.scrollTo(newX, newY);
                    }
                } else if (scrollView == m261LinkageSHViewSecond) {
                    int scrollX = m261LinkageSHView.getChildAt(0).getMeasuredWidth() - m261LinkageSHView.getMeasuredWidth();
                    int scrollX2 = m261LinkageSHViewSecond.getChildAt(0).getMeasuredWidth() - m261LinkageSHViewSecond.getMeasuredWidth();
                    if (scrollX2 < scrollX) {
                        scrollX = scrollX2;
                    }
                    if (newX > scrollX) {
                        m261LinkageSHViewSecond.scrollTo(scrollX, newY);
                        m261LinkageSHView.scrollTo(scrollX, newY);
                    } else {
                        m261LinkageSHView.scrollTo(newX, newY);
                    }
                }
            }
        };
        // Same rule again, applied to the page-262 pair.
        m262ViewLockListener = new ScrollViewListener() {//锁定26联动2个view
            @Override
            public void onScrollChanged(LinkageHScrollView scrollView, int newX, int newY, int oldX, int oldY) {
                if (scrollView == m262LinkageSHView) {
                    int scrollX = m262LinkageSHView.getChildAt(0).getMeasuredWidth() - m262LinkageSHView.getMeasuredWidth();
                    int scrollX2 = m262LinkageSHViewSecond.getChildAt(0).getMeasuredWidth() - m262LinkageSHViewSecond.getMeasuredWidth();
                    if (scrollX2 < scrollX) {
                        scrollX = scrollX2;
                    }
                    if (newX > scrollX) {
                        m262LinkageSHView.scrollTo(scrollX, newY);
                        m262LinkageSHViewSecond.scrollTo(scrollX, newY);
                    } else {
                        m262LinkageSHViewSecond.scrollTo(newX, newY);
                    }
                } else if (scrollView == m262LinkageSHViewSecond) {
                    int scrollX = m262LinkageSHView.getChildAt(0).getMeasuredWidth() - m262LinkageSHView.getMeasuredWidth();
                    int scrollX2 = m262LinkageSHViewSecond.getChildAt(0).getMeasuredWidth() - m262LinkageSHViewSecond.getMeasuredWidth();
                    if (scrollX2 < scrollX) {
                        scrollX = scrollX2;
                    }
                    if (newX > scrollX) {
                        m262LinkageSHViewSecond.scrollTo(scrollX, newY);
                        m262LinkageSHView.scrollTo(scrollX, newY);
                    } else {
                        m262LinkageSHView.scrollTo(newX, newY);
                    }
                }
            }
        };

    }

    /**
     * 初始化第二次的26导联
     *
     * @param mContext
     */
    private void initial26Second(Activity mContext) {
        // Finds the second recording's two six-lead pages together with their backgrounds, page
        // frames and scroll views.
        mCardiograph26ViewStatic1Second = (Cardiograph261ViewStatic) mContext.findViewById(R.id.playback261ViewStaticSecond);
        mCardiograph261ViewStaticBGSecond = (Cardiograph261ViewStaticBG) mContext.findViewById(R.id.card261BGSecond);
        mTop261BGSecond = mContext.findViewById(R.id.top261BGSecond);
        // Six control ids per page, in the same slot order as the first recording's arrays, so one
        // index refers to the matching row in both recordings.
        mControlViewID261Second = new int[6];
        mControlViewID261Second[0] = R.id.extraControlView126Second;
        mControlViewID261Second[1] = R.id.extraControlView226Second;
        mControlViewID261Second[2] = R.id.extraControlView326Second;
        mControlViewID261Second[3] = R.id.extraControlViewavr26Second;
        mControlViewID261Second[4] = R.id.extraControlViewavl26Second;
        mControlViewID261Second[5] = R.id.extraControlViewavf26Second;
        m261LinkageSHViewSecond = (LinkageHScrollView) mContext.findViewById(R.id.xScrollView261Second);

        mCardiograph26ViewStatic2Second = (Cardiograph262ViewStatic) mContext.findViewById(R.id.playback262ViewStaticSecond);
        mCardiograph262ViewStaticBGSecond = (Cardiograph262ViewStaticBG) mContext.findViewById(R.id.card262BGSecond);
        mBottom262BGSecond = mContext.findViewById(R.id.bottom262BGSecond);
        mControlViewID262Second = new int[6];
        mControlViewID262Second[0] = R.id.extraControlViewv126Second;
        mControlViewID262Second[1] = R.id.extraControlViewv226Second;
        mControlViewID262Second[2] = R.id.extraControlViewv326Second;
        mControlViewID262Second[3] = R.id.extraControlViewv426Second;
        mControlViewID262Second[4] = R.id.extraControlViewv526Second;
        mControlViewID262Second[5] = R.id.extraControlViewv626Second;
        m262LinkageSHViewSecond = (LinkageHScrollView) mContext.findViewById(R.id.xScrollView262Second);
    }

    /**
     * 初始化4分导
     *
     * @param mContext
     */
    private void initial26ViewId(Activity mContext) {
        // First recording's six-lead pages. The page buttons wired at the end of this method
        // switch between 261 and 262.
        cardiograph26ViewStatic1 = (Cardiograph261ViewStatic) mContext.findViewById(R.id.playback261ViewStatic);
        cardiograph261ViewStaticBG = (Cardiograph261ViewStaticBG) mContext.findViewById(R.id.card261BG);
        // The arrays are passed to setDataSet12Leads as the per-row ids for each page. Slot order
        // must match the order the page's view expects.
        mControlViewID261 = new int[6];
        mControlViewID261[0] = R.id.extraControlView126;
        mControlViewID261[1] = R.id.extraControlView226;
        mControlViewID261[2] = R.id.extraControlView326;
        mControlViewID261[3] = R.id.extraControlViewavr26;
        mControlViewID261[4] = R.id.extraControlViewavl26;
        mControlViewID261[5] = R.id.extraControlViewavf26;
        m261LinkageSHView = (LinkageHScrollView) mContext.findViewById(R.id.xScrollView261);
        mTop261BG = mContext.findViewById(R.id.top261BG);

        cardiograph26ViewStatic2 = (Cardiograph262ViewStatic) mContext.findViewById(R.id.playback262ViewStatic);
        cardiograph262ViewStaticBG = (Cardiograph262ViewStaticBG) mContext.findViewById(R.id.card262BG);
        mControlViewID262 = new int[6];
        mControlViewID262[0] = R.id.extraControlViewv126;
        mControlViewID262[1] = R.id.extraControlViewv226;
        mControlViewID262[2] = R.id.extraControlViewv326;
        mControlViewID262[3] = R.id.extraControlViewv426;
        mControlViewID262[4] = R.id.extraControlViewv526;
        mControlViewID262[5] = R.id.extraControlViewv626;
        m262LinkageSHView = (LinkageHScrollView) mContext.findViewById(R.id.xScrollView262);
        mBottom262BG = mContext.findViewById(R.id.bottom262BG);
        /****************下一页切换布局处理**************/
        mContext.findViewById(R.id.nextPage261).setOnClickListener(new View.OnClickListener() {//下一页
            // Next-page button: switches the first recording from page 261 to page 262, keeps the
            // 12-lead and 341 views hidden, then posts a redraw.
            @Override
            public void onClick(View v) {//第一个Card
                mLayout341.setVisibility(View.INVISIBLE);
                mLayout341BG.setVisibility(View.INVISIBLE);

                mLinkageHS12.setVisibility(View.INVISIBLE);
                mCardiograph12ViewStaticBG.setVisibility(View.INVISIBLE);
                m261LinkageSHView.setVisibility(View.INVISIBLE);
                mTop261BG.setVisibility(View.INVISIBLE);
                m262LinkageSHView.setVisibility(View.VISIBLE);
                mBottom262BG.setVisibility(View.VISIBLE);
                // The second recording follows only when its root is visible; in single mode it is
                // left untouched.
                if (mSecondRootView.getVisibility() == View.VISIBLE) {//----第二次处理
                    mLayout341Second.setVisibility(View.INVISIBLE);
                    mLayout341BGSecond.setVisibility(View.INVISIBLE);
                    mLinkageHS12Second.setVisibility(View.INVISIBLE);
                    mCardiograph12ViewBGSecond.setVisibility(View.INVISIBLE);
                    m261LinkageSHViewSecond.setVisibility(View.INVISIBLE);
                    mTop261BGSecond.setVisibility(View.INVISIBLE);
                    m262LinkageSHViewSecond.setVisibility(View.VISIBLE);
                    mBottom262BGSecond.setVisibility(View.VISIBLE);
                }
                // Same VISIBLE/GONE choice as in show26CardView; an INVISIBLE second root posts
                // nothing.
                if (mSecondRootView.getVisibility() == View.VISIBLE) {
                    mHandler26.sendEmptyMessage(HANDLER_26_COMPARE);
                } else if (mSecondRootView.getVisibility() == View.GONE) {
                    mHandler26.sendEmptyMessage(HANDLER_26_SINGLE);
                }
            }
        });
        // Previous-page button: the reverse of the next-page button, returning both recordings to
        // page 261.
        mContext.findViewById(R.id.previousPage262).setOnClickListener(new View.OnClickListener() {//第二个Card
            @Override
            public void onClick(View v) {
                mLayout341.setVisibility(View.INVISIBLE);
                mLayout341BG.setVisibility(View.INVISIBLE);

                mLinkageHS12.setVisibility(View.INVISIBLE);
                mCardiograph12ViewStaticBG.setVisibility(View.INVISIBLE);
                m261LinkageSHView.setVisibility(View.VISIBLE);
                mTop261BG.setVisibility(View.VISIBLE);
                m262LinkageSHView.setVisibility(View.INVISIBLE);
                mBottom262BG.setVisibility(View.INVISIBLE);
                // A single-mode redraw is posted here before the visibility check. In comparison a
                // compare message therefore follows it, and the single one is posted twice when
                // the second root is GONE.
                mHandler26.sendEmptyMessage(HANDLER_26_SINGLE);
                if (mSecondRootView.getVisibility() == View.VISIBLE) {//----第二次处理
                    mLayout341Second.setVisibility(View.INVISIBLE);
                    mLayout341BGSecond.setVisibility(View.INVISIBLE);
                    mLinkageHS12Second.setVisibility(View.INVISIBLE);
                    mCardiograph12ViewBGSecond.setVisibility(View.INVISIBLE);
                    m261LinkageSHViewSecond.setVisibility(View.VISIBLE);
                    mTop261BGSecond.setVisibility(View.VISIBLE);
                    m262LinkageSHViewSecond.setVisibility(View.INVISIBLE);
                    mBottom262BGSecond.setVisibility(View.INVISIBLE);
                }
                if (mSecondRootView.getVisibility() == View.VISIBLE) {
                    mHandler26.sendEmptyMessage(HANDLER_26_COMPARE);
                } else if (mSecondRootView.getVisibility() == View.GONE) {
                    mHandler26.sendEmptyMessage(HANDLER_26_SINGLE);
                }
            }
        });
    }

    /**
     * 初始化第二次的341和其中的6个小导联
     */
    private void initial341Second(Activity mContext) {
        // Thirteen ids for the second recording's 341 scroll views: 0-5 the first group, 6-11 the
        // second group and 12 the selected view. The slot order matches AllLinkageId.
        mSecondAllLinkedID = new int[ALL_VIEW];
        mSecondAllLinkedID[0] = R.id.linkageHScrollView1Second;//这是第一组
        mSecondAllLinkedID[1] = R.id.linkageHScrollView2Second;
        mSecondAllLinkedID[2] = R.id.linkageHScrollView3Second;
        mSecondAllLinkedID[3] = R.id.linkageHScrollViewAVRSecond;
        mSecondAllLinkedID[4] = R.id.linkageHScrollViewAVLSecond;
        mSecondAllLinkedID[5] = R.id.linkageHScrollViewAVFSecond;
        mSecondAllLinkedID[6] = R.id.linkageHScrollViewV1Second;//这是第二组
        mSecondAllLinkedID[7] = R.id.linkageHScrollViewV2Second;
        mSecondAllLinkedID[8] = R.id.linkageHScrollViewV3Second;
        mSecondAllLinkedID[9] = R.id.linkageHScrollViewV4Second;
        mSecondAllLinkedID[10] = R.id.linkageHScrollViewV5Second;
        mSecondAllLinkedID[11] = R.id.linkageHScrollViewV6Second;
        mSecondAllLinkedID[12] = R.id.linkageHScrollViewSelectedSecond;//这是大的
        mSecondLinkageHSView = new LinkageHScrollView[ALL_VIEW];

        // Each of the 13 ids must resolve to a view; a null result would throw on the
        // setHorizontalScrollBarEnabled call. Every view gets this class as its scroll listener.
        for (int i = 0; i < mSecondLinkageHSView.length; i++) {
            mSecondLinkageHSView[i] = (LinkageHScrollView) mContext.findViewById(mSecondAllLinkedID[i]);
            mSecondLinkageHSView[i].setHorizontalScrollBarEnabled(false);
            mSecondLinkageHSView[i].setOnScrollViewListener(this);
        }

        mLayout341Second = (View) mContext.findViewById(R.id.layout341Second);
        mLayout341BGSecond = (View) mContext.findViewById(R.id.layout341BGSecond);
        mCardiograph341ViewStaticVSelectedSecond = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewSelectedSecond);
        mCardiograph341ViewStatic1Second = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341View1Second);
        mCardiograph341ViewStatic2Second = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341View2Second);
        mCardiograph341ViewStatic3Second = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341View3Second);
        mCardiograph341ViewStaticAVRSecond = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewAVRSecond);
        mCardiograph341ViewStaticAVLSecond = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewAVLSecond);
        mCardiograph341ViewStaticAVFSecond = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewAVFSecond);
        mCardiograph341ViewStaticV1Second = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewV1Second);
        mCardiograph341ViewStaticV2Second = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewV2Second);
        mCardiograph341ViewStaticV3Second = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewV3Second);
        mCardiograph341ViewStaticV4Second = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewV4Second);
        mCardiograph341ViewStaticV5Second = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewV5Second);
        mCardiograph341ViewStaticV6Second = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewV6Second);
        mCardiograph341ViewStaticBG1Second = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view3411BGSecond);
        mCardiograph341ViewStaticBG2Second = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view3412BGSecond);
        mCardiograph341ViewStaticBG3Second = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view3413BGSecond);
        mCardiograph341ViewStaticBGAVRSecond = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341AVRBGSecond);
        mCardiograph341ViewStaticBGAVLSecond = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341AVLBGSecond);
        mCardiograph341ViewStaticBGAVFSecond = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341AVFBGSecond);
        mCardiograph341ViewStaticBGV1Second = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341V1BGSecond);
        mCardiograph341ViewStaticBGV2Second = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341V2BGSecond);
        mCardiograph341ViewStaticBGV3Second = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341V3BGSecond);
        mCardiograph341ViewStaticBGV4Second = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341V4BGSecond);
        mCardiograph341ViewStaticBGV5Second = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341V5BGSecond);
        mCardiograph341ViewStaticBGV6Second = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341V6BGSecond);
        mCardiograph341ViewStaticVBGSelectedSecond = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341SelectedBGSecond);
    }

    /**
     * 初始化341中的子视图。
     */
    private void initial341ViewId(Activity mContext) {
        // Same slot layout as mSecondAllLinkedID, for the first recording. onScrollChanged
        // iterates the views built from these ids.
        AllLinkageId = new int[ALL_VIEW];
        AllLinkageId[0] = R.id.linkageHScrollView1;
        AllLinkageId[1] = R.id.linkageHScrollView2;
        AllLinkageId[2] = R.id.linkageHScrollView3;
        AllLinkageId[3] = R.id.linkageHScrollViewAVR;
        AllLinkageId[4] = R.id.linkageHScrollViewAVL;
        AllLinkageId[5] = R.id.linkageHScrollViewAVF;
        AllLinkageId[6] = R.id.linkageHScrollViewV1;
        AllLinkageId[7] = R.id.linkageHScrollViewV2;
        AllLinkageId[8] = R.id.linkageHScrollViewV3;
        AllLinkageId[9] = R.id.linkageHScrollViewV4;
        AllLinkageId[10] = R.id.linkageHScrollViewV5;
        AllLinkageId[11] = R.id.linkageHScrollViewV6;
        AllLinkageId[12] = R.id.linkageHScrollViewSelected;
        AllLinkageHSView = new LinkageHScrollView[ALL_VIEW];

        // Scroll bars are hidden and this class becomes the listener of every view, which keeps
        // all 13 rows at one offset.
        for (int i = 0; i < AllLinkageHSView.length; i++) {
            AllLinkageHSView[i] = (LinkageHScrollView) mContext.findViewById(AllLinkageId[i]);
            AllLinkageHSView[i].setHorizontalScrollBarEnabled(false);
            AllLinkageHSView[i].setOnScrollViewListener(this);
        }

        mLayout341 = (View) mContext.findViewById(R.id.layout341);
        mLayout341BG = (View) mContext.findViewById(R.id.layout341BG);
        Cardiograph341ViewStaticVSelected = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewSelected);
        Cardiograph341ViewStatic1 = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341View1);
        Cardiograph341ViewStatic2 = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341View2);
        Cardiograph341ViewStatic3 = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341View3);
        Cardiograph341ViewStaticAVR = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewAVR);
        Cardiograph341ViewStaticAVL = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewAVL);
        Cardiograph341ViewStaticAVF = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewAVF);
        Cardiograph341ViewStaticV1 = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewV1);
        Cardiograph341ViewStaticV2 = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewV2);
        Cardiograph341ViewStaticV3 = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewV3);
        Cardiograph341ViewStaticV4 = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewV4);
        Cardiograph341ViewStaticV5 = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewV5);
        Cardiograph341ViewStaticV6 = (Cardiograph341ViewStatic) mContext.findViewById(R.id.static341ViewV6);
        Cardiograph341ViewStaticBG1 = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view3411BG);
        Cardiograph341ViewStaticBG2 = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view3412BG);
        Cardiograph341ViewStaticBG3 = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view3413BG);
        Cardiograph341ViewStaticBGAVR = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341AVRBG);
        Cardiograph341ViewStaticBGAVL = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341AVLBG);
        Cardiograph341ViewStaticBGAVF = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341AVFBG);
        Cardiograph341ViewStaticBGV1 = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341V1BG);
        Cardiograph341ViewStaticBGV2 = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341V2BG);
        Cardiograph341ViewStaticBGV3 = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341V3BG);
        Cardiograph341ViewStaticBGV4 = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341V4BG);
        Cardiograph341ViewStaticBGV5 = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341V5BG);
        Cardiograph341ViewStaticBGV6 = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341V6BG);
        Cardiograph341ViewStaticVBGSelected = (Cardiograph341ViewStaticBG) mContext.findViewById(R.id.view341SelectedBG);
    }

    /**
     * 初始化第二次的12个导联。
     */
    private void initial12Second(Activity mContext) {
        mCardiograph12ViewSecond = (Cardiograph12ViewStatic) mContext.findViewById(R.id.playback12ViewStaticSecond);
        mCardiograph12ViewBGSecond = (Cardiograph12ViewStaticBG) mContext.findViewById(R.id.card12BGSecond);
        // Twelve ids in row order 0-11, the same order as mControlViewID12, so one index refers to
        // the same row in both recordings.
        mControlViewID12Second = new int[12];
        mControlViewID12Second[0] = R.id.extraControlView1Second;
        mControlViewID12Second[1] = R.id.extraControlView2Second;
        mControlViewID12Second[2] = R.id.extraControlView3Second;
        mControlViewID12Second[3] = R.id.extraControlViewavrSecond;
        mControlViewID12Second[4] = R.id.extraControlViewavlSecond;
        mControlViewID12Second[5] = R.id.extraControlViewavfSecond;
        mControlViewID12Second[6] = R.id.extraControlViewv1Second;
        mControlViewID12Second[7] = R.id.extraControlViewv2Second;
        mControlViewID12Second[8] = R.id.extraControlViewv3Second;
        mControlViewID12Second[9] = R.id.extraControlViewv4Second;
        mControlViewID12Second[10] = R.id.extraControlViewv5Second;
        mControlViewID12Second[11] = R.id.extraControlViewv6Second;
        mLinkageHS12Second = (LinkageHScrollView) mContext.findViewById(R.id.xScrollView12Second);
    }

    /**
     * 初始化第一次的12个导联的组件
     */
    private void initial12ViewId(Activity mContext) {
        mCardiograph12View = (Cardiograph12ViewStatic) mContext.findViewById(R.id.playback12ViewStatic);
        mCardiograph12ViewStaticBG = (Cardiograph12ViewStaticBG) mContext.findViewById(R.id.card12BG);
        // Ids in row order 0-11. The 341 lead index and the Card12MaxMinArrays row used in
        // mHandler341 follow the same order.
        mControlViewID12 = new int[12];
        mControlViewID12[0] = R.id.extraControlView1;
        mControlViewID12[1] = R.id.extraControlView2;
        mControlViewID12[2] = R.id.extraControlView3;
        mControlViewID12[3] = R.id.extraControlViewavr;
        mControlViewID12[4] = R.id.extraControlViewavl;
        mControlViewID12[5] = R.id.extraControlViewavf;
        mControlViewID12[6] = R.id.extraControlViewv1;
        mControlViewID12[7] = R.id.extraControlViewv2;
        mControlViewID12[8] = R.id.extraControlViewv3;
        mControlViewID12[9] = R.id.extraControlViewv4;
        mControlViewID12[10] = R.id.extraControlViewv5;
        mControlViewID12[11] = R.id.extraControlViewv6;
        mLinkageHS12 = (LinkageHScrollView) mContext.findViewById(R.id.xScrollView12);
    }

    /**
     * 获取第二次的坐标和段落信息。
     */
    private void get_AnalysisSecondDataFromSDCard(String filePath, float unit) {
        // A null path reuses mSecondFilePath, and a non-null one is stored for later null calls.
        // If both are null, nothing is read and the previous second-recording data stays.
        if (filePath == null) {
            filePath = mSecondFilePath;
        } else {
            mSecondFilePath = filePath;
        }
        // get_AnalysisData_Notify passes mUnit here after the first load has already replaced a
        // value of zero or less with 25.
        mUnit = unit;
        if (filePath != null) {
            // Reads with the current mUnit and the mSmallGridWidth resolved by the first load.
            // mSecondLostPackageIndex is the same list instance on every load.
            mSecondListEffectivePoint = mPlaybackTools.getSecondPointFromSDFile12LeadsWithoutHeader(filePath, mUnit,mSmallGridWidth, mSecondLostPackageIndex);
            // Threshold 75: with 75 entries or fewer, the max/min comes from getOriginMaxMin12;
            // with 76 or more, from getMaxMin12. The first recording uses the same split.
            if (mSecondListEffectivePoint.size() <= 75) {
                mSecondCard12MaxMinArrays = mPlaybackTools.getOriginMaxMin12(mSecondListEffectivePoint);
            } else {
                mSecondCard12MaxMinArrays = mPlaybackTools.getMaxMin12(mSecondListEffectivePoint);
            }
            // The width parameter is read after the points, from the same PlayBackTools instance.
            mSecondViewWidthParam = mPlaybackTools.getSecondScreenWidthParam();
            mSecondMaxDistance = mPlaybackTools.getMaxDistanceOfEachArray(mSecondCard12MaxMinArrays);
            // Needs Card12MaxMinArrays from the first load, so the first file must be loaded
            // before this one. setDealArray reads column 2 of the first array for each row of the
            // second.
            mResultOfDealFirstArray = setDealArray(Card12MaxMinArrays, mSecondCard12MaxMinArrays);
        }
    }

    /**
     * 获取第一次的坐标和段落信息。
     */
    private void get_AnalysisDataFromSDCard(String filePath, float mUnit,float mSmallGridWidth,Activity mContext) {
        // Same null-path rule as the second load, applied to mFilePath.
        if (filePath == null) {
            filePath = mFilePath;
        } else {
            mFilePath = filePath;
        }
        // The parameters shadow the fields of the same name, which is why every write here uses
        // this.
        this.mUnit = mUnit;
        // A speed of zero or less falls back to 25.
        if(this.mUnit<=0){
            this.mUnit = 25;
        }
        this.mSmallGridWidth = mSmallGridWidth;
        if(this.mSmallGridWidth<=0){
            DisplayMetrics metrics = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Derives the grid width from the screen height: 1080 px gives round(4.32) = 4, and
            // 2400 px gives round(9.6) = 10.
            this.mSmallGridWidth = Math.round(metrics.heightPixels/250.0f);
        }
        // Heights under 125 px round to 0, and this check replaces that with 10.
        if(this.mSmallGridWidth<=0){
            this.mSmallGridWidth = 10;
        }
        Log.i("blb","small grid width:"+this.mSmallGridWidth);
        if (filePath != null) {
            // Reads the twelve leads with the resolved speed and grid width. mLostPackageIndex is
            // passed as the same list instance that the views draw from.
            mListEffectivePoint = mPlaybackTools.getPointFromSDFile12LeadsWithoutHeader(filePath, this.mUnit, this.mSmallGridWidth,mLostPackageIndex);
            Log.i("blb", "-----mListEffectivePoint size:" + mListEffectivePoint.size());
            if (mListEffectivePoint.size() <= 75) {
                Card12MaxMinArrays = mPlaybackTools.getOriginMaxMin12(mListEffectivePoint);
            } else {
                Card12MaxMinArrays = mPlaybackTools.getMaxMin12(mListEffectivePoint);
            }
            // The width parameter and max distance are derived after the max/min array is set, and
            // mMaxDistance is computed from that array.
            mViewWidthParam = mPlaybackTools.getScreenWidthParam();
            mMaxDistance = mPlaybackTools.getMaxDistanceOfEachArray(Card12MaxMinArrays);
        }
    }

    /**
     * Posts one message to each Handler: compare or single codes for the 12-lead and 26 views, and
     * the single 341 code in both modes. Drawing happens later, on each Handler's Looper.
     */
    public void refreshView(boolean mCompareModle) {
        if (mCompareModle) {
            mHandler12.sendEmptyMessage(HANDLER_12_COMPARE);
            mHandler26.sendEmptyMessage(HANDLER_26_COMPARE);
            mHandler341.sendEmptyMessage(HANDLER_341_SINGLE);
        } else {
            mHandler12.sendEmptyMessage(HANDLER_12_SINGLE);
            mHandler26.sendEmptyMessage(HANDLER_26_SINGLE);
            mHandler341.sendEmptyMessage(HANDLER_341_SINGLE);
        }
    }

    /**
     * Listener of all 26 scroll views in the two 341 sets. Whichever one scrolls, its offset is
     * copied to every view in AllLinkageHSView except the source; mSecondLinkageHSView is not part
     * of the loop.
     */
    @Override
    public void onScrollChanged(LinkageHScrollView scrollView, int newX, int newY, int oldX, int oldY) {
        for (int i = 0; i < ALL_VIEW; i++) {
            if (AllLinkageHSView[i] != scrollView) {
                AllLinkageHSView[i].scrollTo(newX, newY);
            }
        }
    }

    /**
     * For each row, columns 0 and 1 come from second and column 2 comes from first. For example, first[i] = {4,
     * -2, 10} and second[i] = {6, -3, 20} give {6, -3, 10}. The result has second.length rows, so first must
     * have at least that many or the loop throws ArrayIndexOutOfBoundsException.
     */
    private float[][] setDealArray(float[][] first, float[][] second) {
        float[][] result = new float[second.length][3];
        for (int i = 0; i < second.length; i++) {
            result[i][0] = second[i][0];
            result[i][1] = second[i][1];
            result[i][2] = first[i][2];
        }
        return result;
    }

    /**
     * Returns null when the file does not exist, when its name ends in neither .bin nor .kcf, when
     * unzipping throws ZipException or when the XML cannot be parsed. A .bin file is returned with
     * no digest and the flag false.
     */
    public HeartRateBin_DigestInfo getAbsolutePathFromDownloadFile(File openFile, String password) {
        /**
         * 处理文件
         */
        if(!openFile.exists()){
            return null;
        }
        if (openFile.getName().endsWith(".bin")) {
            return new HeartRateBin_DigestInfo(openFile.getAbsolutePath(), null, false);
        }
        else if (openFile.getName().endsWith(".kcf")){
            // Extracts next to the archive, into a folder named after it without the 4-character
            // .kcf suffix: a/rec.kcf unpacks into a/rec/. The folder is created if it is missing.
            File unZipPath = new File(openFile.getParent() + "/" + openFile.getName().substring(0, openFile.getName().length() - 4) + "/");//路径为.kcf的解压缩后的路径
            File xmlFile = null;
            File binFile = null;
            if (!unZipPath.exists()) {
                unZipPath.mkdirs();
            }
            try {
                // The password goes to CompressUtils.unZip unchanged.
                CompressUtils.unZip(openFile, unZipPath.getAbsolutePath() + "/", password);
                File[] unZipFiles = unZipPath.listFiles();
                // If several .bin or .xml files are present, the last one in listFiles order wins.
                // The archive must yield one of each, because binFile and xmlFile are dereferenced
                // right after this loop.
                for (int i = 0; i < unZipFiles.length; i++) {//拿到两个文件
                    if (unZipFiles[i].getName().endsWith(".bin")) {
                        binFile = unZipFiles[i];
                    }
                    if (unZipFiles[i].getName().endsWith(".xml")) {
                        xmlFile = unZipFiles[i];
                    }
                }
            } catch (ZipException e) {
                e.printStackTrace();
                return null;
            }
            String binFilePath = binFile.getAbsolutePath();
            // The XML is parsed only after the bin path is known. A parse failure returns null
            // before any MD5 is computed.
            UserDigestInfo userDigestInfo = genXMLHeaderFromXmlFile(xmlFile.getAbsolutePath());//拿到xml中的摘要信息
            if (userDigestInfo == null) {
                return null;
            }
            HeartRateBin_DigestInfo heartRateBin_digestInfo = new HeartRateBin_DigestInfo(binFilePath, userDigestInfo, true);
            // The check result is true only when the BinFileMD5 text from the XML equals the hex
            // digest of the extracted bin, ignoring case. A null result from getBinFileMd5String
            // gives false.
            heartRateBin_digestInfo.setCheckFileResult(userDigestInfo.getFileInfo_BinFileMD5().equalsIgnoreCase(getBinFileMd5String(binFilePath)));//是bin文件就要进行解析MD5码，比较是不是一样
            return heartRateBin_digestInfo;
        }
        return null;
    }

    /**
     * Streams the file through MD5 in 1024-byte reads. Returns null if the file is missing or any
     * exception occurs while reading.
     */
    private String getBinFileMd5String(String binFilePath) {
        File file = new File(binFilePath);
        if (!file.exists())
            return null;
        MessageDigest messageDigest;
        byte[] buffer = new byte[1024];
        int len;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            FileInputStream fileInputStream = new FileInputStream(file);
            while ((len = fileInputStream.read(buffer, 0, 1024)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 makes the digest bytes read as a non-negative number. It is written as 32
        // lowercase hex digits, leading zeros kept, and the caller compares ignoring case.
        BigInteger bigInteger = new BigInteger(1, messageDigest.digest());
        return String.format("%032x", bigInteger);
    }

    /**
     * Parses the digest XML into a UserDigestInfo. Returns null only when opening or parsing
     * fails. After that, each of the seven sections must be present, because item(0) of each
     * lookup is cast and dereferenced directly.
     */
    private UserDigestInfo genXMLHeaderFromXmlFile(String xmlPath) {
        /**
         * 解析配置文件
         */
        Log.i("blb", "------- if file exist:" + new File(xmlPath).exists());
        UserDigestInfo userDigestInfo = new UserDigestInfo();
        Document doc = null;
        FileInputStream xmlStream = null;
        try {
            xmlStream = new FileInputStream(xmlPath);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // External general and parameter entities are turned off before the builder is
            // created. If the parser rejects a feature, the factory keeps its defaults and parsing
            // still goes ahead.
            try {//禁止解析外部实体
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                //解析器不支持这些特性时保持默认设置
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The stream is closed in finally, whether parsing succeeds or throws.
            doc = builder.parse(xmlStream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (xmlStream != null) {
                try {
                    xmlStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Element document = doc.getDocumentElement();//根节点下依次为fileinfo--memberinfo--datatrainsmissionterminalinfo--DataAcquisitionDeviceInfo--Waveform--ParsingInfo--DataEvaluationInfo
        // getElementsByTagName searches the whole tree, so the first FileInfo in document order is
        // used wherever it sits.
        NodeList fileInfoNodes = document.getElementsByTagName("FileInfo");
        Element fileInfoElement = (Element) fileInfoNodes.item(0);
        NodeList fileInfosNodes = fileInfoElement.getChildNodes();
        //FileVersion,HeartFileName,BinFileMD5
        for (int i = 0; i < fileInfosNodes.getLength(); i++) {
            Node node = fileInfosNodes.item(i);
            // Only element children are read; whitespace text nodes between tags fail this check
            // and are skipped.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                // Names are matched ignoring case. A child with content stores the value of its
                // first child, the text. An empty element falls back to getNodeValue, which is
                // null for elements, so empty tags store null. A repeated tag overwrites the
                // earlier value.
                if ("FileVersion".equalsIgnoreCase(fileInfosNodes.item(i).getNodeName())) {
                    if (fileInfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setFileInfo_Version(fileInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setFileInfo_Version(fileInfosNodes.item(i).getNodeValue());
                    }
                } else if ("HeartFileName".equalsIgnoreCase(fileInfosNodes.item(i).getNodeName())) {
                    if (fileInfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setFileInfo_HeartFileName(fileInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setFileInfo_HeartFileName(fileInfosNodes.item(i).getNodeValue());
                    }
                } else if ("BinFileMD5".equalsIgnoreCase(fileInfosNodes.item(i).getNodeName())) {
                    if (fileInfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setFileInfo_BinFileMD5(fileInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setFileInfo_BinFileMD5(fileInfosNodes.item(i).getNodeValue());
                    }
                    Log.i("blb", "----------file info HeartFileName:" + userDigestInfo.getFileInfo_BinFileMD5());
                }
            }
        }

        // Same read rule as FileInfo, applied to the first MemberInfo section.
        NodeList memberInfoNodes = document.getElementsByTagName("MemberInfo");
        Element memberInfoElement = (Element) memberInfoNodes.item(0);
        NodeList memberInfosNodes = memberInfoElement.getChildNodes();
        //memberID,name,sex,BirthDate,Race,pacemaker
        for (int i = 0; i < memberInfosNodes.getLength(); i++) {
            Node node = memberInfosNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if ("MemberID".equalsIgnoreCase(memberInfosNodes.item(i).getNodeName())) {
                    if (memberInfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setMemberInfo_Id(memberInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setMemberInfo_Id(memberInfosNodes.item(i).getNodeValue());
                    }
                    Log.i("blb", "----------member id:" + memberInfosNodes.item(i).getNodeValue() + ", has child:" + memberInfosNodes.item(i).hasChildNodes());
                } else if ("Name".equalsIgnoreCase(memberInfosNodes.item(i).getNodeName())) {
                    Log.i("blb", "----------member name:" + memberInfosNodes.item(i).getNodeValue() + ", has child:" + memberInfosNodes.item(i).hasChildNodes());
                    if (memberInfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setMemberInfo_Name(memberInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setMemberInfo_Name(memberInfosNodes.item(i).getNodeValue());
                    }
                } else if ("Sex".equalsIgnoreCase(memberInfosNodes.item(i).getNodeName())) {
                    if (memberInfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setMemberInfo_Sex(memberInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setMemberInfo_Sex(memberInfosNodes.item(i).getNodeValue());
                    }
                } else if ("BirthDate".equalsIgnoreCase(memberInfosNodes.item(i).getNodeName())) {
                    if (memberInfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setMemberInfo_BirthDate(memberInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setMemberInfo_BirthDate(memberInfosNodes.item(i).getNodeValue());
                    }
                } else if ("Race".equalsIgnoreCase(memberInfosNodes.item(i).getNodeName())) {
                    if (memberInfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setMemberInfo_Race(memberInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setMemberInfo_Race(memberInfosNodes.item(i).getNodeValue());
                    }
                } else if ("Pacemaker".equalsIgnoreCase(memberInfosNodes.item(i).getNodeName())) {
                    if (memberInfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setMemberInfo_Pacemaker(memberInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setMemberInfo_Pacemaker(memberInfosNodes.item(i).getNodeValue());
                    }
                }
            }
        }


        // Same read rule, applied to the first DataTransmissionTerminalInfo section.
        NodeList datatrainsmissionterminalinfoNodes = document.getElementsByTagName("DataTransmissionTerminalInfo");
        Element datatrainsmissionterminalinfoElement = (Element) datatrainsmissionterminalinfoNodes.item(0);
        NodeList datatrainsmissionterminalinfosNodes = datatrainsmissionterminalinfoElement.getChildNodes();
        //TerminalManufacturer,TerminalType,TerminalOS,TerminalOSVersion,TerminalAPPName,TerminalAPPVersion,TerminalDataProcessVersion,DataSourcePTN,DataReceivedPTN,DataLength
        for (int i = 0; i < datatrainsmissionterminalinfosNodes.getLength(); i++) {
            Node node = datatrainsmissionterminalinfosNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if ("TerminalManufacturer".equalsIgnoreCase(datatrainsmissionterminalinfosNodes.item(i).getNodeName())) {
                    if (datatrainsmissionterminalinfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setDTTI_TerminalManufacturer(datatrainsmissionterminalinfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setDTTI_TerminalManufacturer(datatrainsmissionterminalinfosNodes.item(i).getNodeValue());
                    }
                } else if ("TerminalType".equalsIgnoreCase(datatrainsmissionterminalinfosNodes.item(i).getNodeName())) {
                    if (datatrainsmissionterminalinfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setDTTI_TerminalType(datatrainsmissionterminalinfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setDTTI_TerminalType(datatrainsmissionterminalinfosNodes.item(i).getNodeValue());
                    }
                } else if ("TerminalOS".equalsIgnoreCase(datatrainsmissionterminalinfosNodes.item(i).getNodeName())) {
                    if (datatrainsmissionterminalinfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setDTTI_TerminalOS(datatrainsmissionterminalinfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setDTTI_TerminalOS(datatrainsmissionterminalinfosNodes.item(i).getNodeValue());
                    }
                } else if ("TerminalOSVersion".equalsIgnoreCase(datatrainsmissionterminalinfosNodes.item(i).getNodeName())) {
                    if (datatrainsmissionterminalinfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setDTTI_TerminalOSVersion(datatrainsmissionterminalinfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setDTTI_TerminalOSVersion(datatrainsmissionterminalinfosNodes.item(i).getNodeValue());
                    }
                } else if ("TerminalAPPName".equalsIgnoreCase(datatrainsmissionterminalinfosNodes.item(i).getNodeName())) {
                    if (datatrainsmissionterminalinfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setDTTI_TerminalAPPName(datatrainsmissionterminalinfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setDTTI_TerminalAPPName(datatrainsmissionterminalinfosNodes.item(i).getNodeValue());
                    }
                } else if ("TerminalAPPVersion".equalsIgnoreCase(datatrainsmissionterminalinfosNodes.item(i).getNodeName())) {
                    if (datatrainsmissionterminalinfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setDTTI_TerminalAPPVersion(datatrainsmissionterminalinfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setDTTI_TerminalAPPVersion(datatrainsmissionterminalinfosNodes.item(i).getNodeValue());
                    }
                } else if ("TerminalDataProcessVersion".equalsIgnoreCase(datatrainsmissionterminalinfosNodes.item(i).getNodeName())) {
                    if (datatrainsmissionterminalinfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setDTTI_TerminalDataProcessVersion(datatrainsmissionterminalinfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setDTTI_TerminalDataProcessVersion(datatrainsmissionterminalinfosNodes.item(i).getNodeValue());
                    }
                } else if ("DataSourcePTN".equalsIgnoreCase(datatrainsmissionterminalinfosNodes.item(i).getNodeName())) {
                    if (datatrainsmissionterminalinfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setDTTI_DataSourcePTN(datatrainsmissionterminalinfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setDTTI_DataSourcePTN(datatrainsmissionterminalinfosNodes.item(i).getNodeValue());
                    }
                } else if ("DataReceivedPTN".equalsIgnoreCase(datatrainsmissionterminalinfosNodes.item(i).getNodeName())) {
                    if (datatrainsmissionterminalinfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setDTTI_DataReceivedPTN(datatrainsmissionterminalinfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setDTTI_DataReceivedPTN(datatrainsmissionterminalinfosNodes.item(i).getNodeValue());
                    }
                } else if ("DataLength".equalsIgnoreCase(datatrainsmissionterminalinfosNodes.item(i).getNodeName())) {
                    if (datatrainsmissionterminalinfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setDTTI_DataLength(datatrainsmissionterminalinfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setDTTI_DataLength(datatrainsmissionterminalinfosNodes.item(i).getNodeValue());
                    }
                }
            }
        }

        // Same read rule, applied to the first DataAcquisitionDeviceInfo section.
        NodeList dataacquisitiondeviceinfoNodes = document.getElementsByTagName("DataAcquisitionDeviceInfo");
        Element dataacquisitiondeviceinfoElement = (Element) dataacquisitiondeviceinfoNodes.item(0);
        NodeList dataacquisitiondeviceinfosNodes = dataacquisitiondeviceinfoElement.getChildNodes();
        //DeviceManufacturer,DeviceType,DeviceHardwareVersion,DeviceSoftwareVersion,DeviceSN,DeviceMAC,AcquisitionDataType
        for (int i = 0; i < dataacquisitiondeviceinfosNodes.getLength(); i++) {
            Node node = dataacquisitiondeviceinfosNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if ("DeviceManufacturer".equalsIgnoreCase(dataacquisitiondeviceinfosNodes.item(i).getNodeName())) {
                    if (dataacquisitiondeviceinfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setDADI_DeviceManufacturer(dataacquisitiondeviceinfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setDADI_DeviceManufacturer(dataacquisitiondeviceinfosNodes.item(i).getNodeValue());
                    }
                } else if ("DeviceType".equalsIgnoreCase(dataacquisitiondeviceinfosNodes.item(i).getNodeName())) {
                    if (dataacquisitiondeviceinfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setDADI_DeviceType(dataacquisitiondeviceinfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setDADI_DeviceType(dataacquisitiondeviceinfosNodes.item(i).getNodeValue());
                    }
                } else if ("DeviceHardwareVersion".equalsIgnoreCase(dataacquisitiondeviceinfosNodes.item(i).getNodeName())) {
                    if (dataacquisitiondeviceinfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setDADI_DeviceHardwareVersion(dataacquisitiondeviceinfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setDADI_DeviceHardwareVersion(dataacquisitiondeviceinfosNodes.item(i).getNodeValue());
                    }
                } else if ("DeviceSoftwareVersion".equalsIgnoreCase(dataacquisitiondeviceinfosNodes.item(i).getNodeName())) {
                    if (dataacquisitiondeviceinfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setDADI_DeviceSoftwareVersion(dataacquisitiondeviceinfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setDADI_DeviceSoftwareVersion(dataacquisitiondeviceinfosNodes.item(i).getNodeValue());
                    }
                } else if ("DeviceSN".equalsIgnoreCase(dataacquisitiondeviceinfosNodes.item(i).getNodeName())) {
                    if (dataacquisitiondeviceinfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setDADI_DeviceSN(dataacquisitiondeviceinfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setDADI_DeviceSN(dataacquisitiondeviceinfosNodes.item(i).getNodeValue());
                    }
                } else if ("DeviceMAC".equalsIgnoreCase(dataacquisitiondeviceinfosNodes.item(i).getNodeName())) {
                    if (dataacquisitiondeviceinfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setDADI_DeviceMAC(dataacquisitiondeviceinfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setDADI_DeviceMAC(dataacquisitiondeviceinfosNodes.item(i).getNodeValue());
                    }
                } else if ("AcquisitionDataType".equalsIgnoreCase(dataacquisitiondeviceinfosNodes.item(i).getNodeName())) {
                    if (dataacquisitiondeviceinfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setDADI_AcquisitionDataType(dataacquisitiondeviceinfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setDADI_AcquisitionDataType(dataacquisitiondeviceinfosNodes.item(i).getNodeValue());
                    }
                }

            }
        }
        // Same read rule, applied to the first Waveform section.
        NodeList waveFormInfoNodes = document.getElementsByTagName("Waveform");
        Element waveFormInfoElement = (Element) waveFormInfoNodes.item(0);
        NodeList waveFormInfosNodes = waveFormInfoElement.getChildNodes();
        //samplingFreq,samplingGain,GatherTimeStart,GatherTimeEnd,StorageLeadCount,LeadOrderType,LeadStorageType,LeadNames,LeadType
        for (int i = 0; i < waveFormInfosNodes.getLength(); i++) {
            Node node = waveFormInfosNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if ("SamplingFreq".equalsIgnoreCase(waveFormInfosNodes.item(i).getNodeName())) {
                    if (waveFormInfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setWaveform_SamplingFreq(waveFormInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setWaveform_SamplingFreq(waveFormInfosNodes.item(i).getNodeValue());
                    }
                } else if ("SamplingGain".equalsIgnoreCase(waveFormInfosNodes.item(i).getNodeName())) {
                    if (waveFormInfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setWaveform_SamplingGain(waveFormInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setWaveform_SamplingGain(waveFormInfosNodes.item(i).getNodeValue());
                    }
                } else if ("GatherTimeStart".equalsIgnoreCase(waveFormInfosNodes.item(i).getNodeName())) {
                    if (waveFormInfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setWaveform_GatherTimeStart(waveFormInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setWaveform_GatherTimeStart(waveFormInfosNodes.item(i).getNodeValue());
                    }
                } else if ("GatherTimeEnd".equalsIgnoreCase(waveFormInfosNodes.item(i).getNodeName())) {
                    if (waveFormInfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setWaveform_GatherTimeEnd(waveFormInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setWaveform_GatherTimeEnd(waveFormInfosNodes.item(i).getNodeValue());
                    }
                } else if ("StorageLeadCount".equalsIgnoreCase(waveFormInfosNodes.item(i).getNodeName())) {
                    if (waveFormInfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setWaveform_StorageLeadCount(waveFormInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setWaveform_StorageLeadCount(waveFormInfosNodes.item(i).getNodeValue());
                    }
                } else if ("LeadOrderType".equalsIgnoreCase(waveFormInfosNodes.item(i).getNodeName())) {
                    if (waveFormInfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setWaveform_LeadOrderType(waveFormInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setWaveform_LeadOrderType(waveFormInfosNodes.item(i).getNodeValue());
                    }
                } else if ("LeadStorageType".equalsIgnoreCase(waveFormInfosNodes.item(i).getNodeName())) {
                    if (waveFormInfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setWaveform_LeadStorageType(waveFormInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setWaveform_LeadStorageType(waveFormInfosNodes.item(i).getNodeValue());
                    }
                } else if ("LeadNames".equalsIgnoreCase(waveFormInfosNodes.item(i).getNodeName())) {
                    if (waveFormInfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setWaveform_LeadNames(waveFormInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setWaveform_LeadNames(waveFormInfosNodes.item(i).getNodeValue());
                    }
                } else if ("LeadType".equalsIgnoreCase(waveFormInfosNodes.item(i).getNodeName())) {
                    if (waveFormInfosNodes.item(i).hasChildNodes()) {
                        userDigestInfo.setWaveform_LeadType(waveFormInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else {
                        userDigestInfo.setWaveform_LeadType(waveFormInfosNodes.item(i).getNodeValue());
                    }
                }

            }
        }

        // Same read rule, applied to the first ParsingInfo section.
        NodeList parsingInfoNodes = document.getElementsByTagName("ParsingInfo");
        Element parsingInfoElement = (Element) parsingInfoNodes.item(0);
        NodeList parsingInfosNodes = parsingInfoElement.getChildNodes();
        //PRInt,QRSInt,QTInt,QTCInt,PRTAxis,HeartRate,AvgHeartRate
        for (int i = 0; i < parsingInfosNodes.getLength(); i++) {
            Node node = parsingInfosNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                // Here the has-content test runs once per child, before the name match. The result
                // is the same as in the other sections: text content, or null for an empty tag.
                if (parsingInfosNodes.item(i).hasChildNodes()) {
                    if ("PRInt".equalsIgnoreCase(parsingInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setParsingInfo_PRInt(parsingInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else if ("QRSInt".equalsIgnoreCase(parsingInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setParsingInfo_QRSInt(parsingInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else if ("QTInt".equalsIgnoreCase(parsingInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setParsingInfo_QTInt(parsingInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else if ("QTCInt".equalsIgnoreCase(parsingInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setParsingInfo_QTCInt(parsingInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else if ("PRTAxis".equalsIgnoreCase(parsingInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setParsingInfo_PRTAxis(parsingInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else if ("HeartRate".equalsIgnoreCase(parsingInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setParsingInfo_HeartRate(parsingInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else if ("AvgHeartRate".equalsIgnoreCase(parsingInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setParsingInfo_AvgHeartRate(parsingInfosNodes.item(i).getFirstChild().getNodeValue());
                    }
                } else {
                    if ("PRInt".equalsIgnoreCase(parsingInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setParsingInfo_PRInt(parsingInfosNodes.item(i).getNodeValue());
                    } else if ("QRSInt".equalsIgnoreCase(parsingInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setParsingInfo_QRSInt(parsingInfosNodes.item(i).getNodeValue());
                    } else if ("QTInt".equalsIgnoreCase(parsingInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setParsingInfo_QTInt(parsingInfosNodes.item(i).getNodeValue());
                    } else if ("QTCInt".equalsIgnoreCase(parsingInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setParsingInfo_QTCInt(parsingInfosNodes.item(i).getNodeValue());
                    } else if ("PRTAxis".equalsIgnoreCase(parsingInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setParsingInfo_PRTAxis(parsingInfosNodes.item(i).getNodeValue());
                    } else if ("HeartRate".equalsIgnoreCase(parsingInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setParsingInfo_HeartRate(parsingInfosNodes.item(i).getNodeValue());
                    } else if ("AvgHeartRate".equalsIgnoreCase(parsingInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setParsingInfo_AvgHeartRate(parsingInfosNodes.item(i).getNodeValue());
                    }
                }
            }
        }

        // Last section, read the same way as ParsingInfo.
        NodeList dataEvaluationInfoNodes = document.getElementsByTagName("DataEvaluationInfo");
        Element dataEvaluationInfoElement = (Element) dataEvaluationInfoNodes.item(0);
        NodeList dataEvaluationInfosNodes = dataEvaluationInfoElement.getChildNodes();
        //EvaluationResult,EvaluationTime,EvaluationDoctorID,VerifyResult,VerifyTime,VerifyDoctorID
        for (int i = 0; i < dataEvaluationInfosNodes.getLength(); i++) {
            Node node = dataEvaluationInfosNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (dataEvaluationInfosNodes.item(i).hasChildNodes()) {
                    if ("EvaluationResult".equalsIgnoreCase(dataEvaluationInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setDEI_EvaluationResult(dataEvaluationInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else if ("EvaluationTime".equalsIgnoreCase(dataEvaluationInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setDEI_EvaluationTime(dataEvaluationInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else if ("EvaluationDoctorID".equalsIgnoreCase(dataEvaluationInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setDEI_EvaluationDoctorID(dataEvaluationInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else if ("VerifyResult".equalsIgnoreCase(dataEvaluationInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setDEI_VerifyResult(dataEvaluationInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else if ("VerifyTime".equalsIgnoreCase(dataEvaluationInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setDEI_VerifyTime(dataEvaluationInfosNodes.item(i).getFirstChild().getNodeValue());
                    } else if ("VerifyDoctorID".equalsIgnoreCase(dataEvaluationInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setDEI_VerifyDoctorID(dataEvaluationInfosNodes.item(i).getFirstChild().getNodeValue());
                    }
                } else {
                    if ("EvaluationResult".equalsIgnoreCase(dataEvaluationInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setDEI_EvaluationResult(dataEvaluationInfosNodes.item(i).getNodeValue());
                    } else if ("EvaluationTime".equalsIgnoreCase(dataEvaluationInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setDEI_EvaluationTime(dataEvaluationInfosNodes.item(i).getNodeValue());
                    } else if ("EvaluationDoctorID".equalsIgnoreCase(dataEvaluationInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setDEI_EvaluationDoctorID(dataEvaluationInfosNodes.item(i).getNodeValue());
                    } else if ("VerifyResult".equalsIgnoreCase(dataEvaluationInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setDEI_VerifyResult(dataEvaluationInfosNodes.item(i).getNodeValue());
                    } else if ("VerifyTime".equalsIgnoreCase(dataEvaluationInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setDEI_VerifyTime(dataEvaluationInfosNodes.item(i).getNodeValue());
                    } else if ("VerifyDoctorID".equalsIgnoreCase(dataEvaluationInfosNodes.item(i).getNodeName())) {
                        userDigestInfo.setDEI_VerifyDoctorID(dataEvaluationInfosNodes.item(i).getNodeValue());
                    }
                }
            }
        }

        // Tags not listed in a section are skipped, so their fields keep UserDigestInfo's
        // defaults.
        return userDigestInfo;

    }

    /**
     * Assigned in initial from PlayBackTools.getInstance; every load and filter setting goes
     * through it.
     */
    private PlayBackTools mPlaybackTools;

    /**
     * Loading entry point: sets the filters, loads the first file and, in comparison, the second,
     * then updates the views. Throws when a needed path is null or does not exist. If only the
     * second file is missing, the first has already been reloaded when the exception is thrown.
     */
    public void get_AnalysisData_Notify(String firstFilePath, String secondFilePath, boolean comparisonStatus, float unit, float calibrationScale,boolean baseLine, boolean frequecency,int muscleState, boolean bandPassState,float smallGridWidth,Activity mContext) throws Exception {
        mBaseLineSwitch = baseLine;
        mFreLineSwitch = frequecency;
        mMuscleLineSwitch = muscleState;
        mBandPassFilter = bandPassState;
        // With band-pass on, the baseline, power-line and muscle filters are forced off, so the
        // label then shows those three as OFF in red.
        if(mBandPassFilter){
            mBaseLineSwitch = false;
            mFreLineSwitch = false;
            mMuscleLineSwitch = 0;
        }
        // Filters are pushed to PlayBackTools before any file is read.
        mPlaybackTools.setBaseFilter(mBaseLineSwitch);
        mPlaybackTools.setFreFilter(mFreLineSwitch);
        mPlaybackTools.setMuscleFilter(mMuscleLineSwitch);
        mPlaybackTools.setBandPassFilter(mBandPassFilter);

        // Checked before loading, so a missing first file leaves all loaded data as it was.
        if(firstFilePath==null||!new File(firstFilePath).exists()){
            throw new Exception("first bin file not found exception");
        }
        // Resolves mUnit and mSmallGridWidth; the second load relies on both.
        get_AnalysisDataFromSDCard(firstFilePath, unit, smallGridWidth,mContext);
        if (comparisonStatus) {
            if(secondFilePath==null||!new File(secondFilePath).exists()){
                throw new Exception("second bin file not found exception");
            }
            // Passes the resolved mUnit, not the raw unit argument.
            get_AnalysisSecondDataFromSDCard(secondFilePath, mUnit);//第二次已经完成
        }
        // The scale and comparison flag are stored only after both loads succeed; notifyViewStatus
        // then redraws.
        mCalibrationScale = calibrationScale;
        mComparisonStatus = comparisonStatus;
        notifyViewStatus();
    }

    /**
     * In comparison, the second recording shows whichever page the first shows: 12-lead, 261 or
     * 262. On the 341 grid, the second root is hidden instead. All three Handlers then get
     * messages, so every page is redrawn, not only the visible one.
     */
    private void notifyViewStatus() {
        if (mComparisonStatus) {
            if (mLinkageHS12.getVisibility() == View.VISIBLE) {
                mSecondRootView.setVisibility(View.VISIBLE);
                mLinkageHS12Second.setVisibility(View.VISIBLE);
                mCardiograph12ViewBGSecond.setVisibility(View.VISIBLE);
                m261LinkageSHViewSecond.setVisibility(View.INVISIBLE);
                mTop261BGSecond.setVisibility(View.INVISIBLE);
                m262LinkageSHViewSecond.setVisibility(View.INVISIBLE);
                mBottom262BGSecond.setVisibility(View.INVISIBLE);
                mLayout341BGSecond.setVisibility(View.INVISIBLE);
                mLayout341Second.setVisibility(View.INVISIBLE);
            } else if (m261LinkageSHView.getVisibility() == View.VISIBLE) {
                mSecondRootView.setVisibility(View.VISIBLE);
                mLayout341Second.setVisibility(View.INVISIBLE);
                mLayout341BGSecond.setVisibility(View.INVISIBLE);
                mLinkageHS12Second.setVisibility(View.INVISIBLE);
                mCardiograph12ViewBGSecond.setVisibility(View.INVISIBLE);
                m261LinkageSHViewSecond.setVisibility(View.VISIBLE);
                mTop261BGSecond.setVisibility(View.VISIBLE);
                m262LinkageSHViewSecond.setVisibility(View.INVISIBLE);
                mBottom262BGSecond.setVisibility(View.INVISIBLE);
            } else if (m262LinkageSHView.getVisibility() == View.VISIBLE) {
                mSecondRootView.setVisibility(View.VISIBLE);
                mLayout341Second.setVisibility(View.INVISIBLE);
                mLayout341BGSecond.setVisibility(View.INVISIBLE);
                mLinkageHS12Second.setVisibility(View.INVISIBLE);
                mCardiograph12ViewBGSecond.setVisibility(View.INVISIBLE);
                m261LinkageSHViewSecond.setVisibility(View.INVISIBLE);
                mTop261BGSecond.setVisibility(View.INVISIBLE);
                m262LinkageSHViewSecond.setVisibility(View.VISIBLE);
                mBottom262BGSecond.setVisibility(View.VISIBLE);
            } else if (mLayout341.getVisibility() == View.VISIBLE) {
                mSecondRootView.setVisibility(View.GONE);
            }
            mHandler12.sendEmptyMessage(HANDLER_12_COMPARE);
            mHandler26.sendEmptyMessage(HANDLER_26_COMPARE);
            mHandler341.sendEmptyMessage(HANDLER_341_SINGLE);
            // The filter label is hidden in comparison and shown otherwise;
            // refreshViewOfFilter_Speed writes it only while visible.
            mFilterTextInfo.setVisibility(View.INVISIBLE);
        } else {
            mSecondRootView.setVisibility(View.GONE);
            mHandler12.sendEmptyMessage(HANDLER_12_SINGLE);
            mHandler26.sendEmptyMessage(HANDLER_26_SINGLE);
            mHandler341.sendEmptyMessage(HANDLER_341_SINGLE);
            mFilterTextInfo.setVisibility(View.VISIBLE);
        }
        // Runs after the visibility changes, so the frame and tag choice sees the final state of
        // mSecondRootView.
        setSplitViewBG();
    }

    /**
     * Print-area selection starts only in single mode on the 12-lead page. Returns whether the
     * notice and marker were shown.
     */
    public boolean startSetPrintArea() {
        if (!mComparisonStatus && mLinkageHS12.getVisibility() == View.VISIBLE) {
            mPrintAreaTvNotice.setVisibility(View.VISIBLE);
            mPrintLineSignal.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    public void cancelSetPrintArea() {
        mPrintAreaTvNotice.setVisibility(View.GONE);
        mPrintLineSignal.setVisibility(View.GONE);
    }

    /**
     * Hides the marker and turns the 12-lead scroll offset into a count rounded to one decimal.
     */
    public float confirmPrintArea() {
        mPrintAreaTvNotice.setVisibility(View.GONE);
        mPrintLineSignal.setVisibility(View.GONE);
        // Divides the pixel offset by mUnit × mSmallGridWidth. With offset 1234, speed 25 and grid
        // 10, this is 1234 / 250 = 4.936.
        float scrollNumResult = mLinkageHS12.getScrollX() / (mUnit * mSmallGridWidth);
        // Rounds to one decimal: 4.936 × 10 = 49.36, which rounds to 49, and 49 / 10 = 4.9.
        scrollNumResult = Math.round(scrollNumResult * 10) / (float) 10;
        Log.i("blb scroll num result", "scroll result:" + mLinkageHS12.getScrollX() + ", " + mCardiograph12View.getMeasuredWidth() + ", result:" + scrollNumResult);
        return scrollNumResult;
    }

    private void initialPropertiesOfSetPrintArea(Activity mContext) {
        mPrintAreaTvNotice = (TextView) mContext.findViewById(R.id.wr_select_print_area_start);//准备组建
        mPrintLineSignal = (View) mContext.findViewById(R.id.wr_select_print_area);
    }

    /**
     * Builds the four-part filter label and colors each part that is off red. Each start index is
     * taken before the value is appended. The end index is set only in the off case, which is also
     * the only case where the span is applied.
     */
    private CharSequence getFilterText() {
        StringBuilder sb = new StringBuilder("");
        sb.append("工频|");//0,3
        // With every filter off, the text is 工频|OFF,基线|OFF,肌电|OFF,带通|OFF and the red ranges are
        // 3-6, 10-13, 17-20 and 24-27. Each Chinese character counts as one char.
        int firstStart = sb.length();//3
        int firstEnd = 0;
        if (mFreLineSwitch) {
            sb.append("50Hz");//,5,8
        } else {
            sb.append("OFF");
            firstEnd = sb.length();
        }
        sb.append(",基线|");
        int secondStart = sb.length();
        int secondEnd = 0;
        if (mBaseLineSwitch) {
            sb.append("0.5Hz");
        } else {
            sb.append("OFF");
            secondEnd = sb.length();
        }
        sb.append(",肌电|");
        int thirdStart = sb.length();
        int thirdEnd = 0;
        // 0 prints OFF, 1 prints 25Hz and 2 prints 35Hz. Any other value appends nothing and gets
        // no color.
        if (mMuscleLineSwitch == 0) {
            sb.append("OFF");//,25,28
            thirdEnd = sb.length();
        } else if (mMuscleLineSwitch == 1) {
            sb.append("25Hz");
        }else if(mMuscleLineSwitch ==2){
            sb.append("35Hz");
        }
        sb.append(",带通|");
        int fourthStart = sb.length();
        int fourthEnd = 0;
        if(mBandPassFilter){
            sb.append("0.5-35Hz");
        }else{
            sb.append("OFF");
            fourthEnd = sb.length();
        }

        // Spans are applied to a copy of the finished text, so the indices recorded above refer to
        // the final string.
        SpannableStringBuilder span = new SpannableStringBuilder(sb);
        if (!mFreLineSwitch) {//false时表示关闭了线，不是默认状态，变色
            span.setSpan(new ForegroundColorSpan(Color.RED), firstStart, firstEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!mBaseLineSwitch) {
            span.setSpan(new ForegroundColorSpan(Color.RED), secondStart, secondEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (mMuscleLineSwitch == 0) {
            span.setSpan(new ForegroundColorSpan(Color.RED), thirdStart, thirdEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if(!mBandPassFilter){
            span.setSpan(new ForegroundColorSpan(Color.RED), fourthStart, fourthEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Sensitivity label: 10 prints 10mm/mv in the default color. Any other value, such as 20,
     * prints 20mm/mv in red.
     */
    private CharSequence getSensitivityText(int lead) {
        StringBuilder sb = new StringBuilder("");
        sb.append(lead);
        sb.append("mm/mv");
        SpannableStringBuilder span = new SpannableStringBuilder(sb);
        if (lead != 10) {//不是默认的灵敏度
            span.setSpan(new ForegroundColorSpan(Color.RED), 0, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Speed label. If the float's string form ends in 0, the value is printed as an integer, so
     * 25.0 gives 25mm/s and 12.5 gives 12.5mm/s. Anything other than 25 is red. The text comes
     * from mUnit while the tests use speed; the only caller passes mUnit.
     */
    private CharSequence getSpeedText(float speed) {
        StringBuilder sb = new StringBuilder("");
        if (("" + speed).endsWith("0")) {
            sb.append((int) mUnit + "mm/s");
        } else {
            sb.append(mUnit + "mm/s");
        }
        SpannableStringBuilder span = new SpannableStringBuilder(sb);
        if (speed != 25) {
            span.setSpan(new ForegroundColorSpan(Color.RED), 0, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Called after each Handler draw. Text sizes follow mSmallGridWidth through
     * TextView.setTextSize, which takes scaled pixels by default.
     */
    private void refreshViewOfFilter_Speed(){
        if(mFilterTextInfo.getVisibility()==View.VISIBLE){//滤波和速度信息
            mFilterTextInfo.setText(getFilterText());
            mFilterTextInfo.setTextSize(mSmallGridWidth);
        }
        mSpeedTextInfo.setTextSize(mSmallGridWidth);
        mSpeedTextInfo.setText(getSpeedText(mUnit));
    }

    /**
     * 设置颜色信息，包括背景、线条、字体
     * @param secondGridColor
     * @param gridColor
     * @param lineColor
     * @param bgColor
     * @param fallColor
     * @param filterBgColor
     * @param calibrationTextColor
     * @param paperSpeedTextColor
     */
    public void setStyleOfColor(String secondGridColor,String gridColor,String lineColor,String bgColor,String fallColor,String filterBgColor,String calibrationTextColor,String paperSpeedTextColor){
        // Colors are stored in GlobalResource first and then pushed to each waveform and
        // background view. The three label colors at the end go through Color.parseColor, which
        // throws IllegalArgumentException on a string it cannot parse, after the views have
        // already been updated.
        GlobalResource.setsGridColor(secondGridColor);
        GlobalResource.setGridColor(gridColor);
        GlobalResource.setLineColor(lineColor);
        GlobalResource.setBackgroundColor(bgColor);
        GlobalResource.setLeadFallColor(fallColor);
        GlobalResource.setFilterTextBgColor(filterBgColor);
        GlobalResource.setCalibrationTextColor(calibrationTextColor);
        GlobalResource.setPaperSpeedTextColor(paperSpeedTextColor);
        // The other-text color reuses lineColor.
        GlobalResource.setOtherTextColor(lineColor);
        // Waveform views take four colors; the background views below take only fallColor.
        mCardiograph12View.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        mCardiograph12ViewSecond.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        cardiograph26ViewStatic1.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        mCardiograph26ViewStatic1Second.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        cardiograph26ViewStatic2.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        mCardiograph26ViewStatic2Second.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        Cardiograph341ViewStaticVSelected.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        Cardiograph341ViewStatic1.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        Cardiograph341ViewStatic2.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        Cardiograph341ViewStatic3.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        Cardiograph341ViewStaticAVR.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        Cardiograph341ViewStaticAVL.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        Cardiograph341ViewStaticAVF.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        Cardiograph341ViewStaticV1.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        Cardiograph341ViewStaticV2.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        Cardiograph341ViewStaticV3.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        Cardiograph341ViewStaticV4.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        Cardiograph341ViewStaticV5.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        Cardiograph341ViewStaticV6.setStyleOfLines(secondGridColor,gridColor,lineColor,bgColor);
        mCardiograph12ViewStaticBG.setStyleOfColor(fallColor);
        mCardiograph12ViewBGSecond.setStyleOfColor(fallColor);
        cardiograph261ViewStaticBG.setStyleOfColor(fallColor);
        mCardiograph261ViewStaticBGSecond.setStyleOfColor(fallColor);
        cardiograph262ViewStaticBG.setStyleOfColor(fallColor);
        mCardiograph262ViewStaticBGSecond.setStyleOfColor(fallColor);
        Cardiograph341ViewStaticVBGSelected.setStyleOfColor(fallColor);
        Cardiograph341ViewStaticBG1.setStyleOfColor(fallColor);
        Cardiograph341ViewStaticBG2.setStyleOfColor(fallColor);
        Cardiograph341ViewStaticBG3.setStyleOfColor(fallColor);
        Cardiograph341ViewStaticBGAVR.setStyleOfColor(fallColor);
        Cardiograph341ViewStaticBGAVL.setStyleOfColor(fallColor);
        Cardiograph341ViewStaticBGAVF.setStyleOfColor(fallColor);
        Cardiograph341ViewStaticBGV1.setStyleOfColor(fallColor);
        Cardiograph341ViewStaticBGV2.setStyleOfColor(fallColor);
        Cardiograph341ViewStaticBGV3.setStyleOfColor(fallColor);
        Cardiograph341ViewStaticBGV4.setStyleOfColor(fallColor);
        Cardiograph341ViewStaticBGV5.setStyleOfColor(fallColor);
        Cardiograph341ViewStaticBGV6.setStyleOfColor(fallColor);

        // Speed, filter and sensitivity labels take their colors from the paper-speed,
        // filter-background and calibration strings.
        mSpeedTextInfo.setTextColor(Color.parseColor(paperSpeedTextColor));
        mFilterTextInfo.setTextColor(Color.parseColor(filterBgColor));
        mSensitivityTextInfo.setTextColor(Color.parseColor(calibrationTextColor));
        // The notice is recolored only when the stored background string equals #ffffff exactly,
        // in lowercase; other spellings of white leave it unchanged.
        if(mPrintAreaTvNotice!=null){
            if("#ffffff".equals(GlobalResource.getBackgroundColor())){
                mPrintAreaTvNotice.setTextColor(Color.parseColor(GlobalResource.getOtherTextColor()));
            }
        }
    }

    /**
     * Returns the constant PLAYBACK_VERSION.
     */
    public String getPlaybackInformation(){
        return PLAYBACK_VERSION;
    }

}
