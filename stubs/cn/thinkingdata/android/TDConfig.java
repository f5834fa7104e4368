/* Stand-in for ThinkingAnalytics' TDConfig (not served by any registry): the app id and the receiver URL. */
package cn.thinkingdata.android;

import android.content.Context;

public class TDConfig {
    final Context context;
    final String appId;
    final String serverUrl;

    private TDConfig(Context context, String appId, String serverUrl) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(context, appId, serverUrl);
    }
}
