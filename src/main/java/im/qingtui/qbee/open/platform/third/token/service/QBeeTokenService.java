package im.qingtui.qbee.open.platform.third.token.service;

import im.qingtui.qbee.open.platform.third.token.model.dto.UserInfoDTO;

/**
 * Description: qbee token service
 */
public interface QBeeTokenService {

    /**
     * 验证 qbee token
     *
     * @param qBeeToken qbee token
     */
    void checkQBeeToken(String qBeeToken);

    /**
     * 根据token获取用户信息
     * @param qBeeToken qbee token
     * @return 用户信息
     */
    UserInfoDTO getTokenUserInfo(String qBeeToken);
}
