package app.compose.runtime

import Gc.g_2
import ad.b_2
import app.debug.BundleJson
import app.rx.extensions.toObservable
import de.meldalio.util.log.Logger

interface IntentEvents {
    companion object IntentEventBus {
        private val dataSubject: b_2<IntentData> = b_2.s1()
        /**
         * Built once, so every getFlow caller receives this same instance.
         */
        private val dataFlow = dataSubject.toObservable()

        fun getFlow(): g_2<IntentData> {
            return dataFlow
        }

        fun publish(data: IntentData) {
            val tag = TAG
            val logHandler = Logger.logHandler
            // The message is built only when a handler exists and debug level is enabled.
            if (logHandler != null && Logger.level <= Logger.Level.DEBUG) {
                logHandler(tag, "data: $data", null, null, null)
            }

            val extrasTag = TAG
            val extrasLogHandler = Logger.logHandler
            if (extrasLogHandler != null && Logger.level <= Logger.Level.DEBUG) {
                // Extras are serialized only when debug logging is on; a null bundle logs as null.
                val extras =
                    data.intent.extras?.let { BundleJson.toJsonString(it, pretty = false) }
                extrasLogHandler(extrasTag, "intent extras: $extras", null, null, null)
            }

            dataSubject.q(data)
        }
    }
}
