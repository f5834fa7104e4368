/*
 * Asks HMS, through the JOS AppUpdateClient, whether a newer app version exists and shows its
 * update dialog when one is reported. getInstance returns one lazily built instance through
 * double-checked locking on a volatile field. checkUpdate passes the current activity to both the
 * client and an UpdateCallBack, which holds it weakly. onUpdateInfo reads the status, fail cause,
 * fail reason and upgrade info from the result intent, and calls checkUpdatePop only while that
 * activity is still reachable.
 */
package com.peldadex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class HuaWeiUpdate {
    /**
     * Being volatile makes the instance written inside the lock visible to threads that read it in
     * the unlocked first check.
     */
    private volatile static HuaWeiUpdate instance;

    private HuaWeiUpdate() {
    }

    public static HuaWeiUpdate getInstance() {
        if (instance == null) {
            synchronized (HuaWeiUpdate.class) {
                if (instance == null) {
                    instance = new HuaWeiUpdate();
                }
            }
        }
        return instance;
    }

    public void checkUpdate() {
        Activity activity = PeldaDexSDK.getInstance().getContext();
        AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient(activity);
        appUpdateClient.checkAppUpdate(activity, new UpdateCallBack(activity));
    }


    static class UpdateCallBack implements CheckUpdateCallBack {

        public static final String TAG = "HuaweiUpdateActivity";
        /**
         * Held weakly so that a pending callback does not keep the activity alive; it serves only
         * as a liveness check, because the dialog takes PeldaDexSDK's current context instead.
         */
        private WeakReference<Activity> weakMainActivity;

        public UpdateCallBack(Activity activity) {
            this.weakMainActivity = new WeakReference<>(activity);
        }

        @Override
        public void onUpdateInfo(Intent intent) {

            if (null != intent) {


                Activity activity = null;
                if (null != weakMainActivity && weakMainActivity.get() != null) {
                    activity = weakMainActivity.get();
                }


                // Missing extras default to -1 for the numeric status and fail cause, and to null
                // for the fail reason.
                int status = intent.getIntExtra("status", -1);
                Log.i(TAG, "huawei update status: " + status);

                int rtnCode = intent.getIntExtra("failcause", -1);
                Log.i(TAG, "huawei update ret code: " + rtnCode);

                String rtnMessage = intent.getStringExtra("failreason");
                Log.i(TAG, "huawei update ret msg: " + rtnMessage);


                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                // The instanceof test also rejects null, so no dialog appears when the intent
                // carries no upgrade info.
                if (info instanceof ApkUpgradeInfo) {

                    ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;

                    if (null != activity) {
                        checkUpdatePop(upgradeInfo, false);
                    }
                }

                if (null != activity) {
                    Log.i(TAG, "onUpdateInfo status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: " + rtnMessage);
                }
            }

        }

        @Override
        public void onMarketInstallInfo(Intent intent) {

        }

        @Override
        public void onMarketStoreError(int i) {

        }

        @Override
        public void onUpdateStoreError(int i) {

        }


        /**
         * Called with forceUpdate false from onUpdateInfo, so the dialog is not a forced update;
         * the client and activity are fetched again from PeldaDexSDK rather than taken from the weak
         * reference.
         */
        public void checkUpdatePop(ApkUpgradeInfo upgradeInfo, boolean forceUpdate) {


            Activity activity = PeldaDexSDK.getInstance().getContext();
            AppUpdateClient client = JosApps.getAppUpdateClient(activity);

            client.showUpdateDialog(activity, upgradeInfo, forceUpdate);
            Log.i(TAG, "checkUpdatePop success");
        }
    }
}
