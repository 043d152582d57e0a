/*
 * Callback with no arguments, for a click that passes no data.
 */
package com.melnevia.trainchain.Interface.Clickers;

public interface OnUniversalClick {
    void onUniversalClickListener();
}
