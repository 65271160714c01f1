package com.sybemex.erectile.dysfunction;

import android.content.Context;

/**
 * Helper that VidAdpt builds from its Context; nothing else of it is called.
 */
public class UtilityClass {
    Context context;

    public UtilityClass(Context context) {
        this.context = context;
    }
}
