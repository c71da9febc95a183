package testsupport;

/**
 * A generated 12-lead resting ECG at 500 samples per second with a fixed heart rate: per beat a
 * small P wave, a sharp QRS (R about 1 mV = 200 units) and a T wave, each lead with its own gain.
 * Lead order is the app's: I, II, III, aVR, aVL, aVF, V1..V6.
 */
public final class SyntheticEcg {
    public static final int RATE = 500;
    private static final float[] GAIN = {0.8f, 1.2f, 0.5f, -0.9f, 0.4f, 0.9f, -0.6f, 0.3f, 0.9f, 1.4f, 1.2f, 1.0f};

    private SyntheticEcg() {
    }

    /** Value of lead at sample i for a heart rate of bpm. */
    public static short sample(int lead, int i, int bpm) {
        double period = 60.0 * RATE / bpm;
        double t = (i % period) / RATE;
        double v = 20 * bump(t, 0.10, 0.025)    // P
                - 25 * bump(t, 0.185, 0.006)      // Q
                + 200 * bump(t, 0.20, 0.008)      // R
                - 40 * bump(t, 0.215, 0.006)      // S
                + 45 * bump(t, 0.42, 0.04);       // T
        return (short) Math.round(v * GAIN[lead]);
    }

    /** seconds of 12 interleaved leads: frame f holds leads 0..11 at [f * 12 + lead]. */
    public static short[] interleaved12(int seconds, int bpm) {
        short[] data = new short[seconds * RATE * 12];
        for (int f = 0; f < seconds * RATE; f++) {
            for (int lead = 0; lead < 12; lead++) {
                data[f * 12 + lead] = sample(lead, f, bpm);
            }
        }
        return data;
    }

    /** The same frames as little-endian bytes, the layout of the recorder's .bin files. */
    public static byte[] binBytes(int seconds, int bpm) {
        short[] data = interleaved12(seconds, bpm);
        byte[] bytes = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            bytes[2 * i] = (byte) data[i];
            bytes[2 * i + 1] = (byte) (data[i] >> 8);
        }
        return bytes;
    }

    /**
     * The recorder's 8 channels (I, II, V1..V6) as its data packets carry them: per sample 16
     * bytes, two per channel, high byte first; framesPerPacket samples a packet.
     */
    public static java.util.List<byte[]> recorderPackets(int seconds, int bpm, int framesPerPacket) {
        int[] channels = {0, 1, 6, 7, 8, 9, 10, 11};
        java.util.List<byte[]> packets = new java.util.ArrayList<>();
        for (int start = 0; start + framesPerPacket <= seconds * RATE; start += framesPerPacket) {
            byte[] packet = new byte[framesPerPacket * 16];
            for (int f = 0; f < framesPerPacket; f++) {
                for (int c = 0; c < 8; c++) {
                    short v = sample(channels[c], start + f, bpm);
                    packet[f * 16 + c * 2] = (byte) (v >> 8);
                    packet[f * 16 + c * 2 + 1] = (byte) v;
                }
            }
            packets.add(packet);
        }
        return packets;
    }

    /**
     * A recording made by the app's own writer (BluetoothTools, as the in-app recording saves it)
     * from recorder packets: external storage doctor/name.bin, 12 leads interleaved.
     */
    public static java.io.File writeRecording(String name, int seconds) {
        java.util.List<com.rennevex.knxandinstitution.ecg.electrocardio.EffectivePackageData> packages = new java.util.ArrayList<>();
        for (byte[] packet : recorderPackets(seconds, 72, 16)) {
            packages.add(new com.rennevex.knxandinstitution.ecg.electrocardio.EffectivePackageData(packet));
        }
        com.rennevex.knxandinstitution.ecg.electrocardio.BluetoothTools.saveToFile12LeadsSimulation(name, packages);
        return new java.io.File(android.os.Environment.getExternalStorageDirectory(), "doctor/" + name + ".bin");
    }

    private static double bump(double t, double centre, double width) {
        double d = (t - centre) / width;
        return Math.exp(-0.5 * d * d);
    }
}
