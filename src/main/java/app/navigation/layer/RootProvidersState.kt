/*
 * Holds the composable providers that RootProviders turns into composition-local values. They sit
 * in a snapshot state list, so adding or removing one recomposes RootProviders. registerProvider
 * adds a provider once and returns a function that takes it out again.
 */
package app.navigation.layer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.mutableStateListOf
import de.meldalio.util.log.Logger

public class RootProvidersState {

    public companion object {}

    internal val providers =
        mutableStateListOf<@Composable () -> ProvidedValue<*>?>()

    public fun registerProvider(
        provider: @Composable () -> ProvidedValue<*>?
    ): () -> Unit {
        // A provider already in the list is not added twice, yet a remover is still returned. The
        // first remover to run takes the provider out for every caller.
        if (!providers.contains(provider)) {
            val tag = RootProvidersState.TAG
            val handler = Logger.handler
            if (handler != null && Logger.level <= Logger.Level.DEBUG) {
                handler(tag, "register new root provider", null, null, null)
            }
            providers.add(provider)
        }

        return unregister@{
            // Logs only when the provider was really removed, so running the remover again does
            // nothing.
            if (providers.remove(provider)) {
                val tag = RootProvidersState.TAG
                val handler = Logger.handler
                if (handler != null && Logger.level <= Logger.Level.DEBUG) {
                    handler(tag, "unregister root provider", null, null, null)
                }
            }
        }
    }
}
