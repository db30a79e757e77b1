/*
 * Builds a demo screen with a titled column of buttons that fetch tokens, auth headers, recording
 * settings and user lists, or change some of them, and show each result in a dismissible
 * notification. Each fetching button starts its own Rx chain when clicked: it keeps only the first
 * emission, logs it under the page tag, then flatMaps that value into a notification observed on
 * the root component's notification layer. The chains are subscribed with empty handlers, so
 * errors end the chain quietly and no notification appears. The composition captures the root
 * component and one remembered monitoring parameter, which some buttons share. The last button
 * navigates to a settings destination instead of fetching anything.
 */
package app.elnebex

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import androidx.compose.foundation.layout.Spacer as SpacerCompose
import app.lane.TextComposables
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.monitoring.context.SystemMonitoringParameter
import app.notification.NotificationModel as NotificationModel2
import app.notification.notificationService as notificationLayer
import app.recordings.CacheRepository
import app.login3.ApplicationClientSam
import app.rx.extensions.logOnEvents
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.GarbeLorSettingDestinations
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.cts.CtsTokenDemoIntent
import de.meldalio.tv.cts.backend.ServiceClientCacheCTS
import de.meldalio.tv.cts.backend.SyncSession
import de.meldalio.tv.cts.model.ContextType
import de.meldalio.tv.sam3.common.TokenScope
import de.meldalio.tv.sam3.common.mapResponses
import cts.model.DeleteUserListParams
import cts.model.GetUserListParams
import cts.model.UserListResponse
import meta.info.cache.ServiceResult
import io.reactivex.rxjava3.core.Observable

/**
 * Serves only as a namespace; the page is reached through the companion's tag and Content.
 */
