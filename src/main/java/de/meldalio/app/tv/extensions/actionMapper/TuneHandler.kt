/*
 * Turns a tune action into navigation. After a guest-mode check it loads the cached channel list
 * and finds the channel named by the action parameters. It then switches straight to that channel
 * or, when the URL action context asks for search behaviour, first shows a three-button overlay
 * dialog. The chosen button starts the live TV player, opens the channel management settings, or
 * flips the channel's favorite flag in the cache and shows a notification. The companion builds
 * the handler from a raw JSON parameter string and holds the keyword test that runs before any
 * other work.
 */
package de.meldalio.app.tv.extensions.actionMapper

import android.content.Context
import app.channel2.ActionContext
import app.channel2.checkGuestModeNavigation
import app.dialog.DialogButton
import app.dialog.ConfirmMessage as DialogButtonResult
import app.dialog.DismissMessage as DialogDismissResult
import app.dialog.DialogResult
import app.dialog.createDialogService
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.layer.FocusRegistry
import app.notification.NotificationEvent
import app.notification.NotificationModel as NotificationModel2
import app.notification.notificationService
import app.overlay.OverlayDialogModel2
import app.recordings.CacheRepository
import app.rx.extensions.awaitFirst
import app.text.getString2
import app.ui.compose.OverlayDialogContent
import app.ui.compose.UrlActionContext
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.ContentIdType
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.GarbeLorSettingDestinations
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStreamPlaybackStart
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import feeds.LogicalChannelData
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit
import tvhs.model.ActionTuneParameters

/**
 * Handler for the tune keyword. Action defaults to that keyword and actionContext may be null, in
 * which case the dialog is never shown because the search-behaviour check needs a
 * UrlActionContext.
 */
