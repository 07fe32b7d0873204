/*
 * Move updates arrive on each drag step; the up call comes once, on lift or cancel.
 */
package com.vr9.cv62.tvl.wighet;

/**
 * Receives the dial's accumulated angle in degrees (0 to 1980): while it turns and when the
 * finger is lifted.
 */
public interface RotationListener {
    void onRotationUpListener(float rotation);

    void onRotationListener(float rotation);
}
