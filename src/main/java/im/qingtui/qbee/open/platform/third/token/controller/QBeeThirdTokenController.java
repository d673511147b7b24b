/*
 * Exchanges a qbee token for a short-lived third-party JWT plus a refresh token, and renews that
 * pair. The check endpoint confirms the qbee token and loads its user through QBeeTokenService.
 * getThirdToken then signs a JWT with the first party's employeeId and the userId. refreshToken
 * signs the same claims again from an existing token. Both builders wrap the new token inside a
 * second JWT that serves as the refresh token, so a later refresh can prove which third token it
 * belongs to. Lifetimes come from ConfigUtils on every call.
 */
package im.qingtui.qbee.open.platform.third.token.controller;

import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.CURRENT_TIME_MILLIS;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.DEFAULT_REFRESH_TIME;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.EMPLOYEE_ID;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.EXPIRE_TIME;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.EXPIRE_TIME_KEY;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.REFRESH_TOKEN_EXPIRE_TIME;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.TOKEN;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.TOKEN_SECRET;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.USER_ID;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.TokenExpiredException;

import im.qingtui.qbee.open.platform.third.token.common.constants.ExceptionConstants;
import im.qingtui.qbee.open.platform.third.token.common.exception.QbeeSSOException;
import im.qingtui.qbee.open.platform.third.token.common.utils.JwtUtils;
import im.qingtui.qbee.open.platform.third.token.model.dto.UserInfoDTO;
import im.qingtui.qbee.open.platform.third.token.model.vo.ThirdTokenVO;
import im.qingtui.qbee.open.platform.third.token.service.QBeeTokenService;
import im.qingtui.qbee.open.platfrom.base.common.utils.ConfigUtils;
import im.qingtui.qbee.open.platfrom.base.model.vo.base.BaseVO;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "qbee/third/token")
@CrossOrigin
public class QBeeThirdTokenController {

    @Autowired
    private QBeeTokenService qBeeTokenService;

    /**
     * POST entry point; the qbeeToken request parameter is bound by name, and any QbeeSSOException
     * from the remote check or the user lookup propagates to the caller.
     */
    @RequestMapping(value = "check",method = RequestMethod.POST)
    @CrossOrigin
    public BaseVO<ThirdTokenVO> checkQBeeToken(String qbeeToken){
        return getThirdToken(qbeeToken);
    }

    /**
     * GET entry point that returns a new pair whenever it returns normally: a still-valid third
     * token is renewed directly, and an expired one is renewed only with a matching refresh token.
     */
    @RequestMapping(value = "refresh",method = RequestMethod.GET)
    @CrossOrigin
    public BaseVO<ThirdTokenVO> freshQBeeToken(String thirdToken, String refreshToken){
        // Stays null only if dealToken itself throws; the expired branch checks for that.
        String finalToken = null;
        try {
            finalToken = JwtUtils.dealToken(thirdToken);
            // The HMAC key is per employee: the token's own employeeId claim followed by the
            // configured secret. That claim is read before the signature is checked.
            String secret = JwtUtils.getClaim(finalToken, EMPLOYEE_ID) + ConfigUtils.getValue(TOKEN_SECRET);
            Algorithm algorithm = Algorithm.HMAC256(secret);
            JWTVerifier verifier = JWT.require(algorithm).build();
            // On success both catch blocks are skipped and control falls through to the plain
            // renewal at the end.
            verifier.verify(finalToken);
        } catch (TokenExpiredException e) {
            // An exception thrown inside this catch is not caught by the following catch clause,
            // so TOKEN_TIMEOUT reaches the caller unchanged.
            if (StringUtils.isEmpty(refreshToken)) {
                throw new QbeeSSOException(ExceptionConstants.TOKEN_TIMEOUT);
            }
            //如果有refreshToken，用签发它的第三方token的employeeId验证refreshToken是否有效
            JwtUtils.verify(refreshToken, finalToken);
            String token = JwtUtils.getClaim(refreshToken, TOKEN);
            // The refresh token must carry exactly this processed third token in its TOKEN claim,
            // so a refresh token issued for any other token is rejected.
            if(finalToken == null || !finalToken.equals(token)){
                throw new QbeeSSOException(ExceptionConstants.TOKEN_INVALID);
            }
            return refreshToken(thirdToken);
        } catch (Exception e) {
            // Any other failure, such as a bad signature or an undecodable token, is reported as
            // TOKEN_INVALID.
            throw new QbeeSSOException(ExceptionConstants.TOKEN_INVALID);
        }
        return refreshToken(thirdToken);
    }

