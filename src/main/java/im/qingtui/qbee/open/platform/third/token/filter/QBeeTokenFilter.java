/*
 * Servlet filter that requires a valid JWT in the Authorization header on requests chosen by the
 * configured matching mode. needVerify reads CONFLICT_FIRST. In white mode it exempts URLs from
 * getWhiteURL, and in black mode it checks only URLs from getBlackURL. Both lists are rebuilt from
 * ConfigUtils on each call, so setting changes apply per request. On success the token's expiry is
 * added as a response header and the chain continues. A QbeeSSOException is handed to the
 * HandlerExceptionResolver and the chain stops.
 */
package im.qingtui.qbee.open.platform.third.token.filter;

import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.CONFLICT_FIRST;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.EXPECT_URL;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.EXPIRE_TIME_KEY;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.NEED_VERIFY_URL;
import static im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants.TOKEN_EXPIRE_TIME;

import im.qingtui.qbee.open.platform.third.token.common.constants.GenerateConstants;
import im.qingtui.qbee.open.platform.third.token.common.constants.UrlConstants;
import im.qingtui.qbee.open.platform.third.token.common.exception.QbeeSSOException;
import im.qingtui.qbee.open.platform.third.token.common.utils.JwtUtils;
import im.qingtui.qbee.open.platform.third.token.common.utils.UrlUtils;
import im.qingtui.qbee.open.platform.third.token.model.enums.MatchEnum;
import im.qingtui.qbee.open.platfrom.base.common.utils.CollectionUtils;
import im.qingtui.qbee.open.platfrom.base.common.utils.ConfigUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.HandlerExceptionResolver;

/**
 * Checks the Authorization header on each request chosen by needVerify and reports failures
 * through the MVC exception resolver. As a bean, Spring Boot registers it for every path.
 */
@Component
public class QBeeTokenFilter implements Filter {

    private static final Logger log = LoggerFactory.getLogger(QBeeTokenFilter.class);

    /**
     * Lets token failures be rendered by the same MVC exception handling as controller errors,
     * even though the filter runs before dispatch.
     */
    @Autowired
    private HandlerExceptionResolver handlerExceptionResolver;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {

    }

    @Override
    public void destroy() {

    }

    /**
     * Starts from true, so a missing or unrecognized CONFLICT_FIRST value verifies every request.
     */
    private boolean needVerify(HttpServletRequest request) {
        String requestURI = request.getRequestURI();
        boolean needVerify = true;
        String conflictFirst = ConfigUtils.getValue(CONFLICT_FIRST);
        if (MatchEnum.WHITE.getType().equals(conflictFirst)) {
            // In white mode the list always holds the three built-in entries, so the token check,
            // refresh and error endpoints pass without a token.
            needVerify = CollectionUtils.isEmpty(getWhiteURL()) ? true : !UrlUtils.urlInConfigUrl(requestURI, getWhiteURL());
        } else if (MatchEnum.BLACK.getType().equals(conflictFirst)) {
            // In black mode an empty list means no request is verified; otherwise only URIs that
            // match an entry are verified.
            needVerify = CollectionUtils.isEmpty(getBlackURL()) ? false : UrlUtils.urlInConfigUrl(requestURI, getBlackURL());
        }
        return needVerify;
    }


    /**
     * Built-in exemptions come first, then EXPECT_URL split on SEPARATION_CHARACTER_COMMA.
     * String.split does not trim, so any spaces around separators stay in the entries.
     */
    public static List<String> getWhiteURL() {
        String expectUrl = ConfigUtils.getValue(EXPECT_URL);
        List<String> whiteUrlList = new ArrayList<>();
        whiteUrlList.add(UrlConstants.EXPECT_CHECK_TOKEN);
        whiteUrlList.add(UrlConstants.EXPECT_CHECK_TOKEN_REFRESH);
        whiteUrlList.add(UrlConstants.EXCEPTION_ERROR);
        if (!StringUtils.isEmpty(expectUrl)) {
            whiteUrlList.addAll(Arrays.asList(expectUrl.split(GenerateConstants.SEPARATION_CHARACTER_COMMA)));
        }
        return whiteUrlList;
    }

    /**
     * Splits NEED_VERIFY_URL the same way but adds no built-in entries, so an empty setting yields
     * an empty list.
     */
    public static List<String> getBlackURL() {
        String needVerifyUrl = ConfigUtils.getValue(NEED_VERIFY_URL);
        List<String> blackUrlList = new ArrayList<>();
        if (!StringUtils.isEmpty(needVerifyUrl)) {
            blackUrlList.addAll(Arrays.asList(needVerifyUrl.split(GenerateConstants.SEPARATION_CHARACTER_COMMA)));
        }
        return blackUrlList;
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest httpServletRequest = (HttpServletRequest) request;
        // Read whether or not verification follows; a missing header yields null.
        String token = httpServletRequest.getHeader("Authorization");
        if (needVerify(httpServletRequest)) {
            try {
                // 验证 token
                JwtUtils.verify(token);
                // The expiry claim is multiplied by ONE_SECOND_MILLIS and exposed in the
                // TOKEN_EXPIRE_TIME header.
                Long expireTime = JwtUtils.getClaimLong(token, EXPIRE_TIME_KEY) * JwtUtils.ONE_SECOND_MILLIS;
                ((HttpServletResponse) response).addHeader(TOKEN_EXPIRE_TIME, String.valueOf(expireTime));
            } catch (QbeeSSOException qbeeSSOException) {
                // No handler is known before dispatch, so null is passed. Returning without
                // chain.doFilter keeps the request from reaching the controller, and only
                // QbeeSSOException is caught here.
                handlerExceptionResolver.resolveException(httpServletRequest, (HttpServletResponse) response, null, qbeeSSOException);
                return;
            }
        }
        chain.doFilter(request, response);
    }
}
