package com.torlezo.helper;

public class AnalyticsUtils {
    /**
     * 事件统计（空实现）
     *
     * @param id
     * @param label
     */
    public static void logEvent(String id, String label) {
    }

}
