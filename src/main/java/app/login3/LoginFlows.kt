package app.login3

import io.reactivex.rxjava3.core.Observable

/** Flows that depend on whether a user is signed in. */
object LoginFlows {
    /** [source] while a user is signed in, [fallback] while nobody is; switched at each change. */
    fun <T : Any> withFallbackSupplier(source: Observable<T>, fallback: () -> Observable<T>): Observable<T> =
        ApplicationClientSam.loggedInState().switchMap { loggedIn -> if (loggedIn) source else fallback() }
}
