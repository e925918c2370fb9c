/*
 * Holds the slider's geometry and current value: label snap positions, label and track rectangles,
 * and stroke width. Label i snaps at i times the width, and indexForPosition reverses that by
 * dividing a position by the width and rounding. computeLabelPositions must run once the width is
 * known; until then labelPositions holds NoItems.INSTANCE.
 */
package app.chart;

import android.graphics.RectF;

import app.util.IntListCodec;

import checks.NullChecks;

import collections.IterableFunctions;
import collections.ListFunctions;
import collections.NoItems;

import drawing.AndroidUtils;

import ranges.IntSpan;
import ranges.IntStepIterator;
import ranges.IntStepSequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import ui.canvasview.PaddedBounds;

public final class SliderState extends PaddedBounds {
    public final SliderParams params;
    public Object labelPositions;
    public RectF startLabelBounds;
    public RectF endLabelBounds;
    public float currentValue;
    public float strokeWidth;
    public RectF startTrackBounds;
    public RectF endTrackBounds;

    public SliderState(SliderParams params) {
        super();
        NullChecks.checkParameterNotNull(params, "params");
        this.params = params;
        this.labelPositions = NoItems.INSTANCE;
        this.startLabelBounds = new RectF();
        this.endLabelBounds = new RectF();
        this.startTrackBounds = new RectF();
        this.endTrackBounds = new RectF();
    }

    @Override
    public final Float preferredHeight() {
        // The preferred height is 40, converted by AndroidUtils.toPixels for the params context.
        return AndroidUtils.toPixels(this.params.context, 40.0f);
    }

    public final int indexForPosition(float position) {
        // Example: width 50 and position 120 give a ratio of 2.4, which rounds to index 2.
        float trackWidth = position / (width() * 1.0f);
        SliderParams sliderParams = this.params;
        List list = sliderParams.labels;
        Float ratio = Float.valueOf(trackWidth);
        // A zero width makes the ratio infinite for a non-zero position, which gives the last
        // index. It makes the ratio NaN for position 0, which gives 0.
        if (ratio.isInfinite()) {
            return ListFunctions.lastIndex((List) list);
        }
        if (ratio.isNaN()) {
            return 0;
        }
        int index = IntListCodec.roundToInt(trackWidth);
        // Clamps to 0..lastIndex. With no labels, lastIndex is -1, so a non-negative index becomes
        // -1, which the renderer treats as out of range.
        if (index >= list.size()) {
            index = ListFunctions.lastIndex((List) list);
        } else if (index < 0) {
            index = 0;
        }
        return index;
    }

    /**
     * Example: width 50 and 3 labels store [0.0, 50.0, 100.0].
     */
    public final void computeLabelPositions() {
        float width = width() * 1.0f;
        List list = this.params.labels;
        NullChecks.checkParameterNotNull(list, "<this>");
        IntStepSequence indices = new IntSpan(0, list.size() - 1, 1);
        ArrayList positions = new ArrayList(IterableFunctions.sizeOrDefault(indices, 10));
        Iterator it = indices.iterator();
        // Advances the range iterator in place instead of calling next()
        while (((IntStepIterator) it).hasNext) {
            IntStepIterator rangeIterator = (IntStepIterator) it;
            int i = rangeIterator.nextValue;
            // On the last value the iterator marks itself finished instead of stepping past last.
            // This keeps nextValue from overflowing when last is near Integer.MAX_VALUE.
            if (i == rangeIterator.last) {
                if (!rangeIterator.hasNext) {
                    throw new NoSuchElementException();
                }
                rangeIterator.hasNext = false;
            } else {
                rangeIterator.nextValue = rangeIterator.step + i;
            }
            positions.add(Float.valueOf(width * i));
        }
        // The field is given a new list; the old one is left unchanged.
        this.labelPositions = positions;
    }
}
