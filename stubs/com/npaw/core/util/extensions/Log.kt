// Stand-in for the NPAW SDK's log level (com.npaw.core.util.extensions.Log.Level), as the plugin is initialised.
package com.npaw.core.util.extensions

object Log {
    enum class Level { ERROR }
}
