/*
 * Plain mutable pair of integers, radius and alpha, reachable both as public fields and through
 * getters and setters.
 */
package com.vr9.cv62.tvl.bean;

public class WaterInfo {

    public int radius;
    public int alpha;

    public int getAlpha() {
        return alpha;
    }

    public int getRadius() {
        return radius;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
