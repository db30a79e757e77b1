package app.compose.runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import de.meldalio.util.log.Logger

/**
 * Process-wide count of live subscriptions. It is updated only while debug logging is enabled.
 */
private var count = 0

/**
 * Wrapper effect for building a subscription that disposed automatically when
 * it is deactivated from composition.
 *
 * @param key a value that upon it's change, reinstate subscription
 * @param effect a callable lambda that returns the observable to subscribe to
 */
@Composable
public fun subscriptionEffect(key: Any?, effect: () -> io.reactivex.rxjava3.core.Observable<*>) {
    DisposableEffect(key) {
        // Counts and logs only when a debug sink is set and the configured level is DEBUG or
        // lower.
        Logger.debugSink?.let { logger ->
            if (Logger.Level.DEBUG >= Logger.level) {
                ++count
                logger(
                    TAG,
                    "activate subscription, count $count",
                    null,
                    null,
                    null
                )
            }
        }
        // Runs again whenever key changes, after the previous subscription has been disposed.
        val subscription = effect().subscribe()
        object : DisposableEffectResult {
            override fun dispose() {
                subscription.dispose()
                Logger.debugSink?.let { logger ->
                    if (Logger.Level.DEBUG >= Logger.level) {
                        // Increments and decrements pair up only if the sink and level stay the
                        // same between activation and disposal.
                        --count
                        logger(
                            TAG,
                            "dispose subscription, count $count",
                            null,
                            null,
                            null
                        )
                    }
                }
            }
        }
    }
}

private const val TAG = "SubscriptionEffect"
