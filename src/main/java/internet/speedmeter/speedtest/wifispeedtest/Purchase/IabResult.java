package internet.speedmeter.speedtest.wifispeedtest.Purchase;

/**
 * Outcome of a billing call: the billing service's response code and a message for the user.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    /**
     * response is the billing code, 0 for OK; PurchaseActivity also passes 3 and 6.
     */
    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() { return mMessage; }
}
