/*
 * Runs a firmware update of a Bluetooth ECG recorder, from connecting to the final command, and
 * leaves releaseUIDisconnected to the hosting screen. connectTargetDevice registers an ACL
 * receiver and opens the socket and its streams. The connect event for the chosen address sends
 * version queries. A single polling BTReadThread hands each reply to the reader that
 * DATA_READ_TYPE_FLAG selects (6 version, 4 status, 5 upgrade), and each reader sets the flag for
 * the next step. The server's JSON then picks a dialog, and accepting downloads the image and
 * sends a start command. Blocks then go out through mHandlerEvent, one per acknowledgement. A
 * disconnect of the target address cancels every dialog and releases receiver, streams, socket and
 * read thread.
 */
package com.rennevex.knxandinstitution.fragment.setUp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.ecg.electrocardio.BluetoothConnector;
import com.rennevex.knxandinstitution.ecg.electrocardio.CustomDownLoadDialog;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialogMix;
import com.symetia.ecg.axd.lib.settings.ServerSetting;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 升级心电设备工具类<br>
 *     <ul>
 *         <li>1.建立远端蓝牙设备连接</li>
 *         <li>2.读取设备版本与运行状态</li>
 *         <li>3.访问系统升级服务器，获取bin升级文件下载url</li>
 *         <li>4.下载bin文件，存储在本地SD卡</li>
 *         <li>5.发送升级命令到蓝牙设备，设备响应后按128字节分包发送bin数据</li>
 *         <li>6.数据发送完毕后发送结束命令，并提示用户</li>
 *     </ul>
 */
public abstract class UpgradeDeviceVersionTool {
    private String Tag= "UpgradeDeviceVersion";
    /**
     * Application context, used in the shown code only for the no-Bluetooth toast; every dialog
     * and UI post uses mCurrentActivity instead.
     */
    private Context mContext;          // 构造函数传递

    private CustomDownLoadDialog mNoNeedToUpgrade;// 不需要升级
    private SelfDialogMix mSelectUpgradeDialog;   // 有选择性地升级
    private SelfDialogMix mForceUpgradeDialog;    // 强行升级
    private SelfDialogMix mUpgradeExceptionDialog;// 升级过程发生异常

    /**
     * Index of the next 128-byte block. The Handler reads it on each acknowledgement and
     * mWriteBinFileContentToDevice increments it after a write, while
     * sendUpgradeDeviceVersionCmdToDevice resets it. The end-of-data branch does not advance it,
     * so further acknowledgements keep landing on that branch.
     */
    private int mSequenceNum = 0;// 已发送bin数据包序号
    /**
     * Holds only the bare name (milliseconds plus "_launch.bin"), not a full path. The download
     * thread sets it before posting the step that reads it, and
     * sendUpgradeDeviceVersionCmdToDevice joins it to the external storage directory and
     * "/doctor/".
     */
    private String mBinFileAbsolutePath;            // bin文件在SD卡doctor目录下的文件名
    /**
     * Whole image, read in one go by sendUpgradeDeviceVersionCmdToDevice. Its length, not
     * mUpgradeBinFileLength, decides in mWriteBinFileContentToDevice which block is the short last
     * one and when data runs out.
     */
    private byte[] mTempAppUpgradeBytes = null;     // 升级文件所有字节数据
    /**
     * Set by connectTargetDevice. The receiver registration, every dialog and every runOnUiThread
     * post go through it, so connectTargetDevice must run before any other path of the tool.
     */
    private Activity mCurrentActivity;              // 当前直接关联{UI}页面
    /**
     * Loop condition of BTReadThread. The starters set it to true and releaseUpgradeResource
     * clears it, which ends the loop at its next check.
     */
    private boolean mEnRead = false;                // 是否读取InputStream Buffer
    private ProgressBar mProgressBarWrite;          // 写入bin文件数据进度条
    /**
     * Built in upgradeDeviceVersion and shown once the download has finished. Each block looks its
     * progress bar up again, and writeOpenBt2CmdToDevice or a disconnect of the target cancels it.
     */
    private CustomDownLoadDialog mWriteBinFileToDeviceDialog; // 将bin文件数据写入设备...
    private CustomDownLoadDialog mDownLoadFile;     // 下载升级文件进度条
    private CustomDownLoadDialog mNoticeUpgradeFinishDialog;// 升级完成，提示对话框
    private CustomDownLoadDialog mCanNotUpgrade;    // 1.0 设备不支持升级，提示对话框

    /**
     * Filter for ACL broadcasts. equalsIgnoreCase(null) is false, so while no address is set every
     * connect and disconnect event is ignored.
     */
    private String mCurBTDevAddr = null;            // 当前升级设备蓝牙地址

    /**
     * Copied in connectTargetDevice and judgeRemoteDeviceVersionUpgradeOrNot, then passed
     * unchanged to requestServerToGetData.
     */
    private int mServerMode;                        // 服务端升级方式
    /**
     * Parsed from the version reply, for example bytes 2 and 5 become 2.05. The second status
     * pattern in readDeviceStatusInReadThread overwrites it with 2.11 before the server check.
     */
    private float mCurrentVersionDetails;           // 当前设备版本号

    /**
     * Makes only the first 0x43 reply start the block transfer. It is reset for each upgrade
     * attempt.
     */
    private boolean mLaunchBinFileToDeviceFlag;     // 启动.bin文件数据写入到设备

    public BroadcastReceiver mBTReceiver;           // 蓝牙连接状态监听器
    public BluetoothAdapter mBTAdapter;             // 蓝牙适配器，判断蓝牙是否可用
    /**
     * Static, so every instance shares one socket. getRemoteDeviceSocket reports success from this
     * field even when it did not connect anything itself.
     */
    public static BluetoothConnector.BluetoothSocketWrapper mBTSocket;// 蓝牙Socket
	private InputStream mBTInputStream;				// 蓝牙设备输入流(需要关闭的)
	private OutputStream mBTOutputStream;			// 蓝牙设备输出流(需要关闭的)
    /**
     * Created lazily. judgeRemoteDeviceVersionUpgradeOrNot only checks for null, while the two
     * send methods also replace a thread that has ended.
     */
    private BTReadThread mReadThread;               // 读取蓝牙数据线程IO

    /**
     * Written by the method that sends a command and read by the read thread on every pass, so a
     * reply is parsed by the reader chosen by the most recent command.
     */
    private int DATA_READ_TYPE_FLAG;           	// 读取蓝牙数据线程，标识当前读取的是哪一类IO数据 [4: 设备状态, 5: 升级响应, 6: 版本信息]
    /**
     * In the shown code these four values are only used as msg.what codes for mHandlerEvent, not
     * written to the stream; 165 to 168 are 0xA5 to 0xA8.
     */
    private static final int SEND_BIN_DATA_TO_DEVICE = 165; // [0xA5][发送bin数据128字节]
    private static final int SEND_T_TO_DEVICE = 166;        // [0xA6]
    private static final int SEND_END_TO_DEVICE = 167;      // [0xA7][发送结束命令]
    private static final int SEND_OPEN_BLUE2_CMD = 168;     // [0xA8][发送2.0蓝牙开启命令]
    // 远端心电设备，当前版本类型
    public static final int REMOTE_DEVICE_VERSION_1 = 1;
    public static final int REMOTE_DEVICE_VERSION_2 = 2;

