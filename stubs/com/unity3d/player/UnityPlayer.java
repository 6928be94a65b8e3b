// Stand-in for Unity's UnityPlayer: a plain view in one colour where the game would draw.
// UnitySendMessage logs each delivery (object, method, message) under the tag "UnityPlayer", so a
// run and a test read what the game would receive.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {
    public static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(32, 48, 64));
    }

    public void quit() {
        // Only logs here; Unity's quit() shuts the engine down.
        Log.i(TAG, "quit");
    }

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i(TAG, object + " " + method + " " + message);
    }
}
