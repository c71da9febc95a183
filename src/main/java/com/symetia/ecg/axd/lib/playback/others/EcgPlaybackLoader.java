/*
 * Loads a recorded multi-lead ECG file of little-endian 16-bit samples, runs it through the
 * filters chosen by the setters, and cuts it into pages of samplesPerPage shorts for playback.
 * Each loader turns every whole page into an EffectivePointData whose x start grows by 32 samples
 * times the stride. It also copies each page's per-lead rows from getDataFromPackage into a
 * [lead][sample] array (altPages or pages) and records the last sample index. Filter flags and
 * both filter objects live on the single shared instance, so setter calls made before a load
 * decide which steps that load runs. Static helpers then reduce the page list to per-lead extremes
 * and valid-point counts, either over the whole recording or as trimmed averages of 25-page
 * segments.
 */
package com.symetia.ecg.axd.lib.playback.others;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;
import blb.HRBinData.main.bean.MaxMinDigestEveryTime;
import com.symetia.ecg.axd.lib.playback.filter.ZhpFilter;
import com.symetia.ecg.axd.lib.playback.filter.ZhpFilterDebug;
import com.symetia.ecg.axd.lib.serverplayback.socket.util.SocketUtil;

import heartrate.tools.GuidePoint;
import heartrate.tools.NoiseFilter;
import heartrate.tools.SignalFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds every flag, buffer and end index, so each load replaces what the previous
 * load of the same kind left in these fields.
 */
public final class EcgPlaybackLoader {

    /**
     * Starts at -1, which matches neither mains branch in the loaders. setFilterMode stores 0, 1
     * or 2 here, and only 1 (filter50Hz) and 2 (filter60Hz) run anything at load time. The
     * band-filter branch of each loader resets it to 0.
     */
    private int filterMode = -1; // 滤波方式
    private static EcgPlaybackLoader instance = null;
    /**
     * Defaults to true, so unless setBandFilterEnabled(false) is called, every load runs the band
     * filter and clears the smoothing, mains and low-pass flags before they are checked.
     */
    private boolean bandFilterEnabled = true; //带通滤波器是否开启

    /**
     * Used as the divisor that turns a total short count into a per-lead count, and to place page
     * rows into the per-lead arrays. The static extreme helpers size their result to 12 rows on
     * their own and do not read this field.
     */
    private int leadCount = 12;//导联数
    private int decimationFactor = 8;
    //每页总点数 = samplePerChannel * channelCount,一页的数据放在samplePerChannel * channelCount个short中
    private int samplesPerPage = leadCount * 32;//默认12导联每页有12*32个short

    //滤波器
    private SignalFilter signalFilter = new SignalFilter();
    /**
     * loadPages runs noiseFilter, while loadPagesTimed and loadPagesByMarks run signalFilter. The
     * setters switch the same options on both objects, so either loader sees the same choices.
     */
    private NoiseFilter noiseFilter;
    private ZhpFilter bandPassFilter;
    private ZhpFilterDebug bandFilter;

    private EcgPlaybackLoader()
    {
        // Both filter objects are initialised here, before getInstance can hand out the loader, so
        // no load runs on an uninitialised filter.
        signalFilter.init();
        noiseFilter = new NoiseFilter();
        noiseFilter.init();
        bandPassFilter = new ZhpFilter();
        bandFilter = new ZhpFilterDebug();
    }

    /**
     * Creates the loader on first use and returns that same object on every later call. Filter
     * settings therefore persist between callers.
     */
    public static EcgPlaybackLoader getInstance()
    {
        if (instance == null)
        {
            instance = new EcgPlaybackLoader();
        }
        return instance;
    }

    //记录分页读取原始数据
    private short[][] pages;
    /**
     * pages is filled only by loadPagesByMarks and altPages only by loadPagesTimed and loadPages.
     * Both are indexed [lead][per-lead sample]. Each loader sets its array to null at the start,
     * so the array stays null when the file cannot be opened.
     */
    private short[][] altPages;

    /**
     * endPageIndex is set only by loadPagesByMarks, and endPageIndexRaw by both loadPagesTimed and
     * loadPages, whichever ran last. Each is pageCount * 32 - 1, the last per-lead sample index
     * covered by whole pages, and 0 before any load.
     */
    private float endPageIndex;//结束页码，读取原始文件之后，计算出结束页码在原始数据中的索引
    private float endPageIndexRaw;
    /**
     * Written by loadPagesTimed and loadPagesByMarks, and passed to each EffectivePointData as its
     * x step per sample.
     */
    float axisStride;//x轴每点移动的距离
    /**
     * Reflects the last loadPagesByMarks call. It is 0 if that method has not run, or if it failed
     * before the paging step.
     */
    public final float getEndPageIndex()
    {
        return endPageIndex;
    }
    /**
     * Holds whichever of loadPagesTimed or loadPages finished its paging step last.
     */
    public final float getEndPageIndexRaw()
    {
        return endPageIndexRaw;
    }

    // 得到所有相应页序列的数据
    public final short[] getPage(int pageNum)
    {
        // The first index of pages selects a lead, so pageNum must be in 0..leadCount-1, and the
        // result is that lead's whole filtered sequence from loadPagesByMarks. The call throws
        // NullPointerException if loadPagesByMarks has not built pages.
        return pages[pageNum];
    }

    public final short[] getAltPage(int pageNum)
    {
        // Same as getPage, but reads the per-lead arrays built by loadPagesTimed or loadPages.
        return altPages[pageNum];
    }

