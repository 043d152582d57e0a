/*
 * Stand-in for AnimatedPieView's IPieInfo (one slice); not the real library.
 */
package com.razerdp.widget.animatedpieview.data;

/**
 * A slice: its value, colour and text.
 */
public interface IPieInfo {
    double getValue();

    int getColor();

    String getDesc();
}
