package app.rx.extensions

import io.reactivex.rxjava3.core.Observable as g_2

fun <T : Any> g_2<T>.switchOnSuspend(subjectToSuspend: g_2<Boolean>, alternateData: () -> g_2<T> = { g_2.never() }): g_2<T> =
    subjectToSuspend.distinctUntilChanged()
        .switchMap {
            // alternateData is called anew on every true; false returns to this source.
            if (it) alternateData()
            else this
        }
