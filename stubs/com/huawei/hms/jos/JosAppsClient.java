/* Stand-in for HMS JOS's app client: the game's init always succeeds. */
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    public Task<Void> init(AppParams params) {
        return Task.forResult(null);
    }
}
