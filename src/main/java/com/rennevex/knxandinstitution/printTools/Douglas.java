/*
 * Simplifies a polyline in place by the Douglas-Peucker method. For each span between two kept
 * points it finds the interior point farthest from their chord. If that distance is at most
 * TOLERANCE, every interior point gets index -1; otherwise the span is split there and both halves
 * recurse. Points are marked, never removed, so getResultArray returns the caller's own list at
 * full size.
 */
package com.rennevex.knxandinstitution.printTools;

import blb.HRBinData.main.algorithm.Point;

import java.util.ArrayList;
import java.util.List;

public class Douglas {

    private static final double TOLERANCE = 1;
    public List<Point> points = new ArrayList<>();

    public Douglas(List<Point> points) {
        this.points = points;
    }

    public void compress(){
        // An empty list throws IndexOutOfBoundsException at get(0).
        compress(points.get(0),points.get(points.size()-1));
    }

    public List<Point> getResultArray(){
        return points;
    }

    public void compress(Point firstPoint,Point lastPoint){
        // A, B and C define the line Ax + By + C = 0 through both endpoints, and dividing by the
        // chord length makes distances perpendicular. Example: (0,0) to (10,0) gives A1=0, B1=1,
        // C1=0, so a point's distance is |y|.
        double A = firstPoint.getY() -lastPoint.getY();
        double B = lastPoint.getX()-firstPoint.getX();
        double C = firstPoint.getX()*lastPoint.getY()-lastPoint.getX()*firstPoint.getY();

        double chordLength = Math.sqrt(Math.pow(firstPoint.getY()-lastPoint.getY(),2) +Math.pow(firstPoint.getX()-lastPoint.getX(),2));
        double A1 = A/ chordLength;

        chordLength = Math.sqrt(Math.pow(firstPoint.getY()-lastPoint.getY(),2) +Math.pow(firstPoint.getX()-lastPoint.getX(),2));
        double B1 = B/chordLength;


        chordLength = Math.sqrt(Math.pow(firstPoint.getY()-lastPoint.getY(),2) +Math.pow(firstPoint.getX()-lastPoint.getX(),2));
        double C1 = C/chordLength;

        int firstIndex = points.indexOf(firstPoint);
        int lastIndex = points.indexOf(lastPoint);
        // Adjacent or identical endpoints leave nothing between them to test.
        if(lastIndex <= firstIndex +1){
            return;
        }

        List<Double> distanceArray =new ArrayList<>();

        for (int i = firstIndex+1; i < lastIndex; ++i) {
            Point point = points.get(i);
            double distance = Math.abs(A1*point.getX()+B1*point.getY()+C1)/ Math.sqrt(Math.pow(A1,2)+Math.pow(B1,2));
            distanceArray.add(distance);
        }

        double maxDistance = distanceArray.get(0);
        for (int j = 1; j < distanceArray.size(); ++j) {
            if (distanceArray.get(j) > maxDistance) {
                maxDistance = distanceArray.get(j);
            }
        }
        boolean beyondTolerance = false;
        if (maxDistance > TOLERANCE) {
            beyondTolerance = true;
        }
        // A span within tolerance is marked in one step with no deeper recursion, and its
        // endpoints keep their index.
        if(beyondTolerance == false){
            for (int ii = firstIndex+1; ii < lastIndex; ++ii) {
                points.get(ii).setIndex(-1);
            }
            return;
        }

        Point splitPoint = null;
        // The loop does not stop at a match, so when maxima tie the last one becomes the split
        // point.
        for (int jj = firstIndex+1; jj < lastIndex; ++jj) {
            Point point = points.get(jj);
            double distance = Math.abs(A1*point.getX()+B1*point.getY()+C1)/ Math.sqrt(Math.pow(A1,2)+Math.pow(B1,2));
            if(distance == maxDistance){
                splitPoint = points.get(jj);
            }
        }

        // The split point ends one half and starts the other, so it is never marked.
        compress(firstPoint,splitPoint);
        compress(splitPoint,lastPoint);
    }

}
