package heartrate.tools;

import java.util.ArrayList;
import java.util.List;

import blb.HRBinData.main.algorithm.Douglas;
import blb.HRBinData.main.algorithm.Point;

/**
 * Thins a lead's points with blb's Douglas: the points it drops between first and last get
 * index -1, on the caller's own GuidePoint objects.
 */
public class PointDiluter {
    private final Douglas douglas;

    public PointDiluter(List<GuidePoint> points) {
        douglas = new Douglas(new ArrayList<Point>(points));
    }

    public void dilute(GuidePoint first, GuidePoint last) {
        douglas.compress(first, last);
    }
}
