/*
 * Stand-in for the outside im.qingtui.qbee.open.platfrom.base library, which can't be had here:
 * only the members that the SDK calls.
 */
package im.qingtui.qbee.open.platfrom.base.model.vo.base;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * An answer: data on success, code and message on failure.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BaseVO<T> {

    private Long code;

    private String message;

    private T data;

    public Long getCode() {
        return this.code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return this.data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
