/*
 * Turns blocks of ECG samples into files under the external-storage "doctor" folder and holds the
 * settings of a real-time filter. Packets are written as they arrive, or expanded to twelve leads
 * and interleaved as little-endian shorts into a .bin file; error packets go to a .err file as
 * marker, index and raw bytes. The two CustomHeader methods run a fixed order: make the
 * recording's folder, write the .bin (and .err), fill a UserDigestInfo with terminal data, heart
 * rates and the MD5 of the .bin, render it into an XML file from an asset template, then zip the
 * folder into a .kcf with a password. The .bin must be on disk before setXMLHeaderProperties runs,
 * because the MD5 is read back from it. Instance methods switch the baseline, muscle and 50 Hz
 * stages of an ECGFilter, which filterRealTime then applies to interleaved samples.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.rennevex.knxandinstitution.fragment.inspetions.bloodMeasure.ECGFilter;

import blb.HRBinData.main.others.CompressUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static methods handle files and need no instance; filter state lives per instance, in Filter and
 * the switch fields.
 */
public class BluetoothTools {
    private static BluetoothTools bluetoothTools;

    /**
     * Last values passed to setFreFilter and setBaseFilter; they are only recorded here and
     * nothing in this class reads them back.
     */
    private boolean FreFilter;
    private boolean BaseFilterSwitch;
    /**
     * Only recorded here: the constructor calls Filter.Init and never applies this value, so it
     * matches the filter's muscle stage only once setMuscleFilter has run.
     */
    private int MuscleFilterSwitch = 2; /*<! 可以默认未35Hz */

    /**
     * Field initializers run before this body, so Filter already holds its ECGFilter when Init is
     * called.
     */
    private BluetoothTools(){
        Filter.Init();
    }
    /**
     * Channels per interleaved sample in the buffers that filterRealTime receives; used there to
     * count samples per lead.
     */
    private int LEAD_COUNT = 8;
    /**
     * Each call builds a new object with its own ECGFilter, so filter settings made on one
     * instance are not seen by another.
     */
    public static BluetoothTools getBluetoothToolsInstance(){
        return new BluetoothTools();
    }

    /**
     * Public and per instance; setter calls on it directly bypass the switch fields above.
     */
    public ECGFilter Filter = new ECGFilter();

    /**
     * Writes each packet's effective bytes in list order to doctor/fileName, with no extension
     * added, then empties the caller's list; if an IOException occurs the list is left as it was.
     */
    public static void saveToFile(String fileName, List<CompletePackageData> packageDataList){

        // mkdir creates only the last level, so this works because the storage root already
        // exists.
        File path = Environment.getExternalStorageDirectory();
        File comDir = new File(path+"/doctor/");
        if(!comDir.exists()) {
            comDir.mkdir();
        }

        File file = new File(comDir, fileName);
        Log.i("lyj", "--------path:" + path.getAbsolutePath());

        // Checked only after the mkdir attempt; when the root is missing the method returns
        // without writing or clearing the list.
        if(!path.exists()){
            Log.i("lyj", "------------SD card does not support");
            return;
        }
        // Opening the stream creates the file or truncates an existing one, so every call rewrites
        // the file from the start.
        try(FileOutputStream fos = new FileOutputStream(file)){//内部自动创建file文档。
            if(!file.exists()){
                file.createNewFile();//只会在文件没有的情况下创建新文件。
            }
            for(int i = 0; i < packageDataList.size(); i++){
                    CompletePackageData onePackageData = packageDataList.get(i);
                    fos.write(onePackageData.getEffectiveDataFormOfBytes(onePackageData.getDataFromPackage()));
                    fos.flush();
                }
            Log.i("lyj", "---------size before save:" + packageDataList.size());
            fos.close();
            // Clearing consumes the caller's buffer, so the same packets are not written again on
            // a later call.
            packageDataList.clear();
        }catch (IOException e){
            e.printStackTrace();
            return;
        }

    }

    /**
     * get 12导融合的byte数组
     * @param source
     * @return
     */
    public static byte[] get12LeadDataByteArray(short[][] source){
        // The byte order of the result comes from the shifts below, low byte first, whatever the
        // platform's native order is.
        ByteOrder.nativeOrder();
        // Rows are leads and columns samples; every row must be at least as long as row 0, which
        // sets the output size.
        short leadCount = (short) source.length;
        byte[] result = new byte[leadCount * 2 * source[0].length];
        short[] temp;
        for (int i = 0; i < source.length; i++) {
            temp = source[i];
            for (int j = 0; j < temp.length; j++) {
                short val = temp[j];
                // Sample-major layout, with all leads of one sample before the next sample; with
                // 12 leads, sample 2 of lead 3 lands at 2*12*2 + 3*2 = 54.
                int pos = j*leadCount*2+i*2;
                // Low byte first, then the high byte from the arithmetic shift; -2 (0xFFFE)
                // becomes FE then FF.
                result[pos] = (byte) val;
                result[pos+1] = (byte) (val>>8);
            }
        }
        return result;
    }

