/*
 * Keys looked up in configuration, claim names written into the JWTs, and separators used to split
 * tokens; JwtUtils reads the expire.time value as a number of minutes.
 */
package im.qingtui.qbee.open.platform.third.token.common.constants;

public class SecurityConstants {
    /**
     * 配置不拦截的url
     */
    public static final String EXPECT_URL = "expect.urls";

    /**
     * 配置需要校验的url
     */
    public static final String NEED_VERIFY_URL = "need.verify.urls";
    /***
     * 自定义token和qbee token有冲突的时候,以那个为准
     */
    public static final String CONFLICT_FIRST = "conflict.first";

    /**
     * Config key of the shared secret; JwtUtils appends its value to an employeeId to form each
     * HMAC256 key, so changing it makes every token already issued fail verification.
     */
    public static final String TOKEN_SECRET = "token.secret";

    /**
     * 配置过期时间
     */
    public static final String EXPIRE_TIME = "expire.time";


    /**
     * 配置刷新令牌过期时间
     */
    public static final String REFRESH_TOKEN_EXPIRE_TIME = "refresh.expire.time";
    /**
     * Token分隔符.
     */
    public static final String TOKEN_SEPARATION = ".";

    /**
     * String.split takes a regular expression, where a bare dot matches any character, so
     * splitting needs this bracketed form.
     */
    public static final String TOKEN_SEPARATION_RPX = "[.]";

    /***
     * jwt 中过期的key
     */
    public static final String EXPIRE_TIME_KEY = "exp";

    /***
     * header中 token过期时间的key
     */
    public static final String TOKEN_EXPIRE_TIME = "token-expire-time";

    /**
     * jwt中 雇员ID
     */
    public static final String EMPLOYEE_ID = "employeeId";

    /**
     * jwt 用户ID
     */
    public static final String USER_ID = "userId";

    /**
     * jwt key
     */
    public static final String TOKEN = "token";

    /**
     * jwt key
     */
    public static final String CURRENT_TIME_MILLIS = "currentTimeMillis";

    /**
     * jwt refresh token 默认过期时间 单位毫秒
     */
    public static final int DEFAULT_REFRESH_TIME = 7 * 24 * 60 * 60 * 1000;


}
