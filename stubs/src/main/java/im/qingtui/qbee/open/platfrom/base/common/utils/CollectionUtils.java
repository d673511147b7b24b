/*
 * Stand-in for the outside im.qingtui.qbee.open.platfrom.base library, which can't be had here:
 * only the members that the SDK calls.
 */
package im.qingtui.qbee.open.platfrom.base.common.utils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
