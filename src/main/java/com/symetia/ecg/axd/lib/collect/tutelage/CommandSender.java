/*
 * Builds binary frames and writes them to a SocketClient held by a lazily created singleton. Every
 * frame begins with 0xAA and a second header byte, ends with 0xCB, and carries an XOR checksum
 * just before the end byte. sendFrame, sendByteCommand and sendWordCommand share a 16-bit sequence
 * counter, written big-endian into bytes 2 and 3. The send methods need the socket that connect
 * creates. disconnect closes that socket and resets the counter to 0. sendData, sendStatus,
 * sendAlarm and updateHeartRate only choose which of these frame builders to use.
 */
package com.symetia.ecg.axd.lib.collect.tutelage;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.serverplayback.socket.SocketClient;
import com.symetia.ecg.axd.lib.utils.AndroidUtils;

public class CommandSender
{
        private static CommandSender  instance;

        private SocketClient socket;
        /**
         * Counter for outgoing data and command frames; it runs 0 to 65535 and then wraps to 0.
         */
        private int sequenceNumber = 0;

    private CommandSender() {
    }
    public static CommandSender getInstance(){
        //双重校验锁单例
        if (instance == null){
            synchronized (CommandSender.class){
                if(instance == null){
                    instance = new CommandSender();
                }
            }
        }
        return instance;
    }

        public final void connect()
        {
            // Any earlier socket is closed first, so at most one SocketClient is held; the
            // sequence counter is not reset here.
            if (socket != null)
                socket.close();
            socket = new SocketClient(new SocketEventListener(this));
        }

        public static void pause()
        {
           // Blocks the calling thread for 100 ms without reacting to interrupts.
           SystemClock.sleep(100);
        }

    public final boolean isConnected()
    {
        // Reports only whether a SocketClient object is held, from connect until disconnect, not
        // the state of the link itself.
        return socket != null;
    }

        public final void sendMacAddress(String macaddr)
        {
            if (!TextUtils.isEmpty(macaddr)){

                // The colons are removed, "000" is appended, and the first digit is swapped for
                // '0', so 12 hex digits become a 15-digit string.
                macaddr = macaddr.replace(":","");

                macaddr = macaddr + "000";
                macaddr = macaddr.substring(1);
                macaddr = "0" + macaddr;
                Log.e("TAG" , "Mac:" + macaddr);
                byte frame[] = new byte[30];
                byte[] macByte = AndroidUtils.str2HexByte(macaddr);

                frame[0] = (byte) 0xAA;
                frame[1] = 0x55;
                frame[2] = 0x01;
                frame[3] = 0x18;
                frame[4] = 0x01;  //Command Config
                for (int i = 0 ; i < macByte.length ; i++){
                    // The converted MAC bytes are copied in starting at index 5.
                    frame[5+i] = macByte[i];
                }
                frame[20] = 0x02;
                frame[21] = 0x00;
                frame[22] = 0x00;
                frame[23] = 0x01;
                frame[24] = 0x00;
                frame[25] = 0x00;
                frame[26] = 0x00;
                frame[27] = 0x00;
                frame[28] = frame[2];//Checksum
                for (int i = 3 ; i < 28 ; i++) {
                    // The checksum starts from byte 2 and XORs bytes 3 to 27, so it covers
                    // everything between the 0xAA 0x55 header and itself.
                    frame[28] ^= frame[i];
                }
                frame[29] = (byte) 0xcb;
                String frameText = "";
                for(int i = 0 ; i < frame.length ; i++){
                    frameText+=frame[i] + ",";
                }
                Log.e("TAG" , "第一步：" + frameText);
                socket.send(frame);



                byte frame1[] = new byte[11];
                frame1[0] = (byte) 0xAA;
                frame1[1] = 0x55;
                frame1[2] = 0x02;
                frame1[3] = 0x05;
                frame1[4] = 0x01;  //Command Config
                frame1[5] = 0x03;
                frame1[6] = 0x01;
                frame1[7] = 0x01;
                frame1[8] = 0x01;
                frame1[9] = frame1[2];//Checksum
                // Worked example: 0x02 ^ 0x05 ^ 0x01 ^ 0x03 ^ 0x01 ^ 0x01 ^ 0x01 gives 0x04 in
                // frame1[9].
                for (int i = 3 ; i < 9 ; i++) {
                    frame1[9] ^= frame1[i];
                }
                frame1[10] = (byte) 0xcb;
                String frame1Text = "";
                for(int i = 0 ; i < frame1.length ; i++){
                    frame1Text+=frame1[i] + ",";
                }
                Log.e("TAG" , "第二步：" + frame1Text);
                CompletePackageData.bytesToHexString(frame1);
                socket.send(frame1);
           }

        }