    /**
     * Reads the whole file, filters it, drops 9000 leading shorts when a non-band filter ran, and
     * pages it with a stride of spendTime * mSmallGridWidth / 500. It returns an empty list when
     * the file cannot be opened, and the pages built so far when a read error is caught.
     */
    public final List<EffectivePointData> loadPagesTimed(String filePathName, float spendTime, float mSmallGridWidth)
    {
        // Cleared before the open so that a missing file leaves null instead of the previous
        // recording's lead arrays.
        altPages = null;
        // For example, spendTime 1 and mSmallGridWidth 10 give 1 * 10 / 500 = 0.02 x units per
        // sample.
        axisStride = spendTime * mSmallGridWidth / 500;
        Log.e("unit * mSmallGridWidth","unit-->"+spendTime+"mSmallGridWidth-->"+mSmallGridWidth+"--tempAxisStride-->"+axisStride);

        List<EffectivePointData> pageData = new ArrayList<>();

        // The existence check only logs; a missing file returns the empty list at the open below.
        File myfile = new File(filePathName);
        if (myfile.exists()){
            Log.i("devlog","----------exist");
        } else {
            Log.i("devlog","----------not exist");
        }

        FileInputStream inputStream = null;
        try {
            // On FileNotFoundException the method returns the still-empty list at once. altPages
            // stays null and endPageIndexRaw keeps its previous value.
            inputStream = new FileInputStream(myfile);
        } catch (FileNotFoundException e) {
            Log.i("devlog", "---------exception: " + e);
            return pageData;
        }

        try {
            // The buffer is sized from the file length cast to int, and a single read call fills
            // it.
            byte[] buffer = new byte[(int) myfile.length()];
            Log.i("devlog", "--------buffer's length:" + buffer.length + ", myfile's length:" + myfile.length());
            inputStream.read(buffer, 0, buffer.length);

            // The shorts use little-endian order; an odd trailing byte is ignored.
            short[] byteArr = bytesToShorts(buffer);

            // This branch only rewrites the three flag fields and does not call signalFilter's
            // disable methods. Because the fields stay cleared, later loads also skip those steps
            // until the setters are called again. With all three cleared, the 9000-short skip
            // below is not taken either.
            if (bandFilterEnabled){
                smoothingEnabled = false;
                this.filterMode = 0;
                filterEnabled = false;

                Log.e("--tempAxisStride2-->","--tempAxisStride-->"+axisStride+"Thread.currentThread()"+Thread.currentThread().getName());

                // The returned array replaces byteArr, so the steps below and the paging all work
                // on the band-filtered result.
                byteArr = ZhpFilter.filter(byteArr);

                Log.e("--tempAxisStride3-->","--tempAxisStride-->"+axisStride+"Thread.currentThread()"+Thread.currentThread().getName());

                Log.i("acme","acme band filter test-----");
            }
            // No array is returned, so the smoothed values are read back from byteArr. The
            // per-lead count is total shorts / leadCount: 24000 shorts give 2000 for 12 leads.
            if (this.smoothingEnabled)
            {
                Log.e("--tempAxisStride5-->","--tempAxisStride-->"+axisStride+"Thread.currentThread()"+Thread.currentThread().getName());
                //这里将数据除以通道数计算每个通道的数据量，因为总数据量是某个通道的N（通道数）倍
                signalFilter.smooth(byteArr, byteArr.length / leadCount, leadCount);
                Log.e("--tempAxisStride6-->","--tempAxisStride-->"+axisStride+"Thread.currentThread()"+Thread.currentThread().getName());
            }

            Log.e("--tempAxisStride-->","--tempAxisStride-->"+axisStride);

            // Only modes 1 and 2 filter. Mode 0, the initial -1 and any other stored value leave
            // the data unchanged.
            if (this.filterMode == 1)
            {
                SignalFilter.filter50Hz(byteArr, byteArr.length / leadCount, leadCount);
            }
            else if(this.filterMode == 2)
            {
                SignalFilter.filter60Hz(byteArr, byteArr.length / leadCount, leadCount);
            }

            // Runs after the mains filter, on the same array, using the same per-lead count.
            if (this.filterEnabled)
            {
                signalFilter.lowPassFilter(byteArr, byteArr.length / leadCount, leadCount);
            }

            //使用过滤波时丢弃开头的9000个点
            if (smoothingEnabled || filterEnabled || this.filterMode == 1 || this.filterMode == 2)
            {
                // With fewer than 9000 shorts nothing is left.
                int fullLength = byteArr.length;
                // The skip happens after filtering. With 24000 shorts, size is 15000 and the copy
                // starts at index 9000, so the first 750 samples of each of 12 leads are dropped.
                double fullSize = (double) fullLength;
                double keptSize = Math.max(0, fullSize - 9000.0);
                int size = (int) keptSize;

                short[] srcArr = new short[size];
                // The source offset is 9000 when the array is longer than that. Otherwise it
                // equals fullLength and zero elements are copied.
                System.arraycopy(byteArr, fullLength - size, srcArr, 0, srcArr.length);

                // The second copy places the same tail into a fresh array of equal length, which
                // is then paged.
                byteArr = new short[srcArr.length];
                System.arraycopy(srcArr, 0, byteArr, 0, srcArr.length);
            }

            // 分页,将byteArr按页面分割//二维数组进行分页处理
            altPages = new short[leadCount][byteArr.length / leadCount];

            Log.i("devlog", "all array's length:" + byteArr.length / leadCount + ", original length:" + byteArr.length);

            // Integer division keeps only whole pages. For example, 15000 shorts / 384 gives 39
            // pages (14976 shorts), and the last 24 shorts go into no point. altPages rows were
            // sized 15000 / 12 = 1250, so only the first 39 * 32 = 1248 entries of each row are
            // written and the last 2 stay 0.
            int pageCount = byteArr.length / samplesPerPage;//页数
            float realAxisX = 0;
            for (int i = 0; i < pageCount; i++){
                short[] wholeTimeData = new short[samplesPerPage];//每页数据量

                // Page i is the contiguous run of shorts starting at i * samplesPerPage, copied
                // unchanged into the point.
                for (int j = 0; j < wholeTimeData.length; j++) {
                    wholeTimeData[j] = byteArr[i * samplesPerPage + j];
                }

                // Each point gets its own start x. realAxisX grows by 32 samples per lead times
                // the stride: with stride 0.02, page 0 starts at 0, page 1 at 0.64, page 2 at
                // 1.28.
                EffectivePointData point = new EffectivePointData(wholeTimeData, realAxisX, axisStride, true);
                realAxisX += (samplesPerPage * axisStride / leadCount);
                pageData.add(point);//每条记录都是一页数据

                // The 2D package from the point is the source for altPages; its row count is used
                // as the lead index k.
                short[][] guide = point.getDataFromPackage();
                Log.i("devlog","------one guide.length:" + guide[0].length);

                for (int k = 0; k < guide.length; k++){
                    for (int j = 0; j < guide[k].length; j++){
                        int pageOffset = i * samplesPerPage;
                        // Page i's row k lands at i * 384 / 12 = i * 32 in lead k. Each row must
                        // hold at most 32 values and there must be at most leadCount rows, or the
                        // index leaves altPages.
                        altPages[k][(pageOffset / leadCount) + j] = guide[k][j];
                    }
                }
            }

            Log.e("mScreenWidthParam","--axisXStart-->"+realAxisX+"--tempAxisStride-->"+axisStride);
            // Dividing by the stride cancels it, leaving pageCount * 32 - 1 up to float rounding.
            // For 39 pages that is 1247, and with zero pages it is -1.
            endPageIndexRaw = realAxisX / axisStride - 1;
            Log.e("mScreenWidthParam","mScreenWidthParam-->"+endPageIndexRaw+"--axisXStart-->"+realAxisX+"--tempAxisStride-->"+axisStride);
            // The stream is also passed to SocketUtil.closeInputStream in finally, so it goes
            // there after success and after any caught IOException alike.
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            SocketUtil.closeInputStream(inputStream);
        }

        Log.i("devlog", "--------size:" + pageData.size());

        return pageData;
    }


