/*
 * Stand-in for AnimatedPieView's OnPieSelectListener; not the real library.
 */
package com.razerdp.widget.animatedpieview.callback;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

/**
 * Told when a tapped slice is selected (isFloatUp true) or deselected (false).
 */
public interface OnPieSelectListener<T extends IPieInfo> {
    void onSelectPie(T pieInfo, boolean isFloatUp);
}
