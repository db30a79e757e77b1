/*
 * Launches MoreTV from a context and returns true only when a deep link was actually started. It
 * loads the feature toggles first. If the deep-link flag is on and live TV is not blocked, it
 * reads the user's customer number status and the configuration environment, then starts a deep
 * link and shows an error notification if that fails. Otherwise it opens an info article chosen
 * from the VoD configuration and returns false. Any exception is reported under LaunchMoreTV and
 * becomes false.
 */
package vod

import android.content.Context
import app.clientconfig.DcmRepositories
import app.codeid.CodeID
import app.main.content.FeatureFlags
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.navigation.layer.FocusRegistry
import app.login3.ApplicationClientSam
import app.notification.NotificationModel as NotificationModel2
import app.notification.notificationService
import app.rx.extensions.awaitFirst
import app.storage.AndroidStorage
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.ArticlePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.reportIfFailed
import de.meldalio.tv.configuration.model.dcm.FeatureToggles
import deeplink.DeeplinkDataMoreTv
import deeplink.startDeeplinkActivity

suspend fun Context.startMoreTvActivity(
    parameter: String?,
    rootComponent: FocusRegistry,
    history: RouterComponent<MainRouterIntent>,
    isChannelSubscribed: Boolean = false,
    isPlaybackAllowedForUserAgent: Boolean = true,
    specialInfoUrl: String? = null,
): Boolean {
    // Each return@runCatching value becomes the Result. reportIfFailed and getOrDefault then map
    // failures to false.
    return runCatching {
        val parameters: SystemMonitoringParameter = SystemMonitoringParameter(parameterContext = "startMoreTV")
        // The outer configuration holds the toggles. It is shadowed only inside the deep-link
        // branch, and its liveTvBlocked is read again in the fallback when.
        val configuration: FeatureToggles = DcmRepositories.factory.featureToggles(parameters = parameters).awaitFirst(FeatureToggles())
        // start MoreTV directly via deep link
        if (FeatureFlags.moreTvDeepLink && !configuration.liveTvBlocked) {
            val result = ApplicationClientSam.userInfo(parameters).awaitFirst()
            // value1 or its status may be null, and null is passed on unchanged as isMHCustomer.
            val cncStatus = result.data.value1?.customerNumberStatus
            val configuration = AndroidStorage.factory.settings().configurationEnvironment
            // A null parameter skips the deep link and returns false without any notification.
            parameter?.let { par ->
                val startedDeepLink =
                    startDeeplinkActivity(
                        DeeplinkDataMoreTv(
                            environment = configuration.toString(),
                            params = par,
                            isMHCustomer = cncStatus,
                        ),
                    )
                return@runCatching if (!startedDeepLink) {
                    val message = getString(ResourceIds.errorMessage)
                    // Subscribing is what actually emits the error notification. The result is
                    // still false.
                    rootComponent.notificationService().observe(NotificationModel2(message, NotificationType.Error)).subscribe()
                    false
                } else {
                    true
                }
            } ?: return@runCatching false
        } else {
            val vodConfig = DcmRepositories.factory.vodConfiguration(parameters).awaitFirst()
            // The first matching branch wins. The liveTvBlocked branch is reached only when
            // subscribed and playback allowed. For example, subscribed, allowed and not blocked
            // matches nothing, so no page opens.
            when {
                !isChannelSubscribed && isPlaybackAllowedForUserAgent -> {
                    history.startIntent(ArticlePageIntent(url = vodConfig.purchaseSubscriptionDisabledMoreInfoUrl))
                }
                isChannelSubscribed && !isPlaybackAllowedForUserAgent -> {
                    // specialInfoUrl overrides the configured page only in the two branches where
                    // playback is not allowed.
                    history.startIntent(ArticlePageIntent(url = specialInfoUrl ?: vodConfig.infoPageChannelBookedNotUsable))
                }
                !isChannelSubscribed && !isPlaybackAllowedForUserAgent -> {
                    history.startIntent(ArticlePageIntent(url = specialInfoUrl ?: vodConfig.infoPageChannelNotBookedNotUsable))
                }

                configuration.liveTvBlocked -> {
                    history.startIntent(ArticlePageIntent(url = vodConfig.purchaseSubscriptionDisabledMoreInfoUrl))
                }
            }
            // False even when an article page was opened, because only a started deep link counts
            // as success.
            return@runCatching false
        }
    }
        .reportIfFailed(GlobalClassIDs.LaunchMoreTV, CodeID(1, "startMoreTvActivity"))
        .getOrDefault(false)
}
