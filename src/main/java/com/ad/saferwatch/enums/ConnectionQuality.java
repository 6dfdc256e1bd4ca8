/*
 * Five connection quality levels, POOR through EXCELLENT, plus UNKNOWN.
 */
package com.ad.saferwatch.enums;

public enum ConnectionQuality {
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    UNKNOWN
}
