/*
 * Simplifies a point list by the Douglas–Peucker method, working in place on the list given to the
 * constructor. compress measures each point between two list members against the line joining
 * them. If the farthest point lies more than D away, it splits there and recurses on both halves;
 * otherwise it marks every point in between with index -1. Points left unmarked are the ones kept.
 */
package blb.HRBinData.main.algorithm;

import java.util.ArrayList;
import java.util.List;

/**
 * Douglas 算法
 */
public class Douglas {
    /**
     * Distance tolerance, in the units of the point coordinates.
     */
    private static final double D = 1.0;

    public Douglas(List<Point> pointList) {
        this.points = pointList;
    }

    public List<Point> points = new ArrayList<>();

    /**
     * Sets index -1 on interior points within D of the chord. Nothing happens unless start comes
     * at least two places before end in points.
     */
    public void compress(Point startPoint, Point endPoint) {
        //一般式的 A B C
        double A = startPoint.getY() - endPoint.getY();
        double B = endPoint.getX() - startPoint.getX();
        double C = startPoint.getX() * endPoint.getY() - endPoint.getX() * startPoint.getY();
        // 按首尾两点的距离归一化
        double length = Math.sqrt(Math.pow(A, 2) + Math.pow(B, 2));
        // After dividing by the chord length, |Ax+By+C| is the perpendicular distance.
        A = A / length;
        B = B / length;
        C = C / length;
        //首点和尾点的索引
        int startIndex = points.indexOf(startPoint);
        // indexOf gives the first equal point in the list.
        int endIndex = points.indexOf(endPoint);
        //距离数组
        List<Double> distances = new ArrayList<>();

        if (endIndex > startIndex + 1) {//不相临的点
            for (int i = startIndex + 1; i < endIndex; i++) {
                double distance = Math.abs(A * points.get(i).getX() + B * points.get(i).getY() + C);
                distance = distance / Math.sqrt(Math.pow(A, 2) + Math.pow(B, 2));
                distances.add(distance);
            }

            double MaxDistance = distances.get(0);
            for (int i = 1; i < distances.size(); i++) {
                if (distances.get(i) > MaxDistance) {
                    MaxDistance = distances.get(i);
                }
            }
            if (MaxDistance > D) {
                // 以距离最大的点为分割点递归压缩
                Point farthestPoint = null;
                for (int i = startIndex + 1; i < endIndex; i++) {
                    double distance = Math.abs(A * points.get(i).getX() + B * points.get(i).getY() + C);
                    distance = distance / Math.sqrt(Math.pow(A, 2) + Math.pow(B, 2));
                    // On a tie, the last farthest point wins, since the loop keeps overwriting.
                    if (distance == MaxDistance) {
                        farthestPoint = points.get(i);
                    }
                }
                // The split point ends both calls, so it is never marked.
                compress(startPoint, farthestPoint);
                compress(farthestPoint, endPoint);
            } else {
                for (int i = startIndex + 1; i < endIndex; i++) {
                    points.get(i).setIndex(-1);
                }
                return;
            }
        }
    }

}
