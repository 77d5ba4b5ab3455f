/*
 * Reads and writes the wallpaper's user settings in the app's default SharedPreferences, and
 * reports the installed version name. Enum-valued settings are stored as the constant's name and
 * read back through each enum's parse method, so a missing, removed or unrecognized value falls
 * back to that enum's default. Every write is committed synchronously before the method returns,
 * so per-frame readers see a change on their very next call.
 */
package com.pritemex.valentinedaylib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public final class AppSettings {
    /**
     * Filled on the first getPrefs call and reused for every later call, whatever context is
     * passed afterwards.
     */
    private static SharedPreferences prefs;

    public static boolean isAutoRotation(Context context) {
        return getPrefs(context).getBoolean("auto_rotation_key", false);
    }

    public static void clearAutoRotation(Context context) {
        clearFlag(context, "auto_rotation_key");
    }

    public static boolean isFastColorChange(Context context) {
        return getPrefs(context).getBoolean("fast_color_change_key", false);
    }

    public static void clearFastColorChange(Context context) {
        clearFlag(context, "fast_color_change_key");
    }

    public static ButterflyCount getButterflyCount(Context context) {
        return ButterflyCount.parse(getPrefs(context).getString("butterfly_count_key", "MEDIUM"));
    }

    public static void setButterflyCount(Context context, ButterflyCount butterflyCount) {
        // A null setting stores a null string, which SharedPreferences treats as removing the key,
        // so the next read returns the MEDIUM default.
        putString(context, "butterfly_count_key", butterflyCount == null ? null : butterflyCount.toString());
    }

    public static HeartColor getHeartColor(Context context) {
        return HeartColor.parse(getPrefs(context).getString("heart_color_key", "RED"));
    }

    public static void setHeartColor(Context context, HeartColor heartColor) {
        putString(context, "heart_color_key", heartColor == null ? null : heartColor.toString());
    }

    /**
     * Advances to the next constant in declaration order and wraps around, e.g. SIENNA (ordinal 5)
     * gives (5 + 1) % 6 = 0, which is RED.
     */
    public static void cycleHeartColor(Context context) {
        HeartColor heartColor = getHeartColor(context);
        HeartColor nextHeartColor = HeartColor.values()[(heartColor.ordinal() + 1) % HeartColor.values().length];
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("heart_color_key", nextHeartColor.toString());
        editor.commit();
    }

    public static ColorChangeInterval getColorChangeInterval(Context context) {
        return ColorChangeInterval.parse(getPrefs(context).getString("change_color_interval_key", "NEVER"));
    }

    public static void setColorChangeInterval(Context context, ColorChangeInterval colorChangeInterval) {
        putString(context, "change_color_interval_key", colorChangeInterval == null ? null : colorChangeInterval.toString());
    }

    public static ColorChangeInterval getShakeInterval(Context context) {
        // Defaults to SEC_10 when the key is absent, but an unrecognized stored name still parses
        // to NEVER.
        return ColorChangeInterval.parse(getPrefs(context).getString("shakeit_key", "SEC_10"));
    }

    public static void setShakeInterval(Context context, ColorChangeInterval interval) {
        putString(context, "shakeit_key", interval == null ? null : interval.toString());
    }

    public static void setStoredValue(Context context, long value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putLong("value_key", value);
        edit.commit();
    }

    /**
     * Writes false rather than removing the key, and the readers also default to false, so both
     * leave the flag off.
     */
    private static void clearFlag(Context context, String key) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putBoolean(key, false);
        edit.commit();
    }

    private static void putString(Context context, String key, String value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Falls back to "Unknown" when the package manager cannot find this app's own package.
     */
    public static String getAppVersion(Context context) {
        String versionName = "Unknown";
        PackageManager pMgr = context.getPackageManager();
        try {
            PackageInfo info = pMgr.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        return prefs;
    }
}
