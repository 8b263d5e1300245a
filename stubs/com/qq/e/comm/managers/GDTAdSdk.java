// Stand-in for the ad SDK, which can't be had: initialising it does nothing.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    /**
     * Empty here; the SDK sets itself up.
     */
    public static void init(Context context, String appId) {
    }
}
