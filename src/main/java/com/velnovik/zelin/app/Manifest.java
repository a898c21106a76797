/*
 * Exposes one permission name as a static string constant.
 */
package com.velnovik.zelin.app;

public final class Manifest {
    public static final class permission {
        public static final String PushService="getui.permission.GetuiService.com.igexin.sdk.PushService";
    }
}
