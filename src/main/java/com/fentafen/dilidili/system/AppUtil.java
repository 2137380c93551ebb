/*
 * Reports whether any activity on the device can open the given URI. It asks the PackageManager
 * for default activities matching an Intent that carries only that data; an empty list means
 * false.
 */
package com.fentafen.dilidili.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class AppUtil {
    public static boolean isAppInstalled(Context context, Uri uri){
        Intent intent = new Intent();
        intent.setData(uri);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() == 0) {
            return false;
        }
        else {
            return true;
        }
    }
}
