package com.belsario.newyngt.utils;

/**
 * App helpers.
 */
public class AppUtils {

    /**
     * Compares dot-separated versions part by part as numbers ("7.10.0" is above "7.2.17"); a
     * missing part counts as 0. Returns -1 when the first is lower, 0 when equal, 1 when higher.
     */
    public static int compareVersion(String version1, String version2) {
        String[] a = version1.split("\\.");
        String[] b = version2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? part(a[i]) : 0;
            int y = i < b.length ? part(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int part(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
