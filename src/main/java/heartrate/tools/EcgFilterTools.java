/*
 * Each method passes its arguments unchanged to the ECGFilter method of the same name with a
 * capital first letter. The class adds no state or checks of its own.
 */
package heartrate.tools;

import blb.HRBinData.main.algorithm.ECGFilter;

/**
 * The SDK's name for blb's ECGFilter, whose methods its callers call in camel case.
 */
public class EcgFilterTools extends ECGFilter {

    public void initFilter() {
        Init();
    }

    public void setFilterBaseOn() {
        SetFilterBaseOn();
    }

    public void setFilterBaseOff() {
        SetFilterBaseOff();
    }

    public void setFilter25HzOn() {
        SetFilter25HzOn();
    }

    public void setFilter35HzOn() {
        SetFilter35HzOn();
    }

    /**
     * Only the muscle filter has an off method here. The 25 Hz and 35 Hz filters have only on
     * methods.
     */
    public void setFilterMuscleOff() {
        SetFilterMuscleOff();
    }

    public void setFilter50HzOn() {
        SetFilter50HzOn();
    }

    public void setFilter50HzOff() {
        SetFilter50HzOff();
    }

    /**
     * The arguments are in the same order as in SignalFilter's calls, where the third is the
     * number of interleaved leads.
     */
    public void filterRealTime(short[] data, int lens, int ech_loop) {
        FilterRealTime(data, lens, ech_loop);
    }

    /**
     * The same three arguments go to each single filter below.
     */
    public void filterBase(short[] data, int lens, int ech_loop) {
        FilterBase(data, lens, ech_loop);
    }

    public void filter25Hz(short[] data, int lens, int ech_loop) {
        Filter25Hz(data, lens, ech_loop);
    }

    public void filter35Hz(short[] data, int lens, int ech_loop) {
        Filter35Hz(data, lens, ech_loop);
    }

    public void filter50Hz(short[] data, int lens, int ech_loop) {
        Filter50Hz(data, lens, ech_loop);
    }
}
