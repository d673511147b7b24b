/*
 * Stand-in for the outside im.qingtui.qbee.open.platfrom.base library, which can't be had here:
 * only the members that the SDK calls.
 */
package im.qingtui.qbee.open.platfrom.base.model.dto.http;

/**
 * The body of an HTTP answer.
 */
public class HttpResponseBodyDTO {

    private String body;

    public HttpResponseBodyDTO(String body) {
        this.body = body;
    }

    public String getBody() {
        return this.body;
    }
}
