/*
 * Checks what the SDK does at start, on top of the setup in GameTestBase. The Robolectric
 * application is a PeldaDexApplication that the SDK holds and passes on to HMS. Init reports
 * result 1 and shows no update dialog, while an upgrade intent given to HuaWeiUpdate's callback
 * opens one. Resume and pause show and hide the float window, which is read back from log lines
 * tagged HMS, so those assertions match exact message text.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class AppStartAndInitTest extends GameTestBase {
    /**
     * Joins the messages of every HMS-tagged log line with newlines, in logging order, so a test
     * can compare a whole sequence at once.
     */
    private static String hmsLog() {
        return ShadowLog.getLogsForTag("HMS").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void appStartHandsTheApplicationToHms() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PeldaDexApplication);
        assertSame(app, PeldaDexSDK.getInstance().getApplication());
        // HuaweiMobileServicesUtil.setApplication logs "setApplication: " plus the application, so
        // this finds the very object the SDK returned.
        assertTrue(hmsLog().contains("setApplication: " + app));
    }

    @Test
    public void initReportsSuccessAndOnlyAnUpgradeShowsTheUpdateDialog() {
        // Index 0 is the first callback the GameTestBase listener recorded during init. The
        // AppUpdateClient under stubs answers every check with status 3, so no dialog exists yet.
        assertEquals("result 1", results.get(0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An ApkUpgradeInfo under the updatesdk_update_info extra marks the upgrade case, and the
        // callback is called directly rather than through a check.
        Intent upgrade = new Intent().putExtra("updatesdk_update_info", new ApkUpgradeInfo());
        new HuaWeiUpdate.UpdateCallBack(activity).onUpdateInfo(upgrade);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void floatWindowIsShownOnResumeAndHiddenOnPause() {
        // Drops earlier HMS lines, among them setApplication from setup, so the log holds only
        // what resume and pause add.
        ShadowLog.clear();
        PeldaDexSDK.getInstance().onResume();
        assertEquals("float window shown", hmsLog());
        PeldaDexSDK.getInstance().onPause();
        assertEquals("float window shown\nfloat window hidden", hmsLog());
    }
}
