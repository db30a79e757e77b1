/*
 * Shows the parental PIN dialog for locked VOD content and leaves the page if the user aborts it.
 * A DisposableEffect is keyed on the current lock state value and runs for each new value. It asks
 * the parental control cache to unblock the content only when three things hold: the lock data
 * belongs to the URL now playing, the content is locked, and it has a content id. The start and
 * the end of the dialog are both logged to system monitoring. The pending request is kept so the
 * effect's dispose step can cancel it.
 */
package app.playback.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import app.navigation.ResourceIds
import app.text.getFormattedString
import app.text.getString2
import app.channel2.getRatingContentDescription
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.VodPlayerPageIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStreamPlaybackStart
import de.meldalio.tv.pin.model.ParentalUnblockSessionState
import parental.model.ParentalUnblockMessages
import parental.model.ParentalUnblockParameter
import pin.cache.ParentalControlCache
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

@Composable
fun ParentalPinDialogContent(
    ctx: RouteScope<MainRouterIntent, VodPlayerPageIntent>,
    parentalRatingLockState: MutableState<ParentalRatingLockDataVod>
) {
    val context = LocalContext.current
    // The key is compared by equals, so only a value unequal to the previous one disposes this
    // effect and runs it again.
    DisposableEffect(parentalRatingLockState.value) {
        val parentalRatingData = parentalRatingLockState.value.getParentalRatingData()
        // the pending request, ended when the key changes or the composable leaves
        var unblockRequest: Disposable? = null
        // All three checks must pass. Lock data left over from another URL, an unlocked state or a
        // missing content id opens no dialog, so unblockRequest stays null and disposing it does
        // nothing.
        if (parentalRatingData.getPlayerUrl() == (ctx.getLocation().getIntent() as VodPlayerPageIntent).getUrl() &&
            parentalRatingLockState.value.getLocked() &&
            parentalRatingData.getContentId() != null
        ) {
            SystemMonitoringEvents.sendStreamPlaybackStart(
                SystemMonitoring.StartStreamPlaybackEventSubType.START_PIN_DIALOG, data = listOf(
                    "contentId: ${parentalRatingData.getContentId()}",
                    "rating: ${parentalRatingData.getRating()}"
                )
            )
            // The unblock stays valid for TimeUnit.HOURS.toSeconds(8), which is 28800 seconds. The
            // message is formatted from the content title and the rating's content description.
            unblockRequest = ParentalControlCache.requestUnblock(
                ParentalUnblockParameter(
                    content = parentalRatingData.getContentId(),
                    timeout = TimeUnit.HOURS.toSeconds(8),
                    userActionData = ParentalUnblockMessages(
                        getString2(context, ResourceIds.parentalPinDialogTitle),
                        message = getFormattedString(
                            context, ResourceIds.parentalPinDialogMessage,
                            parentalRatingData.getTitle(),
                            getRatingContentDescription(context, parentalRatingData.getRating())
                        ),
                        hint = getString2(context, ResourceIds.parentalPinDialogHint),
                    )
                )
            ).doOnNext {
                // take(1) below disposes the upstream after the first session state, so this
                // handler and its logging run at most once per request.
                SystemMonitoringEvents.sendStreamPlaybackStart(
                    SystemMonitoring.StartStreamPlaybackEventSubType.END_PIN_DIALOG, data = listOf("state: ${it.getSessionState().name}")
                )
                // Only Abort navigates backward. Any other session state leaves the user on the
                // player page.
                if (it.getSessionState() == ParentalUnblockSessionState.Abort) {
                    ctx.getHistory()
                        .startIntentAsync(intentType = BaseIntentType.Backward)
                }
            }.take(1).subscribe()
        }

        // A new lock state value ends the earlier request, so one answer navigates back once.
        onDispose { unblockRequest?.dispose() }
    }
}
