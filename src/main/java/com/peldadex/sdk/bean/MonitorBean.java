/*
 * One service-quality sample (a request, its result code and its duration) that the game reports
 * through reportMonitor.
 */
package com.peldadex.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class MonitorBean {
    private String url;
    private Integer code;
    private Long costTime;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setCostTime(Long costTime) {
        this.costTime = costTime;
    }

    /**
     * Only the fields that are set; an empty bean gives an empty map.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (url != null) {
            map.put("url", url);
        }
        if (code != null) {
            map.put("code", code);
        }
        if (costTime != null) {
            map.put("cost_time", costTime);
        }
        return map;
    }

    @Override
    public String toString() {
        return "MonitorBean" + toMap();
    }
}
