/*
 * Maps each NetworkRequirement ordinal to a case number from 1 to 5 for use in switch statements;
 * unlisted constants stay at 0.
 */
package app.jobs2;

import core.NetworkRequirement;

public abstract class NetworkTypeSwitchMap {
    public static final int[] NETWORK_TYPE_SWITCH_MAP;

    static {
        int[] map = new int[NetworkRequirement.values().length];
        // Each assignment has its own try block, so a constant absent at run time only skips its
        // own entry instead of aborting the whole table.
        try {
            map[NetworkRequirement.NOT_REQUIRED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[NetworkRequirement.CONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[NetworkRequirement.UNMETERED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[NetworkRequirement.NOT_ROAMING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[NetworkRequirement.METERED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        NETWORK_TYPE_SWITCH_MAP = map;
    }
}
