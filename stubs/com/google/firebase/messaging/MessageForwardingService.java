// Stand-in for Firebase's MessageForwardingService: Firebase is not here. It logs the forwarded
// message (action, extras, data) and stops itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class MessageForwardingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Log.i("MessageForwarding", intent.getAction() + " extras=" + intent.getExtras() + " data=" + intent.getData());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
