/*
 * Measures a button's label and icon within its padded bounds, using the text paint from the
 * shared ButtonState. Text positions and icon bounds are derived from measureText results, and the
 * renderer asks for them on each draw.
 */
package app.touch;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SizeF;

import ui.canvasview.PaddedBounds;

import textutil.TextChecks;

import util.AdHelper;

public final class ButtonLabelMeasurer extends PaddedBounds {
    public final ButtonState config;

    @Override
    public final Float preferredHeight() {
        // A fixed sample string sets the height, so it does not vary with the label's own letters.
        return Float.valueOf(this.measureText("Tere").height());
    }

    @Override
    public final Float preferredWidth() {
        String text = this.config.label;
        if (text != null) {
            return this.measureText(text).width();
        }

        return null;
    }

    public ButtonLabelMeasurer(ButtonState aState) {
        this.config = aState;
    }

    public final RectF getIconBounds() {
        RectF iconBounds;
        if (!this.config.hasIcon()) {
            return null;
        }

        PointF textPosition = this.getTextPosition();
        if (textPosition != null) {
            // The icon sits to the left of the label, vertically centered.
            SizeF size1 = AdHelper.sizeOf(this);
            // Dividing by 1.3333334 gives three quarters of the shorter side: 120 by 48 gives an
            // icon 36 wide.
            float min1 = Math.min(size1.getWidth(), size1.getHeight()) / 1.3333334f;
            // The icon ends a third of its size left of the text start: text x 50 and icon 36 give
            // right edge 38 and left edge 2.
            float left1 = textPosition.x - min1 / 3.0f;
            iconBounds = new RectF(left1 - min1, this.paddingTop + (this.height() - min1) / 2.0f, left1, this.paddingTop + (this.height() - min1) / 2.0f + min1);
        } else {
            SizeF size = AdHelper.sizeOf(this);
            float min = Math.min(size.getWidth(), size.getHeight()) / 1.3333334f;
            iconBounds = AdHelper.centered(this, new SizeF(min, min));
        }

        return iconBounds;
    }

    public final PointF getTextPosition() {
        String labelText = this.config.label;
        if (labelText == null) {
            return null;
        } else if (TextChecks.isBlank(labelText)) {
            return null;
        } else {
            RectF heightBounds = this.measureText("Tere");
            RectF lab = this.measureText(labelText);
            // x comes from the label's bounds, y from the sample string's bottom, so every label
            // shares one baseline height.
            PointF textPosition = new PointF(lab.left, heightBounds.bottom);
            if (this.config.hasIcon()) {
                SizeF onlyIcon = AdHelper.sizeOf(this);
                float min = Math.min(onlyIcon.getWidth(), onlyIcon.getHeight()) / 1.3333334f;
                float labelOffset = 5f;
                // With an icon the text moves right by half of icon size plus 5: an icon of 36
                // shifts it by 20.5.
                float iconCenterX = textPosition.x + (min + labelOffset) / 2.0f;
                textPosition.x = iconCenterX;
                return textPosition;
            }
            return textPosition;
        }
    }

    public final RectF measureText(String text) {
        Rect bounds = AdHelper.toRect(this);
        this.config.textPaint.getTextBounds(text, 0, text.length(), bounds);
        return AdHelper.offset(this, new RectF(bounds));
    }
}