    /**
     * 12导
     * @param source
     * @return
     */
    public static short[][] get12LeadsDataFromSourceArray(short[][] source){
        /*
        12导联重建
        */
        short[][] result = new short[12][source[0].length];
        // Reads rows 0 to 7 of source, so at least eight rows are needed; each of them must hold
        // len samples.
        int len = source[0].length;
        // Output rows 0 and 1 are copied, rows 2 to 5 are computed from source rows 0 and 1, and
        // rows 6 to 11 copy source rows 2 to 7.
        for (int i = 0; i < 12; i++) {
            if (i==0||i==1){
                for (int j = 0; j < len; j++) {
                    result[i][j] = source[i][j];
                }
                continue;
            }
            if (i==2){
                for (int j = 0; j < len; j++) {
                    // With row 0 = 100 and row 1 = 300 this gives 200. The sum is computed in int
                    // and the cast wraps: 30000 - (-30000) = 60000 is stored as -5536.
                    result[i][j] = (short)(source[1][j] - source[0][j]);
                }
                continue;
            }
            if (i==3){
                for (int j = 0; j < len; j++) {
                    // With 100 and 300 this gives -200; the double is cast toward zero, so 100 and
                    // 301 give -200.5, stored as -200.
                    result[i][j] = (short) (-0.5 * (source[1][j] + source[0][j]));
                }
                continue;
            }
            if (i==4){
                for (int j = 0; j < len; j++) {
                    result[i][j] = (short) (source[0][j] - 0.5 * source[1][j]);
                }
                continue;
            }
            if (i==5){
                for (int j = 0; j < len; j++) {

                    // With 100 and 300 this gives 300 - 50 = 250.
                    result[i][j] = (short) (source[1][j] - 0.5 * source[0][j]);
                }
                continue;
            }
            // Only i = 6 to 11 reach here, so i - 4 reads source rows 2 to 7; i = 6 takes row 2.
            for (int j = 0; j < len; j++) {
                result[i][j] = source[i-4][j];
            }
        }
        return result;

    }

    /**
     * Returns true whatever happened, because the steps it calls print their exceptions and do not
     * rethrow them.
     */
    public boolean saveToFile12LeadsCustomHeaderSimulation(String fileName, List<EffectivePackageData> packageDataList, Context context, UserDigestInfo userDigestInfo, List<Integer> heartRates, String password){

        /**生成压缩zip包*/
        File file = new File(Environment.getExternalStorageDirectory() + "/doctor/" + fileName + "/");
        // mkdirs creates both doctor and the recording folder; the writer below only mkdir's
        // doctor, and opening a file whose folder is missing throws FileNotFoundException.
        if(!file.exists())
        {
            file.mkdirs();
        }

        /**1、生成bin数据*/
        // Written into the recording's folder, where the digest and the archive look for it.
        saveToFile12LeadsSimulation(fileName + "/" + fileName, packageDataList);
        /**2、生成xml*/
        setXMLHeaderProperties(userDigestInfo, heartRates, fileName);
        // Must follow setXMLHeaderProperties, which fills info with the MD5 of the .bin just
        // written; if the .bin is missing, that MD5 is null.
        genXMLHeader(userDigestInfo, Environment.getExternalStorageDirectory() + "/doctor/" + fileName + "/" + fileName + ".xml", context);

        /**3、生成压缩文件*/
        CompressUtils.zip(Environment.getExternalStorageDirectory() + "/doctor/" + fileName + "/", Environment.getExternalStorageDirectory() + "/doctor/" + fileName + ".kcf", password);

        // The unpacked folder stays on disk next to the .kcf archive.
        return true;
    }

    /**
     * Each EffectivePackageData is expanded to 12 leads and interleaved, so a packet of n samples
     * per lead adds 24*n bytes. This variant does not check the storage root and does not clear
     * the list.
     */
    public static void saveToFile12LeadsSimulation(String fileName, List<EffectivePackageData> packageDataList){

        File path = Environment.getExternalStorageDirectory();
        File comDir = new File(path+"/doctor/");
        if(!comDir.exists()) {
            comDir.mkdir();
        }

        // fileName may carry a subfolder, as in "rec/rec", so that folder must already exist.
        File file = new File(comDir, fileName + ".bin");

        try(FileOutputStream fos = new FileOutputStream(file)){//内部自动创建file文档。
            if(!file.exists()){
                file.createNewFile();//只会在文件没有的情况下创建新文件。
            }

            for(int i = 0; i < packageDataList.size(); i++){
                fos.write(get12LeadDataByteArray(get12LeadsDataFromSourceArray(packageDataList.get(i).getDataFromPackage())));
                fos.flush();
            }
            fos.close();

        }catch (IOException e){
            e.printStackTrace();
            return;
        }

    }

