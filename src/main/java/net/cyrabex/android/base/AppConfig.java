/*
 * Holds process-wide settings and flags as public static fields that any class reads and writes
 * directly, with no accessors. InitNetTask, for example, fills changePwdFlag and needUpdateQpos
 * from the init response.
 */
package net.cyrabex.android.base;

import net.cyrabex.android.R;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.function.clientmanager.ClientInfo;

/**
 * Application's configuration class. Includes some static vars of the
 * application.
 */
public final class AppConfig {

    public static PaymentManager posManager;

    public static ClientInfo clientManager;

    public static ArticleInfo merchantInfo;

    public static boolean isDebug;

    public static boolean backgroundChanged;

    public static boolean payServerHostIsName;

    // 支付服务器的主机名（init 返回的 server.api）
    public static String payServerHost;

    // 升级或异常交易处理进行中
    public static boolean isUpdating;

    // 换机具提示待显示（交易完成后置上，交易列表页读取）
    public static boolean changePosPending;

    // 从交易成功页进入会员充值时为 1
    public static int rechargeEntry;

    // 商户配置里“我的客户”是否显示
    public static boolean showMyClients;

    // 手续费：借记卡费率、封顶，信用卡费率、封顶（账户页读取）
    public static String feeRatio;
    public static String maxFee;
    public static String creditRatio;
    public static String creditMaxFee;

    public static boolean isRegistered;

    public static boolean clientListChanged;

    public static boolean smsSent;

    public static boolean prepaidShown;

    public static boolean templatesChanged;

    public static boolean preAuthListChanged;

    /**
     * The identifier strings start as "0" rather than null, so they hold a string even before
     * anything assigns them.
     */
    public static String merchantId = "0";

    public static String terminalId = "0";

    public static String operatorId = "0";
    
    public static String shiftId = "0";

    public static int batchNo;

    public static String sessionId;

    public static int loginState;

    public static String startPayServerUrl;

    public static String startOpenApiUrl;

    public static boolean avatarChanged = false;

    public static boolean isBusy = false;

    public static String payServerUrl;

    public static String tokenId;

    public static int onlineTimeout;

    public static int offlineTimeout;

    public static int retryCount;

    public static boolean isAlipayEnabled;

    public static boolean isQuickPayEnabled;
    
    public static boolean firmwareUpdatePending;
    
    public static boolean clientDetailChanged;

    public static boolean isSynced;
    
    /**
     * InitNetTask sets this from the init response's extend "change_pwd" value and resets it to 0
     * when that key is absent. It keeps its old value when there is no extend or when parsing
     * fails before that key.
     */
    public static int changePwdFlag;
    /**
     * The share texts, links and titles start with fixed defaults. Any code may replace them
     * later.
     */
    public static String shareUrl = "http://m.vendor.example/intro/";
    public static String shareText = "我在用示例QPOS刷卡器收款，移动互联网时代的刷卡利器，速来围观！！！";
    public static String shareTitle = "QPOS，我的收款小伙伴";
    public static String shareImageUrl = "http://www.vendor.example/wp-content/uploads/2013/04/pic2.png";

    public static String shopUrl = "http://shop.vendor.example/merchant/";

    public static String shareSubject = "示例好商户";
    public static String shareDescription = "亲们，快来看看我的店，求围观求赞求好评求分享啦";

    /**
     * Both icon fields start as the same default drawable.
     */
    public static int defaultIconRes = R.drawable.default_photo;
    public static int shareIconRes = R.drawable.default_photo;

    public static String servicePhone = "4000000000";

    public static String appKey = "QPOS-qf";
    public static String apiBaseUrl = "https://0.openapi2.vendor.example";

    public static int uploadFlag;
    
    public static byte[] zeroKey = new byte[]{0,0,0,0,0,0,0,0}; 
    
    /**
     * InitNetTask writes this only when extend has "need_update_qpos". Otherwise it keeps its last
     * value, which is 0 when the class loads.
     */
    public static int needUpdateQpos;
}
