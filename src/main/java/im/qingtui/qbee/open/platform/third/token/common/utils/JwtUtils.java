/*
 * Issues and checks HMAC256 JWTs keyed by an employeeId followed by the configured token.secret
 * value. Access tokens carry employeeId, userId, an issue time and exp; sign(token, expireTime)
 * wraps such a token into a refresh token under the inner token's key. verify, getClaim and
 * getClaimLong pass their input through dealToken first, which strips an optional Bearer prefix
 * and a fourth dot-separated part. verify reads employeeId from the unverified key token to
 * rebuild the key, then checks signature and expiry; getClaim and getClaimLong only decode and
 * never check the signature.
 */
package im.qingtui.qbee.open.platform.third.token.common.utils;

import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.CURRENT_TIME_MILLIS;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.EMPLOYEE_ID;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.EXPIRE_TIME;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.TOKEN;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.TOKEN_SECRET;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.TOKEN_SEPARATION;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.TOKEN_SEPARATION_RPX;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.USER_ID;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTDecodeException;
import com.auth0.jwt.exceptions.TokenExpiredException;
import com.auth0.jwt.interfaces.DecodedJWT;

import im.qingtui.qbee.open.platform.third.token.common.constants.ExceptionConstants;
import im.qingtui.qbee.open.platform.third.token.common.exception.QbeeSSOException;
import im.qingtui.qbee.open.platfrom.base.common.utils.Base64Utils;
import im.qingtui.qbee.open.platfrom.base.common.utils.ConfigUtils;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * jwt工具
 */
public class JwtUtils {
    /**
     * 日志类
     */
    private static final Logger log = LoggerFactory.getLogger(JwtUtils.class);

    /**
     * token切分后的长度
     */
    private static final int TOKEN_PARTY_LENGTH = 4;

    /**
     * 毫秒
     */
    public static final long ONE_MINUTES_MILLIS = 60 * 1000L;

    /**
     * 毫秒
     */
    public static final long ONE_SECOND_MILLIS = 1000L;

    /**
     * 验证
     *
     * @param token
     */
    public static void verify(String token) {
        // A plain access token supplies its own employeeId for the key.
        verify(token, token);
    }

    /**
     * 验证
     *
     * @param token
     * @param keyToken the token whose employeeId claim is part of the key: the token itself, or,
     *                 for a refresh token, the third token it wraps
     */
    public static void verify(String token, String keyToken) {
        try {
            // dealToken's own QbeeSSOException for an empty token is caught by the generic handler
            // below and replaced by a new TOKEN_INVALID.
            String finalToken = dealToken(token);
            // The claim is read before verification because it is part of the key; a token with no
            // employeeId cannot verify on its own.
            String employeeId = getClaim(keyToken, EMPLOYEE_ID);
            // Must rebuild exactly the key sign used, the same employeeId and the same
            // token.secret value, or verification fails as TOKEN_INVALID.
            String secretKey = employeeId + ConfigUtils.getValue(TOKEN_SECRET);
            Algorithm algorithm = Algorithm.HMAC256(secretKey);
            JWTVerifier verifier = JWT.require(algorithm).build();
            verifier.verify(finalToken);
        } catch (TokenExpiredException e) {
            log.error("token失效", e);
            // Handled before the generic catch so that an expired token reports code 42000 rather
            // than the 40000 used for every other failure.
            throw new QbeeSSOException(ExceptionConstants.TOKEN_TIMEOUT);
        } catch (Exception e) {
            log.error("token验证失败", e);
            throw new QbeeSSOException(ExceptionConstants.TOKEN_INVALID);
        }
    }

    /**
     * Rejects null or empty input with TOKEN_INVALID, removes a leading "Bearer " (exact case, one
     * space) and trims a fourth part. Example: "Bearer h.p.s.x" becomes "h.p.s"; "h.p.s" is
     * returned unchanged.
     */
    public static String dealToken(String token) {
        if (StringUtils.isEmpty(token)) {
            throw new QbeeSSOException(ExceptionConstants.TOKEN_INVALID);
        }
        String finalToken = token;
        if (token.startsWith("Bearer ")) {
            finalToken = token.substring("Bearer ".length());
        }
        // 去掉四段式token的最后一段
        String[] tokenParties = finalToken.split(TOKEN_SEPARATION_RPX);
        // Only exactly four parts are trimmed. split drops trailing empty strings, so "h.p.s."
        // gives three parts and keeps its final dot.
        if (tokenParties.length == TOKEN_PARTY_LENGTH) {
            finalToken = finalToken.substring(0, finalToken.lastIndexOf(TOKEN_SEPARATION));
        }
        return finalToken;
    }

