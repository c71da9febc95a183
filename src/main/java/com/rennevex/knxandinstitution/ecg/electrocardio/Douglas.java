/*
 * Simplifies a point sequence in place by recursive line splitting. For the span between two
 * endpoints it measures each inner point's perpendicular distance to the line through them. If the
 * largest distance exceeds 1, it splits at that point and recurses on both halves; otherwise every
 * inner point gets index -1. No points are removed: getResultArray returns the same list, and
 * points not set to -1 are the ones kept.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import blb.HRBinData.main.algorithm.Point;

import java.util.ArrayList;
import java.util.List;

/**
* 压缩心电数据
* */
public class Douglas {
    public List<Point> points = new ArrayList<Point>();
    //阈值
    private static final double threshold = 1;
    public Douglas(List<Point> points) {
        this.points = points;
    }
    //压缩方法
    public void compress(){
        // An empty list throws here. With one or two points the inner range is empty and nothing
        // changes.
        compress(points.get(0),points.get(points.size()-1));
    }
    /**
    * 获取压缩结果，未保留的点index值为-1
    * */
    public List<Point> getResultArray(){
        return points;
    }
    /**
    *
    * 压缩方法
    *
    * */
    public void compress(Point s, Point e) {
        // Line A·x+B·y+C=0 through s and e, divided by their length L. Example: s=(0,0), e=(4,0)
        // gives A=0, B=4, C=0, L=4, which becomes A=0, B=1, C=0.
        double A = s.getY() - e.getY();
        double B = e.getX() - s.getX();
        double C = s.getX() * e.getY() - e.getX() * s.getY();
        double L = Math.sqrt(Math.pow(s.getY() - e.getY(), 2) + Math.pow(s.getX() - e.getX(), 2));

        A /= L;
        B /= L;
        C /= L;

        //s,e在点集合中的位置
        int i = points.indexOf(s);
        int j = points.indexOf(e);
        //如果区间数据中没有点，直接返回
        if (j <= i+1)
            return;
        //用来保存区间中的点到直线的距离
        List<Double> distances = new ArrayList<Double>();
        //用来保存最大值的点
        Point m = null;
        //保存距离最大的点到直线的距离
        double max;
        double d = 0;
        for (int k = i+1; k < j; k++) {
            d = (double)points.get(k).getX() * A + (double)points.get(k).getY() * B + C;
            d = Math.abs(d);
            // After the division by L, sqrt(A²+B²) is 1, so d is the perpendicular distance. In
            // the example, point (2,3) gets d=3, above 1, so the span splits there.
            d /= Math.sqrt(Math.pow(A, 2) + Math.pow(B, 2));
            distances.add(d);
        }
        //获取保存的最大距离
        max = distances.get(0);
        for (int k = 1; k < distances.size(); k++)
            if (distances.get(k) > max)
                max = distances.get(k);
        //如果大于阈值，递归压缩
        if (max > threshold) {
            for (int k = i+1; k < j; k++) {
                d = (double)points.get(k).getX() * A + (double)points.get(k).getY() * B + C;
                d = Math.abs(d);
                d /= Math.sqrt(Math.pow(A, 2) + Math.pow(B, 2));
                // Recomputes the same distances to find the point matching max. If several tie,
                // the last one is chosen.
                if (d == max) {
                    m = points.get(k);
                }
            }
            compress(s, m);
            compress(m,e);
        } else {
            //如果不大于阈值，将区间内的点置为-1
            for (int k = i+1; k < j; k++)
                points.get(k).setIndex(-1);
        }
    }

}