        public final void sendFrame(byte[] data)
        {
            Log.i("TAG12",data.length+"-------");
            // The frame has 9 bytes of overhead: 2 header, 2 sequence, 1 type, 2 length, 1
            // checksum and 1 end byte.
            byte[] frame = new byte[data.length+9];
            frame[0] = (byte) 0xAA;
            frame[1] = 0x58;
            if(sequenceNumber>255){
                // High byte then low byte; for example, sequence 300 gives frame[2]=1 and
                // frame[3]=44. At 255 or below, the else branch gives the same split with a high
                // byte of 0.
                frame[2] = (byte) (sequenceNumber/256);
                frame[3] = (byte) (sequenceNumber%256);
            }else{
                frame[2] = 0;
                frame[3] = (byte) sequenceNumber;
            }
            sequenceNumber++;
            if(sequenceNumber == 65536)
                sequenceNumber=0;

            frame[4] = 0x01;

            if(data.length>255){
                // The payload length is big-endian as well; for example, 600 bytes gives
                // frame[5]=2 and frame[6]=88.
                frame[5] = (byte) (data.length / 256);
                frame[6] = (byte) (data.length % 256);
            }else {
                frame[5] = 0;
                frame[6] = (byte) (data.length);
            }
            for (int i = 0; i < data.length; i++) {
                frame[7 + i] = data[i];
            }
            // The checksum seeds from byte 2 and XORs through the last payload byte, covering the
            // sequence, type, length and data.
            frame[data.length + 7] = frame[2];//Checksum
            for (int i = 3; i < (data.length + 7); i++) {
                frame[data.length + 7] ^= frame[i];
            }
            frame[data.length + 8] = (byte) 0xcb;

            String frameText = "";
            for(int i = 0 ; i < frame.length ; i++){
                frameText+=frame[i] + ",";
            }
            CompletePackageData.bytesToHexString(frame);
            socket.send(frame);

            Log.e("TAG" , "Frame_Sequence_Number:" + sequenceNumber);

        }

    public final void sendByteCommand(int sendcommand)
    {
        byte frame[] = new byte[11];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x58;
        if(sequenceNumber>255){
            frame[2] = (byte) (sequenceNumber/256);
            frame[3] = (byte) (sequenceNumber%256);
        }else{
            frame[2] = 0;
            frame[3] = (byte) sequenceNumber;
        }
        sequenceNumber++;
        if(sequenceNumber == 65536)
           sequenceNumber = 0;

        // Type 0 marks a byte command; the length is fixed at 2, with a zero byte followed by the
        // command value.
        frame[4] = 0;  //Command Config
        frame[5] = 0;
        frame[6] = 2;
        frame[7] = 0;
        frame[8] = (byte) sendcommand; //Data
        frame[9] = frame[2];//Checksum
        for (int i = 3 ; i < 9 ; i++){
            frame[9] ^= frame[i];
        }
        frame[10] = (byte) 0xcb;
        // The sequence number has already advanced even when there is no socket and nothing is
        // sent.
        if (socket != null)
           socket.send(frame);

        Log.e("TAG" , "Frame_Sequence_Number:" + sequenceNumber);
    }

    public final void sendWordCommand(int sendcommand)
    {
        byte frame[] = new byte[11];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x58;
        if(sequenceNumber>255){
            frame[2] = (byte) (sequenceNumber/256);
            frame[3] = (byte) (sequenceNumber%256);
        }else{
            frame[2] = 0;
            frame[3] = (byte) sequenceNumber;
        }
        sequenceNumber++;
        if(sequenceNumber == 65536)
            sequenceNumber = 0;

        // Type 0x05 marks a word command; the value fills bytes 7 and 8 big-endian, so a heart
        // rate of 72 gives 0 and 72.
        frame[4] = 0x05;  //Command Config
        frame[5] = 0;
        frame[6] = 2;
        if (sendcommand>255){
            frame[7] = (byte) (sendcommand / 256);
            frame[8] = (byte) (sendcommand % 256); //Data
        }else {
            frame[7] = 0;
            frame[8] = (byte) (sendcommand); //Data
        }
        frame[9] = frame[2];//Checksum
        for (int i = 3 ; i < 9 ; i++){
            frame[9] ^= frame[i];
        }
        frame[10] = (byte) 0xcb;
        if (socket != null) {
            CompletePackageData.bytesToHexString(frame);
            socket.send(frame);
            Log.e("TAG" , "Frame_Sequence_Number1:" + sequenceNumber);
        }
    }


    /** Streams one packet's lead data (a data frame). */
    public final void sendData(byte[] data)
    {
        // With no socket, no frame is built and the sequence counter is left unchanged.
        if (socket != null)
            sendFrame(data);
    }

    /** Reports the recorder's state (a byte command). */
    public final void sendStatus(int status)
    {
        sendByteCommand(status);
    }

    /** Raises an alarm (a byte command), e.g. 2 for a heart rate out of range. */
    public final void sendAlarm(int alarm)
    {
        sendByteCommand(alarm);
    }

    /** Sends the current heart rate (a word command). */
    public final void updateHeartRate(int heartRate)
    {
        sendWordCommand(heartRate);
    }

    public final void disconnect()
        {
            if (socket != null)
                socket.close();
            socket = null;
            // Resetting the counter here makes the next session's first frame carry sequence 0.
            sequenceNumber = 0;
        }
}
