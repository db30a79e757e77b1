package app.analytics

import Gc.g_2
import ad.a_2

object VisibilityState {

    /**
     * The state starts as false, the same value hide() sets.
     */
    private val stateSubject: a_2<Boolean> = a_2.t1(false)

    init {
        observeState()
            .X0()
    }

    fun observeState(): g_2<Boolean> {
        return stateSubject.N { first, second -> first == second }
    }

    fun hide() {
        stateSubject.q(false)
    }

    fun show() {
        stateSubject.q(true)
    }

}
