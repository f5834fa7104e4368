/* Stand-in for HMS games' players client: the player of the signed-in stand-in account, or a failure. */
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class PlayersClientImpl {
    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        AuthHuaweiId account = HuaweiIdAuthService.signedInAccount();
        if (account == null) {
            return Task.forException(new ApiException(new Status(HuaweiIdAuthService.SIGN_IN_REQUIRED, "not signed in")));
        }
        return Task.forResult(new Player(account));
    }
}
