/*
 * Writes .kcf archives through the app's own recording save path. It then opens them with
 * NotifyChange.getAbsolutePathFromDownloadFile and checks the returned HeartRateBin_DigestInfo.
 * The .bin contents, and so the digest, depend only on the bpm passed to SyntheticEcg. An intact
 * archive must pass the check. An altered .bin must fail the check and withhold its path. A wrong
 * password gives null, and a bare .bin comes back with no digest.
 */
package blb.HRBinData.main.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;
import android.os.Looper;

import com.rennevex.knxandinstitution.ecg.electrocardio.BluetoothTools;
import com.rennevex.knxandinstitution.ecg.electrocardio.EffectivePackageData;
import com.rennevex.knxandinstitution.ecg.electrocardio.UserDigestInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import blb.HRBinData.main.bean.HeartRateBin_DigestInfo;
import blb.HRBinData.main.exception.BinFileNotCorrectException;
import blb.HRBinData.main.others.CompressUtils;
import testsupport.SyntheticEcg;

/** Opening a .kcf archive (a recording with its XML digest, zipped with a password) and checking the .bin against the digest. */
@RunWith(RobolectricTestRunner.class)
public class NotifyChangeTest {
    /**
     * The same password zips every archive and opens it again, except in the wrong-password test.
     */
    private static final String PASSWORD = "kcf-test";

    /** The archive as the in-app recording writes it: doctor/name.kcf from doctor/name/{name.bin,name.xml}. */
    private static File writeArchive(String name) {
        return writeArchive(name, 72);
    }

    /**
     * Wraps each synthetic packet in EffectivePackageData and saves them with a default
     * UserDigestInfo and the heart-rate list 72, 72, 73. The returned File is built from the
     * expected doctor/name.kcf location, not taken from the saver.
     */
    private static File writeArchive(String name, int bpm) {
        List<EffectivePackageData> packages = new ArrayList<>();
        for (byte[] packet : SyntheticEcg.recorderPackets(3, bpm, 16)) {
            packages.add(new EffectivePackageData(packet));
        }
        BluetoothTools.getBluetoothToolsInstance().saveToFile12LeadsCustomHeaderSimulation(name, packages,
                RuntimeEnvironment.getApplication(), new UserDigestInfo(), Arrays.asList(72, 72, 73), PASSWORD);
        return new File(Environment.getExternalStorageDirectory(), "doctor/" + name + ".kcf");
    }

    @Test
    public void anArchiveWhoseBinMatchesItsDigestOpens() throws Exception {
        File archive = writeArchive("intact");
        HeartRateBin_DigestInfo info = new NotifyChange(Looper.getMainLooper()).getAbsolutePathFromDownloadFile(archive, PASSWORD);
        assertTrue(info.getHasXmlHeader());
        assertTrue(info.getCheckResult());
        assertEquals("intact.bin", info.getUserDigestInfo().getFileInfo_HeartFileName());
        // Integer division drops the partial group: 3 * 500 = 1500, 1500 / 16 = 93, 93 * 16 =
        // 1488, and 1488 * 24 = 35712 bytes expected in the unpacked .bin.
        assertEquals((3 * 500 / 16) * 16 * 24, new File(info.getHeartRateBinFileAbsPath()).length());
    }

    @Test
    public void aDigestBeginningWithAZeroDigitKeepsAll32DigitsAndOpens() throws Exception {
        // At 70 bpm the .bin's MD5 begins with a zero nibble.
        File archive = writeArchive("leadingzero", 70);
        HeartRateBin_DigestInfo info = new NotifyChange(Looper.getMainLooper()).getAbsolutePathFromDownloadFile(archive, PASSWORD);
        // The MD5 is compared as text, so a form with the leading zero dropped would not equal
        // this 32-character string.
        assertEquals("0bf3c333eb30f6860dac266372c69236", info.getUserDigestInfo().getFileInfo_BinFileMD5());
        assertTrue(info.getCheckResult());
    }

    @Test
    public void anArchiveWhoseBinWasChangedIsRefused() throws Exception {
        File archive = writeArchive("changed");
        File folder = new File(Environment.getExternalStorageDirectory(), "doctor/changed");
        // Overwrites the byte at offset 100 of the unpacked .bin and leaves the XML digest
        // untouched. Re-zipping the folder over the archive with the same password then makes the
        // .bin content the only thing that disagrees with its recorded MD5.
        try (RandomAccessFile bin = new RandomAccessFile(new File(folder, "changed.bin"), "rw")) {
            bin.seek(100);
            bin.write(0x7f);
        }
        CompressUtils.zip(folder.getAbsolutePath() + "/", archive.getAbsolutePath(), PASSWORD);
        File unpacked = new File(Environment.getExternalStorageDirectory(), "doctor/changed");
        HeartRateBin_DigestInfo info = new NotifyChange(Looper.getMainLooper()).getAbsolutePathFromDownloadFile(archive, PASSWORD);
        assertTrue(unpacked.isDirectory());
        assertFalse(info.getCheckResult());
        try {
            // A failed check blocks access to the .bin: the getter throws
            // BinFileNotCorrectException instead of returning the path.
            info.getHeartRateBinFileAbsPath();
            fail("a changed recording was accepted");
        } catch (BinFileNotCorrectException expected) {
        }
    }

    @Test
    public void anArchiveOpenedWithAWrongPasswordGivesNull() throws Exception {
        File archive = writeArchive("locked");
        // Any other password gives null rather than an exception.
        assertNull(new NotifyChange(Looper.getMainLooper()).getAbsolutePathFromDownloadFile(archive, "not-" + PASSWORD));
    }

    @Test
    public void aPlainBinComesBackUnchecked() throws Exception {
        // A bare .bin in the cache dir, opened with a null password, reads no XML header and comes
        // back under its own absolute path.
        File bin = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plain.bin");
        java.nio.file.Files.write(bin.toPath(), SyntheticEcg.binBytes(1, 60));
        HeartRateBin_DigestInfo info = new NotifyChange(Looper.getMainLooper()).getAbsolutePathFromDownloadFile(bin, null);
        assertFalse(info.getHasXmlHeader());
        assertEquals(bin.getAbsolutePath(), info.getHeartRateBinFileAbsPath());
    }
}
