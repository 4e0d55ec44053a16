/*
 * Stand-in for the RxPermissions library's headless fragment (not served by the registries
 * here): asks the system for permissions not yet granted and combines the answers.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {
    interface Callback {
        void onResult(Permission permission);
    }

    private final Map<Integer, Callback> pending = new HashMap<>();
    private int nextRequestCode = 1;

    void request(String[] permissions, Callback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onResult(new Permission(true, false));
            return;
        }
        int requestCode = nextRequestCode;
        // Codes cycle from 1 to 255 (255 % 255 + 1 gives 1), one code per pending request, where
        // the library asks with a single fixed code.
        nextRequestCode = nextRequestCode % 255 + 1;
        pending.put(requestCode, callback);
        requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Callback callback = pending.remove(requestCode);
        if (callback == null) return;
        boolean granted = permissions.length > 0;
        boolean rationale = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                rationale |= shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        callback.onResult(new Permission(granted, rationale));
    }
}
