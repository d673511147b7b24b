/*
 * Calls JwtUtils directly, without a Spring context: ConfigUtils is given a MockEnvironment that
 * holds the secret and expire.time. The tests check signing and verifying, refusal codes, token
 * clean-up and the capped expiry.
 */
package im.qingtui.qbee.open.platform.third.token.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import im.qingtui.qbee.open.platform.third.token.common.exception.QbeeSSOException;
import im.qingtui.qbee.open.platfrom.base.common.utils.ConfigUtils;

import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.env.MockEnvironment;

class JwtUtilsTest {

    private static final long HOUR = 60 * 60 * 1000L;

    /**
     * Resets the secret before each test, because one test switches it and the setting lives in
     * static state.
     */
    @BeforeEach
    void settings() {
        useSecret("secret");
    }

    private static void useSecret(String secret) {
        // ConfigUtils keeps the Environment in a static field, so setting it on a new instance
        // changes what every JwtUtils call reads.
        new ConfigUtils().setEnvironment(new MockEnvironment().withProperty("token.secret", secret).withProperty("expire.time", "30"));
    }

    private static long codeOf(String token) {
        // verify reports a refusal as a QbeeSSOException; the helper returns that exception's
        // code.
        return assertThrows(QbeeSSOException.class, () -> JwtUtils.verify(token)).getCode();
    }

    @Test
    void signedTokenVerifiesAndGivesBackItsClaims() {
        long now = System.currentTimeMillis();
        String token = JwtUtils.sign("e1", "u1", now, new Date(now + HOUR));
        JwtUtils.verify(token);
        assertEquals("e1", JwtUtils.getClaim(token, "employeeId"));
        assertEquals("u1", JwtUtils.getClaim(token, "userId"));
        // The currentTimeMillis claim keeps the signing time that was passed in.
        assertEquals(now, JwtUtils.getClaimLong(token, "currentTimeMillis"));
    }

    @Test
    void foreignExpiredAndUnkeyedTokensAreRefused() {
        long now = System.currentTimeMillis();
        String token = JwtUtils.sign("e1", "u1", now, new Date(now + HOUR));
        // the refresh token carries no employeeId: it verifies only with the key of the token it wraps
        String refreshToken = JwtUtils.sign(token, new Date(now + HOUR));
        // Checked with the key of the token it wraps, the refresh token passes; on its own it is
        // refused.
        JwtUtils.verify(refreshToken, token);
        assertEquals(40000L, codeOf(refreshToken));
        assertEquals(42000L, codeOf(JwtUtils.sign("e1", "u1", now - 2 * HOUR, new Date(now - HOUR))));
        // A null token is refused with a code and does not fail with a NullPointerException.
        assertEquals(40000L, codeOf(null));
        useSecret("another secret");
        // A token signed under one secret is refused under another, so the secret is part of the
        // signing key.
        assertEquals(40000L, codeOf(token));
    }

    @Test
    void dealTokenStripsBearerAndAFourthSegment() {
        // dealToken drops a "Bearer " prefix and any segment after the third.
        assertEquals("a.b.c", JwtUtils.dealToken("Bearer a.b.c"));
        assertEquals("a.b.c", JwtUtils.dealToken("a.b.c.d"));
    }

    @Test
    void signByQBeeTokenKeepsTheEarlierExpiry() {
        long now = System.currentTimeMillis();
        long upstreamSoon = now + 10 * 60 * 1000L;
        long exp = JwtUtils.getClaimLong(JwtUtils.signByQBeeToken("e1", "u1", upstreamSoon), "exp");
        // exp is stored in whole seconds, so the upstream expiry is compared after dividing by
        // 1000.
        assertEquals(upstreamSoon / 1000, exp);
        exp = JwtUtils.getClaimLong(JwtUtils.signByQBeeToken("e1", "u1", now + 24 * HOUR), "exp") * 1000;
        // When the upstream token lasts longer, expiry falls at now plus 30 minutes; the 5 s
        // margin covers the time between the calls and the rounding to seconds.
        assertTrue(Math.abs(exp - (now + 30 * 60 * 1000L)) < 5000, "now + expire.time minutes");
    }
}
