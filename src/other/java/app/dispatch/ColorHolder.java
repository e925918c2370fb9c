/*
 * Bundles several jobs that share one three-field holder: inflating a complex color (a gradient
 * shader or a color state list) from an XML resource, deducing safe and mine cells on a
 * minesweeper-style board, tinting or loading an ImageView, and packing key/value pairs into a
 * flat array for a CompactMap. The fields count, tint and data change meaning with the constructor
 * used, so each instance method only works on a holder built for its role. The solver path starts
 * in solveAll, which repeats visitor passes and falls back to the brute-force region search in
 * solve; the static helpers supply neighbour sets and region splitting for it.
 */
package app.dispatch;

import app.attrs.StyleableIds;
import app.compat.AdAnalytics;
import app.compat.CellRange;
import app.compat.Connector;
import app.lists.ListFactory;
import app.maps.CompactMap;
import app.maps.DuplicateKeys;
import app.scroll.KeyEventHelper;
import app.solver.BoardState;
import app.solver.BoardVisitor;
import app.solver.CellPair;
import app.solver.Region;
import app.sorting.EntryKeyComparator;
import app.styling.WidgetAttrs;
import app.support.AppUtils;
import app.support.CollectionSizes;
import app.support.IterableOps;
import app.support.SetOps;
import app.util.AndroidUtils;
import app.widget.DrawableFixes;
import app.widget.DrawableTinter;
import app.widget.ImageTint;
import app.widget.StyledAttributes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;
import android.widget.ImageView;

import ee.britebex.android.minesweeper.algo.Point;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Holder whose three public fields are reinterpreted per role, so callers must pair each instance
 * method with the matching constructor.
 */
public final class ColorHolder {
    /**
     * Default color for a selector holder, entry count for the pair builder, total mine count for
     * solveAll.
     */
    public int count;
    /**
     * ColorStateList for a selector holder, ImageTint for an image view, recorded DuplicateKeys
     * for the builder, a list for the solver board.
     */
    public Object tint;
    /**
     * Shader for a gradient holder, ImageView for tinting, flat key/value Object[] for the
     * builder, board rows for the solver.
     */
    public Object data;

