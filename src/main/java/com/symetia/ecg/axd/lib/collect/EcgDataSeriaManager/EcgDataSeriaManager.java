/*
 * Saves and loads one EcgNoOfEcgDataBean per ECG number as a file under the "ecgNo" folder of the
 * ECG work directory, through a lazily created singleton. Saving flattens the bean with an Android
 * Parcel and writes the raw bytes. Loading reads the whole file back into a Parcel and rebuilds
 * the bean. delete walks a directory tree and removes the .txt files these calls create.
 */
package com.symetia.ecg.axd.lib.collect.EcgDataSeriaManager;

import android.os.Parcel;

import com.symetia.ecg.axd.lib.collect.bean.EcgNoOfEcgDataBean;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class EcgDataSeriaManager {
    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static EcgDataSeriaManager ecgDataSeriaManager;
    /**
     * Subfolder under AppBluetoothMsg.mEcgWorkDirectory; the save and load paths must both use it
     * to find the same file.
     */
    private String folderName="ecgNo";
    private EcgDataSeriaManager(){}

    public static EcgDataSeriaManager getInstance(){
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from each creating one.
        if (ecgDataSeriaManager == null) {
            synchronized (EcgDataSeriaManager.class) {
                if (ecgDataSeriaManager == null) {
                    ecgDataSeriaManager = new EcgDataSeriaManager();
                }
            }
        }
        return ecgDataSeriaManager;
    }

    public void SeriaEcgdata(EcgNoOfEcgDataBean ecgNoOfEcgDataBean,
                              String ecgNo){
        String path=AppBluetoothMsg.mEcgWorkDirectory+folderName+"/"+ecgNo+".txt";
        File file=new File(path);
        // Creation errors are only printed; the write below still runs either way.
        if(!file.exists()){

            try {
                File parentDir=file.getParentFile();

                if (!parentDir.exists()){
                    parentDir.mkdirs();
                }
                boolean iscreate=file.createNewFile();
                LogUtils.e("iscreate--->"+iscreate);
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
        // FileOutputStream truncates the file, so each save replaces the previous bean for that
        // ECG number.
        try (FileOutputStream fileOutputStream=new FileOutputStream(path)) {
            BufferedOutputStream bufferedOutputStream = new
                    BufferedOutputStream(fileOutputStream);
            Parcel parcel=Parcel.obtain();
            try {
            parcel.writeParcelable(ecgNoOfEcgDataBean,0);
            bufferedOutputStream.write(parcel.marshall());
            } finally {
                parcel.recycle();
            }

            bufferedOutputStream.flush();
            bufferedOutputStream.close();

            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EcgNoOfEcgDataBean getEcgSerilizeDataFromEcgNo(String ecgNo){

        String path=AppBluetoothMsg.mEcgWorkDirectory+folderName+"/"+ecgNo+".txt";
        try (FileInputStream fileInputStream=new FileInputStream(path)) {
           // The buffer is sized from available() and filled with a single read, so it is meant to
           // hold the whole file in one pass.
           byte[] bytes=new byte[fileInputStream.available()];
           fileInputStream.read(bytes);
            Parcel parcel=Parcel.obtain();
            try {
            parcel.unmarshall(bytes,0,bytes.length);
            // unmarshall leaves the position at the end of the data, so it must be rewound before
            // reading.
            parcel.setDataPosition(0);
           EcgNoOfEcgDataBean bean=  parcel.readParcelable(EcgNoOfEcgDataBean.class.getClassLoader());
           fileInputStream.close();
           return bean;
            } finally {
                parcel.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any exception, such as a missing file, so callers get null rather than an
        // error.
        return  null;
    }

    public  void delete(File file){
        File[] files=file.listFiles();
        if(files != null && files.length>0){
        for (File child:files){
        if(child.isDirectory()){
            delete(child);
        }else if(child.isFile() && child.getName().endsWith(".txt")){
            System.out.println("成功删除：："+child.getName());
            child.delete();
        }
    }
        }
    }

}
