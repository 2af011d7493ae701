package nl.jalrezo;

/**
 * Provides definitions for permissions used in the manifest.
 */

public final class Manifest {

    /**
     * Each constant must match the permission name declared in the manifest.
     */
    public static final class permission {

        /**
         * Permission for receiving cloud messages for this package.
         */
        public static final String C2D_MESSAGE = "nl.jalrezo.permission.C2D_MESSAGE";
}

}
