/*
 * Launches an external app through a deeplink for the APP and APP_DEEPLINK keywords. A handler is
 * built directly from ActionAppParameters, from partner info, or by parsing a parameter string.
 * execute turns the app id and deep link into DeeplinkData, fills in app-deeplink text from the
 * action context, and starts the deeplink activity. The Default and Play types are handled, while
 * other types, other keywords or a null deeplink fall to unhandledAction.
 */
package de.meldalio.app.tv.extensions.actionMapper

import android.content.Context
import app.channel2.ActionContext
import app.channel2.TextProvider
import app.codeid.CodeID
import app.navigation.layer.FocusRegistry
import app.tv.teaser.deeplinkForPartner
import de.meldalio.systemmonitoring.reportIfFailed
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import de.meldalio.tv.vod.model.tvhs.PartnerInfos
import deeplink.DeeplinkData
import deeplink.DeeplinkDataApp
import deeplink.startDeeplinkActivity
import tvhs.model.ActionAppParameters

class LaunchAppByIdHandler(
    action: String = ActionKeywords.APP.id,
    rootComponent: FocusRegistry,
    private val data: ActionAppParameters,
    private val context: Context,
    actionContext: ActionContext? = null
) : ActionHandler(action, rootComponent, actionContext) {

    override suspend fun execute(type: ActionType, callId: String?): ActionResult {
        return when {
            // Both the keyword and the type must match; for instance, APP with any type other than
            // Default or Play is unhandled.
            isAppKeyword(action) && type in listOf(ActionType.Default, ActionType.Play) -> {
                // When deeplinkForPartner yields null, the elvis returns the unhandled result
                // straight from execute and no activity is started.
                var deeplinkActionAppData: DeeplinkData = deeplinkForPartner(
                    partnerId = null,
                    appId = data.id,
                    launchUrl = data.deepLink
                ) ?: return unhandledAction(type = type, callId = callId)
                deeplinkActionAppData =
                    when (deeplinkActionAppData) {
                        is DeeplinkDataApp -> {
                            // If actionContext is not a TextProvider, the cast gives null and copy
                            // sets netflixInteractionID to null, overwriting any value the
                            // deeplink data already held.
                            deeplinkActionAppData.copy(
                                netflixInteractionID = (actionContext as? TextProvider)?.loadText()
                            )
                        }

                        else -> deeplinkActionAppData
                    }
                context.startDeeplinkActivity(deeplinkActionAppData)
                ActionResult.Intent(false)
            }
            else -> unhandledAction(type = type, callId = callId)
        }
    }

    companion object {
        fun isAppKeyword(keyword: String): Boolean =
            keyword == ActionKeywords.APP.id || keyword == ActionKeywords.APP_DEEPLINK.id

        fun createForPartner(
            action: String = ActionKeywords.APP.id,
            rootComponent: FocusRegistry,
            context: Context,
            partner: PartnerInfos
        ): LaunchAppByIdHandler {
            // appId falls back to partnerId, and deepLink stays null when the partner has no
            // launchUrl; this factory does not call isValidPartner.
            val appParameters = ActionAppParameters(
                id = partner.appId ?: partner.partnerId,
                deepLink = partner.launchUrl?.href
            )
            return LaunchAppByIdHandler(action, rootComponent, appParameters, context)
        }

        fun createFromParameter(
            action: String,
            rootComponent: FocusRegistry,
            parameter: String?,
            actionContext: ActionContext?,
            context: Context
        ): LaunchAppByIdHandler =
            parameter?.let {
                // APP_DEEPLINK parameters use the legacy format, and every other action uses
                // parse. A thrown exception is reported with code 1 and becomes null.
                runCatching {
                    when (action) {
                        ActionKeywords.APP_DEEPLINK.id -> ActionAppParameters.fromLegacyParameters(
                            it
                        )

                        else -> ActionAppParameters.parse(it)
                    }
                }.reportIfFailed(getClassID(), CodeID(1, "AppHandler create")).getOrNull()?.let {
                    LaunchAppByIdHandler(
                        action = action,
                        rootComponent = rootComponent,
                        data = it,
                        context = context,
                        actionContext = actionContext
                    )
                }
            } ?: throw IllegalArgumentException("Wrong Parameters for LaunchAppByIdHandler - $parameter")

        /**
         * Requires both appId and launchUrl, while createForPartner can still work with partnerId
         * alone.
         */
        fun isValidPartner(partner: PartnerInfos): Boolean = partner.appId != null && partner.launchUrl != null
    }
}