public class TuneHandler(
    action: String = ActionKeywords.TUNE.id,
    rootComponent: FocusRegistry,
    actionContext: ActionContext? = null,
    private val context: Context,
    private val data: ActionTuneParameters,
    private val history: RouterComponent<MainRouterIntent>,
    private val intentType: BaseIntentType,
    private val monitoringParams: SystemMonitoringParameter,
) : ActionHandler(action, rootComponent, actionContext) {

    /**
     * Returns ActionResult.Intent with whether the router started an intent, or false when nothing
     * navigated. An action that is not the tune keyword, or any type other than Play or Default,
     * goes to unhandledAction.
     */
    override suspend fun execute(type: ActionType, callId: String?): ActionResult {
        return if (matchesKeyword(action)) {
            when (type) {
                ActionType.Play, ActionType.Default -> {
                    // A failed guest-mode check stops here, before the channel cache is touched,
                    // and reports that no navigation happened.
                    if (!checkGuestModeNavigation(
                            rootComponent = rootComponent,
                            context = context,
                            checkLiveTV = true,
                            monitoringParams = monitoringParams
                        )
                    ) {
                        return ActionResult.Intent(false)
                    }

                    // With refresh = false the cached list is read. onErrorComplete turns a load
                    // error into plain completion, so awaitFirst falls back to the empty channel
                    // data and the lookups below find nothing.
                    val channels = CacheRepository.observeChannels(
                        refresh = false,
                        monitoringParams = monitoringParams
                    ).onErrorComplete()
                        .awaitFirst(LogicalChannelData.empty)

                    val channelId = data.resolveChannelId()
                    // channelToTune stays null when the parameters carry no channel id or the id
                    // matches no service in the list, and isFavorite then reads false.
                    val channelToTune = channelId?.let { channels.findByServiceId(it) }
                    val isFavorite = channelToTune?.isFavorite == true
                    // Only a UrlActionContext can turn on the dialog; a null or different context
                    // leaves this false.
                    val isSearchBehaviourEnabled =
                        (actionContext as? UrlActionContext)?.useSearchBehaviourOnChannels == true

                    val messageKind: DialogResult = if (isSearchBehaviourEnabled) {
                        // The title falls back to a default text when no channel was found. The
                        // message and the third button's text and icon follow the current favorite
                        // state, so that button offers the opposite of the channel's present
                        // state.
                        rootComponent
                            .createDialogService(DialogLayer.Layer1)
                            .show(
                                dialog = OverlayDialogContent,
                                model = OverlayDialogModel2(
                                    title = channelToTune?.stationId
                                        ?: context.getString2(ResourceIds.tuneDialogDefaultTitle),
                                    message = context.getString2(
                                        if (isFavorite) ResourceIds.tuneDialogFavoriteMessage else ResourceIds.tuneDialogNoFavoriteMessage
                                    ),
                                    buttons = listOf(
                                        DialogButton(
                                            id = "switch",
                                            text = context.getString2(ResourceIds.tuneDialogSwitchButton),
                                            messageType = DialogButtonResult::class,
                                            icon = DrawableIds.switchChannelIcon
                                        ),
                                        DialogButton(
                                            id = "manage",
                                            text = context.getString2(ResourceIds.tuneDialogManageButton),
                                            messageType = DialogButtonResult::class,
                                            icon = DrawableIds.manageChannelsIcon
                                        ),
                                        DialogButton(
                                            id = "favorite",
                                            text = context.getString2(
                                                if (isFavorite) ResourceIds.tuneDialogRemoveFavoriteButton else ResourceIds.tuneDialogAddFavoriteButton
                                            ),
                                            messageType = DialogButtonResult::class,
                                            icon = if (isFavorite) {
                                                DrawableIds.removeFavoriteIcon
                                            } else {
                                                DrawableIds.addFavoriteIcon
                                            }
                                        )
                                    )
                                )
                            )
                            .filter { it is DialogButtonResult || it is DialogDismissResult }
                            .onErrorComplete()
                            .awaitFirst(DialogDismissResult(""))
                    } else {
                        // Stands in for a pressed switch button when the dialog is skipped, so the
                        // player starts directly; its id must match the switch branch below.
                        DialogButtonResult("switch")
                    }

                    // Only confirm and dismiss messages pass the dialog filter. A dismiss, an
                    // error, or a dialog that completes without either ends as the
                    // DialogDismissResult fallback, fails this cast, and lands in the else branch,
                    // which returns false.
                    when ((messageKind as? DialogButtonResult)?.id) {
                        "switch" -> {
                            // Playback-start monitoring is sent before navigation, with the
                            // resolved service id written into the extra data, even when it is
                            // null.
                            SystemMonitoringEvents.sendStreamPlaybackStart(
                                eventSubType = SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
                                startContext = SystemMonitoring.StartStreamPlaybackEventContext.TUNE_HANDLER,
                                additionalData = listOf("serviceId: ${data.resolveChannelId()}")
                            )

                            // Without a channel id the player page opens with no content id.
                            // Otherwise the id is passed typed as a channel service id.
                            val intent = data.resolveChannelId()?.let {
                                LiveTVPlayerPageIntent(it, ContentIdType.CHANNEL_SERVICE_ID)
                            } ?: LiveTVPlayerPageIntent()

                            // Play always forces ForwardSingleTop, while Default keeps the
                            // caller's intentType. For example, a Default action created with
                            // intentType X starts the player with X.
                            val preferredIntent = if (type == ActionType.Play) {
                                BaseIntentType.ForwardSingleTop
                            } else {
                                intentType
                            }

                            ActionResult.Intent(history.startIntent(intent, preferredIntent))
                        }

                        "manage" -> {
                            // Opens the channel management settings page. No intent type argument
                            // is passed here, unlike the switch branch.
                            ActionResult.Intent(
                                history.startIntent(
                                    GarbeLorSettingIntent(
                                        GarbeLorSettingDestinations.RecordingsChannelMgmt
                                    )
                                )
                            )
                        }

                        "favorite" -> {
                            // Builds a new list in which only the entry whose serviceId equals
                            // channelId has its favorite flag flipped. If that channel is
                            // currently a favorite, its copy gets isFavorite = false and every
                            // other entry is kept as is.
                            val newList = channels.channels.map {
                                if (it.serviceId == channelId) {
                                    it.copy(isFavorite = !isFavorite)
                                } else {
                                    it
                                }
                            }

                            // The updated list is written, the notification is shown 250 ms later,
                            // and onErrorComplete ends the chain quietly on any error. The result
                            // below is returned without waiting for this chain.
                            CacheRepository
                                .replaceChannelList(newList, monitoringParams)
                                .delay(250, TimeUnit.MILLISECONDS)
                                .switchMap(object :
                                    Function<Unit, ObservableSource<out NotificationEvent>> {
                                    override fun apply(t: Unit): ObservableSource<out NotificationEvent> {
                                        // Chooses the text from the state before the flip, so a
                                        // channel that was a favorite gets the removed message.
                                        val textId = if (isFavorite) {
                                            ResourceIds.favoriteRemovedNotification
                                        } else {
                                            ResourceIds.favoriteAddedNotification
                                        }
                                        return rootComponent.notificationService()
                                            .observe(
                                                NotificationModel2(context.getString(textId))
                                            )
                                    }
                                }).onErrorComplete().subscribe()

                            // Toggling a favorite does not navigate, so false is returned.
                            ActionResult.Intent(false)
                        }

                        else -> ActionResult.Intent(false)
                    }
                }

                else -> unhandledAction(type, callId = callId)
            }
        } else {
            // Any keyword other than tune is passed on unhandled without looking at the type.
            return unhandledAction(type, callId = callId)
        }
    }

    public companion object {

        /**
         * Parses the parameter string as JSON when present. A null parameter falls back to empty
         * ActionTuneParameters, so a tune without parameters opens the player with no channel id.
         */
        public fun create(
            action: String,
            actionContext: ActionContext?,
            rootComponent: FocusRegistry,
            context: Context,
            parameter: String?,
            history: RouterComponent<MainRouterIntent>,
            intentType: BaseIntentType,
            monitoringParams: SystemMonitoringParameter,
        ): TuneHandler {
            val params = parameter?.let {
                ActionTuneParameters.fromJson(it)
            } ?: ActionTuneParameters()
            // Arguments are passed by position, so they must follow the constructor's order, which
            // puts rootComponent before actionContext, unlike this method's own parameter list.
            return TuneHandler(
                action,
                rootComponent,
                actionContext,
                context,
                params,
                history,
                intentType,
                monitoringParams
            )
        }

        /**
         * Exact string comparison against the tune keyword id; any difference in case or spacing
         * does not match.
         */
        internal fun matchesKeyword(keyword: String) = keyword == ActionKeywords.TUNE.id
    }
}
