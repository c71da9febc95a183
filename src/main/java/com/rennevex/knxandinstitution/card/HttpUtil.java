package com.rennevex.knxandinstitution.card;

import com.symetia.ecg.axd.lib.settings.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The ID-card scan service: the request XML, and the post of the XML and the picture, whose
 * reply is the service's result XML (see itemInfoBean).
 */
public class HttpUtil {
    /** The scan service's address. */
    public static final String SCAN_URL = "https://ocr.service.example/cxfServerX/doAllCardRecon";

    private HttpUtil() {
    }

    /** All bytes of the stream, or an empty array when it cannot be read. */
    public static byte[] Inputstream2byte(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /** The request XML for an action (e.g. "idcard.scan") and the picture's file extension. */
    public static String getSendXML(String action, String extension) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<action>" + action + "</action>"
                + "<client>android</client>"
                + "<system>android</system>"
                + "<file>" + extension + "</file>"
                + "<ext>" + extension + "</ext>"
                + "<header>1</header>";
    }

    /** Posts the XML and the picture; the reply text, or null on failure. */
    public static String send(String xml, byte[] file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerSetting.url(SCAN_URL)).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            String boundary = "----scan" + System.currentTimeMillis();
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"xml\"\r\n\r\n" + xml + "\r\n").getBytes("UTF-8"));
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"card\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                out.write(file == null ? new byte[0] : file);
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
            return new String(Inputstream2byte(connection.getInputStream()), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
