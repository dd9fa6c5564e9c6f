package com.google.firebase.crashlytics;

/**
 * Stand-in for the crash reporter (Firebase Crashlytics), which is not on this build's classpath:
 * only the member the app calls. It sends nothing.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores the identifier, which the library attaches to crash reports.
     */
    public void setUserId(String identifier) {
    }
}
