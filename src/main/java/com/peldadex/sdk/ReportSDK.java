/*
 * The game's entry to analytics: init reads the device fields, then creates and starts the
 * reporter, which the game reaches through getReporter.
 */
package com.peldadex.sdk;

import android.content.Context;

import com.peldadex.sdk.impl.TDReporter;
import com.peldadex.sdk.utils.DeUtils;

public class ReportSDK {
    private static ReportSDK instance;

    private ReportConfigs configs;
    private IReporter reporter;

    public static ReportSDK getInstance() {
        if (instance == null) {
            instance = new ReportSDK();
        }
        return instance;
    }

    public void init(Context context, ReportConfigs configs) {
        this.configs = configs;
        DeUtils.init(context);
        reporter = new TDReporter();
        reporter.init(context, configs.getAppId(), String.valueOf(configs.getChannelId()), configs.getTDID());
    }

    public ReportConfigs getConfigs() {
        return configs;
    }

    public IReporter getReporter() {
        return reporter;
    }
}
