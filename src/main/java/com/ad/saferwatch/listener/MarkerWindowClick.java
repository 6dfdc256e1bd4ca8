/*
 * Reports a click on a marker item; no marker data is passed.
 */
package com.ad.saferwatch.listener;

public interface MarkerWindowClick {
 public void onMarkerItemClick();
}
