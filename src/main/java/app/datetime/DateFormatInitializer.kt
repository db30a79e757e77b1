package app.datetime

import android.content.Context
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import app.base.BaseModule
import app.base.ModuleParams
import app.navigation.NavigationHolders

/**
 * Module that initializes the date formatters with the context taken from its parameters.
 *
 * It also registers a root provider with the primary navigation holder that initializes
 * the date formatters again with the composition's local context.
 */
class DateFormatInitializer: BaseModule() {

    override suspend fun onConfig(params: ModuleParams) {
        // A context that is not an Android Context makes this cast throw, so initialize never
        // receives anything else from this path.
        val context = params.context as Context

        initialize(context)

        NavigationHolders.primaryHolder.registerProvider {
            val context = LocalContext.current

            // Keyed on Unit, this runs once when the content enters composition and replaces the
            // formatters with ones built from the composition's context.
            DisposableEffect(Unit) {
                initialize(context)

                onDispose {  }
            }
            null
        }
    }
}
