/*
 * Supplies one fixed note text through a static method and holds nothing else.
 */
package blb.HRBinData.main.others;

public class UpdateInfo {
    public static String infoAboutVersion0_5() {
        return "add band pass filter param when playback electrocardiogram";
    }
}
