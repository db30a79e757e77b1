package app.hiddenmenu

import Gc.g_2
import Gc.j_2
import java.util.concurrent.TimeUnit

internal object KeyDebouncer {

    // Emits the key, then an empty entry after 400 ms so that slow presses break the sequence
    fun debounceKey(key: String): j_2<out String> {
        val keyPressObservable = g_2.m0(key)
        val debounceDelay = g_2.m1(400, TimeUnit.MILLISECONDS)
            .o0(::tickToEmpty)

        return g_2.p0(keyPressObservable, debounceDelay)
    }

    fun tickToEmpty(tick: Long): String {
        return ""
    }
}
