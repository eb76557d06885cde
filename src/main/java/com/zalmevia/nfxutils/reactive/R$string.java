/*
 * Holds the integer resource id of app_name as a compile-time constant.
 */
package com.zalmevia.nfxutils.reactive;

public final class R$string {
    public static final int app_name = 2131820594;
}
