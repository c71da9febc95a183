package heartrate.tools;

import blb.HRBinData.main.algorithm.Point;

/**
 * The SDK's name for blb's Point. Its callers read the same three values under other names:
 * the position as getX, the value as getY/getValue/getAmplitude, and the index (-1 for a point
 * PointDiluter dropped) as getPosition/getFlag/getState/getStatus/getImagePoint.
 */
public class GuidePoint extends Point {

    public GuidePoint(float x, short y, int index) {
        super(x, y, index);
    }

    public short getValue() {
        return getY();
    }

    public short getAmplitude() {
        return getY();
    }

    public int getPosition() {
        return getIndex();
    }

    public int getFlag() {
        return getIndex();
    }

    public int getState() {
        return getIndex();
    }

    public int getStatus() {
        return getIndex();
    }

    public int getImagePoint() {
        return getIndex();
    }
}
