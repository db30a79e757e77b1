/*
 * A process-wide bus for trim-memory data. Publish logs each item at debug level, then passes it
 * to a subject whose observable getFlow returns.
 */
package app.compose.runtime

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import app.rx.extensions.toObservable
import de.meldalio.util.log.Logger

interface MemoryEvents {
    companion object MemoryEventBus {
        /**
         * Subscribers see only items published after they subscribe, and nothing is replayed.
         */
        private val dataSubject: PublishSubject<TrimMemoryData> = PublishSubject.create()
        private val dataFlow = dataSubject.toObservable()

        fun getFlow(): Observable<TrimMemoryData> {
            return dataFlow
        }

        fun publish(data: TrimMemoryData) {
            val tag = TAG
            val logHandler = Logger.logHandler
            if (logHandler != null && Logger.level <= Logger.Level.DEBUG) {
                logHandler(tag, "data: $data", null, null, null)
            }
            dataSubject.onNext(data)
        }
    }
}
