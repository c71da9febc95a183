package com.symetia.ecg.axd.lib.collect.btTools;

import static org.junit.Assert.assertEquals;

import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.recorder.Recorder;

/** The .bin writing: 8 measured leads become 12, interleaved by sample, little-endian. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothToolsTest {

    @Test
    public void theBinHoldsTwelveLeadsPerSampleWithTheDerivedLimbLeads() throws Exception {
        List<CompletePackageData2> packets = new ArrayList<>();
        packets.add(new CompletePackageData2(Recorder.packet(70, 0, 0)));
        packets.add(null);                                   // a packet never recovered is left out
        packets.add(new CompletePackageData2(Recorder.packet(70, 2, 96)));
        short[][] first = packets.get(0).getDataFromPackage();

        String path = BluetoothTools.getBluetoothToolsInstance().saveCompletePackageData2(packets, "bin-test");

        byte[] bin = Files.readAllBytes(new File(path).toPath());
        // Two packets survive, with 16 samples each, 12 leads per sample and 2 bytes per value:
        // 2*16*12*2 = 768 bytes.
        assertEquals(2 * 16 * 12 * 2, bin.length);
        assertEquals(0, packets.size());                     // the list is handed over and emptied
        ByteBuffer buffer = ByteBuffer.wrap(bin).order(ByteOrder.LITTLE_ENDIAN);
        for (int s = 0; s < 16; s++) {
            short i = first[0][s];
            short ii = first[1][s];
            // Lead k of sample s sits at short index s*12+k, at byte offset (s*12+k)*2; for s = 1
            // and aVR (k = 3), that is 15*2 = 30.
            assertEquals(i, buffer.getShort((s * 12) * 2));
            assertEquals(ii, buffer.getShort((s * 12 + 1) * 2));
            assertEquals((short) (ii - i), buffer.getShort((s * 12 + 2) * 2));           // III
            // The expected values are computed in double and narrowed by the cast, which truncates
            // toward zero; for I = 2 and II = 3, -0.5*(3+2) = -2.5 becomes -2.
            assertEquals((short) (-0.5 * (ii + i)), buffer.getShort((s * 12 + 3) * 2));  // aVR
            assertEquals((short) (i - 0.5 * ii), buffer.getShort((s * 12 + 4) * 2));     // aVL
            assertEquals((short) (ii - 0.5 * i), buffer.getShort((s * 12 + 5) * 2));     // aVF
            assertEquals(first[2][s], buffer.getShort((s * 12 + 6) * 2));                // V1
            assertEquals(first[7][s], buffer.getShort((s * 12 + 11) * 2));               // V6
        }
    }
}
