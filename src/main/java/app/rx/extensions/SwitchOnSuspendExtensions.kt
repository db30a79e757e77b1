package app.rx.extensions

import Gc.g_2

fun <T> g_2<T>.switchOnSuspend(subjectToSuspend: g_2<Boolean>, alternateData: () -> g_2<T> = { g_2.u0() }): g_2<T> =
    subjectToSuspend.M()
        .c1 {
            // alternateData is called anew on every true; false returns to this source.
            if (it) alternateData()
            else this
        }
