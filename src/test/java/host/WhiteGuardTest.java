/*
 * Runs the guard with conflict.first=white from HostTest: every path outside expect.urls needs a
 * token.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import im.qingtui.qbee.open.platform.third.token.common.utils.JwtUtils;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.TestPropertySource;

@TestPropertySource(properties = "expect.urls=/open/**")
class WhiteGuardTest extends HostTest {

    // Nothing maps these paths: a 404 shows that the guard let the request through.
    @Test
    void unlistedPathNeedsAToken() {
        // Without a token, a guarded path is refused with code 40000.
        assertEquals(40000L, codeOf(get("/closed", null)));
        String thirdToken = exchange("known").getJSONObject("data").getString("thirdToken");
        ResponseEntity<String> passed = get("/closed", "Bearer " + thirdToken);
        assertEquals(HttpStatus.NOT_FOUND, passed.getStatusCode());
        // The exp claim is in seconds, and the guard sends it in milliseconds. For example, exp
        // 1700 becomes the header value "1700000".
        assertEquals(String.valueOf(JwtUtils.getClaimLong(thirdToken, "exp") * 1000), passed.getHeaders().getFirst("token-expire-time"));
    }

    @Test
    void listedWildcardPathIsOpen() {
        ResponseEntity<String> passed = get("/open/a/b", null);
        assertEquals(HttpStatus.NOT_FOUND, passed.getStatusCode());
        // A request to an open path passes without a token, and no expiry header is set.
        assertNull(passed.getHeaders().getFirst("token-expire-time"));
    }

    @Test
    void expiredTokenIsRefused() {
        long now = System.currentTimeMillis();
        String expired = JwtUtils.sign("e1", "u1", now - 2 * HOUR, new Date(now - HOUR));
        // The token is sent without the Bearer prefix and still reaches the expiry check, which
        // refuses it with code 42000.
        assertEquals(42000L, codeOf(get("/closed", expired)));
    }
}
