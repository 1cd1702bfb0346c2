/*
 * A single callback with no arguments that handles a back action.
 */
package com.my.resellerApp.impl;

public interface OnBackPressedListener {
    void doBack();
}