    /**
     * The remote check runs before the lookup; a null user, or one with no party entries, yields
     * USER_NOT_EXIST.
     */
    private BaseVO<ThirdTokenVO> getThirdToken(String qBeeToken) {
        qBeeTokenService.checkQBeeToken(qBeeToken);
        UserInfoDTO userInfoDTO = qBeeTokenService.getTokenUserInfo(qBeeToken);
        if (userInfoDTO == null || CollectionUtils.isEmpty(userInfoDTO.getParty())) {
            throw new QbeeSSOException(ExceptionConstants.USER_NOT_EXIST);
        }

        //账号存在，签发token
        String employeeId = userInfoDTO.getParty().get(0).getEmployeeId();
        String userId = userInfoDTO.getId();
        long currentTimeMillis = System.currentTimeMillis();
        String configExpireTime = ConfigUtils.getValue(EXPIRE_TIME);
        // EXPIRE_TIME is a number of minutes: a value of 30 gives now + 30 * ONE_MINUTES_MILLIS. A
        // missing or non-numeric value makes Long.parseLong throw NumberFormatException.
        long thirdTokenExpireTime = currentTimeMillis + Long.parseLong(configExpireTime) * JwtUtils.ONE_MINUTES_MILLIS;
        String thirdToken = JwtUtils.sign(employeeId, userId, currentTimeMillis, new Date(thirdTokenExpireTime));

        // Issue time and expiry are read back from the signed token, so the response reports what
        // the JWT itself holds; the expiry claim is multiplied by ONE_SECOND_MILLIS.
        Long currentTime = JwtUtils.getClaimLong(thirdToken, CURRENT_TIME_MILLIS);
        Long expireTime = JwtUtils.getClaimLong(thirdToken, EXPIRE_TIME_KEY) * JwtUtils.ONE_SECOND_MILLIS;

        // The value is added straight to the millisecond clock, so the setting is read as
        // milliseconds; an empty setting falls back to DEFAULT_REFRESH_TIME.
        long refreshTokenExpireTimeValue = StringUtils.isEmpty(ConfigUtils.getValue(REFRESH_TOKEN_EXPIRE_TIME)) ? DEFAULT_REFRESH_TIME : Long.parseLong(ConfigUtils.getValue(REFRESH_TOKEN_EXPIRE_TIME));

        // The refresh token embeds the whole third token, which freshQBeeToken later compares
        // against.
        String refreshToken = JwtUtils.sign(thirdToken, new Date(currentTimeMillis + refreshTokenExpireTimeValue));

        BaseVO<ThirdTokenVO> result = new BaseVO<>();
        result.setData(new ThirdTokenVO(thirdToken, refreshToken, currentTime, expireTime));
        return result;
    }

    /**
     * Copies employeeId and userId from the given token without verifying it, so callers must
     * validate it first. Unlike getThirdToken, the response carries the local clock value as the
     * issue time rather than the claim.
     */
    private BaseVO<ThirdTokenVO> refreshToken(String thirdToken) {
        String employeeId = JwtUtils.getClaim(thirdToken, EMPLOYEE_ID);
        String userId = JwtUtils.getClaim(thirdToken, USER_ID);
        long currentTimeMillis = System.currentTimeMillis();
        String configExpireTime = ConfigUtils.getValue(EXPIRE_TIME);
        long thirdTokenExpireTime = currentTimeMillis + Long.parseLong(configExpireTime) * JwtUtils.ONE_MINUTES_MILLIS;
        String latestThirdToken = JwtUtils.sign(employeeId, userId, currentTimeMillis, new Date(thirdTokenExpireTime));

        Long expireTime = JwtUtils.getClaimLong(latestThirdToken, EXPIRE_TIME_KEY) * JwtUtils.ONE_SECOND_MILLIS;

        long refreshTokenExpireTimeValue = StringUtils.isEmpty(ConfigUtils.getValue(REFRESH_TOKEN_EXPIRE_TIME)) ? DEFAULT_REFRESH_TIME : Long.parseLong(ConfigUtils.getValue(REFRESH_TOKEN_EXPIRE_TIME));

        String refreshToken = JwtUtils.sign(latestThirdToken, new Date(currentTimeMillis + refreshTokenExpireTimeValue));

        BaseVO<ThirdTokenVO> result = new BaseVO<>();
        result.setData(new ThirdTokenVO(latestThirdToken, refreshToken, currentTimeMillis, expireTime));
        return result;
    }
}
