package app.rx.extensions

import io.reactivex.rxjava3.core.Observable as g_2
import de.meldalio.rxjava.extensions.LogEventType
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * A zero or negative timeout skips the timer and places the item directly ahead of this source.
 * Logging runs only when TAG is not empty.
 */
fun <T : Any> g_2<T>.startWithTimeout(
    TAG: String,
    item: T,
    timeout: Duration = 5.toDuration(DurationUnit.SECONDS)
): g_2<T> =
    if (timeout <= Duration.ZERO) g_2.merge(
        g_2.just(item)
            .logEvents(TAG, "startWithTimeout", enabled = TAG.isNotEmpty(), eventType = LogEventType.Data),
        this
    ) else publish { source ->
        g_2.merge(
            g_2.timer(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
                .map { item }
                .logEvents(TAG, "startWithTimeout", enabled = TAG.isNotEmpty(), eventType = LogEventType.Data)
                .takeUntil(source),
            source
        )
    }
