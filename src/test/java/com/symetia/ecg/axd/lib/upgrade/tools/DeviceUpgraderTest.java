/*
 * Checks DeviceUpgrader's firmware transfer by swapping its output stream for an in-memory buffer
 * and reading back the bytes it writes. The 300-byte image splits into three 128-byte XModem-CRC
 * blocks, the last one padded. After the last block, only the end-of-transmission byte follows,
 * sent through the upgrader's handler. The protocol-2 start frame is compared against a CRC and
 * check byte computed in the test.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The firmware transfer's frames: XModem-CRC blocks of 128 bytes and the protocol-2 start frame. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUpgraderTest {
    private DeviceUpgrader upgrader;
    private ByteArrayOutputStream sent;
    /**
     * 300 bytes fill two whole blocks and 44 bytes of a third, so both a full block and a padded
     * block are exercised.
     */
    private final byte[] firmware = new byte[300];

    @Before
    public void setUp() {
        for (int i = 0; i < firmware.length; i++) {
            // A varying byte pattern makes any shifted or misplaced copy show up in the array
            // comparisons.
            firmware[i] = (byte) (i * 7 + 3);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        upgrader = new DeviceUpgrader(activity);
        // The fields are set directly after construction, so the upgrader writes into sent and
        // sends this test's image.
        upgrader.activity = activity;
        sent = new ByteArrayOutputStream();
        upgrader.outputStream = sent;
        upgrader.firmwareData = firmware;
    }

    /** CRC-16/XMODEM, bit by bit: polynomial 0x1021, start 0. */
    private static int xmodemCrc(byte[] data, int from, int length) {
        int crc = 0;
        for (int i = from; i < from + length; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xffff;
    }

    @Test
    public void blocksAreXmodemCrcFramesAndTheLastIsPaddedThenTheEndFollows() {
        upgrader.sendFirmwarePacket(0);
        byte[] first = sent.toByteArray();
        // The 133 bytes are the 0x01 header, the block number, its complement, 128 data bytes and
        // two CRC bytes.
        assertEquals(133, first.length);
        // Packet index 0 goes out as block number 1, and 0xFE is 0xFF minus 1.
        assertArrayEquals(new byte[]{0x01, 0x01, (byte) 0xFE}, Arrays.copyOfRange(first, 0, 3));
        assertArrayEquals(Arrays.copyOfRange(firmware, 0, 128), Arrays.copyOfRange(first, 3, 131));
        int crc = xmodemCrc(first, 3, 128);
        // The CRC covers only the 128 data bytes and is sent high byte first.
        assertEquals((byte) (crc >> 8), first[131]);
        assertEquals((byte) crc, first[132]);

        sent.reset();
        upgrader.sendFirmwarePacket(2);
        byte[] last = sent.toByteArray();
        // Packet index 2 is block 3, with complement 0xFF - 3 = 0xFC; its data is image bytes 256
        // to 299, placed at offsets 3 to 46.
        assertEquals(0x03, last[1]);
        assertEquals((byte) 0xFC, last[2]);
        assertArrayEquals(Arrays.copyOfRange(firmware, 256, 300), Arrays.copyOfRange(last, 3, 47));
        // The remaining 84 bytes, up to offset 130, are filled with 0x1A, and the CRC is taken
        // over the padded block.
        for (int i = 47; i < 131; i++) {
            assertEquals(0x1A, last[i]);
        }
        assertEquals((byte) (xmodemCrc(last, 3, 128) >> 8), last[131]);

        // Past the data no block goes out; the end of transmission (0x04) follows.
        sent.reset();
        upgrader.sendFirmwarePacket(3);
        assertEquals(0, sent.size());
        // The end byte is sent through the upgrader's handler, so its looper is advanced 100 ms
        // before the byte appears.
        shadowOf(upgrader.handler.getLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertArrayEquals(new byte[]{0x04}, sent.toByteArray());
    }

    @Test
    public void theStartFrameCarriesTheWholeImagesCrcAndLength() throws Exception {
        // prepareUpgrade reads the image named by binFileName from the doctor folder on external
        // storage, so the bytes are written there first.
        File folder = new File(Environment.getExternalStorageDirectory() + "/doctor/");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "test_launch.bin"))) {
            out.write(firmware);
        }
        upgrader.binFileName = "test_launch.bin";
        upgrader.deviceProtocol = 2;
        upgrader.prepareUpgrade();
        upgrader.running = false;

        byte[] frame = sent.toByteArray();
        int crc = xmodemCrc(firmware, 0, firmware.length);
        // Bytes 5 and 6 hold the whole image's CRC, high byte first; bytes 7 to 10 hold its
        // length, 300, as 0x0000012C big-endian; byte 13 is a check byte and byte 14 is 0xCB.
        byte[] expected = {(byte) 0xAA, 0x55, 0x0B, 0x08, 0x03, (byte) (crc >> 8), (byte) crc,
                0x00, 0x00, 0x01, 0x2C, 0x02, 0x0C, 0, (byte) 0xCB};
        // The check byte is the XOR of bytes 5 to 12: it starts from byte 5 and folds in bytes 6
        // through 12.
        expected[13] = expected[5];
        for (int i = 6; i < 13; i++) {
            expected[13] ^= expected[i];
        }
        assertArrayEquals(expected, frame);
    }
}
