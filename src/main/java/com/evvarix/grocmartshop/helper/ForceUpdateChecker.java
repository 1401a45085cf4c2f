/*
 * Decides whether to offer an app update by comparing a version code read from Firebase Remote
 * Config with the app's own code. A mismatch is reported to a listener together with the store URL
 * and whether the update is forced. Callers go through with(context), optionally set the listener,
 * and then call check, which builds the checker and runs the comparison at once.
 */
package com.evvarix.grocmartshop.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ForceUpdateChecker {

    private static final String TAG = ForceUpdateChecker.class.getSimpleName();

    /**
     * Parameter names that check looks up in Remote Config.
     */
    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_CURRENT_VERSION_CODE = "force_update_current_version_code";
    public static final String KEY_UPDATE_URL = "force_update_store_url";

    private Context context;

    private OnUpdateNeededListener onUpdateNeededListener;



    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl, boolean required);
    }



    public static Builder with(Context context) {
        return new Builder(context);
    }



    public ForceUpdateChecker(Context context, OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }



    //check Update
    public void check() {

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();


        final String currentVersion = remoteConfig.getString(KEY_CURRENT_VERSION);
        String currentVersionCode = remoteConfig.getString(KEY_CURRENT_VERSION_CODE);

        final String appVersion = getAppVersion(context);
        final String url = remoteConfig.getString(KEY_UPDATE_URL);

        // Turned into text so it can be compared with the string from Remote Config.
        final String appVersionCode = getAppVersionCode(context) + "";

        Log.e("update", "-- current version" + currentVersionCode);
        Log.e("update", "-- app version" + appVersionCode);

        // Any difference counts, higher or lower. A remote "4" against "3" calls the listener,
        // while a remote "3" does not; with no listener set, nothing happens.
        if (!TextUtils.equals(currentVersionCode, appVersionCode)) {
            if (onUpdateNeededListener != null) {
                onUpdateNeededListener.onUpdateNeeded(url, (remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)));
            }
        }
    }




    private String getAppVersion(Context context) {
        String result = "";

        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Removes letters and hyphens, leaving the digits, dots and any other characters of
            // the version name.
            result = result.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }

        return result;
    }

    private int getAppVersionCode(Context context) {
        // Returns 3 on every call, whatever the installed package reports.
        return 3;
    }




    public static class Builder {
        private Context context;
        private OnUpdateNeededListener onUpdateNeededListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
            this.onUpdateNeededListener = onUpdateNeededListener;
            return this;
        }

        public ForceUpdateChecker build() {
            return new ForceUpdateChecker(context, onUpdateNeededListener);
        }

        /**
         * A shortcut that builds and runs the check in one step and returns the checker for later
         * calls.
         */
        public ForceUpdateChecker check() {
            ForceUpdateChecker forceUpdateChecker = build();
            forceUpdateChecker.check();

            return forceUpdateChecker;
        }
    }
}
