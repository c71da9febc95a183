package blb.HRBinData.main.others;

import android.util.Log;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.File;

/**
 * Packs and unpacks the .kcf ECG archives (a zip, encrypted when a password is given) with zip4j.
 */
public class CompressUtils {

    /**
     * Unpacks zipFile into destDir, with password when the archive is encrypted.
     */
    public static void unZip(File zipFile, String destDir, String password) throws ZipException {
        ZipFile zip = new ZipFile(zipFile);
        if (!zip.isValidZipFile()) {
            throw new ZipException("not a valid archive: " + zipFile.getAbsolutePath());
        }
        if (zip.isEncrypted()) {
            zip.setPassword(password);
        }
        zip.extractAll(destDir);
    }

    /**
     * Packs the files of srcDir (without the folder itself) into a new archive at dest, encrypted
     * with password unless it is empty. An archive already at dest is replaced. Returns dest, or
     * null when packing failed.
     */
    public static String zip(String srcDir, String dest, String password) {
        File source = new File(srcDir);
        File target = new File(dest);
        if (target.exists()) {
            target.delete();
        }
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        if (password != null && password.length() > 0) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            parameters.setPassword(password);
        }
        try {
            ZipFile zip = new ZipFile(target);
            if (source.isDirectory()) {
                parameters.setIncludeRootFolder(false);
                zip.addFolder(source, parameters);
            } else {
                zip.addFile(source, parameters);
            }
            return target.getAbsolutePath();
        } catch (ZipException e) {
            Log.e("CompressUtils", "zip failed: " + e.getMessage());
            return null;
        }
    }
}
