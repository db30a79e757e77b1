/*
 * Supplies a fresh MutableState holding LaneState.Above on every invocation, so it can be passed
 * anywhere a no-argument state factory is expected.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import de.meldalio.android.compose.foundation.LaneState

/** Creates a lane state initialised to Above. */
internal object AboveLaneStateFactory : () -> MutableState<LaneState> {
    override operator fun invoke(): MutableState<LaneState> =
        mutableStateOf<LaneState>(LaneState.Above)
}
