// Stand-in for the store's billing service: an owned item. It carries no signature;
// checkSignature is accepted and does nothing.
package au.com.torromex.chibbleMatch.util;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public void checkSignature() {
    }
}
