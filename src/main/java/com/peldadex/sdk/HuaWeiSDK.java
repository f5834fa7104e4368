/*
 * Connects the game SDK facade to Huawei Mobile Services for init, sign-in, tourist binding,
 * in-app payment and recovery of unconsumed purchases. initSDK starts the JOS app client and
 * registers an activity callback. Its onActivityResult routes SIGN_IN_INTENT and BIND_TOURIST
 * results to sign-in handling, 4001 and 4002 to purchase handling, and 2001 and 4005 to a repeat
 * of the priced purchase. Sign-in tries silently first, falls back to the sign-in page, then
 * fetches the game player and either logs in or binds a tourist account. Payments carry a JSON
 * developer payload built from PayParams; PayResultTask posts each purchase and its signature to
 * the game server and consumes it after a result of 0. The singleton holds the parsed config, the
 * last PayParams and the last ProductItem as shared state.
 */
package com.peldadex.sdk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.common.SignInCenter;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.pay.callback.PurchaseIntentResultCallback;
import com.huawei.pay.callback.QueryPurchasesCallback;
import com.huawei.pay.common.CipherUtil;
import com.huawei.pay.common.ExceptionHandle;
import com.huawei.pay.common.IapRequestHelper;
import com.huawei.pay.common.ProductItem;
import com.huawei.pay.common.Utils;
import com.peldadex.sdk.bean.UToken;
import com.peldadex.sdk.plugin.PeldaDexPay;
import com.peldadex.sdk.task.BindTouristTask;
import com.peldadex.sdk.utils.PeldaDexHttpUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared object whose fields persist between the sign-in and payment calls. Request codes and
 * results come back asynchronously through the activity callback that initSDK registers.
 */
public class HuaWeiSDK {
    public final static String TAG = "HuaweiIdActivity";
    /**
     * When appID equals this id, pay() sends the product ids in huawei_priceType_1 with price type
     * 1 instead of 0.
     */
    private static final String HUAWEI_QIMO_APPID = "103435275";
    //王国保卫战4
    private static final String HUAWEI_WANG_GUO_BAO_WEI_ZHAN4 = "101134295";
    private static final String SDK_TAG = "PeldaDexSDK";
    /**
     * For this status code, silent sign-in does not fall back to the sign-in page, and a failed
     * init calls initSDK again.
     */
    private static final int HMS_CORE_MISS_ERROR = 907135003;
    /**
     * These two values serve both as startActivityForResult request codes and as the signInType
     * that decides whether a sign-in ends in a login or a tourist bind.
     */
    private static final int SIGN_IN_INTENT = 3000;
    private static final int BIND_TOURIST = 3001;
    /**
     * Set right after the init request is issued and the activity callback is registered, before
     * the asynchronous init result arrives. login and showFloatWindowNewWay run initSDK first
     * while it is false.
     */
    private boolean hasInit = false;

    private String appID;
    private String payID;
    private String payUrl;
    private String orderVerify;
    private String playerIdParam;
    private String publicKey;
    private String compName;
    private String huaWeiAppId;
    private static HuaWeiSDK instance = null;
    /**
     * Stored by pay() just before the cashier page opens; startPayTask reads it for logging when a
     * 4001 or 4002 result comes back.
     */
    private PayParams U8PayParams;
    /**
     * Static copy of the last item given to buyWithPrice, so the 2001/4005 branch of
     * onActivityResult can buy the same item again.
     */
    private static ProductItem productItem;
    /**
     * Product ids that pay() marks with price type 1 instead of 0, but only when appID equals
     * HUAWEI_QIMO_APPID.
     */
    private static final String[] huawei_priceType_1 = {"15", "16", "17", "18", "19", "20", "21"};