    /**
     * 从token中获取参数
     *
     * @param token
     * @param claim
     * @return
     */
    public static String getClaim(String token, String claim) {
        try {
            String finalToken = dealToken(token);
            DecodedJWT jwt = JWT.decode(finalToken);
            return jwt.getClaim(claim).asString();
        } catch (JWTDecodeException e) {
            log.error("获取token参数失败：", e);
            // Malformed tokens give null here, but an empty token still throws, because
            // dealToken's exception is not a JWTDecodeException.
            return null;
        }
    }

    /**
     * 从token中获取参数
     *
     * @param token
     * @param claim
     * @return
     */
    public static Long getClaimLong(String token, String claim) {
        try {
            String finalToken = dealToken(token);
            DecodedJWT jwt = JWT.decode(finalToken);
            // For numeric claims such as currentTimeMillis; exp also reads back this way, in
            // seconds rather than milliseconds.
            return jwt.getClaim(claim).asLong();
        } catch (JWTDecodeException e) {
            log.error("获取token参数失败：", e);
            return null;
        }
    }

    /**
     * 生成签名
     *
     * @param employeeId
     * @param userId
     * @return
     */
    public static String sign(String employeeId, String userId, Long currentTimeMillis, Date expireTime) {
        String secretKey = employeeId + ConfigUtils.getValue(TOKEN_SECRET);
        //创建签名使用的算法
        Algorithm algorithm = Algorithm.HMAC256(secretKey);
        // employeeId, userId and currentTimeMillis become the claims later read by getClaim and
        // getClaimLong, and exp makes verify reject the token after expireTime.
        return JWT.create()
                .withClaim(EMPLOYEE_ID, employeeId)
                .withClaim(USER_ID, userId)
                .withClaim(CURRENT_TIME_MILLIS, currentTimeMillis)
                .withExpiresAt(expireTime)
                .sign(algorithm);
    }

    /**
     * 生成签名
     *
     * @param token
     * @param expireTime
     * @return
     */
    public static String sign(String token, Date expireTime) {
        // Wraps an existing token; the key comes from the inner token's employeeId, which the
        // wrapper does not carry, so only verify(wrapper, innerToken) accepts it.
        String employeeId = getClaim(token, EMPLOYEE_ID);
        String secretKey = employeeId + ConfigUtils.getValue(TOKEN_SECRET);
        //创建签名使用的算法
        Algorithm algorithm = Algorithm.HMAC256(secretKey);
        // The inner token is stored exactly as given, Bearer prefix or fourth part included, as
        // one string claim.
        return JWT.create()
                .withClaim(TOKEN, token)
                .withExpiresAt(expireTime)
                .sign(algorithm);
    }

    /**
     * 生成签名
     *
     * @param employeeId
     * @param userId
     * @param qBeeTokenExpireTime generate by qingbee
     * @return
     */
    @Deprecated
    public static String signByQBeeToken(String employeeId, String userId, long qBeeTokenExpireTime) {
        // qBeeTokenExpireTime must be an absolute epoch time in milliseconds, since it is compared
        // with System.currentTimeMillis plus a lifetime.
        long currentTimeMillis = System.currentTimeMillis();
        String configExpireTime = ConfigUtils.getValue(EXPIRE_TIME);
        long thirdTokenExpireTime = qBeeTokenExpireTime;
        // 如果配置了小于qbee token过期时间的 则以配置的为准
        if (!StringUtils.isEmpty(configExpireTime) && Base64Utils.isInteger(configExpireTime) &&
                qBeeTokenExpireTime >= currentTimeMillis + Long.parseLong(configExpireTime) * ONE_MINUTES_MILLIS ) {
            // The configured minutes win only if they end no later than the platform token.
            // Example: now 1,000,000 ms and expire.time 30 give 2,800,000; a platform expiry of
            // 5,000,000 is cut to 2,800,000, while one of 2,000,000 is kept.
            thirdTokenExpireTime = currentTimeMillis + Long.parseLong(configExpireTime) * ONE_MINUTES_MILLIS;
        }
        Date expireTime = new Date(thirdTokenExpireTime);
        return sign(employeeId, userId, currentTimeMillis, expireTime);
    }
}
