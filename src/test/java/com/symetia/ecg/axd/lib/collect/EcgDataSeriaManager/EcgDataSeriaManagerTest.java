/*
 * Keeps one EcgNoOfEcgDataBean through the singleton manager under the key 1700000000001, in the
 * shared work directory from AppBluetoothMsg. The record lands there as ecgNo/<key>.txt. The test
 * checks that the file path, the MAC and the latitude survive the round trip, and that an unknown
 * key reads as null. It then shows that delete on the work directory removes the record while the
 * bin file it points to stays.
 */
package com.symetia.ecg.axd.lib.collect.EcgDataSeriaManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.EcgNoOfEcgDataBean;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Recordings kept on the phone for a later upload: written under a key, read back, cleared. */
@RunWith(RobolectricTestRunner.class)
public class EcgDataSeriaManagerTest {

    @Test
    public void aKeptRecordingIsReadBackByItsKeyAndClearedWithoutTheBinFiles() throws Exception {
        EcgDataSeriaManager manager = EcgDataSeriaManager.getInstance();
        ECGData data = new ECGData("1700000000000.bin", AppBluetoothMsg.mEcgWorkDirectory + "1700000000000.bin",
                1700000000000L, "00:15:83:16:12:01", "2.16", "brand", "model", "1.5.4", "pkg", "Android 15", "", "", "1", "0");
        Location location = new Location("gps");
        location.setLongitude(116.4);
        location.setLatitude(39.9);
        EcgNoOfEcgDataBean bean = new EcgNoOfEcgDataBean();
        bean.setEcgData(data);
        bean.setLocation(location);
        File bin = new File(data.getEcgDataFile());
        bin.getParentFile().mkdirs();
        // createNewFile returns false when the file is left from an earlier run, which exists
        // covers. The bin must exist so the test can show that delete keeps it.
        assertTrue(bin.createNewFile() || bin.exists());

        manager.SeriaEcgdata(bean, "1700000000001");
        EcgNoOfEcgDataBean read = manager.getEcgSerilizeDataFromEcgNo("1700000000001");

        assertEquals(data.getEcgDataFile(), read.getEcgData().getEcgDataFile());
        assertEquals("00:15:83:16:12:01", read.getEcgData().getDeviceMac());
        assertEquals(39.9, read.getLocation().getLatitude(), 1e-9);
        // An unknown key gives null rather than throwing.
        assertNull(manager.getEcgSerilizeDataFromEcgNo("missing"));

        manager.delete(new File(AppBluetoothMsg.mEcgWorkDirectory));
        assertNull(manager.getEcgSerilizeDataFromEcgNo("1700000000001"));
        assertTrue(bin.exists());
        // The record's file is named after its key with .txt, inside ecgNo under the work
        // directory.
        assertFalse(new File(AppBluetoothMsg.mEcgWorkDirectory + "ecgNo/1700000000001.txt").exists());
    }
}
