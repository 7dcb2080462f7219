package com.music.hero;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Android refuses some volume changes in Do Not Disturb unless the app has Do Not Disturb access:
 * this opens the screen where the user grants it.
 */
public class SecurityFallback {
    public static void handleSecurityException(Context context) {
        context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
    }
}
