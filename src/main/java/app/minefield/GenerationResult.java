/*
 * Pairs a generated minefield with how many milliseconds generating it took, and gives the pair
 * value semantics over both fields. Two results are equal only when their minefields are equal and
 * their durations match exactly.
 */
package app.minefield;

import ee.britebex.android.minesweeper.algo.minefield.MinefieldInfo;

import kotlin.jvm.internal.Intrinsics;

public final class GenerationResult {
    public final long generationDurationMillis;
    public final MinefieldInfo minefieldInfo;

    public GenerationResult(MinefieldInfo minefieldInfo, long generationDurationMillis) {
        this.minefieldInfo = minefieldInfo;
        this.generationDurationMillis = generationDurationMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GenerationResult)) {
            return false;
        }
        GenerationResult generationResult = (GenerationResult) obj;
        if (Intrinsics.areEqual(this.minefieldInfo, generationResult.minefieldInfo)) {
            return this.generationDurationMillis == generationResult.generationDurationMillis;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long duration = this.generationDurationMillis;
        // The duration's upper 32 bits are XORed into its lower 32 bits before truncation, the
        // same fold Long.hashCode uses; a 5 ms duration contributes 5, giving minefield hash times
        // 31 plus 5. A null minefieldInfo makes this throw, while equals tolerates it.
        return (this.minefieldInfo.hashCode() * 31) + ((int) (duration ^ (duration >>> 32)));
    }

    @Override
    public final String toString() {
        return "GenerationResult(minefieldInfo=" + ((Object) this.minefieldInfo) + ", generationDurationMillis=" + this.generationDurationMillis + ")";
    }
}
