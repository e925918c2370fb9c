/*
 * Maps each CallbackName ordinal to a case number from 1 to 5 for switching on the enum, built
 * once at class load. Each entry is set in its own try, so a constant missing at run time leaves
 * its slot at 0 instead of failing class initialisation.
 */
package app.db;

public abstract class CallbackSwitchMap {
    public static final int[] $SwitchMap$app$db$CallbackName;

    static {
        int[] ordinals = new int[CallbackName.values().length];
        try {
            ordinals[CallbackName.ON_CONFIGURE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[CallbackName.ON_CREATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[CallbackName.ON_UPGRADE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[CallbackName.ON_DOWNGRADE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[CallbackName.ON_OPEN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$db$CallbackName = ordinals;
    }
}