    /**
     * Advances the parser to the root element and dispatches on its name: a selector is inflated
     * into a ColorStateList whose default color becomes count, while a gradient is built into a
     * Shader stored in data; any other root tag is rejected.
     */
    public static ColorHolder fromXml(Resources resources, int resId, Resources.Theme theme) throws IOException, XmlPullParserException {
        CellRange shapeStrokeKeyframeAnimator;
        CellRange cellRange;
        XmlResourceParser xml = resources.getXml(resId);
        AttributeSet asAttributeSet = Xml.asAttributeSet(xml);
        int next;
        // Events 2 and 1 are XmlPullParser START_TAG and END_DOCUMENT, so this skips prolog and
        // whitespace until the first element or the end; a document without an element is rejected
        // below.
        do {
            next = xml.next();
        } while (next != 2 && next != 1);
        if (next != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        String name = xml.getName();
        if (!name.equals("gradient")) {
            if (name.equals("selector")) {
                ColorStateList color = ColorStateListInflater.inflate(resources, xml, asAttributeSet, theme);
                return new ColorHolder(color.getDefaultColor(), null, color);
            }
            throw new XmlPullParserException(xml.getPositionDescription() + ": unsupported complex color tag " + name);
        }
        String name2 = xml.getName();
        if (name2.equals("gradient")) {
            TypedArray attrs = StyleableAttributes.obtainAttributes(resources, theme, asAttributeSet, StyleableIds.dialogAttrs);
            // Each attribute is read only when the XML names it, otherwise it falls back to 0; the
            // TypedArray index read on each line is the one paired with that attribute name, so
            // both sides must change together.
            float startX = StyleableAttributes.hasAttribute(xml, "startX") ? attrs.getFloat(8, 0.0f) : 0.0f;
            float startY = StyleableAttributes.hasAttribute(xml, "startY") ? attrs.getFloat(9, 0.0f) : 0.0f;
            float endX = StyleableAttributes.hasAttribute(xml, "endX") ? attrs.getFloat(10, 0.0f) : 0.0f;
            float endY = StyleableAttributes.hasAttribute(xml, "endY") ? attrs.getFloat(11, 0.0f) : 0.0f;
            float centerX = StyleableAttributes.hasAttribute(xml, "centerX") ? attrs.getFloat(3, 0.0f) : 0.0f;
            float centerY = StyleableAttributes.hasAttribute(xml, "centerY") ? attrs.getFloat(4, 0.0f) : 0.0f;
            int type = StyleableAttributes.hasAttribute(xml, "type") ? attrs.getInt(2, 0) : 0;
            int startColor = StyleableAttributes.hasAttribute(xml, "startColor") ? attrs.getColor(0, 0) : 0;
            // Presence of centerColor is kept separately because it, not the color value, picks
            // the three-color fallback; a center color of 0 still counts as present.
            boolean hasCenterColor = StyleableAttributes.hasAttribute(xml, "centerColor");
            int centerColor = StyleableAttributes.hasAttribute(xml, "centerColor") ? attrs.getColor(7, 0) : 0;
            int endColor = StyleableAttributes.hasAttribute(xml, "endColor") ? attrs.getColor(1, 0) : 0;
            int tileModeAttr = StyleableAttributes.hasAttribute(xml, "tileMode") ? attrs.getInt(6, 0) : 0;
            float gradientRadius = StyleableAttributes.hasAttribute(xml, "gradientRadius") ? attrs.getFloat(5, 0.0f) : 0.0f;
            // Released before the child loop, which obtains its own array for every item tag.
            attrs.recycle();
            // Children of the gradient sit one level deeper; the loop ends at END_DOCUMENT (1) or
            // at an END_TAG (3) shallower than that, i.e. the gradient's own closing tag. Example:
            // gradient at depth 1 gives innerDepth 2, items are read at depth 2, and the closing
            // tag reported at depth 1 stops the loop.
            int innerDepth = xml.getDepth() + 1;
            ArrayList offsets = new ArrayList(20);
            ArrayList colors = new ArrayList(20);
            while (true) {
                int event = xml.next();
                if (event == 1) {
                    break;
                }
                int depth = xml.getDepth();
                if (depth < innerDepth && event == 3) {
                    break;
                }
                // Only item start tags at the child level are used and deeper elements are
                // ignored; each item needs both color and offset, and the two lists are appended
                // together so colors[i] pairs with offsets[i].
                if (event == 2 && depth <= innerDepth && xml.getName().equals("item")) {
                    TypedArray itemAttrs = StyleableAttributes.obtainAttributes(resources, theme, asAttributeSet, StyleableIds.iconAttrs);
                    boolean hasValue = itemAttrs.hasValue(0);
                    boolean hasValue2 = itemAttrs.hasValue(1);
                    if (hasValue && hasValue2) {
                        int color = itemAttrs.getColor(0, 0);
                        float offset = itemAttrs.getFloat(1, 0.0f);
                        itemAttrs.recycle();
                        colors.add(Integer.valueOf(color));
                        offsets.add(Float.valueOf(offset));
                    } else {
                        throw new XmlPullParserException(xml.getPositionDescription() + ": <item> tag requires a 'color' attribute and a 'offset' attribute!");
                    }
                }
            }
            // Item children take precedence over the start/center/end attributes; without items a
            // three-stop range is used when centerColor was given, otherwise a two-stop range from
            // startColor to endColor.
            if (colors.size() > 0) {
                cellRange = new CellRange(colors, offsets);
            } else {
                cellRange = null;
            }
            if (cellRange != null) {
                shapeStrokeKeyframeAnimator = cellRange;
            } else if (hasCenterColor) {
                shapeStrokeKeyframeAnimator = new CellRange(startColor, centerColor, endColor);
            } else {
                shapeStrokeKeyframeAnimator = new CellRange(startColor, endColor);
            }
            // Type 1 builds a radial gradient, type 2 a sweep gradient, and any other value a
            // linear gradient; tile mode 1 maps to REPEAT, 2 to MIRROR and anything else to CLAMP,
            // while the sweep gradient takes no tile mode.
            Shader shader = null;
            if (type != 1) {
                if (type != 2) {
                    Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                    if (tileModeAttr != 1) {
                        if (tileModeAttr == 2) {
                            tileMode = Shader.TileMode.MIRROR;
                        }
                    } else {
                        tileMode = Shader.TileMode.REPEAT;
                    }
                    shader = new LinearGradient(startX, startY, endX, endY, (int[]) shapeStrokeKeyframeAnimator.colors, (float[]) shapeStrokeKeyframeAnimator.offsets, tileMode);
                } else {
                    shader = new SweepGradient(centerX, centerY, (int[]) shapeStrokeKeyframeAnimator.colors, (float[]) shapeStrokeKeyframeAnimator.offsets);
                }
            } else if (gradientRadius > 0.0f) {
                Shader.TileMode tileMode2 = Shader.TileMode.CLAMP;
                if (tileModeAttr != 1) {
                    if (tileModeAttr == 2) {
                        tileMode2 = Shader.TileMode.MIRROR;
                    }
                } else {
                    tileMode2 = Shader.TileMode.REPEAT;
                }
                shader = new RadialGradient(centerX, centerY, gradientRadius, (int[]) shapeStrokeKeyframeAnimator.colors, (float[]) shapeStrokeKeyframeAnimator.offsets, tileMode2);
            } else {
                throw new XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type");
            }
            // Gradient holders carry the shader in data, a count of 0 and no color state list,
            // which makes isStateful return false for them.
            return new ColorHolder(0, shader, null);
        }
        throw new XmlPullParserException(xml.getPositionDescription() + ": invalid gradient color tag " + name2);
    }

    /**
     * Returns the union of the unknown neighbours of every listed point; the set removes cells
     * shared by several points, so two adjacent revealed cells that both touch the same unknown
     * contribute it once.
     */
    public static HashSet collectNeighbours(BoardState board, List list) {
        HashSet hashSet = new HashSet();
        for (Object listObj : list) {
            Point point = (Point) listObj;
            Iterable neighbours = point.getNeighbours();
            ArrayList arrayList = new ArrayList();
            for (Object obj : neighbours) {
                if (board.isUnknown((Point) obj)) {
                    arrayList.add(obj);
                }
            }
            hashSet.addAll(arrayList);
        }
        return hashSet;
    }

    /**
     * Counts the neighbours of point that are either in the hypothetical mine set or hold the
     * board value -2; solve compares this count with the point's revealed number to accept or
     * reject a mine placement.
     */
    public static int countNeighbours(BoardState board, Point point, HashSet hashSet) {
        List<Point> collection = point.getNeighbours();
        boolean isCollection = collection instanceof Collection;
        int i = 0;
        if (!isCollection || !collection.isEmpty()) {
            Iterator<Point> it = collection.iterator();
            while (it.hasNext()) {
                Point point2 = it.next();
                if (hashSet.contains(point2)) {
                    i++;
                } else {
                    Integer num = board.valueAt(point2);
                    if (num != null && num.intValue() == -2) {
                        i++;
                    } else {
                        continue;
                    }
                }
                // Guards against the counter wrapping past Integer.MAX_VALUE; the helper is
                // expected to throw, and the following throw keeps the compiler satisfied.
                if (i < 0) {
                    AppUtils.throwIndexOverflow();
                    throw null;
                }
            }
        }
        return i;
    }

    /**
     * Collects the revealed cells bordering any cell of the given set, i.e. the numbered cells
     * whose values constrain those unknowns.
     */
    public static HashSet findAdjacentOpen(BoardState board, HashSet hashSet) {
        HashSet hashSet2 = new HashSet();
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            for (Point point : ((Point) it.next()).getNeighbours()) {
                if (board.isRevealed(point) && !hashSet2.contains(point)) {
                    hashSet2.add(point);
                }
            }
        }
        return hashSet2;
    }