    /**
     * Same layout as saveToFile12Leads, but the conversion methods come from CompletePackageData2,
     * null entries are skipped, and the list is emptied after writing.
     */
    public static void saveToFile12Leads2(String fileName, List<CompletePackageData2> packageDataList){

        File path = Environment.getExternalStorageDirectory();
        File comDir = new File(Environment.getExternalStorageDirectory() + "/doctor/");
            if(!comDir.exists()) {
                comDir.mkdir();
        }
            File file = new File(comDir, fileName + ".bin");
            Log.i("lyj", "--------path:" + path.getAbsolutePath());

            if(!path.exists()){
                Log.i("lyj", "------------SD card does not support");
                return;
            }
            try(FileOutputStream fos = new FileOutputStream(file)){//内部自动创建file文档。
                if(!file.exists()){
                    file.createNewFile();//只会在文件没有的情况下创建新文件。
                }

                for(int i = 0; i < packageDataList.size(); i++){
                    CompletePackageData2 onePackageData = packageDataList.get(i);
                    // A null entry writes nothing and leaves no gap in the file.
                    if(onePackageData!=null){
                        fos.write(onePackageData.get12LeadDataByteArray(onePackageData.get12LeadsDataFromSourceArray(packageDataList.get(i).getDataFromPackage())));
                        fos.flush();
                    }

                }
                Log.i("lyj", "---------size before save:" + packageDataList.size());
                // Cleared only after every write succeeded; an IOException leaves the list
                // unchanged.
                packageDataList.clear();
                fos.close();

            }catch (IOException e){
                e.printStackTrace();
                return;
            }

    }

    /**
     * Converts each packet with its own 12-lead methods and keeps the list. A null entry throws
     * NullPointerException, which the IOException catch does not handle.
     */
    public static void saveToFile12Leads(String fileName, List<CompletePackageData> packageDataList){

        File path = Environment.getExternalStorageDirectory();
        File comDir = new File(Environment.getExternalStorageDirectory() + "/doctor/");
        if(!comDir.exists()) {
            comDir.mkdir();
        }
        File file = new File(comDir, fileName + ".bin");
                Log.i("lyj", "--------path:" + path.getAbsolutePath());

        if(!path.exists()){
            Log.i("lyj", "------------SD card does not support");
            return;
        }
        try(FileOutputStream fos = new FileOutputStream(file)){//内部自动创建file文档。
            if(!file.exists()){
                file.createNewFile();//只会在文件没有的情况下创建新文件。
            }

            for(int i = 0; i < packageDataList.size(); i++){
                CompletePackageData onePackageData = packageDataList.get(i);
                fos.write(onePackageData.get12LeadDataByteArray(onePackageData.get12LeadsDataFromSourceArray(packageDataList.get(i).getDataFromPackage())));
                fos.flush();
            }
            Log.i("lyj", "---------size before save:" + packageDataList.size());
            fos.close();


        }catch (IOException e){
            e.printStackTrace();
            return;
        }
    }

    /**
     * Each record is a three-byte marker, the error index as four little-endian bytes, then the
     * raw error data. No length field is written, so a record ends where the next marker starts or
     * the file ends. An empty list still leaves an empty .err file.
     */
    public static void saveToFile12LeadsError(String fileName, List<ErrorReceiveData> packageDataList){

        File path = Environment.getExternalStorageDirectory();
        File comDir = new File(Environment.getExternalStorageDirectory() + "/doctor/");
        if(!comDir.exists()) {
            comDir.mkdir();
        }
        File file = new File(comDir, fileName + ".err");
        Log.i("lyj", "--------path:" + path.getAbsolutePath());

        if(!path.exists()){
            Log.i("lyj", "------------SD card does not support");
            return;
        }
        try(FileOutputStream fos = new FileOutputStream(file)){//内部自动创建file文档。
            if(!file.exists()){
                file.createNewFile();//只会在文件没有的情况下创建新文件。
            }

            for(int i = 0; i < packageDataList.size(); i++){
                ErrorReceiveData onePackageData = packageDataList.get(i);

                // The same fixed marker bytes are written before every record.
                byte[] headerBuffer = new byte[3];
                headerBuffer[0] = 0x33;
                headerBuffer[1] = 0x44;
                headerBuffer[2] = 0x2B;

                fos.write(headerBuffer);

                byte[] indexArray = new byte[4];

                // Index 258 is written as 02 01 00 00.
                ByteBuffer.wrap(indexArray).order(ByteOrder.LITTLE_ENDIAN).putInt(onePackageData.getErrorIndex());
                fos.write(indexArray);
                fos.write(onePackageData.getErrorData());
                fos.flush();
            }
            fos.close();

        }catch (IOException e){
            e.printStackTrace();
            return;
        }
    }

