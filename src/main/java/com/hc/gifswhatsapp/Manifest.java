/*
 * Holds the C2D_MESSAGE permission name as a constant that code can refer to.
 */
package com.hc.gifswhatsapp;

public final class Manifest {
    public static final class permission {
        /**
         * @declaredPermission
         */
        public static final java.lang.String C2D_MESSAGE = "com.hc.gifswhatsapp.permission.C2D_MESSAGE";
    }
}
