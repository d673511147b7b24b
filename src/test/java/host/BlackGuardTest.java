/*
 * Runs the guard with conflict.first=black, where only paths in need.verify.urls need a token.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.test.context.TestPropertySource;

@TestPropertySource(properties = {"conflict.first=black", "need.verify.urls=/closed/**"})
class BlackGuardTest extends HostTest {

    @Test
    void onlyListedPathsAreChecked() {
        // A listed path asked for without a token is refused with code 40000.
        assertEquals(40000L, codeOf(get("/closed/a", null)));
        // No controller maps /other, so a 404 shows that the guard let the request through.
        assertEquals(HttpStatus.NOT_FOUND, get("/other", null).getStatusCode());
    }
}
