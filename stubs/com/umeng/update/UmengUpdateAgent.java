/**
 * Stand-in for Umeng's update service: update() answers UpdateStatus.No unless a test set a newer version than
 * the app's versionName with setLatestVersion, then UpdateStatus.Yes with it; the dialog is a plain AlertDialog.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener updateListener;
    private static UpdateResponse latestVersion;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /** For tests: the version the update check will find; null for none. */
    public static void setLatestVersion(UpdateResponse response) {
        latestVersion = response;
    }

    public static void update(Context context) {
        final UmengUpdateListener listener = updateListener;
        final UpdateResponse latest = latestVersion;
        String current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            current = "";
        }
        final boolean newer = latest != null && isNewer(latest.version, current);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (newer) {
                    listener.onUpdateReturned(UpdateStatus.Yes, latest);
                } else {
                    listener.onUpdateReturned(UpdateStatus.No, null);
                }
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + response.version)
                .setMessage(response.updateLog)
                .setPositiveButton("确定", null)
                .show();
    }

    /** Compares dotted version numbers part by part. */
    private static boolean isNewer(String version, String current) {
        String[] a = version.split("[^0-9]+");
        String[] b = current.split("[^0-9]+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
