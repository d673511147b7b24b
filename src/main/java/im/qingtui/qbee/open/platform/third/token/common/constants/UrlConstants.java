/*
 * Request paths used by the token service: its own check and refresh endpoints, a pattern ending
 * in ** that covers both for cross-origin setup, the error path, and the platform's token-check
 * and user-info endpoints.
 */
package im.qingtui.qbee.open.platform.third.token.common.constants;

public class UrlConstants {
    /**
     * 错误接口
     */
    public static final String EXCEPTION_ERROR = "/error";
    /**
     * 跨域配置路径
     */
    public static final String CROSS_URL = "/qbee/third/token/**";

    /**
     * 企业自定义鉴权接口
     */
    public static final String EXPECT_CHECK_TOKEN = "/qbee/third/token/check";

    /**
     * 企业自定义鉴权接口 开始校验对应的refresh 令牌
     */
    public static final String EXPECT_CHECK_TOKEN_REFRESH = "/qbee/third/token/refresh";

    /**
     * qbee 官方校验
     */
    public static final String CHECK_QBEE_TOKEN = "/api/sysmgr/sso/check";

    /**
     * qbee 获取用户信息
     */
    public static final String GET_USER_INFO = "/api/sysmgr/user/info";

}
