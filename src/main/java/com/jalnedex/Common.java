/*
 * Holds the app's static configuration: server endpoints in test and release pairs, ad ids, prompt
 * text, and runtime flags for ads and modules. RUN_MODE picks the endpoint, because each address
 * getter indexes its two-element array with getCodeMode(), so 0 selects the test entry, 1 the
 * release entry, and any other value throws ArrayIndexOutOfBoundsException. AD_FLAG and
 * MODULE_FLAG start at -1 and are read through getters that fall back to their defaults.
 */
package com.jalnedex;

public class Common 
{
    //运行模式  0 测试地址，1 正式地址
    public static int RUN_MODE = 1;
    /**
     * LoginActivity joins these two strings around the app name to build the text of the
     * permission prompt.
     */
    public static final String Permission_STR1 = "为了保证您正常，安全的使用";
    public static final String Permission_STR2 = "，请允许我们获取您的电话权限，存储空间权限。拒绝授权将无法使用";
    //调试模式
    public static int DEBUG_MODE = 0;
    //登录地址 测试地址在前，正式地址在后
    private static final String[] LOGIN_ADDR = {
            "http://test.gameserver.example/api/get_tp_user_info",
            "http://game.gameserver.example/api/get_tp_user_info",

    };
    //公告地址
    private static final String[] NOTICE_ADDR = {
            "http://test.gameserver.example/api/get_notice",
            "http://game.gameserver.example/api/get_notice",

    };
    //异常信息
    private static final String[] EXCEPTION_ADDR = {
            "http://test.gameserver.example/api/event",
            "http://game.gameserver.example/api/event",

    };
    //异常信息服务器地址
    private static final String EXCEPTION_HANDLE_ADDRESS_TEST = "http://test.gameserver.example/api/event";

    private static final String EXCEPTION_HANDLE_ADDRESS_RELEASE = "http://game.gameserver.example/api/event";

    /**
     * 登录接口
     */
    private static final String LOGIN_ADDRESS_TEST = "http://test.gameserver.example/api/get_tp_user_info";
    private static final String LOGIN_ADDRESS_RELEASE = "http://game.gameserver.example/api/get_tp_user_info";

    /**
     * 公告信息
     */
    private static final String NOTICE_ADDRESS_TEST = "http://test.gameserver.example/api/get_notice";
    private static final String NOTICE_ADDRESS_RELEASE = "http://game.gameserver.example/api/get_notice";

    /**
     * 支付回调的服务器地址
     */
    private static final String PAY_CALLBACK_ADDRESS_TEST = "http://test.gameserver.example/api/pay_tp_cb";

    private static final String PAY_CALLBACK_ADDRESS_RELEASE = "http://game.gameserver.example/api/pay_tp_cb";


    /**
     * Built from the two pay callback constants in the same test-then-release order as the other
     * arrays, so getCallBackUrl follows RUN_MODE the same way.
     */
    private static final String[] CALLBACK_ADDR = {
            PAY_CALLBACK_ADDRESS_TEST,
            PAY_CALLBACK_ADDRESS_RELEASE
    };


    public static int EXIT_TYPE = 1;
    public static int APP_ID = 207;
    public static int PLAFORM_ID = 10;
    /**
     * BANNER_ID and INTERSTITIAL_ID are the position ids AdManager passes when it builds its two
     * ad objects.
     */
    public static String BANNER_ID = "YOUR_BANNER_POS_ID";
    public static String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_POS_ID";

    /**
     * Position id LoginActivity passes when it creates the splash ad.
     */
    public static String SPLASH_ID="YOUR_SPLASH_POS_ID";

    public static final String SPLASH_AD_DESC = "休闲游戏首选";

    /**
     * App id shared by the banner, interstitial and splash ads.
     */
    public static final String PLATFORM_AD_ID = "YOUR_AD_APP_ID";
    public static int STORE_TYPE = 2;

    public static int getCodeMode()
    {
        return RUN_MODE;
    }

    public static int getDebugMode()
    {
        return DEBUG_MODE;
    }

    public static String getLoginAddr()
    {
        return LOGIN_ADDR[getCodeMode()];
    }

    public static String getNoticeAddr()
    {
        return NOTICE_ADDR[getCodeMode()];
    }

    public static String getExceptionAddr()
    {
        return EXCEPTION_ADDR[getCodeMode()];
    }

    /**
     * Shared mutable text with a plain setter and getter and no synchronization, so the last write
     * wins.
     */
    public static String textException = "";

    public static void setTextException(String text)
    {
        textException = text;
    }

    public static String getTextException()
    {
        return textException;
    }


    //1 开启广告
    public static int AD_FLAG = -1;
    public static int DEFAULT_AD_FLAG = 1;

    //模块开放标志
    public static int MODULE_FLAG = -1;
    public static int DEFAULT_MODULE_FLAG = 1;

    public static String getCallBackUrl()
    {
        return CALLBACK_ADDR[getCodeMode()];
    }

    /**
     * Only a positive AD_FLAG overrides the default: AD_FLAG -1 or 0 returns DEFAULT_AD_FLAG, 1,
     * while AD_FLAG 2 returns 2, which makes AdManager's checks for 1 skip the banner and
     * interstitial.
     */
    public static int getAdFlag()
    {
        if(AD_FLAG > 0)
        {
            return AD_FLAG;
        }
        return DEFAULT_AD_FLAG;
    }

    /**
     * Same fallback rule as getAdFlag: a MODULE_FLAG of zero or below yields DEFAULT_MODULE_FLAG.
     */
    public static int getModuleFlag()
    {
        if(MODULE_FLAG > 0)
        {
            return MODULE_FLAG;
        }
        return DEFAULT_MODULE_FLAG;
    }

}
