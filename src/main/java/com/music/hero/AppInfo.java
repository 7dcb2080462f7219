package com.music.hero;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class AppInfo {
    public static String appName;
    public static String packageName;

    public static int getApiLevel(Context context) {
        return Build.VERSION.SDK_INT;
    }

    /** Opens the store page of a package; does nothing when no store app can take it. */
    public static void openStore(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
        }
    }
}