    /**
     * mHandlerEvent is initialised before this body runs, and new Handler() binds it to the Looper
     * of the constructing thread, so that thread needs a Looper and later handles every block
     * write. The receiver is only created here; connectTargetDevice registers it.
     */
    public UpgradeDeviceVersionTool(Activity mActivity) {
        this.mContext = mActivity.getApplicationContext();
        init();
    }
    /**
     * Any exception from setting up Bluetooth is only logged, so the tool can exist with
     * mBTAdapter still null.
     */
    private void init(){
        try {
            bluetoothInit();
        } catch (Exception e) {
            Log.e("", e.toString());
        }
    }

    /**
     * 获取蓝牙适配器，创建蓝牙设备状态改变监听器
     */
    private void bluetoothInit(){
        // getDefaultAdapter returns null on hardware without Bluetooth. The toast is the only
        // reaction, and setup continues so the receiver is still created.
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();			// 蓝牙适配器
        if(mBTAdapter == null) {
            Toast.makeText(mContext," No devices supporting Bluetooth! ",Toast.LENGTH_SHORT).show();
        }
        // 蓝牙是否已开启，如果设备不支持Bluetooth，则为false
        boolean openFlag = (mBTAdapter != null)?mBTAdapter.isEnabled():false;
        if(openFlag){
            Log.i("","-----------bluetooth open success");
        }else{
            Log.i("","----------bluetooth open error");
        }

        // 蓝牙广播（连接/断开）
        mBTReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Registered without a Handler, so this runs on the main thread for ACL events of
                // any device. Only events whose address matches mCurBTDevAddr lead to any action.
                final String action = intent.getAction();
                // 蓝牙ACL断开事件
                if(action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                    BluetoothDevice device=intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    StringBuilder sb=new StringBuilder();
                    sb.append("name:").append(device.getName()).append(", mac:").append(device.getAddress()).append(", disconnected");
                    Log.i("",sb.toString());
                    // 其他蓝牙设备断开，与当前升级设备无关
                    if (device.getAddress() == null || !device.getAddress().equalsIgnoreCase(mCurBTDevAddr)) {
                        // Also drops every disconnect while mCurBTDevAddr is null, because
                        // equalsIgnoreCase(null) returns false.
                        return;
                    }
                    if (device.getAddress() != null) {
                        // From here, each of the eight dialog fields that exists and is showing is
                        // cancelled, whatever stage the update had reached. The resources are
                        // released only after that.
                        if(mNoticeUpgradeFinishDialog != null && mNoticeUpgradeFinishDialog.isShowing()){
                            mNoticeUpgradeFinishDialog.cancel();
                        }
                    }
                    // 退出升级进度，下载
                    if (mDownLoadFile != null && mDownLoadFile.isShowing()){
                        mDownLoadFile.cancel();
                    }
                    // 退出写入升级文件
                    if(mWriteBinFileToDeviceDialog != null && mWriteBinFileToDeviceDialog.isShowing()){
                        mWriteBinFileToDeviceDialog.cancel();
                    }
                    // 退出{不支持升级}，提示对话框
                    if (mCanNotUpgrade != null && mCanNotUpgrade.isShowing()){
                        mCanNotUpgrade.cancel();
                    }
                    // 退出{无需升级}，提示对话框
                    if (mNoNeedToUpgrade != null && mNoNeedToUpgrade.isShowing()){
                        mNoNeedToUpgrade.cancel();
                    }
                    // 退出升级异常处理
                    if (mUpgradeExceptionDialog != null && mUpgradeExceptionDialog.isShowing()){
                        mUpgradeExceptionDialog.cancel();
                    }
                    // 退出选择性升级
                    if(mSelectUpgradeDialog != null && mSelectUpgradeDialog.isShowing()){
                        mSelectUpgradeDialog.cancel();
                    }
                    // 退出强制性升级
                    if (mForceUpgradeDialog != null && mForceUpgradeDialog.isShowing()){
                        mForceUpgradeDialog.cancel();
                    }
                    // 释放升级工具资源，停止读取蓝牙数据线程，清空Socket
                    releaseUpgradeResource();
                }
                // 蓝牙ACL连接事件
                if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                    BluetoothDevice device=intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    StringBuilder sb=new StringBuilder();
                    sb.append("name:").append(device.getName()).append(", mac:").append(device.getAddress()).append(", connected");
                    Log.i("",sb.toString());
                    if (device.getAddress() != null) {
                        // A connect of the target address starts the version query, using the
                        // server mode stored by connectTargetDevice.
                        if(device.getAddress().equalsIgnoreCase(mCurBTDevAddr)){
                            // 读取设备版本数据，判断是否需要升级
                            judgeRemoteDeviceVersionUpgradeOrNot(mServerMode);
                        }
                    }
                }
            }
        };
    }

    /**
     * 连接目标远程心电蓝牙设备
     * @return 是否获取到Socket
     */
    public boolean getRemoteDeviceSocket() {
        // With no address set, nothing is attempted and the result depends on whatever the static
        // mBTSocket already holds. A failed connect sets it to null, so the method returns false.
        if (mCurBTDevAddr != null) {
            BluetoothDevice device = mBTAdapter.getRemoteDevice(mCurBTDevAddr);		// 获取远程蓝牙设备
            BluetoothConnector connector = new BluetoothConnector(device, true, mBTAdapter, null);
            Log.i("","-----connect before");
            try {
                mBTSocket = connector.connect();						 // 获取蓝牙设备Socket
                Log.i("","------------connect");
            } catch (Exception e) {
                mBTSocket = null;
                Log.i("","-------get failed");
            }
        }
        return (mBTSocket != null) ? true : false;
    }

    /**
     * 断开蓝牙连接
     */
    public void disconnectedDevice() {
        // Closes input, output and socket in that order, each in its own try so one failure does
        // not skip the rest. A field is set to null only when its close succeeded. Stopping the
        // read thread and unregistering the receiver are left to releaseUpgradeResource, and the
        // subclass hook runs last.
        if (mBTInputStream != null) {
            try {
                mBTInputStream.close();
                mBTInputStream = null;
            } catch (Exception e) {
                Log.i(Tag, "close socket exception");
            }
        }
        if (mBTOutputStream != null) {
            try {
                mBTOutputStream.close();
                mBTOutputStream = null;
            } catch (Exception e) {
                Log.i(Tag, "close socket exception");
            }
        }
        if (mBTSocket != null) {
			try {
                mBTSocket.close();
				mBTSocket = null;
            } catch (Exception e) {
                Log.i(Tag, "close socket exception");
            }
        }
        // 更新UI呈现界面: 释放当前连接设备显示
        releaseUIDisconnected();
    }

    /**
     * 连接远程心电设备
     */
    public boolean connectTargetDevice(Activity mActivity, String mac, int mServer) {
        // 动态注册蓝牙广播接收（连接事件，断开事件）
        this.mCurrentActivity = mActivity;
        // The receiver is registered before the connect below, so the ACL connect event of this
        // connection, which starts the version query, can reach it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        mCurrentActivity.registerReceiver(mBTReceiver, intentFilter);
        // 指定服务器模式
        this.mServerMode=mServer;
        //连接在此之前取消扫描蓝牙设备
        if (mBTAdapter.isDiscovering()) {
            // An ongoing discovery scan slows a connection attempt, so it is stopped first.
            mBTAdapter.cancelDiscovery();
        }
        try {
            // Set before connecting so broadcasts for this address are recognised as soon as they
            // arrive.
            this.mCurBTDevAddr=mac;
            Log.i("","-------connect try");
            // Streams are fetched only after a socket exists. BTReadThread reads mBTInputStream
            // once when it starts, so they must be in place before
            // judgeRemoteDeviceVersionUpgradeOrNot runs.
            if(getRemoteDeviceSocket()) {
                // 获取Socket Stream，用来发送和读取数据
                getRemoteStream();
                return true;
            }else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取远程蓝牙设备，数据输入/输出流
     */
    public void getRemoteStream(){
        // A failure here is only logged and leaves the stream fields null. A read thread started
        // afterwards then returns at once.
        try {
			mBTInputStream = mBTSocket.getInputStream();
			mBTOutputStream = mBTSocket.getOutputStream();
            Log.i("","----get socket successful:");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("",""+e.toString());
        }
    }

    /**
     * 释放升级工具资源, 关闭升级线程资源
     */
    private void releaseUpgradeResource() {
        // 注销蓝牙广播接收器
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, which is caught so the release continues.
            mCurrentActivity.unregisterReceiver(mBTReceiver);
        } catch (Exception e) {
            Log.i(Tag, "unregister receiver error");
        }
        // Same close sequence as disconnectedDevice, but without calling the UI hook.
        if (mBTInputStream != null) {
            try {
                mBTInputStream.close();
				mBTInputStream = null;
            } catch (Exception e) {
                Log.i(Tag, "close socket exception");
            }
        }
        if (mBTOutputStream != null) {
            try {
                mBTOutputStream.close();
				mBTOutputStream = null;
            } catch (Exception e) {
                Log.i(Tag, "close socket exception");
            }
        }
        if (mBTSocket != null) {
			try {
                mBTSocket.close();
				mBTSocket = null;
			} catch (Exception e) {
                Log.i(Tag, "close socket exception");
            }
        }
        // 释放升级数据读取线程资源
        mEnRead = false;
        // The thread is not interrupted. It stops at its next loop check because mEnRead is now
        // false, or when a read on the closed stream throws. Nulling the field lets the next
        // version query start a fresh thread.
        if (mReadThread != null) {
            mReadThread = null;
        }
    }

    /**
     * 连接目标设备，判断设备的升级状态
     */
    public void judgeRemoteDeviceVersionUpgradeOrNot(int serverMode){
        // The flag is set before anything is written, so the first reply goes to
        // readVersionToUpgrade.
        this.DATA_READ_TYPE_FLAG=6;
        this.mServerMode=serverMode;
        // 开启数据读取线程
        if (mReadThread == null) {
            // The thread is only created if none exists; a dead thread still referenced here is
            // not replaced.
            mReadThread = new BTReadThread(50);
            mEnRead = true;         // set before the thread starts, or its loop may end at once
            if (!mReadThread.isAlive()) {
                mReadThread.start();
            }
        }
        try {
            // 发送2.0版本读取命令
            byte[] buffer=new byte[]{(byte) 0xAA, (byte) 0x55, (byte) 0x06, (byte) 0x00, (byte) 0x06, (byte) 0xCB};
            mBTOutputStream.write(buffer);
            Log.i("","----write 2.0 cmd");
        } catch (Exception e) {
            Log.i("","----write 2.0 version cmd error");
        }
        // 200毫秒后发送1.0版本读取命令
		java.util.Timer timer = new java.util.Timer();
		// The device type is not yet known, so both queries go out. The 1.0 one follows 200 ms
		// later on a Timer thread, and readVersionToUpgrade acts on whichever reply header it
		// finds first.
		timer.schedule(new TimerTask() {
			public void run() {
				try{
					byte[] buffer=new byte[]{(byte) 0xAA, (byte) 0x55, (byte) 0xAA, (byte) 0x08, (byte) 0x00, (byte) 0x00, (byte) 0x5D};
					mBTOutputStream.write(buffer);
					Log.i("","---write 1.0 version cmd");
				}catch (Exception e){
					Log.i("","----write 1.0 version cmd error");
				}
			}
		}, 200);
    }
    /**
     * 升级设备: 下载bin文件，再发送升级命令到设备
     */
    private void upgradeDeviceVersion(final String url) {
        // 下载升级bin文件...
        mCurrentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created and shown on the UI thread. Its button cancels the dialog and
                // disconnects.
                mDownLoadFile = new CustomDownLoadDialog(mCurrentActivity,true,false,true);
                mDownLoadFile.setTitle("下载升级文件中......");
                mDownLoadFile.setYesOnclickListener("", new CustomDownLoadDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        mDownLoadFile.cancel();
                        // 断开设备
                        disconnectedDevice();
                    }
                });
                mDownLoadFile.show();
            }
        });
        // 下载进度条与升级进度条分开处理
        mWriteBinFileToDeviceDialog = new CustomDownLoadDialog(mCurrentActivity, false, false, true);
        mWriteBinFileToDeviceDialog.setTitle("升级文件准备完毕，升级中，请勿关闭心电记录仪电源！请勿执行其他操作！");
        // 下载升级bin文件到SD卡中
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // The url from the server reply goes through ServerSetting.url and is fetched
                    // with GET, with connect and read timeouts of 5000 ms each.
                    URL path=new URL(ServerSetting.url(url));
                    HttpURLConnection conn=(HttpURLConnection) path.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    InputStream inputStream=conn.getInputStream();
                    // 存放升级文件路径
                    File file=new File(Environment.getExternalStorageDirectory()+"/doctor/");
                    if (!file.exists()){
                        file.mkdirs();
                    }
                    // 文件名带时间戳，避免重复升级时读取到旧文件
                    mBinFileAbsolutePath=System.currentTimeMillis()+"_launch.bin";
                    File bin=new File(file,mBinFileAbsolutePath);
                    if (!bin.exists()){
                        bin.createNewFile();
                    }
                    // 创建输出流，输出文件
                    FileOutputStream fos=new FileOutputStream(bin);
                    // Copies the response in 4096-byte chunks until read returns -1, so the file
                    // holds the whole body.
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1){
                        fos.write(buffer, 0, len);
                    }
                    // 流关闭
                    inputStream.close();
                    fos.close();
                    // On the UI thread, the download dialog is replaced by the write dialog and
                    // the upgrade command is sent. That command reads the file just saved under
                    // mBinFileAbsolutePath.
                    mCurrentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDownLoadFile.cancel();
                            // 启动-写入心电升级文件数据 Dialog
                            mWriteBinFileToDeviceDialog.show();
                            // 发送升级命令到设备
                            sendUpgradeDeviceVersionCmdToDevice();
                        }
                    });
                } catch (MalformedURLException e) {
                    // MalformedURLException is a subclass of IOException and must be caught first.
                    // It is only printed, so no error dialog appears for it.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.i("","exception message"+e.getMessage());
                    // The error dialog is built once and reused. Build and show are posted from
                    // this thread in that order, so show finds the dialog in place. Its button
                    // disconnects and also closes a download dialog that is still showing.
                    if(mUpgradeExceptionDialog == null) {
                        mCurrentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mUpgradeExceptionDialog = new SelfDialogMix(mCurrentActivity, false);
                                mUpgradeExceptionDialog.setMessage("");
                                mUpgradeExceptionDialog.setChildViewVisibility(false, null,false, null, true, "升级发生了异常，请重新升级");
                                mUpgradeExceptionDialog.setYesOnclickListener("", new SelfDialogMix.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        disconnectedDevice();// 断开设备
                                        mUpgradeExceptionDialog.cancel();
                                        if (mDownLoadFile != null && mDownLoadFile.isShowing()){
                                            mDownLoadFile.cancel();
                                        }
                                    }
                                });
                            }
                        });
                    }
                    mCurrentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mUpgradeExceptionDialog.show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 服务器Server: 获取版本比较结果
     * 不需要升级: 提醒不需要升级
     * 非强制升级: 询问是否升级
     * 强制升级: 提醒升级...
     * @param result 比较结果
     * @param url bin文件下载地址
     */
    private void getUpgradeCompareResult(int result, final String url, final String upgradeContent){
        // Result codes from requestServerToGetData: 0 means no update, 1 means ask the user, 2
        // means forced. Any other value shows nothing.
        if(result == 0) {
            mCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNoNeedToUpgrade = new CustomDownLoadDialog(mCurrentActivity,true,false,false);
                    mNoNeedToUpgrade.setTitle("心电记录仪的固件已经是最新版本，不需要升级。");
                    mNoNeedToUpgrade.setYesOnclickListener("", new CustomDownLoadDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            mNoNeedToUpgrade.cancel();
                            // 断开设备
                            disconnectedDevice();
                        }
                    });
                    mNoNeedToUpgrade.show();
                    // The layout line is hidden only after show() has been called.
                    mNoNeedToUpgrade.findViewById(R.id.wr_extra_split_download_line_3).setVisibility(View.GONE);
                }
            });
        }else if(result == 1) {
            mCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Yes starts the download with the server url, and No disconnects.
                    mSelectUpgradeDialog = new SelfDialogMix(mCurrentActivity, true);
                    mSelectUpgradeDialog.setChildViewVisibility(false, null,false, null, true, ""+upgradeContent);
                    mSelectUpgradeDialog.setMessage("");
                    mSelectUpgradeDialog.setYesOnclickListener("", new SelfDialogMix.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            mSelectUpgradeDialog.cancel();	// 退出dialog
                            upgradeDeviceVersion(url);
                        }
                    });
                    mSelectUpgradeDialog.setNoOnclickListener("", new SelfDialogMix.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            mSelectUpgradeDialog.cancel();
                            // 断开设备
                            disconnectedDevice();
                        }
                    });
                    mSelectUpgradeDialog.show();
                }
            });
        }else if(result == 2) {
            mCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a Yes handler is set here, and it starts the download straight away.
                    mForceUpgradeDialog = new SelfDialogMix(mCurrentActivity,false);
                    mForceUpgradeDialog.setMessage("");
                    mForceUpgradeDialog.setChildViewVisibility(false, null, false, null, true, ""+upgradeContent);
                    mForceUpgradeDialog.setYesOnclickListener("", new SelfDialogMix.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            mForceUpgradeDialog.cancel();
                            upgradeDeviceVersion(url);
                        }
                    });
                    mForceUpgradeDialog.show();
                }
            });
        }
    }

    /**
     * 向服务器获取响应数据
     */
    private void requestServerToGetData(int mode, final float versionVal){
        final String url= "https://firmware.example/device/version";
        try {
            // A malformed address is only printed and no request thread starts.
            final URL serverUrl = new URL(ServerSetting.url(url));
            // The request runs on its own thread, separate from the thread that called this
            // method.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Log.i("","into access server thread");
                    try {
                        HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(5000);
                        InputStream in = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        in.close();
                        Log.i("","result string:"+sb+", current version:"+versionVal);
                        // 获取版本比较结果,(版本比较结果，升级路径)
                        String resultStr = sb.toString();
                        // The reply is expected as an object with code and datas. Each datas entry
                        // carries version_name, key_ind, url and memo. Any code other than 0 ends
                        // without a dialog.
                        JSONObject jsonObj = new JSONObject(resultStr);
                        int code= jsonObj.optInt("code");
                        if(code == 0) {
                            JSONArray datas = jsonObj.getJSONArray("datas");// 效验升级类型数据
                            // Branches on the device version: below 2 nothing is shown, [2,3) is
                            // compared with the server, [3,4) gets the no-update dialog, and 4 or
                            // above shows nothing.
                            if (!(versionVal < 2)) {
                                if (versionVal < 3) {
                                    int versionCompare = 0;	// 比较结果: [0 -> 不需要升级; 1 -> 询问升级; 2 -> 强制升级;]
                                    // Example: a device at 2.05 with entries 1.9 and then 2.10
                                    // with key_ind "1". The 1.9 entry is skipped and 2.10 is the
                                    // first 2.x entry. 2.05 < 2.10, so the result is 2, a forced
                                    // update with that entry's url.
                                    for (int i = 0; i < datas.length(); i++) {
                                        // 获取服务器数据
                                        JSONObject object 	 = datas.getJSONObject(i);
                                        // optString returns an empty string for a missing key, and
                                        // parseFloat or parseInt then throws
                                        // NumberFormatException. That lands in the catch below and
                                        // shows the error dialog.
                                        float versionServer  = Float.parseFloat(object.optString("version_name"));
                                        int upgradeType 	 = Integer.parseInt(object.optString("key_ind"));
                                        String binFilePathUrl= object.optString("url");
                                        String upgradeContent= object.optString("memo");
                                        // 只比较2.x版本的服务器数据
                                        if (versionServer >= 2 && versionServer < 3) {
                                            if (versionVal < versionServer) {
                                                // 询问升级(有选择性)
                                                if (upgradeType == 0) {
                                                    Log.i("","not upgrade data");
                                                    versionCompare = 1;
                                                } else if (upgradeType == 1) {
                                                    Log.i("","force upgrade data");
                                                    // 强制升级（直接升级，无需选择）
                                                    versionCompare = 2;
                                                }
                                            }
                                            Log.i("","version result:"+versionCompare);
                                            getUpgradeCompareResult(versionCompare, binFilePathUrl,upgradeContent);
                                            return;
                                        }
                                    }
                                } else if (versionVal < 4) {
                                    // 3.x 不需要升级，提示后断开设备
                                    mCurrentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mNoNeedToUpgrade = new CustomDownLoadDialog(mCurrentActivity,true,false,false);
                                            mNoNeedToUpgrade.setTitle("心电记录仪的固件已经是最新版本，不需要升级。");
                                            mNoNeedToUpgrade.setYesOnclickListener("", new CustomDownLoadDialog.onYesOnclickListener() {
                                                @Override
                                                public void onYesClick() {
                                                    mNoNeedToUpgrade.cancel();
                                                    // 断开设备
                                                    disconnectedDevice();
                                                }
                                            });
                                            mNoNeedToUpgrade.show();
                                            mNoNeedToUpgrade.findViewById(R.id.wr_extra_split_download_line_3).setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                            Log.i("","effective data length:"+datas.length());
                        }
                    } catch (final Exception e) {
                        // Network, JSON and number-parsing errors all end here and show the shared
                        // error dialog.
                        e.printStackTrace();
                        Log.i("","exception message:"+e.getMessage());
                        if(mUpgradeExceptionDialog == null) {
                            mCurrentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mUpgradeExceptionDialog = new SelfDialogMix(mCurrentActivity, false);
                                    mUpgradeExceptionDialog.setMessage("");
                                    mUpgradeExceptionDialog.setChildViewVisibility(false, null, false, null, true, "升级发生了异常，请重新升级");
                                    mUpgradeExceptionDialog.setYesOnclickListener("", new SelfDialogMix.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            disconnectedDevice();// 断开设备
                                            mUpgradeExceptionDialog.cancel();
                                            if (mDownLoadFile != null && mDownLoadFile.isShowing()){
                                                mDownLoadFile.cancel();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                        mCurrentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mUpgradeExceptionDialog.show();
                            }
                        });
                    } finally {
                        Log.i("","finally after catch exception");
                    }
                }
            }.start();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled by sendUpgradeDeviceVersionCmdToDevice and kept as a field so the 800 ms resend in
     * readUpgradeResponseInReadThread writes the same bytes.
     */
    private byte[] mUpgradeStartCmdBytes = new byte[15];// 发送启动升级命令字节数组
    /**
     * Count returned by the read in sendUpgradeDeviceVersionCmdToDevice. It is written as the size
     * field of the start command.
     */
    private int mUpgradeBinFileLength;// 升级文件总字节长度
    /**
     * Counts replies matching 8B 01 8A 00. The first match may trigger a resend of the start
     * command and the second resets the count to 0.
     */
    private int mReceiveUpgradeCmdCount = 0;// 接收升级命令确认信息计数器
    /**
     * Keeps a second end request from writing another 0x04.
     */
    private boolean mWriteUpgradeEndCmdFlag = false;// 已写入结束指令到设备
    /**
     * Stays 0 until readVersionToUpgrade matches a reply header. The status and start commands are
     * written only when it equals REMOTE_DEVICE_VERSION_2.
     */
    private int mDeviceVersionFlag = 0;             // 当前连接设备版本标识, [REMOTE_DEVICE_VERSION_1, REMOTE_DEVICE_VERSION_2]
    /**
     * Set by the status reply. While it is true, the first 8B 01 8A 00 reply causes one resend of
     * the start command.
     */
    private boolean mDeviceStatusBootOrApp = true;  // 设备运行状态，是否需要重发升级命令

    /**
     * 2.0设备: 发送设备状态查询命令
     */
    public void sendDeviceStatusCmdToDevice(){
        // Called from readVersionToUpgrade on the read thread itself, so that thread is alive and
        // kept. The new flag takes effect on its next pass.
        this.DATA_READ_TYPE_FLAG = 4;            // 设备状态读取标记位
        // 开启数据读取线程
        if (mReadThread == null || !mReadThread.isAlive()) {
            mReadThread = new BTReadThread(50);
            mEnRead = true;
            mReadThread.start();
        }
        if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2) {
            // Status frame: header, type 0x0C, payload length 0, check 0x0C ^ 0x00 = 0x0C, end
            // byte CB.
            byte[] statusCmd = new byte[6];
            statusCmd[0] = (byte) 0xAA;     // [开始-协议]
            statusCmd[1] = (byte) 0x55;     // [开始-协议]
            statusCmd[2] = (byte) 0x0C;
            statusCmd[3] = (byte) 0x00;
            statusCmd[4] = (byte) (statusCmd[3] ^ statusCmd[2]);// 异或校验
            statusCmd[5] = (byte) 0xCB;     // [结束-协议]
            try {
                mBTOutputStream.write(statusCmd);
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(Tag, "write device status error");
            }
        }
    }

    /**
     * 2.0设备: 发送升级命令到蓝牙设备
     */
    public void sendUpgradeDeviceVersionCmdToDevice(){
        // The flag and all counters are reset before the command goes out, so a repeated attempt
        // starts again at block 0 with the start trigger armed.
        this.DATA_READ_TYPE_FLAG = 5;            // 为升级线程标记位
        // 开启数据读取线程
        if (mReadThread == null || !mReadThread.isAlive()) {
            mReadThread = new BTReadThread(50);
            mEnRead = true;
            mReadThread.start();
        }
        // 清空成员变量，用来接收升级指令确认的次数...
        mReceiveUpgradeCmdCount = 0;
        mSequenceNum = 0;
        mWriteUpgradeEndCmdFlag = false;
        mLaunchBinFileToDeviceFlag = false;
        // 只有2.0设备发送升级命令
        if(mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2) {
            // Start frame layout: [2] type 0x0B and [3] 0x08, which matches the eight payload
            // bytes [5..12]. [4] is 0x0B ^ 0x08 = 0x03, [13] is the XOR of the payload and [14] is
            // CB.
            mUpgradeStartCmdBytes[0] = (byte) 0xAA;     // [开始-协议]
            mUpgradeStartCmdBytes[1] = (byte) 0x55;     // [开始-协议]
            mUpgradeStartCmdBytes[2] = (byte) 0x0B;
            mUpgradeStartCmdBytes[3] = (byte) 0x08;
            mUpgradeStartCmdBytes[4] = (byte) (mUpgradeStartCmdBytes[2] ^ mUpgradeStartCmdBytes[3]);// [2] ^ [3]，异或校验
            InputStream inputStream=null;
            try {
                // Rebuilds the path where the download thread saved the file.
                String binFilePath=Environment.getExternalStorageDirectory()+"/doctor/"+mBinFileAbsolutePath;
                inputStream        = new FileInputStream(binFilePath);
                Log.i("","binFilePath:"+mBinFileAbsolutePath+", length:"+inputStream.available());
            } catch (Exception e) {
                Log.i(Tag,"assert bin file not found exception");
            }
            try {
                // For a local FileInputStream, available() gives the remaining size, so the whole
                // file is read into one array sized by it.
                mTempAppUpgradeBytes = new byte[inputStream.available()];
                Log.i("","-------bin file size:"+mTempAppUpgradeBytes.length);
                mUpgradeBinFileLength = inputStream.read(mTempAppUpgradeBytes);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(Tag,"read assert file error");
            }
            // 整个bin文件的CRC16
            int crc = calCrc16Tool(mTempAppUpgradeBytes, 0, mTempAppUpgradeBytes.length);
            byte[] crcBytes = new byte[2];
            crcBytes[0] = (byte) ((crc) & 0xff);           // 低8位
            crcBytes[1] = (byte) ((crc >> 8) & 0xff);      // 高8位
            String crcHex = bytesToHexString(crcBytes, crcBytes.length);
            Log.i("","--all file crc result:"+crcHex);
            mUpgradeStartCmdBytes[5] = crcBytes[1];     // CRC16,(H)
            mUpgradeStartCmdBytes[6] = crcBytes[0];     // CRC16,(L)
            // 文件大小，大端法，字节索引[7,8,9,10]
            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.putInt(mUpgradeBinFileLength);
            byte[] lengthBytes = buffer.array();
            mUpgradeStartCmdBytes[7] = lengthBytes[0];
            mUpgradeStartCmdBytes[8] = lengthBytes[1];
            mUpgradeStartCmdBytes[9] = lengthBytes[2];
            mUpgradeStartCmdBytes[10]= lengthBytes[3];
            mUpgradeStartCmdBytes[11]= 0x02;
            mUpgradeStartCmdBytes[12]= (byte) 0x0C;
            // 对[5 ~ 12]进行异或校验
            mUpgradeStartCmdBytes[13]= mUpgradeStartCmdBytes[5];
            for (int i = 6; i < 13; i++) {
                mUpgradeStartCmdBytes[13] ^= mUpgradeStartCmdBytes[i];
            }
            mUpgradeStartCmdBytes[14]= (byte) 0xCB; // [结束-协议]
            // 发送升级命令
            try {
                // A failed write is only logged. The device's answer is handled by
                // readUpgradeResponseInReadThread while the flag is 5.
                mBTOutputStream.write(mUpgradeStartCmdBytes);
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(Tag, "write start upgrade cmd first");
            }
            Log.i(Tag, "upgrade action call, str:" + bytesToHexString(mUpgradeStartCmdBytes, mUpgradeStartCmdBytes.length));
        }
    }
    /**
     * 数据读取线程判断升级响应
     */
    private void readUpgradeResponseInReadThread(InputStream is){
        String str;
        try {
            byte[] buffer = new byte[200];
            // Reads at most 180 bytes (200 minus 20). The checks below run in order, and the first
            // match decides what happens to the chunk.
            int dataLength = is.read(buffer, 0, buffer.length - 20);
            str = bytesToHexString(buffer, dataLength);
            Log.i("","----upgrade bytes result:"+str);
            Log.i("","upgrade bytes data6");
            // The check compares lowercase hex text, so the pattern can match anywhere in the
            // chunk and not only at its start.
            if(dataLength >= 8 && str.contains("aa558d018c00ffcb")) {
                // 断开蓝牙(更新UI显示界面)
                disconnectedDevice();
            } else if( dataLength >= 8 && checkUpgradeDataResult(buffer, dataLength)) {
                // checkUpgradeDataResult counts eight or more 0x53 bytes as success. The final
                // ASCII command then goes out through the Handler 1.5 s later.
                mHandlerEvent.sendEmptyMessageDelayed(SEND_OPEN_BLUE2_CMD,1500L);
            } else if(buffer[0]==0x43 && !mLaunchBinFileToDeviceFlag) {
                // 设备已响应升级命令，开始发送bin数据
                notifyHandlerSendData(mSequenceNum, 400);
                // Set once, so later chunks starting with 0x43 fall through to the else branch.
                // Block 0 is written 400 ms after the first one.
                mLaunchBinFileToDeviceFlag = true;
            } else {
                // A chunk containing three '%' bytes in a row is dropped with no reply.
                for (int i = 0; i < dataLength-3; i++) {
                    if(buffer[i] == '%' && buffer[i+1] == '%' && buffer[i+2] == '%') {
                        return;
                    }
                }
                // Looks only at the first ten positions, whatever dataLength is. Bytes past the
                // data are still zero from the new array. Example: with mDeviceStatusBootOrApp
                // true, the first match resends the start command after 800 ms, and the second
                // only resets the count.
                for (int i = 0; i < 10; i++) {
                    if(buffer[i] == (byte) 0x8B && buffer[i+1] == 0x01 && buffer[i+2] == (byte) 0x8A && buffer[i+3] == 0) {
                        mReceiveUpgradeCmdCount++;
                        if (1 == mReceiveUpgradeCmdCount) {
                            if (mDeviceStatusBootOrApp) {
                                // 800毫秒后重新发送升级命令
                                java.util.Timer timer = new java.util.Timer();
                                timer.schedule(new TimerTask() {
                                    public void run() {
                                        try{
                                            mBTOutputStream.write(mUpgradeStartCmdBytes);
                                            Log.i("","upgrade bytes data12");
                                        }catch (Exception e){
                                            Log.i(Tag, "write upgrade cmd to device error");
                                            Log.i("","upgrade bytes data11");
                                        }
                                    }
                                }, 800);
                            }
                            Log.i("","upgrade bytes data5");
                            return;
                        } else if(2 == mReceiveUpgradeCmdCount) {
                            // 计数清空
                            mReceiveUpgradeCmdCount = 0;
                            return;
                        }
                    }
                }
                // 接收到数据确认[06]，发送下一包bin数据
                if(buffer[0] == 0x06) {
                    // An acknowledgement byte 0x06 at the start of the chunk sends block
                    // mSequenceNum after 50 ms. Stepping one block per acknowledgement is what
                    // walks the transfer to its end.
                    notifyHandlerSendData(mSequenceNum, 50);
                }
            }
        } catch (IOException e) {
            Log.i("exception:",e.toString());
            e.printStackTrace();
        }
    }
    /**
     * 数据读取线程判断设备当前运行状态
     */
    private void readDeviceStatusInReadThread(InputStream is){
        // A single read of up to 300 bytes, matched as lowercase hex text anywhere in the chunk.
        byte[] buffer = new byte[300];
        try {
            String str;
            int dataLength = is.read(buffer);
            str = bytesToHexString(buffer, dataLength);
            // The first pattern keeps the version as read and sets the flag to true. The second
            // sets the flag to false and fixes the version at 2.11. Either pattern then asks the
            // server from a new thread, so the read thread keeps polling.
            if (str.contains("8c028e0000")) {
                mDeviceStatusBootOrApp = true;
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        requestServerToGetData(mServerMode, mCurrentVersionDetails);
                    }
                }.start();
            } else if (str.contains("8c028e0001")) {
                mDeviceStatusBootOrApp = false;
                mCurrentVersionDetails = (float) 2.11;
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        requestServerToGetData(mServerMode, mCurrentVersionDetails);
                    }
                }.start();
            }
        } catch (Exception e) {
            Log.i("blb_BTReadThread", "exception in read device status");
        }
    }
    /**
     * 读取设备版本数据，判断设备是1.0还是2.0
     */
    private void readVersionToUpgrade(InputStream is){
        Log.i("","----read versionData:");
        byte[] buffer = new byte[300];
        try {
            int dataLength = is.read(buffer);
            Log.i("","----version msg:"+bytesToHexString(buffer, dataLength));
            // Scans for a three-byte header at every offset that still leaves three bytes after
            // it.
            for (int i = 0; i < dataLength-3 ; i++) {
                // [AA 55 86] -> 2.0设备，版本号在[i+9].[i+10]
                if (buffer[i] == (byte) 0xAA && buffer[i+1] == 0x55 && buffer[i+2] == (byte) 0x86) {
                    Log.i("","---2.0 remote device is connected");
                    mDeviceVersionFlag = REMOTE_DEVICE_VERSION_2;
                    // Builds the text as major, dot, then minor padded to two digits, and parses
                    // it as a float. Bytes 2 and 5 give "2.05" and bytes 2 and 11 give "2.11".
                    mCurrentVersionDetails = Float.parseFloat((buffer[i+9])+"."+(buffer[i+10] < 10 ? "0" : "")+(buffer[i+10]));
                    // Moves straight on to the status query from this read thread.
                    sendDeviceStatusCmdToDevice();
                    break;
                }else if (buffer[i] == (byte) 0xAA && buffer[i+1] == 0x55 && buffer[i+2] == (byte) 0xAA) {
                    // [AA 55 AA] -> 1.0设备，不支持升级
                    Log.i("","---1.0 remote device is connected");
                    // A version 1 device gets the not-supported dialog, and its button
                    // disconnects.
                    mDeviceVersionFlag = REMOTE_DEVICE_VERSION_1;
                    mCurrentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCanNotUpgrade = new CustomDownLoadDialog(mCurrentActivity,true,false,false);
                            mCanNotUpgrade.setTitle("心电记录仪不支持固件升级");
                            mCanNotUpgrade.setYesOnclickListener("", new CustomDownLoadDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    mCanNotUpgrade.cancel();
                                    // 断开设备
                                    disconnectedDevice();
                                }
                            });
                            mCanNotUpgrade.show();
                            mCanNotUpgrade.findViewById(R.id.wr_extra_split_download_line_3).setVisibility(View.GONE);
                        }
                    });
                    break;
                }
            }
        } catch (Exception e) {
            Log.i("","----read version msg error:"+e.getMessage());
        }
    }
    /**
     * Socket 读取线程，循环读取socket buffer数据内容
     */
    class BTReadThread extends Thread {
        private int wait=50;
        public BTReadThread(int millisecond){
            wait=millisecond;
        }
        public void run() {
            Log.w("loop", "enter capture thread");
            try {
                // The stream is read from the field once, so later changes to mBTInputStream are
                // not seen by this thread.
                InputStream is=mBTInputStream;
                if (is == null) return;
                while (mEnRead) {
                    try{
                        // Polls available() and sleeps 10 ms when nothing is waiting. Each pass
                        // makes one read through the reader chosen by DATA_READ_TYPE_FLAG, and a
                        // flag value other than 4, 5 or 6 leaves the data unread.
                        if(is.available() > 0) {
                            // 按当前读取类型分发数据
                            if (DATA_READ_TYPE_FLAG == 5) {
                                readUpgradeResponseInReadThread(is);
                            } else if(DATA_READ_TYPE_FLAG == 6) {
                                readVersionToUpgrade(is);
                            } else if (DATA_READ_TYPE_FLAG == 4) {
                                readDeviceStatusInReadThread(is);
                            }
                        } else {
                            sleep(10);
                        }
                    }catch(Exception e){
                        // Any exception that escapes a reader ends the thread. Because the field
                        // still holds the dead thread, only the send methods that check isAlive
                        // start a new one.
                        Log.e("","-----exception read:"+e.getMessage());
                        e.printStackTrace();
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CRC16计算
     * @param pcBlock 数据内容
     * @param offset  偏移量
     * @param len     有效数据长度
     * @return 返回CRC16
     */
    private static int calCrc16Tool(byte[] pcBlock, int offset,
                                     int len) {
        // Byte-wise, table-free form of CRC-16 with polynomial 0x1021 and initial value 0, as used
        // by XMODEM. With len 0 the loop never runs and 0 is returned.
        int wTemp = (char) 0x0000;
        int count = len;
        int i = offset;
        while (count > 0) {
            // Swaps the two bytes of the 16-bit register. The mask on the next line drops the bits
            // shifted past 16.
            wTemp = (wTemp << 8) | (wTemp >> 8);    // 高低字节交换
            wTemp = (wTemp & 0xffff);
            wTemp = ((wTemp & 0xffff) ^ ((char) (pcBlock[i] & 0xff)));
            wTemp = (wTemp & 0xffff);
            // These three shift-and-XOR steps fold the new byte through the polynomial without a
            // lookup table, and each result is masked back to 16 bits.
            wTemp ^= (wTemp & 0xff) >> 4;
            wTemp = (wTemp & 0xffff);
            wTemp ^= (wTemp & 0xffff) << 12;
            wTemp = (wTemp & 0xffff);
            wTemp ^= ((wTemp & 0xff) << 5);
            wTemp = (wTemp & 0xffff);
            i++;
            count--;
        }
        return wTemp;
    }
    /**
     * 将byte[]的数值转换成对应的Hex字符
     * @param bytes 数据编码
     * @param length 转换的字节数
     * @return Hex字符串
     */
    public static String bytesToHexString(byte[] bytes, int length) {

        StringBuilder stringBuilder = new StringBuilder();
        // Returns null for a null or empty array. length may be shorter than the array, and a
        // negative length gives an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < length; i++) {
            // & 0xFF maps negative bytes to 0 to 255. toHexString gives lowercase digits and
            // single digits get a leading zero, so 0x0A and 0xFF become "0aff". The contains()
            // patterns elsewhere depend on this lowercase form.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() < 2) {
                // 补零
                stringBuilder.append(0);
            }
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();
    }
    /**
     * 释放界面断开设备连接信息显示
     */
    public abstract void releaseUIDisconnected();
    /**
     * 主线程处理升级数据发送事件
     */
    private Handler mHandlerEvent = new Handler(){
        // Runs on the Looper of the thread that built the tool, so every block write, the end byte
        // and the final command go out on that thread.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if(msg.what == SEND_BIN_DATA_TO_DEVICE){
                // arg1 carries the block index chosen when the message was posted by
                // notifyHandlerSendData.
                int seqNumber = msg.arg1;
                mWriteBinFileContentToDevice(seqNumber);
            }else if (msg.what == SEND_END_TO_DEVICE) {
                // 发送结束标志[最后一组数据发送完毕]
                writeUpgradeEndToDevice();
            }else if (msg.what == SEND_OPEN_BLUE2_CMD) {    // 发送2.0蓝牙开启的命令
                writeOpenBt2CmdToDevice();
            }
        }
    };
    // 2.0发送开启蓝牙切换的指令
    private void writeOpenBt2CmdToDevice() {
        // ASCII command plus a carriage return. The 15 characters give a 16-byte payload, so the
        // frame is 23 bytes.
        byte[] tempData = ("AT+RANDOMADDR=1").getBytes();
        byte[] cmd = new byte[tempData.length + 1];
        System.arraycopy(tempData, 0, cmd, 0, tempData.length);
        cmd[tempData.length] = 0x0D;
        byte[] data = new byte[cmd.length + 5 + 2];
        data[0] = (byte) 0xAA;
        data[1] = (byte) 0x55;
        data[2] = (byte) 0X0D;
        data[3] = (byte) cmd.length;                   // [数据内容长度]
        // Example: 0x0D ^ 0x10 = 0x1D for the 16-byte payload.
        data[4] = (byte) (data[2] ^ data[3]);          // [2] ^ [3], 异或校验
        System.arraycopy(cmd, 0, data, 5, cmd.length);
        // The payload XOR is seeded with its first byte and sits at index 21. The end byte CB is
        // at 22.
        data[cmd.length+5] = data[5];                  // 对数据内容[5 ~ length+4]异或校验
        for (int i = 6; i < cmd.length + 5; i++) {
            data[cmd.length+5] ^= data[i];
        }
        data[cmd.length+5+1] = (byte) 0xCB;
        try {
            mBTOutputStream.write(data);
            // Only after a successful write is the write dialog closed and the notice shown. The
            // disconnect broadcast for the target cancels that notice later.
            if (mWriteBinFileToDeviceDialog != null) {
                mWriteBinFileToDeviceDialog.cancel();
            }
            // 提示重新连接设备...
            mNoticeUpgradeFinishDialog = new CustomDownLoadDialog(mCurrentActivity,false, false,false);
            mNoticeUpgradeFinishDialog.setTitle("升级完毕，需要重新连接设备，正在断开!");
            mCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNoticeUpgradeFinishDialog.show();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(Tag,"write bluetooth 2.0 cmd switch failed");
            Log.i("","upgrade bytes data 15");
        }
    }
    /**
     * 数据发送结束，写入结束命令（只写入一次）
     */
    private void writeUpgradeEndToDevice() {
        // The flag is reset only by sendUpgradeDeviceVersionCmdToDevice, so 0x04 is written once
        // per attempt even when acknowledgements keep requesting the end.
        if (!mWriteUpgradeEndCmdFlag) {
            Log.i("","---write upgrade end cmd to device");
            try {
                byte[] buffer=new byte[]{0x04};
                mBTOutputStream.write(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mWriteUpgradeEndCmdFlag = true;
        }
    }
    /**
     * 延时通知Handler发送指定序号的bin数据包
     */
    private void notifyHandlerSendData(int seqNumber, int delayTime){
        // obtainMessage takes a message from the Handler's pool with its target already set.
        android.os.Message message = mHandlerEvent.obtainMessage();
        message.what = SEND_BIN_DATA_TO_DEVICE;
        message.arg1 = seqNumber;
        mHandlerEvent.sendMessageDelayed(message, delayTime);
        Log.i("","upgrade bytes data7");
    }
    /**
     * 升级数据传输之后判断，是否传输成功...
     */
    private boolean checkUpgradeDataResult(byte[] buffer, int dataLength){
        int countSize = 0;
        // Counts 0x53 bytes at any position in the chunk; they need not be next to each other.
        for (int i = 0; i < dataLength; i++) {
            if(buffer[i] == 0x53){
                countSize++;
            }
        }
        return countSize >= 8 ? true : false;
    }
    /**
     * 写入bin文件的一包数据(128字节)到设备
     * @param seqNumber 数据包序号
     */
    private int mWriteBinFileContentToDevice(int seqNumber) {
        // 133-byte block laid out like an XMODEM-CRC block: 0x01, block number, its complement,
        // 128 data bytes, then the CRC high and low bytes.
        byte[] buffer = new byte[133];
        buffer[0]=(byte) 0x01;                      // [SOH]
        // The cast keeps the low 8 bits, so index 255 gives block number 0x00 and complement 0xFF.
        // Index 0 gives 0x01 and 0xFE.
        buffer[1]=(byte) (seqNumber+1);             // [包序号]
        buffer[2]=(byte)(buffer[1]^0xFF);           // [包序号取反]
        Log.i("","upgrade bytes data8");
        int binFileBytePosition = seqNumber+1;
        // Example with a 300-byte image: indexes 0 and 1 take full blocks. Index 2 copies 44 bytes
        // and pads the rest. Index 3 finds 384 >= 300 and only schedules the end.
        if(binFileBytePosition*128 > mTempAppUpgradeBytes.length && seqNumber*128 < mTempAppUpgradeBytes.length){
            System.arraycopy(mTempAppUpgradeBytes, 128*seqNumber, buffer, 3, mTempAppUpgradeBytes.length - 128*seqNumber);
            // 最后一包不足128字节部分，以 0x1A 补齐
            int padStart = mTempAppUpgradeBytes.length - 128*seqNumber + 3;
            for (int i = padStart; i < 128+3; i++) {
                // Fills with 26, which is 0x1A, up to the end of the data area.
                buffer[i] = (char) 26;
            }
            Log.i("","upgrade bytes data1");
        }else if(seqNumber*128 >= mTempAppUpgradeBytes.length) {
            // 所有数据已发送，发送结束命令
            mHandlerEvent.sendEmptyMessageDelayed(SEND_END_TO_DEVICE, 50);
            Log.i("","upgrade bytes data2");
            // The Handler ignores this value. buffer[1] is a signed byte, so block numbers above
            // 127 read as negative here.
            return buffer[1]+1;
        }else if(binFileBytePosition*128 <= mTempAppUpgradeBytes.length) {
            System.arraycopy(mTempAppUpgradeBytes, 128*seqNumber, buffer, 3, 128);
            Log.i("","upgrade bytes data3");
        }
        // The CRC covers only the 128 data bytes, padding included, and not the three header
        // bytes.
        int crc = calCrc16Tool(buffer, 0x03, 128);    // 对数据部分计算CRC16
        buffer[3+128]=(byte)((crc & 0xFF00) >> 8);// CRC高8位
        buffer[4+128]=(byte)(crc & 0x00FF);       // CRC低8位
        try {
            mBTOutputStream.write(buffer);
            Log.i("","upgrade bytes data10"+"write bin data to device successful");
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("","upgrade bytes data9"+"write bin data to device error");
        }
        // 进度条显示
        if(mWriteBinFileToDeviceDialog!=null && mWriteBinFileToDeviceDialog.isShowing()){
            // The progress bar is looked up by id for every block, and only while the write dialog
            // is showing.
            mProgressBarWrite = (ProgressBar) mWriteBinFileToDeviceDialog.findViewById(R.id.wr_download_processBar);
            mCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Uses the count held when the runnable runs. For example, count 1, a 300-byte
                    // image and max 100 give 128/300*100, set as 42.
                    mProgressBarWrite.setProgress((int) (mSequenceNum*128.0 / mTempAppUpgradeBytes.length * mProgressBarWrite.getMax()));
                    Log.i("","progress value:"+mSequenceNum*128.0/mTempAppUpgradeBytes.length * mProgressBarWrite.getMax());
                }
            });
        }
        Log.i("","---------upgrade bytes data4:"+bytesToHexString(buffer, buffer.length));
        // Incremented even when the write failed, so an acknowledgement after that sends the
        // following block.
        mSequenceNum++;
        return buffer[1]+1;
    }
}
