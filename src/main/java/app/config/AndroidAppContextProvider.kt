package app.config

import android.content.Context
import app.appcontext.AppContextProvider

/**
 * The Android app's context provider: each read asks [contextProvider] for the context.
 */
class AndroidAppContextProvider(private val contextProvider: () -> Context) : AppContextProvider() {
    override val context: Context get() = contextProvider()
}
