// Stand-in for the com.way.locus pattern lock library (not served): one cell of the 3x3 pattern.
package com.way.locus;

public class Point {

    /** 0 to 8, row by row from the top left. */
    public int index;
    float x;
    float y;

    Point(int index) {
        this.index = index;
    }
}
