// Stand-in for LinkedME one-click login's cc.lkme.linkaccount.callback.TokenResult: the carrier's
// answer to a token request.
package cc.lkme.linkaccount.callback;

public class TokenResult {

    private String accessToken;
    private String gwAuth;
    private String operatorType;

    public TokenResult(String accessToken, String gwAuth, String operatorType) {
        this.accessToken = accessToken;
        this.gwAuth = gwAuth;
        this.operatorType = operatorType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getGwAuth() {
        return gwAuth;
    }

    /** CM, CU or CT. */
    public String getOperatorType() {
        return operatorType;
    }

    @Override
    public String toString() {
        return "TokenResult{operatorType=" + operatorType + "}";
    }
}
