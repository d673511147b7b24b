/*
 * Stand-in for the outside im.qingtui.qbee.open.platfrom.base library, which can't be had here:
 * only the members that the SDK calls.
 */
package im.qingtui.qbee.open.platfrom.base.common.utils;

public class Base64Utils {

    /**
     * Whether the text is a whole number, such as "30" or "-5".
     */
    public static boolean isInteger(String str) {
        return str != null && str.matches("-?\\d+");
    }
}
