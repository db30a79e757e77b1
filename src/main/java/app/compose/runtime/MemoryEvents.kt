package app.compose.runtime

import Gc.g_2
import ad.b_2
import app.rx.extensions.toObservable
import de.meldalio.util.log.Logger

interface MemoryEvents {
    companion object MemoryEventBus {
        private val dataSubject: b_2<TrimMemoryData> = b_2.s1()
        /**
         * Built once, so every getFlow caller receives this same instance.
         */
        private val dataFlow = dataSubject.toObservable()

        fun getFlow(): g_2<TrimMemoryData> {
            return dataFlow
        }

        fun publish(data: TrimMemoryData) {
            val tag = TAG
            val logHandler = Logger.logHandler
            // The message is built only when a handler exists and debug level is enabled.
            if (logHandler != null && Logger.level <= Logger.Level.DEBUG) {
                logHandler(tag, "data: $data", null, null, null)
            }
            dataSubject.q(data)
        }
    }
}
