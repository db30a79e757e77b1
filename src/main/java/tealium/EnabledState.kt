package tealium

import Gc.g_2
import ad.a_2

object EnabledState {

    /**
     * manageSession calls enable() only when starting a session, disable() only when stopping one.
     */
    private val enabledSubject: a_2<Boolean> = a_2.t1(false)

    init {
        observeEnabled().X0()
    }

    fun observeEnabled(): g_2<Boolean> = enabledSubject
        .N { lhs, rhs -> lhs == rhs }

    fun enable() = enabledSubject.q(true)

    fun disable() = enabledSubject.q(false)

}
