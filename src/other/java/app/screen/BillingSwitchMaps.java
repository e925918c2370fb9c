/*
 * Gives each listed purchase enum constant's ordinal a fixed case number from 1 to 3. Switches can
 * then branch on a stable int even if the enum's declaration order changes.
 */
package app.screen;

import app.products.PurchaseError;
import app.products.PurchaseState;

// Ordinal lookup tables for switches over the purchase enums.
public abstract class BillingSwitchMaps {
    public static final int[] $SwitchMap$app$products$PurchaseState;
    public static final int[] $SwitchMap$app$products$PurchaseError;

    static {
        // Slots for constants not listed stay 0, and 0 matches no case.
        int[] stateMap = new int[PurchaseState.values().length];
        // NoSuchFieldError is swallowed, so a constant missing from the enum at run time leaves
        // its slot at 0 and does not break class initialisation.
        try {
            stateMap[PurchaseState.PURCHASED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[PurchaseState.MISSING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[PurchaseState.PENDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$products$PurchaseState = stateMap;
        int[] errorMap = new int[PurchaseError.values().length];
        try {
            errorMap[PurchaseError.PRODUCT_MISSING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            errorMap[PurchaseError.PAYMENT_FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            errorMap[PurchaseError.USER_CANCELLED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$products$PurchaseError = errorMap;
    }
}