    /**
     * Like the simulation variant, but it writes the packets and the error records side by side.
     * It returns true whatever the writes did.
     */
    public boolean saveToFile12LeadsCustomHeaderRealTime(String fileName, List<CompletePackageData> packageDataList, List<ErrorReceiveData> errPackageList, Context context, UserDigestInfo userDigestInfo, List<Integer> heartRates, String password){

        /**生成压缩zip包*/
        File file = new File(Environment.getExternalStorageDirectory() + "/doctor/" + fileName + "/");
        if(!file.exists())
        {
            file.mkdirs();
        }

        /**1、生成bin数据*/
        // Written into the recording's folder, where the digest and the archive look for them.
        saveToFile12Leads(fileName + "/" + fileName, packageDataList);
        // Run even for an empty error list, so the folder, and then the archive, always include a
        // .err file, possibly empty.
        saveToFile12LeadsError(fileName + "/" + fileName, errPackageList);

        /**2、生成xml*/
        setXMLHeaderProperties(userDigestInfo, heartRates, fileName);
        // Placed after the writers and setXMLHeaderProperties so that the MD5 in the XML covers
        // the finished .bin.
        genXMLHeader(userDigestInfo, Environment.getExternalStorageDirectory() + "/doctor/" + fileName + "/" + fileName + ".xml", context);

        /**3、生成压缩文件*/
        List<File> fileList = new ArrayList<File>();

        File binFile = new File(Environment.getExternalStorageDirectory() + "/doctor/" + fileName + "/" + fileName + ".bin");
        if(binFile.exists()) {
            fileList.add(binFile);
        }
        File errFile = new File(Environment.getExternalStorageDirectory() + "/doctor/" + fileName + "/" + fileName + ".err");
        if(errFile.exists()) {
            fileList.add(errFile);
        }
        File xmlFile = new File(Environment.getExternalStorageDirectory() + "/doctor/" + fileName + "/" + fileName + ".xml");
        if(xmlFile.exists()) {
            fileList.add(xmlFile);
        }


        // The whole recording folder is zipped, so its contents decide what goes into the archive,
        // which is written next to the folder.
        CompressUtils.zip(Environment.getExternalStorageDirectory() + "/doctor/" + fileName + "/", Environment.getExternalStorageDirectory() + "/doctor/" + fileName + ".kcf", password);

        return true;

    }
    /**
     * Returns null when the path is not a regular file, whether missing or a directory, or when
     * any exception is thrown while hashing; otherwise returns 32 hex characters.
     */
    public static String getFileMD5(File file) {
    if (!file.isFile()) {
        return null;
    }
    MessageDigest digest = null;
    FileInputStream in = null;
    byte buffer[] = new byte[1024];
    int len;
    try {
        digest = MessageDigest.getInstance("MD5");
        in = new FileInputStream(file);
        // The last read may return fewer than 1024 bytes, so only len bytes go into the digest; -1
        // marks the end of the file.
        while ((len = in.read(buffer, 0, 1024)) != -1) {
            digest.update(buffer, 0, len);
        }
        in.close();
    } catch (Exception e) {
        e.printStackTrace();
        return null;
    }
    // Signum 1 keeps the digest positive. Padded to 32 lowercase hex digits, so a digest that
    // begins with a zero nibble keeps its leading zeros.
    BigInteger bigInt = new BigInteger(1, digest.digest());
    return String.format("%032x", bigInt);
}
    /**
     * Fills info from the device, fixed format values and the heart-rate list. It must run after
     * the .bin is written, since it hashes doctor/fileName/fileName.bin, the path the CustomHeader
     * methods write to.
     */
    private void setXMLHeaderProperties(UserDigestInfo userDigestInfo,List<Integer> heartRates,String fileName)
    {
            userDigestInfo.setFileInfo_Version("1.0");
            // The bare file name, without the folder, as it appears inside the archive.
            userDigestInfo.setFileInfo_HeartFileName(fileName + ".bin");
            userDigestInfo.setFileInfo_BinFileMD5(BluetoothTools.getFileMD5(new File(Environment.getExternalStorageDirectory() + "/doctor/" + fileName + "/" + fileName + ".bin")));
            // Describes the phone running the app, taken from android.os.Build.
            userDigestInfo.setDTTI_TerminalManufacturer(android.os.Build.MANUFACTURER);
            userDigestInfo.setDTTI_TerminalType(android.os.Build.MODEL);
            userDigestInfo.setDTTI_TerminalOS("Android");
            userDigestInfo.setDTTI_TerminalOSVersion(android.os.Build.VERSION.RELEASE);
            userDigestInfo.setDADI_DeviceManufacturer("Rennevex");
            userDigestInfo.setDADI_DeviceType("ECG_CC1612");
            userDigestInfo.setDADI_AcquisitionDataType("12LEDAS_ECG");
            // Rates are joined with commas and no trailing one; the average uses integer division.
            // [70, 75, 81] gives "70,75,81" and 226 / 3 = 75, so "75bpm". An empty list gives ""
            // and "0bpm" because the size check skips the division.
            String heartRatesText="";
        int avg = 0;
        if(heartRates.size()!=0)
        {
            for (int i=0;i<heartRates.size();i++)
        {
            if(i!=heartRates.size()-1)
            {
                heartRatesText += String.valueOf(heartRates.get(i))+",";
            }
            else {
                heartRatesText += String.valueOf(heartRates.get(i));
            }
            avg +=heartRates.get(i);
        }
            avg = avg/heartRates.size();
        }

            userDigestInfo.setParsingInfo_HeartRate(heartRatesText);
            userDigestInfo.setParsingInfo_AvgHeartRate(avg+"bpm");
            // Fixed strings, not measured from the data.
            userDigestInfo.setWaveform_SamplingFreq("500Hz");
            userDigestInfo.setWaveform_SamplingGain("320/1mv");
            userDigestInfo.setWaveform_StorageLeadCount("12");
            // Matches the layout of get12LeadDataByteArray: sample-major interleave of 12 leads
            // with the low byte first.
            userDigestInfo.setWaveform_LeadOrderType("AlternatRank");
            userDigestInfo.setWaveform_LeadStorageType("SmallEndian");

    }

