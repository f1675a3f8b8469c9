// Stand-in for the store's billing service: the result of a billing call.
package au.com.torromex.chibbleMatch.util;

public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public boolean isUserCanceled() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED;
    }
}
