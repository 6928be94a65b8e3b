// Stand-in for the Facebook SDK's CallbackManager: the Facebook service is not here.
// Routes an activity result to the dialog that registered its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    /** Answers whether a registered dialog took the result; other request codes are left alone. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        // Always true once a callback is found; the Facebook SDK returns the callback's own
        // boolean answer.
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
