/*
 * Opens the store details page for appPkg through a market URI, optionally limited to the store
 * app named by marketPkg. A null appPkg does nothing, and launch failures are caught and printed.
 */
package com.c4.cszzsdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class StoreRatingAPPTool {
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        if (appPkg == null)
            return;
        try {
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (marketPkg != null) {
                intent.setPackage(marketPkg);
            }
            // Lets a non-activity context start the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
