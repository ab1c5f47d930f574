/*
 * Exposes the package-scoped C2D_MESSAGE permission name as one string constant.
 */
package com.renvalio.heartsphotocollage;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.renvalio.heartsphotocollage.permission.C2D_MESSAGE";
    }
}
