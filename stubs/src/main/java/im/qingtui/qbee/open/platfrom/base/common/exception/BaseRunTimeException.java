/*
 * Stand-in for the outside im.qingtui.qbee.open.platfrom.base library, which can't be had here:
 * only the members that the SDK calls.
 */
package im.qingtui.qbee.open.platfrom.base.common.exception;

/**
 * A runtime exception that keeps an error code beside its message.
 */
public class BaseRunTimeException extends RuntimeException {

    private Long code;

    public BaseRunTimeException(Long code, String message) {
        super(message);
        this.code = code;
    }

    public Long getCode() {
        return this.code;
    }
}