interface TokenDemoPage {
    companion object {
        /**
         * Used both as the logging tag for every button chain and as the prefix of the layer
         * container id.
         */
        fun tag() = "CtsTokenDemo"
        /**
         * Renders the page for a route whose location id is used in the container id and whose
         * history drives the navigation button.
         */
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, CtsTokenDemoIntent>) {
            // Read once during composition and captured by every click lambda, which later calls
            // notificationLayer() on it to show results.
            val focusRegistry = LocalRootComponent.current
            // remember keeps one parameter instance across recompositions. The TAA, MPX, UserList
            // and Clear ChannelList chains reuse it, while the auth header and recording settings
            // buttons build a fresh one on each click.
            val monitoringParameter = remember { SystemMonitoringParameter() }
            DemoPageFrame {
                // Combines the tag with the route location id, so location "x" gives the id
                // "CtsTokenDemo__x" and each location gets its own container.
                LayerScope.Container(id = TokenDemoPage.tag() + "__" + ctx.location.id) {
                    Column {
                        TextComposables.StringText("CTS Token Demos")
                        // 20.dp / 2 gives a 10.dp gap under the title; the buttons below use 12.dp
                        // / 2, which is 6.dp of top padding.
                        SpacerCompose(modifier = Modifier.height(20.dp / 2))
                        // Shows the first 150 characters of the access token followed by "...". A
                        // 400-character token prints 150 characters, and a 100-character token
                        // prints all 100, both with the suffix.
                        StyleCatalog.TaggedButton(
                                tag ="btn_01",
                                text = "TAA Token",
                                onClick = { ->
                                    ApplicationClientSam.fetchScopedSession(TokenScope.Taa, monitoringParameter).mapResponses().take(1)
                                            .logOnEvents(TokenDemoPage.tag(), "TAA", transformOnNext = { it.data })
                                            .share()
                                            .flatMap { focusRegistry.notificationLayer().observe(NotificationModel2("Token: " + it.data.access_token.take(150) + "...", dismissible = true)) }
                                            .subscribe({}, {})
                                },
                                modifier = Modifier.padding(top = 12.dp / 2))
                        // Same chain shape as the TAA button, but it fetches infrastructure data
                        // for the shared sync session. The notification shows the persona token,
                        // again cut to 150 characters.
                        StyleCatalog.TaggedButton(
                                tag ="btn_02",
                                text = "MPX Token",
                                onClick = { ->
                                    ServiceClientCacheCTS.getInfrastructure(SyncSession.instance, SyncSession.instance.authenticationData, monitoringParameter).take(1)
                                            .logOnEvents(TokenDemoPage.tag(), "MPX", transformOnNext = { it.data })
                                            .share()
                                            .flatMap { focusRegistry.notificationLayer().observe(NotificationModel2("Persona Token: " + it.data.userToken.personaToken.take(150) + "...", dismissible = true)) }
                                            .subscribe({}, {})
                                },
                                modifier = Modifier.padding(top = 12.dp / 2))
                        // The emitted value is the header string itself, so both the log transform
                        // and the notification use it directly.
                        StyleCatalog.TaggedButton(
                                tag ="btn_02b",
                                text = "MPX Auth Header",
                                onClick = { ->
                                    CacheRepository.authHeader(SystemMonitoringParameter())
                                            .take(1)
                                            .logOnEvents(TokenDemoPage.tag(), "MPX Auth", transformOnNext = { it })
                                            .share()
                                            .flatMap { focusRegistry.notificationLayer().observe(NotificationModel2("Auth Header: " + it.take(150) + "...", dismissible = true)) }
                                            .subscribe({}, {})
                                },
                                modifier = Modifier.padding(top = 12.dp / 2))
                        // The settings object is rendered with toString() and cut to 150
                        // characters, without a "..." suffix.
                        StyleCatalog.TaggedButton(
                                tag ="btn_03g",
                                text = "MPX Rec Settings",
                                onClick = { ->
                                    val parameter = SystemMonitoringParameter()
                                    CacheRepository.recordingSettings(parameter)
                                            .take(1)
                                            .logOnEvents(TokenDemoPage.tag(), "rec.settings")
                                            .share()
                                            .flatMap { focusRegistry.notificationLayer().observe(NotificationModel2("Rec.Settings: " + it.toString().take(150), dismissible = true)) }
                                            .subscribe({}, {})
                                },
                                modifier = Modifier.padding(top = 12.dp / 2))
                        // Reads the current settings once, then writes a copy with the publisher
                        // toggled. A publisher of "Blumenkohl" becomes null, and any other value,
                        // null included, becomes "Blumenkohl". switchMap keeps only the write for
                        // the latest read. The notification text is fixed and does not show the
                        // written values.
                        StyleCatalog.TaggedButton(
                                tag ="btn_03s",
                                text = "Set Rec.Settings",
                                onClick = { ->
                                    val parameter = SystemMonitoringParameter()
                                    CacheRepository.recordingSettings(parameter)
                                            .take(1)
                                            .switchMap { oldSettings -> CacheRepository.setRecordingSettings(oldSettings.copy(publisher = if (oldSettings.publisher == "Blumenkohl") null else "Blumenkohl"), SystemMonitoringParameter()) }
                                            .logOnEvents(TokenDemoPage.tag(), "rec.settings")
                                            .share()
                                            .flatMap { focusRegistry.notificationLayer().observe(NotificationModel2("Updated Settings", dismissible = true)) }
                                            .subscribe({}, {})
                                },
                                modifier = Modifier.padding(top = 12.dp / 2))
                        // Requests user lists with default parameters; the notification prints the
                        // entries list, cut to 150 characters.
                        StyleCatalog.TaggedButton(
                                tag ="btn_04",
                                text = "MPX UserList",
                                onClick = { ->
                                    ServiceClientCacheCTS.getUserLists(SyncSession.instance, GetUserListParams(), monitoringParameter).take(1)
                                            .logOnEvents(TokenDemoPage.tag(), "UserLists", transformOnNext = { it.data })
                                            .share()
                                            .flatMap { focusRegistry.notificationLayer().observe(NotificationModel2("UserList: " + it.data.entries.toString().take(150), dismissible = true)) }
                                            .subscribe({}, {})
                                },
                                modifier = Modifier.padding(top = 12.dp / 2))
                        // Fetches the live TV channel lists and takes the first entry as the
                        // target. When there are no entries, the switchMap emits
                        // IllegalStateException("no List to Delete"), which ends the chain at the
                        // empty error handler, so no notification is shown.
                        StyleCatalog.TaggedButton(tag = "btn_04d",
                                text = "Clear ChannelList",
                                onClick = { ->
                                    ServiceClientCacheCTS.getUserLists(SyncSession.instance, GetUserListParams(ContextType.LiveTvChannels), monitoringParameter).take(1)
                                            .switchMap { response ->
                                                val selectorId = response.data.entries.firstOrNull() ?: return@switchMap Observable.error<ServiceResult<UserListResponse>>(IllegalStateException("no List to Delete"))
                                                // Passes the selected entry in DeleteUserListParams;
                                                // the response then goes through its own take(1),
                                                // logging and a notification of its entries.
                                                ServiceClientCacheCTS.getSelectorStatus(sessionAuthentication = SyncSession.instance, parameter = DeleteUserListParams(selectorId), monitoringParameter = monitoringParameter) ?: Observable.error<ServiceResult<UserListResponse>>(IllegalStateException("no List to Delete"))
                                            }
                                            .take(1)
                                            .logOnEvents(TokenDemoPage.tag(), "UserLists", transformOnNext = { it.data })
                                            .share()
                                            .flatMap { focusRegistry.notificationLayer().observe(NotificationModel2("UserList Delete: " + it.data.entries.toString().take(150), dismissible = true)) }
                                            .subscribe({}, {})
                                },
                                modifier = Modifier.padding(top = 12.dp / 2))
                        // Only navigates: it starts the recordings settings intent asynchronously
                        // through the route history, with no Rx chain or notification.
                        StyleCatalog.TaggedButton(
                                tag ="btn_05",
                                text = "MPX Rec Settings",
                                onClick = { ->
                                    ctx.history.startIntentAsync(GarbeLorSettingIntent(GarbeLorSettingDestinations.RecordingsSettings))
                                },
                                modifier = Modifier.padding(top = 12.dp / 2))
                    }
                }
            }
        }
    }
}
