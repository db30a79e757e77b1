/*
 * Maps the VOD detail page action to navigation. The companion parses the parameter string, and
 * execute turns the parsed id into a detail page intent for the router. Play differs from Default
 * in two ways: it asks the page to try playback and forces single-top forward navigation. Missing
 * parameters or a missing id throw IllegalArgumentException instead of returning a result.
 */
package de.meldalio.app.tv.extensions.actionMapper

import app.navigation.layer.FocusRegistry
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.DetailPageVodIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import tvhs.model.NavigateVODDetailsParameters

public class VodDetailPageHandler(
    action: String,
    rootComponent: FocusRegistry,
    private val backgroundImageUrl: String?,
    private val data: NavigateVODDetailsParameters,
    private val history: RouterComponent<MainRouterIntent>,
    private val intentType: BaseIntentType,
) : ActionHandler(action, rootComponent) {
    /**
     * Other keywords, and types other than Default or Play, go to unhandledAction.
     */
    override suspend fun execute(type: ActionType, callId: String?): ActionResult {
        return if (matchesKeyword(action)) {
            when (type) {
                ActionType.Default, ActionType.Play -> {
                    // Uses the same exception message as create, so both missing-parameter cases
                    // look alike to the caller.
                    val id = data.id
                        ?: throw IllegalArgumentException("$action - No parameters were provided for this action!")

                    // backgroundImageUrl may be null and is passed through unchanged, and
                    // tryToPlay is true only for Play.
                    val intent = DetailPageVodIntent(
                        id = id,
                        backgroundImage = backgroundImageUrl,
                        tryToPlay = type == ActionType.Play
                    )

                    // Play forces ForwardSingleTop, while Default keeps the intentType given to
                    // create.
                    val preferredIntent = if (type == ActionType.Play) {
                        BaseIntentType.ForwardSingleTop
                    } else {
                        intentType
                    }

                    ActionResult.Intent(history.startIntent(intent, preferredIntent))
                }

                else -> unhandledAction(type, callId = callId)
            }
        } else {
            return unhandledAction(type, callId = callId)
        }
    }

    public companion object {

        public fun create(
            action: String,
            rootComponent: FocusRegistry,
            backgroundImageUrl: String?,
            parameter: String?,
            history: RouterComponent<MainRouterIntent>,
            intentType: BaseIntentType,
        ): VodDetailPageHandler {
            // A null parameter, or one for which parse returns null, reaches the throw below, so
            // no handler is built without parameters.
            val params = parameter?.let {
                NavigateVODDetailsParameters.parse(it)
            }
            if (params != null) {
                return VodDetailPageHandler(
                    action,
                    rootComponent,
                    backgroundImageUrl,
                    params,
                    history,
                    intentType
                )
            } else {
                throw IllegalArgumentException("$action - No parameters were provided for this action!")
            }
        }

        /**
         * Exact comparison with the VOD detail page keyword id.
         */
        internal fun matchesKeyword(keyword: String) = keyword == ActionKeywords.VOD_DETAIL_PAGE.id
    }
}