    private HuaWeiSDK() {

    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards, so
     * every caller shares the config and the payment state.
     */
    public static HuaWeiSDK getInstance() {
        if (instance == null) {
            instance = new HuaWeiSDK();
        }
        return instance;
    }

    /**
     * appID and huaWeiAppId both read the HuaWei_AppID key. appID drives the per-app branches in
     * login and pay, while huaWeiAppId is sent as clientId to the pay server.
     */
    private void parseSDKParams(SDKParams sdkParams) {
        appID = sdkParams.getString("HuaWei_AppID");
        payID = sdkParams.getString("HuaWei_CPID");
        payUrl = sdkParams.getString("HuaWei_Pay_Url");
        orderVerify = sdkParams.getString("HuaWei_Order_Verify");
        publicKey = sdkParams.getString("HuaWei_PublicKey");
        compName = sdkParams.getString("HuaWei_CompanyName");
        huaWeiAppId = sdkParams.getString("HuaWei_AppID");

        Log.i(SDK_TAG, "HUAWEI APPID:" + appID);
    }

    /**
     * The HuaWei_PublicKey of the config, which CipherUtil checks IAP signatures against.
     */
    public String getPublicKey() {
        return publicKey;
    }

    /**
     * Builds game-scope auth params. Silent sign-in, the sign-in page and sign-out all use them,
     * so they act on the same account scope.
     */
    public HuaweiIdAuthParams getHuaweiIdParams() {
        return new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    /*
        在application中初始化用于华为android支持库
    */
    public void initSDKInApplication() {
        // Any exception is only printed, so a failure here does not stop application start-up.
        try {
            Log.i(SDK_TAG, "HuaweiMobileServicesUtil.setApplication exec");
            HuaweiMobileServicesUtil.setApplication(PeldaDexSDK.getInstance().getApplication());
            Log.i(SDK_TAG, "HuaweiMobileServicesUtil.setApplication complete");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
        游戏initSDK调用
     */
    public void initSDK(SDKParams sdkParams) {
        try {
            // The config must be parsed before init and the update check, because later calls read
            // appID, payUrl, orderVerify and huaWeiAppId.
            parseSDKParams(sdkParams);
            initSDK();
            HuaWeiUpdate.getInstance().checkUpdate();
        } catch (Exception e) {
            Log.e("HUAWEIERROR", "", e);
        }
    }

    /**
     * signInType (SIGN_IN_INTENT or BIND_TOURIST) is passed through every callback, so the same
     * flow ends in either a login or a tourist bind.
     */
    public void signIn(final int signInType) {

        // try a silent sign in first
        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.getService(PeldaDexSDK.getInstance().getContext(), getHuaweiIdParams()).silentSignIn();
        authHuaweiIdTask
                .addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
                    @Override
                    public void onSuccess(AuthHuaweiId authHuaweiId) {
                        Log.i(TAG, "signIn success");
                        Log.i(TAG, "display:" + authHuaweiId.getDisplayName());
                        // The account is stored in SignInCenter before the float window is shown
                        // and the player is fetched.
                        SignInCenter.get().updateAuthHuaweiId(authHuaweiId);
                        showFloatWindowNewWay();
                        processCurrentPlayer(signInType);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Silent sign in failed. If error is not solvable,user can not sign in success.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            Log.e(TAG, "signIn failed:" + apiException.getStatusCode());

                            Log.e(TAG, "start getSignInIntent");

                            // Start the Huawei account login authorization page by calling the startActivityForResult method of the Activity.
                            Log.e(TAG, "start open the Huawei account login authorization page");
                            // Only an ApiException whose code differs from HMS_CORE_MISS_ERROR
                            // opens the interactive page. That code, and any other exception
                            // type, end in the failure callback of signInType.
                            if (apiException.getStatusCode() != HMS_CORE_MISS_ERROR) {
                                signInNewWay(signInType);
                            } else {
                                callBackIfFailed(signInType);
                            }
                        } else {
                            callBackIfFailed(signInType);
                        }
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                });
    }

    public void signInNewWay(final int signInType) {
        Intent getSignInIntent = HuaweiIdAuthManager.getService(PeldaDexSDK.getInstance().getContext(), getHuaweiIdParams()).getSignInIntent();
        // signInType doubles as the request code, so onActivityResult passes the page's result to
        // handleSignInResult with the same type.
        PeldaDexSDK.getInstance().getContext().startActivityForResult(getSignInIntent, signInType);
    }

    /**
     * 获取当前玩家信息，根据 signInType 登录或绑定游客账号
     *
     * @param signInType
     */
    public void processCurrentPlayer(final int signInType) {
        PlayersClientImpl client = Games.getPlayersClient(PeldaDexSDK.getInstance().getContext());
        Log.i(SDK_TAG, "app_is:" + appID);
        Task<Player> task = client.getGamePlayer(true);
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String result = "openId:" + player.getOpenId()
                        + " display:" + player.getDisplayName()
                        + "\n" + "playerId:" + player.getPlayerId()
                        + "\n" + "playerLevel:" + player.getLevel()
                        + "\n" + "timestamp:" + player.getSignTs()
                        + "\n" + "playerSign:" + player.getPlayerSign()
                        + "\n" + "openId:" + player.getOpenId();
                Log.i(TAG, result);
                String openId = player.getOpenId();
                String sid = player.getPlayerId();
                // Keeps the last player id on the instance.
                playerIdParam = player.getPlayerId();
                String token = player.getAccessToken();
                // Both login and binding send this string. It is a JSON object with openId, sid
                // (the player id) and token.
                String result2U8 = encodeLoginResult(openId, sid, token);
                switch (signInType) {
                    case SIGN_IN_INTENT:
                        u8Login(result2U8);
                        // When appID equals HUAWEI_WANG_GUO_BAO_WEI_ZHAN4, login skips the scan
                        // for unconsumed purchases; for every other app id a login also rescans.
                        if (!appID.equals(HUAWEI_WANG_GUO_BAO_WEI_ZHAN4)) {
                            checkUndeliveredOrder();
                        }
                        break;
                    case BIND_TOURIST:
                        bindUser(result2U8);
                        break;
                    default:
                        break;
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, e.getMessage());
                // Player lookup failures end in the failure callback that matches signInType.
                callBackIfFailed(signInType);
            }
        });
    }

    private void u8Login(String userInfo) {
        PeldaDexSDK.getInstance().onLoginResult(userInfo);
    }

    private void bindUser(String userInfo) {
        //检查U8SDK当前用户是否为游客账号
        if (!PeldaDexSDK.getInstance().getUToken().isTouristAccount()) {
            Log.e(SDK_TAG, "the current user is not tourist so you can not call linkUser");
            PeldaDexSDK.getInstance().onTouristBindResult(new UToken(-1));
            return;
        }
        UToken currentToken = PeldaDexSDK.getInstance().getUToken();
        Log.i(SDK_TAG, currentToken.toString());
        Log.i(SDK_TAG, userInfo);
        //bind user to peldadex game center server
        PeldaDexLoginController.getInstance().bindTouristLogin(PeldaDexSDK.getInstance().getContext(), currentToken.getUserID(), userInfo, new BindTouristTask.OnBindTouristLoginListener() {
            @Override
            public void onResult(UToken token) {
                if (token == null) {
                    //绑定失败
                    PeldaDexSDK.getInstance().onTouristBindResult(new UToken(-1));
                    return;
                }
                Log.i(SDK_TAG, "PeldaDexLoginController bindTouristLogin callback token--->" + token.toString());
                //回调SDK回调通知绑定结果
                PeldaDexSDK.getInstance().onTouristBindResult(token);
            }
        });
    }

    /**
     * Handles the result of the sign-in page. A null intent, an empty HUAWEIID_SIGNIN_RESULT
     * extra, a non-zero status or unparsable JSON each end in callBackIfFailed, so the game is
     * told of the failure.
     */
    private void handleSignInResult(Intent data, int signInType) {
        if (data == null) {
            Log.e(TAG, "signIn inetnt is null");
            callBackIfFailed(signInType);
            return;
        }
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            Log.e(TAG, "SignIn result is empty");
            callBackIfFailed(signInType);
            return;
        }
        try {
            HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            // Status code 0 means success. The account is then stored and the player fetched as
            // after silent sign-in, but the float window is not shown on this path.
            if (0 == signInResult.getStatus().getStatusCode()) {
                // Sign in success.
                Log.i(TAG, "Sign in success.");
                Log.i(TAG, "Sign in result: " + signInResult.toJson());
                SignInCenter.get().updateAuthHuaweiId(signInResult.getHuaweiId());
                processCurrentPlayer(signInType);
            } else {
                // Sign in failed.
                Log.e(TAG, "Sign in failed: " + signInResult.getStatus().getStatusCode());
                callBackIfFailed(signInType);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed to convert json from signInResult.");
            callBackIfFailed(signInType);
        }
    }

    /**
     * Maps a failed flow to its callback: code 5 for a login, UToken(-1) for a tourist bind. Any
     * other type is ignored.
     */
    private void callBackIfFailed(int signInType) {
        switch (signInType) {
            case SIGN_IN_INTENT:
                PeldaDexSDK.getInstance().onResult(5, "login failed !");
                break;
            case BIND_TOURIST:
                PeldaDexSDK.getInstance().onTouristBindResult(new UToken(-1));
                break;
            default:
                break;
        }
    }

    /**
     * Issues the JOS app init with an anti-addiction callback that signs the player out on exit,
     * then registers the activity callback. hasInit is set right after the init request is sent,
     * so a later asynchronous failure does not clear it.
     */
    private void initSDK() {
        try {
            Log.i(SDK_TAG, "appsClient.init begin");
            JosAppsClient appsClient = JosApps.getJosAppsClient(PeldaDexSDK.getInstance().getContext());
            AppParams params = new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, new AntiAddictionCallback() {
                @Override
                public void onExit() {
                    Log.i(SDK_TAG, "receive antiAddiction callback exit event!!!");
                    logout();
                }
            });
            Task<Void> init = appsClient.init(params);
            init.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.e(TAG, "init success");
                    // Code 1 tells the game that init finished.
                    PeldaDexSDK.getInstance().onResult(1, "init success.");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ApiException) { //处理错误码
                        ApiException apiException = (ApiException) e;
                        int statusCode = apiException.getStatusCode();
                        Log.e(TAG, "statusCode:" + statusCode);
                        // Code 7401 is logged as a rejected protocol and leads to logout.
                        // HMS_CORE_MISS_ERROR calls initSDK again, which also registers the
                        // activity callback again. Other ApiException codes are only logged, and
                        // non-ApiException failures report code 2.
                        if (statusCode == 7401) {
                            Log.e(TAG, "has reject the protocol");
                            logout();
                        }
                        if (statusCode == HMS_CORE_MISS_ERROR) {
                            initSDK();
                        }
                    } else { //处理错误信息
                        Log.e(TAG, "onFailure:" + e.getMessage());
                        PeldaDexSDK.getInstance().onResult(2, "init fail.");
                    }
                }
            });
            Log.i(SDK_TAG, "appsClient.init complete");
            hasInit = true;
            // Shows the float window on resume and hides it on pause. onActivityResult is the
            // single entry point for sign-in and payment results.
            PeldaDexSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onResume() {
                    try {
                        showFloatWindowNewWay();
                        Log.w("initSDK", "onResume showFloatWindow exec!");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onPause() {
                    try {
                        hideFloatWindowNewWay();
                        Log.w("initSDK", "onPause showFloatWindow exec!");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
                    super.onActivityResult(requestCode, resultCode, dataIntent);
                    // The request code is passed on as the signInType, so a failure reaches the
                    // callback for the right flow.
                    if (requestCode == SIGN_IN_INTENT || requestCode == BIND_TOURIST) {
                        handleSignInResult(dataIntent, requestCode);
                    }
                    // Results for request code 1003 are only parsed and logged; nothing is
                    // forwarded to the game.
                    if (requestCode == 1003) {
                        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(dataIntent);
                        if (authHuaweiIdTask.isSuccessful()) {
                            AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();
                            Log.i(TAG, "signIn get code success.");
                            Log.i(TAG, "ServerAuthCode received: " + (huaweiAccount.getAuthorizationCode() != null));
                        } else {
                            Log.i(TAG, "signIn get code failed: " + ((ApiException) authHuaweiIdTask.getException()).getStatusCode());
                        }
                    }
                    //pay  华为支付处理
                    Log.i("HUAWEISDK", "onActivityResult requestCode:" + requestCode);


                    // Code 4002 comes from the cashier that pay() opens, and 4001 from the one
                    // buyWithPrice opens.
                    if (requestCode == 4002 || requestCode == 4001) {
                        if (dataIntent == null) {
                            Log.e(TAG, "data is null");
                            return;
                        }
                        // parse purchase result info from intent
                        PurchaseResultInfo purchaseResultInfoBean = Iap.getIapClient(PeldaDexSDK.getInstance().getContext()).parsePurchaseResultInfoFromIntent(dataIntent);
                        Log.i("HUAWEISDK", "PurchaseResultInfo OrderStatusCode:" + purchaseResultInfoBean.getReturnCode());
                        // Return code 0 sends the purchase to server verification. Codes -1 and
                        // 60051 rescan owned purchases. Code 60000 is handled as a cancel and
                        // reported with code 33. Any other code is ignored.
                        switch (purchaseResultInfoBean.getReturnCode()) {
                            case 0:
                                startPayTask(purchaseResultInfoBean.getInAppPurchaseData(), purchaseResultInfoBean.getInAppDataSignature());
                                break;
                            case -1:
                                checkUndeliveredOrder();
                                break;
                            case 60000:
                                // The payment is canceled.
                                Utils.showMessage(PeldaDexSDK.getInstance().getContext(), "Order has been canceled!");
                                PeldaDexSDK.getInstance().onResult(33, "Order has been canceled!");
                                break;
                            case 60051:
                                checkUndeliveredOrder();
                                break;
                            default:
                                break;
                        }
                    }
                    // For codes 2001 and 4005, a non-null intent's returnCode extra (-1 if absent)
                    // replaces the code parsed by IapClientHelper. A value of 0 retries
                    // buyWithPrice with the stored productItem.
                    if (requestCode == 2001 || requestCode == 4005) {
                        Log.e(TAG, "wrong way!" + requestCode);
                        int returnCode = IapClientHelper.parseRespCodeFromIntent(dataIntent);
                        if (null != dataIntent) {
                            returnCode = dataIntent.getIntExtra("returnCode", -1);
                        }
                        if (returnCode == 0) {
                            buyWithPrice(productItem);
                        } else {
                            Log.d(TAG, "");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            PeldaDexSDK.getInstance().onResult(2, "init failed." + e.getMessage());
        }
    }

    /**
     * The item is stored before the request so that a later 2001/4005 result can repeat it. The
     * cashier opens with request code 4001 only if a resolution exists and the payment data
     * signature checks out against CipherUtil's public key. A null result or status, a missing
     * resolution or a failed check returns silently.
     */
    private void buyWithPrice(ProductItem productItem) {
        HuaWeiSDK.productItem = productItem;
        IapClient mClient = Iap.getIapClient(PeldaDexSDK.getInstance().getContext());
        IapRequestHelper.createPurchaseIntentWithPrice(mClient, productItem, new PurchaseIntentResultCallback() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                if (result == null) {
                    return;
                }
                com.huawei.hms.support.api.client.Status status = result.getStatus();
                if (status == null) {
                    return;
                }
                if (status.getResolution() != null) {
                    boolean signOK = CipherUtil.doCheck(result.getPaymentData(), result.getPaymentSignature(), CipherUtil.getPublicKey());
                    if (signOK) {
                        IapRequestHelper.startResolutionForResult(PeldaDexSDK.getInstance().getContext(), status, 4001);
                    } else {
                        return;
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                Utils.showMessage(PeldaDexSDK.getInstance().getContext(), "createPurchaseIntentWithPrice, " + e.getMessage());
                Log.e(TAG, "createPurchaseIntentWithPrice, " + e.getMessage());
                int returnCode = ExceptionHandle.handle(PeldaDexSDK.getInstance().getContext(), e);
                // Of all the failure codes, only 60051 starts a rescan of owned purchases.
                if (returnCode == 60051) {
                    checkUndeliveredOrder();
                }
            }
        });
    }

    /**
     * JSONObject.put drops a key whose value is null. For example, openId "a", sid "p1" and a null
     * token give {"openId":"a","sid":"p1"}.
     */
    private String encodeLoginResult(String openId, String sid, String token) {
        JSONObject result = new JSONObject();
        try {
            result.put("openId", openId);
            result.put("sid", sid);
            result.put("token", token);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result.toString();
    }

    // 绑定游客账号
    public void linkUser() {
        // Reports code 0 and stops when offline. Otherwise binding reuses the whole sign-in flow
        // with BIND_TOURIST, and a synchronous exception is reported as UToken(-1).
        try {
            //判断是否有网络
            if (!SDKTools.isNetworkAvailable(PeldaDexSDK.getInstance().getContext())) {
                PeldaDexSDK.getInstance().onResult(0, "The network now is unavailable");
                return;
            }

            signIn(BIND_TOURIST);
        } catch (Exception e) {
            Log.e(SDK_TAG, "linkuser error!" + e);
            PeldaDexSDK.getInstance().onTouristBindResult(new UToken(-1));
        }
    }

    /**
     * onComplete runs whether sign-out succeeded or failed, so the game always receives logout
     * code 8 and a switch-account call with "1".
     */
    public void logout() {

        Task<Void> signOutTask = HuaweiIdAuthManager.getService(PeldaDexSDK.getInstance().getContext(), getHuaweiIdParams()).signOut();
        signOutTask.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Log.i(TAG, "signOut complete");
                PeldaDexSDK.getInstance().onLogout(8, "");
                PeldaDexSDK.getInstance().onSwitchAccount("1");
            }
        });
    }

    /**
     * Code 40 is reported before the dialog appears, so the game hears of it even if the player
     * stays. The positive button does nothing; the neutral button finishes the activity and ends
     * the process.
     */
    public void exit() {
        PeldaDexSDK.getInstance().onResult(40, "game exit");
        AlertDialog.Builder builder = new AlertDialog.Builder(PeldaDexSDK.getInstance().getContext());
        builder.setTitle("退出确认");
        builder.setMessage("确定要退出游戏？");
        builder.setCancelable(true);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PeldaDexSDK.getInstance().getContext().finish();
                System.exit(0);
            }
        });
        builder.show();
    }

    public void login() {
        // Init is issued first if it has not run yet. The network check comes after it, so init is
        // attempted even when offline.
        if (!hasInit)
            initSDK();
        //判断是否有网络
        if (!SDKTools.isNetworkAvailable(PeldaDexSDK.getInstance().getContext())) {
            PeldaDexSDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }

        try {
            loginSDK();
        } catch (Exception e) {
            e.printStackTrace();
            PeldaDexSDK.getInstance().onResult(5, "login failed. exception:" + e.getMessage());
        }
    }

    private void loginSDK() {
        //调用sdk的登陆接口
        signIn(SIGN_IN_INTENT);
    }

    public void sendExtraData(UserExtraData paramUserExtraData) {
        //在分包后需要在各自平台实现;如果是母包则无需
        if (paramUserExtraData.getDataType() == 1) {
            return;
        }
    }

    /**
     * Opens the cashier for a product and stores payParams for the result handler. The outcome
     * arrives later through onActivityResult with request code 4002, not through this method.
     */
    public void pay(final PayParams payParams) {
        Log.d("pay", "beging exec pay");
        // 检查网络连接
        if (!SDKTools.isNetworkAvailable(PeldaDexSDK.getInstance().getContext())) {
            PeldaDexSDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }
        try {
            IapClient mClient = Iap.getIapClient(PeldaDexSDK.getInstance().getContext());
            /**
             * 创建支付请求对象
             */
            PurchaseIntentReq req = new PurchaseIntentReq();
            /**
             * 填写商品ID
             */
            req.setProductId(payParams.getProductId());
            /**
             * 根据商品类型填写此字段，0-消耗型、1-非消耗型、2-订阅型
             */
            final String productId = payParams.getProductId();
            // The price type defaults to 0. For example, appID equal to HUAWEI_QIMO_APPID with
            // productId "17" gives 1, while "17" under any other app id stays 0.
            int type = 0;
            if (TextUtils.equals(appID, HUAWEI_QIMO_APPID)) {
                if (Arrays.asList(huawei_priceType_1).contains(productId)) {
                    type = 1;
                }
            }
            req.setPriceType(type);

            Log.i(SDK_TAG, "this_is_params:" + objectToString(payParams));
            // The payload carries the order ids, product, price, counts and currency.
            // generatePayParams can then rebuild the order from an owned purchase, and
            // startPayTask reads orderId back from it.
            String json = getPayLoad(payParams);
            Log.i(SDK_TAG, "this_is_payload:" + json);
            /**
             * 系统内部通过该字段校验支付结果
             */
            req.setDeveloperPayload(json);
            Task<PurchaseIntentResult> task = mClient.createPurchaseIntent(req);
            task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                @Override
                public void onSuccess(PurchaseIntentResult result) {
                    com.huawei.hms.support.api.client.Status status = result.getStatus();

                    // Only when the result has a resolution are the params stored and the cashier
                    // opened with code 4002; without one, nothing more happens.
                    if (status.hasResolution()) {
                        /**
                         *  通过startResolutionForResult的方法，传入pendingIntent对象，拉起华为方的收银台。
                         */
                        Log.d(TAG, "I'm here!");
                        U8PayParams = payParams;
                        IapRequestHelper.startResolutionForResult(PeldaDexSDK.getInstance().getContext(), status, 4002);

                    }

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.d(TAG, "I should not be here! ");
                    int returnCode = ExceptionHandle.handle(PeldaDexSDK.getInstance().getContext(), e);
                    // Codes -1 and 60051 both start a rescan of owned purchases, so an earlier
                    // unconsumed purchase can still be verified and consumed.
                    if (returnCode != 0) {
                        Log.i(TAG, "createPurchaseIntent, returnCode: " + returnCode);
                        switch (returnCode) {
                            case -1:
                                checkUndeliveredOrder();
                                break;
                            case 60051:
                                /**
                                 * 消费已购商品
                                 */
                                checkUndeliveredOrder();
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            PeldaDexSDK.getInstance().onResult(11, "pay failed." + "exception:" + ex.getMessage());
        }
    }

    //显示新版浮标入口
    private void showFloatWindowNewWay() {
        // Makes sure init has been issued before the buoy client is used.
        if (!hasInit)
            initSDK();
        Games.getBuoyClient(PeldaDexSDK.getInstance().getContext()).showFloatWindow();
    }

    //隐藏新版浮标入口
    private void hideFloatWindowNewWay() {
        // Paired with showFloatWindowNewWay through the onPause and onResume callbacks registered
        // in initSDK.
        Games.getBuoyClient(PeldaDexSDK.getInstance().getContext()).hideFloatWindow();
    }

    /**
     * 启动华为支付异步任务
     */
    private void startPayTask(String inAppPurchaseData, String inAppSignature) {
        // The order id sent to the server is read from the purchase's own developer payload rather
        // than from U8PayParams. Bad purchase JSON or a payload without orderId is only printed,
        // and no task starts.
        Log.i("HUAWEISDK", "startPayTask");
        Log.i("HUAWEISDK", U8PayParams.toString());
        Log.i("HUAWEISDK", "u8OrderId:" + U8PayParams.getOrderID());
        Log.i("HUAWEISDK", inAppPurchaseData);
        Log.i("HUAWEISDK", inAppSignature);
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            String developerPayload = inAppPurchaseDataBean.getDeveloperPayload();
            JSONObject jsonDeveloperPayload = new JSONObject(developerPayload);
            String u8OrderId = jsonDeveloperPayload.getString("orderId");
            PayParams u8Pay = new PayParams();
            u8Pay.setOrderID(u8OrderId);

            // 把订单信息丢到后台，到服务器校验
            PayResultTask authTask = new PayResultTask(u8Pay, inAppPurchaseData, inAppSignature);
            Log.i("HUAWEISDK", "new PayResultTask");
            // 在API 11及以上使用线程池执行
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                authTask.execute();
            } else {
                authTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches owned purchases of price type 0 and consumes each one whose signature verifies,
     * without the game-server check. The data and signature lists are paired by index.
     */
    private void queryPurchases() {
        IapClient mClient = Iap.getIapClient(PeldaDexSDK.getInstance().getContext());
        IapRequestHelper.obtainOwnedPurchases(mClient, 0, new QueryPurchasesCallback() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (null == result) {
                    Log.e(TAG, "obtainOwnedPurchases result is null");
                    return;
                }
                Log.i(TAG, "obtainOwnedPurchases, success");
                if (null != result.getInAppPurchaseDataList()) {

                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                    List<String> inAppSignature = result.getInAppSignature();
                    for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                        String inAppPurchaseData = inAppPurchaseDataList.get(i);
                        String inAppPurchaseDataSignature = inAppSignature.get(i);
                        //result需要校验签名以及做发货处理，发货处理逻辑和支付结果需要进行一次有效性核对需要在客户端和服务端都做一次
                        deliverProduct(inAppPurchaseData, inAppPurchaseDataSignature);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                Log.e(TAG, "obtainOwnedPurchases, type=0, " + e.getMessage());
                ExceptionHandle.handle(PeldaDexSDK.getInstance().getContext(), e);

            }
        });
    }

    /**
     * Scans owned purchases of price type 0 and passes each one, paired with its signature by
     * index, to asynProcessCheckOrder. A null result or data list ends the scan quietly.
     */
    public void checkUndeliveredOrder() {
        Log.i("CHECKORDER", "begin check!!!");
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);
        IapClient mClient = Iap.getIapClient(PeldaDexSDK.getInstance().getContext());
        Task<OwnedPurchasesResult> task = mClient.obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result == null || result.getInAppPurchaseDataList() == null) {
                    return;
                }
                for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                    String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                    String inAppSignature = result.getInAppSignature().get(i);
                    asynProcessCheckOrder(inAppPurchaseData, inAppSignature);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "obtainOwnedPurchases, type=0, " + e.getMessage());
                ExceptionHandle.handle(PeldaDexSDK.getInstance().getContext(), e);
            }

        });
    }

    /**
     * Only purchase state 0 is processed. If the payload cannot be rebuilt into PayParams, the
     * purchase is consumed after a local signature check with no server call. Otherwise a
     * PayResultTask verifies it, and the rebuilt params become PeldaDexPay's current params only
     * when none are set yet.
     */
    private void asynProcessCheckOrder(String inAppPurchaseData, String inAppPurchaseDataSignature) {
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            // 0: purchased
            if (inAppPurchaseDataBean.getPurchaseState() != 0) {
                return;
            }
            /*
             * 使用另一个异步线程，在此异步线程里面把订单信息丢到服务器端去校验。 当服务器校验通过以后，发货处理
            */
            String payLoad = inAppPurchaseDataBean.getDeveloperPayload();
            Log.e(SDK_TAG, "bu dan payLoad:" + payLoad);
            Log.e(SDK_TAG, "bu dan payLoad:" + inAppPurchaseDataBean.toString());
            PayParams u8Pay = generatePayParams(payLoad);
            if (u8Pay == null) {
                deliverProduct(inAppPurchaseData, inAppPurchaseDataSignature);
                return;
            }
            if (PeldaDexPay.getInstance().getCurrPayParams() == null) {
                Log.i(SDK_TAG, "currPayParams is null, begin set!");
                PeldaDexPay.getInstance().setCurrPayParams(u8Pay);
            }
            Log.i(SDK_TAG, "currPayParams is :" + objectToString(PeldaDexPay.getInstance().getCurrPayParams()));
            PayResultTask authTask = new PayResultTask(u8Pay, inAppPurchaseData, inAppPurchaseDataSignature);
            Log.i("HUAWEISDK", "asyn check order!!!");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                authTask.execute();
            } else {
                authTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            Log.e("asynProcessCheckOrder", "asyn error");
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the payload is not JSON or any of orderId, productId, gameOrderId, buyNum,
     * coinNum or price is missing, because the object is only built after all of them are read.
     * For example, {orderId:"o1",productId:"p",gameOrderId:"g",buyNum:1,coinNum:60,price:6.0}
     * gives params with those values and no currency.
     */
    private PayParams generatePayParams(String payLoad) {
        PayParams u8Pay = null;
        try {
            JSONObject jsonObject = new JSONObject(payLoad);
            String u8OrderId = jsonObject.getString("orderId");
            String productId = jsonObject.getString("productId");
            String gameOrderId = jsonObject.getString("gameOrderId");
            int buyNum = jsonObject.getInt("buyNum");
            int coinNum = jsonObject.getInt("coinNum");
            double price = jsonObject.getDouble("price");
            u8Pay = new PayParams();
            u8Pay.setOrderID(u8OrderId);
            u8Pay.setProductId(productId);
            u8Pay.setGameOrderId(gameOrderId);
            u8Pay.setPrice(price);
            u8Pay.setBuyNum(buyNum);
            u8Pay.setCoinNum(coinNum);

            if (jsonObject.has("currencyType")) {
                String currencyType = jsonObject.getString("currencyType");
                u8Pay.setCurrencyType(currencyType);
            }

        } catch (Exception e) {
            Log.e(SDK_TAG, e.getMessage());
            e.printStackTrace();
        }
        return u8Pay;
    }

    /**
     * Returns false when the signature fails to verify or the purchase state is not 0. A verified
     * purchase whose JSON then fails to parse returns true without being consumed.
     */
    private boolean deliverProduct(String inAppPurchaseDataStr, String inAppPurchaseDataSignature) {
        IapClient mClient = Iap.getIapClient(PeldaDexSDK.getInstance().getContext());
        boolean isOrderSignature = CipherUtil.doCheck(inAppPurchaseDataStr, inAppPurchaseDataSignature, CipherUtil.getPublicKey());
        Log.e(TAG, "delivery check result:" + isOrderSignature);
        if (isOrderSignature) {
            // consume product
            try {
                InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseDataStr);
                // 0: purchased
                if (inAppPurchaseDataBean.getPurchaseState() != 0) {
                    return false;
                }
                String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                // Consuming by purchase token marks the purchase as delivered, so later
                // owned-purchase scans no longer return it.
                IapRequestHelper.consumeOwnedPurchase(mClient, purchaseToken);
                Log.i(TAG, "delivery success");
            } catch (JSONException e) {
                Log.e(TAG, "delivery:" + e.getMessage());
            }
        } else {
            //failed to verify
            Log.e(TAG, "delivery fail ");
        }
        return isOrderSignature;
    }

    /**
     * currencyType is added only when it is non-null. If a put fails, the JSON filled so far is
     * still returned.
     */
    private String getPayLoad(PayParams payParams) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", payParams.getOrderID());
            json.put("gameOrderId", payParams.getGameOrderId());
            json.put("productId", payParams.getProductId());
            json.put("price", payParams.getPrice());
            json.put("buyNum", payParams.getBuyNum());
            json.put("coinNum", payParams.getCoinNum());
            if (payParams.getCurrencyType() != null) {
                json.put("currencyType", payParams.getCurrencyType());
            }
        } catch (Exception e) {
            Log.e("PAYLOAD", "transfer error");
        }
        return json.toString();
    }

    /**
     * Gson serialization is used here only to log the params.
     */
    private String objectToString(PayParams payParams) {
        Gson gson = new Gson();
        return gson.toJson(payParams);
    }

    /**
     * Shows a progress tip, posts the order data to the game server on a background thread, then
     * on the main thread consumes the purchase when the result is 0 and reports code 10 or 11.
     */
    class PayResultTask extends AsyncTask<Void, Void, String> {

        private PayParams u8Order;
        private String huaWeiOrder;
        private String signature;
        private ProgressDialog processTip;

        public PayResultTask(PayParams u8OrderInfo, String huaWeiOrder, String signature) {
            this.u8Order = u8OrderInfo;
            this.huaWeiOrder = huaWeiOrder;
            this.signature = signature;
        }

        @Override
        protected void onPreExecute() {
            processTip = SDKTools.showProgressTip(PeldaDexSDK.getInstance().getContext(), "正在完成支付，请稍后...");
        }

        @Override
        protected String doInBackground(Void... args) {
            Log.d("PeldaDexSDK", "begin to check huawei order id from xmgameserver...");

            // An empty payUrl returns "", which then fails JSON parsing in onPostExecute and ends
            // in its code 11 branch.
            String url = payUrl;
            if (TextUtils.isEmpty(url)) {
                Log.e("PeldaDexSDK", "pay url cannot be empty");
                return "";
            }

            // A relative payUrl is joined to the server base URL, with a leading slash added if
            // needed. For example, base B and "pay/verify" give "B/pay/verify". The join is made
            // in a local copy, so tasks running at once never rewrite the shared field.
            if (!url.startsWith("http")) {
                //非Http连接默认为Url后缀
                String baseUrl = PeldaDexSDK.getInstance().getPeldaDexServerURL();
                if (!url.startsWith("/")) {
                    url = "/" + url;
                }

                url = baseUrl + url;
            }

            //接入时需牢记：接口调用地址请一定要写成商户服务器端地址，不能把支付验签接口地址写成华为地址，同时需要正确配置验签需使用的应用公钥。
            // *验证订单URL
            Map<String, String> map = new HashMap<String, String>();
            // The server receives the order id, the configured verify URL, the raw purchase JSON
            // with its signature, and the app id as clientId.
            map.put("u8OrderId", u8Order.getOrderID());
            map.put("orderVerifyUrl", orderVerify);
            map.put("huaWeiOrder", huaWeiOrder);
            map.put("huaWeiSignature", signature);
            map.put("clientId", huaWeiAppId);

            return PeldaDexHttpUtils.httpPost(url, map);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("PeldaDexSDK", "onPostExecute result" + result);
            SDKTools.hideProgressTip(processTip);
            try {
                // The reply must be JSON with an integer result field. A missing or non-JSON reply
                // reports code 11 from the catch below, and the purchase stays unconsumed.
                JSONObject jsonObject = new JSONObject(result);
                int ret = jsonObject.getInt("result");
                // Any non-zero result shows a failure toast and reports code 11.
                if (0 != ret) {
                    //不成功则提示异常
                    Log.e("PeldaDexSDK", "check huawei order from xmgameserver failed.");
                    Toast.makeText(PeldaDexSDK.getInstance().getContext(), "验证订单失败", Toast.LENGTH_SHORT).show();
                    PeldaDexSDK.getInstance().onResult(11, "pay failed");
                } else {
                    Log.d("PeldaDexSDK", "huawei pay success,begin deliverProduct");
                    // Consumption repeats the local signature check. Code 10 is reported only if
                    // that check passes and the purchase state is 0; otherwise code 11 is
                    // reported.
                    boolean isFinished = deliverProduct(huaWeiOrder, signature);
                    if (isFinished) {
                        Log.d("PeldaDexSDK", "huawei pay success.");
                        PeldaDexSDK.getInstance().onResult(10, "pay success");
                    } else {
                        Log.d("PeldaDexSDK", "huawei check deliver failed.");
                        PeldaDexSDK.getInstance().onResult(11, "pay failed");
                    }
                }
            } catch (Exception e) {
                Log.e("PeldaDexSDK", "onPostExecute error %s", e);
                PeldaDexSDK.getInstance().onResult(11, "pay failed");
            }
        }
    }
}
