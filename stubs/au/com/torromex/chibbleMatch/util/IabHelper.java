// Stand-in for the store's billing service (not the real one). Written from what
// core/BillingHelper calls: setup succeeds, the inventory has a price for every
// asked SKU and a purchase only for SKUs a test marked owned (grantForTest), and a
// purchase flow always ends not bought (user cancelled). The key is ignored.
package au.com.torromex.chibbleMatch.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static final Set<String> owned = new HashSet<String>();
    private static final List<String> lastSkus = new ArrayList<String>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    // for tests only: the store reports this SKU as bought from the next query on
    public static synchronized void grantForTest(String sku) {
        owned.add(sku);
    }

    // for tests only: forget every SKU marked owned
    public static synchronized void clearForTest() {
        owned.clear();
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Setup reports success at once, without binding to the store service as the real helper
        // does.
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        Inventory inv = new Inventory();
        synchronized (IabHelper.class) {
            if (moreItemSkus != null) {
                lastSkus.clear();
                lastSkus.addAll(moreItemSkus);
            }
            for (String sku : lastSkus) {
                inv.addSkuDetails(new SkuDetails(sku, "$0.99"));
                if (owned.contains(sku)) {
                    inv.addPurchase(new Purchase(sku));
                }
            }
        }
        // The listener runs at once on the calling thread; the real helper queries on a background
        // thread and calls back later.
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), inv);
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        queryInventoryAsync(true, null, null, listener);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) throws IabAsyncInProgressException {
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED), null);
    }

    // BillingHelper never consumes (its consumeOnSetup is never set), so this does nothing.
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // no purchase flow is ever left open, so there is nothing to hand back
        return false;
    }

    public void dispose() {
    }
}
