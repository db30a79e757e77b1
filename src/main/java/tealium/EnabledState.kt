/*
 * Holds a process-wide enabled flag that starts as false; TealiumService sets it when sessions
 * start and stop.
 */
package tealium

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

object EnabledState {

    private val enabledSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    init {
        observeEnabled().subscribe()
    }

    /**
     * A subscriber gets the current value at once and then only changes, so a repeated enable()
     * emits nothing new.
     */
    fun observeEnabled(): Observable<Boolean> = enabledSubject
        .distinctUntilChanged { lhs, rhs -> lhs == rhs }

    fun enable() = enabledSubject.onNext(true)

    fun disable() = enabledSubject.onNext(false)

}