    /**
     * 设置BaseFilter
     * @param filterOn
     */
    public void setBaseFilter(boolean filterOn)
    {
        // The field is stored before the filter is switched, so it holds the request even if the
        // filter call fails.
        BaseFilterSwitch = filterOn;
        if(filterOn)
        {
            Filter.SetFilterBaseOn();
        }else
        {
            Filter.SetFilterBaseOff();
        }
    }

    /**
     * 设置肌电滤波器fre
     * @param select 0: MuscleFilterOff 1: FilterMuscle25fOn 2: FilterMuscle35fOn
     */
    public void setMuscleFilter(int select)
    {
        // A value other than 0, 1 or 2 is stored, but the filter is left as it was, so
        // getMuscleFilterSwitch can report a setting that was never applied.
        MuscleFilterSwitch = select;
        if(select == 0)
        {
            Filter.SetFilterMuscleOff();
        }else if (select == 1)
        {
            Filter.SetFilter25HzOn();
        }else if (select == 2)
        {
            Filter.SetFilter35HzOn();
        }
    }

    /**
     * Returns the last value passed to setMuscleFilter, or 2 if it was never called.
     */
    public int getMuscleFilterSwitch()
    {
        return MuscleFilterSwitch;
    }

    /**
     * 设置环境噪音滤波器
     * @param filterOn True：标识接通开关
     */
    public void setFreFilter(boolean filterOn)
    {
        // Switches the 50 Hz stage of this instance's filter; other instances are not affected.
        FreFilter = filterOn;
        if(filterOn)
        {
            Filter.SetFilter50HzOn();
        }else
        {
            Filter.SetFilter50HzOff();
        }
    }
    /**
     * 数据滤波，传进来的是这个wave中 LEAD_COUNT 个通道的数据
     *
     * @param wave        导联信号
     * @param channelCount 每个采样点交错存放的通道数
     * @return 心电数据短整型数组
     */
    public short[] filterRealTime(short[] wave, int channelCount) {
        // Filters in place and returns the same array. The sample count per lead is wave.length /
        // 8 with integer division, so both 80 and 83 shorts give 10. The filter reads channelCount
        // interleaved channels per sample.
        Filter.FilterRealTime(wave, wave.length/LEAD_COUNT, channelCount);
        return wave;
    }

