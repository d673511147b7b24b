/*
 * Decides whether a request path matches a configured path, either exactly or through a pattern
 * whose first whole-segment "**" stands for a run of segments, possibly empty. urlInConfigUrl
 * tries an exact string match, then each entry containing "**". urlInWildcardUrl splits both paths
 * on "/" with empty segments dropped, locates "**" with getCommonIndex, requires the segments
 * before it to be equal through commonPrefixEqual, and checks the rest through commonSuffixEqual.
 * That check anchors on the first request segment equal to the one after "**" and then needs both
 * tails to match segment by segment and end together.
 */
package im.qingtui.qbee.open.platform.third.token.common.utils;

import im.qingtui.qbee.open.platform.third.token.common.constants.GenerateConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class UrlUtils {

    /**
     * 判断当前请求的url是否在配置的请求路径列表中
     *
     * @param requestUrl    当前请求url
     * @param configUrlList 配置的请求路径列表
     * @return
     */
    public static boolean urlInConfigUrl(String requestUrl, List<String> configUrlList) {
        boolean urlInUrl = false;
        // The exact test compares raw strings, so "/a/" and "/a" differ here; entries without "**"
        // can match only this way. An empty list gives false.
        if (!configUrlList.contains(requestUrl)) {
            for (String configUrl : configUrlList) {
                // 对每一个带通配符的配置路径做处理
                if (configUrl.contains(GenerateConstants.SEPARATION_CHARACTER_COMMON)) {
                    // Patterns are tried in list order and the loop stops at the first match.
                    urlInUrl = urlInWildcardUrl(requestUrl, configUrl);
                    if (urlInUrl) {
                        break;
                    }
                }
            }
        } else {
            urlInUrl = true;
        }
        return urlInUrl;
    }

    /**
     * 判断路径是否在指定的通配路径中
     *
     * @param requestUrl  当前请求路径
     * @param wildcardUrl 配置路径
     * @return
     */
    public static boolean urlInWildcardUrl(String requestUrl, String wildcardUrl) {
        boolean urlInWildcardUrl = false;
        // Splitting "/api/v1/" gives "", "api", "v1"; dropping empty parts makes leading, trailing
        // and doubled slashes irrelevant to wildcard matching.
        List<String> requestUrlPathNodeList = new ArrayList<>(Arrays.asList(requestUrl.split(GenerateConstants.SEPARATION_CHARACTER_SLASH)));
        requestUrlPathNodeList = requestUrlPathNodeList.stream().filter(string -> !string.isEmpty()).collect(Collectors.toList());
        List<String> wildcardUrlPathNodeList = new ArrayList<>(Arrays.asList(wildcardUrl.split(GenerateConstants.SEPARATION_CHARACTER_SLASH)));
        wildcardUrlPathNodeList = wildcardUrlPathNodeList.stream().filter(string -> !string.isEmpty()).collect(Collectors.toList());

        // 首先通配路径的前面内容必须相等 并且 长度必须大于等于 wildcardUrlPathNodeList 中**开始的index 否则请求 /** 也会校验通过了
        int commonIndex = getCommonIndex(wildcardUrlPathNodeList);
        // ** 位于开头时直接通过
        if (commonIndex == 0) {
            urlInWildcardUrl = true;
        } else if (commonIndex > 0) {
            // A "**" inside a segment (commonIndex -1) is no wildcard, so such an entry matches only exactly.
            // 处于**第一次出现的位置是之前的数据相等
            boolean commonPrefixResult = commonPrefixEqual(requestUrlPathNodeList, wildcardUrlPathNodeList, commonIndex);
            // Passing the prefix check also guarantees the request has at least commonIndex
            // segments, which commonSuffixEqual relies on.
            if (commonPrefixResult) {
                // 校验**之后的部分
                urlInWildcardUrl = commonSuffixEqual(requestUrlPathNodeList, wildcardUrlPathNodeList, commonIndex);
            }
        }
        return urlInWildcardUrl;
    }

    /**
     * 获取不变的内容是否相等
     *
     * @param requestUrlPathNodeList
     * @param wildcardUrlPathNodeList
     * @param commonIndex
     * @return
     */
    public static boolean commonPrefixEqual(List<String> requestUrlPathNodeList, List<String> wildcardUrlPathNodeList , int commonIndex) {
        boolean commonPrefixEqual = true;
        // Amounts to size >= commonIndex, which keeps get(index) in range for every index below
        // commonIndex.
        if (requestUrlPathNodeList.size() - 1 >= commonIndex - 1) {
            for (int index = 0; index < commonIndex; index++) {
                if (!requestUrlPathNodeList.get(index).equals(wildcardUrlPathNodeList.get(index))) {
                    commonPrefixEqual = false;
                    break;
                }
            }
        } else {
            commonPrefixEqual = false;
        }
        return commonPrefixEqual;
    }

    /**
     * 判断**之后的内容是否相符
     *
     * @param requestUrlPathNodeList
     * @param wildcardUrlPathNodeList
     * @param commonIndex
     * @return
     */
    public static boolean commonSuffixEqual(List<String> requestUrlPathNodeList, List<String> wildcardUrlPathNodeList, int commonIndex) {
        boolean commonSuffixEqual = true;
        // The request has segments past the prefix; a pattern ending in "**" accepts them all, as
        // the flag stays true.
        if (requestUrlPathNodeList.size() > commonIndex) {
            if (wildcardUrlPathNodeList.size() > commonIndex + 1) {
                // **后面紧跟的字符
                String commonNextUrlNode = wildcardUrlPathNodeList.get(commonIndex + 1);
                int findIndex = getCommonNextUrlNodeIndex(requestUrlPathNodeList, commonNextUrlNode, commonIndex);
                // 没有找到对应的位置
                if (findIndex == -1) {
                    commonSuffixEqual = false;
                } else {
                    // 在两个路径中寻找对应位置相等的值
                    commonSuffixEqual = getCommonNextUrlNodeEqual(requestUrlPathNodeList, wildcardUrlPathNodeList, commonIndex, findIndex);
                }
            }
        } else {
            if (wildcardUrlPathNodeList.size() > commonIndex + 1) {
                // **前面的已经判断过相等了，现在requestUrlPathNodeList的长度小了，直接就不应该通过了
                commonSuffixEqual = false;
            }
        }
        return commonSuffixEqual;
    }

    /**
     * 从commonIndex开始的后面找到等于commonNextUrlNode的位置
     *
     * @param requestUrlPathNodeList
     * @param commonNextUrlNode
     * @param commonIndex
     * @return
     */
    public static int getCommonNextUrlNodeIndex(List<String> requestUrlPathNodeList, String commonNextUrlNode, int commonIndex) {
        int findIndex = -1;
        for (int index = commonIndex; index < requestUrlPathNodeList.size(); index++) {
            if (requestUrlPathNodeList.get(index).equals(commonNextUrlNode)) {
                findIndex = index;
                break;
            }
        }
        return findIndex;
    }

    /**
     * 判断相对应的字符是否相等
     *
     * @param requestUrlPathNodeList
     * @param wildcardUrlPathNodeList
     * @param commonIndex
     * @param requestIndex
     * @return
     */
    public static boolean getCommonNextUrlNodeEqual(List<String> requestUrlPathNodeList, List<String> wildcardUrlPathNodeList, int commonIndex, int requestIndex) {
        // Walks the pattern from just after "**" and the request from requestIndex in step; once a
        // pair fails the result stays false. Example: [a, **, b] with [a, x, y, b] and
        // requestIndex 3 compares "b" with "b", both last, giving true; [a, b, c] with
        // requestIndex 1 fails because "b" is last in the pattern only.
        boolean commonNextUrlNodeEqual = true;
        // 获取到最小的元素
        int maxLength = wildcardUrlPathNodeList.size() > requestUrlPathNodeList.size() ? requestUrlPathNodeList.size() : wildcardUrlPathNodeList.size();
        // 比较的起点为 **下一个字符
        int commonIndexNext = commonIndex + 1;
        int requestIndexNext = requestIndex;
        // The parts after "**" and after requestIndex must be equally long: one reaching its last segment first fails
        for (int index = commonIndex;
             index < maxLength && commonIndexNext < wildcardUrlPathNodeList.size() && requestIndexNext < requestUrlPathNodeList.size();
             commonIndexNext++, requestIndexNext++, index++) {
            // 1.1情况 list1: steam/a/b/c list2:steam/a/b/c/**
            // 1.2情况 list1: steam/a/b/c list2:steam/a/b/c/play0/play1/play2/** 一样不想等
            // 1.3情况 list1: steam/a/b/c list2:steam/a/b/c/play2/**
            if ((requestIndexNext + 1 == requestUrlPathNodeList.size()) != (commonIndexNext + 1 == wildcardUrlPathNodeList.size())) {
                commonNextUrlNodeEqual = false;
            } else if (!wildcardUrlPathNodeList.get(commonIndexNext).equals(requestUrlPathNodeList.get(requestIndexNext))) {
                // Segments are compared literally, so a second "**" in the pattern must appear as
                // the text "**" in the request.
                commonNextUrlNodeEqual = false;
            }

        }
        return commonNextUrlNodeEqual;
    }

    /**
     * 获取list 中**第一次出现的index
     *
     * @return
     */
    public static int getCommonIndex(List<String> wildcardUrlPathNodeList) {
        // Returns the position of the first segment exactly equal to "**", or -1 if none; a
        // segment such as "b**" does not count.
        int index = 0;
        int finalIndex = -1;
        for (String wildcardUrlNode : wildcardUrlPathNodeList) {
            if (GenerateConstants.SEPARATION_CHARACTER_COMMON.equals(wildcardUrlNode)) {
                finalIndex = index;
                break;
            }
            index++;
        }
        return finalIndex;
    }

}
