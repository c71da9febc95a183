/*
 * Holds a set of color strings as process-wide static state. There is one field each for the grid,
 * background, line and several text roles, and static getters and setters read and write them from
 * anywhere. No instance is needed, and every caller sees the same values. Each field is null until
 * a setter or direct assignment stores a value, and clearSource puts all of them back to null, so
 * code that reads colors must run after they are set.
 */
package blb.HRBinData.main.others;

public class GlobalResource {
    /**
     * The fields are public, so code can assign them directly without the setters, which do
     * nothing beyond that assignment.
     */
    public static String sGridColor;
    public static String gridColor;
    public static String backgroundColor;
    public static String lineColor;
    public static String leadFallColor;
    public static String filterTextBgColor;
    public static String paperSpeedTextColor;
    public static String calibrationTextColor;
    public static String otherTextColor;

    public static String getOtherTextColor() {
        return otherTextColor;
    }

    /**
     * Like every setter here, this stores the string exactly as passed, with no format check, so
     * null or empty text is kept as is.
     */
    public static void setOtherTextColor(String otherTextColor) {
        GlobalResource.otherTextColor = otherTextColor;
    }

    public static void setsGridColor(String sGridColor) {
        GlobalResource.sGridColor = sGridColor;
    }

    public static void setGridColor(String gridColor) {
        GlobalResource.gridColor = gridColor;
    }

    public static void setBackgroundColor(String backgroundColor) {
        GlobalResource.backgroundColor = backgroundColor;
    }

    public static void setLineColor(String lineColor) {
        GlobalResource.lineColor = lineColor;
    }

    public static String getsGridColor() {
        return sGridColor;
    }

    public static String getGridColor() {
        return gridColor;
    }

    public static String getBackgroundColor() {
        return backgroundColor;
    }

    public static String getLineColor() {
        return lineColor;
    }

    public static String getLeadFallColor() {
        return leadFallColor;
    }

    public static void setLeadFallColor(String leadFallColor) {
        GlobalResource.leadFallColor = leadFallColor;
    }

    public static String getFilterTextBgColor() {
        return filterTextBgColor;
    }

    public static void setFilterTextBgColor(String filterTextBgColor) {
        GlobalResource.filterTextBgColor = filterTextBgColor;
    }

    public static String getCalibrationTextColor() {
        return calibrationTextColor;
    }

    public static void setCalibrationTextColor(String calibrationTextColor) {
        GlobalResource.calibrationTextColor = calibrationTextColor;
    }

    public static String getPaperSpeedTextColor() {
        return paperSpeedTextColor;
    }

    public static void setPaperSpeedTextColor(String paperSpeedTextColor) {
        GlobalResource.paperSpeedTextColor = paperSpeedTextColor;
    }

    /**
     * Sets all nine fields to null, so any getter called afterwards returns null until the values
     * are set again.
     */
    public static void clearSource() {
        GlobalResource.sGridColor = null;
        GlobalResource.gridColor = null;
        GlobalResource.backgroundColor = null;
        GlobalResource.lineColor = null;
        GlobalResource.leadFallColor = null;
        GlobalResource.filterTextBgColor = null;
        GlobalResource.paperSpeedTextColor = null;
        GlobalResource.calibrationTextColor = null;
        GlobalResource.otherTextColor = null;
    }
}
