package app.hiddenmenu

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import java.util.concurrent.TimeUnit

internal object KeyDebouncer {

    // Emits the key, then an empty entry after 400 ms so that slow presses break the sequence
    fun debounceKey(key: String): ObservableSource<out String> {
        val keyPressObservable = Observable.just(key)
        val debounceDelay = Observable.timer(400, TimeUnit.MILLISECONDS)
            .map(::tickToEmpty)

        return Observable.merge(keyPressObservable, debounceDelay)
    }

    fun tickToEmpty(tick: Long): String {
        return ""
    }
}
