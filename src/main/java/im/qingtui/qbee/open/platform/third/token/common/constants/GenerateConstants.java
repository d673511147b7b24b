/*
 * Separators for path matching in UrlUtils: the slash splits paths into segments, and a segment
 * equal to the double asterisk marks the wildcard.
 */
package im.qingtui.qbee.open.platform.third.token.common.constants;

public class GenerateConstants {

    /**
     * 逗号分隔符
     */
    public static final String SEPARATION_CHARACTER_COMMA = ",";

    /**
     * 斜杠分隔符
     */
    public static final String SEPARATION_CHARACTER_SLASH = "/";

    /**
     * 两个*
     */
    public static final String SEPARATION_CHARACTER_COMMON = "**";
}
