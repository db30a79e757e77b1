/*
 * Returns true, which tells distinctUntilChanged to drop the item, only when both the active flag
 * and the mode match and the new mode is not a skip state. The auto stop flag is never compared.
 */
package app.playback.state

import io.reactivex.rxjava3.functions.BiPredicate
import de.meldalio.android.compose.ui.molecules.PlayerHandleState

// Repeated skip states are never treated as duplicates.
internal object TrickPlayChangeFilter : BiPredicate<TrickPlayData, TrickPlayData> {
    override fun test(t1: TrickPlayData, t2: TrickPlayData): Boolean {
        return t1.isActive() == t2.isActive() &&
            t1.getMode() == t2.getMode() &&
            !PlayerHandleState.skipStates.contains(t2.getMode())
    }
}
