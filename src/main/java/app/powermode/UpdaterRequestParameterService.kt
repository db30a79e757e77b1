package app.powermode

import android.content.Context
import de.meldalio.util.log.Logger
import kotlin.coroutines.cancellation.CancellationException

/**
 * Hands the updater request parameters over to the parameter store.
 */
class UpdaterRequestParameterService {
    companion object {
        suspend fun setRequestParameters(
            context: Context,
            parameters: Map<String, String>
        ): Boolean {
            // Any throwable other than cancellation, including one from closing the content, becomes false, so callers
            // only ever see a Boolean.
            return try {
                Logger.debug(tag) {
                    "setting updater parameters to $parameters - start"
                }
                // use closes the content once setParameters returns or throws.
                RequestParameterServiceConnector(context).use {
                    (it.setParameters(parameters)).also {
                        Logger.debug(tag) {
                            "setting updater parameters to $parameters - " +
                                    "success: $it"
                        }
                    }
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                Logger.debug(tag) {
                    "setting updater parameters to $parameters - failed: $throwable"
                }
                false
            }
        }
    }
}
