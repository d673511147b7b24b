/*
 * The two CONFLICT_FIRST setting values that QBeeTokenFilter compares by their type strings.
 */
package im.qingtui.qbee.open.platform.third.token.model.enums;

public enum MatchEnum {
    WHITE("white"), BLACK("black");

    private String type;

    public String getType() {
        return this.type;
    }

    MatchEnum(String type) {
        this.type = type;
    }
}
