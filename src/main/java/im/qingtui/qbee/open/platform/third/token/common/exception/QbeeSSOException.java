/*
 * Unchecked exception carrying the numeric code and message of a CodeMsgDTO, which JwtUtils throws
 * for invalid and expired tokens.
 */
package im.qingtui.qbee.open.platform.third.token.common.exception;

import im.qingtui.qbee.open.platfrom.base.common.exception.BaseRunTimeException;
import im.qingtui.qbee.open.platfrom.base.model.dto.exception.CodeMsgDTO;

public class QbeeSSOException extends BaseRunTimeException {

    public QbeeSSOException(CodeMsgDTO codeMsgDTO) {
        super(codeMsgDTO.getCode(), codeMsgDTO.getMessage());
    }
}
