/*
 * Loads recorded multi-lead signal files from device storage, decodes their bytes into 16-bit
 * samples, optionally filters them, and cuts them into fixed-size packages or plot-ready point
 * sets for playback. One shared instance holds the filter objects, the filter switches and the
 * last loaded 12-row sample grids, so a setter call changes what every later load does, and the
 * row getters return data only after the matching point loader has run. Each loader takes the same
 * path: open the file, read it whole, convert bytes to shorts, run the enabled filters over
 * frame-interleaved samples, then slice the result into packages. A second group of methods works
 * on those results, merging packages into per-lead float arrays and computing per-lead maximum,
 * minimum and valid-point counts for vertical scaling.
 */
package blb.HRBinData.main.others;

import android.os.Environment;
import android.util.Log;

import blb.HRBinData.main.algorithm.ECGFilter;
import blb.HRBinData.main.algorithm.Point;
import blb.HRBinData.main.algorithm.ZHPFilter;
import blb.HRBinData.main.bean.EffectivePackageData;
import blb.HRBinData.main.bean.EffectivePackageData12Leads;
import blb.HRBinData.main.bean.EffectivePointData;
import blb.HRBinData.main.bean.MaxMinDigestEveryTime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class PlayBackTools  {

    /**
     * The single shared instance, created lazily by getInstance; every filter switch and loaded
     * grid below lives on it, so all callers see the same state.
     */
    private static PlayBackTools mPlayBackTools;
    /**
     * Resolved once, when the instance is built; the fixed-name loaders build their paths as this
     * directory plus "/doctor/" plus the file name.
     */
    File sdcard = Environment.getExternalStorageDirectory();
    /**
     * Name of the 8-lead file read by getDataFromSDFile.
     */
    private String fileName = "74_1481683146597.bin";
    /**
     * Name of the 12-lead file read by both fixed-path 12-lead loaders.
     */
    private String fileName12Leads = "dataSource.bin";
    /**
     * Bytes per package for the 8-lead file: 128 bytes is 64 shorts, which is 8 frames of 8 leads.
     */
    private int ATotalEffectiveDataLength = 128;
    /**
     * Shorts per package for 12-lead data: 96 shorts is 8 frames of 12 leads.
     */
    private int ATotalEffectiveDataLength12Leads = 96;
    /**
     * Muscle filter mode: 1 runs the 25 Hz filter, 2 runs the 35 Hz filter, and any other value,
     * including this initial -1, skips both branches in the loaders.
     */
    private int MuscleFilterSwitch = -1;
    /**
     * Shared filter object; Init runs once in the constructor, and the setters below switch its
     * individual filters on or off.
     */
    private ECGFilter Filter;
    /**
     * When true, the loaders run the 50 Hz filter after the muscle filter.
     */
    private boolean FreFilter;
    /**
     * When true, the loaders run the baseline filter first, before the muscle and 50 Hz filters.
     */
    private boolean BaseFilterSwitch;

    /**
     * Defaults to true; while it is true, both point loaders run the band-pass filter and force
     * the three switches above off.
     */
    private boolean mBandPassFilter = true;

    /**
     * Number of interleaved channels per frame in 12-lead data; frame counts are computed as
     * sample count / 12.
     */
    private int LEAD_COUNT = 12;
    /**
     * Columns reserved per package in the merged float arrays; the result width is package count *
     * 8.
     */
    private int PACKAGE_LENGTH = 8;
    /**
     * Channel count of the 8-lead file, used only for the frame counts passed to the filters in
     * getDataFromSDFile.
     */
    private int LEAD_COUNT_SOURCE = 8;
    private float mSmallGridWidth = 10;
    private float mDigestFre = 500;
    /**
     * Evaluated once at construction: 10 * 25 / 500 = 0.5. Java runs field initializers in
     * declaration order, so the two fields it reads are already set.
     */
    private float mAxisXStride = mSmallGridWidth * 25 / mDigestFre;
    /**
     * 12 * 32 = 384 shorts, which is 32 frames of 12 leads per package in the point loaders.
     */
    private int AnalysisLength = LEAD_COUNT * 32;


    /**
     * One list reused by getDataFromSDFile; each call clears it, so a list returned by an earlier
     * call is emptied and refilled.
     */
    private List<EffectivePackageData> mDataSet = new ArrayList<>();

    /**
     * The ECGFilter is initialized before any filter call can reach it, and the band-pass filter
     * is created here because its field has no initializer.
     */
    private PlayBackTools() {
        Filter = new ECGFilter();
        Filter.Init();
        mZHPFilter = new ZHPFilter();
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static PlayBackTools getInstance() {
        if (mPlayBackTools == null) {
            mPlayBackTools = new PlayBackTools();
        }
        return mPlayBackTools;
    }

    /**
     * Reads the fixed 8-lead file, filters it with 8 channels per frame, and returns it split into
     * 128-byte packages. The returned list is the shared mDataSet, not a fresh copy.
     */
    public List<EffectivePackageData> getDataFromSDFile() {
        // Clearing first makes sure that a missing file or a failed read returns an empty list
        // rather than the previous file's packages.
        mDataSet.clear();
        File myFile = new File(sdcard + "/doctor/" + fileName);
        if (myFile.exists()) Log.i("dev", "----------exist");
        else Log.i("dev", "----------not exist");

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(myFile);
        } catch (FileNotFoundException e) {
            Log.i("dev", "---------exception: " + e);
            // The existence check above only logs, so a missing file ends here and the list comes
            // back empty.
            return mDataSet;
        }

        // normal read
        try {
            // The buffer is sized to the whole file, and the length is cast to int, so the entire
            // file is held in memory at once.
            byte[] byteBuffer = new byte[(int) myFile.length()];
            Log.i("dev", "--------buffer's length:" + byteBuffer.length + ", myfile's length:" + myFile.length());
            fis.read(byteBuffer);
            // Byte pairs are read low byte first; for example the bytes 0x34, 0x12 become the
            // short 0x1234.
            short[] tempGen = changeByteArrayToShort(byteBuffer);
            // The filter calls below get tempGen and its frame count (length / 8); their return
            // values are not used, so tempGen itself is what moves on to packaging.
            if(BaseFilterSwitch)
                Filter.FilterBase(tempGen, tempGen.length / LEAD_COUNT_SOURCE, LEAD_COUNT_SOURCE);
            if (MuscleFilterSwitch == 1)
                Filter.Filter25Hz(tempGen, tempGen.length / LEAD_COUNT_SOURCE, LEAD_COUNT_SOURCE);
            else if (MuscleFilterSwitch == 2)
                Filter.Filter35Hz(tempGen, tempGen.length / LEAD_COUNT_SOURCE, LEAD_COUNT_SOURCE);
            if (FreFilter)
                Filter.Filter50Hz(tempGen, tempGen.length / LEAD_COUNT_SOURCE, LEAD_COUNT_SOURCE);
            // Logs every sample, one log line per short.
            for (int i = 0; i < tempGen.length; i++) {
                Log.i("dev", "--------tempGen:" + i + ", " + tempGen[i]);
            }
            // Re-encodes the shorts high byte first, so 0x1234 becomes the bytes 0x12, 0x34 before
            // slicing.
            byteBuffer = changeShortArrayToByte(tempGen);
            // Only whole 128-byte packages are built: a 1000-byte buffer gives 7 packages (896
            // bytes), and the last 104 bytes are not used.
            for (int i = 0; i < byteBuffer.length / ATotalEffectiveDataLength; i++) {
                byte[] dataTemp = new byte[ATotalEffectiveDataLength];
                for (int j = 0; j < dataTemp.length; j++) {
                    dataTemp[j] = byteBuffer[i * ATotalEffectiveDataLength + j];
                }
                EffectivePackageData data = new EffectivePackageData(dataTemp);
                mDataSet.add(data);
            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("dev", "--------size:" + mDataSet.size());
        return mDataSet;
    }

    /**
     * 12 rows by frame count, filled by getPointFromSDFile12LeadsWithoutHeader; null until that
     * method has loaded a file.
     */
    private short[][] mDataSource;
    /**
     * Same layout as mDataSource, but filled by getSecondPointFromSDFile12LeadsWithoutHeader.
     */
    private short[][] mDataSourceSecond;
    /**
     * Frame span of the last mDataSource load minus one, derived from the running x position
     * divided by the stride.
     */
    private float mScreenWidthParam;
    /**
     * Same figure for mDataSourceSecond, set by the second loader.
     */
    private float mSecondScreenWidthParam;

    public float getSecondScreenWidthParam() {
        return mSecondScreenWidthParam;
    }

    public float getScreenWidthParam() {
        return mScreenWidthParam;
    }

    /**
     * Returns the live row array for one lead (0 to 11) of the second grid; it is null before a
     * load and after a load that failed before the grid was built.
     */
    public short[] getSecondTargetSourceData(int index){
        return mDataSourceSecond[index];
    }
    /**
     * Returns the live row for one lead (0 to 11) of mDataSource; callers see later writes to it,
     * and a new load replaces the whole grid.
     */
    public short[] getTargetSourceData(int index) {
        return mDataSource[index];
    }

    /**
     * Shared x step per frame, overwritten by each call to either point loader, so the value left
     * behind belongs to the most recent call.
     */
    float tempAxisStride;

    // 返回新的点数据，同时新的点数据被赋值给mDataSourceSecond，同时widthParam被赋值处理
    public List<EffectivePointData> getSecondPointFromSDFile12LeadsWithoutHeader(String path
            , float smallWidth, float frequenceHz, List<Integer> tempList) {
        // 每次传入都要将之前所有的数据清空
        mDataSourceSecond = null;

        // X step per frame: smallWidth * frequenceHz / 500. With smallWidth 10 and frequenceHz 25
        // it is 0.5, and a zero input makes it 0.
        tempAxisStride = smallWidth * frequenceHz / mDigestFre;
        List<EffectivePointData> tempPoints = new ArrayList<>();
        File myFile = new File(path);
        if (myFile.exists()) Log.i("dev", "----------exist");
        else Log.i("dev", "----------not exist");

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(myFile);
        } catch (FileNotFoundException e) {
            Log.i("dev", "---------exception: " + e);
            return tempPoints;
        }

        // normal read
        try {
            byte[] byteBuffer = new byte[(int) myFile.length()];
            Log.i("dev", "--------buffer's length:" + byteBuffer.length + ", myfile's length:" + myFile.length());
            // A single read of the whole file into the buffer; the bytes are then decoded as
            // little-endian shorts.
            fis.read(byteBuffer, 0, byteBuffer.length);

            // 操作二进制数组
            short[] tempGen = changeByteArrayToShort12Leads(byteBuffer);
            // A null tempList is replaced only by a local list; the caller's list, when given, is
            // cleared here and nothing is added to it afterwards.
            if (null == tempList){
                tempList = new ArrayList<>();
            }
            tempList.clear();

            // 添加一个band filter
            if(mBandPassFilter){ // 这是一个开关变量，默认是true
                // Band-pass mode turns off the field switches but not the ECGFilter's own on/off
                // state, so the setters must be called again to restore the other filters.
                BaseFilterSwitch = false; MuscleFilterSwitch = 0; FreFilter = false;
                // 下面使用band pass filter
                tempGen = mZHPFilter.filter(tempGen);
                Log.i("app", "app band filter test-----");
            }
            // As the band-pass branch has just reset all three switches, these filters and the
            // trim below only run when mBandPassFilter is false.
            if(BaseFilterSwitch)
                Filter.FilterBase(tempGen, tempGen.length / LEAD_COUNT, LEAD_COUNT);
            if (MuscleFilterSwitch == 1)
                Filter.Filter25Hz(tempGen, tempGen.length / LEAD_COUNT, LEAD_COUNT);
            else if (MuscleFilterSwitch == 2)
                Filter.Filter35Hz(tempGen, tempGen.length / LEAD_COUNT, LEAD_COUNT);
            if (FreFilter)
                Filter.Filter50Hz(tempGen, tempGen.length / LEAD_COUNT, LEAD_COUNT);

            // 去掉最前面的9000个数据
            if (BaseFilterSwitch || FreFilter || MuscleFilterSwitch == 1 || MuscleFilterSwitch == 2) {
                // Drops the first 9000 shorts and keeps the rest, which is 750 frames of 12 leads;
                // input shorter than 9000 gives an empty array.
                int targetLength = (int) Math.max(0, tempGen.length * 1.0 - 9000);
                short[] resultArr = new short[targetLength];
                System.arraycopy(tempGen, tempGen.length - targetLength, resultArr, 0, resultArr.length);
                tempGen = new short[resultArr.length];
                System.arraycopy(resultArr, 0, tempGen, 0, resultArr.length);
            }

            // 初始化每次最多能分析的点的个数（即是画一屏数据所包含的所有数据点的个数）
            mDataSourceSecond = (short[][])Array.newInstance(short.class, new int[]{LEAD_COUNT, tempGen.length / LEAD_COUNT});

            // 将数据放到mDataSourceSecond
            Log.i("dev", "all array's length:" + tempGen.length / LEAD_COUNT + ", original length:" + tempGen.length);
            // X position where the next package starts; each package advances it by its frame
            // count times the stride.
            float mStartX = 0;
            // Whole 384-short packages come first; a 1000-short input gives 2 packages (768
            // shorts) here and a 232-short remainder below.
            for (int i = 0; i < tempGen.length / AnalysisLength; ++i) {
                short[] dataTemp = new short[AnalysisLength];
                for (int j = 0; j < dataTemp.length; j++) {
                    dataTemp[j] = tempGen[i * AnalysisLength + j]; // 注意mAnalysisLength的帧数是一个包，即只是截取来了一个数据的包的单位
                }
                // Each point package gets the x where it starts and the per-frame stride, so the
                // packages line up end to end.
                EffectivePointData data = new EffectivePointData(dataTemp, mStartX, tempAxisStride);
                // Advances by 32 frames: with stride 0.5, each whole package moves x by 16.
                mStartX += tempAxisStride * AnalysisLength / LEAD_COUNT;
                tempPoints.add(data);
                short[][] dataSource = data.getDataFromPackage(); // 得到包数据的整个二维数组
                Log.i("dev", "------one guide.length:" + dataSource[0].length);
                for (int m = 0; m < dataSource.length; m++) {
                    for (int n = 0; n < dataSource[m].length; n++) {
                        // Package i lands in columns starting at i * 384 / 12 = i * 32, so the
                        // grid holds the packages back to back per lead.
                        mDataSourceSecond[m][i * AnalysisLength / LEAD_COUNT + n] = dataSource[m][n];
                    }
                }
            }
            // The leftover samples become one last, shorter package, so frames after the last
            // whole package still reach the grid and the list.
            if (tempGen.length % AnalysisLength != 0) {
                // 上面是被整除的情况，下面是取余数的情况
                short[] dataTemp = new short[tempGen.length % AnalysisLength];
                // Copies the tail starting at the first index past the whole packages; with 1000
                // shorts that is index 768, and the length is 232.
                System.arraycopy(tempGen, (tempGen.length / AnalysisLength) * AnalysisLength, dataTemp, 0, dataTemp.length);
                EffectivePointData data = new EffectivePointData(dataTemp, mStartX, tempAxisStride);
                mStartX += tempAxisStride * dataTemp.length / LEAD_COUNT;
                tempPoints.add(data);
                short[][] dataSource = data.getDataFromPackage(); // 得到包数据的整个二维数组
                for (int m = 0; m < dataSource.length; m++) {
                    for (int n = 0; n < dataSource[m].length; n++) {
                        // The leftover package starts at column 768 / 12 = 64 in the 1000-short
                        // example.
                        mDataSourceSecond[m][(tempGen.length / AnalysisLength) * AnalysisLength / LEAD_COUNT + n] = dataSource[m][n];
                    }
                }
            }
            // Ends up as frames minus one: for 1000 shorts and stride 0.5, mStartX is 32 + 9.67 =
            // 41.67, divided by 0.5 gives 83.33, and this stores 82.33. A zero stride gives NaN.
            mSecondScreenWidthParam = mStartX / tempAxisStride - 1;
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream even when an exception cut the read short; the try block has
            // already closed it once on the normal path.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i("dev", "--------size:" + tempPoints.size());
        return tempPoints;
    }

    // 返回新的点数据，同时新的点数据被赋值给mDataSource，同时widthParam被赋值处理
    public List<EffectivePointData> getPointFromSDFile12LeadsWithoutHeader(String path, float smallWidth, float frequenceHz
            , List<Integer> tempList) {
        // 每次传入都要将之前所有的数据清空
        mDataSource = null;

        // Same stride formula as the second loader; the result goes into the shared tempAxisStride
        // field.
        tempAxisStride = smallWidth * frequenceHz / mDigestFre;
        List<EffectivePointData> tempPoints = new ArrayList<>();
        File myFile = new File(path);
        if (myFile.exists()) Log.i("dev", "----------exist");
        else Log.i("dev", "----------not exist");

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(myFile);
        } catch (FileNotFoundException e) {
            Log.i("dev", "---------exception: " + e);
            return tempPoints;
        }

        // normal read
        try {
            byte[] byteBuffer = new byte[(int) myFile.length()];
            Log.i("dev", "--------buffer's length:" + byteBuffer.length + ", myfile's length:" + myFile.length());
            // The whole file is read in one call, with no header skipped, before decoding.
            fis.read(byteBuffer, 0, byteBuffer.length);

            // 操作二进制数组
            short[] tempGen = changeByteArrayToShort12Leads(byteBuffer);

            // 添加一个band filter
            if(mBandPassFilter){ // 这是一个开关变量，默认是true
                // Same reset as in the second loader: the switch fields go off, but the
                // ECGFilter's internal settings stay as the last setter left them.
                BaseFilterSwitch = false; MuscleFilterSwitch = 0; FreFilter = false;
                // 下面使用band pass filter
                tempGen = mZHPFilter.filter(tempGen);
                Log.i("app", "app band filter test-----");
            }
            if(BaseFilterSwitch)
                Filter.FilterBase(tempGen, tempGen.length / LEAD_COUNT, LEAD_COUNT);
            if (MuscleFilterSwitch == 1)
                Filter.Filter25Hz(tempGen, tempGen.length / LEAD_COUNT, LEAD_COUNT);
            else if (MuscleFilterSwitch == 2) {
                // Reached only with band-pass off and mode 2; the logging that follows reads
                // frames 0 to 9 and the last 15, so it needs at least 15 frames to stay inside the
                // array.
                Filter.Filter35Hz(tempGen, tempGen.length / LEAD_COUNT, LEAD_COUNT);
                // 使用的是35hz，定义一个测试函数
                String tempStr = "";
                // Builds a log line from lead 0 of the first ten frames, which sits at index frame
                // * 12.
                for(int i = 0; i < 10; i++){
                    tempStr += "" + i + ":" + tempGen[i * LEAD_COUNT]  + ", ";
                }
                // Lead 0 of the last 15 frames, so both ends of the filtered signal show up in the
                // log.
                for(int i = tempGen.length / LEAD_COUNT - 15; i < tempGen.length / LEAD_COUNT; i++){
                    tempStr += "" + i + ":" + tempGen[i * LEAD_COUNT]  + ", ";
                }
                Log.i("app", "filter 35hz result:" + tempStr + ", length:" + tempGen.length / LEAD_COUNT);
                Log.i("app", "length:" + tempGen.length / LEAD_COUNT);
            }
            if (FreFilter)
                Filter.Filter50Hz(tempGen, tempGen.length / LEAD_COUNT, LEAD_COUNT);

            // 去掉最前面的9000个数据
            if (BaseFilterSwitch || FreFilter || MuscleFilterSwitch == 1 || MuscleFilterSwitch == 2) {
                // Same 9000-short trim as in the second loader, reached under the same condition.
                int targetLength = (int) Math.max(0, tempGen.length * 1.0 - 9000);
                short[] resultArr = new short[targetLength];
                System.arraycopy(tempGen, tempGen.length - targetLength, resultArr, 0, resultArr.length);
                tempGen = new short[resultArr.length];
                System.arraycopy(resultArr, 0, tempGen, 0, resultArr.length);
            }

            short[][] A;
            for(int i = 0; i < tempGen.length / LEAD_COUNT; i++) {
                A = new short[4][1];
                A[0][0] = tempGen[i * LEAD_COUNT];
                A[1][0] = tempGen[i * LEAD_COUNT + 1];
                A[2][0] = tempGen[i * LEAD_COUNT + 7];
                A[3][0] = tempGen[i * LEAD_COUNT + 10];
            }

            // 初始化每次最多能分析的点的个数（即是画一屏数据所包含的所有数据点的个数）
            mDataSource = (short[][])Array.newInstance(short.class, new int[]{LEAD_COUNT, tempGen.length / LEAD_COUNT});

            // 将数据放到mDataSource
            Log.i("dev", "all array's length:" + tempGen.length / LEAD_COUNT + ", original length:" + tempGen.length);
            // Running x for this load; unlike the second loader, no remainder package follows the
            // loop.
            float mStartX = 0;
            // Only whole 384-short packages are turned into points; frames after the last whole
            // package stay zero in mDataSource and are not in the returned list.
            for (int i = 0; i < tempGen.length / AnalysisLength; ++i) {
                short[] dataTemp = new short[AnalysisLength];
                for (int j = 0; j < dataTemp.length; j++) {
                    dataTemp[j] = tempGen[i * AnalysisLength + j]; // 注意mAnalysisLength的帧数是一个包，即只是截取来了一个数据的包的单位
                }
                EffectivePointData data = new EffectivePointData(dataTemp, mStartX, tempAxisStride);
                mStartX += tempAxisStride * AnalysisLength / LEAD_COUNT;
                tempPoints.add(data);
                short[][] dataSource = data.getDataFromPackage(); // 得到包数据的整个二维数组
                Log.i("dev", "------one guide.length:" + dataSource[0].length);
                for (int m = 0; m < dataSource.length; m++) {
                    for (int n = 0; n < dataSource[m].length; n++) {
                        // Package i fills columns i * 32 up to i * 32 + 31 of each lead row.
                        mDataSource[m][i * AnalysisLength / LEAD_COUNT + n] = dataSource[m][n];
                    }
                }
            }
            // With only whole packages counted, this is package count * 32 - 1; for example 2
            // packages give 63.
            mScreenWidthParam = mStartX / tempAxisStride - 1;
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i("dev", "--------size:" + tempPoints.size());
        return tempPoints;
    }

    /**
     * Reads the fixed 12-lead file as raw little-endian shorts with no header, filters it with 12
     * channels per frame, and returns it as 96-short packages in a new list.
     */
    public List<EffectivePackageData12Leads> getDataFromSDFile12LeadsWithOutHeader() {
        List<EffectivePackageData12Leads> dataSets = new ArrayList<>();
        File myFile = new File(sdcard + "/doctor/" + fileName12Leads);
        if (myFile.exists()) Log.i("dev", "----------exist");
        else Log.i("dev", "----------not exist");

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(myFile);
        } catch (FileNotFoundException e) {
            Log.i("dev", "---------exception: " + e);
            return dataSets;
        }

        // normal read
        try {
            // The buffer covers the whole file; an odd trailing byte is dropped by the short
            // conversion.
            byte[] byteBuffer = new byte[(int) myFile.length()];
            Log.i("dev", "--------buffer's length:" + byteBuffer.length + ", myfile's length:" + myFile.length());
            fis.read(byteBuffer);
            // Every two bytes become one short, low byte first, starting at offset 0.
            short[] tempGen = changeByteArrayToShort12Leads(byteBuffer);
            if(BaseFilterSwitch)
                Filter.FilterBase(tempGen, tempGen.length / LEAD_COUNT, LEAD_COUNT);
            if (MuscleFilterSwitch == 1)
                Filter.Filter25Hz(tempGen, tempGen.length / LEAD_COUNT, LEAD_COUNT);
            else if (MuscleFilterSwitch == 2)
                Filter.Filter35Hz(tempGen, tempGen.length / LEAD_COUNT, LEAD_COUNT);
            if (FreFilter)
                Filter.Filter50Hz(tempGen, tempGen.length / LEAD_COUNT, LEAD_COUNT);
            // Only whole 96-short packages are kept: 1000 shorts give 10 packages (960), and the
            // last 40 shorts are dropped.
            for (int i = 0; i < tempGen.length / ATotalEffectiveDataLength12Leads; i++) {
                short[] dataTemp = new short[ATotalEffectiveDataLength12Leads];
                for (int j = 0; j < dataTemp.length; j++) {
                    dataTemp[j] = tempGen[i * ATotalEffectiveDataLength12Leads + j];
                }
                EffectivePackageData12Leads data = new EffectivePackageData12Leads(dataTemp);
                dataSets.add(data);
            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("dev", "--------size:" + dataSets.size());
        return dataSets;
    }

    /**
     * Reads the same fixed file but first parses a header that gives the data offset, the byte
     * order and a per-lead block length, then turns lead-by-lead blocks into interleaved frames
     * before filtering and packaging.
     */
    public List<EffectivePackageData12Leads> getDataFromSDFile12Leads() {
        List<EffectivePackageData12Leads> dataSets = new ArrayList<>();
        File myFile = new File(sdcard + "/doctor/" + fileName12Leads);
        if (myFile.exists()) Log.i("dev", "----------exist");
        else Log.i("dev", "----------not exist");

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(myFile);
        } catch (FileNotFoundException e) {
            Log.i("dev", "---------exception: " + e);
            return dataSets;
        }

        // normal read
        try {
            byte[] byteBuffer = new byte[(int) myFile.length()];
            Log.i("dev", "--------buffer's length:" + byteBuffer.length + ", myfile's length:" + myFile.length());
            fis.read(byteBuffer);

            // 操作二进制数组
            if (byteBuffer.length < 360 - 221 + 4) {
                // The file must reach past offset 139 + 4 = 143 bytes so that the four
                // block-length bytes read below exist.
                throw new IOException("file too short for header: " + byteBuffer.length);
            }
            // Java bytes are signed, so this header length falls between -128 + 218 = 90 and 127 +
            // 218 = 345 bytes.
            int headerLength = byteBuffer[108] + 218;
            // A header longer than the file would make the copy length past the header negative,
            // so it is rejected here as an IOException and an empty list comes back.
            if (headerLength > byteBuffer.length) {
                throw new IOException("invalid header length: " + headerLength);
            }
            // Big-endian unless the byte at offset 360 - 293 = 67 equals 1; that same order is
            // used for the block length and for all samples.
            ByteOrder bo = ByteOrder.BIG_ENDIAN;
            if ((byteBuffer[360 - 293] == 1)) {
                bo = ByteOrder.LITTLE_ENDIAN;
            }
            byte[] blockLengthBytes = new byte[4];
            // Copies the four bytes at offsets 139 to 142, which the length check above guarantees
            // are present.
            for (int i = 0; i < blockLengthBytes.length; ++i) {
                blockLengthBytes[i] = byteBuffer[360 - 221 + i];
            }
            ByteBuffer tempBuffer = ByteBuffer.wrap(blockLengthBytes).order(bo);
            // Decoded in the chosen order; for example the bytes 00 00 01 00 give 256 big-endian
            // and 65536 little-endian.
            int blockLength = tempBuffer.getInt();
            // The block length must fit 12 blocks into the shorts after the header; this keeps
            // every index in the lead-to-frame copy inside the source array.
            if (blockLength < 0 || blockLength > (byteBuffer.length - headerLength) / 2 / LEAD_COUNT) {
                throw new IOException("invalid block length: " + blockLength);
            }
            Log.i("dev", "---------dev get: header block length:" + bytesToHexString(blockLengthBytes, 4) + ", byte order:" + ByteOrder.nativeOrder());

            // Returns frame-interleaved shorts; entries past blockLength * 12 are left at zero.
            short[] tempGen = changeByteArrayToShort(byteBuffer, headerLength, blockLength, bo);
            if(BaseFilterSwitch)
                Filter.FilterBase(tempGen, tempGen.length / LEAD_COUNT, LEAD_COUNT);
            if (MuscleFilterSwitch == 1)
                Filter.Filter25Hz(tempGen, tempGen.length / LEAD_COUNT, LEAD_COUNT);
            else if (MuscleFilterSwitch == 2)
                Filter.Filter35Hz(tempGen, tempGen.length / LEAD_COUNT, LEAD_COUNT);
            if (FreFilter)
                Filter.Filter50Hz(tempGen, tempGen.length / LEAD_COUNT, LEAD_COUNT);
            // Cuts the interleaved data into 96-short packages of 8 frames each; any shorter tail
            // is dropped.
            for (int i = 0; i < tempGen.length / ATotalEffectiveDataLength12Leads; i++) {
                short[] dataTemp = new short[ATotalEffectiveDataLength12Leads];
                for (int j = 0; j < dataTemp.length; j++) {
                    dataTemp[j] = tempGen[i * ATotalEffectiveDataLength12Leads + j];
                }
                EffectivePackageData12Leads data = new EffectivePackageData12Leads(dataTemp);
                dataSets.add(data);
                // Debug output: the first guide's samples of each package are joined into one
                // string.
                short[] oneGuideData = data.getOneGuideDataSet();
                String tempStr = "";
                for(int j = 0; j < oneGuideData.length; j++){
                    tempStr += ", " + oneGuideData[j];
                }
                // Only packages 0 to 10, eleven in all, are logged.
                if(i <= 10)
                Log.i("dev", "--------dev get: one data:" + tempStr);
            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("dev", "--------size:" + dataSets.size());
        return dataSets;
    }

    /**
     * Merges 12-lead packages into a [12][packages * 8] float array, placing each package's rows
     * after those of the package before.
     */
    public float[][] getArrayFrom12List(List<EffectivePackageData12Leads> dataSet){
        // Width assumes 8 columns per package; each package's rows are written at the running
        // startIndex.
        float[][] resultArr = (float[][]) Array.newInstance(float.class, new int[]{LEAD_COUNT, dataSet.size() * PACKAGE_LENGTH});
        int startIndex = 0;
        for (int i = 0; i < dataSet.size(); i++) {
            short[][] dataSource = dataSet.get(i).getDataFromPackage();
            for (int j = 0; j < dataSource.length; j++) {
                for (int k = 0; k < dataSource[j].length; k++) {
                    resultArr[j][k + startIndex] = dataSource[j][k];
                }
            }
            // Advances by the package's own row length, so the write positions follow what
            // getDataFromPackage returns rather than the fixed 8.
            startIndex += dataSource[0].length;
        }
        return resultArr;
    }

    /**
     * Merges 8-lead packages into a [12][packages * 8] float array, deriving the extra rows in
     * addDataSetStatic.
     */
    public float[][] getArrayFromList(List<EffectivePackageData> dataSet) {
        float[][] resultArr = (float[][]) Array.newInstance(float.class, new int[]{LEAD_COUNT, dataSet.size() * PACKAGE_LENGTH});
        int startIndex = 0;
        for (int i = 0; i < dataSet.size(); i++) {
            short[][] dataSource = dataSet.get(i).getDataFromPackage();
            // Each call writes one package's columns and returns the next start column.
            startIndex = addDataSetStatic(dataSource, resultArr, startIndex); // 一次要处理8个数
        }
        return resultArr;
    }

    /**
     * Builds 12 output rows from one 8-row package. With row 0 = 100 and row 1 = 60 it writes 100,
     * 60, -40, -80, 70 and 10 into rows 0 to 5, then copies source rows 2 to 7 into rows 6 to 11.
     */
    private int addDataSetStatic(short[][] dataSource, float[][] resultArr, int startIndex) {
        for (int i = 0; i < LEAD_COUNT; i++) {
            // Rows 0 and 1 are copied as they are.
            if (i == 0 || i == 1) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    resultArr[i][j + startIndex] = dataSource[i][j];
                }
            } else if (i == 2) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    // Row 2 is row 1 minus row 0: 60 - 100 = -40.
                    resultArr[i][j + startIndex] = dataSource[1][j] - dataSource[0][j];
                }
            } else if (i == 3) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    // Row 3 is minus half the sum: -0.5 * (60 + 100) = -80.
                    resultArr[i][j + startIndex] = -0.5f * (dataSource[1][j] + dataSource[0][j]);
                }
            } else if (i == 4) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    // Row 4 is row 0 minus half of row 1: 100 - 30 = 70.
                    resultArr[i][j + startIndex] = dataSource[0][j] - 0.5f * dataSource[1][j];
                }
            } else if (i == 5) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    // Row 5 is row 1 minus half of row 0: 60 - 50 = 10.
                    resultArr[i][j + startIndex] = dataSource[1][j] - 0.5f * dataSource[0][j];
                }
            } else {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    // Rows 6 to 11 take source rows 2 to 7, so the package needs at least 8 rows.
                    resultArr[i][j + startIndex] = dataSource[i - 4][j];
                }
            }
        }
        // Only 8 columns are written per row, but the start moves by the package's row length.
        startIndex = startIndex + dataSource[0].length;
        return startIndex;
    }

    // 返回一个含有最大最小值的数组
    public float[] getMaxMin(float[][] pointData) {
        // Both results start at 0, so the maximum is never below 0 and the minimum never above 0;
        // an all-positive array such as {3, 5} gives {5, 0}.
        float[] results = new float[2];
        results[0] = 0;
        results[1] = 0;
        for (int i = 0; i < pointData.length; ++i) {
            for (int j = 0; j < pointData[i].length; ++j) {
                if (pointData[i][j] > results[0]) {
                    results[0] = pointData[i][j];
                }
                if (pointData[i][j] < results[1]) {
                    results[1] = pointData[i][j];
                }
            }
        }
        return results;
    }

    /**
     * Expects each row to hold a maximum at [0] and a minimum at [1], as getMaxMin12(float[][])
     * returns, and gives the largest difference. The result starts at 0, so it is never negative,
     * and each row needs at least two entries.
     */
    public float getMaxDistanceOfEachArray(float[][] pointData) {
        float maxDistance = 0;
        for (int i = 0; i < pointData.length; ++i) {
            float tempResult = pointData[i][0] - pointData[i][1];
            Log.i("dev", "----------tempResult:" + tempResult);
            if (tempResult > maxDistance)
                maxDistance = tempResult;
        }
        return maxDistance;
    }

    // 根据每个点找到每个导联的最大最小值
    public float[][] getOriginMaxMin12(List<EffectivePointData> pointDatas) {
        // pointData维数：12, values第一个数为最大值，第二个为最小值，第三个为有效点的个数
        float[][] values = (float[][]) Array.newInstance(float.class, new int[]{12, 3});

        // The first package seeds every lead's maximum and minimum, so an empty list fails here
        // with an index error.
        EffectivePointData pointTemp = pointDatas.get(0);

        // Both the maximum and minimum slots of each lead start from the Y of that lead's first
        // point in the first package, whatever that point's index is. The case order fixes the row
        // order: One, Two, Three, AVR, AVL, AVF, then V1 to V6.
        for (int temp = 0; temp < values.length; temp++) {
            // 写一个switch语句，根据temp的不同，导联当前值来赋值
            for (int count = 0; count < 2; count++) {
                switch (temp) {
                    case 0:
                        values[temp][count] = pointTemp.getOneGuideData().get(0).getY();
                        break;
                    case 1:
                        values[temp][count] = pointTemp.getTwoGuideData().get(0).getY();
                        break;
                    case 2:
                        values[temp][count] = pointTemp.getThreeGuideData().get(0).getY();
                        break;
                    case 3:
                        values[temp][count] = pointTemp.getAVRGuideData().get(0).getY();
                        break;
                    case 4:
                        values[temp][count] = pointTemp.getAVLGuideData().get(0).getY();
                        break;
                    case 5:
                        values[temp][count] = pointTemp.getAVFGuideData().get(0).getY();
                        break;
                    case 6:
                        values[temp][count] = pointTemp.getV1GuideData().get(0).getY();
                        break;
                    case 7:
                        values[temp][count] = pointTemp.getV2GuideData().get(0).getY();
                        break;
                    case 8:
                        values[temp][count] = pointTemp.getV3GuideData().get(0).getY();
                        break;
                    case 9:
                        values[temp][count] = pointTemp.getV4GuideData().get(0).getY();
                        break;
                    case 10:
                        values[temp][count] = pointTemp.getV5GuideData().get(0).getY();
                        break;
                    case 11:
                        values[temp][count] = pointTemp.getV6GuideData().get(0).getY();
                        break;
                }
            }
        }
        // Column 2 counts valid points and starts from zero for every lead.
        for(int i = 0; i < values.length; i++){
            values[i][2] = 0;
        }

        // Scans every point of every package and widens each lead's range. For example a seed of 5
        // with valid points 3 and 9 ends at max 9, min 3.
        for (int i = 0; i < pointDatas.size(); ++i) {
            pointTemp = pointDatas.get(i);

            // 注意是根据每个位置的点取最大、最小值
            List<Point> points = pointTemp.getOneGuideData();
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                // Points with index -1 are skipped for the range and the count alike.
                if (point.getIndex() != -1) {
                    values[0][2] = values[0][2] + 1;
                    if (point.getY() > values[0][0]) {
                        values[0][0] = point.getY();
                    }
                    if (point.getY() < values[0][1]) {
                        values[0][1] = point.getY();
                    }
                }
            }

            points = pointTemp.getTwoGuideData();
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[1][2] = values[1][2] + 1;
                    if (point.getY() > values[1][0]) {
                        values[1][0] = point.getY();
                    }
                    if (point.getY() < values[1][1]) {
                        values[1][1] = point.getY();
                    }
                }
            }
            points = pointTemp.getThreeGuideData();
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[2][2] = values[2][2] + 1;
                    if (point.getY() > values[2][0]) {
                        values[2][0] = point.getY();
                    }
                    if (point.getY() < values[2][1]) {
                        values[2][1] = point.getY();
                    }
                }
            }
            points = pointTemp.getAVRGuideData();
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[3][2] = values[3][2] + 1;
                    if (point.getY() > values[3][0]) {
                        values[3][0] = point.getY();
                    }
                    if (point.getY() < values[3][1]) {
                        values[3][1] = point.getY();
                    }
                }
            }
            points = pointTemp.getAVLGuideData();
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[4][2] = values[4][2] + 1;
                    if (point.getY() > values[4][0]) {
                        values[4][0] = point.getY();
                    }
                    if (point.getY() < values[4][1]) {
                        values[4][1] = point.getY();
                    }
                }
            }
            points = pointTemp.getAVFGuideData();
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[5][2] = values[5][2] + 1;
                    if (point.getY() > values[5][0]) {
                        values[5][0] = point.getY();
                    }
                    if (point.getY() < values[5][1]) {
                        values[5][1] = point.getY();
                    }
                }
            }
            points = pointTemp.getV1GuideData();
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[6][2] = values[6][2] + 1;
                    if (point.getY() > values[6][0]) {
                        values[6][0] = point.getY();
                    }
                    if (point.getY() < values[6][1]) {
                        values[6][1] = point.getY();
                    }
                }
            }
            points = pointTemp.getV2GuideData();
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[7][2] = values[7][2] + 1;
                    if (point.getY() > values[7][0]) {
                        values[7][0] = point.getY();
                    }
                    if (point.getY() < values[7][1]) {
                        values[7][1] = point.getY();
                    }
                }
            }
            points = pointTemp.getV3GuideData();
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[8][2] = values[8][2] + 1;
                    if (point.getY() > values[8][0]) {
                        values[8][0] = point.getY();
                    }
                    if (point.getY() < values[8][1]) {
                        values[8][1] = point.getY();
                    }
                }
            }
            points = pointTemp.getV4GuideData();
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[9][2] = values[9][2] + 1;
                    if (point.getY() > values[9][0]) {
                        values[9][0] = point.getY();
                    }
                    if (point.getY() < values[9][1]) {
                        values[9][1] = point.getY();
                    }
                }
            }
            points = pointTemp.getV5GuideData();
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[10][2] = values[10][2] + 1;
                    if (point.getY() > values[10][0]) {
                        values[10][0] = point.getY();
                    }
                    if (point.getY() < values[10][1]) {
                        values[10][1] = point.getY();
                    }
                }
            }
            points = pointTemp.getV6GuideData();
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[11][2] = values[11][2] + 1;
                    if (point.getY() > values[11][0]) {
                        values[11][0] = point.getY();
                    }
                    if (point.getY() < values[11][1]) {
                        values[11][1] = point.getY();
                    }
                }
            }
        }
        return values;
    }

    // 在画数据时就给采样后的数据确定最大最小值
    public float[][] getMaxMin12(List<EffectivePointData> pointDatas) {
        // pointData维数：12, values第一个数为最大值，第二个为最小值，第三个为有效点的个数
        float[][] values = (float[][]) Array.newInstance(float.class, new int[]{12, 3});
        // One list per lead collects a maximum/minimum pair per window of 25 packages; the lists
        // are reduced to a single pair per lead at the end.
        List<MaxMinDigestEveryTime> list1 = new ArrayList<>(), list2 = new ArrayList<>(), list3 = new ArrayList<>(), list4 = new ArrayList<>(), list5 = new ArrayList<>(), list6 = new ArrayList<>(), list7 = new ArrayList<>(), list8 = new ArrayList<>(), list9 = new ArrayList<>(), list10 = new ArrayList<>(), list11 = new ArrayList<>(), list12 = new ArrayList<>();

        EffectivePointData pointTemp;
        // Column 2 counts valid points over the whole list, not per window.
        for(int i = 0; i < values.length; i++){
            values[i][2] = 0;
        }

        // 将最大最小值设置为精确采样点的最大最小值
        float first_max = 0, first_min = 0, second_max = 0, second_min = 0, third_max = 0, third_min = 0, four_max = 0,
                four_min = 0, five_max = 0, five_min = 0, six_max = 0,
                six_min = 0, seven_max = 0, seven_min = 0, eight_max = 0, eight_min = 0,
                nine_max = 0, nine_min = 0, ten_max = 0, ten_min = 0,
                eleven_max = 0, eleven_min = 0, twelve_max = 0, twelve_min = 0;

        // Packages 0 to 24 form the first window, 25 to 49 the next, and so on; 60 packages give
        // three windows.
        for (int i = 0; i < pointDatas.size(); ++i) {
            pointTemp = pointDatas.get(i);

            // 每25个包计算一次最大最小值
            List<Point> points = pointTemp.getOneGuideData();
            // At each window start after the first, the previous window's pair is stored before
            // the range is reseeded below.
            if (i / 25 >= 1 && i % 25 == 0) {
                list1.add(new MaxMinDigestEveryTime(first_max, first_min));
            }
            // A new window reseeds from the package's first point, even if its index is -1, so
            // each package's point list must be non-empty.
            if (i % 25 == 0) {
                first_max = points.get(0).getY();
                first_min = points.get(0).getY();
            }
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                // Only points with index other than -1 move the range and the count; the same
                // pattern repeats below for each lead with its own row.
                if (point.getIndex() != -1) {
                    values[0][2] = values[0][2] + 1;
                    if (point.getY() > first_max) {
                        first_max = point.getY();
                    }
                    if (point.getY() < first_min) {
                        first_min = point.getY();
                    }
                }
            }
            points = pointTemp.getTwoGuideData();
            // Same store-then-reseed step as lead one, written as nested checks; each lead keeps
            // its own running pair.
            if (i % 25 == 0) {
                if (i / 25 >= 1) {
                    list2.add(new MaxMinDigestEveryTime(second_max, second_min));
                }
                second_max = points.get(0).getY();
                second_min = points.get(0).getY();
            }
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[1][2] = values[1][2] + 1;
                    if (point.getY() > second_max) {
                        second_max = point.getY();
                    }
                    if (point.getY() < second_min) {
                        second_min = point.getY();
                    }
                }
            }
            points = pointTemp.getThreeGuideData();
            if (i % 25 == 0) {
                if (i / 25 >= 1) {
                    list3.add(new MaxMinDigestEveryTime(third_max, third_min));
                }
                third_max = points.get(0).getY();
                third_min = points.get(0).getY();
            }
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[2][2] = values[2][2] + 1;
                    if (point.getY() > third_max) {
                        third_max = point.getY();
                    }
                    if (point.getY() < third_min) {
                        third_min = point.getY();
                    }
                }
            }
            points = pointTemp.getAVRGuideData();
            if (i % 25 == 0) {
                if (i / 25 >= 1) {
                    list4.add(new MaxMinDigestEveryTime(four_max, four_min));
                }
                four_max = points.get(0).getY();
                four_min = points.get(0).getY();
            }
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[3][2] = values[3][2] + 1;
                    if (point.getY() > four_max) {
                        four_max = point.getY();
                    }
                    if (point.getY() < four_min) {
                        four_min = point.getY();
                    }
                }
            }
            points = pointTemp.getAVLGuideData();
            if (i % 25 == 0) {
                if (i / 25 >= 1) {
                    list5.add(new MaxMinDigestEveryTime(five_max, five_min));
                }
                five_max = points.get(0).getY();
                five_min = points.get(0).getY();
            }
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[4][2] = values[4][2] + 1;
                    if (point.getY() > five_max) {
                        five_max = point.getY();
                    }
                    if (point.getY() < five_min) {
                        five_min = point.getY();
                    }
                }
            }
            points = pointTemp.getAVFGuideData();
            if (i % 25 == 0) {
                if (i / 25 >= 1) {
                    list6.add(new MaxMinDigestEveryTime(six_max, six_min));
                }
                six_max = points.get(0).getY();
                six_min = points.get(0).getY();
            }
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[5][2] = values[5][2] + 1;
                    if (point.getY() > six_max) {
                        six_max = point.getY();
                    }
                    if (point.getY() < six_min) {
                        six_min = point.getY();
                    }
                }
            }
            points = pointTemp.getV1GuideData();
            if (i % 25 == 0) {
                if (i / 25 >= 1) {
                    list7.add(new MaxMinDigestEveryTime(seven_max, seven_min));
                }
                seven_max = points.get(0).getY();
                seven_min = points.get(0).getY();
            }
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[6][2] = values[6][2] + 1;
                    if (point.getY() > seven_max) {
                        seven_max = point.getY();
                    }
                    if (point.getY() < seven_min) {
                        seven_min = point.getY();
                    }
                }
            }
            points = pointTemp.getV2GuideData();
            if (i % 25 == 0) {
                if (i / 25 >= 1) {
                    list8.add(new MaxMinDigestEveryTime(eight_max, eight_min));
                }
                eight_max = points.get(0).getY();
                eight_min = points.get(0).getY();
            }
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[7][2] = values[7][2] + 1;
                    if (point.getY() > eight_max) {
                        eight_max = point.getY();
                    }
                    if (point.getY() < eight_min) {
                        eight_min = point.getY();
                    }
                }
            }
            points = pointTemp.getV3GuideData();
            if (i % 25 == 0) {
                if (i / 25 >= 1) {
                    list9.add(new MaxMinDigestEveryTime(nine_max, nine_min));
                }
                nine_max = points.get(0).getY();
                nine_min = points.get(0).getY();
            }
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[8][2] = values[8][2] + 1;
                    if (point.getY() > nine_max) {
                        nine_max = point.getY();
                    }
                    if (point.getY() < nine_min) {
                        nine_min = point.getY();
                    }
                }
            }
            points = pointTemp.getV4GuideData();
            if (i % 25 == 0) {
                if (i / 25 >= 1) {
                    list10.add(new MaxMinDigestEveryTime(ten_max, ten_min));
                }
                ten_max = points.get(0).getY();
                ten_min = points.get(0).getY();
            }
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[9][2] = values[9][2] + 1;
                    if (point.getY() > ten_max) {
                        ten_max = point.getY();
                    }
                    if (point.getY() < ten_min) {
                        ten_min = point.getY();
                    }
                }
            }
            points = pointTemp.getV5GuideData();
            if (i % 25 == 0) {
                if (i / 25 >= 1) {
                    list11.add(new MaxMinDigestEveryTime(eleven_max, eleven_min));
                }
                eleven_max = points.get(0).getY();
                eleven_min = points.get(0).getY();
            }
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[10][2] = values[10][2] + 1;
                    if (point.getY() > eleven_max) {
                        eleven_max = point.getY();
                    }
                    if (point.getY() < eleven_min) {
                        eleven_min = point.getY();
                    }
                }
            }
            points = pointTemp.getV6GuideData();
            if (i % 25 == 0) {
                if (i / 25 >= 1) {
                    list12.add(new MaxMinDigestEveryTime(twelve_max, twelve_min));
                }
                twelve_max = points.get(0).getY();
                twelve_min = points.get(0).getY();
            }
            for (int x = 0; x < points.size(); x++) {
                Point point = points.get(x);
                if (point.getIndex() != -1) {
                    values[11][2] = values[11][2] + 1;
                    if (point.getY() > twelve_max) {
                        twelve_max = point.getY();
                    }
                    if (point.getY() < twelve_min) {
                        twelve_min = point.getY();
                    }
                }
            }
        }
        // The last window is never stored inside the loop, so it is added here; an empty input
        // adds nothing and every lead ends with 0, 0.
        if (!pointDatas.isEmpty()) {
            list1.add(new MaxMinDigestEveryTime(first_max, first_min));
            list2.add(new MaxMinDigestEveryTime(second_max, second_min));
            list3.add(new MaxMinDigestEveryTime(third_max, third_min));
            list4.add(new MaxMinDigestEveryTime(four_max, four_min));
            list5.add(new MaxMinDigestEveryTime(five_max, five_min));
            list6.add(new MaxMinDigestEveryTime(six_max, six_min));
            list7.add(new MaxMinDigestEveryTime(seven_max, seven_min));
            list8.add(new MaxMinDigestEveryTime(eight_max, eight_min));
            list9.add(new MaxMinDigestEveryTime(nine_max, nine_min));
            list10.add(new MaxMinDigestEveryTime(ten_max, ten_min));
            list11.add(new MaxMinDigestEveryTime(eleven_max, eleven_min));
            list12.add(new MaxMinDigestEveryTime(twelve_max, twelve_min));
        }
        // Each lead's window pairs are reduced to one maximum and minimum, written to columns 0
        // and 1 of its row.
        float[] temp = orderDataAfterDigestEveryTime(list1);
        values[0][0] = temp[0]; values[0][1] = temp[1];
        temp = orderDataAfterDigestEveryTime(list2);
        values[1][0] = temp[0]; values[1][1] = temp[1];
        temp = orderDataAfterDigestEveryTime(list3);
        values[2][0] = temp[0]; values[2][1] = temp[1];
        temp = orderDataAfterDigestEveryTime(list4);
        values[3][0] = temp[0]; values[3][1] = temp[1];
        temp = orderDataAfterDigestEveryTime(list5);
        values[4][0] = temp[0]; values[4][1] = temp[1];
        temp = orderDataAfterDigestEveryTime(list6);
        values[5][0] = temp[0]; values[5][1] = temp[1];
        temp = orderDataAfterDigestEveryTime(list7);
        values[6][0] = temp[0]; values[6][1] = temp[1];
        temp = orderDataAfterDigestEveryTime(list8);
        values[7][0] = temp[0]; values[7][1] = temp[1];
        temp = orderDataAfterDigestEveryTime(list9);
        values[8][0] = temp[0]; values[8][1] = temp[1];
        temp = orderDataAfterDigestEveryTime(list10);
        values[9][0] = temp[0]; values[9][1] = temp[1];
        temp = orderDataAfterDigestEveryTime(list11);
        values[10][0] = temp[0]; values[10][1] = temp[1];
        temp = orderDataAfterDigestEveryTime(list12);
        values[11][0] = temp[0]; values[11][1] = temp[1];
        return values;
    }

    /**
     * Reduces the window pairs to one maximum and minimum. With fewer than 3 windows it takes the
     * largest maximum and the smallest minimum; otherwise it averages all but the two largest
     * maxima and all but the two smallest minima.
     */
    private float[] orderDataAfterDigestEveryTime(List<MaxMinDigestEveryTime> sourceData) {
        // Copies the pairs into a table so that the two columns can be sorted separately.
        float[][] values = (float[][]) Array.newInstance(float.class, new int[]{sourceData.size(), 2});
        for (int i = 0; i < sourceData.size(); i++) {
            values[i][0] = sourceData.get(i).getMaxData();
            values[i][1] = sourceData.get(i).getMinData();
        }
        // 按照从小到大排序
        for (int i = 1; i < sourceData.size(); i++) {
            // Bubble sort run on both columns at once; each column is ordered by its own values,
            // so after sorting a row's maximum and minimum can come from different windows.
            for (int j = 0; j < sourceData.size() - i; j++) {
                // 将最小置于前面
                if (values[j][0] > values[j + 1][0]) {
                    // Swaps the maxima so that larger values move toward the end.
                    float temp = values[j + 1][0];
                    values[j + 1][0] = values[j][0];
                    values[j][0] = temp;
                }
                // The minima are sorted independently, smallest at the front.
                if (values[j][1] > values[j + 1][1]) {
                    float temp = values[j + 1][1];
                    values[j + 1][1] = values[j][1];
                    values[j][1] = temp;
                }
            }
        }
        float[] results = new float[2];
        results[0] = 0;
        results[1] = 0;
        // With two windows this returns the larger of the two maxima and the smaller of the two
        // minima; with none, 0 and 0.
        if (sourceData.size() < 3) {
            if (sourceData.size() > 0) {
                results[0] = values[sourceData.size() - 1][0];
                results[1] = values[0][1];
            }
            return results;
        }
        // Maxima 10, 20, 30, 40, 50 sum over the first three to 60; minima -50, -40, -30, -20, -10
        // sum over the last three to -60.
        for (int i = 0; i < sourceData.size(); i++) {
            if (i < sourceData.size() - 2) {
                results[0] += values[i][0];
            }
            if (i > 1) {
                results[1] += values[i][1];
            }
        }
        // Dividing by count - 2 gives 60 / 3 = 20 and -60 / 3 = -20 for that five-window example.
        results[0] = results[0] / (sourceData.size() - 2);
        results[1] = results[1] / (sourceData.size() - 2);
        Log.i("dev", "-------source data size:" + sourceData.size() +
                ", after selected max:" + results[0] + ", min:" + results[1]
                + ", first max:" + values[sourceData.size() - 1][0] + ", second max:" + values[sourceData.size() - 2][0]
                + ", first min:" + values[0][1] + ", second min:" + values[1][1]
                + ", after select, " + results[1]);
        for (int i = 0; i < sourceData.size(); i++) {
            Log.i("dev", "-----source min data:" + values[i][1]);
        }
        return results;
    }

    /**
     * Returns a fixed 12-row table of each row's maximum and minimum; an input with more than 12
     * rows overruns it, and an input with fewer leaves the extra rows at 0.
     */
    public float[][] getMaxMin12(float[][] pointData) {
        float[][] results = (float[][]) Array.newInstance(float.class, new int[]{12, 2});
        for (int i = 0; i < pointData.length; ++i) {
            // Like getMaxMin, each row starts from 0, so the maximum is at least 0 and the minimum
            // at most 0.
            float first = 0, second = 0;
            for (int j = 0; j < pointData[i].length; ++j) {
                if (pointData[i][j] > first) {
                    first = pointData[i][j];
                }
                if (pointData[i][j] < second) {
                    second = pointData[i][j];
                }
            }
            results[i][0] = first;
            results[i][1] = second;
            Log.i("dev", "----------max-min:" + (first - second));
        }
        return results;
    }

    /**
     * Writes each short as two bytes, high byte first: 0x1234 becomes 0x12, 0x34.
     */
    private byte[] changeShortArrayToByte(short[] shorts) {
        byte[] dataResult = new byte[shorts.length * 2];
        for (int i = 0; i < shorts.length; i++) {
            // The arithmetic shift keeps the sign, and the byte cast keeps only the low 8 bits of
            // the result.
            dataResult[2 * i] = (byte) (shorts[i] >> 8);
            dataResult[2 * i + 1] = (byte) shorts[i];
        }
        return dataResult;
    }

    // byte to short
    private short[] changeByteArrayToShort(byte[] byteBuffer) {
        // Reads each pair low byte first; masking with 0xff stops the signed byte from spreading 1
        // bits into the high half. An odd last byte is dropped.
        short[] result = new short[byteBuffer.length / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (short) ((byteBuffer[2 * i] & 0x00ff) | ((byteBuffer[2 * i + 1] & 0x00ff) << 8));
        }
        return result;
    }

    // byte to short, 有12个导联数据的
    private short[] changeByteArrayToShort12Leads(byte[] byteBuffer) {
        short[] result = new short[byteBuffer.length / 2];
        // The byte buffer is read as little-endian shorts; for example 0x34, 0x12 gives 0x1234.
        ShortBuffer shortBuf = ByteBuffer.wrap(byteBuffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        short[] tempArr = new short[byteBuffer.length / 2];
        shortBuf.get(tempArr);
        System.arraycopy(tempArr, 0, result, 0, tempArr.length);
        return result;
    }

    // byte to short, 有12个导联数据的
    private short[] changeByteArrayToShort(byte[] byteBuffer, int headerLength, int blockLength, ByteOrder bo) {
        // 去掉文件头后的byteBuffer
        byte[] byteBufferTemp = new byte[byteBuffer.length - headerLength];
        // Everything after the header is kept, including any bytes beyond the 12 lead blocks.
        System.arraycopy(byteBuffer, headerLength, byteBufferTemp, 0, byteBuffer.length - headerLength);
        // Sized to all shorts after the header; entries that the block copy does not reach stay
        // zero.
        short[] result = new short[byteBufferTemp.length / 2];

        // Uses the byte order read from the header, so that the same file layout decodes in either
        // order.
        ShortBuffer shortBuf = ByteBuffer.wrap(byteBufferTemp).order(bo).asShortBuffer();
        short[] shortArray = new short[byteBufferTemp.length / 2];
        shortBuf.get(shortArray);

        Log.i("dev", "------dev get: sourceByteStr:" + bytesToHexString(byteBufferTemp, 180));

        Log.i("dev", "---------dev get: has array:" + shortBuf.hasArray() + ", source length:" + byteBuffer.length + "headerLength:" + headerLength + ", result's length:" + result.length + "blockLength:" + blockLength + "result's length:" + result.length + "native order:" + ByteOrder.nativeOrder().toString());
        String sourceSample = "";
        for(int i = 0; i < 100 && i < shortArray.length; i++){
            sourceSample = sourceSample + ", " + shortArray[i];
        }
        Log.i("dev", "---------dev get: top 100 data:" + sourceSample);
        // 将按导联分块存放的数据转换为按采样点交错存放
        for (int i = 0; i < LEAD_COUNT; i++) {
            // The source holds 12 blocks of blockLength samples, one per lead. With blockLength 3,
            // lead 1's sample 2 moves from index 1 * 3 + 2 = 5 to index 2 * 12 + 1 = 25.
            for (int j = 0; j < blockLength; j++) {
                result[j * LEAD_COUNT + i] = shortArray[i * blockLength + j];
            }
        }
        return result;
    }

    /**
     * Formats up to loopCount bytes as two-digit lowercase hex, each followed by ", "; for example
     * the bytes 5 and -1 give "05, ff, ".
     */
    public static String bytesToHexString(byte[] src, int loopCount) {
        StringBuilder stringBuilder = new StringBuilder();
        // A null or empty array gives null rather than an empty string; a loopCount of 0 or less
        // on a non-empty array gives "".
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < loopCount && i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Integer.toHexString drops leading zeros, so values below 16 get a '0' in front to
            // keep two digits.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv + ", ");
        }
        return stringBuilder.toString();
    }

    // 用于将源数据做band-pass过滤
    private ZHPFilter mZHPFilter;

    /**
     * Takes effect on the next point load; both point loaders read it before choosing their
     * filters.
     */
    public void setBandPassFilter(boolean bandPassFilter) {
        this.mBandPassFilter = bandPassFilter;
    }

    public boolean getBandPassFilter(){
        return mBandPassFilter;
    }

    /**
     * Keeps the switch field and the ECGFilter's baseline setting in step; the band-pass branch of
     * the loaders later resets only the field.
     */
    public void setBaseFilter(boolean filter) {
        BaseFilterSwitch = filter;
        if (BaseFilterSwitch)
            Filter.SetFilterBaseOn();
        else
            Filter.SetFilterBaseOff();
    }

    /**
     * 0 turns the muscle filter off, 1 selects 25 Hz and 2 selects 35 Hz; any other value is
     * stored but leaves the ECGFilter setting unchanged, and the loaders then run neither muscle
     * filter.
     */
    public void setMuscleFilter(int filter) {
        MuscleFilterSwitch = filter;
        if (MuscleFilterSwitch == 0)
            Filter.SetFilterMuscleOff();
        else if (MuscleFilterSwitch == 1)
            Filter.SetFilter25HzOn();
        else if (MuscleFilterSwitch == 2)
            Filter.SetFilter35HzOn();
    }

    /**
     * Sets the 50 Hz switch and the ECGFilter's 50 Hz state together, so that the loaders and the
     * filter object agree until band-pass mode resets the field.
     */
    public void setFreFilter(boolean filter) {
        FreFilter = filter;
        if (FreFilter)
            Filter.SetFilter50HzOn();
        else
            Filter.SetFilter50HzOff();
    }

}
