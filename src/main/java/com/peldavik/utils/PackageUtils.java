/*
 * Reports true only for a system app whose FLAG_UPDATED_SYSTEM_APP bit is clear, so updated system
 * apps return false.
 */
package com.peldavik.utils;

import android.content.pm.ApplicationInfo;

public class PackageUtils {

    public static boolean isSystem(ApplicationInfo app) {
        return app.isSystemApp() && ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0);
    }

}
