package com.bp.util;

/** Records a user event; the events go to the log. */
public class Analytics {
    public static void logEvent(String category, String action, String label, long value) {
        AppLogger.info("event " + category + "/" + action + " label=" + label + " value=" + value);
    }
}
