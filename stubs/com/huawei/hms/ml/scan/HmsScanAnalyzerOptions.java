/* Stand-in for Huawei ScanKit's HmsScanAnalyzerOptions: the callers take the default options. */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    private HmsScanAnalyzerOptions() {
    }

    public static class Creator {
        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
