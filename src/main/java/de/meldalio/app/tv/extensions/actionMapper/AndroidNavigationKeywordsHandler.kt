/*
 * Handles two device-navigation keywords: one opens the system settings screen, and the other
 * opens the more-TV activity with the handler's parameter, but only when the guest-mode check
 * passes. Only the Default action type is handled, and any other type or keyword goes to
 * unhandledAction. Both handled keywords return ActionResult.Intent(false). isNavigationKeyword
 * lets callers test a keyword before they build this handler.
 */
package de.meldalio.app.tv.extensions.actionMapper

import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.channel2.checkGuestModeNavigationRelaxed
import app.monitoring.context.SystemMonitoringParameter
import vod.startMoreTvActivity
import app.navigation.layer.FocusRegistry
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.tv.vod.model.tvhs.ActionKeywords

class AndroidNavigationKeywordsHandler(
    action: String,
    rootComponent: FocusRegistry,
    private val parameter: String?,
    private val context: Context,
    private val history: RouterComponent<MainRouterIntent>,
    private val monitoringParams: SystemMonitoringParameter
) : ActionHandler(action, rootComponent) {

    /**
     * Dispatches first on the action type and then on the action string, so a known keyword with a
     * non-Default type still ends up unhandled.
     */
    override suspend fun execute(type: ActionType, callId: String?): ActionResult {
        return when (type) {
            ActionType.Default -> {
                when (action) {
                    ActionKeywords.NAVIGATE_DEVICE_SETTINGS.id -> {
                        val intent = Intent(Settings.ACTION_SETTINGS)
                        context.startActivity(intent, null)
                        // The return exits execute from inside the nested when, with the same
                        // result the inner branch would otherwise yield.
                        return ActionResult.Intent(false)
                    }
                    ActionKeywords.SETTINGS_PACKAGE_MANAGEMENT.id -> {
                        // Only navigate when the guest mode check allows it
                        if (checkGuestModeNavigationRelaxed(rootComponent, context, monitoringParams)) {
                            context.startMoreTvActivity(
                                parameter = parameter,
                                rootComponent = rootComponent,
                                history = history
                            )
                        }
                        // This result comes back whether or not the guest-mode check allowed
                        // navigation, so the caller cannot tell from it if the activity was
                        // started.
                        return ActionResult.Intent(false)
                    }
                    else -> unhandledAction(type = type, callId = callId)
                }
            }
            else -> {
                unhandledAction(type = type, callId = callId)
            }
        }
    }

    companion object {
        /**
         * Matches exactly the two keywords the inner when handles. A keyword added to only one of
         * the two would either reach this handler and come back unhandled, or never reach it.
         */
        fun isNavigationKeyword(keyword: String): Boolean =
            keyword == ActionKeywords.NAVIGATE_DEVICE_SETTINGS.id ||
                    keyword == ActionKeywords.SETTINGS_PACKAGE_MANAGEMENT.id
    }
}
