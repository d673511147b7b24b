/*
 * Stand-in for the outside im.qingtui.qbee.open.platfrom.base library, which can't be had here:
 * only the members that the SDK calls.
 */
package im.qingtui.qbee.open.platfrom.base.model.param.http;

import im.qingtui.qbee.open.platfrom.base.model.enums.RequestTypeEnum;

/**
 * One named value of an HTTP request, and where it is sent.
 */
public class RequestParam {

    private String name;

    private String value;

    private RequestTypeEnum type;

    public RequestParam(String name, String value, RequestTypeEnum type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public RequestTypeEnum getType() {
        return this.type;
    }
}
