/*
 * Checks that an expired third token is renewed only when its own refresh token comes with it, and
 * that the guard refuses a refresh token.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;

import im.qingtui.qbee.open.platform.third.token.common.utils.JwtUtils;

import java.util.Date;

import org.junit.jupiter.api.Test;

class RefreshTest extends HostTest {

    /**
     * Both tokens go as query parameters of a GET.
     */
    JSONObject refresh(String thirdToken, String refreshToken) {
        return JSONObject.parseObject(rest.getForObject("/qbee/third/token/refresh?thirdToken=" + thirdToken + "&refreshToken=" + refreshToken, String.class));
    }

    @Test
    void expiredThirdTokenIsRenewedWithItsOwnRefreshTokenOnly() {
        long now = System.currentTimeMillis();
        // Signed two hours ago and expired one hour ago, so only a refresh can renew it.
        String expired = JwtUtils.sign("e1", "u1", now - 2 * HOUR, new Date(now - HOUR));
        String refreshToken = JwtUtils.sign(expired, new Date(now + HOUR));
        String renewed = refresh(expired, refreshToken).getJSONObject("data").getString("thirdToken");
        JwtUtils.verify(renewed);
        assertEquals("u1", JwtUtils.getClaim(renewed, "userId"));

        // This token differs only in its signing time, so a refresh token wrapping it does not
        // belong to the expired one.
        String otherPair = JwtUtils.sign("e1", "u1", now - 3 * HOUR, new Date(now - HOUR));
        assertEquals(40000L, refresh(expired, JwtUtils.sign(otherPair, new Date(now + HOUR))).getLongValue("code"));
        // An empty refresh token gives code 42000.
        assertEquals(42000L, refresh(expired, "").getLongValue("code"));
    }

    @Test
    void guardRefusesARefreshToken() {
        String refreshToken = exchange("known").getJSONObject("data").getString("refreshToken");
        // HostTest sets conflict.first=white and lists no open paths, so /closed is guarded.
        assertEquals(40000L, codeOf(get("/closed", "Bearer " + refreshToken)));
    }
}
