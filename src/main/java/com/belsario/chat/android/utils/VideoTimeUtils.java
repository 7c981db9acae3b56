/*
 * Formats a millisecond duration as a clock-style string, choosing the width from its largest
 * nonzero unit.
 */
package com.belsario.chat.android.utils;

public class VideoTimeUtils {
    public static String formatDuration(long milliseconds) {
        // 将毫秒转换为秒
        long totalSeconds = milliseconds / 1000;

        // 计算小时，分钟和秒
        long hours = totalSeconds / 3600;
        // Example: 3,725,000 ms is 3725 s, giving 1 h, 2 min and 5 s, printed as "01:02:05"; 9,500
        // ms truncates to 9 s and prints "0:09".
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        // 根据时长选择返回格式
        if (hours > 0) {
            // 如果至少1小时，返回 HH:mm:ss 格式
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else if (minutes > 0) {
            // 如果至少1分钟，返回 mm:ss 格式
            return String.format("%02d:%02d", minutes, seconds);
        } else {
            // 如果不到1分钟，隐藏分钟，仅显示秒
            return String.format("0:%02d", seconds);
        }
    }
}
