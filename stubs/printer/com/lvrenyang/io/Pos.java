// Stands in for the lvrenyang printer SDK's com.lvrenyang.io.Pos (vendor jar, not served): ESC/POS
// commands sent through the port set with Set(..). The stand-in printer (IO) answers every status
// query with "ready" and confirms each ticket.
package com.lvrenyang.io;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lvrenyang.io.base.IO;

public class Pos {
    private IO io;

    public void Set(IO io) {
        this.io = io;
    }

    public IO GetIO() {
        return io;
    }

    private boolean write(byte... command) {
        return io != null && io.Write(command, 0, command.length) == command.length;
    }

    /** DLE EOT n: real-time status into status[0]. */
    public boolean POS_RTQueryStatus(byte[] status, int type, int timeout, int retry) {
        return write((byte) 0x10, (byte) 0x04, (byte) type) && io.Read(status, 0, 1, timeout) == 1;
    }

    /** GS r 1: printer status into status[0]. */
    public boolean POS_QueryStatus(byte[] status, int timeout, int retry) {
        return write((byte) 0x1D, (byte) 0x72, (byte) 0x01) && io.Read(status, 0, 1, timeout) == 1;
    }

    /** GS ( H: asks the printer to confirm the ticket; 0 when it did. */
    public int POS_TicketSucceed(int dwSendIndex, int timeout) {
        byte[] answer = new byte[1];
        if (!write((byte) 0x1D, (byte) 0x28, (byte) 0x48, (byte) 0x06, (byte) 0x00, (byte) 0x30, (byte) 0x30,
                (byte) dwSendIndex, (byte) (dwSendIndex >> 8), (byte) (dwSendIndex >> 16), (byte) (dwSendIndex >> 24))) {
            return -1;
        }
        return io.Read(answer, 0, 1, timeout) == 1 ? 0 : -2;
    }

    public void POS_FeedLine() {
        write((byte) 0x0A);
    }

    public void POS_CutPaper() {
        write((byte) 0x1D, (byte) 0x56, (byte) 0x42, (byte) 0x00);
    }

    public void POS_Beep(int nCount, int nMillis) {
        write((byte) 0x1B, (byte) 0x42, (byte) nCount, (byte) nMillis);
    }

    public void POS_KickDrawer(int nID, int nMillis) {
        write((byte) 0x1B, (byte) 0x70, (byte) nID, (byte) (nMillis / 2), (byte) (nMillis / 2));
    }

    /** GS v 0: the picture scaled to nWidth dots, as a 1-bit raster (dark pixels print). */
    public void POS_PrintPicture(Bitmap bitmap, int nWidth, int nBinaryAlgorithm, int nCompressMethod) {
        if (bitmap == null || nWidth <= 0) {
            return;
        }
        int width = (nWidth + 7) / 8 * 8;
        int height = Math.max(1, bitmap.getHeight() * width / Math.max(1, bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int bytesPerRow = width / 8;
        byte[] raster = new byte[8 + bytesPerRow * height];
        raster[0] = 0x1D;
        raster[1] = 0x76;
        raster[2] = 0x30;
        raster[3] = 0x00;
        raster[4] = (byte) bytesPerRow;
        raster[5] = (byte) (bytesPerRow >> 8);
        raster[6] = (byte) height;
        raster[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = scaled.getPixel(x, y);
                int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
                if (Color.alpha(pixel) > 127 && gray < 128) {
                    raster[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        write(raster);
    }
}
