/*
 * Implements one of three view accessibility properties, chosen by kind: 0 is screen-reader
 * focusable, 1 is pane title, and any other value is accessibility heading. Reading, writing and
 * change detection all switch on the same kind, and get and set are delegated to
 * AccessibilityPropertyAccessor.
 */
package app.scroll;

import android.text.TextUtils;
import android.view.View;

public final class ViewAccessibilityProperty extends ViewProperty {
    public final int kind;

    public ViewAccessibilityProperty(int index, Class type, int start, int end, int kind) {
        super(0);
        this.kind = kind;
        this.index = index;
        this.type = type;
        this.start = start;
        this.end = end;
    }

    @Override
    public final Object getViewValue(View view) {
        switch (kind) {
            case 0:
                return AccessibilityPropertyAccessor.isScreenReaderFocusable(view);
            case 1:
                return AccessibilityPropertyAccessor.getPaneTitle(view);
            default:
                return AccessibilityPropertyAccessor.isAccessibilityHeading(view);
        }
    }

    @Override
    public final void setViewValue(View view, Object value) {
        switch (kind) {
            case 0:
                // The value is cast, so a non-Boolean throws ClassCastException; the heading
                // branch casts the same way.
                AccessibilityPropertyAccessor.setScreenReaderFocusable(view, (Boolean) value);
                return;
            case 1:
                AccessibilityPropertyAccessor.setPaneTitle(view, (CharSequence) value);
                return;
            default:
                AccessibilityPropertyAccessor.setAccessibilityHeading(view, (Boolean) value);
        }
    }

    @Override
    public final boolean valuesDiffer(Object oldValue, Object newValue) {
        Object previousValue = oldValue;
        switch (kind) {
            case 0:
                // For the Boolean kinds, null and false count as equal, so only a change to or
                // from true counts as a difference. For example, old null and new false return
                // false; the default branch uses the same rule.
                Boolean booleanOrFalse = (Boolean) oldValue;
                boolean currentValue = Boolean.TRUE.equals((Boolean) newValue);
                return (Boolean.TRUE.equals(booleanOrFalse) == currentValue ? (char) 0 : (char) 1) != 0;
            case 1:
                // TextUtils.equals compares content and treats two nulls as equal, so the same
                // title held in a new CharSequence object is not a change.
                return !TextUtils.equals((CharSequence) previousValue, (CharSequence) newValue);
            default:
                Boolean booleanOrFalse2 = (Boolean) oldValue;
                boolean currentValue2 = Boolean.TRUE.equals((Boolean) newValue);
                boolean differs = !(Boolean.TRUE.equals(booleanOrFalse2) == currentValue2);
                return differs;
        }
    }
}
