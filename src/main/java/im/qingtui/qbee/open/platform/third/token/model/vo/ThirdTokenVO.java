package im.qingtui.qbee.open.platform.third.token.model.vo;

/**
 * The pair handed to the client: the third token, its refresh token, the signing time and the
 * third token's expiry, both in milliseconds.
 */
public class ThirdTokenVO {

    private String thirdToken;

    private String refreshToken;

    /**
     * Milliseconds since the epoch, as System.currentTimeMillis gives them.
     */
    private Long currentTimeMillis;

    /**
     * In milliseconds, unlike the JWT exp claim, which counts seconds.
     */
    private Long expireTime;

    public ThirdTokenVO(String thirdToken, String refreshToken, Long currentTimeMillis, Long expireTime) {
        this.thirdToken = thirdToken;
        this.refreshToken = refreshToken;
        this.currentTimeMillis = currentTimeMillis;
        this.expireTime = expireTime;
    }

    public String getThirdToken() {
        return this.thirdToken;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public Long getCurrentTimeMillis() {
        return this.currentTimeMillis;
    }

    public Long getExpireTime() {
        return this.expireTime;
    }
}
