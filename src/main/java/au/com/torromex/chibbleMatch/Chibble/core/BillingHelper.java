/*
 * Runs in-app billing for the game's content packages through IabHelper, keeping three arrays
 * indexed by package number: purchased flags, product ids and button texts. The constructor fills
 * the arrays and starts asynchronous setup. On success, the setup callback registers a receiver
 * for purchase updates and queries the inventory, whose listener refreshes the flags and prices
 * that getPurchased and getButtonTexts hand out. Purchases start through launchPurchaseAsync and
 * finish only once the activity forwards its result to handleActivityResult; the purchase listener
 * then marks the matching package bought. After dispose the helper is null and the listener
 * objects return early.
 */
package au.com.torromex.chibbleMatch.Chibble.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import au.com.torromex.chibbleMatch.util.IabBroadcastReceiver;
import au.com.torromex.chibbleMatch.util.IabHelper;
import au.com.torromex.chibbleMatch.util.IabResult;
import au.com.torromex.chibbleMatch.util.Inventory;
import au.com.torromex.chibbleMatch.util.Purchase;
import au.com.torromex.chibbleMatch.util.SkuDetails;

import java.util.Arrays;

public class BillingHelper implements IabBroadcastReceiver.IabBroadcastListener {

    /**
     * Cast to Activity to launch purchases and to reach the UI thread, so it must be one; it also
     * builds the alert dialogs and registers the receiver.
     */
    private Context context;
    private IabHelper helper;
    public IabBroadcastReceiver broadcastReceiver;
    /**
     * All three arrays are sized to GameSettings.packageCount and share the package index;
     * purchased[0] is set true at init and on every successful inventory query.
     */
    private boolean[] purchased;
    private String[] productIds;
    private String[] buttonTexts;
    /**
     * Set only in the successful setup callback; until then launchPurchaseAsync returns without
     * doing anything.
     */
    private boolean setupComplete = false;
    private boolean consumeOnSetup = false;

    public BillingHelper(Context context) {
        this.context = context;
        initPurchaseState();
        setupBilling();
    }

    /**
     * Returns the inventory's price for the id, or an empty string when the inventory or its
     * details are missing; either value replaces the initial Buy text.
     */
    private String getSkuPrice(Inventory inv, String str) {
        if (inv != null) {
            SkuDetails skuInfo = inv.getSkuDetails(str);
            if (skuInfo != null) {
                return skuInfo.getPrice();
            }
        }
        return "";
    }

    // listener for the inventory query
    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            // On failure the arrays keep their earlier values, which are the initial ones if no
            // query has succeeded yet.
            if (helper == null || result.isFailure()) {
                return;
            }

            // The flag is cleared before consuming, so the next inventory result updates the
            // arrays as usual.
            if (consumeOnSetup) {
                consumeOnSetup = false;
                if (consumePurchases(inv)) {

                }
                return;
            }

