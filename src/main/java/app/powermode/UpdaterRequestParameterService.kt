package app.powermode

import android.content.Context
import de.meldalio.util.log.Logger

/**
 * Hands the updater request parameters over to the parameter store.
 */
class UpdaterRequestParameterService {
    companion object {
        suspend fun setRequestParameters(
            context: Context,
            parameters: Map<String, String>
        ): Boolean {
            // Any throwable, including one from closing the content, becomes false, so callers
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
                false
            }
        }
    }
}
