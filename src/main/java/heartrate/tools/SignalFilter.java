package heartrate.tools;

import blb.HRBinData.main.algorithm.ECGFilter;

/**
 * Playback filters over interleaved leads (sample i of lead c at data[i * leads + c], 500 Hz),
 * done by blb's ECGFilter: smooth is its baseline filter, lowPassFilter its 35 Hz muscle filter,
 * filter50Hz/filter60Hz its adaptive mains canceller tuned to 50 or 60 Hz. The enable/disable
 * calls keep the settings; the loader decides which filter runs.
 */
public class SignalFilter extends ECGFilter {
    private boolean smoothingEnabled;
    private boolean lowPassEnabled;
    /** 0 no mains filter, 50 or 60 the mains frequency. */
    private int mainsFrequency;

    public void init() {
        Init();
        smoothingEnabled = false;
        lowPassEnabled = false;
        mainsFrequency = 0;
    }

    public void smooth(short[] data, int lens, int leads) {
        FilterBase(data, lens, leads);
    }

    public void lowPassFilter(short[] data, int lens, int leads) {
        Filter35Hz(data, lens, leads);
    }

    public static void filter50Hz(short[] data, int lens, int leads) {
        mainsFilter(50, data, lens, leads);
    }

    public static void filter60Hz(short[] data, int lens, int leads) {
        mainsFilter(60, data, lens, leads);
    }

    private static void mainsFilter(int frequency, short[] data, int lens, int leads) {
        SignalFilter filter = new SignalFilter();
        filter.FLT50_SCL = Math.cos(2 * Math.PI * frequency / 500) * 65536;
        filter.Filter50Hz(data, lens, leads);
    }

    public void enableSmoothing() {
        smoothingEnabled = true;
    }

    public void disableSmoothing() {
        smoothingEnabled = false;
    }

    public void enableLowPassFilter() {
        lowPassEnabled = true;
    }

    public void disableLowPassFilter() {
        lowPassEnabled = false;
    }

    public void enableFilter50Hz() {
        mainsFrequency = 50;
    }

    public void enableFilter60Hz() {
        mainsFrequency = 60;
    }

    public void disableMainsFilter() {
        mainsFrequency = 0;
    }
}
