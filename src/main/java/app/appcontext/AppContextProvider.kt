package app.appcontext

import android.content.Context
import cache.ConfigHolder

/**
 * Hands out the application's Android context; the platform registers its provider at start.
 */
abstract class AppContextProvider {
    abstract val context: Context

    companion object {
        private val holder = ConfigHolder<AppContextProvider>()

        val instance: AppContextProvider get() = holder.value

        fun register(source: AppContextProvider) {
            holder.value = source
        }
    }
}
