/*
 * Holds the process-wide settings map that AppDatabase fills from the appsetting table, plus the
 * key names used to look settings up.
 */
package dbz.goku.iios7.ilauncher.util;

import java.util.HashMap;
import java.util.Map;

public class AppSettings {

    /**
     * A plain static HashMap whose values are the app_val strings; get returns null for a missing
     * key.
     */
    public static final Map<String, String> settingsCache = new HashMap<String, String>();

    public static String firstTimeKey = "IS_FIRST_TIME_INITIALIZATION";
    public static String adsCountKey = "ADS_COUNT_VALUE_KEY";
    public static String ratingDoneKey = "IS_RATING_DONE";
    public static String appRaterRunningIndexKey = "APP_RATER_RUNNING_INDEX";
    public static String appRaterTargetIndexKey = "APP_RATER_TARGET_INDEX";
    public static String appStoreVersionCodeKey = "APP_STORE_VERSION_CODE";
    public static String readCallLogPermissionKey = "IS_PERMISSION_GRANTED_READ_CALL_LOG";
    public static String readSmsPermissionKey = "IS_PERMISSION_GRANTED_READ_SMS";
    public static String writeSettingsPermissionKey = "IS_PERMISSION_GRANTED_WRITE_SETTINGS";

}
