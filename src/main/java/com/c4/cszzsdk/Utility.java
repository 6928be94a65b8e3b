/*
 * Treats null, empty text and "null" in any letter case as empty.
 */
package com.c4.cszzsdk;

import android.text.TextUtils;

public class Utility {
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }
}
