/*
 * Reports when the on-screen keyboard opens or closes.
 */
package com.ad.saferwatch.listener;

public interface SoftKeyboardListener {
    void onSoftKeyboardOpen();

    void onSoftKeyboardClose();
}
