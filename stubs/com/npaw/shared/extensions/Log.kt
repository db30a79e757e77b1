// Stand-in for the NPAW SDK's logger (com.npaw.shared.extensions.Log): writes through android.util.Log.
package com.npaw.shared.extensions

object Log {
    class Logger(private val tag: String) {
        fun debug(message: String) { android.util.Log.d(tag, message) }
        fun error(message: String) { android.util.Log.e(tag, message) }
    }
}