    /**
     * Same pipeline as loadPagesTimed, but with ZhpFilterDebug and NoiseFilter, a 4500-short
     * skip and a stride divisor of 250. It shares altPages and endPageIndexRaw with loadPagesTimed
     * and leaves the axisStride field unchanged.
     */
    public final List<EffectivePointData> loadPages(String filePathName, float spendTime, float mSmallGridWidth)
    {
        altPages = null;
        // Half the divisor of loadPagesTimed doubles the step. spendTime 1 and mSmallGridWidth 10
        // give 10 / 250 = 0.04 per sample, so each page advances x by 1.28.
        float tempAxisStride = spendTime * mSmallGridWidth / 250;

        List<EffectivePointData> pageData = new ArrayList<>();

        File myfile = new File(filePathName);
        if (myfile.exists()){
            Log.i("devlog","----------exist");
        } else {
            Log.i("devlog","----------not exist");
        }

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(myfile);
        } catch (FileNotFoundException e) {
            Log.i("devlog", "---------exception: " + e);
            return pageData;
        }

        try {
            byte[] buffer = new byte[(int) myfile.length()];
            Log.i("devlog", "--------buffer's length:" + buffer.length + ", myfile's length:" + myfile.length());
            inputStream.read(buffer, 0, buffer.length);

            short[] byteArr = bytesToShorts(buffer);

            // Same flag reset as in loadPagesTimed. Here the band filter is ZhpFilterDebug.filter,
            // and its returned array replaces byteArr.
            if (bandFilterEnabled){
                smoothingEnabled = false;
                this.filterMode = 0;
                filterEnabled = false;

                byteArr = ZhpFilterDebug.filter(byteArr);

                Log.i("acme","acme band filter test-----");
            }
            if (this.smoothingEnabled)
            {

                //这里将数据除以通道数计算每个通道的数据量，因为总数据量是某个通道的N（通道数）倍
                noiseFilter.smooth(byteArr, byteArr.length / leadCount, leadCount);
            }

            // The static mains filters of NoiseFilter are used here, with the same mode values 1
            // and 2 as in loadPagesTimed.
            if (this.filterMode == 1)
            {
                NoiseFilter.filter50Hz(byteArr, byteArr.length / leadCount, leadCount);
            }
            else if(this.filterMode == 2)
            {
                NoiseFilter.filter60Hz(byteArr, byteArr.length / leadCount, leadCount);
            }

            if (this.filterEnabled)
            {
                noiseFilter.lowPassFilter(byteArr, byteArr.length / leadCount, leadCount);
            }

            //使用过滤波时丢弃开头的4500个点
            if (smoothingEnabled || filterEnabled || this.filterMode == 1 || this.filterMode == 2)
            {
                // 4500 shorts is 375 samples for each of 12 leads, half the skip used by
                // loadPagesTimed. As there, it is only taken when a non-band filter ran.
                int fullLength = byteArr.length;
                double fullSize = (double) fullLength;
                double keptSize = Math.max(0, fullSize - 4500.0);
                int size = (int) keptSize;

                short[] srcArr = new short[size];
                // With 24000 shorts, size is 19500 and copying starts at index 4500. With 4500
                // shorts or fewer, the kept array is empty and no pages are built.
                System.arraycopy(byteArr, fullLength - size, srcArr, 0, srcArr.length);

                byteArr = new short[srcArr.length];
                System.arraycopy(srcArr, 0, byteArr, 0, srcArr.length);
            }

            // 分页,将byteArr按页面分割
            altPages = new short[leadCount][byteArr.length / leadCount];

            Log.i("devlog", "all array's length:" + byteArr.length / leadCount + ", original length:" + byteArr.length);

            int pageCount = byteArr.length / samplesPerPage;
            float realAxisX = 0;
            for (int i = 0; i < pageCount; i++){
                short[] wholeTimeData = new short[samplesPerPage];

                for (int j = 0; j < wholeTimeData.length; j++) {
                    wholeTimeData[j] = byteArr[i * samplesPerPage + j];
                }

                // The local tempAxisStride, not the field, goes into each point and into the
                // running x start.
                EffectivePointData point = new EffectivePointData(wholeTimeData, realAxisX, tempAxisStride, true);
                realAxisX += (samplesPerPage * tempAxisStride / leadCount);
                pageData.add(point);

                short[][] guide = point.getDataFromPackage();
                Log.i("devlog","------one guide.length:" + guide[0].length);

                for (int k = 0; k < guide.length; k++){
                    for (int j = 0; j < guide[k].length; j++){
                        int pageOffset = i * samplesPerPage;
                        altPages[k][(pageOffset / leadCount) + j] = guide[k][j];
                    }
                }
            }

            // The same pageCount * 32 - 1 as in loadPagesTimed, and it overwrites whatever that
            // method stored.
            endPageIndexRaw = realAxisX / tempAxisStride - 1;
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            SocketUtil.closeInputStream(inputStream);
        }

        Log.i("devlog", "--------size:" + pageData.size());


