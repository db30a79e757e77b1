/*
 * Holds one shared visibility flag that starts false and is changed by show and hide.
 */
package app.analytics

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

object VisibilityState {

    private val stateSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    init {
        observeState()
            .subscribe()
    }

    fun observeState(): Observable<Boolean> {
        // New subscribers get the current state at once, and repeated show or hide calls emit
        // nothing new to them.
        return stateSubject.distinctUntilChanged { first, second -> first == second }
    }

    fun hide() {
        stateSubject.onNext(false)
    }

    fun show() {
        stateSubject.onNext(true)
    }

}
