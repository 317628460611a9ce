package dbz.goku.iios7.ilauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the system dialogs closing: the home key resets the launcher through the callback, the
 * recent apps key dismisses.
 */
public class HomeResetTask {

    private final Context context;
    private HomeCallback callback;

    public HomeResetTask(Context context) {
        this.context = context;
    }

    public void setCallback(HomeCallback callback) {
        this.callback = callback;
    }

    public void start() {
        context.registerReceiver(new SystemDialogsReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    class SystemDialogsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason)) {
                callback.onReset();
            } else if ("recentapps".equals(reason)) {
                callback.onDismiss();
            }
        }
    }
}
