/*
 * Reports whether the user allowed or denied the call permission.
 */
package com.ad.saferwatch.listener;

public interface CallPermissionListner {
    void callPermissionAllow();
    void callPermissionDeny();
}
