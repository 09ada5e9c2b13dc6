/*
 * Holds two permission name strings as constants, for code that declares or checks them.
 */
package net.selnevel.games.fantasytheater;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "net.selnevel.games.fantasytheater.permission.C2D_MESSAGE";
        public static final String INBILLING = "com.tmoney.vending.INBILLING";
    }
}