    /**
     * Builds every (x, y) coordinate with y over the rows of board.state and x over the columns
     * taken from the first row, marks each still-unknown cell safe on the board and returns those
     * cells. solveAll calls it only when every mine is flagged, so all remaining unknowns must be
     * safe.
     */
    public static HashSet openSafeCells(BoardState board) {
        ArrayList<Point> allCells = new ArrayList<>();
        ArrayList arrayList2 = (ArrayList) board.state;
        int rows = arrayList2.size();
        for (int y = 0; y < rows; y++) {
            int fields = ((List) arrayList2.get(0)).size();
            for (int x = 0; x < fields; x++) {
                allCells.add(new Point(x, y));
            }
        }

        ArrayList<Point> openCells = new ArrayList<>();
        for (Object obj : allCells) {
            boolean isOpen = board.isUnknown((Point) obj);
            if (isOpen) {
                openCells.add((Point) obj);
            }
        }

        Iterator<Point> it = openCells.iterator();
        while (it.hasNext()) {
            Point point = it.next();
            board.markSafe(point);
        }

        return IterableOps.toHashSet(openCells);
    }

    /**
     * Consumes the given unknown set (it is emptied) and groups cells linked through shared
     * revealed neighbours. Regions of at most 10 cells are returned whole; larger ones are
     * replaced by smaller sub-regions built around corner triples and close pairs of revealed
     * cells, each carrying those revealed cells as its constraints.
     */
    public static ArrayList splitIntoComponents(BoardState board, HashSet hashSet) {
        ArrayList components = new ArrayList<>();
        // Terminates because every pass removes at least its seed: either below when it has no
        // revealed neighbour, or on its first pop from the frontier.
        while (!hashSet.isEmpty()) {
            Point point = (Point) IterableOps.first(hashSet);
            List<Point> pointNeighbours = point.getNeighbours();
            int size;
            if (pointNeighbours.isEmpty()) {
                size = 0;
            } else {
                Iterator<Point> it = pointNeighbours.iterator();
                size = 0;
                while (it.hasNext()) {
                    // Only zero versus non-zero matters here: a seed with no revealed neighbour
                    // has no constraint and is dropped without forming a region.
                    if (board.isRevealed(it.next()) && ++size < 0) {
                        AppUtils.throwIndexOverflow();
                        throw null;
                    }
                }
            }

            if (size == 0) {
                hashSet.remove(point);
                continue;
            }

            HashSet region = new HashSet();
            LinkedList frontier = new LinkedList<>();
            frontier.add(point);

            while (!frontier.isEmpty()) {
                Point current = (Point) frontier.pop();
                // Cells already taken into a region are skipped, so duplicate frontier entries are
                // harmless and the search ends once the reachable cells are consumed.
                if (hashSet.contains(current)) {
                    region.add(current);
                    hashSet.remove(current);
                    // Next candidates are the unknown neighbours of this cell's revealed
                    // neighbours, i.e. unknowns that share a numbered cell with it.
                    Iterable neighbours = current.getNeighbours();
                    ArrayList<Object> openNeighbours = new ArrayList<>();
                    for (Object n : neighbours) {
                        boolean openimage = board.isRevealed((Point) n);
                        if (openimage) {
                            openNeighbours.add(n);
                        }
                    }
                    HashSet allUnknowns = new HashSet();
                    for (Object n : openNeighbours) {
                        Iterable stream = ((Point) n).getNeighbours();
                        ArrayList<Object> rawUnknowns = new ArrayList<>();
                        for (Object p : stream) {
                            boolean precheck = board.isUnknown((Point) p);
                            if (precheck) {
                                rawUnknowns.add(p);
                            }
                        }
                        allUnknowns.addAll(rawUnknowns);
                    }
                    frontier.addAll(allUnknowns);
                }
            }

            // 算法で小さい区画だけを処理
            if (region.size() <= 10) {
                // A null constraint set makes solve use every revealed cell next to the region as
                // an exact constraint.
                components.add(new Region(region, null));
                continue;
            }

            // 算法で大きい区画
            ArrayList<Region> subRegions = new ArrayList<>();
            // This border set is emptied by the pair search below, so the triple search must run
            // first.
            HashSet borderCells = IterableOps.toHashSet(findAdjacentOpen(board, region));
            {
                // Three revealed cells in an L shape constrain a small group of unknowns.
                ArrayList horizontalVertical = new ArrayList();
                Iterator it = borderCells.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    Point point2 = (Point) next;
                    Iterable neighboursWithoutCorners = point2.getNeighboursWithoutCorners();
                    ArrayList<Object> openNeighbours2 = new ArrayList<>();
                    for (Object n : neighboursWithoutCorners) {
                        if (borderCells.contains((Point) n)) {
                            openNeighbours2.add(n);
                        }
                    }
                    // Needs exactly two orthogonal border neighbours; if the first one lies
                    // horizontally the vertical neighbours are checked, otherwise the horizontal
                    // ones, and exactly one hit completes a triple. Example: (5,5) with border
                    // cells (4,5) and (5,6); (4,5) is horizontal, so (5,4) and (5,6) are checked,
                    // and only (5,6) is border, giving {(5,5),(4,5),(5,6)}.
                    if (openNeighbours2.size() == 2) {
                        Point point3 = (Point) IterableOps.firstOfList(openNeighbours2);
                        Iterable linearNeighbours = point3.isHorizontalNeighbourTo(point2)
                                ? point2.getVerticalNeighbours()
                                : point2.getHorizontalNeighbours();
                        ArrayList<Object> linearOpenNeighbours = new ArrayList<>();
                        for (Object n : linearNeighbours) {
                            if (borderCells.contains((Point) n)) {
                                linearOpenNeighbours.add(n);
                            }
                        }
                        if (linearOpenNeighbours.size() == 1) {
                            Point point4 = (Point) IterableOps.firstOfList(linearOpenNeighbours);
                            Point[] array = {point2, point3, point4};
                            horizontalVertical.add(SetOps.hashSetOf(array));
                        }
                    }
                }
                Iterator it2 = horizontalVertical.iterator();
                while (it2.hasNext()) {
                    Object next = it2.next();
                    HashSet components2 = (HashSet) next;
                    // Each triple becomes a region whose cells are the triple's unknown neighbours
                    // and whose exact constraints are the triple itself.
                    List list = IterableOps.toList(components2);
                    HashSet collectedNeighbours = collectNeighbours(board, list);
                    subRegions.add(new Region(collectedNeighbours, components2));
                }
            }
            {
                // Nearby revealed cells sharing at least two unknown neighbours form a pair.
                HashSet diagonal = new HashSet();
                // Each border cell is removed before being compared with those still left, so
                // every unordered pair is examined once and never against itself.
                while (!borderCells.isEmpty()) {
                    Point point5 = (Point) IterableOps.first(borderCells);
                    borderCells.remove(point5);
                    for (Object other : borderCells) {
                        Point point6 = (Point) other;
                        int x1 = point5.getX();
                        int y1 = point5.getY();
                        int x2 = point6.getX();
                        int y2 = point6.getY();
                        // Keeps pairs within two cells on both axes but skips exact (±2, ±2)
                        // offsets, whose neighbourhoods overlap in only one cell. Example: (0,0)
                        // and (2,2) share only (1,1) and are skipped, while (0,0) and (2,1) share
                        // (1,0) and (1,1).
                        if ((Math.abs(x1 - x2) != 2 || Math.abs(y1 - y2) != 2)
                                && Math.abs(x1 - x2) <= 2 && Math.abs(y1 - y2) <= 2) {
                            Iterable intersection = IterableOps.intersect(point5.getNeighbours(), point6.getNeighbours());
                            ArrayList<Object> cellsBetween = new ArrayList<>();
                            for (Object n : intersection) {
                                boolean precheck = board.isUnknown((Point) n);
                                if (precheck) {
                                    cellsBetween.add(n);
                                }
                            }
                            // Needs at least two shared unknown neighbours for the pair to be
                            // recorded.
                            if (cellsBetween.size() >= 2) {
                                CellPair cellPair = new CellPair(point5, point6);
                                diagonal.add(cellPair);
                            }
                        }
                    }
                }
                Iterator diagonalValues = diagonal.iterator();
                while (diagonalValues.hasNext()) {
                    CellPair next = (CellPair) diagonalValues.next();
                    Point point7 = next.first;
                    Point point8 = next.second;

                    // The pair becomes a region of its unknown neighbours, constrained exactly by
                    // the two revealed cells.
                    HashSet collectedNeighbours = collectNeighbours(board, AppUtils.singletonList(new Point[]{point7, point8}));
                    HashSet finalCells = SetOps.hashSetOf(new Point[]{next.first, point8});
                    subRegions.add(new Region(collectedNeighbours, finalCells));
                }
            }
            // A large region contributes only its sub-regions, which is an empty list when no
            // triple or pair was found.
            components.addAll(subRegions);
        }
        return components;
    }

    /**
     * Enumerates every mine placement within each region, keeps the ones consistent with the
     * revealed numbers and the remaining mine count, and reports cells that are mines in every
     * surviving placement or free in every one. The search stops at the first region yielding any
     * result; findings are then written back to the board.
     */
    public static Connector solve(BoardState board) {
        Connector connector = new Connector(5);
        ArrayList allUnknown = board.unknownCells();
        BoardState boardState = board;
        ArrayList rawFrontier = boardState.unknownCells();
        ArrayList<Point> frontier = new ArrayList<>();
        for (Object point : rawFrontier) {
            Iterable stream = ((Point) point).getNeighbours();
            // An unknown with no neighbours is skipped; otherwise it joins the frontier once, on
            // its first revealed neighbour.
            if (stream instanceof Collection && ((Collection<?>) stream).isEmpty()) continue;
            for (Object p : stream) {
                boolean revealed = boardState.isRevealed((Point) p);
                if (revealed) {
                    frontier.add((Point) point);
                    break;
                }
            }
        }

        List regions;
        // More than 8 unknowns away from the frontier splits only the frontier; otherwise more
        // than 10 unknowns splits all of them; otherwise all unknowns form one region. Example: 30
        // unknowns with 20 on the frontier differ by 10, so the frontier is split; 9 unknowns form
        // a single region of 512 placements.
        if (allUnknown.size() - frontier.size() > 8) {
            regions = splitIntoComponents(board, IterableOps.toHashSet(frontier));
        } else if (allUnknown.size() > 10) {
            regions = splitIntoComponents(board, IterableOps.toHashSet(allUnknown));
        } else {
            regions = ListFactory.listOf(new Region(IterableOps.toHashSet(allUnknown), null));
        }

        for (Object regionObj : IterableOps.sortedWith(regions, new EntryKeyComparator(2))) {
            Region region = (Region) regionObj;
            ArrayList<HashSet> allMines = new ArrayList<>();
            HashSet regionCells = region.cells;
            HashSet borderCells = region.constraintCells;

            HashSet subsets;
            // Sub-regions must match their own constraint cells exactly, while other revealed
            // cells next to the region only act as upper bounds, since mines outside the region
            // can also touch them; regions without constraints treat every adjacent revealed cell
            // as exact.
            if (borderCells != null) {
                HashSet adjacentCells = findAdjacentOpen(board, regionCells);
                ArrayList<Object> filtered = new ArrayList<>();
                for (Object obj : adjacentCells) {
                    boolean containedInSafe = borderCells.contains((Point) obj);
                    if (!containedInSafe) {
                        filtered.add(obj);
                    }
                }
                subsets = IterableOps.toHashSet(filtered);
            } else {
                borderCells = findAdjacentOpen(board, regionCells);
                subsets = new HashSet<>();
            }

            // Try every subset of the region's cells as a mine placement.
            List unknownCellList = IterableOps.toList(regionCells);
            // One mask per placement, so a region of 3 cells yields 8 masks, from none to all of
            // them mines.
            int subsetCount = 1 << unknownCellList.size();
            for (int subsetMask = 0; subsetMask < subsetCount; subsetMask++) {
                ArrayList<Integer> subsetIndices = new ArrayList<>();
                int index = 0;
                // Bit i of the mask selects list element i. Example: mask 5 (binary 101) yields
                // indices 0 and 2.
                for (int mask = subsetMask; mask != 0; mask >>= 1) {
                    if ((mask & 1) != 0) {
                        subsetIndices.add(index);
                    }
                    index++;
                }
                ArrayList<Object> mappedSubset = new ArrayList<>(CollectionSizes.sizeOrDefault(subsetIndices, 10));
                for (Object subsetIndex : subsetIndices) {
                    mappedSubset.add((Point) unknownCellList.get(((Number) subsetIndex).intValue()));
                }
                List subsetPoints = mappedSubset;
                HashSet subsetSet = IterableOps.toHashSet(subsetPoints);
                boolean valid = true;

                // Constraint cells with no value or a negative value are skipped; the rest must
                // see exactly as many mines as their number, and the first mismatch rejects the
                // placement.
                for (Object cellObj : borderCells) {
                    Point cell = (Point) cellObj;
                    Integer cellValue = board.valueAt(cell);
                    if (cellValue == null) continue;
                    int targetValue = cellValue;
                    if (targetValue < 0) continue;
                    int actualValue = countNeighbours(board, cell, subsetSet);
                    if (actualValue != targetValue) {
                        valid = false;
                        break;
                    }
                }

                if (valid) {
                    for (Object safeObj : subsets) {
                        Integer safeCellValue = board.valueAt((Point) safeObj);
                        if (safeCellValue == null) continue;
                        int safeValue = safeCellValue;
                        if (safeValue < 0) continue;
                        int actualSafeValue = countNeighbours(board, (Point) safeObj, subsetSet);
                        if (actualSafeValue > safeValue) {
                            valid = false;
                            break;
                        }
                    }
                    if (valid) {
                        allMines.add(subsetSet);
                    }
                }
            }

            // Remaining mines are mineCount minus flaggedCount; a region covering every unknown
            // must use exactly that many, otherwise at most that many. Example: 10 mines with 7
            // flagged leaves 3, so a region holding all 5 unknowns needs exactly 3.
            ArrayList<Object> possibleCellSets = new ArrayList<>();
            for (Object mineSet : allMines) {
                HashSet candidateCells = (HashSet) mineSet;
                int totalMineCount = board.mineCount;
                int totalTrackedMineCount = board.flaggedCount;
                int unknownMineCount = totalMineCount - totalTrackedMineCount;
                boolean isValid = board.unknownCount == regionCells.size()
                        ? candidateCells.size() == unknownMineCount
                        : candidateCells.size() <= unknownMineCount;
                if (isValid) {
                    possibleCellSets.add(mineSet);
                }
            }
            HashSet possibleMines = new HashSet<>();
            HashSet possibleOpen = new HashSet<>();
            HashMap mineCounts = new HashMap<>();
            HashMap openCounts = new HashMap<>();
            // Counts, per cell, how many surviving placements contain it and how many leave it
            // out.
            for (Object mineSetObj : possibleCellSets) {
                HashSet mineSet = (HashSet) mineSetObj;
                for (Object mineSetCellObj : mineSet) {
                    Integer existingCount = (Integer) mineCounts.get((Point) mineSetCellObj);
                    int updatedMineCount = existingCount != null ? existingCount : 0;
                    mineCounts.put(mineSetCellObj, updatedMineCount + 1);
                }
                ArrayList<Object> excludedCellObjs = new ArrayList<>();
                for (Object regionCellObj : regionCells) {
                    if (!mineSet.contains((Point) regionCellObj)) {
                        excludedCellObjs.add(regionCellObj);
                    }
                }
                Iterator cellIdxIter = excludedCellObjs.iterator();
                while (cellIdxIter.hasNext()) {
                    Object excludedCellObj = cellIdxIter.next();
                    Integer existingOpenCount = (Integer) openCounts.get((Point) excludedCellObj);
                    int updatedOpenCount = existingOpenCount != null ? existingOpenCount : 0;
                    openCounts.put(excludedCellObj, updatedOpenCount + 1);
                }
            }
            Set mineUpdateCellEntries = mineCounts.entrySet();
            for (Object mineUpdateCellEntryObj : mineUpdateCellEntries) {
                Map.Entry mineUpdateCellEntry = (Map.Entry) mineUpdateCellEntryObj;
                Point mineCell = (Point) mineUpdateCellEntry.getKey();
                int mineCount = ((Number) mineUpdateCellEntry.getValue()).intValue();
                // A cell counted in every surviving placement is a certain mine; when no placement
                // survives the maps stay empty and nothing is concluded.
                if (mineCount == possibleCellSets.size()) {
                    possibleMines.add(mineCell);
                }
            }

            Set openUpdateCellEntries = openCounts.entrySet();
            for (Object openUpdateCellEntryObj : openUpdateCellEntries) {
                Map.Entry openUpdateCellEntry = (Map.Entry) openUpdateCellEntryObj;
                Point openCell = (Point) openUpdateCellEntry.getKey();
                int openCount = ((Number) openUpdateCellEntry.getValue()).intValue();
                if (openCount == possibleCellSets.size()) {
                    possibleOpen.add(openCell);
                }
            }
            ((HashSet) connector.safeCells).addAll(possibleOpen);
            ((HashSet) connector.mineCells).addAll(possibleMines);
            // Later regions are not evaluated once any result exists, so the sort order decides
            // which region is tried first.
            if (connector.hasResults()) {
                break;
            }
        }

        HashSet safeCells = (HashSet) connector.safeCells;
        Iterator safeCellsIter = safeCells.iterator();
        while (safeCellsIter.hasNext()) {
            Point safeCell = (Point) safeCellsIter.next();
            board.markSafe(safeCell);
        }
        HashSet mineCells = (HashSet) connector.mineCells;
        Iterator mineCellsIter = mineCells.iterator();
        while (mineCellsIter.hasNext()) {
            Point mineCell = (Point) mineCellsIter.next();
            board.markMine(mineCell);
        }
        return connector;
    }

    /**
     * Treats data as the ImageView and tint as its ImageTint; the current drawable is adjusted and
     * then tinted for the view's drawable state, and nothing is done without a drawable.
     */
    public final void applyTint() {
        ImageView imageView = (ImageView) this.data;
        Drawable mutate = imageView.getDrawable();
        if (mutate != null) {
            DrawableFixes.fixDrawable(mutate);
        }
        if (mutate != null) {
            ImageTint imageTint = (ImageTint) this.tint;
            if (imageTint != null) {
                DrawableTinter.tintDrawable(mutate, imageTint, imageView.getDrawableState());
            }
        }
    }

    /**
     * Reads the image view's styled attributes: with no drawable yet, index 1 supplies a resource
     * id loaded through a cached lookup and set on the view; indices 2 and 3 supply the tint list
     * and tint mode. The attributes are recycled in finally so they are released even if a step
     * throws.
     */
    public final void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        ImageView imageView = (ImageView) this.data;
        Context context = imageView.getContext();
        int[] attrs = WidgetAttrs.imageViewAttrs;
        StyledAttributes attributes = StyledAttributes.obtain(context, attributeSet, attrs, defStyleAttr);
        KeyEventHelper.saveAttributeData(imageView, imageView.getContext(), attrs, attributeSet, (TypedArray) attributes.array, defStyleAttr);
        try {
            Drawable drawable = imageView.getDrawable();
            if (drawable == null) {
                int resourceId = ((TypedArray) attributes.array).getResourceId(1, -1);
                if (resourceId != -1 && (drawable = AdAnalytics.getCachedDrawable(imageView.getContext(), resourceId)) != null) {
                    imageView.setImageDrawable(drawable);
                }
            }
            if (drawable != null) {
                DrawableFixes.fixDrawable(drawable);
            }
            if (((TypedArray) attributes.array).hasValue(2)) {
                imageView.setImageTintList(attributes.getColorStateList(2));
            }
            if (((TypedArray) attributes.array).hasValue(3)) {
                imageView.setImageTintMode(DrawableFixes.parseTintMode(((TypedArray) attributes.array).getInt(3, -1), null));
            }
        } finally {
            attributes.recycle();
        }
    }

    /**
     * True only for a color-state-list holder with no shader whose list changes with view state;
     * gradient holders always return false.
     */
    public final boolean isStateful() {
        return ((Shader) this.data) == null
                && (((ColorStateList) this.tint) != null) && ((ColorStateList) this.tint).isStateful();
    }

    /**
     * Duplicate keys recorded in tint are thrown before creation and checked again afterwards,
     * because this holder is passed to create and a duplicate found during creation also ends up
     * there.
     */
    public final CompactMap build() {
        DuplicateKeys duplicateKey = (DuplicateKeys) this.tint;
        if (duplicateKey != null) {
            throw duplicateKey.exception();
        }
        CompactMap map = CompactMap.create(this.count, (Object[]) this.data, this);
        DuplicateKeys duplicateKey2 = (DuplicateKeys) this.tint;
        if (duplicateKey2 != null) {
            throw duplicateKey2.exception();
        }
        return map;
    }

    /**
     * Keys sit at even slots and values at the following odd slot; the array grows when the needed
     * slots exceed its length. Example: count 3 needs 8 slots, so a 6-slot array is expanded to at
     * least 8.
     */
    public final void put(Object obj, Object obj2) {
        int required = (this.count + 1) * 2;

        if (required > ((Object[]) this.data).length) {
            this.data = Arrays.copyOf((Object[]) this.data, AndroidUtils.expandedCapacity(((Object[]) this.data).length, required));
        }
        AdAnalytics.requireNonNullEntry(obj, obj2);
        ((Object[]) this.data)[count * 2] = obj;
        ((Object[]) this.data)[(count * 2) + 1] = obj2;
        this.count++;
    }

    /**
     * Grows the array once for the whole batch before adding, then stores each element, which must
     * be a Map.Entry, through put.
     */
    public final void putAll(Collection collection) {
        if (collection instanceof Collection) {
            int required = (this.count + collection.size()) * 2;
            if (required > ((Object[]) this.data).length) {
                this.data = Arrays.copyOf(
                        (Object[]) this.data,
                        AndroidUtils.expandedCapacity(((Object[]) this.data).length, required)
                );
            }
        }
        for (Object obj : collection) {
            Map.Entry entry = (Map.Entry) obj;
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Repeats visitor passes over a board built from data, tint and count while they find new safe
     * or mine cells; when a pass finds nothing, it opens every unknown if all mines are flagged,
     * then runs solve and returns once solve also finds nothing.
     */
    public final Connector solveAll() {
        boolean unknownCellExists;
        int mineCount;
        BoardState boardState = new BoardState((ArrayList) this.data, (ArrayList) this.tint, mineCount = this.count);
        Connector connector = new Connector(5);

        while (true) {
            HashSet newMineCells = new HashSet<>();
            HashSet newUnknownCells = new HashSet<>();
            boardState.visit(new BoardVisitor(boardState, this, newMineCells, newUnknownCells));
            ((HashSet) connector.safeCells).addAll(newUnknownCells);
            ((HashSet) connector.mineCells).addAll(newMineCells);

            // Progress in either set means the board changed, so another visitor pass may find
            // more.
            unknownCellExists = newUnknownCells.size() > 0 || newMineCells.size() > 0;

            if (!unknownCellExists) {
                if (boardState.flaggedCount == mineCount) {
                    ((HashSet) connector.safeCells).addAll(openSafeCells(boardState));
                }
                Connector solvedField = solve(boardState);
                ((HashSet) connector.safeCells).addAll((HashSet) solvedField.safeCells);
                ((HashSet) connector.mineCells).addAll((HashSet) solvedField.mineCells);

                if (!solvedField.hasResults()) {
                    return connector;
                }
            }
        }
    }

    /**
     * The argument order is value, data, tint, so fromXml passes a shader as data and a color
     * state list as tint.
     */
    public ColorHolder(int value, Object data, Object tint) {
        this.data = data;
        this.tint = tint;
        count = value;
    }

    /**
     * Solver setup: count is the mine total, tint and data hold the lists solveAll hands to
     * BoardState.
     */
    public ColorHolder(int value, String label, ArrayList items) {
        count = value;
        tint = label;
        data = items;
    }

    /**
     * Image-view helper: data holds the view and tint starts null, so applyTint does nothing until
     * an ImageTint is assigned.
     */
    public ColorHolder(ImageView view) {
        count = 0;
        data = view;
    }

    public ColorHolder() {}

    /**
     * Builder with two slots per entry, so a capacity of 4 allocates 8 slots.
     */
    public ColorHolder(int initialCapacity) {
        data = new Object[initialCapacity * 2];
        count = 0;
    }
}
