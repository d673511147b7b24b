/*
 * Stand-in for the outside im.qingtui.qbee.open.platfrom.base library, which can't be had here:
 * only the members that the SDK calls.
 */
package im.qingtui.qbee.open.platfrom.base.model.param.http;

/**
 * Headers of an upstream request: each non-null field is sent under its own name.
 */
public class HeaderParam {

    private String token;

    public HeaderParam(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }
}
