/*
 * Checks ReportSDK's reporter through the event records that the ThinkingAnalyticsSDK under stubs
 * writes to the log. start fills ReportConfigs, inits ReportSDK on the Robolectric application and
 * clears the log, so records() sees only events reported after init. records() splits each line
 * into the receiver URL and the JSON record. One test follows four reports made under one game
 * user on the EU receiver. The other checks that without privacy consent the distinct id is empty
 * and nothing is recorded, and that region BR goes to the Singapore receiver.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.peldadex.sdk.bean.MonitorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {
    /**
     * Each call inits the ReportSDK singleton again with fresh configs and returns the reporter it
     * then holds.
     */
    private static IReporter start(String tdid, String region, boolean privacyAccepted) {
        ReportConfigs configs = new ReportConfigs();
        configs.setTDID(tdid);
        configs.setDataRegion(region);
        configs.setCustomPrivacyPolicyAccepted(privacyAccepted);
        configs.setAppId("game-1");
        configs.setChannelId(7);
        ReportSDK.getInstance().init(RuntimeEnvironment.getApplication(), configs);
        // enableAutoTrack in the stubbed SDK logs under the same tag, and such a line would not
        // parse as a record, so init's lines are cleared here.
        ShadowLog.clear();
        return ReportSDK.getInstance().getReporter();
    }

    /** The event records the analytics stand-in wrote, each as "receiver URL" and the record. */
    private static List<String[]> records() {
        List<String[]> records = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ThinkingAnalyticsSDK.TAG)) {
            // Splits at the first space only, since the URL has none and the JSON after it may
            // contain spaces.
            records.add(item.msg.split(" ", 2));
        }
        return records;
    }

    @Test
    public void eventsReachTheRegionEndpointUnderTheGameUser() throws Exception {
        IReporter reporter = start("td-eu", "EU", true);
        assertFalse(reporter.getDistinctId().isEmpty());

        // The game user is set before any report, and every record below is expected to carry
        // role-1 as its account id.
        reporter.updateGameUserInfo("u-1", "role-1", "s-1");
        Map<String, Object> params = new HashMap<>();
        params.put("level", 3);
        reporter.reportCustom("level_up", params);
        MonitorBean bean = new MonitorBean();
        bean.setCode(500);
        reporter.reportMonitor(true, bean);
        // The same map, still holding level 3, now names an event through sdk_tmp_event.
        params.put("sdk_tmp_event", "shop_open");
        reporter.reportCustom(params);

        List<String[]> records = records();
        // Four records in order: the user update, level_up, the monitor event and the tmp event,
        // indexed 0 to 3 below.
        assertEquals(4, records.size());
        for (String[] record : records) {
            assertEquals("https://ta-receiver-eu.analytics.example", record[0]);
            assertEquals("role-1", new JSONObject(record[1]).getString("#account_id"));
        }
        assertEquals("u-1", new JSONObject(records.get(0)[1]).getJSONObject("properties").getString("u8userid"));
        JSONObject custom = new JSONObject(records.get(1)[1]).getJSONObject("properties");
        assertEquals("td-eu", custom.getString("appid"));
        JSONObject payload = custom.getJSONObject("onetrack_json");
        assertEquals("level_up", payload.getString("event_name"));
        assertEquals(3, payload.getJSONObject("properties").getInt("level"));
        // Channel id 7 was set as an int but is expected back as the string "7".
        assertEquals("7", payload.getJSONObject("properties").getString("sdk_channelID"));
        JSONObject monitor = new JSONObject(records.get(2)[1]).getJSONObject("properties").getJSONObject("onetrack_json");
        assertEquals("ot_service_quality", monitor.getString("event_name"));
        assertEquals(500, monitor.getJSONObject("properties").getInt("code"));
        JSONObject tmp = new JSONObject(records.get(3)[1]);
        // Unlike level_up, the tmp event is expected as the record's own #event_name, not inside
        // onetrack_json.
        assertEquals("shop_open", tmp.getString("#event_name"));
        assertTrue(tmp.getJSONObject("properties").has("sdk_session_id"));
    }

    @Test
    public void withoutPrivacyConsentNothingIsSentAndOtherRegionsGoToSingapore() {
        IReporter reporter = start("td-none", "EU", false);
        // Without consent the distinct id is empty, and the report below is expected to write no
        // record.
        assertEquals("", reporter.getDistinctId());
        reporter.reportCustom("level_up", Map.of("level", 3));
        assertTrue(records().isEmpty());

        // BR is not EU, and its events are expected at the Singapore receiver.
        reporter = start("td-br", "BR", true);
        reporter.reportCustom("level_up", Map.of("level", 3));
        assertEquals("https://ta-receiver-sgp.analytics.example", records().get(0)[0]);
    }
}
