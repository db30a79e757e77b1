package app.demo.animation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.lane.ConsoleLog

/** Holder for a simple animation value and its log lines. */
internal class SimpleAnimationState(
    simpleAnimationValue: Float = 0F,
) {
    /**
     * Each instance creates its own log lines, which are exposed read-only through state.
     */
    private val animationState: ConsoleLog.LogLines = ConsoleLog.LogLines()

    /**
     * Kept in Compose state so readers of simpleValue recompose on writes. The constructor
     * argument only seeds the state, defaulting to 0F.
     */
    private val simpleAnimationValueState: MutableState<Float> = mutableStateOf(simpleAnimationValue)

    /** Animation value backed by a mutable state, so UI elements reading it update when it changes. */
    internal var simpleValue: Float
        get() = simpleAnimationValueState.value
        set(value) {
            simpleAnimationValueState.value = value
        }

    /** The log lines held by this state. */
    internal val state: ConsoleLog.LogLines
        get() = animationState
}
