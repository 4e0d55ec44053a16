/*
 * Requests runtime permissions through RxPermissions and reports one granted or denied result
 * through a listener. A grant is also confirmed with an app-ops check before it is reported. A
 * separate method checks, without prompting, whether every given permission is already granted.
 */
package com.calmeto.ups.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionUtils {

    /**
     * Permission names to pass as the varargs of requestPermission or of the check methods.
     */
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_STORAGE_READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_STORAGE_WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Below Android 6.0 there are no runtime permissions, so success is reported at once.
     * Otherwise the context must be a FragmentActivity; a failed cast is caught and reported as
     * denied. RxPermissions emits true only when every permission was granted, and the app-op
     * check then confirms it.
     */
    @SuppressLint("CheckResult")
    public static void requestPermission(@NonNull Context context, @NonNull IPermissionListener listener,
                                         @NonNull String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.permissionGranted();
            return;
        }

        try {
            new RxPermissions((FragmentActivity) context).request(permissions)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            if (hasOpsPermission(context, permissions)) {
                                listener.permissionGranted();
                            } else {
                                listener.permissionDenied();
                            }
                        } else {
                            listener.permissionDenied();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            listener.permissionDenied();
        }
    }

    /**
     * Returns false at the first permission whose app-op mode is not MODE_ALLOWED; with no
     * permissions it returns true.
     */
    public static boolean hasOpsPermission(@NonNull Context context, @NonNull String... permissions) {
        for (String permission : permissions) {
            String op = AppOpsManagerCompat.permissionToOp(permission);
            int opPermission = AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName());
            if (opPermission != AppOpsManagerCompat.MODE_ALLOWED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Result callbacks for requestPermission. Granted fires only after both the runtime grant and
     * the app-op check pass.
     */
    public interface IPermissionListener {

        void permissionGranted();

        void permissionDenied();
    }

    /* 验证所有的权限是否都已经授权 */
    public static boolean verifyPermissions(Context context, String... permissions) {
        // Checks every permission without stopping early. An empty list leaves this true, and any
        // ungranted permission makes it false.
        boolean verify = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                verify = false;
            }
        }
        return verify;
    }
}
