package com.ad.saferwatch;

/**
 * Build constants, written once because the Maven build does not generate them. This is a debug
 * build: the log file and the log-mail entry stay on, and the release-only update check is
 * skipped.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.ad.saferwatch";
    public static final String BUILD_TYPE = "debug";

    private BuildConfig() {
    }
}
