/*
 * A process-wide bus for intent data. Publish logs the data and its extras at debug level, then
 * hands the data to a subject that getFlow exposes to subscribers.
 */
package app.compose.runtime

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import app.debug.BundleJson
import app.rx.extensions.toObservable
import de.meldalio.util.log.Logger

interface IntentEvents {
    companion object IntentEventBus {
        /**
         * A PublishSubject replays nothing, so subscribers get only data published after they
         * subscribe.
         */
        private val dataSubject: PublishSubject<IntentData> = PublishSubject.create()
        private val dataFlow = dataSubject.toObservable()

        fun getFlow(): Observable<IntentData> {
            return dataFlow
        }

        fun publish(data: IntentData) {
            val tag = TAG
            val logHandler = Logger.logHandler
            if (logHandler != null && Logger.level <= Logger.Level.DEBUG) {
                logHandler(tag, "data: $data", null, null, null)
            }

            val extrasTag = TAG
            val extrasLogHandler = Logger.logHandler
            if (extrasLogHandler != null && Logger.level <= Logger.Level.DEBUG) {
                // Extras are converted to JSON only when debug logging is on, and an intent
                // without extras logs null.
                val extras =
                    data.intent.extras?.let { with(BundleJson) { it.toJsonString(indentSpaces = null) } }
                extrasLogHandler(extrasTag, "intent extras: $extras", null, null, null)
            }

            dataSubject.onNext(data)
        }
    }
}
