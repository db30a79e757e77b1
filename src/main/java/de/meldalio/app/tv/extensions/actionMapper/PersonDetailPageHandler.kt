/*
 * Maps a person detail-page action to a search for the person's name. Handlers come from
 * fromParameter, which parses a parameter string, or from create, which builds
 * NavigatePersonDetailsParameters from an id plus optional role and name. execute then starts a
 * SearchIntent through the router with the caller's intentType.
 */
package de.meldalio.app.tv.extensions.actionMapper

import app.navigation.layer.FocusRegistry
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SearchIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import tvhs.model.NavigatePersonDetailsParameters

class PersonDetailPageHandler(
    action: String,
    rootComponent: FocusRegistry,
    private val data: NavigatePersonDetailsParameters,
    private val history: RouterComponent<MainRouterIntent>,
    private val intentType: BaseIntentType,
) : ActionHandler(action, rootComponent) {

    /**
     * Only Default is served. Other types, and any keyword other than the person one, get
     * unhandledAction.
     */
    override suspend fun execute(type: ActionType, callId: String?): ActionResult {
        return if (!isPersonDetailPageKeyword(action))
            unhandledAction(type, callId = callId)
        else when (type) {
            ActionType.Default -> {
                // The person's name, not the id, drives the search, and a null name throws
                // IllegalArgumentException instead of returning a result. For example, a handler
                // made by create with only id set throws here on Default.
                data.name?.let {
                    val intent = SearchIntent.create(it)
                    val intentLoaded = history.startIntent(intent, intentType)
                    ActionResult.Intent(intentLoaded)
                } ?: throw IllegalArgumentException("$action - No parameters were provided for this action!")
            }

            else -> unhandledAction(type, callId = callId)
        }
    }

    companion object {
        fun fromParameter(
            action: String,
            rootComponent: FocusRegistry,
            parameter: String?,
            history: RouterComponent<MainRouterIntent>,
            intentType: BaseIntentType,
        ): PersonDetailPageHandler =
            parameter?.let {
                // A null parameter and a failed parse throw the same IllegalArgumentException.
                val data = NavigatePersonDetailsParameters.parse(it)
                data?.let {
                    PersonDetailPageHandler(action, rootComponent, data, history, intentType)
                }
            } ?: throw IllegalArgumentException("$action - No parameters were provided for this action!")

        /**
         * The parameter "id" has to be set.
         */
        fun create(
            action: String = ActionKeywords.PERSON_DETAIL_PAGE.id,
            rootComponent: FocusRegistry,
            id: String? = null,
            role: String? = null,
            name: String? = null,
            history: RouterComponent<MainRouterIntent>,
            intentType: BaseIntentType,
        ): PersonDetailPageHandler =
            id?.let {
                // role and name default to null, so name must be passed explicitly for the Default
                // action to succeed later.
                PersonDetailPageHandler(action, rootComponent, NavigatePersonDetailsParameters(it, role,name), history, intentType)
            } ?: throw IllegalArgumentException("$action - No id was provided for this action!")

        /**
         * Exact string comparison with the person detail keyword id.
         */
        fun isPersonDetailPageKeyword(keyword: String): Boolean =
            keyword == ActionKeywords.PERSON_DETAIL_PAGE.id
    }
}
