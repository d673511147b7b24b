/*
 * Stand-in for the outside im.qingtui.qbee.open.platfrom.base library, which can't be had here:
 * only the members that the SDK calls.
 */
package im.qingtui.qbee.open.platfrom.base.common.utils;

import im.qingtui.qbee.open.platfrom.base.common.exception.BaseRunTimeException;
import im.qingtui.qbee.open.platfrom.base.model.dto.http.HttpResponseBodyDTO;
import im.qingtui.qbee.open.platfrom.base.model.enums.RequestTypeEnum;
import im.qingtui.qbee.open.platfrom.base.model.param.http.RequestParam;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.springframework.util.StreamUtils;

/**
 * Plain HTTP calls; HEADER params are sent as request headers. A non-2xx answer throws a
 * BaseRunTimeException with the status as code and the body as message.
 */
public class HttpClientRequestUtils {

    public static HttpResponseBodyDTO getResponse(String url, RequestParam... requestParams) {
        return request("GET", url, requestParams);
    }

    public static HttpResponseBodyDTO postResponse(String url, RequestParam... requestParams) {
        return request("POST", url, requestParams);
    }

    private static HttpResponseBodyDTO request(String method, String url, RequestParam... requestParams) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            for (RequestParam requestParam : requestParams) {
                if (requestParam.getType() == RequestTypeEnum.HEADER) {
                    connection.setRequestProperty(requestParam.getName(), requestParam.getValue());
                }
            }
            int status = connection.getResponseCode();
            InputStream stream = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = stream == null ? "" : StreamUtils.copyToString(stream, StandardCharsets.UTF_8);
            connection.disconnect();
            if (status < 200 || status >= 300) {
                throw new BaseRunTimeException((long) status, body);
            }
            return new HttpResponseBodyDTO(body);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