        return pageData;
    }
    /**
     * Scans the raw data for marker blocks and writes their indices into song, then filters and
     * pages the data into pages and endPageIndex. Unlike the other loaders, it skips no leading
     * shorts even when a non-band filter runs.
     */
    public final List<EffectivePointData> loadPagesByMarks(String filePathName, float spendTime, float mSmallGridWidth, List<Integer> song)
    {
        pages = null;
        axisStride = spendTime * mSmallGridWidth / 500;

        List<EffectivePointData> pageData = new ArrayList<>();

        File myfile = new File(filePathName);
        if (myfile.exists()){
            Log.i("devlog","----------exist");
        } else {
            Log.i("devlog","----------not exist");
        }

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(myfile);
        } catch (FileNotFoundException e) {
            Log.i("devlog", "---------exception: " + e);
            return pageData;
        }

        try {
            byte[] buffer = new byte[(int) myfile.length()];
            Log.i("devlog", "--------buffer's length:" + buffer.length + ", myfile's length:" + myfile.length());
            inputStream.read(buffer, 0, buffer.length);

            short[] allData = bytesToShorts(buffer);

            //查找标记块：每192个点中，第0列和第11列的16个值依次为1到16
            List<Integer> list;
            // A null song gets a local list that is filled and then discarded. A non-null song is
            // cleared first, so anything the caller had in it is lost and only this file's block
            // indices remain.
            if (song == null) {
                list = new ArrayList<>();
            } else {
                list = song;
            }
            list.clear();
            // A block is 16 rows of 12 shorts, and (12 * block) << 4 equals 192 * block, its first
            // short. For block 3 that is 576. Column 0 is read at offsets 0, 12 ... 180 and must
            // hold 1 to 16, then column 11 at offsets 11, 23 ... 191 must hold 1 to 16. The first
            // mismatch moves to the next block. Only whole blocks are scanned, so every index read
            // stays below allData.length.
            for (int block = 0; block < allData.length / (16 * 12); block++){
                if (allData[(12 * block) << 4] != 1) {
                    continue;
                } else if (allData[12 + ((12 * block) << 4)] != 2) {
                    continue;
                } else if (allData[24 + ((12 * block) << 4)] != 3) {
                    continue;
                } else if (allData[36 + ((12 * block) << 4)] != 4) {
                    continue;
                } else if (allData[48 + ((12 * block) << 4)] != 5) {
                    continue;
                } else if (allData[60 + ((12 * block) << 4)] != 6) {
                    continue;
                } else if (allData[72 + ((12 * block) << 4)] != 7) {
                    continue;
                } else if (allData[84 + ((12 * block) << 4)] != 8) {
                    continue;
                } else if (allData[96 + ((12 * block) << 4)] != 9) {
                    continue;
                } else if (allData[108 + ((12 * block) << 4)] != 10) {
                    continue;
                } else if (allData[120 + ((12 * block) << 4)] != 11) {
                    continue;
                } else if (allData[132 + ((12 * block) << 4)] != 12) {
                    continue;
                } else if (allData[144 + ((12 * block) << 4)] != 13) {
                    continue;
                } else if (allData[156 + ((12 * block) << 4)] != 14) {
                    continue;
                } else if (allData[168 + ((12 * block) << 4)] != 15) {
                    continue;
                } else if (allData[180 + ((12 * block) << 4)] != 16) {
                    continue;
                } else if (allData[11 + ((12 * block) << 4)] != 1) {
                    continue;
                } else if (allData[11 + 12 + ((12 * block) << 4)] != 2) {
                    continue;
                } else if (allData[11 + 24 + ((12 * block) << 4)] != 3) {
                    continue;
                } else if (allData[11 + 36 + ((12 * block) << 4)] != 4) {
                    continue;
                } else if (allData[11 + 48 + ((12 * block) << 4)] != 5) {
                    continue;
                } else if (allData[11 + 60 + ((12 * block) << 4)] != 6) {
                    continue;
                } else if (allData[11 + 72 + ((12 * block) << 4)] != 7) {
                    continue;
                } else if (allData[11 + 84 + ((12 * block) << 4)] != 8) {
                    continue;
                } else if (allData[11 + 96 + ((12 * block) << 4)] != 9) {
                    continue;
                } else if (allData[11 + 108 + ((12 * block) << 4)] != 10) {
                    continue;
                } else if (allData[11 + 120 + ((12 * block) << 4)] != 11) {
                    continue;
                } else if (allData[11 + 132 + ((12 * block) << 4)] != 12) {
                    continue;
                } else if (allData[11 + 144 + ((12 * block) << 4)] != 13) {
                    continue;
                } else if (allData[11 + 156 + ((12 * block) << 4)] != 14) {
                    continue;
                } else if (allData[11 + 168 + ((12 * block) << 4)] != 15) {
                    continue;
                } else if (allData[11 + 180 + ((12 * block) << 4)] != 16) {
                    continue;
                }
                // The index stored is the block number, not a short offset. Multiply by 192 for
                // the short position, or by 16 for the per-lead sample index.
                list.add(block);
            }

            short[] byteArr;

            // byteArr shares allData's array, so the in-place filters below change allData too.
            // Because the scan has already run, the marks reflect the unfiltered values.
            byteArr = allData;

            // Same flag reset and ZhpFilter band pass as loadPagesTimed, applied to the whole
            // recording including the marker blocks.
            if (bandFilterEnabled){
                smoothingEnabled = false;
                this.filterMode = 0;
                filterEnabled = false;

                byteArr = ZhpFilter.filter(byteArr);

                Log.i("acme","acme band filter test-----");
            }
            if (this.smoothingEnabled)
            {

                //这里将数据除以通道数计算每个通道的数据量，因为总数据量是某个通道的N（通道数）倍
                signalFilter.smooth(byteArr, byteArr.length / leadCount, leadCount);
            }

            if (this.filterMode == 1)
            {
                SignalFilter.filter50Hz(byteArr, byteArr.length / leadCount, leadCount);
            }
            else if(this.filterMode == 2)
            {
                SignalFilter.filter60Hz(byteArr, byteArr.length / leadCount, leadCount);
            }

            if (this.filterEnabled)
            {
                signalFilter.lowPassFilter(byteArr, byteArr.length / leadCount, leadCount);
            }

            // 分页,将byteArr按页面分割
            pages = new short[leadCount][byteArr.length / leadCount];

            Log.i("devlog", "all array's length:" + byteArr.length / leadCount + ", original length:" + byteArr.length);

            // With no skip here, page i starts at short i * 384 and block b starts at 192 * b, as
            // long as the filters keep the array length. Block 7 then starts at short 1344, the
            // second half of page 3.
            int pageCount = byteArr.length / samplesPerPage;
            float realAxisX = 0;
            for (int i = 0; i < pageCount; i++){
                short[] wholeTimeData = new short[samplesPerPage];

                for (int j = 0; j < wholeTimeData.length; j++) {
                    wholeTimeData[j] = byteArr[i * samplesPerPage + j];
                }

                EffectivePointData point = new EffectivePointData(wholeTimeData, realAxisX, axisStride, true);
                realAxisX += (samplesPerPage * axisStride / leadCount);
                pageData.add(point);

                short[][] guide = point.getDataFromPackage();
                Log.i("devlog","------one guide.length:" + guide[0].length);

                for (int k = 0; k < guide.length; k++){
                    for (int j = 0; j < guide[k].length; j++){
                        int pageOffset = i * samplesPerPage;
                        pages[k][(pageOffset / leadCount) + j] = guide[k][j];
                    }
                }
            }

            // Same pageCount * 32 - 1 value as the other loaders, stored in endPageIndex instead
            // of endPageIndexRaw.
            endPageIndex = realAxisX / axisStride - 1;

            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            SocketUtil.closeInputStream(inputStream);
        }

        Log.i("devlog", "--------size:" + pageData.size());
        return pageData;
    }

    //各导联最大值与最小值之差中的最大者
    public static float maxLeadRange(float[][] maxSource){
        // Starting from 0 means the result is never negative and an empty array yields 0. Each row
        // is read as [max, min], as computeLeadExtremes fills them. For rows {5, -3} and {2, 1},
        // the ranges are 8 and 1, so the result is 8.
        float maxRange = 0;
        for (int i = 0; i < maxSource.length; i++){
            float tempResult = maxSource[i][0] - maxSource[i][1];
            Log.i("devlog", "----------tempResult:" + tempResult);
            if (tempResult > maxRange){
                maxRange = tempResult;
            }
        }
        return maxRange;
    }

    //计算每个导联下整个数据的最大最小值
    public static float[][] computeLeadExtremes(List<EffectivePointData> allPoint){
        // Column 0 holds the lead's maximum, column 1 its minimum, and column 2 the count of
        // points whose state is not -1.
        float[][] maxMin = new float[12][3];
        // The first page seeds both extremes, so an empty list throws IndexOutOfBoundsException,
        // and so does an empty lead list in that page.
        EffectivePointData oneMaxMinDigest = allPoint.get(0);
        for (int i = 0; i < maxMin.length; i++){
            for (int j = 0; j < 2; j ++){
                // Row order is one, two, three, AVR, AVL, AVF, then V1 to V6 in rows 6 to 11. The
                // loops below and computeDigestExtremes use the same order. The j loop writes the
                // same first value into both the max and the min column.
                switch (i){
                    // The seed ignores the point's state. If the first value is 10 and every valid
                    // later value lies between 4 and 8, the maximum stays 10.
                    case 0:maxMin[i][j] = oneMaxMinDigest.getOneGuideData().get(0).getValue();
                        break;
                    case 1:maxMin[i][j] = oneMaxMinDigest.getTwoGuideData().get(0).getValue();
                        break;
                    case 2:maxMin[i][j] = oneMaxMinDigest.getThreeGuideData().get(0).getValue();
                        break;
                    case 3:maxMin[i][j] = oneMaxMinDigest.getAVRGuideData().get(0).getValue();
                        break;
                    case 4:maxMin[i][j] = oneMaxMinDigest.getAVLGuideData().get(0).getValue();
                        break;
                    case 5:maxMin[i][j] = oneMaxMinDigest.getAVFGuideData().get(0).getValue();
                        break;
                    case 6:maxMin[i][j] = oneMaxMinDigest.getV1GuideData().get(0).getValue();
                        break;
                    case 7:maxMin[i][j] = oneMaxMinDigest.getV2GuideData().get(0).getValue();
                        break;
                    case 8:maxMin[i][j] = oneMaxMinDigest.getV3GuideData().get(0).getValue();
                        break;
                    case 9:maxMin[i][j] = oneMaxMinDigest.getV4GuideData().get(0).getValue();
                        break;
                    case 10:maxMin[i][j] = oneMaxMinDigest.getV5GuideData().get(0).getValue();
                        break;
                    case 11:maxMin[i][j] = oneMaxMinDigest.getV6GuideData().get(0).getValue();
                        break;
                }
            }
        }

        // The count column starts from 0 here and is incremented once per valid point across all
        // pages.
        for (int i = 0; i < maxMin.length; i ++){
            maxMin[i][2] = 0;
        }

        for (int i = 0; i < allPoint.size(); i ++){
            EffectivePointData temp = allPoint.get(i);

            // Each lead gets the same pass: points with state -1 are neither counted nor compared,
            // and the others raise column 0 or lower column 1 of that lead's row.
            List<GuidePoint> one = temp.getOneGuideData();
            for (int j = 0; j < one.size(); j++){
                GuidePoint s = one.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[0][2]++;
                if (s.getValue() > maxMin[0][0]){
                    maxMin[0][0] = s.getValue();
                }
                if (s.getValue() < maxMin[0][1]){
                    maxMin[0][1] = s.getValue();
                }
            }

            List<GuidePoint> two = temp.getTwoGuideData();
            for (int j = 0; j < two.size(); j++){
                GuidePoint s = two.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[1][2]++;
                if (s.getValue() > maxMin[1][0]){
                    maxMin[1][0] = s.getValue();
                }
                if (s.getValue() < maxMin[1][1]){
                    maxMin[1][1] = s.getValue();
                }
            }

            List<GuidePoint> three = temp.getThreeGuideData();
            for (int j = 0; j < three.size(); j++){
                GuidePoint s = three.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[2][2]++;
                if (s.getValue() > maxMin[2][0]){
                    maxMin[2][0] = s.getValue();
                }
                if (s.getValue() < maxMin[2][1]){
                    maxMin[2][1] = s.getValue();
                }
            }

            List<GuidePoint> AVR = temp.getAVRGuideData();
            for (int j = 0; j < AVR.size(); j++){
                GuidePoint s = AVR.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[3][2]++;
                if (s.getValue() > maxMin[3][0]){
                    maxMin[3][0] = s.getValue();
                }
                if (s.getValue() < maxMin[3][1]){
                    maxMin[3][1] = s.getValue();
                }
            }

            List<GuidePoint> AVL = temp.getAVLGuideData();
            for (int j = 0; j < AVL.size(); j++){
                GuidePoint s = AVL.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[4][2]++;
                if (s.getValue() > maxMin[4][0]){
                    maxMin[4][0] = s.getValue();
                }
                if (s.getValue() < maxMin[4][1]){
                    maxMin[4][1] = s.getValue();
                }
            }

            List<GuidePoint> AVF = temp.getAVFGuideData();
            for (int j = 0; j < AVF.size(); j++){
                GuidePoint s = AVF.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[5][2]++;
                if (s.getValue() > maxMin[5][0]){
                    maxMin[5][0] = s.getValue();
                }
                if (s.getValue() < maxMin[5][1]){
                    maxMin[5][1] = s.getValue();
                }
            }

            List<GuidePoint> V1 = temp.getV1GuideData();
            for (int j = 0; j < V1.size(); j++){
                GuidePoint s = V1.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[6][2]++;
                if (s.getValue() > maxMin[6][0]){
                    maxMin[6][0] = s.getValue();
                }
                if (s.getValue() < maxMin[6][1]){
                    maxMin[6][1] = s.getValue();
                }
            }

            List<GuidePoint> V2 = temp.getV2GuideData();
            for (int j = 0; j < V2.size(); j++){
                GuidePoint s = V2.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[7][2]++;
                if (s.getValue() > maxMin[7][0]){
                    maxMin[7][0] = s.getValue();
                }
                if (s.getValue() < maxMin[7][1]){
                    maxMin[7][1] = s.getValue();
                }
            }

            List<GuidePoint> V3 = temp.getV3GuideData();
            for (int j = 0; j < V3.size(); j++){
                GuidePoint s = V3.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[8][2]++;
                if (s.getValue() > maxMin[8][0]){
                    maxMin[8][0] = s.getValue();
                }
                if (s.getValue() < maxMin[8][1]){
                    maxMin[8][1] = s.getValue();
                }
            }

            List<GuidePoint> V4 = temp.getV4GuideData();
            for (int j = 0; j < V4.size(); j++){
                GuidePoint s = V4.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[9][2]++;
                if (s.getValue() > maxMin[9][0]){
                    maxMin[9][0] = s.getValue();
                }
                if (s.getValue() < maxMin[9][1]){
                    maxMin[9][1] = s.getValue();
                }
            }

            List<GuidePoint> V5 = temp.getV5GuideData();
            for (int j = 0; j < V5.size(); j++){
                GuidePoint s = V5.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[10][2]++;
                if (s.getValue() > maxMin[10][0]){
                    maxMin[10][0] = s.getValue();
                }
                if (s.getValue() < maxMin[10][1]){
                    maxMin[10][1] = s.getValue();
                }
            }

            List<GuidePoint> V6 = temp.getV6GuideData();
            for (int j = 0; j < V6.size(); j++){
                GuidePoint s = V6.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[11][2]++;
                if (s.getValue() > maxMin[11][0]){
                    maxMin[11][0] = s.getValue();
                }
                if (s.getValue() < maxMin[11][1]){
                    maxMin[11][1] = s.getValue();
                }
            }
        }
        return maxMin;
    }

    //每25页为一段，记录各段的最大最小值，再求去头去尾的平均值
    public static float[][] computeDigestExtremes(List<EffectivePointData> allPoint){

        // Column 2 is the same total valid-point count as in computeLeadExtremes. Columns 0 and 1
        // instead come from averageTrimmed over the per-segment extremes.
        float[][] maxMin = new float[12][3];

        // Each lead gets one list, with one digest per 25-page segment in page order.
        List<MaxMinDigestEveryTime> oneMaxMin = new ArrayList<>();
        List<MaxMinDigestEveryTime> twoMaxMin = new ArrayList<>();
        List<MaxMinDigestEveryTime> threeMaxMin = new ArrayList<>();
        List<MaxMinDigestEveryTime> aVRMaxMin = new ArrayList<>();
        List<MaxMinDigestEveryTime> aVLMaxMin = new ArrayList<>();
        List<MaxMinDigestEveryTime> aVFMaxMin = new ArrayList<>();
        List<MaxMinDigestEveryTime> v1MaxMin = new ArrayList<>();
        List<MaxMinDigestEveryTime> v2MaxMin = new ArrayList<>();
        List<MaxMinDigestEveryTime> v3MaxMin = new ArrayList<>();
        List<MaxMinDigestEveryTime> v4MaxMin = new ArrayList<>();
        List<MaxMinDigestEveryTime> v5MaxMin = new ArrayList<>();
        List<MaxMinDigestEveryTime> v6MaxMin = new ArrayList<>();

        for (int i = 0; i < maxMin.length; i ++){//第三列数据先暂时初始化为0，稍后算出
            maxMin[i][2] = 0;
        }

        // These running extremes are per segment. Each is reseeded on pages 0, 25, 50 and so on,
        // after the previous segment's pair has been stored.
        float oneMax = 0, oneMin = 0, twoMax = 0, twoMin = 0, threeMax = 0, threeMin = 0,
                aVRMax = 0, aVRMin = 0, aVLMax = 0, aVLMin = 0, aVFMax = 0, aVFMin = 0,
                v1Max = 0, v1Min = 0, v2Max = 0, v2Min = 0, v3Max = 0, v3Min = 0, v4Max = 0,
                v4Min = 0, v5Max = 0, v5Min = 0, v6Max = 0, v6Min = 0;

        for (int i = 0; i < allPoint.size(); i ++){
            EffectivePointData temp = allPoint.get(i);

            List<GuidePoint> one = temp.getOneGuideData();
            // A segment is recorded when the next one starts, and the last one after the loop.
            // With 60 pages, pages 0-24 and 25-49 are recorded at pages 25 and 50, and pages
            // 50-59 after the loop.
            if (i / 25 > 0 && i % 25 == 0) {
                //当放到第二个数组的时候，应该把第一个数组添加进去,以此类推。
                MaxMinDigestEveryTime oneDigest = new MaxMinDigestEveryTime(oneMax, oneMin);
                oneMaxMin.add(oneDigest);
            }
            // The seed is the first point of the segment's first page, whatever its state. An
            // empty lead list on such a page throws IndexOutOfBoundsException.
            if (i % 25 == 0) {
                //开始计数
                oneMax = one.get(0).getValue();
                oneMin = one.get(0).getValue();
            }
            for (int j = 0; j < one.size(); j++){
                GuidePoint s = one.get(j);
                if (s.getState() == -1){
                    continue;
                }
                // Unlike the extremes, the counts are never reset, so they total the whole
                // recording.
                maxMin[0][2]++;
                if (s.getValue() > oneMax){
                    oneMax = s.getValue();
                }
                if (s.getValue() < oneMin){
                    oneMin = s.getValue();
                }
            }

            List<GuidePoint> two = temp.getTwoGuideData();
            // For the other eleven leads, the previous segment is stored inside the reset block
            // before reseeding. The order of store then reseed matches lead one.
            if (i % 25 == 0) {
                //开始计数
                if (i / 25 > 0) {
                    //当放到第二个数组的时候，应该把第一个数组添加进去,以此类推。
                    MaxMinDigestEveryTime twoDigest = new MaxMinDigestEveryTime(twoMax, twoMin);
                    twoMaxMin.add(twoDigest);
                }
                twoMax = two.get(0).getValue();
                twoMin = two.get(0).getValue();
            }
            for (int j = 0; j < two.size(); j++){
                GuidePoint s = two.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[1][2]++;
                if (s.getValue() > twoMax){
                    twoMax = s.getValue();
                }
                if (s.getValue() < twoMin){
                    twoMin = s.getValue();
                }
            }

            List<GuidePoint> three = temp.getThreeGuideData();
            if (i % 25 == 0) {
                //开始计数
                if (i / 25 > 0) {
                    //当放到第二个数组的时候，应该把第一个数组添加进去,以此类推。
                    MaxMinDigestEveryTime threeDigest = new MaxMinDigestEveryTime(threeMax, threeMin);
                    threeMaxMin.add(threeDigest);
                }
                threeMax = three.get(0).getValue();
                threeMin = three.get(0).getValue();
            }
            for (int j = 0; j < three.size(); j++){
                GuidePoint s = three.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[2][2]++;
                if (s.getValue() > threeMax){
                    threeMax = s.getValue();
                }
                if (s.getValue() < threeMin){
                    threeMin = s.getValue();
                }
            }

            List<GuidePoint> AVR = temp.getAVRGuideData();
            if (i % 25 == 0) {
                //开始计数
                if (i / 25 > 0) {
                    //当放到第二个数组的时候，应该把第一个数组添加进去,以此类推。
                    MaxMinDigestEveryTime aVRDigest = new MaxMinDigestEveryTime(aVRMax, aVRMin);
                    aVRMaxMin.add(aVRDigest);
                }
                aVRMax = AVR.get(0).getValue();
                aVRMin = AVR.get(0).getValue();
            }
            for (int j = 0; j < AVR.size(); j++){
                GuidePoint s = AVR.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[3][2]++;
                if (s.getValue() > aVRMax){
                    aVRMax = s.getValue();
                }
                if (s.getValue() < aVRMin){
                    aVRMin = s.getValue();
                }
            }

            List<GuidePoint> AVL = temp.getAVLGuideData();
            if (i % 25 == 0) {
                //开始计数
                if (i / 25 > 0) {
                    //当放到第二个数组的时候，应该把第一个数组添加进去,以此类推。
                    MaxMinDigestEveryTime AVLDigest = new MaxMinDigestEveryTime(aVLMax, aVLMin);
                    aVLMaxMin.add(AVLDigest);
                }
                aVLMax = AVL.get(0).getValue();
                aVLMin = AVL.get(0).getValue();
            }
            for (int j = 0; j < AVL.size(); j++){
                GuidePoint s = AVL.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[4][2]++;
                if (s.getValue() > aVLMax){
                    aVLMax = s.getValue();
                }
                if (s.getValue() < aVLMin){
                    aVLMin = s.getValue();
                }
            }

            List<GuidePoint> AVF = temp.getAVFGuideData();
            if (i % 25 == 0) {
                //开始计数
                if (i / 25 > 0) {
                    //当放到第二个数组的时候，应该把第一个数组添加进去,以此类推。
                    MaxMinDigestEveryTime AVFDigest = new MaxMinDigestEveryTime(aVFMax, aVFMin);
                    aVFMaxMin.add(AVFDigest);
                }
                aVFMax = AVF.get(0).getValue();
                aVFMin = AVF.get(0).getValue();
            }
            for (int j = 0; j < AVF.size(); j++){
                GuidePoint s = AVF.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[5][2]++;
                if (s.getValue() > aVFMax){
                    aVFMax = s.getValue();
                }
                if (s.getValue() < aVFMin){
                    aVFMin = s.getValue();
                }
            }

            List<GuidePoint> V1 = temp.getV1GuideData();
            if (i % 25 == 0) {
                //开始计数
                if (i / 25 > 0) {
                    //当放到第二个数组的时候，应该把第一个数组添加进去,以此类推。
                    MaxMinDigestEveryTime V1Digest = new MaxMinDigestEveryTime(v1Max, v1Min);
                    v1MaxMin.add(V1Digest);
                }
                v1Max = V1.get(0).getValue();
                v1Min = V1.get(0).getValue();
            }
            for (int j = 0; j < V1.size(); j++){
                GuidePoint s = V1.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[6][2]++;
                if (s.getValue() > v1Max){
                    v1Max = s.getValue();
                }
                if (s.getValue() < v1Min){
                    v1Min = s.getValue();
                }
            }

            List<GuidePoint> V2 = temp.getV2GuideData();
            if (i % 25 == 0) {
                //开始计数
                if (i / 25 > 0) {
                    //当放到第二个数组的时候，应该把第一个数组添加进去,以此类推。
                    MaxMinDigestEveryTime V2Digest = new MaxMinDigestEveryTime(v2Max, v2Min);
                    v2MaxMin.add(V2Digest);
                }
                v2Max = V2.get(0).getValue();
                v2Min = V2.get(0).getValue();
            }
            for (int j = 0; j < V2.size(); j++){
                GuidePoint s = V2.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[7][2]++;
                if (s.getValue() > v2Max){
                    v2Max = s.getValue();
                }
                if (s.getValue() < v2Min){
                    v2Min = s.getValue();
                }
            }

            List<GuidePoint> V3 = temp.getV3GuideData();
            if (i % 25 == 0) {
                //开始计数
                if (i / 25 > 0) {
                    //当放到第二个数组的时候，应该把第一个数组添加进去,以此类推。
                    MaxMinDigestEveryTime V3Digest = new MaxMinDigestEveryTime(v3Max, v3Min);
                    v3MaxMin.add(V3Digest);
                }
                v3Max = V3.get(0).getValue();
                v3Min = V3.get(0).getValue();
            }
            for (int j = 0; j < V3.size(); j++){
                GuidePoint s = V3.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[8][2]++;
                if (s.getValue() > v3Max){
                    v3Max = s.getValue();
                }
                if (s.getValue() < v3Min){
                    v3Min = s.getValue();
                }
            }

            List<GuidePoint> V4 = temp.getV4GuideData();
            if (i % 25 == 0) {
                //开始计数
                if (i / 25 > 0) {
                    //当放到第二个数组的时候，应该把第一个数组添加进去,以此类推。
                    MaxMinDigestEveryTime V4Digest = new MaxMinDigestEveryTime(v4Max, v4Min);
                    v4MaxMin.add(V4Digest);
                }
                v4Max = V4.get(0).getValue();
                v4Min = V4.get(0).getValue();
            }
            for (int j = 0; j < V4.size(); j++){
                GuidePoint s = V4.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[9][2]++;
                if (s.getValue() > v4Max){
                    v4Max = s.getValue();
                }
                if (s.getValue() < v4Min){
                    v4Min = s.getValue();
                }
            }

            List<GuidePoint> V5 = temp.getV5GuideData();
            if (i % 25 == 0) {
                //开始计数
                if (i / 25 > 0) {
                    //当放到第二个数组的时候，应该把第一个数组添加进去,以此类推。
                    MaxMinDigestEveryTime V5Digest = new MaxMinDigestEveryTime(v5Max, v5Min);
                    v5MaxMin.add(V5Digest);
                }
                v5Max = V5.get(0).getValue();
                v5Min = V5.get(0).getValue();
            }
            for (int j = 0; j < V5.size(); j++){
                GuidePoint s = V5.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[10][2]++;
                if (s.getValue() > v5Max){
                    v5Max = s.getValue();
                }
                if (s.getValue() < v5Min){
                    v5Min = s.getValue();
                }
            }

            List<GuidePoint> V6 = temp.getV6GuideData();
            if (i % 25 == 0) {
                //开始计数
                if (i / 25 > 0) {
                    //当放到第二个数组的时候，应该把第一个数组添加进去,以此类推。
                    MaxMinDigestEveryTime V6Digest = new MaxMinDigestEveryTime(v6Max, v6Min);
                    v6MaxMin.add(V6Digest);
                }
                v6Max = V6.get(0).getValue();
                v6Min = V6.get(0).getValue();
            }
            for (int j = 0; j < V6.size(); j++){
                GuidePoint s = V6.get(j);
                if (s.getState() == -1){
                    continue;
                }
                maxMin[11][2]++;
                if (s.getValue() > v6Max){
                    v6Max = s.getValue();
                }
                if (s.getValue() < v6Min){
                    v6Min = s.getValue();
                }
            }
        }
        // Adds the still-open last segment. With 60 pages, each list ends with 3 digests. An empty
        // page list adds nothing, so averageTrimmed returns {0, 0} for every lead.
        if (!allPoint.isEmpty()) {
            oneMaxMin.add(new MaxMinDigestEveryTime(oneMax, oneMin));
            twoMaxMin.add(new MaxMinDigestEveryTime(twoMax, twoMin));
            threeMaxMin.add(new MaxMinDigestEveryTime(threeMax, threeMin));
            aVRMaxMin.add(new MaxMinDigestEveryTime(aVRMax, aVRMin));
            aVLMaxMin.add(new MaxMinDigestEveryTime(aVLMax, aVLMin));
            aVFMaxMin.add(new MaxMinDigestEveryTime(aVFMax, aVFMin));
            v1MaxMin.add(new MaxMinDigestEveryTime(v1Max, v1Min));
            v2MaxMin.add(new MaxMinDigestEveryTime(v2Max, v2Min));
            v3MaxMin.add(new MaxMinDigestEveryTime(v3Max, v3Min));
            v4MaxMin.add(new MaxMinDigestEveryTime(v4Max, v4Min));
            v5MaxMin.add(new MaxMinDigestEveryTime(v5Max, v5Min));
            v6MaxMin.add(new MaxMinDigestEveryTime(v6Max, v6Min));
        }

        //12个导联的数据
        float[] oneAfter = averageTrimmed(oneMaxMin);
        // Each lead's averaged max and min fill columns 0 and 1 of its row, leaving the count in
        // column 2 untouched.
        maxMin[0][0] = oneAfter[0];
        maxMin[0][1] = oneAfter[1];
        float[] twoAfter = averageTrimmed(twoMaxMin);
        maxMin[1][0] = twoAfter[0];
        maxMin[1][1] = twoAfter[1];
        float[] threeAfter = averageTrimmed(threeMaxMin);
        maxMin[2][0] = threeAfter[0];
        maxMin[2][1] = threeAfter[1];
        float[] AVRAfter = averageTrimmed(aVRMaxMin);
        maxMin[3][0] = AVRAfter[0];
        maxMin[3][1] = AVRAfter[1];
        float[] AVLAfter = averageTrimmed(aVLMaxMin);
        maxMin[4][0] = AVLAfter[0];
        maxMin[4][1] = AVLAfter[1];
        float[] AVFAfter = averageTrimmed(aVFMaxMin);
        maxMin[5][0] = AVFAfter[0];
        maxMin[5][1] = AVFAfter[1];
        float[] v1After = averageTrimmed(v1MaxMin);
        maxMin[6][0] = v1After[0];
        maxMin[6][1] = v1After[1];
        float[] v2After = averageTrimmed(v2MaxMin);
        maxMin[7][0] = v2After[0];
        maxMin[7][1] = v2After[1];
        float[] v3After = averageTrimmed(v3MaxMin);
        maxMin[8][0] = v3After[0];
        maxMin[8][1] = v3After[1];
        float[] v4After = averageTrimmed(v4MaxMin);
        maxMin[9][0] = v4After[0];
        maxMin[9][1] = v4After[1];
        float[] v5After = averageTrimmed(v5MaxMin);
        maxMin[10][0] = v5After[0];
        maxMin[10][1] = v5After[1];
        float[] v6After = averageTrimmed(v6MaxMin);
        maxMin[11][0] = v6After[0];
        maxMin[11][1] = v6After[1];
        return maxMin;
    }

    /**
     * 排序后，去除最大的两个max和最小的两个min后求平均
     * @param source 每段的最大最小值
     * @return 平均后的最大值和最小值
     */
    private static float[] averageTrimmed(List<MaxMinDigestEveryTime> source) {
        // Maxima and minima are copied into two columns of one table, which are then sorted.
        float[][] temp = new float[source.size()][2];

        for (int i = 0; i < source.size(); i++) {
            temp[i][0] = source.get(i).getMaxData();
            temp[i][1] = source.get(i).getMinData();
        }

        // An ascending bubble sort swaps each column independently, so after sorting a row's max
        // and min may come from different segments.
        for (int j=1; j < source.size(); j++) {//趟数
            for (int i=0; i < source.size()-j; i++) {//每次比较的个数
                if (temp[i][0] > temp[i+1][0]){//交换
                    float mark = temp[i+1][0];
                    temp[i+1][0] = temp[i][0];
                    temp[i][0] = mark;
                }

                if (temp[i][1] > temp[i+1][1]) {//交换
                    float mark = temp[i+1][1];
                    temp[i+1][1] = temp[i][1];
                    temp[i][1] = mark;
                }
            }
        }

        float[] result = new float[2];
        // For one or two segments, both values are the plain mean. Maxima 10 and 20 give 15, and
        // an empty list gives {0, 0}.
        if (source.size() <= 2) {
            for (int i = 0; i < temp.length; i++) {
                result[0] += temp[i][0] / temp.length;
                result[1] += temp[i][1] / temp.length;
            }
            return result;
        }
        float max = 0; float min = 0;
        // After the ascending sort, the two largest maxima (i >= size-2) and the two smallest
        // minima (i <= 1) are dropped. For maxima 10, 14, 12, 30, 11, this averages 10, 11 and 12
        // to 11. For minima -5, -20, -8, -6, -7, it averages -7, -6 and -5 to -6.
        for (int i = 0; i < source.size(); i++) {//掐头去尾
            if (i < source.size()-2) {
                max += temp[i][0];
            }
            if (i > 1) {
                min += temp[i][1];
            }
        }
        result[0] = max/(source.size()-2);
        result[1] = min/(source.size()-2);
        Log.i("devlog","-------source data size:" + source.size() + ", after selected max:" + result[0] + ", min:" + result[1] +
                ", first max:" + temp[source.size() - 1][0] + ", second max:" + temp[source.size() - 2][0] +
                ", first min:" + temp[0][1] + ", second min:" + temp[1][1] +
                ", after select, " + result[1]);
        for (int i=0; i < temp.length; i++) {
            Log.i("devlog", "-----source min data:" + temp[i][1]);
        }
        return result;
    }

    /**
     * Sets only the flag. When it is true, each loader clears the other three flags at load time
     * no matter what the setters stored.
     */
    public final void setBandFilterEnabled(boolean status)
    {
        bandFilterEnabled = status;
    }

    //=========================
    private boolean smoothingEnabled;
    /**
     * Both default to false. They are set by the setters below and cleared again by a load that
     * runs the band filter.
     */
    private boolean filterEnabled;
    /**
     * Keeps the flag and both filter objects in step. The band-filter branch of a load later
     * clears only the flag.
     */
    public final void setSmoothingEnabled(boolean status)
    {
        smoothingEnabled = status;
        if (status)
        {
            signalFilter.enableSmoothing();
            noiseFilter.enableSmoothing();
        }
        else
        {
            signalFilter.disableSmoothing();
            noiseFilter.disableSmoothing();
        }
    }

    /**
     * A mode outside 0 to 2 is stored but calls nothing on either filter, and no mains filter runs
     * for it at load time.
     */
    public final void setFilterMode(int mode)
    {
        filterMode = mode;
        if (mode == 0)
        {
            signalFilter.disableMainsFilter();
            noiseFilter.disableMainsFilter();
        }
        else if (mode == 1)
        {
            signalFilter.enableFilter50Hz();
            noiseFilter.enableFilter50Hz();
        }
        else if (mode == 2)
        {
            signalFilter.enableFilter60Hz();
            noiseFilter.enableFilter60Hz();
        }
    }

    /**
     * Switches the low-pass step on both filter objects and sets the flag that the loaders check.
     */
    public final void setFilterEnabled(boolean status)
    {
        filterEnabled = status;
        if (status)
        {
            signalFilter.enableLowPassFilter();
            noiseFilter.enableLowPassFilter();
        }
        else
        {
            signalFilter.disableLowPassFilter();
            noiseFilter.disableLowPassFilter();
        }
    }

    //=========================
    private static short[] bytesToShorts(byte[] buf) {
        // Floor division drops an odd last byte. In little-endian order, bytes 0x34 then 0x12
        // become 0x1234, which is 4660.
        short[] shorts = new short[buf.length / 2];
        ShortBuffer shortBuf = ByteBuffer.wrap(buf).order(
                ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        short[] decoded = new short[buf.length / 2];
        shortBuf.get(decoded);
        // The decoded array and shorts have the same length, so the copy moves every decoded
        // value.
        System.arraycopy(decoded, 0, shorts, 0, decoded.length);
        return shorts;
    }

}
