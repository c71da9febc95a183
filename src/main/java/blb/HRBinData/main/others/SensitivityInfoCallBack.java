/*
 * Callback interface whose implementer receives a sensitivity value as an int.
 */
package blb.HRBinData.main.others;

public interface SensitivityInfoCallBack {
    void sensitivityInfoReady(int sensitivity);
}
