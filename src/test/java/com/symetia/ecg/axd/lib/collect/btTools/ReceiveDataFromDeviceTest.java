package com.symetia.ecg.axd.lib.collect.btTools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;
import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.recorder.Recorder;
import testsupport.SyntheticEcg;

/** The 2.x packet parsing and the lost-packet resend of the recorder link. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveDataFromDeviceTest {
    /**
     * Synchronized because in the version test the receiver's read thread adds to it while the
     * test thread polls it.
     */
    private final List<Message> posted = Collections.synchronizedList(new ArrayList<>());
    private ReceiveDataFromDevice device;

    @Before
    public void setUp() {
        InteractMonitorData.mHandlerDigestRealTime = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                // A copy is kept, so the caller's later use or recycling of msg leaves the
                // recorded what and obj intact.
                posted.add(Message.obtain(msg));
                return true;
            }
        };
        device = new HolterCmdReceiver(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        InteractMonitorData.mHandlerDigestRealTime = null;
        AppBluetoothMsg.g_reviewActivity = null;
        device.destroy();
    }

    @Test
    public void aPacketBetweenNoiseIsCutOutAndItsLeadsReadAsSigned12BitSamples() {
        byte[] packet = Recorder.packet(75, 0x9C, 160);
        // Layout: three noise bytes, the packet at offset 3, then two packet lengths of zeros.
        byte[] data = new byte[3 + packet.length + 2 * Recorder.PACKET_LENGTH];
        data[0] = 0x13;                     // noise before the header
        data[1] = (byte) 0xAA;
        data[2] = 0x12;
        System.arraycopy(packet, 0, data, 3, packet.length);

        int next = device.checkAndConstructObject2(data, 0, data.length);

        // The returned index is just past the parsed packet: 3 + PACKET_LENGTH.
        assertEquals(3 + Recorder.PACKET_LENGTH, next);
        assertEquals(1, posted.size());
        assertEquals(InteractMonitorData.DEAL_PACKAGE_DATA2, posted.get(0).what);
        CompletePackageData2 parsed = (CompletePackageData2) posted.get(0).obj;
        assertEquals(0x9C, parsed.getFrameSequence());
        assertEquals(4, parsed.getPower());
        assertArrayEquals(new int[8], parsed.getLeadStatus());
        short[][] leads = parsed.getDataFromPackage();
        int[] source = {0, 1, 6, 7, 8, 9, 10, 11};   // I, II, V1..V6
        boolean negative = false;
        for (int lead = 0; lead < 8; lead++) {
            for (int s = 0; s < 16; s++) {
                // Each parsed lead must equal the synthetic signal of its 12-lead source at sample
                // 160+s, with the same 75 that was passed to Recorder.packet.
                short expected = SyntheticEcg.sample(source[lead], 160 + s, 75);
                assertEquals(expected, leads[lead][s]);
                negative |= expected < 0;
            }
        }
        // At least one expected sample is negative, which shows the 12-bit values are read as
        // signed and not as unsigned.
        assertTrue(negative);
    }

    @Test
    public void aPacketWithAWrongChecksumIsDroppedAndLeadOffBitsAreRead() {
        byte[] bad = Recorder.packet(75, 1, 0);
        // Flipping one payload bit keeps the length but breaks the checksum, so this first packet
        // must be dropped.
        bad[100] ^= 0x01;
        byte[] offLeads = Recorder.packet(75, 2, 16);
        // Byte 262 carries the lead-off bits, and 0x05 sets bits 0 and 2. Toggling the same bits
        // in byte 264 lets the packet still be accepted, as the single posted message shows.
        offLeads[262] = 0x05;               // I and V1 off
        offLeads[264] ^= 0x05;
        // The bad packet sits at offset 0 and the lead-off one at PACKET_LENGTH; the remaining
        // space is zeros.
        byte[] data = new byte[3 * Recorder.PACKET_LENGTH + 2 * Recorder.PACKET_LENGTH];
        System.arraycopy(bad, 0, data, 0, bad.length);
        System.arraycopy(offLeads, 0, data, Recorder.PACKET_LENGTH, offLeads.length);

        device.checkAndConstructObject2(data, 0, data.length);

        assertEquals(1, posted.size());
        CompletePackageData2 parsed = (CompletePackageData2) posted.get(0).obj;
        assertEquals(2, parsed.getFrameSequence());
        assertArrayEquals(new int[]{1, 0, 1, 0, 0, 0, 0, 0}, parsed.getLeadStatus());
        assertEquals(0, parsed.getOneGuideDataSet()[5]);   // an off lead reads 0
    }

    @Test
    public void aLostPacketIsAskedForEvery200msUntilItArrives() throws Exception {
        ByteArrayOutputStream toDevice = new ByteArrayOutputStream();
        device.mBTOutputStream = toDevice;
        // Sequence byte 0xC8 is 200 unsigned; as a signed byte it is -56, the form later found in
        // mSdkBody.
        device.notifyLostPackageStatusToDevice((byte) 0xC8, false);
        device.notifyLostPackageStatusToDevice((byte) 0xC8, false);   // reported twice, listed once
        assertEquals(1, device.mLostPackageArrays.size());

        LostPackageResendTask task = new LostPackageResendTask(device);
        task.run();
        // One request is six bytes: 0xAA 0x58, the lost sequence 0xC8, 0x01, 0xC9 and 0xCB. Each
        // resend therefore adds 6 to the size.
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x58, (byte) 0xC8, 0x01, (byte) 0xC9, (byte) 0xCB}, toDevice.toByteArray());
        task.run();                                                    // not again within 200 ms
        assertEquals(6, toDevice.size());
        // Waiting 210 ms passes the 200 ms gap, so a second six-byte request goes out, for 12
        // bytes in total.
        Thread.sleep(210);
        task.run();
        assertEquals(12, toDevice.size());

        device.notifyLostPackageStatusToDevice((byte) 0xC8, true);    // it came
        // Once the packet is marked as arrived, the next run drops the entry and sends nothing
        // more.
        task.run();
        assertEquals(0, device.mLostPackageArrays.size());
        assertEquals(12, toDevice.size());
        assertTrue(AppBluetoothMsg.mSdkBody.contains("-56"));        // kept for the lost-packet report
    }

    @Test
    public void aLongNameIsCutToTheHolterCommandsNameField() throws Exception {
        ByteArrayOutputStream toDevice = new ByteArrayOutputStream();
        device.mBTOutputStream = toDevice;
        PersonInfoFor24Hours info = new PersonInfoFor24Hours();
        info.setName("Alexandra Montgomery-Whitfield");   // 30 bytes: more than the 26 after the header
        info.setBirthYear((byte) 90);
        info.setBirthMonth((byte) 5);
        info.setBirthDay((byte) 17);
        info.setSex((byte) 1);

        device.send24HourCmdToDevice(info);

        byte[] cmd = toDevice.toByteArray();
        // Of the 31 bytes, 5 come before the name. The name keeps only its first 10 GBK bytes, at
        // 5 to 14, and the birth year, month, day and sex follow at 15 to 18.
        assertEquals(31, cmd.length);
        // Plain ASCII letters and the space are one byte each in GBK, so "Alexandra " is exactly
        // 10 bytes.
        assertArrayEquals("Alexandra ".getBytes("GBK"), Arrays.copyOfRange(cmd, 5, 15));
        assertArrayEquals(new byte[]{90, 5, 17, 1}, Arrays.copyOfRange(cmd, 15, 19));
    }

    @Test
    public void aVersionReplyThatIsADataFrameClosesTheLinkAndTellsTheScreen() throws Exception {
        device.mBTOutputStream = new ByteArrayOutputStream();
        // the recorder is still streaming: a data frame comes back instead of the version
        device.mBTInputStream = new ByteArrayInputStream(Recorder.packet(75, 1, 0)) {
            @Override
            public synchronized int available() {
                // pos and count are ByteArrayInputStream's protected fields, so pos == count means
                // every byte of the packet has been read.
                if (pos == count) {
                    throw new IllegalStateException("link closed");   // ends the read thread
                }
                return super.available();
            }
        };

        // The version check reads on another thread, so the test polls posted for up to 200 × 10
        // ms = 2 s.
        device.judgeRemoteDeviceVersionUpgradeOrNot();
        for (int i = 0; i < 200 && posted.isEmpty(); i++) {
            Thread.sleep(10);
        }

        assertEquals(1, posted.size());
        assertEquals(580, posted.get(0).what);
        // The output stream is set to null as the link closes.
        assertNull(device.mBTOutputStream);
    }

    @Test
    public void aDownloadedFirmwareThatCannotBeReadEndsInTheUpgradeErrorDialog() {
        // Both dialogs below are built on g_reviewActivity, so a set-up activity is put there
        // first.
        AppBluetoothMsg.g_reviewActivity = Robolectric.setupActivity(Activity.class);
        device.mDeviceVersionFlag = ReceiveDataFromDevice.REMOTE_DEVICE_VERSION_2;
        // This relative path names no existing file, so reading the downloaded firmware fails.
        device.mBinFileAbsolutePath = "missing_launch.bin";
        device.mDownLoadFile = new CustomDownLoadDialog(AppBluetoothMsg.g_reviewActivity, false, false);
        device.mWriteBinFileToDeviceDialog = new CustomDownLoadDialog(AppBluetoothMsg.g_reviewActivity, false, true);

        // The runnable is called directly on the test thread rather than posted, so the dialog
        // states can be checked right after it returns.
        new DownloadFinishRunnable(new BinFileDownloadThread(device, "")).run();

        assertFalse(device.mWriteBinFileToDeviceDialog.isShowing());
        assertTrue(device.mUpgradeExceptionDialog.isShowing());
    }
}
