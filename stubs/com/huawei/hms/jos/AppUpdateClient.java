/*
 * Stand-in for HMS JOS's app update client: the stand-in store reports no upgrade, and
 * showUpdateDialog shows a plain dialog for the upgrade it is given.
 */
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public static final int NO_UPGRADE_INFO = 3;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        callBack.onUpdateInfo(new Intent().putExtra("status", NO_UPGRADE_INFO));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo upgradeInfo, boolean forceUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("New version")
                .setMessage("A new version of this game is available.")
                .setCancelable(!forceUpdate)
                .setPositiveButton("Update", null);
        if (!forceUpdate) {
            builder.setNegativeButton("Later", null);
        }
        builder.show();
    }
}
