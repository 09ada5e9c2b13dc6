package net.selnevel.gowrap;

/**
 * Constants for names declared in the app's {@code AndroidManifest.xml}.
 */
public final class Manifest {

    /**
     * Permission names declared by the app.
     *
     * @see android.content.Context#checkCallingOrSelfPermission(String)
     * @see android.content.Context#checkCallingPermission(String)
     */
    public static final class permission {

        /**
         * Permission checks compare these names exactly, so each must match its manifest
         * declaration character for character.
         */
        public static final String C2D_MESSAGE = "net.selnevel.games.fantasytheater.permission.C2D_MESSAGE";

        public static final String INBILLING = "com.tmoney.vending.INBILLING";

    }

}
