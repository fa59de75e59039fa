/*
 * Requests Android runtime permissions and reports one yes-or-no answer to a listener.
 * requestPermissions keeps only the permissions not yet granted and answers true at once when none
 * are missing. Otherwise it adds a PermissionFragment without a view, carrying the message,
 * listener and missing permissions. The fragment sends the request in onCreate, receives the
 * result, shows the message on refusal, calls the listener and then removes itself.
 */
package com.garsalia.ydw.utils;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.garsalia.frame.common.JYTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请. Permissions already held call back true at once; the others are asked for
 * through a headless Fragment, which gets the answer and removes itself. Rebuilt from the callers.
 */
public class PermissionUtil {

    private static final String TAG = "PermissionUtil";
    private static final int REQUEST_CODE = 1;

    /** The answer: true when every permission asked for is granted. */
    public interface OnPermissionListener {
        void onResult(boolean granted);
    }

    public static void requestPermissions(FragmentActivity activity, String failMsg,
                                          OnPermissionListener listener, String[] permissions) {
        List<String> missing = new ArrayList<>();
        // Only missing permissions are asked for, so a partly granted set prompts just for the
        // rest.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onResult(true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.failMsg = failMsg;
        fragment.listener = listener;
        fragment.permissions = missing.toArray(new String[0]);
        // The fields must be set before the add, because commitNowAllowingStateLoss runs the
        // fragment's onCreate, and with it the request, before this call returns; allowing state
        // loss keeps the commit from throwing after the activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
    }

    /** Headless fragment that asks and receives onRequestPermissionsResult. */
    public static class PermissionFragment extends Fragment {
        private String failMsg;
        private OnPermissionListener listener;
        private String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // kept over a configuration change, so the listener still gets the answer
            setRetainInstance(true);
            // On a recreation savedInstanceState is not null, so the request is not sent a second
            // time.
            if (savedInstanceState == null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array counts as refused; otherwise one denied entry makes the whole
            // answer false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (!granted) {
                JYTools.showToast(getActivity(), failMsg);
            }
            // The listener is called even on refusal, after the toast, so callers always hear back
            // exactly once per answered request.
            listener.onResult(granted);
            if (getFragmentManager() != null) {
                // The fragment removes itself after answering, so the next request adds a new one.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
