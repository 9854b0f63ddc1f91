/*
 * Holds the app's custom permission name as a string constant.
 */
package com.mireno.earth;

public final class Manifest {
    public static final class permission {
        public static final String earth="getui.permission.GetuiService.com.zensabex.earth";
    }
}
