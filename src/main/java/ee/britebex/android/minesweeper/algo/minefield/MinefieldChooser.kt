/*
 * Chooses, from a list of pre-generated minefields, one that can serve the player's first click,
 * and returns the rotated mine set, the click point to use and the field's id. findBestMinefield
 * runs three passes in order. First it looks for a rotation that puts the click in the stored safe
 * area. Next it looks for a rotation where the click and its neighbours hold no mines. Last it
 * uses a modification that may move the click. findBestMinefield2 keeps the first pass and then
 * falls back to the nearest safe point over all rotations. Every pass scans the list in order, so
 * list order sets priority.
 */
package ee.britebex.android.minesweeper.algo.minefield

import ee.britebex.android.minesweeper.algo.Point
import ee.britebex.android.minesweeper.algo.Size

/**
 * Returns null for an empty list or when every pass fails; only the third pass can return a click
 * point different from the given one.
 */
fun List<MinefieldInfo>.findBestMinefield(clickPoint: Point): ModificationResult? {
    if (this.isEmpty()) return null

    val safeMinefield = findSafeMinefield(clickPoint)
    if (safeMinefield != null) {
        return safeMinefield
    }

    val goodMinefield = findGoodMinefield(clickPoint)
    if (goodMinefield != null) {
        return goodMinefield
    }

    val goodEnoughMinefield = findGoodEnoughMinefield(clickPoint)
    if (goodEnoughMinefield != null) {
        return goodEnoughMinefield
    }

    return null
}

/**
 * Unlike findBestMinefield, its fallback moves the click to the nearest stored safe point rather
 * than using modifyClickPointWithRotation.
 */
fun List<MinefieldInfo>.findBestMinefield2(clickPoint: Point): ModificationResult? {
    if (this.isEmpty()) return null

    val safeMinefield = findSafeMinefield(clickPoint)
    if (safeMinefield != null) {
        return safeMinefield
    }

    val closestSafeArea = findClosestSafeArea(clickPoint)
    if (closestSafeArea != null) {
        return closestSafeArea
    }

    return null
}

private fun List<MinefieldInfo>.findClosestSafeArea(clickPoint: Point): ModificationResult? {
    // Fields whose safe area is empty drop out through mapNotNull; among the rest, the one whose
    // modified click lies closest to the original click wins, and ties go to the earlier field.
    val allClosestSafeAreas = mapNotNull { it.findClosestSafeArea(clickPoint) }.minByOrNull {
        it.modifiedClickPoint.distanceTo(
            clickPoint
        )
    }
    return allClosestSafeAreas
}

/**
 * Tries every pair of safe point and rotation, so a safe area of 10 points means 40 distance
 * checks, and keeps the pair whose rotated click is nearest the safe point.
 */
private fun MinefieldInfo.findClosestSafeArea(clickPoint: Point): ModificationResult? {
    val rotationsWithRotatedPoint = Rotation.values().map {
        it to clickPoint.rotated(params.size, it)
    }.toMap()

    // Starting from Float.MAX_VALUE lets any finite distance replace it; with an empty safe area
    // nothing is set and the function returns null.
    var minDistance = Float.MAX_VALUE
    var modifiedClickPoint: Point? = null
    var rotation: Rotation? = null

    safeArea.forEach { safePoint ->
        rotationsWithRotatedPoint.forEach { (rot, point) ->
            val currentDistance = point.distanceTo(safePoint)
            // Strict less-than keeps the first pair found on ties, and that order follows the
            // HashSet's iteration.
            if (currentDistance < minDistance) {
                minDistance = currentDistance
                modifiedClickPoint = safePoint
                rotation = rot
            }
        }
    }

    if (rotation != null && modifiedClickPoint != null) {
        // The returned click is the chosen safe point passed through rotated with the same
        // rotation, and the mine set is rotated with that rotation as well.
        return ModificationResult(
            modifiedClickPoint = modifiedClickPoint!!.rotated(params.size, rotation!!),
            modifiedMinefield = minefield.rotated(params, rotation!!),
            id = id
        )
    }

    return null
}

/**
 * Try one of the modifications that allow the map to become good.
 * If multiple maps become good after a single click, choose the one that minimizes movement.
 */
private fun List<MinefieldInfo>.findGoodEnoughMinefield(clickPoint: Point): ModificationResult? {
    val modificationsInfo = mutableListOf<ModificationInfo>()

    for (info in this) {
        val id = info.id
        val minefield = info.minefield
        val params = info.params
        // Fields for which modifyClickPointWithRotation yields null are skipped.
        val modification = minefield.modifyClickPointWithRotation(params, clickPoint) ?: continue
        val modifiedClickPoint = modification.first
        val rotation = modification.second
        if (modifiedClickPoint == clickPoint) {
            // if the click point is not moved, then we found safe map
            return ModificationResult(
                modifiedClickPoint = clickPoint,
                modifiedMinefield = minefield.rotated(params, rotation),
                id = id
            )
        }

        modificationsInfo.add(
            ModificationInfo(modifiedClickPoint, rotation, info)
        )
    }

    // The first entry with the smallest distance wins ties.
    val closest = modificationsInfo.minByOrNull {
        it.modifiedClickPoint.distanceTo(clickPoint)
    }

    if (closest != null) {
        return ModificationResult(
            modifiedClickPoint = closest.modifiedClickPoint,
            modifiedMinefield = closest.info.minefield.rotated(
                closest.info.params,
                closest.rotation
            ),
            id = closest.info.id
        )
    }

    return null
}

private fun List<MinefieldInfo>.findGoodMinefield(clickPoint: Point): ModificationResult? {
    for (info in this) {
        val id = info.id
        val map = info.minefield
        val params = info.params
        // The first field with any good rotation is returned, and the click point stays unchanged.
        val rotation = map.findGoodRotation(params.size, clickPoint) ?: continue
        return ModificationResult(
            modifiedClickPoint = clickPoint,
            modifiedMinefield = map.rotated(params, rotation),
            id = id
        )
    }

    return null
}

private fun List<MinefieldInfo>.findSafeMinefield(clickPoint: Point): ModificationResult? {
    for (info in this) {
        // The stored safeArea is checked here, not the mine set, so this succeeds only where the
        // generator's safe area contains the rotated click.
        val rotation = info.findSafeRotation(clickPoint) ?: continue
        return ModificationResult(
            modifiedClickPoint = clickPoint,
            modifiedMinefield = info.minefield.rotated(info.params, rotation),
            id = info.id
        )
    }

    return null
}

private fun MinefieldInfo.findSafeRotation(clickPoint: Point): Rotation? {
    // Rotations are tried in enum order, starting with None, so an unrotated match is preferred
    // over rotated ones.
    for (rotation in Rotation.values()) {
        val rotatedPoint = clickPoint.rotated(params.size, rotation)
        if (rotatedPoint in safeArea) {
            return rotation
        }
    }
    return null
}

// Finds a rotation that places the click point where it is good for a click
private fun HashSet<Point>.findGoodRotation(size: Size, clickPoint: Point): Rotation? {
    for (rotation in Rotation.values()) {
        val rotatedPoint = clickPoint.rotated(size, rotation)
        if (isPointGoodForClick(rotatedPoint)) {
            return rotation
        }
    }
    return null
}

// true when neither the point nor any of its neighbours is a mine
private fun HashSet<Point>.isPointGoodForClick(point: Point): Boolean {
    val surroundingPoints = point.withNeighbours
    return surroundingPoints.all { it !in this }
}
