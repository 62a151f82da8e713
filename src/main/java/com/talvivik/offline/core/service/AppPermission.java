/*
 * Helps request runtime permissions only on devices that need them, and reports whether a request
 * was started.
 */
package com.talvivik.offline.core.service;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class AppPermission {

    public static boolean isMarshmallowPlusDevice() {
        // SDK_INT above 22 means API 23 or later.
        return Build.VERSION.SDK_INT > 22;
    }

    /**
     * Returns true only when at least one listed permission is not yet granted. Then only those
     * permissions are requested, and the answer comes to the activity's permission callback with
     * requestCode. It returns false below API 23, for an empty array, or when all are granted.
     */
    public static boolean isPermissionRequestRequired(Activity activity, String[] permissions, int requestCode){
        if (isMarshmallowPlusDevice()){
            if (permissions.length > 0) {
                List<String> requiredPermissions = new ArrayList<>();
                for (String permission : permissions) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        requiredPermissions.add(permission);
                    }
                }

                if (requiredPermissions.size() > 0){
                    activity.requestPermissions(requiredPermissions.toArray(new String[requiredPermissions.size()]),requestCode);
                    return true;
                }else{
                    return false;
                }
            }else{
                return false;
            }
        }else{
            return false;
        }
    }
}
