/*
 * Trades an upstream token for a pair at /qbee/third/token/check, using the users that HostTest
 * starts the sign-in server with.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;

import im.qingtui.qbee.open.platform.third.token.common.utils.JwtUtils;

import org.junit.jupiter.api.Test;

class ExchangeTest extends HostTest {

    @Test
    void knownUserGetsAPair() {
        JSONObject pair = exchange("known").getJSONObject("data");
        String thirdToken = pair.getString("thirdToken");
        JwtUtils.verify(thirdToken);
        assertEquals("e1", JwtUtils.getClaim(thirdToken, "employeeId"));
        assertEquals("u1", JwtUtils.getClaim(thirdToken, "userId"));
        // The refresh token's token claim holds the third token itself, which ties the two halves
        // of a pair together.
        assertEquals(thirdToken, JwtUtils.getClaim(pair.getString("refreshToken"), "token"));
    }

    @Test
    void userWithoutPartyAndUnknownTokenAreRefused() {
        assertEquals(46001L, exchange("no-party").getLongValue("code"));
        // The sign-in server answers an unknown token with status 401, and that status comes back
        // as the code.
        assertEquals(401L, exchange("nobody").getLongValue("code"));
    }
}
