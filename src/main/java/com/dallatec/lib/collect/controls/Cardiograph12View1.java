/*
 * Draws a live twelve-lead electrocardiogram as a sweeping trace over a two-level grid.
 * appendSamples takes packets holding leads I, II and V1 to V6, derives III, aVR, aVL and aVF, and
 * moves through three phases. First it fills the raw warm-up buffers. Once more than bufferLength
 * samples have arrived, it measures each lead's amplitude range, picks gains, places baselines
 * with computeLeadPositions and copies the warm-up data into the screen-wide guide buffers. From
 * then on it overwrites those buffers as a ring at writeOffset. Every packet is thinned by
 * simplifySegment, onDraw paints grid, labels, traces and a calibration pulse from the guide
 * buffers, and reset returns to warm-up.
 */
package com.dallatec.lib.collect.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The same index i from 0 to 11 selects I, II, III, aVR, aVL, aVF and V1 to V6 in every switch
 * statement, in leadRanges and in extremaBuffer. Leads 0 to 5 are the limb group and use
 * gainIndices[0]; leads 6 to 11 are the chest group and use gainIndices[1]. appendSamples writes
 * the buffers, ranges and positions, and onDraw only reads them.
 */
public class Cardiograph12View1 extends View{
    protected Context context;
    /**
     * False during warm-up and after reset. It becomes true only once the first layout in
     * appendSamples has built the guide arrays and the lead positions. It selects the
     * appendSamples branch and gates labels, traces and the calibration pulse in onDraw.
     */
    private boolean ready;
    /**
     * Set by onSizeChanged and overwritten from the measured size when the first layout runs. The
     * row counts for gain choice read viewHeight; the grid line lengths read both.
     */
    float viewWidth,viewHeight;
    /**
     * Display colours for trace, major and minor grid, background and label text, all fixed in the
     * three-argument constructor.
     */
    protected int traceColor;
    protected int gridMajorColor;
    protected int gridMinorColor;
    protected int backgroundColor;
    protected int labelColor;
    private int alertColor;
    private int calibrationColor;
    /**
     * Extra pixels added to each of the thirteen gaps above, between and below the lead bands so
     * that the stack sits centred. It is derived from the unused grid rows after gains are chosen,
     * e.g. 27 spare rows × 10 px / 13 ≈ 20.8 px. It becomes negative when the chosen gains still
     * need more rows than are free.
     */
    float verticalOffset;
    /**
     * Twelve leads. Sizes leadRanges, history and extremaBuffer, and the layout reserves leadCount
     * + 1 empty rows for the gaps.
     */
    private int leadCount;
    /**
     * Reassigned from packetsNew[0].length at the start of every appendSamples call, so all write
     * and simplification ranges follow the latest packet width; the initial 8 is replaced before
     * first use.
     */
    private int samplesPerPacket;

    /**
     * Horizontal pixels per sample. 0.5 equals gridSize × 25 / referenceSampleRate = 10 × 25 /
     * 500, so 500 samples span 250 px, which is 25 minor cells.
     */
    float sampleSpacing;
    /**
     * Samples per second assumed when the two-argument constructor derives sampleSpacing.
     */
    private float referenceSampleRate;
    /**
     * Pixels per minor grid cell. Band heights, gaps, label offsets, caption positions and the
     * calibration pulse are all measured in multiples of it.
     */
    protected float gridSize;
    protected float majorGridSize;
    /**
     * Samples collected into the raw arrays before the first layout. The raw arrays get 100 spare
     * slots on top of it for the last warm-up packet.
     */
    private int bufferLength;
    /**
     * 0.03125 = 10 / 320. A sample value v is drawn v × 10 / 320 cells from its baseline before
     * gain, which is the same 320-units-per-10-cells ratio the range and position code use for
     * band heights.
     */
    private float amplitudeScale;

    /**
     * Samples received since reset, grown by samplesPerPacket at the end of every appendSamples
     * call. It is compared with bufferLength to pick the phase, and it serves as the write index
     * during warm-up and on the first layout call.
     */
    private int totalSampleCount;
    /**
     * Index in the guide arrays where the next packet's first sample goes. During warm-up it
     * advances in step with totalSampleCount. Afterwards it runs up to visibleSampleCount and
     * wraps back toward 0.
     */
    private int writeOffset;
    /**
     * Samples that fit across the view, floor(viewWidth / sampleSpacing), e.g. 1080 / 0.5 = 2160.
     * Each guide array holds this many slots plus samplePadding.
     */
    private int visibleSampleCount;
    /**
     * gridRowCount is set by the layout code; the other counts are recomputed on each onDraw from
     * the measured size.
     */
    int gridRowCount, minorColumnCount, majorColumnCount, majorRowCount;
    /**
     * Two indices into gainTable: [0] for the six limb leads and [1] for the six chest leads. Both
     * start at 0, which is gain 0.5, and keep their last value whenever no candidate pair fits.
     */
    int gainIndices[];
    /**
     * Gain multipliers by index: 0 is 0.5, 1 is 1, 2 is 2 and 3 is 0.1. The chest gain times 10 is
     * printed as the mm/mv caption.
     */
    float gainTable[];
    /**
     * Candidate (limb, chest) index pairs, tried in order with the largest gain first: 2×, then
     * 1×, then 0.5×. The first pair whose row demand fits the free rows is kept.
     */
    int[][] gainIndexPairs;
    /**
     * Slots after the visible region of each guide array. The gap marker writes samplePadding
     * entries starting at writeOffset, and writeOffset can equal visibleSampleCount, so these
     * slots keep that write in bounds. drawTraces never reads them.
     */
    private int samplePadding;
    /**
     * Counts appendSamples calls for the log line only.
     */
    int callCount;

    /**
     * Grid rows the limb and chest bands need at gain 1, with each lead adding ceil(span / 320 ×
     * 10). These totals are multiplied by candidate gains to test fit, and are cleared by reset
     * and by recalculateLeadRanges before being summed again.
     */
    int sumLimbUnits=0;int sumChestUnits=0;
    /**
     * Values stored in row 0 of a trace array in place of a sample. Every real value is a short,
     * or a sum of shorts and halves of shorts, and so a multiple of 0.5. Neither sentinel is a
     * multiple of 0.5, so the exact float comparisons in drawTraces cannot mistake data for a
     * marker.
     */
    private float gapSentinel, emptySentinel;

    /**
     * Per-lead layout. X is the left edge, set to 0, and XPrev a copy of it. Y is the pixel row
     * where a sample value of 0 is drawn, recomputed by computeLeadPositions.
     */
    float leadIX, leadIXPrev, leadIY;
    /**
     * Display buffer [2][visibleSampleCount + samplePadding]. Row 0 holds values or sentinels; row
     * 1 holds the fixed x pixel of each slot, index × sampleSpacing. It is created at the first
     * layout and set to null by reset.
     */
    private float[][] guideI;
    /**
     * Warm-up buffer [2][bufferLength + 100]. Row 0 holds values and row 1 holds x = index ×
     * sampleSpacing. It is simplified packet by packet and copied into the guide array at the
     * first layout.
     */
    private float[][] rawI;
    float leadIIX, leadIIXPrev, leadIIY;
    private float[][] guideII;
    private float[][] rawII;
    float leadIIIX, leadIIIXPrev, leadIIIY;
    private float[][] guideIII;
    private float[][] rawIII;
    float leadAVRX, leadAVRXPrev, leadAVRY;
    private float[][] guideAVR;
    private float[][] rawAVR;
    float leadAVLX, leadAVLXPrev, leadAVLY;
    private float[][] guideAVL;
    private float[][] rawAVL;
    float leadAVFX, leadAVFXPrev, leadAVFY;
    private float[][] guideAVF;
    private float[][] rawAVF;
    float leadV1X, leadV1XPrev, leadV1Y;
    private float[][] guideV1;
    private float[][] rawV1;
    float leadV2X, leadV2XPrev, leadV2Y;
    private float[][] guideV2;
    private float[][] rawV2;
    float leadV3X, leadV3XPrev, leadV3Y;
    private float[][] guideV3;
    private float[][] rawV3;
    float leadV4X, leadV4XPrev, leadV4Y;
    private float[][] guideV4;
    private float[][] rawV4;
    float leadV5X, leadV5XPrev, leadV5Y;
    private float[][] guideV5;
    private float[][] rawV5;
    float leadV6X, leadV6XPrev, leadV6Y;
    private float[][] guideV6;
    private float[][] rawV6;

    /**
     * Pixel rows computed by computeLeadPositions: the bottom of the aVF band, which closes the
     * limb block, and the row where a V6 value equal to its lower bound is drawn.
     */
    float leadAVFEndY, leadV6EndY;
    /**
     * Samples per extrema block: 600 samples, which is 300 px at 0.5 px per sample.
     * recalculateLeadRanges works on these block maxima and minima instead of every sample.
     */
    private final int extremaBlockSize=600;
    /**
     * Allocated at the first layout with floor(visible / 600 + 1) blocks per lead, e.g. 2160
     * visible samples give 4 blocks and 8 floats. Block b covers guide indices 600b to 600b + 599.
     */
    private float[][] extremaBuffer;
    /**
     * For each lead, [0] is the upper amplitude bound and [1] the lower bound, in raw sample
     * units. They are clamped so the span lies between 160 and 640, and computeLeadPositions turns
     * them into band heights and baselines.
     */
    float[][] leadRanges;
    float[][] history;
    /**
     * Chooses which filter caption onDraw prints. It is overwritten on each appendSamples call,
     * and only the values 0, 1 and 2 have a caption.
     */
    private int muscleFilterMode;

    /**
     * One Paint shared by grid, labels, traces and calibration pulse. Each section sets only the
     * attributes it needs, so unset ones carry over from the previous section; e.g. the
     * calibration pulse keeps the 2 px anti-aliased stroke set in drawTraces.
     */
    protected Paint paint;
    int screenX, screenY;
    /**
     * Two-int buffer reused on every draw for getLocationOnScreen.
     */
    int screenLocation[];

    /**
     * Delegates through the two-argument constructor to the three-argument one, which sets every
     * default.
     */
    public Cardiograph12View1(Context context) {
        this(context, null);
        this.context = context;
    }

