// Stand-in for LinkedME one-click login's cc.lkme.linkaccount.callback.TokenResultListener.
package cc.lkme.linkaccount.callback;

public interface TokenResultListener {

    void onSuccess(int resultType, TokenResult tokenResult, String info);

    void onFailed(int resultType, String info);
}