    /**
     * Reads the MemberInfoTemplate.xml asset into a DOM. For each section it takes the first
     * element with that tag, walks its direct child elements and replaces the text of those whose
     * names match, ignoring case, with values from info. Template children that match no name keep
     * their template text. The asset must exist, parse and contain all seven sections, because the
     * lookups below use the results without checks. Returns true even when writing fails.
     */
    public static boolean genXMLHeader(UserDigestInfo info, String xmlFilePathName, Context context) {

        InputStream is = null;
        Document document = null;
        try {
            is = context.getApplicationContext().getAssets().open("MemberInfoTemplate.xml");

            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory
                    .newDocumentBuilder();
            document = documentBuilder.parse(is);
        } catch (Exception e) {
            e.printStackTrace();
            document = null;
        }
        // 获取根节点
        Element rootElement = document.getDocumentElement();

        // 设置文件分类信息
        Element fileInfo = (Element) rootElement.getElementsByTagName("FileInfo").item(0);
        // Child lists include whitespace text nodes between elements, which is why each loop
        // filters on ELEMENT_NODE.
        NodeList fileInfoNodeList = fileInfo.getChildNodes();
        for (int i = 0; i < fileInfoNodeList.getLength(); i++) {
            if (fileInfoNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                // Per the DOM standard, setTextContent removes all children and, unless the value
                // is null or empty, inserts one text node; a null getter value leaves the element
                // empty.
                if ("FileVersion".equalsIgnoreCase(fileInfoNodeList.item(i).getNodeName())) {
                    fileInfoNodeList.item(i).setTextContent(info.getFileInfo_Version());
                } else if ("HeartFileName".equalsIgnoreCase(fileInfoNodeList.item(i).getNodeName())) {
                    fileInfoNodeList.item(i).setTextContent(info.getFileInfo_HeartFileName());
                } else if ("BinFileMD5".equalsIgnoreCase(fileInfoNodeList.item(i).getNodeName())) {
                    fileInfoNodeList.item(i).setTextContent(info.getFileInfo_BinFileMD5());
                }
            }
        }

        // 设置病人信息分类
        Element memberInfo = (Element) rootElement.getElementsByTagName("MemberInfo").item(0);
        NodeList memberInfoNodeList = memberInfo.getChildNodes();
        for (int i = 0; i < memberInfoNodeList.getLength(); i++) {
            if (memberInfoNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                if ("MemberID".equalsIgnoreCase(memberInfoNodeList.item(i).getNodeName())) {
                    memberInfoNodeList.item(i).setTextContent(info.getMemberInfo_Id());
                } else if ("Name".equalsIgnoreCase(memberInfoNodeList.item(i).getNodeName())) {
                    memberInfoNodeList.item(i).setTextContent(info.getMemberInfo_Name());
                } else if ("Sex".equalsIgnoreCase(memberInfoNodeList.item(i).getNodeName())) {
                    memberInfoNodeList.item(i).setTextContent(info.getMemberInfo_Sex());
                } else if ("BirthDate".equalsIgnoreCase(memberInfoNodeList.item(i).getNodeName())) {
                    memberInfoNodeList.item(i).setTextContent(info.getMemberInfo_BirthDate());
                } else if ("Race".equalsIgnoreCase(memberInfoNodeList.item(i).getNodeName())) {
                    memberInfoNodeList.item(i).setTextContent(info.getMemberInfo_Race());
                } else if ("Pacemaker".equalsIgnoreCase(memberInfoNodeList.item(i).getNodeName())) {
                    memberInfoNodeList.item(i).setTextContent(info.getMemberInfo_Pacemaker());
                }
            }
        }

        // 设置数据传输终端信息
        Element dataTransmissionTerminalInfo = (Element) rootElement.getElementsByTagName("DataTransmissionTerminalInfo").item(0);
        NodeList dataTransmissionTerminalInfoNodeList = dataTransmissionTerminalInfo.getChildNodes();
        for (int i = 0; i < dataTransmissionTerminalInfoNodeList.getLength(); i++) {
            if (dataTransmissionTerminalInfoNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                if ("TerminalManufacturer".equalsIgnoreCase(dataTransmissionTerminalInfoNodeList.item(i).getNodeName())) {
                    dataTransmissionTerminalInfoNodeList.item(i).setTextContent(info.getDTTI_TerminalManufacturer());
                } else if ("TerminalType".equalsIgnoreCase(dataTransmissionTerminalInfoNodeList.item(i).getNodeName())) {
                    dataTransmissionTerminalInfoNodeList.item(i).setTextContent(info.getDTTI_TerminalType());
                } else if ("TerminalOS".equalsIgnoreCase(dataTransmissionTerminalInfoNodeList.item(i).getNodeName())) {
                    dataTransmissionTerminalInfoNodeList.item(i).setTextContent(info.getDTTI_TerminalOS());
                } else if ("TerminalOSVersion".equalsIgnoreCase(dataTransmissionTerminalInfoNodeList.item(i).getNodeName())) {
                    dataTransmissionTerminalInfoNodeList.item(i).setTextContent(info.getDTTI_TerminalOSVersion());
                } else if ("TerminalAPPName".equalsIgnoreCase(dataTransmissionTerminalInfoNodeList.item(i).getNodeName())) {
                    dataTransmissionTerminalInfoNodeList.item(i).setTextContent(info.getDTTI_TerminalAPPName());
                } else if ("TerminalAPPVersion".equalsIgnoreCase(dataTransmissionTerminalInfoNodeList.item(i).getNodeName())) {
                    dataTransmissionTerminalInfoNodeList.item(i).setTextContent(info.getDTTI_TerminalAPPVersion());
                } else if ("TerminalDataProcessVersion".equalsIgnoreCase(dataTransmissionTerminalInfoNodeList.item(i).getNodeName())) {
                    dataTransmissionTerminalInfoNodeList.item(i).setTextContent(info.getDTTI_TerminalDataProcessVersion());
                } else if ("DataSourcePTN".equalsIgnoreCase(dataTransmissionTerminalInfoNodeList.item(i).getNodeName())) {
                    dataTransmissionTerminalInfoNodeList.item(i).setTextContent(info.getDTTI_DataSourcePTN());
                } else if ("DataReceivedPTN".equalsIgnoreCase(dataTransmissionTerminalInfoNodeList.item(i).getNodeName())) {
                    dataTransmissionTerminalInfoNodeList.item(i).setTextContent(info.getDTTI_DataReceivedPTN());
                } else if ("DataLength".equalsIgnoreCase(dataTransmissionTerminalInfoNodeList.item(i).getNodeName())) {
                    dataTransmissionTerminalInfoNodeList.item(i).setTextContent(info.getDTTI_DataLength());
                }
            }
        }

        // 设置数据采集设备信息
        Element dataAcquisitionDeviceInfo = (Element) rootElement.getElementsByTagName("DataAcquisitionDeviceInfo").item(0);
        NodeList dataAcquisitionDeviceInfoNodeList = dataAcquisitionDeviceInfo.getChildNodes();
        for (int i = 0; i < dataAcquisitionDeviceInfoNodeList.getLength(); i++) {
            if (dataAcquisitionDeviceInfoNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                if ("DeviceManufacturer".equalsIgnoreCase(dataAcquisitionDeviceInfoNodeList.item(i).getNodeName())) {
                    dataAcquisitionDeviceInfoNodeList.item(i).setTextContent(info.getDADI_DeviceManufacturer());
                } else if ("DeviceType".equalsIgnoreCase(dataAcquisitionDeviceInfoNodeList.item(i).getNodeName())) {
                    dataAcquisitionDeviceInfoNodeList.item(i).setTextContent(info.getDADI_DeviceType());
                } else if ("DeviceHardwareVersion".equalsIgnoreCase(dataAcquisitionDeviceInfoNodeList.item(i).getNodeName())) {
                    dataAcquisitionDeviceInfoNodeList.item(i).setTextContent(info.getDADI_DeviceHardwareVersion());
                } else if ("DeviceSoftwareVersion".equalsIgnoreCase(dataAcquisitionDeviceInfoNodeList.item(i).getNodeName())) {
                    dataAcquisitionDeviceInfoNodeList.item(i).setTextContent(info.getDADI_DeviceSoftwareVersion());
                } else if ("DeviceSN".equalsIgnoreCase(dataAcquisitionDeviceInfoNodeList.item(i).getNodeName())) {
                    dataAcquisitionDeviceInfoNodeList.item(i).setTextContent(info.getDADI_DeviceSN());
                } else if ("DeviceMAC".equalsIgnoreCase(dataAcquisitionDeviceInfoNodeList.item(i).getNodeName())) {
                    dataAcquisitionDeviceInfoNodeList.item(i).setTextContent(info.getDADI_DeviceSN());
                } else if ("AcquisitionDataType".equalsIgnoreCase(dataAcquisitionDeviceInfoNodeList.item(i).getNodeName())) {
                    dataAcquisitionDeviceInfoNodeList.item(i).setTextContent(info.getDADI_AcquisitionDataType());
                }
            }
        }

        // 设置波形信息
        Element waveFormInfo = (Element) rootElement.getElementsByTagName("Waveform").item(0);
        NodeList waveFormNodeList = waveFormInfo.getChildNodes();
        for (int i = 0; i < waveFormNodeList.getLength(); i++) {
            if (waveFormNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                if ("SamplingFreq".equalsIgnoreCase(waveFormNodeList.item(i).getNodeName())) {
                    waveFormNodeList.item(i).setTextContent(info.getWaveform_SamplingFreq());
                } else if ("SamplingGain".equalsIgnoreCase(waveFormNodeList.item(i).getNodeName())) {
                    waveFormNodeList.item(i).setTextContent(info.getWaveform_SamplingGain());
                } else if ("GatherTimeStart".equalsIgnoreCase(waveFormNodeList.item(i).getNodeName())) {
                    waveFormNodeList.item(i).setTextContent(info.getWaveform_GatherTimeStart());
                } else if ("GatherTimeEnd".equalsIgnoreCase(waveFormNodeList.item(i).getNodeName())) {
                    waveFormNodeList.item(i).setTextContent(info.getWaveform_GatherTimeEnd());
                } else if ("StorageLeadCount".equalsIgnoreCase(waveFormNodeList.item(i).getNodeName())) {
                    waveFormNodeList.item(i).setTextContent(info.getWaveform_StorageLeadCount());
                } else if ("LeadOrderType".equalsIgnoreCase(waveFormNodeList.item(i).getNodeName())) {
                    waveFormNodeList.item(i).setTextContent(info.getWaveform_LeadOrderType());
                } else if ("LeadStorageType".equalsIgnoreCase(waveFormNodeList.item(i).getNodeName())) {
                    waveFormNodeList.item(i).setTextContent(info.getWaveform_LeadStorageType());
                } else if ("LeadNames".equalsIgnoreCase(waveFormNodeList.item(i).getNodeName())) {
                    waveFormNodeList.item(i).setTextContent(info.getWaveform_LeadNames());
                } else if ("LeadType".equalsIgnoreCase(waveFormNodeList.item(i).getNodeName())) {
                    waveFormNodeList.item(i).setTextContent(info.getWaveform_LeadType());
                }
            }
        }

        // 设置解析信息
        Element parsingInfo = (Element) rootElement.getElementsByTagName("ParsingInfo").item(0);
        NodeList parsingInfoNodeList = parsingInfo.getChildNodes();
        for (int i = 0; i < parsingInfoNodeList.getLength(); i++) {
            if (parsingInfoNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                if ("PRInt".equalsIgnoreCase(parsingInfoNodeList.item(i).getNodeName())) {
                    parsingInfoNodeList.item(i).setTextContent(info.getParsingInfo_PRInt());
                } else if ("QRSInt".equalsIgnoreCase(parsingInfoNodeList.item(i).getNodeName())) {
                    parsingInfoNodeList.item(i).setTextContent(info.getParsingInfo_QRSInt());
                } else if ("QTInt".equalsIgnoreCase(parsingInfoNodeList.item(i).getNodeName())) {
                    parsingInfoNodeList.item(i).setTextContent(info.getParsingInfo_QTInt());
                } else if ("QTCInt".equalsIgnoreCase(parsingInfoNodeList.item(i).getNodeName())) {
                    parsingInfoNodeList.item(i).setTextContent(info.getParsingInfo_QTCInt());
                } else if ("PRTAxis".equalsIgnoreCase(parsingInfoNodeList.item(i).getNodeName())) {
                    parsingInfoNodeList.item(i).setTextContent(info.getParsingInfo_PRTAxis());
                } else if ("HeartRate".equalsIgnoreCase(parsingInfoNodeList.item(i).getNodeName())) {
                    parsingInfoNodeList.item(i).setTextContent(info.getParsingInfo_HeartRate());
                } else if ("AvgHeartRate".equalsIgnoreCase(parsingInfoNodeList.item(i).getNodeName())) {
                    parsingInfoNodeList.item(i).setTextContent(info.getParsingInfo_AvgHeartRate());
                }
            }
        }

        // 设置数据评估信息
        Element dataEvaluationInfo = (Element) rootElement.getElementsByTagName("DataEvaluationInfo").item(0);
        NodeList dataEvaluationInfoNodeList = dataEvaluationInfo.getChildNodes();
        for (int i = 0; i < dataEvaluationInfoNodeList.getLength(); i++) {
            if (dataEvaluationInfoNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                if ("EvaluationResult".equalsIgnoreCase(dataEvaluationInfoNodeList.item(i).getNodeName())) {
                    dataEvaluationInfoNodeList.item(i).setTextContent(info.getDEI_EvaluationResult());
                } else if ("EvaluationTime".equalsIgnoreCase(dataEvaluationInfoNodeList.item(i).getNodeName())) {
                    dataEvaluationInfoNodeList.item(i).setTextContent(info.getDEI_EvaluationTime());
                } else if ("EvaluationDoctorID".equalsIgnoreCase(dataEvaluationInfoNodeList.item(i).getNodeName())) {
                    dataEvaluationInfoNodeList.item(i).setTextContent(info.getDEI_EvaluationDoctorID());
                } else if ("VerifyResult".equalsIgnoreCase(dataEvaluationInfoNodeList.item(i).getNodeName())) {
                    dataEvaluationInfoNodeList.item(i).setTextContent(info.getDEI_VerifyResult());
                } else if ("VerifyTime".equalsIgnoreCase(dataEvaluationInfoNodeList.item(i).getNodeName())) {
                    dataEvaluationInfoNodeList.item(i).setTextContent(info.getDEI_VerifyTime());
                } else if ("VerifyDoctorID".equalsIgnoreCase(dataEvaluationInfoNodeList.item(i).getNodeName())) {
                    dataEvaluationInfoNodeList.item(i).setTextContent(info.getDEI_VerifyDoctorID());
                }
            }
        }

        // 写入XML文件
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer;
        try {
            // A default Transformer copies the DOM as it is, with no indentation set, and
            // overwrites any existing file at the path.
            transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(document);
            StreamResult result = new StreamResult(new File(xmlFilePathName));

            transformer.transform(source, result);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("blb", "------exception:"+ e.getMessage());
        }
        // Logged even when the transform failed, so this line does not prove that the file exists.
        Log.i("blb", "----result file's path:" + (new File(xmlFilePathName)).getAbsolutePath());
        return true;
    }

    /*
    bytes convert to hex string
*/
    public static String bytesToHexString(byte[] src, int len) {
        // Returns null for a null or empty array. Reads the first len bytes, so len larger than
        // src.length throws ArrayIndexOutOfBoundsException.
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < len; i++) {
            int v = src[i] & 0xFF;//this will cast to  0~255 int
            String hv = Integer.toHexString(v);
            // Single-digit values get a leading zero: 10 becomes "0a".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            // Every byte, including the last, is followed by ", ": {0x0A, 0xFF} gives "0a, ff, ".
            stringBuilder.append(hv + ", ");
        }
        return stringBuilder.toString();
    }
}
