/*
 * Converts parsed ECG packages into 12-lead sample arrays, writes them to .bin files under
 * AppBluetoothMsg.mEcgWorkDirectory, and holds the settings for real-time filtering. Every save
 * method handles each package the same way. getDataFromPackage yields the raw channels and
 * get12LeadsDataFromSourceArray expands them to 12 rows. 250 Hz data may be doubled to 500 Hz by
 * get12leadsFrom250Hzto500Hz. get12LeadDataByteArray then interleaves the rows into little-endian
 * bytes, which are appended to the file. The instance methods share one EcgFilterTools, configured
 * by the set...Filter methods and applied by filterRealTime; the static methods keep no state.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Environment;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData250Hz2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageOffestData2;
import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;

import heartrate.tools.EcgFilterTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.List;

public class BluetoothTools {
    /**
     * Single shared instance, created lazily by getBluetoothToolsInstance and never replaced.
     */
    private static BluetoothTools bluetoothTools = null;
    private EcgFilterTools mEcgFilterTools;
    private boolean BaseFilterSwitch;
    /**
     * Muscle filter mode: 0 off, 1 selects the 25 Hz filter, 2 the 35 Hz filter; this stored value
     * is what getMuscleFilterSwitch reports.
     */
    private int MuscleFilterSwitch = 2;
    private boolean FreFilter;
    private float mScreenWidthParam;

    /**
     * Number of raw channels per sample in buffers passed to filterRealTime.
     */
    private int LEAD_COUNT = 8;
    private int LEAD_COUNT_TARGET = 12;
    private int AnalysisLength = LEAD_COUNT_TARGET * 32;

    private BluetoothTools() {
        // The filter is initialised once here; the setters below only switch its modes afterwards.
        mEcgFilterTools = new EcgFilterTools();
        mEcgFilterTools.initFilter();
    }

    /**
     * Creates the instance on the first call and returns the same object on every later call; the
     * check-then-create step has no synchronization.
     */
    public static BluetoothTools getBluetoothToolsInstance() {
        if (null == bluetoothTools) {
            bluetoothTools = new BluetoothTools();
        }
        return bluetoothTools;
    }


    /**
     * Interleaves channels sample by sample: all channels of sample 0, then all of sample 1, and
     * so on, each value written low byte first. The output size is taken from row 0, so all rows
     * must have that length.
     */
    public static byte[] get12LeadDataByteArray(short[][] dataSource) {
        ByteOrder byteOrder = ByteOrder.nativeOrder();
        short channles = (short) (dataSource.length);
        byte[] temp = new byte[(dataSource[0].length * dataSource.length) << 1];
        for (int i = 0; i < dataSource.length; i++) {
            for (int j = 0; j < dataSource[i].length; j++) {
                short value = dataSource[i][j];
                // Byte offset of channel i in sample j; with 12 channels, sample j=1 and channel
                // i=3 give 1*12*2 + 3*2 = 30, so bytes 30 and 31.
                int key = (j * channles << 1) + (i << 1);
                temp[key] = (byte) value;
                temp[key + 1] = (byte) (value >> 8);
            }
        }
        return temp;
    }

    /**
     * Writes each package's 12-lead bytes to <workdir>/<path>.bin, replacing any existing file.
     * Returns "" only when the external storage directory is missing; after an IOException it
     * still returns the path. The list is left as it was.
     */
    public static String saveToFile12Leads(String path, List<CompletePackageData> completePackageDataList) {
        File file = null;
        String filePath = "";
        File sdCardDir = Environment.getExternalStorageDirectory();
        file = new File(AppBluetoothMsg.mEcgWorkDirectory);
        if (!file.exists()) {
            // mkdir creates only the last directory level and its result is not checked; if the
            // directory is still absent, opening the stream below fails with an IOException.
            file.mkdir();
        }
        file = new File(file, path + ".bin");
        Log.i("lyj", "--------path:" + sdCardDir.getAbsolutePath());
        if (sdCardDir.exists()) {
            filePath = file.getAbsolutePath();
            // Opening the stream creates or truncates the file before any data is written.
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                if (!file.exists()) file.createNewFile();
                CompletePackageData packageData = null;
                for (int i = 0; i < completePackageDataList.size(); i++) {
                    packageData = completePackageDataList.get(i);

                    short[][] dataFromPackage = packageData.getDataFromPackage();
                    short[][] temp = packageData.get12LeadsDataFromSourceArray(dataFromPackage);
                    byte[] temp2 = packageData.get12LeadDataByteArray(temp);
                    outputStream.write(temp2);
                    outputStream.flush();
                }
                Log.i("lyj", "---------size before save:" + completePackageDataList.size());
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("lyj", "------------SD card does not support");
        }
        return filePath;
    }

    public void setBaseFilter(boolean baseFilter) {
        BaseFilterSwitch = baseFilter;
        // Stores the flag and switches the filter's baseline mode to match.
        if (baseFilter) {
            mEcgFilterTools.setFilterBaseOn();
        } else {
            mEcgFilterTools.setFilterBaseOff();
        }
    }

    public void setMuscleFilter(int muscleFilter) {
        this.MuscleFilterSwitch = muscleFilter;
        // Values other than 0, 1 or 2 are stored but leave the filter mode unchanged.
        if (muscleFilter == 0) {
            mEcgFilterTools.setFilterMuscleOff();
        } else if (muscleFilter == 1) {
            mEcgFilterTools.setFilter25HzOn();
        } else if (muscleFilter == 2) {
            mEcgFilterTools.setFilter35HzOn();
        }
    }

    public int getMuscleFilterSwitch() {
        return MuscleFilterSwitch;
    }

    public void setFreFilter(boolean freFilter) {
        this.FreFilter = freFilter;
        // Turns the 50 Hz filter on or off to match the stored flag.
        if (freFilter) {
            mEcgFilterTools.setFilter50HzOn();
        } else {
            mEcgFilterTools.setFilter50HzOff();
        }
    }

    public short[] filterRealTime(short[] sourceData, int count) {
        // Samples per channel are the array length divided by 8 channels, e.g. 256 values give 32;
        // filtering is done in place and the same array is returned.
        int num = sourceData.length / (LEAD_COUNT);
        mEcgFilterTools.filterRealTime(sourceData, num, count);
        return sourceData;
    }

    /**
     * 将ｂｙｔｅ数组中的数据修改为十二导联数据数组，保留原始数组
     */
    private short[] changeByteArrayToShort12Leads(byte[] temp) {
        // Decodes byte pairs as little-endian shorts, so {0x34, 0x12} becomes 0x1234; a trailing
        // odd byte is dropped.
        short[] temp_ = new short[temp.length / 2];
        ByteBuffer buff = ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN);
        ShortBuffer short_ = buff.asShortBuffer();
        short[] temp2 = new short[temp.length / 2];
        short_.get(temp2);
        System.arraycopy(temp2, 0, temp_, 0, temp2.length);
        return temp_;
    }

    /**
     * 保存２５０Ｈｚ数据包的十二导联数据，保存后清空列表
     *
     * @return 文件路径
     */
    public String saveCompletePackageData250Hz2(List<CompletePackageData250Hz2> completePackageData250Hz2List, String path) {
        // Null entries are skipped and logged. The list is cleared only after every package has
        // been written, so after an IOException it keeps its contents. The path is returned in
        // both cases, and no external-storage check is made.
        File file = null;
        byte[] temp12Byte = null;
        String filePath = "";
        File sdCardDir = Environment.getExternalStorageDirectory();
        file = new File(AppBluetoothMsg.mEcgWorkDirectory);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, path + ".bin");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            if (!file.exists()) file.createNewFile();
            Log.i("blb", "data source size:" + completePackageData250Hz2List.size());
            for (int i = 0; i < completePackageData250Hz2List.size(); i++) {
                CompletePackageData250Hz2 completePackageData = completePackageData250Hz2List.get(i);
                if (completePackageData != null) {
                    short[][] dataFromPackage = completePackageData.getDataFromPackage();
                    short[][] temp = completePackageData.get12LeadsDataFromSourceArray(dataFromPackage);
                    temp12Byte = completePackageData.get12LeadDataByteArray(temp);
                    Log.i("blb", "temp 12 byte array:" + i + ", ");
                    outputStream.write(temp12Byte);
                    outputStream.flush();
                } else {
                    Log.i("blb", "temp 12 byte array list save no data:");
                }
            }
            Log.i("lyj", "---------size before save:" + completePackageData250Hz2List.size());
            completePackageData250Hz2List.clear();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("blb", "write bytes to file error:" + e.getMessage());
        }
        filePath = file.getAbsolutePath();
        return filePath;
    }

    /**
     * 保存数据包的十二导联数据，保存后清空列表
     *
     * @return 文件路径
     */
    public String saveCompletePackageData2(List<CompletePackageData2> completePackageData2List, String path) {
        // Same flow as saveCompletePackageData250Hz2 for CompletePackageData2: null entries are
        // skipped, the list is cleared only on success, and the path is returned even after a
        // write error.
        File file = null;
        byte[] temp12Byte = null;
        String filePath = "";
        File sdCardDir = Environment.getExternalStorageDirectory();
        file = new File(AppBluetoothMsg.mEcgWorkDirectory);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, path + ".bin");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            if (!file.exists()) file.createNewFile();
            Log.i("blb", "data source size:" + completePackageData2List.size());
            for (int i = 0; i < completePackageData2List.size(); i++) {
                CompletePackageData2 completePackageData = completePackageData2List.get(i);
                if (completePackageData != null) {
                    short[][] dataFromPackage = completePackageData.getDataFromPackage();
                    short[][] temp = completePackageData.get12LeadsDataFromSourceArray(dataFromPackage);
                    temp12Byte = completePackageData.get12LeadDataByteArray(temp);
                    Log.i("blb", "temp 12 byte array:" + i + ", ");
                    outputStream.write(temp12Byte);
                    outputStream.flush();
                } else {
                    Log.i("blb", "temp 12 byte array list save no data:");
                }
            }
            Log.i("lyj", "---------size before save:" + completePackageData2List.size());
            completePackageData2List.clear();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("blb", "write bytes to file error:" + e.getMessage());
        }
        filePath = file.getAbsolutePath();
        return filePath;
    }

    /**
     * 保存数据
     *
     * @param mSamplingFreq 为1时表示２５０Ｈｚ采样，保存前插值为５００Ｈｚ
     * @return 文件路径
     */
    public String saveCompletePackageData3(List<CompletePackageOffestData2> completePackageData2List, String path, byte mSamplingFreq) {
        // Same flow for offset packages. Only mSamplingFreq == 1 adds interpolation to 500 Hz
        // before encoding, which doubles each package's byte count; any other value writes the 12
        // rows unchanged.
        File file = null;
        byte[] temp12Byte = null;
        String filePath = "";
        File sdCardDir = Environment.getExternalStorageDirectory();
        file = new File(AppBluetoothMsg.mEcgWorkDirectory);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, path + ".bin");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            if (!file.exists()) file.createNewFile();
            Log.i("blb", "data source size:" + completePackageData2List.size());
            for (int i = 0; i < completePackageData2List.size(); i++) {
                CompletePackageOffestData2 completePackageData = completePackageData2List.get(i);
                if (completePackageData != null) {
                    short[][] dataFromPackage = completePackageData.getDataFromPackage();
                    short[][] temp = completePackageData.get12LeadsDataFromSourceArray(dataFromPackage);

                    if (mSamplingFreq == 1) {
                        //如果是250Hz的采样频率，可以将数据放大一倍，即变为500Hz的采样频率，只是不是实际的，是用平滑隔点计算代替的
                        temp = get12leadsFrom250Hzto500Hz(temp);
                    }

                    temp12Byte = completePackageData.get12LeadDataByteArray(temp);
                    Log.i("blb", "temp 12 byte array:" + i + ", ");
                    outputStream.write(temp12Byte);
                    outputStream.flush();
                } else {
                    Log.i("blb", "temp 12 byte array list save no data:");
                }
            }
            Log.i("lyj", "---------size before save:" + completePackageData2List.size());
            completePackageData2List.clear();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("blb", "write bytes to file error:" + e.getMessage());
        }
        filePath = file.getAbsolutePath();
        return filePath;
    }


    /**
     * 采样频率为２５０Ｈｚ，采样２个点数据，供导联　×２
     *
     * @return 文件路径
     */
    public String saveCompletePackageData2_250hz(List<CompletePackageData250Hz2> completePackageData250Hz2List, String path) {
        // Always interpolates to 500 Hz, so each package's output is twice its 12-lead size: for
        // example, 12 rows of 32 samples become 12 × 64 shorts, or 1536 bytes.
        File file = null;
        byte[] temp12Byte = null;
        String filePath = "";
        File sdCardDir = Environment.getExternalStorageDirectory();
        file = new File(AppBluetoothMsg.mEcgWorkDirectory);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, path + ".bin");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            if (!file.exists()) file.createNewFile();
            Log.i("blb", "data source size:" + completePackageData250Hz2List.size());
            for (int i = 0; i < completePackageData250Hz2List.size(); i++) {
                CompletePackageData250Hz2 completePackageData = completePackageData250Hz2List.get(i);
                if (completePackageData != null) {
                    short[][] dataFromPackage = completePackageData.getDataFromPackage();
                    short[][] temp = completePackageData.get12LeadsDataFromSourceArray(dataFromPackage);
                    //如果是250Hz的采样频率，可以将数据放大一倍，即变为500Hz的采样频率，只是不是实际的，是用平滑隔点计算代替的
                    short[][] temp_500Hz = get12leadsFrom250Hzto500Hz(temp);
                    temp12Byte = completePackageData.get12LeadDataByteArray(temp_500Hz);
                    Log.i("blb", "temp 12 byte array:" + i + ", ");
                    outputStream.write(temp12Byte);
                    outputStream.flush();
                } else {
                    Log.i("blb", "temp 12 byte array list save no data:");
                }
            }
            Log.i("lyj", "---------size before save:" + completePackageData250Hz2List.size());
            completePackageData250Hz2List.clear();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("blb", "write bytes to file error:" + e.getMessage());
        }
        filePath = file.getAbsolutePath();
        return filePath;
    }

    /**
     * 保存数据包的十二导联数据，保存后清空列表
     *
     * @return 文件路径
     */
    public String saveCompletePackageData(List<CompletePackageData> completePackageDataList, String path) {
        // Writes packages like the others but also gathers every package's bytes in allByte, and
        // entries must be non-null. On IOException it returns "" and leaves the list intact; on
        // success it clears the list and returns the path.
        File file = null;
        // Sized from the first package: getOneGuideDataSet().length samples × 2 bytes × 12 leads,
        // per package. For 32 samples and 10 packages that gives 10 × 64 × 12 = 7680 bytes. Every
        // package must produce that same byte count, since package i is copied at temp2.length ×
        // i.
        byte[] allByte = new byte[completePackageDataList.isEmpty() ? 0 : (completePackageDataList.size() * (completePackageDataList.get(0).getOneGuideDataSet().length << 1)) * 12];
        String filePath = "";
        File sdCardDir = Environment.getExternalStorageDirectory();
        file = new File(AppBluetoothMsg.mEcgWorkDirectory);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, path + ".bin");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            if (!file.exists()) file.createNewFile();
            for (int i = 0; i < completePackageDataList.size(); i++) {
                CompletePackageData packageData = completePackageDataList.get(i);
                short[][] dataFromPackage = packageData.getDataFromPackage();
                short[][] temp = packageData.get12LeadsDataFromSourceArray(dataFromPackage);
                byte[] temp2 = packageData.get12LeadDataByteArray(temp);
                System.arraycopy(temp2, 0, allByte, temp2.length * i, temp2.length);
                outputStream.write(temp2);
                outputStream.flush();
            }
            Log.i("lyj", "---------size before save:" + completePackageDataList.size());
            outputStream.close();
            completePackageDataList.clear();
        } catch (IOException e) {
            e.printStackTrace();
            return filePath;
        }
        // Decodes the gathered bytes back to shorts; the log divides by 12 to report samples per
        // lead, e.g. 7680 bytes give 3840 shorts, which is 320 per lead.
        short[] allShort = changeByteArrayToShort12Leads(allByte);
        Log.i("lyj", "all array's length:" + (allShort.length / LEAD_COUNT_TARGET) + ", original length:" + allShort.length);

        filePath = file.getAbsolutePath();
        return filePath;
    }

    /**
     * Static counterpart for CompletePackageData2 lists: skips null entries and never clears the
     * list. Returns "" when external storage is missing, otherwise the path, even after an
     * IOException.
     */
    public static String saveToFile12Leads2(String path, List<CompletePackageData2> completePackageDataList) {
        File file = null;
        String filePath = "";
        File sdCardDir = Environment.getExternalStorageDirectory();
        file = new File(AppBluetoothMsg.mEcgWorkDirectory);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, path + ".bin");
        Log.i("lyj", "--------path:" + sdCardDir.getAbsolutePath());
        if (sdCardDir.exists()) {
            filePath = file.getAbsolutePath();
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                if (!file.exists()) file.createNewFile();
                CompletePackageData2 packageData = null;
                for (int i = 0; i < completePackageDataList.size(); i++) {
                    packageData = completePackageDataList.get(i);
                    if (packageData != null) {
                        short[][] dataFromPackage = packageData.getDataFromPackage();
                        short[][] temp = packageData.get12LeadsDataFromSourceArray(dataFromPackage);
                        byte[] temp2 = packageData.get12LeadDataByteArray(temp);
                        outputStream.write(temp2);
                        outputStream.flush();
                    }
                }
                Log.i("lyj", "---------size before save:" + completePackageDataList.size());
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("lyj", "------------SD card does not support");
        }
        return filePath;
    }

    /**
     * 采样频率２５０Ｈｚ
     *
     * @return 文件路径，ＳＤ卡不可用时为空字符串
     */
    public static String saveToFile12Leads2_250hz(String path, List<CompletePackageData250Hz2> completePackageDataList) {
        // Like saveToFile12Leads2, but always doubles each package to 500 Hz before encoding; the
        // list is not cleared, and "" is returned only when external storage is missing.
        File file = null;
        String filePath = "";
        File sdCardDir = Environment.getExternalStorageDirectory();
        file = new File(AppBluetoothMsg.mEcgWorkDirectory);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, path + ".bin");
        Log.i("lyj", "--------path:" + sdCardDir.getAbsolutePath());
        if (sdCardDir.exists()) {
            filePath = file.getAbsolutePath();
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                if (!file.exists()) file.createNewFile();
                CompletePackageData250Hz2 packageData = null;
                byte[] temp2 = null;
                for (int i = 0; i < completePackageDataList.size(); i++) {
                    packageData = completePackageDataList.get(i);
                    if (packageData != null) {
                        short[][] dataFromPackage = packageData.getDataFromPackage();
                        short[][] temp = packageData.get12LeadsDataFromSourceArray(dataFromPackage);
                        //如果是250Hz的采样频率，可以将数据放大一倍，即变为500Hz的采样频率，只是不是实际的，是用平滑隔点计算代替的
                        short[][] temp_500Hz = get12leadsFrom250Hzto500Hz(temp);
                        temp2 = packageData.get12LeadDataByteArray(temp_500Hz);
                        outputStream.write(temp2);
                        outputStream.flush();
                    }
                }
                Log.i("lyj", "---------size before save:" + completePackageDataList.size());
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("lyj", "------------SD card does not support");
        }
        return filePath;
    }

    /**
     * Static version with optional interpolation: only mSamplingFreq == 1 doubles the rate.
     * Returns "" when the external storage directory is missing; the list is not cleared.
     */
    public static String saveToFile12Leads3(String path, List<CompletePackageOffestData2> completePackageDataList, byte mSamplingFreq) {
        File file = null;
        String filePath = "";
        File sdCardDir = Environment.getExternalStorageDirectory();
        file = new File(AppBluetoothMsg.mEcgWorkDirectory);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, path + ".bin");
        Log.i("lyj", "--------path:" + sdCardDir.getAbsolutePath());
        if (sdCardDir.exists()) {
            filePath = file.getAbsolutePath();
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                if (!file.exists()) file.createNewFile();
                CompletePackageOffestData2 packageData = null;
                for (int i = 0; i < completePackageDataList.size(); i++) {
                    packageData = completePackageDataList.get(i);
                    if (packageData != null) {
                        short[][] dataFromPackage = packageData.getDataFromPackage();
                        short[][] temp = packageData.get12LeadsDataFromSourceArray(dataFromPackage);

                        if (mSamplingFreq == 1) {
                            //如果是250Hz的采样频率，可以将数据放大一倍，即变为500Hz的采样频率，只是不是实际的，是用平滑隔点计算代替的
                            temp = get12leadsFrom250Hzto500Hz(temp);
                        }

                        byte[] temp2 = packageData.get12LeadDataByteArray(temp);
                        outputStream.write(temp2);
                        outputStream.flush();
                    }
                }
                Log.i("lyj", "---------size before save:" + completePackageDataList.size());
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("lyj", "------------SD card does not support");
        }
        return filePath;
    }

    /**
     * 将２５０Ｈｚ的短数组隔点插值（末尾类推），形成５００Ｈｚ的短数组
     */
    public static short[][] get12leadsFrom250Hzto500Hz(short[][] temp) {
        // Each input sample goes to an even index, and the odd index after it holds the truncated
        // average with the next sample; the last sample is repeated. Example: [10, 20, 31] becomes
        // [10, 15, 20, 25, 31, 31]. Sums are done in int so they cannot overflow, and division
        // truncates toward zero, so (−3 + 0) / 2 = −1. Rows are assumed to be as long as row 0.
        int len = temp[0].length * 2;
        short[][] temp500 = new short[temp.length][len];
        for (int i = 0; i < temp.length; i++) {
            int j = 0;
            while (j < temp[i].length) {
                int index = j + 1;
                if (index < temp[i].length) {
                    int index2 = 2 * j;
                    temp500[i][index2] = temp[i][j];
                    temp500[i][index2 + 1] = (short) ((temp[i][j] + temp[i][index]) / 2);
                } else {
                    //最后一个值，末尾类推
                    int index2 = 2 * j;
                    temp500[i][index2] = temp[i][j];
                    temp500[i][index2 + 1] = temp[i][j];
                }
                j = index;
            }
        }
        return temp500;
    }

    /**
     * Writes playback packages through this class's static 12-lead and byte helpers. The finally
     * block clears the list whether or not writing succeeded, and the path is returned in both
     * cases; no external-storage check is made.
     */
    public static String saveToFile12LeadsSimulation(List<EffectivePackageData> receiveDataManagerList, String path) {
        File file = null;
        file = new File(AppBluetoothMsg.mEcgWorkDirectory);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, path + ".bin");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            if (!file.exists()) file.createNewFile();
            for (int i = 0; i < receiveDataManagerList.size(); i++) {
                EffectivePackageData packageData = receiveDataManagerList.get(i);
                short[][] dataFromPackage = packageData.getDataFromPackage();
                short[][] temp = get12LeadsDataFromSourceArray(dataFromPackage);
                byte[] temp2 = get12LeadDataByteArray(temp);
                outputStream.write(temp2);
                outputStream.flush();
            }
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            receiveDataManagerList.clear();
        }
        return file.getAbsolutePath();
    }

    /**
     * Expands at least 8 source rows into 12: rows 0 and 1 are copied, rows 2–5 are combinations
     * of them, and rows 6–11 copy source rows 2–7. With s0 = 100 and s1 = 60: row 2 = 60 − 100 =
     * −40, row 3 = −0.5 × 160 = −80, row 4 = 100 − 30 = 70, row 5 = 60 − 50 = 10. Fractional
     * results are cast to short and truncate toward zero, so −1.5 becomes −1.
     */
    public static short[][] get12LeadsDataFromSourceArray(short[][] source) {
        int iChannel = 12;
        // Every output row takes its length from source row 0.
        short temp[][] = new short[iChannel][source[0].length];
        int iLength = temp[0].length;
        for (int i = 0; i < iChannel; i++) {
            if (i == 0 || i == 1) {
                for (int j = 0; j < iLength; j++) {
                    temp[i][j] = source[i][j];
                }
            } else if (i == 2) {
                for (int j = 0; j < iLength; j++) {
                    temp[i][j] = (short) (source[1][j] - source[0][j]);
                }
            } else if (i == 3) {
                for (int j = 0; j < iLength; j++) {
                    temp[i][j] = (short) (-0.5 * (source[1][j] + source[0][j]));
                }
            } else if (i == 4) {
                for (int j = 0; j < iLength; j++) {
                    temp[i][j] = (short) (source[0][j] - 0.5 * source[1][j]);
                }
            } else if (i == 5) {
                for (int j = 0; j < iLength; j++) {
                    temp[i][j] = (short) (source[1][j] - 0.5 * source[0][j]);
                }
            } else {
                for (int j = 0; j < iLength; j++) {
                    temp[i][j] = source[i - 4][j];
                }
            }
        }
        return temp;
    }
}
