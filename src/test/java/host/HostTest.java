package host;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.TestPropertySource;

import standin.SignInServer;

/**
 * A host application on a random port, with the sign-in stand-in on a free port: one user with a
 * party, one without. ConfigUtils reads the Environment of the newest context, so each test class
 * gets a context of its own.
 */
@SpringBootTest(classes = HostTest.Host.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@TestPropertySource(properties = {"token.secret=test-secret", "expire.time=30", "conflict.first=white"})
@DirtiesContext
abstract class HostTest {

    static final long HOUR = 60 * 60 * 1000L;

    @Autowired
    TestRestTemplate rest;

    // This runs before the context starts, so base.url can name the port that SignInServer took,
    // which is known only after it binds port 0.
    @DynamicPropertySource
    static void signIn(DynamicPropertyRegistry registry) throws IOException {
        // known gets a party with employeeId e1; no-party has an empty employeeId, which gives an
        // empty party list.
        HttpServer signIn = SignInServer.start(0, "known=u1:e1", "no-party=u2:");
        registry.add("base.url", () -> "http://localhost:" + signIn.getAddress().getPort());
    }

    ResponseEntity<String> get(String path, String authorization) {
        HttpHeaders headers = new HttpHeaders();
        // A null authorization sends no Authorization header at all, to test the guard with no
        // token.
        if (authorization != null) {
            headers.set("Authorization", authorization);
        }
        return rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), String.class);
    }

    // fastjson's getLongValue gives 0 when the answer has no code, so a success answer reads as 0.
    static long codeOf(ResponseEntity<String> response) {
        return JSONObject.parseObject(response.getBody()).getLongValue("code");
    }

    // Swaps a qbee token for a third-token pair; the answer holds data on success, or a code and
    // message on failure.
    JSONObject exchange(String qbeeToken) {
        return JSONObject.parseObject(rest.postForObject("/qbee/third/token/check?qbeeToken=" + qbeeToken, null, String.class));
    }

    /**
     * The host: outside im.qingtui, so that only the SDK's spring.factories brings it in.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class Host {
    }
}
