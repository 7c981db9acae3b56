/* Stand-in for JPush (cn.jpush.android.api.JPushInterface), a push host that can't run here: the id is system property "jpush.registrationId", else one derived from ANDROID_ID. */
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class JPushInterface {

    public static String getRegistrationID(Context context) {
        String id = System.getProperty("jpush.registrationId", "");
        if (!id.isEmpty()) {
            return id;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + androidId;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
