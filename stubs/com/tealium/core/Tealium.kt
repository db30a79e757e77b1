// Stand-in for the Tealium SDK (com.tealium.core), which no public registry serves: keeps the named instances and what they are sent.
package com.tealium.core

import android.app.Application
import com.tealium.dispatcher.TealiumEvent

enum class Environment { DEV, QA, PROD }

enum class LogLevel { DEV, QA, PROD }

/** The SDK's log switch: only the level is kept. */
object Logger {
    var logLevel: LogLevel = LogLevel.PROD
}

/** Stand-ins for the SDK's collector and dispatcher factories: only their names are kept. */
object Collectors {
    val AppData = "AppData"
}

object Dispatchers {
    val Collect = "Collect"
}

class TealiumConfig(
    val application: Application,
    val accountName: String,
    val profileName: String,
    val environment: Environment,
    val dataSourceId: String? = null,
    val dispatchers: MutableSet<Any> = mutableSetOf(),
)

/** A named instance; tracked events are kept in [tracked] instead of being sent. */
class Tealium private constructor(val key: String, val config: TealiumConfig) {
    val tracked: MutableList<TealiumEvent> = java.util.concurrent.CopyOnWriteArrayList()

    fun track(dispatch: TealiumEvent) {
        tracked += dispatch
    }

    companion object {
        private val instances = LinkedHashMap<String, Tealium>()

        @Synchronized
        fun create(name: String, config: TealiumConfig): Tealium = Tealium(name, config).also { instances[name] = it }

        @Synchronized
        operator fun get(name: String): Tealium? = instances[name]

        @Synchronized
        fun destroy(name: String) {
            instances.remove(name)
        }

        @Synchronized
        fun names(): Set<String> = instances.keys.toSet()
    }
}
