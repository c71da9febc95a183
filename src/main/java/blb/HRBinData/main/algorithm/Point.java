package blb.HRBinData.main.algorithm;

/**
 * One sample of a lead as drawn: x is its position on the trace, y its value, index its number in
 * the lead. Douglas sets index to -1 on points it drops, and the views skip those.
 */
public class Point {
    private float x;
    private short y;
    private int index;

    public Point(float x, short y, int index) {
        this.x = x;
        this.y = y;
        this.index = index;
    }

    public float getX() {
        return x;
    }

    public short getY() {
        return y;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
