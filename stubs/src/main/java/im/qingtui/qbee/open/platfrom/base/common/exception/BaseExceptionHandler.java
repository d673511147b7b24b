/*
 * Stand-in for the outside im.qingtui.qbee.open.platfrom.base library, which can't be had here:
 * only the members that the SDK calls.
 */
package im.qingtui.qbee.open.platfrom.base.common.exception;

import im.qingtui.qbee.open.platfrom.base.model.vo.base.BaseVO;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Answers a BaseRunTimeException, thrown by a controller or reported by a filter through the
 * HandlerExceptionResolver, with its code and message.
 */
@RestControllerAdvice
public class BaseExceptionHandler {

    @ExceptionHandler(BaseRunTimeException.class)
    public BaseVO<Object> handle(BaseRunTimeException e) {
        BaseVO<Object> result = new BaseVO<>();
        result.setCode(e.getCode());
        result.setMessage(e.getMessage());
        return result;
    }
}
