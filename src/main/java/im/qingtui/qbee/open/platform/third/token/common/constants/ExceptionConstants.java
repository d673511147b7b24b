/*
 * Codes and messages for QbeeSSOException: JwtUtils raises TOKEN_TIMEOUT for an expired token and
 * TOKEN_INVALID for any other token failure.
 */
package im.qingtui.qbee.open.platform.third.token.common.constants;

import im.qingtui.qbee.open.platfrom.base.model.dto.exception.CodeMsgDTO;

public class ExceptionConstants {

    public static CodeMsgDTO USER_NOT_EXIST = new CodeMsgDTO(46001L, "当前请求用户不存在");

    public static CodeMsgDTO TOKEN_INVALID = new CodeMsgDTO(40000L, "token不合法");

    public static CodeMsgDTO TOKEN_TIMEOUT = new CodeMsgDTO(42000L, "token失效");
    
}
