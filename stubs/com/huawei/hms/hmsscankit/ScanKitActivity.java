/* Stand-in for Huawei ScanKit's scanning screen: answers RESULT_OK with an HmsScan of system property "scankit.result", or RESULT_CANCELED when it is unset. */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.ml.scan.HmsScan;

public class ScanKitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String value = System.getProperty("scankit.result", "");
        if (value.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, new HmsScan(value)));
        }
        finish();
    }
}
