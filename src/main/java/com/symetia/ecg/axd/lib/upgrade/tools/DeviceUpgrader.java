/*
 * Runs a firmware upgrade of a Bluetooth device over a socket opened by BluetoothConnector, using
 * AA 55 framed commands and an XMODEM-style transfer of 128-byte packets. connect opens the socket
 * and its streams, then requestVersion starts a polling ReadThread. The thread passes incoming
 * bytes to one of four response handlers chosen by the shared state field: 6 version, 4 device
 * status, 5 upgrade, 7 result. Handlers move the exchange on by changing state, starting helper
 * threads or posting delayed messages to UpgradeHandler, which calls sendFirmwarePacket,
 * sendEndCommand and the address commands on its own thread. releaseConnection unregisters the
 * receiver, closes the static socket and stops the loop.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.btTools.BluetoothConnector;
import com.symetia.ecg.axd.lib.settings.ApiUrls;
import com.symetia.ecg.axd.lib.settings.ServerSetting;
import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;
import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

public final class DeviceUpgrader
{
    public BluetoothAdapter bluetoothAdapter;
    private boolean firstAckReceived;
    public BroadcastReceiver receiver;
    /**
     * Static, so a socket opened by one instance is seen, and closed, by every other instance as
     * well.
     */
    public static BluetoothConnector.BluetoothSocketWrapper btSocket = null;
    String remoteAddress = null;
    String logTag = "UpgradeDeviceVersion";
    Activity activity;
    byte[] firmwareData;
    /**
     * Loop flag read by ReadThread; clearing it ends the loop at its next check, and it has to be
     * true before a new ReadThread starts or the loop exits at once.
     */
    boolean running;
    ReadThread readThread;
    /**
     * Selects the handler ReadThread calls: 6 version reply, 4 device status, 5 upgrade transfer,
     * 7 result; with any other value incoming bytes stay unread.
     */
    int state;
    /**
     * Zero-based index of the next 128-byte firmware block; sendFirmwarePacket increments it after
     * writing a data packet and prepareUpgrade resets it to 0.
     */
    int packetIndex = 0;
    /**
     * Created with the object, so the handler is tied to the Looper of the constructing thread and
     * every delayed packet or command send runs on that thread.
     */
    Handler handler = new UpgradeHandler(this);
    /**
     * 0 until a version reply is parsed, then 1 or 2; prepareUpgrade and startResultCheck only
     * send their frames when it is 2.
     */
    int deviceProtocol = 0;
    /**
     * Keeps the 0x04 end byte to at most one write per upgrade; prepareUpgrade clears it.
     */
    boolean endSent = false; // 是否发送了结束命令
    /**
     * Counts replies carrying the 8B 01 8A 00 pattern during the transfer; the first schedules
     * WriteUpgradeCmdTask when autoRetry is set and the second resets the count.
     */
    private int ackCount = 0;
    float deviceVersion;
    private Context context;
    InputStream inputStream;
    OutputStream outputStream;

    /**
     * 15-byte start frame filled by prepareUpgrade: AA 55, command 0B, length 08, header checksum,
     * eight payload bytes, payload XOR, CB.
     */
    byte[] cmdBuffer = new byte[3 * 5];
    CustomDownLoadDialog downloadDialog;
    CustomDownLoadDialog progressDialog;
    ProgressBar progressBar;
    CustomDownLoadDialog disconnectDialog;
    CustomDownLoadDialog rebootDialog;
    CustomDownLoadDialog errorDialog;
    CustomDownLoadDialog waitDialog;
    CustomDownLoadDialog finishDialog;
    SelfDialogMix connectDialog;
    SelfDialogMix verifyDialog;
    SelfDialogMix resultDialog;
    /**
     * Name of the image file that prepareUpgrade reads from the "doctor" folder on external
     * storage.
     */
    String binFileName;
    /**
     * Byte count actually returned by the single read of the image, sent in the start frame; it
     * can be smaller than firmwareData.length if the read came back short.
     */
    private int firmwareLength;
    /**
     * Set from the device-status reply: true for 8C 02 8E 00 00, false for 8C 02 8E 00 01; it
     * decides whether the first 8B 01 8A 00 reply schedules WriteUpgradeCmdTask.
     */
    private boolean autoRetry = true;

    public DeviceUpgrader(Activity ac)
    {
        // The application context serves toasts and BluetoothConnector, so no activity is held
        // until connect stores one.
        this.context = ac.getApplicationContext();
        try
        {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            CharSequence text = " No devices supporting Bluetooth! ";
            int duration = Toast.LENGTH_SHORT;
            // Without an adapter only a toast appears and bluetoothAdapter stays null for later
            // calls.
            if (bluetoothAdapter == null)
            {
                Toast toast = Toast.makeText(this.context, text, duration);
                toast.show();
            }
            // The enabled state is only logged; Bluetooth is not switched on here.
            boolean openSuccess = false;
            if (bluetoothAdapter != null)
            {
                openSuccess = bluetoothAdapter.isEnabled();
            }
            if (!openSuccess)
            {
                // 蓝牙未打开；
                Log.i("blb", "----------bluetooth open error");
            } else
            {
                Log.i("blb", "-----------bluetooth open success");
            }
            // The receiver is only built here; connect registers it and releaseConnection
            // unregisters it.
            this.receiver = new BluetoothConnectionReceiver(this);

        } catch (Exception e)
        {
            // Any exception during setup is only logged, leaving the fields as far as they had
            // been set.
            Log.e("bt", e.toString());
        }

    }

    /**
     * 获取连接的远程设备；
     */
    private boolean connectDevice()
    {
        // Without a remoteAddress no connection is tried, and the result reflects whatever socket
        // the static btSocket already holds.
        if (remoteAddress != null)
        {
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(remoteAddress);
            BluetoothConnector connector = new BluetoothConnector(context, device, true, bluetoothAdapter, null);
            Log.i("blb", "-----connect before");
            try
            {
                btSocket = connector.connect();
                Log.i("blb", "------------connect");
            } catch (Exception e)
            {
                // Any connector failure clears the shared socket so the method returns false.
                btSocket = null;
                Log.i("blb", "-------get failed");
            }
        }
        return (btSocket == null ? false : true);
    }

    public final void close()
    {
        // Each resource is closed in its own try, so a failure on one still lets the later ones
        // close; a field is cleared only when its close succeeds. Unlike releaseConnection, this
        // leaves the receiver registered and running unchanged.
        try
        {
            if (this.inputStream != null)
            {
                this.inputStream.close();
                this.inputStream = null;
            }
        } catch (Exception secException)
        {
            Log.i(this.logTag, "close socket exception");
        }
        try
        {
            if (this.outputStream != null)
            {
                this.outputStream.close();
                this.outputStream = null;
            }
        } catch (Exception e)
        {
            Log.i(this.logTag, "close socket exception");
        }
        try
        {
            if (btSocket != null)
            {
                btSocket.close();
                btSocket = null;
            }
        } catch (Exception e)
        {
            Log.i(this.logTag, "close socket exception");
        }
    }

    /**
     * 连接远程设备；
     * @param ac
     * @param address
     * @return
     */
    public final boolean connect(Activity ac, String address)
    {
        // The activity is kept for later dialogs and runOnUiThread calls. ACL connect and
        // disconnect events are registered before the connection attempt so both are delivered for
        // it.
        activity = ac;
        IntentFilter actions = new IntentFilter();
        actions.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        actions.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        activity.registerReceiver(this.receiver, actions);
        // An active discovery scan slows a connection attempt, so it is cancelled before
        // connecting.
        if (this.bluetoothAdapter.isDiscovering())
            this.bluetoothAdapter.cancelDiscovery();

        // 尝试连接到芯片
        try
        {
            this.remoteAddress = address;
            Log.i("blb", "-------connect try");
            if (!connectDevice())
            {
                return false;
            }

            // 获取输入流；如果失败
            if (btSocket != null)
            {
                // If getting a stream throws, the error is only logged and the method still
                // returns true, with one or both stream fields possibly null.
                try
                {
                    this.inputStream = btSocket.getInputStream();
                    this.outputStream = btSocket.getOutputStream();
                    // 成功连接并打开设备；
                    Log.i("blb", "----get socket successful:");
                } catch (Exception e)
                {
                    e.printStackTrace();
                    Log.i("blb", "----------e:" + e.toString());
                }
            }
            else
            {
                return false;
            }
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 请求版本号；
     */
    public final void requestVersion()
    {
        // state is set before the reader starts and before the command is written, so the first
        // reply goes to handleVersionResponse.
        state = 6;
        // A reader is created only when none exists; unlike prepareUpgrade, a reader that has
        // already ended is not replaced here.
        if (readThread == null)
        {
            readThread = new ReadThread();
            running = true;         // set before the thread starts, or its loop may end at once
            // A freshly created thread is not yet alive, so this start runs whenever a new reader
            // was made.
            if (!readThread.isAlive())
            {
                readThread.start();
            }
        }
        try
        {
            // Layout shared by the AA 55 commands: header AA 55, command byte, payload length,
            // command XOR length (06 ^ 00 = 06), payload, then CB; this command has no payload.
            this.outputStream.write(new byte[]{(byte) 0xAA, (byte) 0x55, (byte) 0x06, (byte) 0x00, (byte) 0x06, (byte) 0xCB});
            Log.i("blb", "----write 2.0 cmd");
        } catch (Exception e)
        {
            Log.i("blb", "----write 2.0 version cmd error");
        }

        // WriteVersionCmdTask runs once, 200 ms later, on a separate timer thread.
        TimerTask task = new WriteVersionCmdTask(this);
        scheduleOnce(task, 200);
    }

    /**
     * Runs the task once after the delay on its own timer, which is cancelled after the run.
     */
    private static void scheduleOnce(final TimerTask task, long delay)
    {
        // A daemon timer does not keep the JVM from exiting; each call creates its own timer
        // thread.
        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                try
                {
                    task.run();
                } finally
                {
                    // Cancelling in finally ends the timer thread after the single run, even when
                    // the task throws.
                    timer.cancel();
                }
            }
        }, delay);
    }

    /**
     * 发送升级数据包
     *
     * @param packetIndex 当前发送到设备的第几个包
     */
    int sendFirmwarePacket(int packetIndex)
    {

        // command header
        byte[] cmdBody = new byte[133];
        // XMODEM-style 133-byte packet: start byte 0x01, block number, its complement, 128 data
        // bytes at 3..130, and a CRC16 of those 128 bytes at 131..132, high byte first.
        cmdBody[0] = 0x01;
        // Block numbers start at 1 and wrap through the byte cast: index 0 gives 1, index 255
        // gives 0x00.
        cmdBody[1] = (byte) (packetIndex + 1);
        // The complement lets the receiver check the block number; block 1 gives 0xFE.
        cmdBody[2] = (byte) ((~cmdBody[1]) & 0xFF);

        int crc = 0;
        Log.i("blb", "upgrade bytes data8");
        // The case comes from the block's byte range [index*128, (index+1)*128). With a 300-byte
        // image, index 2 covers 256..383, ending past 300 but starting inside, so it is the last
        // data packet; index 3 starts at 384 and leads to the end command.
        if ((packetIndex + 1) << 7 > this.firmwareData.length)// 本包结尾超过数据总长度（最后一包）
        {
            if (packetIndex << 7 < this.firmwareData.length)// 本包起点仍在数据内
            {
                // Copies the remaining bytes and pads up to byte 130 with 0x1A; for the 300-byte
                // image, index 2 copies 44 bytes into 3..46 and pads 47..130.
                System.arraycopy(this.firmwareData, packetIndex << 7, cmdBody, 3, this.firmwareData.length
                        - (packetIndex << 7));
                for (int i = (this.firmwareData.length - (packetIndex << 7)) + 3; i < 131; i++) {
                    cmdBody[i] = 0x1a;
                }
                Log.i("blb", "upgrade bytes data1");
            }
            else	// 数据已全部发送（发送结束命令）
            {
                // No packet is written on this path: the end byte follows 50 ms later through
                // message 0xa7, and packetIndex is not advanced. An empty image reaches this at
                // index 0.
                this.handler.sendEmptyMessageDelayed(0xa7, 50);
                Log.i("blb", "upgrade bytes data2");
                // Returns the signed block byte plus one, so index 0 returns 2, and index 127
                // (block 0x80 read as -128) returns -127.
                return cmdBody[1] + 1;
            }

        } else if ((packetIndex << 7) < this.firmwareData.length)// 中间包
        {
            // Both branches copy a full 128 bytes. An image whose length is an exact multiple of
            // 128, say 256, sends index 1 through here and reaches the end path at index 2.
            if ((packetIndex + 1) << 7 < this.firmwareData.length)
            {
                System.arraycopy(this.firmwareData, packetIndex << 7, cmdBody, 3, 128);// 包数据，从3开始
                Log.i("blb", "upgrade bytes data3");
            } else
            {
                System.arraycopy(this.firmwareData, packetIndex << 7, cmdBody, 3, 128);
                Log.i("blb", "upgrade bytes data 128");
            }
        }
        // The CRC covers only the data area, padding included, not the three header bytes.
        crc = crc16(cmdBody, 3, 128);
        cmdBody[131] = (byte) (crc >> 8);
        cmdBody[132] = (byte) crc;
        try
        {
            // A failed write is only logged; packetIndex still advances, so the next packet moves
            // on to the following block.
            this.outputStream.write(cmdBody);
            Log.i("blb", "upgrade bytes data10write bin data to device successful");
        } catch (IOException e)
        {
            e.printStackTrace();
            Log.i("blb", "upgrade bytes data9write bin data to device error");
        }

        // Progress is shown only while the dialog is visible; the bar is looked up from the dialog
        // on each packet and changed on the UI thread.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressBar = (ProgressBar) progressDialog.findViewById(R.id.wr_download_processBar);
            this.activity.runOnUiThread(new ProgressUpdateTask(this));
        }

        Log.i("blb", "---------upgrade bytes data4:" + toHex(cmdBody, cmdBody.length));
        // The field, not the parameter, advances; the response handler passes this.packetIndex
        // back in for the next packet.
        this.packetIndex++;
        return cmdBody[1] + 1;
    }

    private void scheduleNextPacket(int packetIndex, int delay)
    {
        // UpgradeHandler receives 0xa5 with the index in arg1 and calls sendFirmwarePacket after
        // the delay on its own thread, so packet writes do not run on ReadThread.
        Message msg = this.handler.obtainMessage();
        msg.what = 0xa5;
        msg.arg1 = packetIndex;
        this.handler.sendMessageDelayed(msg, delay);
        Log.i("blb", "upgrade bytes data7");
    }

    /**
     * 升级执行
     */
    public final void prepareUpgrade()
    {
        // Switches the reader to handleUpgradeResponse and starts a new reader if the old one is
        // missing or has ended.
        state = 5;
        if (this.readThread == null || !this.readThread.isAlive())
        {
            this.readThread = new ReadThread();
            this.running = true;
            this.readThread.start();
        }
        // Resets the transfer so it starts again at block 1 and waits for a fresh 'C'.
        this.ackCount = 0;
        this.packetIndex = 0;
        this.endSent = false;
        this.firstAckReceived = false;

        // Only protocol 2 devices receive the start frame; for other values only the reset above
        // happens.
        if (this.deviceProtocol == 2)
		{
			this.cmdBuffer[0] = (byte) 0xAA;
			this.cmdBuffer[1] = (byte) 0x55;
			this.cmdBuffer[2] = (byte) 0x0B;
			this.cmdBuffer[3] = (byte) 0x08;
			// Header checksum is 0x0B ^ 0x08 = 0x03.
			this.cmdBuffer[4] = (byte) (this.cmdBuffer[2] ^ this.cmdBuffer[3]);//校验和
			// Opens the image from the "doctor" folder on external storage. An open or read
			// failure is logged and the upgrade does not start.
			InputStream is = null;
			try {
				is = new FileInputStream(Environment.getExternalStorageDirectory() + "/doctor/" + binFileName);
				Log.i("blb", "binFilePath:" + binFileName + ", length:" + is.available());
			} catch (Exception e) {
				Log.i(this.logTag, "assert bin file not found exception");
				return;
			}
			try {
				// available() on the file stream serves as the image size, and one read fills as
				// much of the buffer as it returns.
				this.firmwareData = new byte[is.available()];
				Log.i("blb", "-------bin file size:" + this.firmwareData.length);
				firmwareLength = is.read(this.firmwareData);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(this.logTag, "read assert file error");
				try {
					is.close();
				} catch (Exception closeException) {
					Log.i(this.logTag, "read assert file error");
				}
				return;
			}
			// The CRC covers the whole buffer. crc_bytes holds the low byte then the high byte,
			// and bytes 5..6 take high then low, so 0x1234 is sent as 12 34.
			int crc = crc16(this.firmwareData, 0, this.firmwareData.length);
			byte[] crc_bytes = new byte[]{(byte) crc, (byte) (crc >> 8)};
			Log.i("blb", "--all file crc result:" + toHex(crc_bytes, crc_bytes.length));
			this.cmdBuffer[5] = crc_bytes[1];
			this.cmdBuffer[6] = crc_bytes[0];

			ByteBuffer buf = ByteBuffer.allocate(4);
			// ByteBuffer is big-endian by default, so a length of 300 becomes 00 00 01 2C in bytes
			// 7..10.
			buf.putInt(firmwareLength);
			byte[] length_bytes = buf.array();
			this.cmdBuffer[7] = length_bytes[0];
			this.cmdBuffer[8] = length_bytes[1];
			this.cmdBuffer[9] = length_bytes[2];
			this.cmdBuffer[10] = length_bytes[3];

			this.cmdBuffer[11] = 0x02;
			this.cmdBuffer[12] = 0x0C;				//0X0C: 启动升级

			// The payload checksum is the XOR of bytes 5 through 12.
			this.cmdBuffer[13] = this.cmdBuffer[5];	//校验位
			for (int i = 6; i < 13; i++) {
				this.cmdBuffer[13] ^= this.cmdBuffer[i];
			}
			this.cmdBuffer[14] = (byte) 0xCB;
			try
			{
				// A write failure is only logged; state stays 5 and the reader keeps waiting for
				// replies.
				this.outputStream.write(this.cmdBuffer);
			} catch (IOException e)
			{
				e.printStackTrace();
				Log.i(this.logTag, "write start upgrade cmd first");

			}
			Log.i(this.logTag, "upgrade action call, str:" + toHex(this.cmdBuffer, this.cmdBuffer.length));
		}
    }

    /**
     * CRC16校验（CCITT / XModem，初始值0）
     *
     * @param data 被校验的字节
     * @param offset 起始位置
     * @param length 校验长度
     * @return 校验值
     */
    private static int crc16(byte[] data, int offset, int length)
    {
        // CRC-16 with polynomial 0x1021 and initial value 0, computed without a table over bytes
        // offset to offset+length-1. Each step swaps the register's bytes, XORs in the data byte
        // and folds in shifted copies. The single byte 0x01 gives 0x1021, and a length of 0 gives
        // 0.
        int crc = 0x0000;
        for (int i = offset; i < offset + length; i++)
        {
            int current = crc & 0xffff;
            int value = ((((current << 8) | (current >> 8)) & 0xffff) ^ (data[i] & 0xff)) & 0xffff;
            value = (value ^ ((value & 0xff) >> 4)) & 0xffff;
            value = (value ^ ((value & 0xffff) << 12)) & 0xffff;
            crc = (value ^ ((value & 0xff) << 5)) & 0xffff;
        }
        return crc;
    }


    /**
     * 转换为16进制字符串
     *
     * @param bytes 字节数组
     * @param size 转换的字节数
     * @return 16进制字符串
     */
    private static String toHex(byte[] bytes, int size)
    {
        // Writes two lowercase hex digits per byte, so {0x0A, 0xFF} gives "0aff"; the response
        // matching compares against this lowercase form. size must not exceed bytes.length.
        StringBuilder sBuilder = new StringBuilder();
        // A null or empty array returns null. A size of 0 or less on a non-empty array returns "",
        // for example when a read returned -1.
        if (bytes != null && bytes.length > 0)
        {
            for (int i = 0; i < size; i++)
            {
                int v = bytes[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2)
                {
                    sBuilder.append(0);
                }
                sBuilder.append(hv);
            }
            return sBuilder.toString();
        }
        return null;
    }

    /**
     * 升级结束命令
     */
    void sendEndCommand()
    {
        // 0x04 is the XMODEM end-of-transfer byte. endSent is set even if the write fails, so no
        // second attempt follows.
        if (this.endSent)
            return;
        Log.i("blb", "---write upgrade end cmd to device");
        try
        {
            this.outputStream.write(new byte[]{0x04});
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        this.endSent = true;
    }

    /**
     * 断开连接
     */
    void switchAddressAndDisconnect()
    {
        // The AT text plus a carriage return becomes the payload of an AA 55 0D frame: 16 payload
        // bytes, length byte 0x10, header checksum 0x0D ^ 0x10 = 0x1D, payload XOR, then CB, 23
        // bytes in all.
        String cmd = "AT+RANDOMADDR=1";
        byte[] cmd_bytes = cmd.getBytes();
        byte[] cmd_with_cr = new byte[cmd_bytes.length + 1];
        System.arraycopy(cmd_bytes, 0, cmd_with_cr, 0, cmd_bytes.length);
        cmd_with_cr[cmd_bytes.length] = 0x0d;

        byte[] cmdBody = new byte[5 + cmd_with_cr.length + 1 + 1];
        cmdBody[0] = (byte) 0xAA;
        cmdBody[1] = (byte) 0x55;
        cmdBody[2] = (byte) 0x0D;
        cmdBody[3] = (byte) cmd_with_cr.length;
        cmdBody[4] = (byte) (cmdBody[2] ^ cmdBody[3]);

        System.arraycopy(cmd_with_cr, 0, cmdBody, 5, cmd_with_cr.length);

        // The payload XOR starts from the first payload byte and folds in bytes 6 through 20.
        cmdBody[5 + cmd_with_cr.length] = cmdBody[5];
        for (int i = 6; i < 5 + cmd_with_cr.length; i++)
        {
            cmdBody[5 + cmd_with_cr.length] ^= cmdBody[i];
        }
        cmdBody[5 + cmd_with_cr.length + 1] = (byte) 0xCB;
        try
        {
            // The progress dialog is closed and the disconnect dialog shown only after a
            // successful write; the new dialog is built on the calling thread and shown on the UI
            // thread.
            this.outputStream.write(cmdBody);
            if (this.progressDialog != null)
            {
                this.progressDialog.cancel();
            }
            this.disconnectDialog = new CustomDownLoadDialog(this.activity, false, false);
            this.disconnectDialog.setTitleText("\u5347\u7ea7\u5b8c\u6bd5\uff0c\u9700\u8981\u91cd\u65b0\u8fde\u63a5\u8bbe\u5907\uff0c\u6b63\u5728\u65ad\u5f00!");
            this.activity.runOnUiThread(new DialogShowTask(this));
        } catch (IOException e)
        {
            e.printStackTrace();
            Log.i(this.logTag, "write bluetooth 2.0 cmd switch failed");
            Log.i("blb", "upgrade bytes data 15");
        }
    }

    /**
     * 发送随机地址命令
     */
    void sendRandomAddrCommand()
    {
        // Builds the same 23-byte frame as switchAddressAndDisconnect without any dialog change;
        // startResultCheck has it sent 500 ms later for protocol 2 devices.
        String cmd = "AT+RANDOMADDR=1";
        byte[] cmd_bytes = cmd.getBytes();
        byte[] cmd_with_cr = new byte[cmd_bytes.length + 1];
        System.arraycopy(cmd_bytes, 0, cmd_with_cr, 0, cmd_bytes.length);
        cmd_with_cr[cmd_bytes.length] = 0x0d;

        byte[] cmdBody = new byte[5 + cmd_with_cr.length + 1 + 1];
        cmdBody[0] = (byte) 0xAA;
        cmdBody[1] = (byte) 0x55;
        cmdBody[2] = (byte) 0x0D;
        cmdBody[3] = (byte) cmd_with_cr.length;
        cmdBody[4] = (byte) (cmdBody[2] ^ cmdBody[3]);

        System.arraycopy(cmd_with_cr, 0, cmdBody, 5, cmd_with_cr.length);

        cmdBody[5 + cmd_with_cr.length] = cmdBody[5];
        for (int i = 6; i < 5 + cmd_with_cr.length; i++)
        {
            cmdBody[5 + cmd_with_cr.length] ^= cmdBody[i];
        }
        cmdBody[5 + cmd_with_cr.length + 1] = (byte) 0xCB;
        try
        {
            this.outputStream.write(cmdBody);
        } catch (IOException e)
        {
            e.printStackTrace();
            Log.i(this.logTag, "write bluetooth 2.0 cmd switch failed");
            Log.i("blb", "upgrade bytes data 15");
        }
    }

    /**
     * 注销广播，关闭连接并停止读线程
     */
    void releaseConnection()
    {
        try
        {
            // Unregistering a receiver that is not registered throws, which is caught, so a second
            // call only logs.
            this.activity.unregisterReceiver(this.receiver);
        } catch (Exception e)
        {
            Log.i(this.logTag, "unregister receiver error");
        }
        try
        {
            if (this.inputStream != null)
            {
                this.inputStream.close();
                this.inputStream = null;
            }
        } catch (Exception e)
        {
            Log.i(this.logTag, "close socket exception");
        }
        try
        {
            if (this.outputStream != null)
            {
                this.outputStream.close();
                this.outputStream = null;
            }
        } catch (Exception e)
        {
            Log.i(this.logTag, "close socket exception");
        }
        try
        {
            if (btSocket != null)
            {
                btSocket.close();
                btSocket = null;
            }
        } catch (Exception e)
        {
            Log.i(this.logTag, "close socket exception");
        }
        // Clearing running ends the reader's loop at its next check. The thread is not joined, so
        // it may still be sleeping or inside a handler when this returns. Nulling readThread lets
        // the next requestVersion create a fresh reader.
        this.running = false;
        if (this.readThread != null)
        {
            this.readThread = null;
        }
    }

    /**
     * Polling reader whose handlers run on this thread, so UI changes from them go through
     * runOnUiThread.
     */
    final class ReadThread extends Thread
    {

        private int pollInterval = 50;

        public ReadThread()
        {
            this.pollInterval = 50;
        }

        @Override
        public final void run()
        {
            Log.w("loop", "enter capture thread");
            try
            {
                // The stream is captured once at start: a reader started before connect has opened
                // the streams exits at once, and a reconnect needs a new reader.
                InputStream is = inputStream;
                if (is == null)
                    return;
                while (running)
                {
                    try
                    {
                        // Checking available() before reading keeps read from blocking, so a state
                        // change made by one handler takes effect before the next reply is read.
                        int dataCnt = is.available();

                        if (dataCnt <= 0)
                        {
                            // While nothing has arrived the loop sleeps 10 ms; an interrupt lands
                            // in the catch below and ends the thread.
                            sleep(10);
                            continue;
                        }

                        // 升级状态，开始读取升级传输的版本信息
                        if (state == 5)
                        {
                            // state is read again for each batch. For values other than 4 to 7,
                            // the bytes stay unread and the loop repeats without sleeping.
                            handleUpgradeResponse(is);
                        } else if (state == 6)// 读版本信息状态
                        {
                            handleVersionResponse(is);
                        } else if (state == 4)// BLE 2.0 建立连接，检测连接状态
                        {
                            handleDeviceStatusResponse(is);
                        } else if (state == 7)
                        {
                            handleResultResponse(is);
                        }
                    } catch (Exception readException)
                    {
                        // Any exception ends the reader. prepareUpgrade, handleVersionResponse and
                        // startResultCheck replace a reader that has ended, while requestVersion
                        // replaces only a missing one.
                        Log.e("blb", "-----exception read:" + readException.getMessage());
                        readException.printStackTrace();
                        return;
                    }

                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * 处理升级工程中的命令返回处理
     *
     * @param is
     */
    void handleUpgradeResponse(InputStream is)
    {
        try
        {
            // Reads up to 180 bytes of whatever has arrived, so one reply may be split across
            // calls or several joined. The checks run in a fixed order and the first match
            // returns.
            byte[] buffer = new byte[200];
            int n = is.read(buffer, 0, 180);
            String str = toHex(buffer, n);
            Log.i("blb", "----upgrade bytes result:" + str);
            Log.i("blb", "upgrade bytes data6");


            // 正常结束
            if (n >= 8 && str.contains("aa558d018c00ffcb"))
            {
                // The finish reply closes the streams and the socket, leaving the reader without a
                // usable stream.
                close();
                return;
            }

            // 验证失败
            if (n >= 8)// aa558d012001 53(重新发送)
            {
                // Eight or more 0x53 bytes in a reply of at least 8 bytes lead to
                // switchAddressAndDisconnect, through message 0xa8, 1500 ms later.
                int count = 0;// 统计 53 字节数
                for (int i = 0; i < n; i++)
                {
                    if (buffer[i] == 0x53)
                    {
                        count++;
                    }
                }

                boolean isPacketRip = count >= 8;
                if (isPacketRip)
                {
                    handler.sendEmptyMessageDelayed(0xa8, 1500);
                    return;
                }
            }

            // 首个回复收到C，开始发送升级数据
            if (buffer[0] == 'C' && !this.firstAckReceived)
            {
                // In XMODEM a 'C' asks the sender for CRC mode. Only the first one starts the
                // transfer, sending block 1 after 400 ms; a later 'C' falls through to the checks
                // below.
                scheduleNextPacket(this.packetIndex, 400);
                this.firstAckReceived = true;
                return;
            }


            // 收到 %%% 时不再处理
            for (int i = 0; i <= n - 3; i++)
            {
                // A reply containing three '%' in a row is dropped before the acknowledgement
                // checks.
                if ((buffer[i] == '%') && (buffer[i + 1] == '%') && (buffer[i + 2] == '%'))
                {
                    return;
                }
            }

            for (int i = 0; i < 10; i++)
            {
                // Looks for 8B 01 8A 00 at the first ten offsets. This fits the outgoing header
                // rule (command 0x8B, length 1, checksum 0x8B ^ 0x01 = 0x8A) with a 0x00 payload.
                // Offsets past n read leftover zeros of the fresh buffer.
                if (buffer[i] == (byte) 0x8b && buffer[i + 1] == 0x01 && buffer[i + 2] == (byte) 0x8a && buffer[i + 3] == 0x00)
                {
                    this.ackCount += 1;
                    // The count alternates 1, 0, 1, so every other occurrence schedules
                    // WriteUpgradeCmdTask after 800 ms, and only when autoRetry is set.
                    if (this.ackCount == 1)
                    {
                        if (this.autoRetry)
                        {
                            TimerTask task = new WriteUpgradeCmdTask(this);
                            scheduleOnce(task, 800);
                        }
                        Log.i("blb", "upgrade bytes data5");
                        return;
                    } else if (this.ackCount == 2)
                    {
                        this.ackCount = 0;
                        return;
                    }
                }
            }
            // 收到确认，发送下一包
            if (buffer[0] == 6)
            {
                // Only a 0x06 acknowledgement in the first byte sends the next block, 50 ms later;
                // a reply without it leaves the transfer waiting.
                scheduleNextPacket(this.packetIndex, 50);
            }

            return;
        } catch (IOException e)
        {
            Log.i("exception:", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 阅读版本回复字符串
     *
     * @param is
     */
    void handleVersionResponse(InputStream is)
    {
        // The 0x86 marker means protocol 2. The version is built as "major.minor" from bytes 9 and
        // 10 after the marker, the minor as two digits; for example, 2 and 11 give 2.11f, 2 and 9 give 2.09f.
        Log.i("blb", "----read versionData:");
        // The scan stops three bytes short of n, but the version read reaches i+10 from the
        // marker.
        byte[] versionData = new byte[300];
        int n = 0;
        try
        {
            n = is.read(versionData);
            Log.i("blb", "----version msg:" + toHex(versionData, n));

            boolean getNewResponList = false;
            for (int i = 0; i < n - 3; i++)
            {
                if (versionData[i] == (byte) 0xAA && versionData[i + 1] == (byte) 0x55 && versionData[i + 2] == (byte) 0x86)
                {
                    getNewResponList = true;
                    Log.i("blb", "---2.0 remote device is connected");
                    this.deviceProtocol = 2;
                    String deviceVersion14 = (int) versionData[i + 9] + "." + (versionData[i + 10] < 10 ? "0" : "") + (int) versionData[i + 10];
                    this.deviceVersion = Float.parseFloat(deviceVersion14);
                    // State 4 routes the status reply requested below to
                    // handleDeviceStatusResponse. This code runs on the live reader, so normally
                    // no new thread starts.
                    state = 4;
                    if (readThread == null || !readThread.isAlive())
                    {
                        readThread = new ReadThread();
                        running = true;
                        readThread.start();
                    }
                    break;
                }
                // 1.0 设备
                if (versionData[i] == (byte) 0xAA && versionData[i + 1] == (byte) 0x55 && versionData[i + 2] == (byte) 0xAA)
                {
                    // An AA 55 AA marker means protocol 1, which is not upgraded; a dialog is
                    // posted and state stays 6.
                    Log.i("blb", "---1.0 remote device is connected");
                    this.deviceProtocol = 1;
                    activity.runOnUiThread(new UnsupportedFirmwareDialogTask(this));
                    return;
                }

            }
            // If neither marker appears, state stays 6 and the next bytes are parsed as a version
            // reply again.
            if (getNewResponList)
            {
                // 2.0工程：检测模块状态
                if (deviceProtocol == 2)
                {
                    // Status query frame: AA 55, command 0C, length 00, checksum 0x0C, CB.
                    byte[] cmdBody = new byte[6];
                    cmdBody[0] = (byte) 0xAA;
                    cmdBody[1] = (byte) 0x55;
                    cmdBody[2] = (byte) 0x0C;
                    cmdBody[3] = (byte) 0x00;
                    cmdBody[4] = (byte) (cmdBody[2] ^ cmdBody[3]);
                    cmdBody[5] = (byte) 0xCB;
                    try
                    {
                        this.outputStream.write(cmdBody);
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                        Log.i(this.logTag, "write device status error");

                        return;
                    }
                    return;
                } else
                {
                    return;
                }
            }
        } catch (Exception readException)
        {
            Log.i("blb", "----read version msg error:" + readException.getMessage());
            return;
        }
    }

    /**
     * 处理设备状态回复
     *
     * @param is
     */
    void handleDeviceStatusResponse(InputStream is)
    {
        byte[] deviceStatus = new byte[300];
        try
        {
            int length = is.read(deviceStatus);
            String statusStr = toHex(deviceStatus, length);
            // Matches the hex text. 8C 02 8E 00 00 turns autoRetry on and starts
            // UpgradeWorkerThread. 8C 02 8E 00 01 turns it off, sets deviceVersion to 2.11 and
            // starts UpgradeRetryThread. state is not changed, so each further matching reply
            // starts another thread; other replies are ignored.
            if (statusStr.contains("8c028e0000"))
            {
                this.autoRetry = true;
                UpgradeWorkerThread workerThread = new UpgradeWorkerThread(this);
                workerThread.start();
                return;
            }
            if (statusStr.contains("8c028e0001"))
            {
                this.autoRetry = false;
                this.deviceVersion = 2.11f;
                UpgradeRetryThread workerThread = new UpgradeRetryThread(this);
                workerThread.start();
            }
            return;
        } catch (Exception readException)
        {
            Log.i("blb_BTReadThread", "exception in read device status");
            return;
        }
    }

    void handleResultResponse(InputStream is)
    {
        byte[] result = new byte[150];
        try
        {
            int n = is.read(result);
            String resultStr = toHex(result, n);
            Log.i("blb", "----result msg:" + resultStr);
            // The pattern may appear anywhere within the first 150 bytes; a match posts
            // CancelDialogTask to the UI thread, and other replies are ignored.
            if (resultStr.contains("aa558d018c00ff"))
            {
                activity.runOnUiThread(new CancelDialogTask(this));
            }
            return;
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return;
    }

    /**
     * 读取升级结果；2.0 设备延时发送随机地址命令
     */
    void startResultCheck()
    {
        // Routes replies to handleResultResponse, starting a new reader if needed; for protocol 2,
        // message 0xa9 sends the random-address command 500 ms later.
        state = 7;
        if (readThread == null || !readThread.isAlive())
        {
            readThread = new ReadThread();
            running = true;
            readThread.start();
        }
        if (this.deviceProtocol == 2)
        {
            this.handler.sendEmptyMessageDelayed(0xa9, 500);
        }
    }

    /**
     * 显示升级进度对话框并启动升级线程
     *
     * @param fileName
     */
    void startUpgradeThread(String fileName)
    {
        // progressDialog is the dialog that sendFirmwarePacket updates and
        // switchAddressAndDisconnect cancels; the download itself runs on DownloadFirmwareThread
        // with the given file name.
        this.activity.runOnUiThread(new DownloadDialogTask(this));
        this.progressDialog = new CustomDownLoadDialog(this.activity, false, true);
        this.progressDialog.setTitleText("\u5347\u7ea7\u6587\u4ef6\u51c6\u5907\u5b8c\u6bd5\uff0c\u5347\u7ea7\u4e2d\uff0c\u8bf7\u52ff\u5173\u95ed\u5fc3\u7535\u8bb0\u5f55\u4eea\u7535\u6e90\uff01\u8bf7\u52ff\u6267\u884c\u5176\u4ed6\u64cd\u4f5c\uff01");
        new DownloadFirmwareThread(this, fileName).start();
    }

    /**
     * 根据类型显示版本对话框
     *
     * @param type 0、1、2
     * @param content
     * @param version
     */
    void showVersionDialog(int type, String content, String version)
    {
        // Types 0, 1 and 2 each post a different dialog task to the UI thread; any other type
        // shows nothing.
        if (type == 0)
        {
            this.activity.runOnUiThread(new LatestVersionDialogTask(this));
            return;
        }
        if (type == 1)
        {
            this.activity.runOnUiThread(new UpgradeConfirmDialogTask(this, version, content));
            return;
        }
        if (type == 2)
        {
            this.activity.runOnUiThread(new ShowUpgradeDialogTask(this, version, content));
        }
    }

    /**
     * 检查服务器上的版本
     *
     * @param currentVersion 当前设备版本
     */
    void checkVersion(float currentVersion)
    {
        // A malformed URL is only printed, and no check thread starts.
        String address = ServerSetting.url(ApiUrls.getDeviceVersionUrl());
        try
        {
            URL url = new URL(address);
            new VersionCheckThread(this, url, currentVersion).start();
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
    }
}
