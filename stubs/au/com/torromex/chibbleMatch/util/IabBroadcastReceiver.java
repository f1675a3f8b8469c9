// Stand-in for the store's billing service: passes the store's "purchases updated"
// broadcast on to its listener.
package au.com.torromex.chibbleMatch.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener listener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener throws here, unlike the public helper, which skips it.
        listener.receivedBroadcast();
    }
}
