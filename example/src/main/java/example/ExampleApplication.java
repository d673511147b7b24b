package example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Example host application: the SDK comes in through its spring.factories alone, and its guard
 * protects /hello.
 */
@SpringBootApplication
@RestController
public class ExampleApplication {

    /**
     * The package example lies outside im.qingtui, so component scanning here does not pick up the
     * SDK's beans.
     */
    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @GetMapping("/hello")
    public String hello() {
        return "hello";
    }
}
