/* Stand-in for RxTool's RxTimeTool (com.vondear.rxtool): the current time as text. */
package com.vondear.rxtool;

import java.text.DateFormat;
import java.util.Date;

public class RxTimeTool {
    public static String getCurTimeString(DateFormat format) {
        return format.format(new Date());
    }
}