            // the first package is always available
            purchased[0] = true;
            // Package 0 is never looked up; each other package counts as bought when the inventory
            // holds a purchase for its id. With packageCount 3, the ids for packages 1 and 2 are
            // checked and their prices are copied into buttonTexts.
            for (int i = 1; i < GameSettings.packageCount; i++) {
                Purchase ptemp = inv.getPurchase(productIds[i]);
                purchased[i] = (ptemp != null);
                Log.d("Info", "package " + i + " purchased " + purchased[i]);
                buttonTexts[i] = getSkuPrice(inv, productIds[i]);
            }
        }
    };

    // listener for the purchase flow
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {

            if (helper == null)
                return;

            // Each failure branch alerts and returns before purchased is touched, so a failed flow
            // leaves the flags as they were.
            if (result.isUserCanceled()) {
                showAlert("Purchase cancelled");
                onFlowFinished(false);
                return;
            } else if (result.isFailure()) {
                showAlert("Error purchasing: " + result);
                onFlowFinished(false);
                return;
            } else if (!verifyPurchase(info)) {
                showAlert("Error purchasing. Authenticity verification failed.");
                onFlowFinished(false);
                return;
            }

            Log.d("Info", "Purchase successful.");

            // The bought SKU is matched against productIds to find its package index, so the id
            // ending in package2 sets purchased[2]; a SKU that matches no id changes nothing.
            for (int i = 0; i < productIds.length; i++) {
                if (info.getSku().equals(productIds[i])) {

                    showAlert("Thank you for purchasing Package " + i);
                    logBoughtState("before");
                    purchased[i] = true;
                    logBoughtState("after");
                    return;
                }
            }
        }
    };

    boolean verifyPurchase(Purchase p) {

        p.checkSignature();

        return true;
    }

    /**
     * Logs every flag with its index, one line each, such as "before isBought 1 false".
     */
    private void logBoughtState(String prefix) {
        int i = 0;
        for (boolean bob : purchased) {
            Log.d("Info", prefix + " isBought " + i++ + " " + bob);
        }
    }

    /**
     * Starts an asynchronous consume for each bought package from 1 up. It returns true only when
     * an operation already in progress stops the loop, which leaves later packages unconsumed, and
     * false otherwise.
     */
    private boolean consumePurchases(Inventory inv) {
        Log.d("Info", "consuming purchases");

        for (int i = 1; i < GameSettings.packageCount; i++) {
            Purchase ptemp = inv.getPurchase(productIds[i]);
            if (ptemp != null) {
                try {
                    helper.consumeAsync(ptemp, consumeListener);
                    Log.d("Info", "consumed: " + ptemp.toString());
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Log.d("Info", "Error consuming purchase");
                    return true;
                }
            }
        }
        return false;
    }

    IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // This alert comes before the null check, so it shows even after dispose.
            showAlert("Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (helper == null)
                return;

            if (result.isSuccess()) {
                showAlert("Consumption successful. Provisioning.");
            } else {
                showAlert("Error while consuming: " + result);
            }
            onFlowFinished(false);
            showAlert("End consumption flow.");
        }
    };

    void onFlowFinished(boolean force) {
    }

    /**
     * The flow's outcome reaches purchaseListener only after the activity passes its result to
     * handleActivityResult; after dispose nothing is launched.
     */
    private void launchPurchase(String id) {
        Activity act = (Activity) context;

        try {
            if (helper != null) {
                helper.launchPurchaseFlow(act, id, 10501, purchaseListener, "");
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    public boolean[] getPurchased() {
        return purchased;
    }

    public String[] getButtonTexts() {
        return buttonTexts;
    }

    /**
     * Each id is the fixed prefix followed by the index, so package 3 gets the prefix ending in
     * package3. Writing purchased[0] needs packageCount to be at least 1.
     */
    private void initPurchaseState() {
        purchased = new boolean[GameSettings.packageCount];
        productIds = new String[GameSettings.packageCount];
        buttonTexts = new String[GameSettings.packageCount];
        for (int i = 0; i < GameSettings.packageCount; i++) {
            purchased[i] = false;
            productIds[i] = "au.com.torromex.chibblematch.package" + String.valueOf(i);
            buttonTexts[i] = "Buy";
        }
        purchased[0] = true;
    }

    /**
     * XORs each char with the key. Casting the int result back to char keeps its low 16 bits, and
     * applying the same key twice gives back the input.
     */
    private String xorChars(String toEncrypt, int key) {

        char[] charArray = toEncrypt.toCharArray();

        // XOR each char with the key
        for (int i = 0; i < charArray.length; i++) {
            charArray[i] = (char) (charArray[i] ^ key);
        }

        // Return the transformed string
        return String.valueOf(charArray);
    }

    /**
     * Joins entries 1 through 9 in order, leaving entry 0 out, then runs the joined text through
     * xorChars; the result is the key handed to IabHelper in setupBilling.
     */
    private String buildPublicKey() {

        String[] versionStrings = new String[]{
                "\ubac8\ubacc\ubacc\ubac7\ubacc\ubaef\ubac4\ubacb\ubac7\ubae2\ubaee\ubaf4\ubaed\ubaee\ubaec\ubac2\ubabc\ubaf2\ubab5\ubac7\ubac4\ubad4\ubaef\ubac4\ubacb\ubac7\ubae2\ubaee\ubaf4\ubaed\ubac4\ubad4\ubabd\ubac4\ubac8\ubacc\ubacc\ubac7\ubac6\ubae2\ubace\ubac6"
                , "\ubac8\ubacc\ubacc\ubac7\ubacc\ubaef\ubac4\ubacb\ubac7\ubae2\ubaee\ubaf4\ubaed\ubaee\ubaec\ubac2\ubabc\ubaf2\ubab5\ubac7\ubac4\ubad4\ubac0\ubac3\ubac4\ubac4\ubaca\ubac6\ubac4\ubad4\ubabd\ubac4\ubac8\ubacc\ubacc\ubac7\ubac6\ubae2\ubace\ubac6"
                , "\ubac4\ubad4\ubac0\ubac4\ubaf6\ubab6\ubaef\ubad0\ubaea\ubae0\ubad7\ubaff\ubacb\ubac2\ubacc\ubac6\ubae7\ubae0\ubace\ubaed\ubad4\ubac0\ubab5\ubaf6\ubab7\ubaaa\ubadd\ubab1\ubad5\ubac8\ubac7\ubad6\ubae3\ubae9\ubae3\ubafc\ubaf5\ubaee\ubacb\ubacd\ubad7\ubac6\ubacb\ubad4"
                , "\ubae3\ubabd\ubacb\ubad7\ubac2\ubab3\ubad5\ubaca\ubaf1\ubac7\ubac3\ubaf0\ubab3\ubae6\ubad5\ubabc\ubadf\ubadc\ubae4\ubaae\ubae4\ubab7\ubadd\ubab1\ubaf6\ubac2\ubaaa\ubabc\ubad6\ubab4\ubad5\ubab3\ubab2\ubaff\ubac7\ubae9\ubaed\ubac2\ubae8\ubab1\ubaed\ubaf3\ubaf1\ubacb\ubaaa"
                , "\ubaf3\ubad5\ubaaa\ubaf6\ubac3\ubafc\ubac9\ubaea\ubac2\ubad0\ubacc\ubae1\ubabd\ubabd\ubae4\ubab7\ubabc\ubad7\ubaaa\ubac4\ubabc\ubae9\ubac9\ubac8\ubaca\ubab7\ubae4\ubab2\ubadf\ubae0\ubacd\ubab1\ubae1\ubaea\ubaec\ubaf4\ubad2\ubac0\ubac4\ubac2\ubaca\ubac9\ubaf4\ubadf\ubadf\ubac3"
                , "\ubae6\ubaeb\ubae2\ubaf4\ubae8\ubae1\ubab5\ubaeb\ubabd\ubacc\ubad4\ubaaa\ubae4\ubac1\ubadf\ubacc\ubad6\ubad4\ubae2\ubaf7\ubab1\ubac1\ubacc\ubae8\ubae8\ubaf4\ubac9\ubaf3\ubac7\ubad2\ubaf2\ubabd\ubab4\ubaf7\ubad2\ubae2\ubac6\ubaf4\ubad0\ubabc\ubaf3\ubacb\ubacb\ubab7"
                , "\ubaf7\ubace\ubaf7\ubaee\ubacd\ubacf\ubaf3\ubac0\ubac7\ubab0\ubace\ubac0\ubad7\ubac3\ubadd\ubad7\ubaee\ubaf1\ubaf6\ubad2\ubaf5\ubae1\ubacd\ubacb\ubad5\ubab1\ubaf4\ubab7\ubae3\ubafd\ubaae\ubaf1\ubab0\ubaf3\ubaf4\ubae0\ubafc\ubaea\ubae9\ubaf6\ubad2\ubaaa\ubaca"
                , "\ubaf1\ubaf0\ubaf3\ubaf4\ubaee\ubaec\ubaef\ubab3\ubac4\ubac7\ubaef\ubac7\ubaf2\ubace\ubad2\ubac3\ubad4\ubae4\ubaf1\ubacb\ubac2\ubab1\ubae6\ubacf\ubab5\ubaf0\ubaeb\ubae1\ubacc\ubab5\ubacf\ubabd\ubab7\ubadf\ubaaa\ubab1\ubafc\ubad6\ubaae\ubadd\ubab6\ubad4"
                , "\ubae8\ubaf0\ubaed\ubafd\ubad3\ubae1\ubad1\ubab7\ubaaa\ubaf5\ubaee\ubab5\ubac3\ubacb\ubae0\ubab0\ubafd\ubaae\ubaaa\ubad2\ubae3\ubaf6\ubac3\ubae4\ubadf\ubac8\ubab5\ubad7\ubae9\ubacd\ubac0\ubae0\ubab4\ubaf2\ubaf2\ubaed\ubae4\ubac9\ubae4\ubad6\ubae9\ubaca"
                , "\ubae1\ubae9\ubabd\ubaf1\ubae4\ubab6\ubad7\ubaaa\ubab4\ubabc\ubae4\ubad3\ubaeb\ubad1\ubae8\ubaf4\ubab5\ubad4\ubab1\ubae0\ubad4\ubab2\ubab6\ubaef\ubaf6\ubacf\ubab6\ubabc\ubab1\ubab3\ubace\ubadc\ubab4\ubaed\ubad2\ubaf3\ubac6\ubac3\ubaf3\ubaf2\ubacc\ubac1\ubac4\ubad4\ubac4\ubac7"
        };

        String encodedPublic = "";

        for (int i = 1; i <= 9; i++) {
            encodedPublic += versionStrings[i];
        }
        String decrypted = xorChars(encodedPublic, 798734981);
        return decrypted;
    }

    /**
     * Setup runs asynchronously. Only a successful result marks setup complete, registers the
     * receiver and queries the inventory with SKU details for every product id, which is where the
     * prices come from. A failed setup leaves launchPurchaseAsync disabled for the life of this
     * object.
     */
    private void setupBilling() {
        helper = new IabHelper(context, buildPublicKey());

        helper.enableDebugLogging(true);

        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    setupComplete = true;
                    // If dispose ran while setup was pending, nothing is registered or queried.
                    if (helper == null)
                        return;
                    broadcastReceiver = new IabBroadcastReceiver(BillingHelper.this);
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    context.registerReceiver(broadcastReceiver, broadcastFilter);

                    try {
                        helper.queryInventoryAsync(true, Arrays.asList(productIds), null, inventoryListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                    }
                }
            }
        });

    }


    /**
     * Runs launchPurchase on the activity's UI thread; calls made before setup completes are
     * dropped, not queued.
     */
    public void launchPurchaseAsync(final String id) {

        if (!setupComplete) return;

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                launchPurchase(id);
            }
        });
    }

    /**
     * Disposes the helper once, and later calls find it null and only log. The receiver registered
     * during setup is left to the caller, who can get it from getReceiver.
     */
    public void dispose() {
        Log.d("Info", "Destroying helper.");
        if (helper != null) {
            helper.dispose();
            helper = null;
        }
    }

    /**
     * The activity must forward its results here for a purchase flow to complete; after dispose
     * they are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        // Pass on the activity result to the helper for handling
        if (helper != null) {
            helper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every alert is also written to the log with its message.
     */
    void showAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(context);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("Info", "Showing alert dialog: " + message);
        bld.create().show();
    }

    public boolean hasReceiver() {
        return (broadcastReceiver != null);
    }

    public BroadcastReceiver getReceiver() {
        return broadcastReceiver;
    }

    /**
     * Re-queries the inventory with the same listener, so the purchased flags and prices refresh
     * after the purchases-updated broadcast.
     */
    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        showAlert("Received broadcast notification. Querying inventory.");
        try {
            helper.queryInventoryAsync(inventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            showAlert("Error querying inventory. Another async operation in progress.");
        }
    }
}
