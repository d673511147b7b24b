/*
 * Stand-in for the outside im.qingtui.qbee.open.platfrom.base library, which can't be had here:
 * only the members that the SDK calls.
 */
package im.qingtui.qbee.open.platfrom.base.model.enums;

/**
 * Where a RequestParam is sent.
 */
public enum RequestTypeEnum {
    HEADER
}