    public Cardiograph12View1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        ready = false;
        // Runs after the delegated constructor, so gridSize and referenceSampleRate already hold
        // 10 and 500. The result, 10 × 25 / 500 = 0.5, matches the value already set.
        sampleSpacing = gridSize * 25 / referenceSampleRate;
    }

    public Cardiograph12View1(Context context, AttributeSet attrs, int defStyle) {
        // The later defaults read earlier ones in places: majorGridSize reads gridSize, and the
        // raw arrays and leadRanges read bufferLength and leadCount. Those lines must stay after
        // the values they read.
        super(context, attrs, defStyle);

        traceColor = Color.parseColor("#76f112");
        gridMajorColor = Color.parseColor("#1b4200");
        gridMinorColor =Color.parseColor("#092100");
        backgroundColor = Color.BLACK;
        labelColor = Color.parseColor("#D3D3D3");

        gridSize = 10;
        gainTable = new float[] {0.5f, 1f, 2f, 0.1f};
        gainIndexPairs = new int[][] {
                {2, 2},
                {1, 1},
                {0, 0}
        };
        // Both entries start at 0, gain 0.5, so drawing code can index gainTable before any pair
        // has been chosen.
        gainIndices = new int[2];
        verticalOffset = 0;
        // 5 minor cells, 50 px; onDraw recomputes it the same way.
        majorGridSize = gridSize * 5f;
        leadCount = 12;
        samplesPerPacket = 8;
        alertColor = Color.RED;
        calibrationColor = Color.parseColor("#D3D3D3");
        bufferLength = 850;
        muscleFilterMode = 2;

        // Two bounds per lead, first filled at the first layout.
        leadRanges = new float[leadCount][2];
        sampleSpacing = 0.5f;
        samplePadding = 8;
        gapSentinel = 0.143528f; // marks a break in the trace
        referenceSampleRate = 500;
        amplitudeScale = 0.03125f;
        emptySentinel = 0.3247812f; // marks a sample dropped by simplification

        // bufferLength + 100 = 950 slots. The last warm-up call starts with totalSampleCount ≤ 850
        // and writes up to index 850 + samplesPerPacket − 1, so packets of up to 100 samples fit.
        rawI = new float[2][bufferLength + 100];
        rawII = new float[2][bufferLength + 100];
        rawIII = new float[2][bufferLength + 100];
        rawAVR = new float[2][bufferLength + 100];
        rawAVL = new float[2][bufferLength + 100];
        rawAVF = new float[2][bufferLength + 100];
        rawV1 = new float[2][bufferLength + 100];
        rawV2 = new float[2][bufferLength + 100];
        rawV3 = new float[2][bufferLength + 100];
        rawV4 = new float[2][bufferLength + 100];
        rawV5 = new float[2][bufferLength + 100];
        rawV6 = new float[2][bufferLength + 100];

        paint = new Paint();
        this.context = context;
        screenLocation = new int[2];
        history = new float[leadCount][1530];
    }

    /**
     * Packet rows: 0 is lead I, 1 is lead II, and 2 to 7 are V1 to V6, read as row i − 4 for leads
     * 6 to 11. Every row is read for packetsNew[0].length samples. Each call takes exactly one
     * branch: warm-up, first layout, or one of three ring-buffer cases. It then adds the packet
     * width to totalSampleCount and calls invalidate so that onDraw repaints.
     */
    public final void appendSamples(short[][] packetsNew, int muscleFilter) {
        // Only onDraw reads this, to choose the footer caption.
        muscleFilterMode = muscleFilter;
        Log.i("lyj","------count:"+callCount++);

        // Every write and simplify range below uses this width, so all eight rows of a packet must
        // be at least this long.
        samplesPerPacket = packetsNew[0].length;
        if (totalSampleCount <= bufferLength) // up to about 1.7 seconds at 500 Hz.
        {
            // data insufficient to start display...keep accumulating...
            for (int i = 0; i < leadCount; i++) {
                // Warm-up: each lead stores the packet at indices totalSampleCount onward, with x
                // = index × sampleSpacing, and then thins only that packet's span.
                switch (i) {
                    case 0: // I
                        for (int j = 0; j < packetsNew[0].length; j++) {
                            rawI[0][totalSampleCount + j] = packetsNew[i][j];
                            rawI[1][totalSampleCount + j] = (totalSampleCount + j) * sampleSpacing;
                        }
                        // Thins this packet only. Interior samples within one unit of the chord
                        // between the packet's first and last sample become emptySentinel, while
                        // both end samples stay.
                        simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, rawI);
                        break;
                    case 1: // II
                        for (int j = 0; j < packetsNew[0].length; j++) {
                            rawII[0][totalSampleCount + j] = packetsNew[i][j];
                            rawII[1][totalSampleCount + j] = (totalSampleCount + j) * sampleSpacing;
                        }
                        simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, rawII);
                        break;
                    case 2: // III
                        for (int j = 0; j < packetsNew[0].length; j++) {
                            // Derived lead, e.g. I = 100 and II = 300 give III = 200.
                            rawIII[0][totalSampleCount + j] = (float) packetsNew[1][j] - (float) packetsNew[0][j];
                            rawIII[1][totalSampleCount + j] = (totalSampleCount + j) * sampleSpacing;
                        }
                        simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, rawIII);
                        break;
                    case 3: // aVR
                        for (int j = 0; j < packetsNew[0].length; j++) {
                            // With I = 100 and II = 300: −0.5 × 400 = −200.
                            rawAVR[0][totalSampleCount + j] = (float) (-0.5) * ((float) packetsNew[1][j] + (float) packetsNew[0][j]);
                            rawAVR[1][totalSampleCount + j] = (totalSampleCount + j) * sampleSpacing;
                        }
                        simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, rawAVR);
                        break;
                    case 4: // aVL
                        for (int j = 0; j < packetsNew[0].length; j++) {
                            // With I = 100 and II = 300: 100 − 150 = −50.
                            rawAVL[0][totalSampleCount + j] = (float) (packetsNew[0][j]) - (float) (0.5) * ((float) packetsNew[1][j]);
                            rawAVL[1][totalSampleCount + j] = (totalSampleCount + j) * sampleSpacing;
                        }
                        simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, rawAVL);
                        break;
                    case 5: // aVF
                        for (int j = 0; j < packetsNew[0].length; j++) {
                            // With I = 100 and II = 300: 300 − 50 = 250.
                            rawAVF[0][totalSampleCount + j] = (float) (packetsNew[1][j]) - (float) (0.5) * ((float) packetsNew[0][j]);
                            rawAVF[1][totalSampleCount + j] = (totalSampleCount + j) * sampleSpacing;
                        }
                        simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, rawAVF);
                        break;
                    case 6: // V1
                        for (int j = 0; j < packetsNew[0].length; j++) {
                            // Row i − 4 maps leads 6 to 11 onto packet rows 2 to 7. During
                            // warm-up, writeOffset and totalSampleCount both start at 0 and grow
                            // by the same samplesPerPacket, so the x values written for V1 and V4
                            // match those of the other leads.
                            rawV1[0][totalSampleCount + j] = packetsNew[i - 4][j];
                            rawV1[1][totalSampleCount + j] = (writeOffset + j) * sampleSpacing; // x follows writeOffset for this lead
                        }
                        simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, rawV1);
                        break;
                    case 7: // V2
                        for (int j = 0; j < packetsNew[0].length; j++) {
                            rawV2[0][totalSampleCount + j] = packetsNew[i - 4][j];
                            rawV2[1][totalSampleCount + j] = (totalSampleCount + j) * sampleSpacing;
                        }
                        simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, rawV2);
                        break;
                    case 8: // V3
                        for (int j = 0; j < packetsNew[0].length; j++) {
                            rawV3[0][totalSampleCount + j] = packetsNew[i - 4][j];
                            rawV3[1][totalSampleCount + j] = (totalSampleCount + j) * sampleSpacing;
                        }
                        simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, rawV3);
                        break;
                    case 9: // V4
                        for (int j = 0; j < packetsNew[0].length; j++) {
                            rawV4[0][totalSampleCount + j] = packetsNew[i - 4][j];
                            rawV4[1][totalSampleCount + j] = (writeOffset + j) * sampleSpacing; // x follows writeOffset for this lead
                        }
                        simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, rawV4);
                        break;
                    case 10: // V5
                        for (int j = 0; j < packetsNew[0].length; j++) {
                            rawV5[0][totalSampleCount + j] = packetsNew[i - 4][j];
                            rawV5[1][totalSampleCount + j] = (totalSampleCount + j) * sampleSpacing;
                        }
                        simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, rawV5);
                        break;
                    case 11: // V6
                        for (int j = 0; j < packetsNew[0].length; j++) {
                            rawV6[0][totalSampleCount + j] = packetsNew[i - 4][j];
                            rawV6[1][totalSampleCount + j] = (totalSampleCount + j) * sampleSpacing;
                        }
                        simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, rawV6);
                        break;
                }
            }
            // Keeps writeOffset equal to totalSampleCount through warm-up, so the first layout
            // writes at the index both counters hold.
            writeOffset += samplesPerPacket;
        } else {
            if (!ready) // have all the data needed to begin display
            {
                // First layout, step 1: for each lead, find the maximum ([0]) and minimum ([1]) of
                // row 0 over the first bufferLength warm-up samples.
                for (int i = 0; i < leadCount; i++) {
                    switch (i) {
                        case 0: // I
                            // Seeding both bounds with the first sample lets the loop only widen
                            // them.
                            leadRanges[i][0] = rawI[0][0];
                            leadRanges[i][1] = rawI[0][0];

                            for (int j = 0; j < bufferLength; j++) {
                                if (rawI[0][j] > leadRanges[i][0]) {
                                    leadRanges[i][0] = rawI[0][j];
                                }
                                if (rawI[0][j] < leadRanges[i][1]) {
                                    leadRanges[i][1] = rawI[0][j];
                                }
                            }
                            break;

                        case 1: // II
                            leadRanges[i][0] = rawII[0][0];
                            leadRanges[i][1] = rawII[0][0];

                            for (int j = 0; j < bufferLength; j++) {
                                if (rawII[0][j] > leadRanges[i][0]) {
                                    leadRanges[i][0] = rawII[0][j];
                                }
                                if (rawII[0][j] < leadRanges[i][1]) {
                                    leadRanges[i][1] = rawII[0][j];
                                }
                            }
                            break;

                        case 2: // III
                            leadRanges[i][0] = rawIII[0][0];
                            leadRanges[i][1] = rawIII[0][0];

                            for (int j = 0; j < bufferLength; j++) {
                                if (rawIII[0][j] > leadRanges[i][0]) {
                                    leadRanges[i][0] = rawIII[0][j];
                                }
                                if (rawIII[0][j] < leadRanges[i][1]) {
                                    leadRanges[i][1] = rawIII[0][j];
                                }
                            }
                            break;

                        case 3: // aVR
                            leadRanges[i][0] = rawAVR[0][0];
                            leadRanges[i][1] = rawAVR[0][0];

                            for (int j = 0; j < bufferLength; j++) {
                                if (rawAVR[0][j] > leadRanges[i][0]) {
                                    leadRanges[i][0] = rawAVR[0][j];
                                }
                                if (rawAVR[0][j] < leadRanges[i][1]) {
                                    leadRanges[i][1] = rawAVR[0][j];
                                }
                            }
                            break;

                        case 4: // aVL
                            leadRanges[i][0] = rawAVL[0][0];
                            leadRanges[i][1] = rawAVL[0][0];

                            for (int j = 0; j < bufferLength; j++) {
                                if (rawAVL[0][j] > leadRanges[i][0]) {
                                    leadRanges[i][0] = rawAVL[0][j];
                                }
                                if (rawAVL[0][j] < leadRanges[i][1]) {
                                    leadRanges[i][1] = rawAVL[0][j];
                                }
                            }
                            break;

                        case 5: // aVF
                            leadRanges[i][0] = rawAVF[0][0];
                            leadRanges[i][1] = rawAVF[0][0];

                            for (int j = 0; j < bufferLength; j++) {
                                if (rawAVF[0][j] > leadRanges[i][0]) {
                                    leadRanges[i][0] = rawAVF[0][j];
                                }
                                if (rawAVF[0][j] < leadRanges[i][1]) {
                                    leadRanges[i][1] = rawAVF[0][j];
                                }
                            }
                            break;
                        case 6: // V1
                            leadRanges[i][0] = rawV1[0][0];
                            leadRanges[i][1] = rawV1[0][0];

                            for (int j = 0; j < bufferLength; j++) {
                                if (rawV1[0][j] > leadRanges[i][0]) {
                                    leadRanges[i][0] = rawV1[0][j];
                                }
                                if (rawV1[0][j] < leadRanges[i][1]) {
                                    leadRanges[i][1] = rawV1[0][j];
                                }
                            }
                            break;
                        case 7: // V2
                            leadRanges[i][0] = rawV2[0][0];
                            leadRanges[i][1] = rawV2[0][0];

                            for (int j = 0; j < bufferLength; j++) {
                                if (rawV2[0][j] > leadRanges[i][0]) {
                                    leadRanges[i][0] = rawV2[0][j];
                                }
                                if (rawV2[0][j] < leadRanges[i][1]) {
                                    leadRanges[i][1] = rawV2[0][j];
                                }
                            }
                            break;
                        case 8: // V3
                            leadRanges[i][0] = rawV3[0][0];
                            leadRanges[i][1] = rawV3[0][0];

                            for (int j = 0; j < bufferLength; j++) {
                                if (rawV3[0][j] > leadRanges[i][0]) {
                                    leadRanges[i][0] = rawV3[0][j];
                                }
                                if (rawV3[0][j] < leadRanges[i][1]) {
                                    leadRanges[i][1] = rawV3[0][j];
                                }
                            }
                            break;
                        case 9: // V4
                            leadRanges[i][0] = rawV4[0][0];
                            leadRanges[i][1] = rawV4[0][0];

                            for (int j = 0; j < bufferLength; j++) {
                                if (rawV4[0][j] > leadRanges[i][0]) {
                                    leadRanges[i][0] = rawV4[0][j];
                                }
                                if (rawV4[0][j] < leadRanges[i][1]) {
                                    leadRanges[i][1] = rawV4[0][j];
                                }
                            }
                            break;
                        case 10: // V5
                            leadRanges[i][0] = rawV5[0][0];
                            leadRanges[i][1] = rawV5[0][0];

                            for (int j = 0; j < bufferLength; j++) {
                                if (rawV5[0][j] > leadRanges[i][0]) {
                                    leadRanges[i][0] = rawV5[0][j];
                                }
                                if (rawV5[0][j] < leadRanges[i][1]) {
                                    leadRanges[i][1] = rawV5[0][j];
                                }
                            }
                            break;
                        case 11: // V6
                            leadRanges[i][0] = rawV6[0][0];
                            leadRanges[i][1] = rawV6[0][0];

                            for (int j = 0; j < bufferLength; j++) {
                                if (rawV6[0][j] > leadRanges[i][0]) {
                                    leadRanges[i][0] = rawV6[0][j];
                                }
                                if (rawV6[0][j] < leadRanges[i][1]) {
                                    leadRanges[i][1] = rawV6[0][j];
                                }
                            }
                            break;
                    }

                    // Caps the span at 640 units by lowering the upper bound, e.g. max 900 and min
                    // 100 become max 740.
                    if ((leadRanges[i][0] - leadRanges[i][1]) > 640) {
                        leadRanges[i][0] = leadRanges[i][1] + 640;
                    }

                    // A flat lead still gets 160 units, e.g. max 50 and min 0 become max 160, so
                    // every band is at least ceil(160 / 320 × 10) = 5 rows tall.
                    if ((leadRanges[i][0] - leadRanges[i][1]) < 160) {
                        leadRanges[i][0] = leadRanges[i][1] + 160;
                    }

                    // Rows per lead at gain 1 are ceil(span / 320 × 10); a span of 400 gives
                    // ceil(12.5) = 13. The first six leads add to the limb total and the last six
                    // to the chest total.
                    if (i < 6) {
                        sumLimbUnits += (int) Math.ceil((leadRanges[i][0] - leadRanges[i][1]) / 320.0f * 10);
                    } else {
                        sumChestUnits += (int) Math.ceil((leadRanges[i][0] - leadRanges[i][1]) / 320.0f * 10);
                    }
                }

                // Takes the size measured when the first layout runs. A later size change only
                // updates viewWidth and viewHeight; it does not rebuild the guide arrays or
                // extremaBuffer, which keep this width.
                viewWidth = getMeasuredWidth();
                viewHeight = getMeasuredHeight();
                // rows of minor grid cells in the view
                gridRowCount = (int) (Math.floor(viewHeight / gridSize));
                // Same value as gridRowCount; e.g. 1000 px / 10 gives 100 rows, of which 100 − 13
                // = 87 are free for bands.
                int usableRowCount = ((int) Math.floor(viewHeight / gridSize));
                // one empty row between the leads and at both edges
                int usableRowCount2 = usableRowCount - (leadCount + 1);

                // Keeps the first pair that fits. Example: 87 free rows, 60 limb rows and 60 chest
                // rows at gain 1. 2× needs 240 and 1× needs 120, while 0.5× needs 60, so 0.5× is
                // chosen. If nothing fits, gainIndices keep their previous values.
                for (int q = 0; q < gainIndexPairs.length; q++) {
                    float demandedRowCount2 = sumLimbUnits * gainTable[gainIndexPairs[q][0]] + sumChestUnits * gainTable[gainIndexPairs[q][1]];
                    if (demandedRowCount2 <= usableRowCount2) {
                        gainIndices[0] = gainIndexPairs[q][0];
                        gainIndices[1] = gainIndexPairs[q][1];
                        break;
                    }
                }

                // how much of an offset in pixels do we need to add to each
                // lead to center vertically?
                float demandedRowCount = sumLimbUnits * gainTable[gainIndices[0]] + sumChestUnits * gainTable[gainIndices[1]];
                // Spreads the spare rows over the thirteen gaps in pixels: (87 − 60) × 10 / 13 ≈
                // 20.8 px in the example above.
                verticalOffset = (usableRowCount2 - demandedRowCount) * gridSize / (leadCount + 1);

                // Fixes the sweep width for the rest of the session, e.g. 2160 samples for 1080
                // px.
                visibleSampleCount = (int) Math.floor(viewWidth / sampleSpacing);
                // Every slot starts as emptySentinel so that drawTraces skips slots not yet
                // written. Row 1 holds the fixed x pixel of the slot and is never changed
                // afterwards.
                guideI = new float[2][visibleSampleCount + samplePadding];

                for (int i = 0; i < guideI[1].length; i++) {
                    guideI[0][i] = emptySentinel; // use as sentinel
                    guideI[1][i] = i * sampleSpacing;
                }

                guideII = new float[2][visibleSampleCount + samplePadding];
                for (int i = 0; i < guideII[1].length; i++) {
                    guideII[0][i] = emptySentinel;
                    guideII[1][i] = i * sampleSpacing;
                }

                guideIII = new float[2][visibleSampleCount + samplePadding];
                for (int i = 0; i < guideIII[1].length; i++) {
                    guideIII[0][i] = emptySentinel;
                    guideIII[1][i] = i * sampleSpacing;
                }

                guideAVR = new float[2][visibleSampleCount + samplePadding];
                for (int i = 0; i < guideAVR[1].length; i++) {
                    guideAVR[0][i] = emptySentinel;
                    guideAVR[1][i] = i * sampleSpacing;
                }

                guideAVL = new float[2][visibleSampleCount + samplePadding];
                for (int i = 0; i < guideAVL[1].length; i++) {
                    guideAVL[0][i] = emptySentinel;
                    guideAVL[1][i] = i * sampleSpacing;
                }

                guideAVF = new float[2][visibleSampleCount + samplePadding];
                for (int i = 0; i < guideAVF[1].length; i++) {
                    guideAVF[0][i] = emptySentinel;
                    guideAVF[1][i] = i * sampleSpacing;
                }

                guideV1 = new float[2][visibleSampleCount + samplePadding];
                for (int i = 0; i < guideV1[1].length; i++) {
                    guideV1[0][i] = emptySentinel;
                    guideV1[1][i] = i * sampleSpacing;
                }

                guideV2 = new float[2][visibleSampleCount + samplePadding];
                for (int i = 0; i < guideV2[1].length; i++) {
                    guideV2[0][i] = emptySentinel;
                    guideV2[1][i] = i * sampleSpacing;
                }

                guideV3 = new float[2][visibleSampleCount + samplePadding];
                for (int i = 0; i < guideV3[1].length; i++) {
                    guideV3[0][i] = emptySentinel;
                    guideV3[1][i] = i * sampleSpacing;
                }

                guideV4 = new float[2][visibleSampleCount + samplePadding];
                for (int i = 0; i < guideV4[1].length; i++) {
                    guideV4[0][i] = emptySentinel;
                    guideV4[1][i] = i * sampleSpacing;
                }

                guideV5 = new float[2][visibleSampleCount + samplePadding];
                for (int i = 0; i < guideV5[1].length; i++) {
                    guideV5[0][i] = emptySentinel;
                    guideV5[1][i] = i * sampleSpacing;
                }

                guideV6 = new float[2][visibleSampleCount + samplePadding];
                for (int i = 0; i < guideV6[1].length; i++) {
                    guideV6[0][i] = emptySentinel;
                    guideV6[1][i] = i * sampleSpacing;
                }

                // per block of samples: maximum at even index, minimum at odd index
                extremaBuffer = new float[leadCount][(int)Math.floor((Math.floor(getMeasuredWidth()/sampleSpacing)/extremaBlockSize)+1)<<1];

                // copy the buffered samples into the display arrays
                for (int i = 0; i < leadCount; i++) {
                    // extremaBuffer has just been sized to floor(visible / 600 + 1) blocks, e.g.
                    // 2160 / 600 = 3.6 gives 4 blocks, enough for the last index because 2159 /
                    // 600 = 3. The warm-up samples are copied to the same indices in the guide
                    // arrays, sentinels included, so the trace continues where warm-up left off.
                    // The guide array must be longer than totalSampleCount + samplesPerPacket; at
                    // 0.5 px per sample that means a view wider than about 430 px.
                    switch (i) {
                        case 0: // I

                            Log.v("111111","mTotalLengthSecond-->"+totalSampleCount+"--mGuideLinesArray1--"+guideI[0].length+"--mGuideLinesArray1Sample"+rawI[0].length);

                            for (int j = 0; j < totalSampleCount; j++) {

                                guideI[0][j] = rawI[0][j];
                                // The first sample of a block resets that block's max and min to
                                // itself, and later samples only widen them. Block b is j / 600
                                // and uses slots 2b and 2b + 1.
                                if (j % extremaBlockSize == 0) {
                                    extremaBuffer[i][(j / extremaBlockSize)<<1] = rawI[0][j];
                                    extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawI[0][j];
                                } else {
                                    if (extremaBuffer[i][(j / extremaBlockSize)<<1] < rawI[0][j]) {
                                        extremaBuffer[i][(j / extremaBlockSize)<<1] = rawI[0][j];
                                    }
                                    if (extremaBuffer[i][((j / extremaBlockSize)<<1)+1] > rawI[0][j]) {
                                        extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawI[0][j];
                                    }
                                }
                            }
                            break;

                        case 1: // II

                            for (int j = 0; j < totalSampleCount; j++) {

                                guideII[0][j] = rawII[0][j];
                                if (j % extremaBlockSize == 0) {
                                    extremaBuffer[i][(j / extremaBlockSize)<<1] = rawII[0][j];
                                    extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawII[0][j];
                                } else {
                                    if (extremaBuffer[i][(j / extremaBlockSize)<<1] < rawII[0][j]) {
                                        extremaBuffer[i][(j / extremaBlockSize)<<1] = rawII[0][j];
                                    }
                                    if (extremaBuffer[i][((j / extremaBlockSize)<<1)+1] > rawII[0][j]) {
                                        extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawII[0][j];
                                    }
                                }
                            }
                            break;

                        case 2: // III

                            for (int j = 0; j < totalSampleCount; j++) {

                                guideIII[0][j] = rawIII[0][j];
                                if (j % extremaBlockSize == 0) {
                                    extremaBuffer[i][(j / extremaBlockSize)<<1] = rawIII[0][j];
                                    extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawIII[0][j];
                                } else {
                                    if (extremaBuffer[i][(j / extremaBlockSize)<<1] < rawIII[0][j]) {
                                        extremaBuffer[i][(j / extremaBlockSize)<<1] = rawIII[0][j];
                                    }
                                    if (extremaBuffer[i][((j / extremaBlockSize)<<1)+1] > rawIII[0][j]) {
                                        extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawIII[0][j];
                                    }
                                }
                            }
                            break;

                        case 3: // aVR

                            for (int j = 0; j < totalSampleCount; j++) {

                                guideAVR[0][j] = rawAVR[0][j];
                                if (j % extremaBlockSize == 0) {
                                    extremaBuffer[i][(j / extremaBlockSize)<<1] = rawAVR[0][j];
                                    extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawAVR[0][j];
                                } else {
                                    if (extremaBuffer[i][(j / extremaBlockSize)<<1] < rawAVR[0][j]) {
                                        extremaBuffer[i][(j / extremaBlockSize)<<1] = rawAVR[0][j];
                                    }
                                    if (extremaBuffer[i][((j / extremaBlockSize)<<1)+1] > rawAVR[0][j]) {
                                        extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawAVR[0][j];
                                    }
                                }
                            }
                            break;

                        case 4: // aVL
                            for (int j = 0; j < totalSampleCount; j++) {

                                guideAVL[0][j] = rawAVL[0][j];
                                if (j % extremaBlockSize == 0) {
                                    extremaBuffer[i][(j / extremaBlockSize)<<1] = rawAVL[0][j];
                                    extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawAVL[0][j];
                                } else {
                                    if (extremaBuffer[i][(j / extremaBlockSize)<<1] < rawAVL[0][j]) {
                                        extremaBuffer[i][(j / extremaBlockSize)<<1] = rawAVL[0][j];
                                    }
                                    if (extremaBuffer[i][((j / extremaBlockSize)<<1)+1] > rawAVL[0][j]) {
                                        extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawAVL[0][j];
                                    }
                                }
                            }
                            break;

                        case 5: // aVF

                            for (int j = 0; j < totalSampleCount; j++) {

                                guideAVF[0][j] = rawAVF[0][j];
                                if (j % extremaBlockSize == 0) {
                                    extremaBuffer[i][(j / extremaBlockSize)<<1] = rawAVF[0][j];
                                    extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawAVF[0][j];
                                } else {
                                    if (extremaBuffer[i][(j / extremaBlockSize)<<1] < rawAVF[0][j]) {
                                        extremaBuffer[i][(j / extremaBlockSize)<<1] = rawAVF[0][j];
                                    }
                                    if (extremaBuffer[i][((j / extremaBlockSize)<<1)+1] > rawAVF[0][j]) {
                                        extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawAVF[0][j];
                                    }
                                }
                            }
                            break;

                        case 6: // V1

                            for (int j = 0; j < totalSampleCount; j++) {

                                guideV1[0][j] = rawV1[0][j];
                                if (j % extremaBlockSize == 0) {
                                    extremaBuffer[i][(j / extremaBlockSize)<<1] = rawV1[0][j];
                                    extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawV1[0][j];
                                } else {
                                    if (extremaBuffer[i][(j / extremaBlockSize)<<1] < rawV1[0][j]) {
                                        extremaBuffer[i][(j / extremaBlockSize)<<1] = rawV1[0][j];
                                    }
                                    if (extremaBuffer[i][((j / extremaBlockSize)<<1)+1] > rawV1[0][j]) {
                                        extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawV1[0][j];
                                    }
                                }
                            }
                            break;

                        case 7: // V2

                            for (int j = 0; j < totalSampleCount; j++) {

                                guideV2[0][j] = rawV2[0][j];
                                if (j % extremaBlockSize == 0) {
                                    extremaBuffer[i][(j / extremaBlockSize)<<1] = rawV2[0][j];
                                    extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawV2[0][j];
                                } else {
                                    if (extremaBuffer[i][(j / extremaBlockSize)<<1] < rawV2[0][j]) {
                                        extremaBuffer[i][(j / extremaBlockSize)<<1] = rawV2[0][j];
                                    }
                                    if (extremaBuffer[i][((j / extremaBlockSize)<<1)+1] > rawV2[0][j]) {
                                        extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawV2[0][j];
                                    }
                                }
                            }
                            break;

                        case 8: // V3

                            for (int j = 0; j < totalSampleCount; j++) {

                                guideV3[0][j] = rawV3[0][j];
                                if (j % extremaBlockSize == 0) {
                                    extremaBuffer[i][(j / extremaBlockSize)<<1] = rawV3[0][j];
                                    extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawV3[0][j];
                                } else {
                                    if (extremaBuffer[i][(j / extremaBlockSize)<<1] < rawV3[0][j]) {
                                        extremaBuffer[i][(j / extremaBlockSize)<<1] = rawV3[0][j];
                                    }
                                    if (extremaBuffer[i][((j / extremaBlockSize)<<1)+1] > rawV3[0][j]) {
                                        extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawV3[0][j];
                                    }
                                }
                            }
                            break;

                        case 9: // V4

                            for (int j = 0; j < totalSampleCount; j++) {

                                guideV4[0][j] = rawV4[0][j];
                                if (j % extremaBlockSize == 0) {
                                    extremaBuffer[i][(j / extremaBlockSize)<<1] = rawV4[0][j];
                                    extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawV4[0][j];
                                } else {
                                    if (extremaBuffer[i][(j / extremaBlockSize)<<1] < rawV4[0][j]) {
                                        extremaBuffer[i][(j / extremaBlockSize)<<1] = rawV4[0][j];
                                    }
                                    if (extremaBuffer[i][((j / extremaBlockSize)<<1)+1] > rawV4[0][j]) {
                                        extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawV4[0][j];
                                    }
                                }
                            }
                            break;

                        case 10: // V5

                            for (int j = 0; j < totalSampleCount; j++) {

                                guideV5[0][j] = rawV5[0][j];
                                if (j % extremaBlockSize == 0) {
                                    extremaBuffer[i][(j / extremaBlockSize)<<1] = rawV5[0][j];
                                    extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawV5[0][j];
                                } else {
                                    if (extremaBuffer[i][(j / extremaBlockSize)<<1] < rawV5[0][j]) {
                                        extremaBuffer[i][(j / extremaBlockSize)<<1] = rawV5[0][j];
                                    }
                                    if (extremaBuffer[i][((j / extremaBlockSize)<<1)+1] > rawV5[0][j]) {
                                        extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawV5[0][j];
                                    }
                                }
                            }
                            break;

                        case 11: // V6

                            for (int j = 0; j < totalSampleCount; j++) {

                                guideV6[0][j] = rawV6[0][j];
                                if (j % extremaBlockSize == 0) {
                                    extremaBuffer[i][(j / extremaBlockSize)<<1] = rawV6[0][j];
                                    extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawV6[0][j];
                                } else {
                                    if (extremaBuffer[i][(j / extremaBlockSize)<<1] < rawV6[0][j]) {
                                        extremaBuffer[i][(j / extremaBlockSize)<<1] = rawV6[0][j];
                                    }
                                    if (extremaBuffer[i][((j / extremaBlockSize)<<1)+1] > rawV6[0][j]) {
                                        extremaBuffer[i][((j / extremaBlockSize)<<1)+1] = rawV6[0][j];
                                    }
                                }
                            }
                            break;
                    }

                }

                // assign packet data
                for (int i = 0; i < leadCount; i++) { // index used only as lead identifier
                    // Writes the current packet right after the copied data, at index
                    // totalSampleCount, which equals writeOffset at this point. These samples are
                    // not folded into extremaBuffer.
                    switch (i) {
                        case 0: // I
                            for (int j = 0; j < packetsNew[0].length; j++) {
                                guideI[0][totalSampleCount + j] = packetsNew[i][j];
                            }
                            simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, guideI);
                            break;
                        case 1: // II
                            for (int j = 0; j < packetsNew[0].length; j++) {
                                guideII[0][totalSampleCount + j] = packetsNew[i][j];
                            }
                            simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, guideII);
                            break;
                        case 2: // III
                            for (int j = 0; j < packetsNew[0].length; j++) {
                                guideIII[0][totalSampleCount + j] = (float) packetsNew[1][j] - (float) packetsNew[0][j];
                            }
                            simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, guideIII);
                            break;
                        case 3: // aVR
                            for (int j = 0; j < packetsNew[0].length; j++) {
                                guideAVR[0][totalSampleCount + j] = (float) (-0.5) * ((float) packetsNew[1][j] + (float) packetsNew[0][j]);
                            }
                            simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, guideAVR);
                            break;

                        case 4: // aVL
                            for (int j = 0; j < packetsNew[0].length; j++) {
                                guideAVL[0][totalSampleCount + j] = (float) (packetsNew[0][j]) - (float) (0.5) * ((float) packetsNew[1][j]);
                            }
                            simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, guideAVL);
                            break;

                        case 5: // aVF
                            for (int j = 0; j < packetsNew[0].length; j++) {
                                guideAVF[0][totalSampleCount + j] = (float) (packetsNew[1][j]) - (float) (0.5) * ((float) packetsNew[0][j]);
                            }
                            simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, guideAVF);
                            break;

                        case 6: // V1
                            for (int j = 0; j < packetsNew[0].length; j++) {
                                guideV1[0][totalSampleCount + j] = packetsNew[i - 4][j];
                            }
                            simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, guideV1);
                            break;
                        case 7: // V2
                            for (int j = 0; j < packetsNew[0].length; j++) {
                                guideV2[0][totalSampleCount + j] = packetsNew[i - 4][j];
                            }
                            simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, guideV2);
                            break;
                        case 8: // V3
                            for (int j = 0; j < packetsNew[0].length; j++) {
                                guideV3[0][totalSampleCount + j] = packetsNew[i - 4][j];
                            }
                            simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, guideV3);
                            break;
                        case 9: // V4
                            for (int j = 0; j < packetsNew[0].length; j++) {
                                guideV4[0][totalSampleCount + j] = packetsNew[i - 4][j];
                            }
                            simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, guideV4);
                            break;
                        case 10: // V5
                            for (int j = 0; j < packetsNew[0].length; j++) {
                                guideV5[0][totalSampleCount + j] = packetsNew[i - 4][j];
                            }
                            simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, guideV5);
                            break;
                        case 11: // V6
                            for (int j = 0; j < packetsNew[0].length; j++) {
                                guideV6[0][totalSampleCount + j] = packetsNew[i - 4][j];
                            }
                            simplifySegment(totalSampleCount, totalSampleCount + samplesPerPacket - 1, guideV6);
                            break;
                    }

                }
                // Baselines depend on leadRanges, gainIndices and verticalOffset from above, so
                // this call must follow them and precede setting ready, which lets onDraw use the
                // positions.
                computeLeadPositions();
                ready = true;

                // Moves past the packet just written, e.g. 856 + 8 = 864.
                writeOffset += samplesPerPacket;

            } else // already ready to display
            {
                // Case 1: the write position sits exactly at the end of the visible region, so the
                // packet is written from index 0.
                if (writeOffset == guideI[0].length - samplePadding) {
                    writeOffset = 0; // reset

                    // Plain copy and simplify at the start of the ring; this case does not update
                    // extremaBuffer.
                    for (int i = 0; i < leadCount; i++) { // index used only as lead identifier
                        switch (i) {
                            case 0: // I
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideI[0][writeOffset + j] = packetsNew[i][j];
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideI);
                                break;
                            case 1: // II
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideII[0][writeOffset + j] = packetsNew[i][j];
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideII);
                                break;
                            case 2: // III
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideIII[0][writeOffset + j] = (float) packetsNew[1][j] - (float) packetsNew[0][j];
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideIII);
                                break;

                            case 3: // aVR
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideAVR[0][writeOffset + j] = (float) (-0.5) * ((float) packetsNew[1][j] + (float) packetsNew[0][j]);
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideAVR);
                                break;

                            case 4: // aVL
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideAVL[0][writeOffset + j] = (float) (packetsNew[0][j]) - (float) (0.5) * ((float) packetsNew[1][j]);
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideAVL);
                                break;

                            case 5: // aVF
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideAVF[0][writeOffset + j] = (float) (packetsNew[1][j]) - (float) (0.5) * ((float) packetsNew[0][j]);
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideAVF);
                                break;

                            case 6: // V1
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideV1[0][writeOffset + j] = packetsNew[i - 4][j];
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideV1);
                                break;
                            case 7: // V2
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideV2[0][writeOffset + j] = packetsNew[i - 4][j];
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideV2);
                                break;
                            case 8: // V3
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideV3[0][writeOffset + j] = packetsNew[i - 4][j];
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideV3);
                                break;
                            case 9: // V4
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideV4[0][writeOffset + j] = packetsNew[i - 4][j];
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideV4);
                                break;
                            case 10: // V5
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideV5[0][writeOffset + j] = packetsNew[i - 4][j];
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideV5);
                                break;
                            case 11: // V6
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideV6[0][writeOffset + j] = packetsNew[i - 4][j];
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideV6);
                                break;
                        }

                    }
                    writeOffset += samplesPerPacket;
                    // At each wrap, amplitude ranges, gains and baselines are recomputed from
                    // extremaBuffer, so layout changes take effect as a new sweep begins.
                    recalculateLeadRanges();
                    Log.i("lyj", "----recalculate location 1");
                } else
                  if (writeOffset > guideI[0].length - samplesPerPacket - samplePadding) {
                    for (int i = 0; i < leadCount; i++) { // index used only as lead identifier
                        switch (i) {
                            case 0: // I
                                for (int j = 0; j < guideI[0].length - samplePadding - writeOffset; j++) {
                                    Log.e("length---", "source[0].length---"+packetsNew[0].length+"--"+(writeOffset + j)+" ---mGuideLinesArray1[0]--"+guideI[0].length+"mGuideLinesArray1[0].length -dataBlankAuxiliary-mEffectiveLengthSecond"+ (guideI[0].length - samplePadding - writeOffset));
                                    guideI[0][writeOffset + j] = packetsNew[i][j];
                                }

                                // Only the tail part is simplified; the wrapped samples are stored
                                // as received and are not added to extremaBuffer.
                                simplifySegment(writeOffset, guideI[0].length - samplePadding - 1, guideI);

                                for (int j = guideI[0].length - samplePadding - writeOffset; j < packetsNew[0].length; j++) {
                                    guideI[0][j % (guideI[0].length - samplePadding)] = packetsNew[0][j];
                                }
                                break;
                            case 1: // II
                                for (int j = 0; j < guideII[0].length - samplePadding - writeOffset; j++) {
                                    guideII[0][writeOffset + j] = packetsNew[i][j];
                                }

                                simplifySegment(writeOffset, guideII[0].length - samplePadding - 1, guideII);

                                // The split point is taken from guideI's length; every guide array
                                // is allocated with the same length, so it matches guideII.
                                for (int j = guideI[0].length - samplePadding - writeOffset; j < packetsNew[0].length; j++) {
                                    guideII[0][j % (guideII[0].length - samplePadding)] = packetsNew[i][j];
                                }
                                break;

                            case 2: // III
                                for (int j = 0; j < guideIII[0].length - samplePadding - writeOffset; j++) {
                                    guideIII[0][writeOffset + j] = (float) packetsNew[1][j] - (float) packetsNew[0][j];
                                }

                                simplifySegment(writeOffset, guideIII[0].length - samplePadding - 1, guideIII);

                                for (int j = guideIII[0].length - samplePadding - writeOffset; j < packetsNew[0].length; j++) {
                                    guideIII[0][j % (guideIII[0].length - samplePadding)] = (float) packetsNew[1][j] - (float) packetsNew[0][j];
                                }
                                break;
                            case 3: // aVR

                                for (int j = 0; j < guideAVR[0].length - samplePadding - writeOffset; j++) {
                                    guideAVR[0][writeOffset + j] = (float) (-0.5) * ((float) packetsNew[1][j] + (float) packetsNew[0][j]);
                                }
                                simplifySegment(writeOffset, guideAVR[0].length - samplePadding - 1, guideAVR);

                                for (int j = guideAVR[0].length - samplePadding - writeOffset; j < packetsNew[0].length; j++) {
                                    guideAVR[0][j % (guideAVR[0].length - samplePadding)] = (float) (-0.5) * ((float) packetsNew[1][j] + (float) packetsNew[0][j]);
                                }
                                break;
                            case 4: // aVL

                                for (int j = 0; j < guideAVL[0].length - samplePadding - writeOffset; j++) {
                                    guideAVL[0][writeOffset + j] = (float) packetsNew[0][j] - (float) (0.5) * ((float) packetsNew[1][j]);
                                }
                                simplifySegment(writeOffset, guideAVL[0].length - samplePadding - 1, guideAVL);

                                for (int j = guideAVL[0].length - samplePadding - writeOffset; j < packetsNew[0].length; j++) {
                                    guideAVL[0][j % (guideAVL[0].length - samplePadding)] = (float) packetsNew[0][j] - (float) (0.5) * ((float) packetsNew[1][j]);
                                }
                                break;

                            case 5: // aVF

                                for (int j = 0; j < guideAVF[0].length - samplePadding - writeOffset; j++) {
                                    guideAVF[0][writeOffset + j] = (float) (packetsNew[1][j]) - (float) (0.5) * ((float) packetsNew[0][j]);
                                }
                                simplifySegment(writeOffset, guideAVF[0].length - samplePadding - 1, guideAVF);

                                for (int j = guideAVF[0].length - samplePadding - writeOffset; j < packetsNew[0].length; j++) {
                                    guideAVF[0][j % (guideAVF[0].length - samplePadding)] = (float) (packetsNew[1][j]) - (float) (0.5) * ((float) packetsNew[0][j]);
                                }
                                break;

                            case 6: // V1
                                for (int j = 0; j < guideV1[0].length - samplePadding - writeOffset; j++) {
                                    guideV1[0][writeOffset + j] = packetsNew[i - 4][j];
                                }

                                simplifySegment(writeOffset, guideV1[0].length - samplePadding - 1, guideV1);

                                // The remainder reads the same packet row i − 4 as the tail part.
                                for (int j = guideV1[0].length - samplePadding - writeOffset; j < packetsNew[0].length; j++) {
                                    guideV1[0][j % (guideV1[0].length - samplePadding)] = packetsNew[i - 4][j];
                                }
                                break;

                            case 7: // V2
                                for (int j = 0; j < guideV2[0].length - samplePadding - writeOffset; j++) {
                                    guideV2[0][writeOffset + j] = packetsNew[i - 4][j];
                                }

                                simplifySegment(writeOffset, guideV2[0].length - samplePadding - 1, guideV2);

                                for (int j = guideV2[0].length - samplePadding - writeOffset; j < packetsNew[0].length; j++) {
                                    guideV2[0][j % (guideV2[0].length - samplePadding)] = packetsNew[i - 4][j];
                                }
                                break;

                            case 8: // V3
                                for (int j = 0; j < guideV3[0].length - samplePadding - writeOffset; j++) {
                                    guideV3[0][writeOffset + j] = packetsNew[i - 4][j];
                                }

                                simplifySegment(writeOffset, guideV3[0].length - samplePadding - 1, guideV3);

                                for (int j = guideV3[0].length - samplePadding - writeOffset; j < packetsNew[0].length; j++) {
                                    guideV3[0][j % (guideV3[0].length - samplePadding)] = packetsNew[i - 4][j];
                                }
                                break;

                            case 9: // V4
                                for (int j = 0; j < guideV4[0].length - samplePadding - writeOffset; j++) {
                                    guideV4[0][writeOffset + j] = packetsNew[i - 4][j];
                                }
                                simplifySegment(writeOffset, guideV4[0].length - samplePadding - 1, guideV4);

                                for (int j = guideV4[0].length - samplePadding - writeOffset; j < packetsNew[0].length; j++) {
                                    guideV4[0][j % (guideV4[0].length - samplePadding)] = packetsNew[i - 4][j];
                                }
                                break;

                            case 10: // V5
                                for (int j = 0; j < guideV5[0].length - samplePadding - writeOffset; j++) {
                                    guideV5[0][writeOffset + j] = packetsNew[i - 4][j];
                                }
                                simplifySegment(writeOffset, guideV5[0].length - samplePadding - 1, guideV5);

                                for (int j = guideV5[0].length - samplePadding - writeOffset; j < packetsNew[0].length; j++) {
                                    guideV5[0][j % (guideV5[0].length - samplePadding)] = packetsNew[i - 4][j];
                                }
                                break;

                            case 11: // V6
                                for (int j = 0; j < guideV6[0].length - samplePadding - writeOffset; j++) {
                                    guideV6[0][writeOffset + j] = packetsNew[i - 4][j];
                                }
                                simplifySegment(writeOffset, guideV6[0].length - samplePadding - 1, guideV6);

                                for (int j = guideV6[0].length - samplePadding - writeOffset; j < packetsNew[0].length; j++) {
                                    guideV6[0][j % (guideV6[0].length - samplePadding)] = packetsNew[i - 4][j];
                                }
                                break;
                        }

                    }
                    // Wraps the position with the same modulus used for the remainder, then
                    // recomputes the layout as in case 1.
                    writeOffset = (writeOffset + samplesPerPacket) % (guideI[0].length - samplePadding);
                    recalculateLeadRanges();
                    Log.i("lyj", "----recalculate location 2");
                } else // writeOffset less than length
                {
                    // Case 3, the common one: the whole packet fits before the visible end. Each
                    // sample is stored and folded into its block's max and min. Reaching an index
                    // that is a multiple of 600 restarts that block, so extrema from the previous
                    // sweep are replaced as the write head passes.
                    for (int i = 0; i < leadCount; i++) { // index used only as lead identifier
                        switch (i) {
                            case 0: // I
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideI[0][writeOffset + j] = packetsNew[i][j];
                                    if ((writeOffset + j) % extremaBlockSize == 0) {
                                        extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = packetsNew[i][j];
                                        extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = packetsNew[i][j];
                                    } else {
                                        if (extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] < packetsNew[i][j]) {
                                            extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = packetsNew[i][j];
                                        }
                                        if (extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] > packetsNew[i][j]) {
                                            extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = packetsNew[i][j];
                                        }
                                    }
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideI);
                                break;
                            case 1: // II
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideII[0][writeOffset + j] = packetsNew[i][j];
                                    if ((writeOffset + j) % extremaBlockSize == 0) {
                                        extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = packetsNew[i][j];
                                        extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = packetsNew[i][j];
                                    } else {
                                        if (extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] < packetsNew[i][j]) {
                                            extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = packetsNew[i][j];
                                        }
                                        if (extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] > packetsNew[i][j]) {
                                            extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = packetsNew[i][j];
                                        }
                                    }
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideII);
                                break;
                            case 2: // III
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideIII[0][writeOffset + j] = (float) packetsNew[1][j] - (float) packetsNew[0][j];
                                    if ((writeOffset + j) % extremaBlockSize == 0) {
                                        // These extrema use int subtraction of the two shorts,
                                        // which gives the same values as the float difference
                                        // stored in the guide array.
                                        extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = packetsNew[1][j] - packetsNew[0][j];
                                        extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = packetsNew[1][j] - packetsNew[0][j];
                                    } else {
                                        if (extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] < packetsNew[1][j] - packetsNew[0][j]) {
                                            extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = packetsNew[1][j] - packetsNew[0][j];
                                        }
                                        if (extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] > packetsNew[1][j] - packetsNew[0][j]) {
                                            extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = packetsNew[1][j] - packetsNew[0][j];
                                        }
                                    }
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideIII);
                                break;
                            case 3: // aVR
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideAVR[0][writeOffset + j] = (float) (-0.5) * ((float) packetsNew[1][j] + (float) packetsNew[0][j]);
                                    if ((writeOffset + j) % extremaBlockSize == 0) {
                                        // The extrema use the same −(I + II) / 2 expression as the
                                        // stored sample, so the block bounds match what is drawn.
                                        extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = (float) (-0.5) * ((float) packetsNew[1][j] + (float) packetsNew[0][j]);
                                        extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = (float) (-0.5) * ((float) packetsNew[1][j] + (float) packetsNew[0][j]);
                                    } else {
                                        if (extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] < (float) (-0.5) * ((float) packetsNew[1][j] + (float) packetsNew[0][j])) {
                                            extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = (float) (-0.5) * ((float) packetsNew[1][j] + (float) packetsNew[0][j]);
                                        }
                                        if (extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] > (float) (-0.5) * ((float) packetsNew[1][j] + (float) packetsNew[0][j])) {
                                            extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = (float) (-0.5) * ((float) packetsNew[1][j] + (float) packetsNew[0][j]);
                                        }
                                    }
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideAVR);
                                break;
                            case 4: // aVL
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideAVL[0][writeOffset + j] = (float) (packetsNew[0][j]) - (float) (0.5) * ((float) packetsNew[1][j]);
                                    if ((writeOffset + j) % extremaBlockSize == 0) {
                                        extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = (float) (packetsNew[0][j]) - (float) (0.5) * ((float) packetsNew[1][j]);
                                        extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = (float) (packetsNew[0][j]) - (float) (0.5) * ((float) packetsNew[1][j]);
                                    } else {
                                        if (extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] < (float) (packetsNew[0][j]) - (float) (0.5) * ((float) packetsNew[1][j])) {
                                            extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = (float) (packetsNew[0][j]) - (float) (0.5) * ((float) packetsNew[1][j]);
                                        }
                                        if (extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] > (float) (packetsNew[0][j]) - (float) (0.5) * ((float) packetsNew[1][j])) {
                                            extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = (float) (packetsNew[0][j]) - (float) (0.5) * ((float) packetsNew[1][j]);
                                        }
                                    }
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideAVL);
                                break;
                            case 5: // aVF
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideAVF[0][writeOffset + j] = (float) (packetsNew[1][j]) - (float) (0.5) * ((float) packetsNew[0][j]);
                                    if ((writeOffset + j) % extremaBlockSize == 0) {
                                        extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = (float) (packetsNew[1][j]) - (float) (0.5) * ((float) packetsNew[0][j]);
                                        extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = (float) (packetsNew[1][j]) - (float) (0.5) * ((float) packetsNew[0][j]);
                                    } else {
                                        if (extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] < (float) (packetsNew[1][j]) - (float) (0.5) * ((float) packetsNew[0][j])) {
                                            extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = (float) (packetsNew[1][j]) - (float) (0.5) * ((float) packetsNew[0][j]);
                                        }
                                        if (extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] > (float) (packetsNew[1][j]) - (float) (0.5) * ((float) packetsNew[0][j])) {
                                            extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = (float) (packetsNew[1][j]) - (float) (0.5) * ((float) packetsNew[0][j]);
                                        }
                                    }
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideAVF);
                                break;
                            case 6: // V1
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideV1[0][writeOffset + j] = packetsNew[i - 4][j];
                                    if ((writeOffset + j) % extremaBlockSize == 0) {
                                        extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = packetsNew[i - 4][j];
                                        extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = packetsNew[i - 4][j];
                                    } else {
                                        if (extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] < packetsNew[i - 4][j]) {
                                            extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = packetsNew[i - 4][j];
                                        }
                                        if (extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] > packetsNew[i - 4][j]) {
                                            extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = packetsNew[i - 4][j];
                                        }
                                    }
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideV1);
                                break;
                            case 7: // V2
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideV2[0][writeOffset + j] = packetsNew[i - 4][j];
                                    if ((writeOffset + j) % extremaBlockSize == 0) {
                                        extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = packetsNew[i - 4][j];
                                        extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = packetsNew[i - 4][j];
                                    } else {
                                        if (extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] < packetsNew[i - 4][j]) {
                                            extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = packetsNew[i - 4][j];
                                        }
                                        if (extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] > packetsNew[i - 4][j]) {
                                            extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = packetsNew[i - 4][j];
                                        }
                                    }
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideV2);
                                break;
                            case 8: // V3
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideV3[0][writeOffset + j] = packetsNew[i - 4][j];
                                    if ((writeOffset + j) % extremaBlockSize == 0) {
                                        extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = packetsNew[i - 4][j];
                                        extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = packetsNew[i - 4][j];
                                    } else {
                                        if (extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] < packetsNew[i - 4][j]) {
                                            extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = packetsNew[i - 4][j];
                                        }
                                        if (extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] > packetsNew[i - 4][j]) {
                                            extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = packetsNew[i - 4][j];
                                        }
                                    }
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideV3);
                                break;
                            case 9: // V4
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideV4[0][writeOffset + j] = packetsNew[i - 4][j];
                                    if ((writeOffset + j) % extremaBlockSize == 0) {
                                        extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = packetsNew[i - 4][j];
                                        extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = packetsNew[i - 4][j];
                                    } else {
                                        if (extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] < packetsNew[i - 4][j]) {
                                            extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = packetsNew[i - 4][j];
                                        }
                                        if (extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] > packetsNew[i - 4][j]) {
                                            extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = packetsNew[i - 4][j];
                                        }
                                    }
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideV4);
                                break;
                            case 10: // V5
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideV5[0][writeOffset + j] = packetsNew[i - 4][j];
                                    if ((writeOffset + j) % extremaBlockSize == 0) {
                                        extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = packetsNew[i - 4][j];
                                        extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = packetsNew[i - 4][j];
                                    } else {
                                        if (extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] < packetsNew[i - 4][j]) {
                                            extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = packetsNew[i - 4][j];
                                        }
                                        if (extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] > packetsNew[i - 4][j]) {
                                            extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = packetsNew[i - 4][j];
                                        }
                                    }
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideV5);
                                break;
                            case 11: // V6
                                for (int j = 0; j < packetsNew[0].length; j++) {
                                    guideV6[0][writeOffset + j] = packetsNew[i - 4][j];
                                    if ((writeOffset + j) % extremaBlockSize == 0) {
                                        extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = packetsNew[i - 4][j];
                                        extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = packetsNew[i - 4][j];
                                    } else {
                                        if (extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] < packetsNew[i - 4][j]) {
                                            extremaBuffer[i][((writeOffset + j) / extremaBlockSize)<<1] = packetsNew[i - 4][j];
                                        }
                                        if (extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] > packetsNew[i - 4][j]) {
                                            extremaBuffer[i][(((writeOffset + j) / extremaBlockSize)<<1)+1] = packetsNew[i - 4][j];
                                        }
                                    }
                                }
                                simplifySegment(writeOffset, writeOffset + samplesPerPacket - 1, guideV6);
                                break;
                        }

                    }
                    // No modulus here. writeOffset may now equal visibleSampleCount, which case 1
                    // handles on the next call.
                    writeOffset += samplesPerPacket;
                }


                // mark the gap just ahead of the write position

                for (int i = 0; i < leadCount; i++) { // index used only as lead identifier
                    // After each of the three ring cases, not on the first layout call, the next
                    // samplePadding slots from writeOffset become gapSentinel in every lead.
                    // drawTraces then ends the line just ahead of the newest data and old samples
                    // there disappear. With writeOffset at most visibleSampleCount, k reaches at
                    // most the last padding slot.
                    switch (i) {
                        case 0: // I
                            for (int k = writeOffset; k < writeOffset + samplePadding; k++) {
                                guideI[0][k] = gapSentinel;
                            }
                            break;
                        case 1: // II
                            for (int k = writeOffset; k < writeOffset + samplePadding; k++) {
                                guideII[0][k] = gapSentinel;
                            }
                            break;
                        case 2: // III
                            for (int k = writeOffset; k < writeOffset + samplePadding; k++) {
                                guideIII[0][k] = gapSentinel;
                            }
                            break;
                        case 3: // aVR
                            for (int k = writeOffset; k < writeOffset + samplePadding; k++) {
                                guideAVR[0][k] = gapSentinel;
                            }
                            break;
                        case 4: // aVL
                            for (int k = writeOffset; k < writeOffset + samplePadding; k++) {
                                guideAVL[0][k] = gapSentinel;
                            }
                            break;
                        case 5: // aVF
                            for (int k = writeOffset; k < writeOffset + samplePadding; k++) {
                                guideAVF[0][k] = gapSentinel;
                            }
                            break;
                        case 6: // V1
                            for (int k = writeOffset; k < writeOffset + samplePadding; k++) {
                                guideV1[0][k] = gapSentinel;
                            }
                            break;
                        case 7: // V2
                            for (int k = writeOffset; k < writeOffset + samplePadding; k++) {
                                guideV2[0][k] = gapSentinel;
                            }
                            break;
                        case 8: // V3
                            for (int k = writeOffset; k < writeOffset + samplePadding; k++) {
                                guideV3[0][k] = gapSentinel;
                            }
                            break;
                        case 9: // V4
                            for (int k = writeOffset; k < writeOffset + samplePadding; k++) {
                                guideV4[0][k] = gapSentinel;
                            }
                            break;
                        case 10: // V5
                            for (int k = writeOffset; k < writeOffset + samplePadding; k++) {
                                guideV5[0][k] = gapSentinel;
                            }
                            break;
                        case 11: // V6
                            for (int k = writeOffset; k < writeOffset + samplePadding; k++) {
                                guideV6[0][k] = gapSentinel;
                            }
                            break;
                    }

                }
            }

        }

        // Counts every packet in every phase. After the first layout it only serves the phase
        // test.
        totalSampleCount += samplesPerPacket;

        // Requests a repaint so onDraw reads the buffers updated above.
        invalidate();
    }

    /**
     * Re-estimates each lead's range from extremaBuffer and then repeats gain choice, centring and
     * baseline placement. appendSamples calls it whenever the sweep wraps. Only blocks 0 to
     * currentLength − 1 are read, so the last block does not take part.
     */
    private void recalculateLeadRanges()
    {
        // One less than the block count, e.g. 8 floats hold 4 blocks and give 3.
        int currentLength = (extremaBuffer[0].length>>1)-1;
        Log.i("lyj", "---------previous length"+currentLength+", length:"+extremaBuffer[0].length);
        // The row totals are rebuilt from scratch for the new ranges.
        sumLimbUnits = 0;
        sumChestUnits = 0;

        // Few blocks, as on narrow views: each bound becomes the mean of the block extrema with
        // the single largest maximum, or the single smallest minimum, left out.
        if(currentLength<=6)
        {
            // average of the block extrema without the overall extreme
            for (int h = 0; h < leadCount; h++) {
                // Seeds the running extremes with block 0 so the loop can only move them outward.
                leadRanges[h][0] = extremaBuffer[h][0];
                leadRanges[h][1] = extremaBuffer[h][1];
                float maxSum = 0;
                float minSum = 0;
                for (int j = 0; j < currentLength; j++) {
                    maxSum += extremaBuffer[h][j<<1];
                    if (extremaBuffer[h][j<<1] > leadRanges[h][0]) {
                        leadRanges[h][0] = extremaBuffer[h][j<<1];
                    }

                    minSum += extremaBuffer[h][(j<<1)+1];
                    if (extremaBuffer[h][(j<<1)+1] < leadRanges[h][1]) {
                        leadRanges[h][1] = extremaBuffer[h][(j<<1)+1];
                    }
                }

                // Trace: maxima 100, 300 and 200 sum to 600, and leaving out the top 300 gives 300
                // / 2 = 150. Minima −50, −200 and −80 sum to −330, and leaving out −200 gives −130
                // / 2 = −65. With a single block its own extremes are kept.
                leadRanges[h][0] = currentLength > 1 ? (maxSum - leadRanges[h][0]) / (currentLength-1) : leadRanges[h][0];
                leadRanges[h][1] = currentLength > 1 ? (minSum - leadRanges[h][1]) / (currentLength-1) : leadRanges[h][1];

                // Same 160 to 640 span clamp as the first layout. The −65 to 150 example spans 215
                // and stays, giving ceil(6.72) = 7 rows.
                if ((leadRanges[h][0] - leadRanges[h][1]) > 640) {
                    leadRanges[h][0] = leadRanges[h][1] + 640;
                }

                if ((leadRanges[h][0] - leadRanges[h][1]) < 160) {
                    leadRanges[h][0] = leadRanges[h][1] + 160;
                }

                if (h < 6) {
                    sumLimbUnits += (int) (Math.ceil((leadRanges[h][0] - leadRanges[h][1]) / 320.0f * 10));
                } else {
                    sumChestUnits += (int) (Math.ceil((leadRanges[h][0] - leadRanges[h][1]) / 320.0f * 10));
                }
            }

            gridRowCount = (int) (Math.floor(viewHeight / gridSize));
            int usableRowCount = ((int) Math.floor(viewHeight / gridSize));
            // one empty row between the leads and at both edges
            int usableRowCount2 = usableRowCount - (leadCount + 1);
            // Same first-fit gain search as the first layout, over the same 13-gap row budget.
            for (int q = 0; q < gainIndexPairs.length; q++) {
                float demandedRowCount2 = sumLimbUnits * gainTable[gainIndexPairs[q][0]] + sumChestUnits * gainTable[gainIndexPairs[q][1]];
                if (demandedRowCount2 <= usableRowCount2) {
                    gainIndices[0] = gainIndexPairs[q][0];
                    gainIndices[1] = gainIndexPairs[q][1];
                    break;
                }
            }
            // gainTable index 3 is 0.1; for the limb gain it is replaced by index 0, gain 0.5.
            if (gainIndices[0] == 3) {
                gainIndices[0] = 0;
            }
            if (gainIndices[0] == 3) {
                gainIndices[0] = 0;
            }

            // how much of an offset in pixels do we need to add to each
            // lead to center vertically?
            float demandedRowCount = sumLimbUnits * gainTable[gainIndices[0]] + sumChestUnits * gainTable[gainIndices[1]];
            // Spare rows spread over the thirteen gaps, in pixels.
            verticalOffset = (usableRowCount2 - demandedRowCount) * gridSize / (leadCount + 1);

            // Moves every baseline. The guide arrays are unchanged, so samples already on screen
            // are redrawn at the new baselines and gains on the next draw.
            computeLeadPositions();

            Log.d("lyj", "--------recalculate x, y location 1");
        }
        else {
            // Many blocks: sort, then average the lowest currentLength − 2 maxima and the lowest
            // currentLength − 2 minima.
            for (int h = 0; h < leadCount; h++) {
                // sort block maxima and block minima ascending
                for (int k = 1; k < currentLength; k++) {
                    for (int m = 0; m < currentLength - k; m++) {
                        if (extremaBuffer[h][m << 1] > extremaBuffer[h][(m << 1) + 2]) {
                            float temp = extremaBuffer[h][(m << 1) + 2];
                            extremaBuffer[h][(m << 1) + 2] = extremaBuffer[h][m << 1];
                            extremaBuffer[h][m << 1] = temp;
                        }

                        if (extremaBuffer[h][(m << 1) + 1] > extremaBuffer[h][(m << 1) + 1 + 2]) {
                            float temp = extremaBuffer[h][(m << 1) + 1];
                            extremaBuffer[h][(m << 1) + 1] = extremaBuffer[h][(m << 1) + 1 + 2];
                            extremaBuffer[h][(m << 1) + 1 + 2] = temp;
                        }
                    }
                }
                float maxSum = 0;
                float minSum = 0;
                // j < currentLength − 2 leaves out the top two sorted entries of each list: the
                // two largest maxima and the two highest minima. E.g. a currentLength of 8
                // averages 6 entries.
                for (int j = 0; j < currentLength - 2; j++) {
                    maxSum += extremaBuffer[h][j<<1];
                    minSum += extremaBuffer[h][(j<<1)+1];
                }

                // currentLength is at least 7 in this branch, so the divisor is at least 5.
                leadRanges[h][0] = maxSum / (float) (currentLength - 2);
                leadRanges[h][1] = minSum / (float) (currentLength - 2);

                if ((leadRanges[h][0] - leadRanges[h][1]) > 640) {
                    leadRanges[h][0] = leadRanges[h][1] + 640;
                }

                if ((leadRanges[h][0] - leadRanges[h][1]) < 160) {
                    leadRanges[h][0] = leadRanges[h][1] + 160;
                }

                if (h < 6) {
                    sumLimbUnits += (int) (Math.ceil((leadRanges[h][0] - leadRanges[h][1]) / 320.0f * 10));
                } else {
                    sumChestUnits += (int) (Math.ceil((leadRanges[h][0] - leadRanges[h][1]) / 320.0f * 10));
                }
            }

            gridRowCount = (int) (Math.floor(viewHeight / gridSize));
            int usableRowCount = ((int) Math.floor(viewHeight / gridSize));
            // one empty row between the leads and at both edges
            int usableRowCount2 = usableRowCount - (leadCount + 1);

            // Starts from the free rows left at the current gains, which is used unchanged when no
            // pair fits. A fitting pair replaces both the offset and the gains. The value stays in
            // rows until the conversion after the loop.
            verticalOffset = usableRowCount2 - (sumLimbUnits * gainTable[gainIndices[0]] + sumChestUnits * gainTable[gainIndices[1]]);
            for (int q = 0; q < gainIndexPairs.length; q++) {
                float demandedRowCount2 = sumLimbUnits * gainTable[gainIndexPairs[q][0]] + sumChestUnits * gainTable[gainIndexPairs[q][1]];
                if (demandedRowCount2 <= usableRowCount2) {
                    // how much of an offset in pixels do we need to add to each lead to center vertically?
                    verticalOffset = usableRowCount2 - demandedRowCount2;
                    gainIndices[0] = gainIndexPairs[q][0];
                    gainIndices[1] = gainIndexPairs[q][1];
                    break;
                }
            }
            // Rows to pixels per gap, e.g. 27 rows × 10 / 13 ≈ 20.8 px.
            verticalOffset = verticalOffset * gridSize / (leadCount + 1);
            computeLeadPositions();
            Log.i("lyj", "--------recalculate x, y location 2");
        }
    }


    /**
     * Returns to warm-up: counters and row totals go to zero, ready becomes false, and the guide
     * arrays are dropped, so drawTraces draws nothing and onDraw shows only the grid. The raw
     * arrays, leadRanges, extremaBuffer and gainIndices keep their contents. Warm-up overwrites
     * the raw arrays from index 0, the next layout rebuilds the rest, and gainIndices carry over
     * only if no pair fits then.
     */
    public final void reset() {
        totalSampleCount = 0;
        writeOffset = 0;
        ready = false;
        sumLimbUnits=0;sumChestUnits=0;
        guideI = null;
        guideII = null;
        guideIII = null;
        guideAVR = null;
        guideAVL = null;
        guideAVF= null;
        guideV1 = null;
        guideV2 = null;
        guideV3 = null;
        guideV4 = null;
        guideV5 = null;
        guideV6 = null;
    }

    // x is static, and y is variant
    private void computeLeadPositions() {

        // Stacks the twelve bands from top to bottom. Lead n, counting from 1, gets n × (gridSize
        // + verticalOffset) for the gaps above it. It then adds the heights of all earlier bands,
        // each ceil(span / 320 × 10) × gridSize times its group's gain, plus its own upper bound
        // scaled the same way, so the baseline sits that far below the top of its band.
        float rangeAdjust;

        // 320 raw units per 10 cells, the same ratio as amplitudeScale = 10 / 320.
        rangeAdjust = 320.0f;

        //**********************************************************************
        //          LEAD I
        leadIX = 0;
        // Example: gridSize 10, verticalOffset 20, gain 1 and upper bound 320 give 10 + 20 + 320 /
        // 320 × 10 × 10 = 130. drawTraces puts a value of 320 at 130 − 320 × 0.03125 × 10 = 30,
        // the top of the band.
        leadIY = gridSize + verticalOffset + leadRanges[0][0] / rangeAdjust * 10 * gridSize * gainTable[gainIndices[0]];
        leadIXPrev = leadIX;
        //**********************************************************************
        //          LEAD II
        leadIIX = 0;
        // Two gaps, then lead I's rounded band height (e.g. a span of 400 gives 13 rows, 130 px at
        // gain 1), then lead II's own upper bound.
        leadIIY = 2 * (gridSize + verticalOffset)
                + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) / rangeAdjust * 10) * gridSize
                + leadRanges[1][0] / rangeAdjust * 10 * gridSize) * gainTable[gainIndices[0]];
        leadIIXPrev = leadIIX;
        //**********************************************************************
        //          LEAD III
        leadIIIX = 0;
        leadIIIY = 3 * (gridSize + verticalOffset)
                + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) / rangeAdjust * 10) * gridSize
                + leadRanges[2][0] / rangeAdjust * 10 * gridSize) * gainTable[gainIndices[0]];
        leadIIIXPrev = leadIIIX;
        //**********************************************************************
        //          LEAD aVR
        leadAVRX = 0;
        leadAVRY = 4 * (gridSize + verticalOffset)
                + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) / rangeAdjust * 10) * gridSize
                + leadRanges[3][0] / rangeAdjust * 10 * gridSize) * gainTable[gainIndices[0]];
        leadAVRXPrev = leadAVRX;
        //**********************************************************************
        //          LEAD aVL
        leadAVLX = 0;
        leadAVLY = 5 * (gridSize + verticalOffset)
                + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[3][0] - leadRanges[3][1]) / rangeAdjust * 10) * gridSize
                + leadRanges[4][0] / rangeAdjust * 10 * gridSize) * gainTable[gainIndices[0]];
        leadAVLXPrev = leadAVLX;
        //**********************************************************************
        //          LEAD aVF
        leadAVFX = 0;
        leadAVFY = 6 * (gridSize + verticalOffset)
                + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[3][0] - leadRanges[3][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[4][0] - leadRanges[4][1]) / rangeAdjust * 10) * gridSize
                + leadRanges[5][0] / rangeAdjust * 10 * gridSize) * gainTable[gainIndices[0]];
        leadAVFXPrev = leadAVFX;
        //**********************************************************************
        //          LEAD V1
        leadV1X = 0;
        // From V1 on, the six limb band heights are multiplied by the limb gain and the chest
        // terms by the chest gain, so the two groups can be scaled differently.
        leadV1Y = 7 * (gridSize + verticalOffset)
                + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[3][0] - leadRanges[3][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[4][0] - leadRanges[4][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[5][0] - leadRanges[5][1]) / rangeAdjust * 10) * gridSize) * gainTable[gainIndices[0]]
                + leadRanges[6][0] / rangeAdjust * 10 * gridSize * gainTable[gainIndices[1]];
        leadV1XPrev = leadV1X;
        //**********************************************************************
        //          LEAD V2
        leadV2X = 0;
        leadV2Y = 8 * (gridSize + verticalOffset)
                + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[3][0] - leadRanges[3][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[4][0] - leadRanges[4][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[5][0] - leadRanges[5][1]) / rangeAdjust * 10) * gridSize) * gainTable[gainIndices[0]]
                + ((float) Math.ceil((leadRanges[6][0] - leadRanges[6][1]) / rangeAdjust * 10) * gridSize
                + leadRanges[7][0] / rangeAdjust * 10 * gridSize) * gainTable[gainIndices[1]];
        leadV2XPrev = leadV2X;
        //**********************************************************************
        //          LEAD V3
        leadV3X = 0;
        leadV3Y = 9 * (gridSize + verticalOffset)
                + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[3][0] - leadRanges[3][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[4][0] - leadRanges[4][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[5][0] - leadRanges[5][1]) / rangeAdjust * 10) * gridSize) * gainTable[gainIndices[0]]
                + ((float) Math.ceil((leadRanges[6][0] - leadRanges[6][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[7][0] - leadRanges[7][1]) / rangeAdjust * 10) * gridSize
                + leadRanges[8][0] / rangeAdjust * 10 * gridSize) * gainTable[gainIndices[1]];
        leadV3XPrev = leadV3X;
        //**********************************************************************
        //          LEAD V4
        leadV4X = 0;
        leadV4Y = 10 * (gridSize + verticalOffset)
                + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[3][0] - leadRanges[3][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[4][0] - leadRanges[4][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[5][0] - leadRanges[5][1]) / rangeAdjust * 10) * gridSize) * gainTable[gainIndices[0]]
                + ((float) Math.ceil((leadRanges[6][0] - leadRanges[6][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[7][0] - leadRanges[7][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[8][0] - leadRanges[8][1]) / rangeAdjust * 10) * gridSize
                + leadRanges[9][0] / rangeAdjust * 10 * gridSize) * gainTable[gainIndices[1]];
        leadV4XPrev = leadV4X;
        //**********************************************************************
        //          LEAD V5
        leadV5X = 0;
        leadV5Y = 11 * (gridSize + verticalOffset)
                + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[3][0] - leadRanges[3][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[4][0] - leadRanges[4][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[5][0] - leadRanges[5][1]) / rangeAdjust * 10) * gridSize) * gainTable[gainIndices[0]]
                + ((float) Math.ceil((leadRanges[6][0] - leadRanges[6][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[7][0] - leadRanges[7][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[8][0] - leadRanges[8][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[9][0] - leadRanges[9][1]) / rangeAdjust * 10) * gridSize
                + leadRanges[10][0] / rangeAdjust * 10 * gridSize) * gainTable[gainIndices[1]];
        leadV5XPrev = leadV5X;
        //**********************************************************************
        //          LEAD V6
        leadV6X = 0;
        leadV6Y = 12 * (gridSize + verticalOffset)
                + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[3][0] - leadRanges[3][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[4][0] - leadRanges[4][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[5][0] - leadRanges[5][1]) / rangeAdjust * 10) * gridSize) * gainTable[gainIndices[0]]
                + ((float) Math.ceil((leadRanges[6][0] - leadRanges[6][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[7][0] - leadRanges[7][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[8][0] - leadRanges[8][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[9][0] - leadRanges[9][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[10][0] - leadRanges[10][1]) / rangeAdjust * 10) * gridSize
                + leadRanges[11][0] / rangeAdjust * 10 * gridSize) * gainTable[gainIndices[1]];
        leadV6XPrev = leadV6X;
        //**********************************************************************

        // lower edges of the limb-lead block and of lead V6
        leadAVFEndY = 6 * (gridSize + verticalOffset)
                + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[3][0] - leadRanges[3][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[4][0] - leadRanges[4][1]) / rangeAdjust * 10) * gridSize
                + (float) Math.ceil((leadRanges[5][0] - leadRanges[5][1]) / rangeAdjust * 10) * gridSize) * gainTable[gainIndices[0]];
        // Subtracting the scaled lower bound, usually negative, gives the row where drawTraces
        // places a V6 value equal to leadRanges[11][1]. leadAVFEndY above is the bottom of the aVF
        // band: six gaps plus six limb band heights.
        leadV6EndY = leadV6Y - leadRanges[11][1] / rangeAdjust * 10 * gridSize * gainTable[gainIndices[1]];
    }

    /**
     * Draws each non-null lead as line segments between consecutive kept samples in slots 0 to
     * visible − 1. gapSentinel ends the current segment, and emptySentinel is skipped so the line
     * joins its neighbours directly. y = baseline − value × amplitudeScale × gain × gridSize, with
     * the limb gain for the first six leads and the chest gain for the rest.
     */
    private void drawTraces(Canvas canvas) {
        // onDraw resets the paint before the labels, so stroke style, width and anti-aliasing must
        // be set again here.
        paint.setColor(traceColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);

        //**********************************************************************
        //          LEAD I -- with gains and verticalOffset

        if (guideI != null) {
            int prevIndex = -1; // start out-of-bounds

            // Stops before the padding slots, which hold only the gap marker.
            for (int j = 0; j < guideI[0].length - samplePadding; j++) {

                if (j == 0) {
                    prevIndex = -1;
                }

                // A gap slot forgets the previous point, so no segment crosses the write head.
                if (guideI[0][j] == gapSentinel) {

                    prevIndex = -1;

                } else if (guideI[0][j] != emptySentinel) { // skip samples dropped by simplification

                    // The first kept sample after the start or after a gap only becomes the anchor
                    // for the next segment.
                    if (prevIndex != -1) {

                        // Example: baseline 130, value 160, gain 1, gridSize 10 gives y = 130 −
                        // 160 × 0.03125 × 10 = 80.
                        canvas.drawLine(guideI[1][prevIndex], leadIY - guideI[0][prevIndex] * amplitudeScale * gainTable[gainIndices[0]] * gridSize, guideI[1][j], leadIY - guideI[0][j] * amplitudeScale * gainTable[gainIndices[0]] * gridSize, paint);

                    }

                    prevIndex = j;
                }
            }

        }

        //**********************************************************************
        //          LEAD II

        if (guideII != null) {
            int prevIndex = -1; // start out-of-bounds
            for (int j = 0; j < guideII[0].length - samplePadding; j++) {

                if (j == 0) {
                    prevIndex = -1;
                }

                // Same gap and skip rules as lead I, measured from leadIIY with the limb gain.
                if (guideII[0][j] == gapSentinel) {

                    prevIndex = -1;

                } else if (guideII[0][j] != emptySentinel) { // skip samples dropped by simplification

                    if (prevIndex != -1) {
                        canvas.drawLine(guideII[1][prevIndex], leadIIY - guideII[0][prevIndex] * amplitudeScale * gainTable[gainIndices[0]] * gridSize, guideII[1][j], leadIIY - guideII[0][j] * amplitudeScale * gainTable[gainIndices[0]] * gridSize, paint);

                    }

                    prevIndex = j;
                }
            }
        }


        //**********************************************************************
        //          LEAD III

        if (guideIII != null) {
            int prevIndex = -1; // start out-of-bounds
            for (int j = 0; j < guideIII[0].length - samplePadding; j++) {

                if (j == 0) {
                    prevIndex = -1;
                }

                // Lead III follows the same rules from leadIIIY.
                if (guideIII[0][j] == gapSentinel) {

                    prevIndex = -1;

                } else if (guideIII[0][j] != emptySentinel) { // skip samples dropped by simplification

                    if (prevIndex != -1) {

                        canvas.drawLine(guideIII[1][prevIndex], leadIIIY - guideIII[0][prevIndex] * amplitudeScale * gainTable[gainIndices[0]] * gridSize, guideIII[1][j], leadIIIY - guideIII[0][j] * amplitudeScale * gainTable[gainIndices[0]] * gridSize, paint);

                    }

                    prevIndex = j;
                }
            }
        }

        //**********************************************************************
        //          LEAD aVR

        if (guideAVR != null) {
            int prevIndex = -1; // start out-of-bounds
            for (int j = 0; j < guideAVR[0].length - samplePadding; j++) {

                if (j == 0) {
                    prevIndex = -1;
                }

                // aVR values are often negative, and they then plot below the baseline because y
                // grows downward.
                if (guideAVR[0][j] == gapSentinel) {

                    prevIndex = -1;

                } else if (guideAVR[0][j] != emptySentinel) { // skip samples dropped by simplification

                    if (prevIndex != -1) {

                        canvas.drawLine(guideAVR[1][prevIndex], leadAVRY - guideAVR[0][prevIndex] * amplitudeScale * gainTable[gainIndices[0]] * gridSize, guideAVR[1][j], leadAVRY - guideAVR[0][j] * amplitudeScale * gainTable[gainIndices[0]] * gridSize, paint);

                    }
                    prevIndex = j;
                }
            }
        }


        //**********************************************************************
        //          LEAD aVL

        if (guideAVL != null) {
            int prevIndex = -1; // start out-of-bounds
            for (int j = 0; j < guideAVL[0].length - samplePadding; j++) {

                if (j == 0) {
                    prevIndex = -1;
                }

                if (guideAVL[0][j] == gapSentinel) {

                    prevIndex = -1;

                } else if (guideAVL[0][j] != emptySentinel) { // skip samples dropped by simplification

                    if (prevIndex != -1) {

                        canvas.drawLine(guideAVL[1][prevIndex], leadAVLY - guideAVL[0][prevIndex] * amplitudeScale * gainTable[gainIndices[0]] * gridSize, guideAVL[1][j], leadAVLY - guideAVL[0][j] * amplitudeScale * gainTable[gainIndices[0]] * gridSize, paint);

                    }
                    prevIndex = j;
                }
            }
        }


        //**********************************************************************
        //          LEAD aVF

        if (guideAVF != null) {
            int prevIndex = -1; // start out-of-bounds
            for (int j = 0; j < guideAVF[0].length - samplePadding; j++) {

                if (j == 0) {
                    prevIndex = -1;
                }

                if (guideAVF[0][j] == gapSentinel) {

                    prevIndex = -1;

                } else if (guideAVF[0][j] != emptySentinel) { // skip samples dropped by simplification

                    if (prevIndex != -1) {

                        canvas.drawLine(guideAVF[1][prevIndex], leadAVFY - guideAVF[0][prevIndex] * amplitudeScale * gainTable[gainIndices[0]] * gridSize, guideAVF[1][j], leadAVFY - guideAVF[0][j] * amplitudeScale * gainTable[gainIndices[0]] * gridSize, paint);

                    }
                    prevIndex = j;
                }
            }
        }

        //**********************************************************************
        //          LEAD V1

        if (guideV1 != null) {
            int prevIndex = -1; // start out-of-bounds
            for (int j = 0; j < guideV1[0].length - samplePadding; j++) {

                if (j == 0) {
                    prevIndex = -1;
                }

                if (guideV1[0][j] == gapSentinel) {

                    prevIndex = -1;

                } else if (guideV1[0][j] != emptySentinel) { // skip samples dropped by simplification

                    if (prevIndex != -1) {
                        // Chest leads switch to gainIndices[1], the gain shown in the mm/mv
                        // caption.
                        canvas.drawLine(guideV1[1][prevIndex], leadV1Y - guideV1[0][prevIndex] * amplitudeScale * gainTable[gainIndices[1]] * gridSize, guideV1[1][j], leadV1Y - guideV1[0][j] * amplitudeScale * gainTable[gainIndices[1]] * gridSize, paint);

                    }

                    prevIndex = j;
                }
            }
        }


        //**********************************************************************
        //          LEAD V2

        if (guideV2 != null) {
            int prevIndex = -1; // start out-of-bounds
            for (int j = 0; j < guideV2[0].length - samplePadding; j++) {


                if (j == 0) {
                    prevIndex = -1;
                }

                if (guideV2[0][j] == gapSentinel) {

                    prevIndex = -1;

                } else if (guideV2[0][j] != emptySentinel) { // skip samples dropped by simplification

                    if (prevIndex != -1) {

                        // Same chest-gain rule as V1, measured from leadV2Y.
                        canvas.drawLine(guideV2[1][prevIndex], leadV2Y - guideV2[0][prevIndex] * amplitudeScale * gainTable[gainIndices[1]] * gridSize, guideV2[1][j], leadV2Y - guideV2[0][j] * amplitudeScale * gainTable[gainIndices[1]] * gridSize, paint);
                    }
                    prevIndex = j;
                }
            }
        }


        //**********************************************************************
        //          LEAD V3

        if (guideV3 != null) {
            int prevIndex = -1; // start out-of-bounds
            for (int j = 0; j < guideV3[0].length - samplePadding; j++) {


                if (j == 0) {
                    prevIndex = -1;
                }

                if (guideV3[0][j] == gapSentinel) {

                    prevIndex = -1;

                } else if (guideV3[0][j] != emptySentinel) { // skip samples dropped by simplification

                    if (prevIndex != -1) {

                        canvas.drawLine(guideV3[1][prevIndex], leadV3Y - guideV3[0][prevIndex] * amplitudeScale * gainTable[gainIndices[1]] * gridSize, guideV3[1][j], leadV3Y - guideV3[0][j] * amplitudeScale * gainTable[gainIndices[1]] * gridSize, paint);

                    }
                    prevIndex = j;
                }
            }
        }


        //**********************************************************************
        //          LEAD V4

        if (guideV4 != null) {
            int prevIndex = -1; // start out-of-bounds
            for (int j = 0; j < guideV4[0].length - samplePadding; j++) {

                if (j == 0) {
                    prevIndex = -1;
                }

                if (guideV4[0][j] == gapSentinel) {

                    prevIndex = -1;

                } else if (guideV4[0][j] != emptySentinel) { // skip samples dropped by simplification

                    if (prevIndex != -1) {

                        canvas.drawLine(guideV4[1][prevIndex], leadV4Y - guideV4[0][prevIndex] * amplitudeScale * gainTable[gainIndices[1]] * gridSize, guideV4[1][j], leadV4Y - guideV4[0][j] * amplitudeScale * gainTable[gainIndices[1]] * gridSize, paint);

                    }

                    prevIndex = j;
                }
            }
        }


        //**********************************************************************
        //          LEAD V5

        if (guideV5 != null) {
            int prevIndex = -1; // start out-of-bounds
            for (int j = 0; j < guideV5[0].length - samplePadding; j++) {

                if (j == 0) {
                    prevIndex = -1;
                }

                if (guideV5[0][j] == gapSentinel) {

                    prevIndex = -1;

                } else if (guideV5[0][j] != emptySentinel) { // skip samples dropped by simplification

                    if (prevIndex != -1) {

                        canvas.drawLine(guideV5[1][prevIndex], leadV5Y - guideV5[0][prevIndex] * amplitudeScale * gainTable[gainIndices[1]] * gridSize, guideV5[1][j], leadV5Y - guideV5[0][j] * amplitudeScale * gainTable[gainIndices[1]] * gridSize, paint);

                    }
                    prevIndex = j;
                }
            }
        }


        //**********************************************************************
        //          LEAD V6
        if (guideV6 != null) {
            int prevIndex = -1; // start out-of-bounds
            for (int j = 0; j < guideV6[0].length - samplePadding; j++) {
                if (j == 0) {
                    prevIndex = -1;
                }

                if (guideV6[0][j] == gapSentinel) {

                    prevIndex = -1;

                } else if (guideV6[0][j] != emptySentinel) { // skip samples dropped by simplification

                    if (prevIndex != -1) {

                        // V6 is the lowest band; a value equal to its lower bound lands on
                        // leadV6EndY.
                        canvas.drawLine(guideV6[1][prevIndex], leadV6Y - guideV6[0][prevIndex] * amplitudeScale * gainTable[gainIndices[1]] * gridSize, guideV6[1][j], leadV6Y - guideV6[0][j] * amplitudeScale * gainTable[gainIndices[1]] * gridSize, paint);

                    }
                    prevIndex = j;
                }
            }
        }
    }

    /**
     * Records the new size for the grid line lengths and for a later first layout. Guide arrays,
     * extremaBuffer and lead positions are not rebuilt here.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Paints background and grid on every frame; labels, captions, traces and the calibration
     * pulse come only after the first layout. Grid counts use the measured size, while line
     * lengths use viewWidth and viewHeight.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        // screenX and screenY are only stored here.
        getLocationOnScreen(screenLocation);
        screenX = screenLocation[0];
        screenY = screenLocation[1];

        //**********************************************************************
        // draw grid lines
        // minor vertical lines
        minorColumnCount = (int) (getMeasuredWidth() / gridSize);

        // E.g. a width of 1080 gives 108 columns; the loop includes the last index, drawing lines
        // at 0 to 1080 px.
        paint.setColor(gridMinorColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f); // minor lines are always the thin kind
        for (int x0 = 0; x0 <= minorColumnCount; x0++) {
            canvas.drawLine(x0 * gridSize, 0, x0 * gridSize, viewHeight, paint);
        }

        // minor horizontal lines
        int minorRowCount = (int) (getMeasuredHeight() / gridSize);
        for (int y0 = 0; y0 <= minorRowCount; y0++) {
            canvas.drawLine(0, y0 * gridSize, viewWidth, y0 * gridSize, paint);
        }

        // major vertical lines
        majorGridSize = gridSize * 5f;
        // Major lines every 5 cells, 50 px, keep the 1 px stroke and only change colour. They are
        // drawn after the minor lines so they cover them where the two meet.
        paint.setColor(gridMajorColor);
        majorColumnCount = (int) (getMeasuredWidth() / majorGridSize);
        for (int x = 0; x <= majorColumnCount; x++) {
            canvas.drawLine(x * majorGridSize, 0, x * majorGridSize, viewHeight, paint);
        }
        // major horizontal lines
        majorRowCount = (int) (getMeasuredHeight() / majorGridSize);
        for (int y = 0; y <= majorRowCount; y++) {
            canvas.drawLine(0, y * majorGridSize, viewWidth, y * majorGridSize, paint);
        }
        //**********************************************************************
        // draw labels between grid lines
        if (ready) {
            // Clears stroke, style and alignment left from the grid or the previous frame before
            // the text is drawn.
            paint.reset();
            paint.setColor(labelColor);
            paint.setTextSize(35);

            // Each label sits 70 px right of the left edge and 20 px above its lead's baseline.
            canvas.drawText("I", leadIX + 70, leadIY - 20, paint);

            canvas.drawText("II", leadIIX + 70, leadIIY - 20, paint);

            canvas.drawText("III", leadIIIX + 70, leadIIIY - 20, paint);

            canvas.drawText("aVR", leadAVRX + 70, leadAVRY - 20, paint);

            canvas.drawText("aVL", leadAVLX + 70, leadAVLY - 20, paint);

            canvas.drawText("aVF", leadAVFX + 70, leadAVFY - 20, paint);

            canvas.drawText("V1", leadV1X + 70, leadV1Y - 20, paint);

            canvas.drawText("V2", leadV2X + 70, leadV2Y - 20, paint);

            canvas.drawText("V3", leadV3X + 70, leadV3Y - 20, paint);

            canvas.drawText("V4", leadV4X + 70, leadV4Y - 20, paint);

            canvas.drawText("V5", leadV5X + 70, leadV5Y - 20, paint);

            canvas.drawText("V6", leadV6X + 70, leadV6Y - 20, paint);

            // Smaller, half-transparent red text for the footer captions.
            paint.setTextSize(25);
            paint.setColor(Color.RED);
            paint.setAlpha(127);

            paint.setTextAlign(Paint.Align.RIGHT);
            // Right-aligned at the right edge, two cells above the bottom.
            canvas.drawText("25mm/s", getMeasuredWidth(), getMeasuredHeight() - gridSize * 2, paint);

            // chest-lead gain at the bottom left
            paint.setTextAlign(Paint.Align.LEFT);
            // (int)(gain × 10) gives 5mm/mv for 0.5, 10mm/mv for 1 and 20mm/mv for 2; only the
            // chest gain is shown.
            canvas.drawText(((int)(gainTable[gainIndices[1]]*10))+"mm/mv", (float)0, getMeasuredHeight() - gridSize * 2, paint);

            // add noise filter labels at bottom center
            paint.setTextAlign(Paint.Align.CENTER);
            // The three captions differ only in their last field: OFF, 25Hz or 35Hz. Any other
            // mode value prints no caption.
            if(this.muscleFilterMode == 0){
                canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|OFF", getMeasuredWidth() * 0.5f, getMeasuredHeight() - gridSize * 2, paint);
            }
            else if(this.muscleFilterMode == 1){
                canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|25Hz", getMeasuredWidth() * 0.5f, getMeasuredHeight() - gridSize * 2, paint);
            }
            else if(this.muscleFilterMode == 2){
                canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|35Hz", getMeasuredWidth() * 0.5f, getMeasuredHeight() - gridSize * 2, paint);
            }


            //**********************************************************************
            drawTraces(canvas);


            //**********************************************************************
            // calibration signal

            paint.setColor(calibrationColor);
            paint.setStyle(Paint.Style.STROKE);

            // The pulse base sits six cells above the bottom, clear of the captions two cells up.
            float baseCalibrationY = getMeasuredHeight() - gridSize * 6;
            // Uses the chest gain so the pulse matches the chest traces and the mm/mv caption.
            float adjustedCalGain = gainTable[gainIndices[1]];

            // draw a 1.0 mV calibration signal with correct gain
            Path scaledScurve = new Path();
            scaledScurve.moveTo(10, baseCalibrationY);
            scaledScurve.lineTo(30, baseCalibrationY);
            // Height is 10 cells × gain: 100 px at gain 1, 50 px at 0.5. The top is 20 px wide
            // between x 30 and 50, with 20 px of baseline on each side.
            scaledScurve.lineTo(30, baseCalibrationY - gridSize * 10 * adjustedCalGain);
            scaledScurve.lineTo(50, baseCalibrationY - gridSize * 10 * adjustedCalGain);
            scaledScurve.lineTo(50, baseCalibrationY);
            scaledScurve.lineTo(70, baseCalibrationY);
            canvas.drawPath(scaledScurve, paint);


        }

        super.onDraw(canvas);
    }

    // drops the samples between m and n that stay within one unit of the line
    // through both end points, and recurses at the farthest sample otherwise
    private void simplifySegment(int m, int n, float[][] original) {

        // Works in place on row 0, with row 1 giving x. It expects n greater than m: adjacent end
        // points return at once, and any larger gap has at least one interior sample for the
        // distance list. Each recursion splits at an interior index, so the depth is bounded by n
        // − m.
        double actualDistance;

        // Chord length between the end points. The x values differ by (n − m) × sampleSpacing, so
        // the length is nonzero whenever n > m.
        double pathLength = Math.sqrt(Math.pow(original[0][m] - original[0][n], 2) + Math.pow(original[1][m] - original[1][n], 2));

        // line through the end points: Cvx * x + Cvy * y + C = 0, x in row 1, y in row 0
        double Cvx = (original[0][m] - original[0][n]) / pathLength;
        // (Cvx, Cvy) is a unit normal of the chord, so Cvx² + Cvy² = 1 and the divisor in the
        // distance formula below equals 1.
        double Cvy = (original[1][n] - original[1][m]) / pathLength;
        // C makes the expression zero at both end points; at m: (y_m − y_n)x_m + (x_n − x_m)y_m +
        // x_m·y_n − x_n·y_m = 0.
        double C = (original[1][m] * original[0][n] - original[1][n] * original[0][m]) / pathLength;

        if (n == m + 1) { //  that is, the two points are adjacent

            return; // ready for display

        } else {

            List<Double> distances = new ArrayList<Double>();

            // Perpendicular distance of each interior sample, mixing raw value units vertically
            // with pixels horizontally.
            for (int p = m + 1; p < n; p++) {

                actualDistance = Math.abs(Cvx * original[1][p] + Cvy * original[0][p] + C) / Math.sqrt(Math.pow(Cvx, 2) + Math.pow(Cvy, 2));
                distances.add(actualDistance);
            }

            // At least one distance exists here, since n ≥ m + 2 in this branch.
            double maxDistance = distances.get(0); // start with...
            for (int i = 1; i < distances.size(); i++) {
                if (distances.get(i) > maxDistance) {
                    maxDistance = distances.get(i);
                }
            }

            // Threshold of one unit. Example: points (x 0, y 0), (0.5, 10) and (1, 0) give Cvx 0,
            // Cvy 1, C 0 and a middle distance of 10 > 1. The segment splits at the middle index,
            // both halves are adjacent pairs, and all three samples stay. With a middle y of 0.5
            // the distance is 0.5, and the middle sample becomes emptySentinel.
            if (maxDistance > 1) {
                int index = 0;

                //find index of maxdistance
                for (int i = m + 1; i < n; i++) {

                    // Recomputed with the same expression so that the == test matches exactly.
                    // When several samples tie, the last such index wins.
                    actualDistance = Math.abs(Cvx * original[1][i] + Cvy * original[0][i] + C) / Math.sqrt(Math.pow(Cvx, 2) + Math.pow(Cvy, 2));
                    if (actualDistance == maxDistance) {
                        index = i;
                    }

                }
                // The split sample is an end point of both halves, so it is never replaced.
                simplifySegment(m, index, original);
                simplifySegment(index, n, original);
            } else {
                // Every interior sample lies within one unit of the chord, so all are dropped, and
                // drawTraces joins the two end points directly.
                for (int i = m + 1; i < n; i++) {
                    original[0][i] = emptySentinel; // use as sentinel
                }

            }
            return;
        }
    }


    /** The names btTools' PackageMessageHandler and SimulationDigestHandler call appendSamples by. */
    public final void drawWaveData(short[][] packetsNew, int muscleFilter) {
        // Forwards its arguments unchanged to appendSamples.
        appendSamples(packetsNew, muscleFilter);
    }

    /**
     * A second entry name with the same forwarding to appendSamples.
     */
    public final void drawData(short[][] packetsNew, int muscleFilter) {
        appendSamples(packetsNew, muscleFilter);
    }

    /** The names btTools' handlers call reset by. */
    public final void clearWaveData() {
        // Forwards to reset.
        reset();
    }

    /**
     * A second entry name for reset.
     */
    public final void clearData() {
        reset();
    }
}
