/*
 * Calls the remote qbee platform for the token controller and sends the qbee token as a header
 * built from HeaderParam. Each URL is the configured base.url followed by a path constant, and
 * both are read on every call. checkQBeeToken sends a POST and ignores the response.
 * getTokenUserInfo sends a GET and parses the body with fastjson into BaseDTO<UserInfoDTO>.
 */
package im.qingtui.qbee.open.platform.third.token.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import im.qingtui.qbee.open.platform.third.token.common.constants.UrlConstants;
import im.qingtui.qbee.open.platform.third.token.common.exception.QbeeSSOException;
import im.qingtui.qbee.open.platform.third.token.model.dto.UserInfoDTO;
import im.qingtui.qbee.open.platform.third.token.service.QBeeTokenService;
import im.qingtui.qbee.open.platfrom.base.common.utils.ConfigUtils;
import im.qingtui.qbee.open.platfrom.base.common.utils.HttpClientRequestUtils;
import im.qingtui.qbee.open.platfrom.base.model.dto.exception.CodeMsgDTO;
import im.qingtui.qbee.open.platfrom.base.model.dto.http.HttpResponseBodyDTO;
import im.qingtui.qbee.open.platfrom.base.model.dto.response.BaseDTO;
import im.qingtui.qbee.open.platfrom.base.model.enums.RequestTypeEnum;
import im.qingtui.qbee.open.platfrom.base.model.param.http.HeaderParam;
import im.qingtui.qbee.open.platfrom.base.model.param.http.RequestParam;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Description: qbee token service
 */
@Service
public class QBeeTokenServiceImpl implements QBeeTokenService {

    private static final Logger log = LoggerFactory.getLogger(QBeeTokenServiceImpl.class);

    @Override
    public void checkQBeeToken(String qBeeToken) {
        String url = ConfigUtils.getValue("base.url") + UrlConstants.CHECK_QBEE_TOKEN;
        // The response is discarded, so this method throws nothing of its own beyond what the
        // request helpers throw.
        requestPost(url, qBeeToken);
    }

    @Override
    public UserInfoDTO getTokenUserInfo(String qBeeToken) {
        String url = ConfigUtils.getValue("base.url") + UrlConstants.GET_USER_INFO;
        HttpResponseBodyDTO httpResponseBodyDTO = requestGet(url, qBeeToken);
        // The anonymous TypeReference subclass keeps the generic type, so fastjson builds a
        // UserInfoDTO inside data. The returned data may be null, which the controller treats as a
        // missing user.
        BaseDTO<UserInfoDTO> userInfoDTOBaseDTO = JSONObject.parseObject(httpResponseBodyDTO.getBody(),
                new TypeReference<BaseDTO<UserInfoDTO>>() {
                });
        return userInfoDTOBaseDTO.getData();
    }

    /**
     * Any failure while turning the HeaderParam into request parameters becomes a QbeeSSOException
     * with code -1 and a generic system-error message.
     */
    private static HttpResponseBodyDTO requestGet(String url, String qBeeToken) {
        List<RequestParam> requestParamList = new ArrayList<>();
        try {
            requestParamList.addAll(ConfigUtils.beanToRequestParam(new HeaderParam(qBeeToken), RequestTypeEnum.HEADER));
        } catch (Exception e) {
            throw new QbeeSSOException(new CodeMsgDTO(-1L, "系统异常"));
        }
        return HttpClientRequestUtils.getResponse(url, requestParamList.toArray(new RequestParam[requestParamList.size()]));
    }

    /**
     * Builds the header the same way as requestGet but sends the request as a POST.
     */
    private static HttpResponseBodyDTO requestPost(String url, String qBeeToken) {
        List<RequestParam> requestParamList = new ArrayList<>();
        try {
            requestParamList.addAll(ConfigUtils.beanToRequestParam(new HeaderParam(qBeeToken), RequestTypeEnum.HEADER));
        } catch (Exception e) {
            throw new QbeeSSOException(new CodeMsgDTO(-1L, "系统异常"));
        }
        return HttpClientRequestUtils.postResponse(url, requestParamList.toArray(new RequestParam[requestParamList.size()]));
    }
}
