/*
 * Shows a settings screen with one toggle for the YouTube lock flag. The toggle's state comes from
 * an Rx stream of parental settings, turned into Compose state. A click asks for a PIN unblock
 * through ParentalControlCache, unless an earlier success is still inside its 30-second window.
 * Once unblocked, submitLockRequest writes the inverse of the current flag. The unlock deadline
 * lives in remembered state and is cleared on ON_STOP, so leaving the screen makes the next toggle
 * ask for the PIN again.
 */
package app.lantenex

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import app.R
import app.compose.runtime.ObserveLifecycleEvent
import app.guestmode.completeOnAnonymousAccess
import app.infoarea.compose.T_Settings
import app.infoarea.compose.Templates
import app.monitoring.context.SystemMonitoringParameter
import pin.cache.ParentalControlCache
import app.recordings.CacheRepository
import app.recordings.observeParentalConfig
import app.recordings.updateParentalFlags
import app.rx.extensions.awaitFirst
import app.text.getString2
import app.ui.button.StyleCatalog
import app.ui.button.ToggleButton
import de.meldalio.android.compose.ui.molecules.button.ToggleButtonState
import de.meldalio.android.testing.TestTags
import de.meldalio.tv.pin.model.ParentalUnblockSessionState
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import parental.model.ParentalUnblockMessages
import parental.model.ParentalUnblockParameter
import parental.model.ParentalUnblockSessionResponse as ParentalUnblockResponse

interface SearchResultsComponent {

    companion object {

        @Composable
        fun Content() {

            val context = LocalContext.current
            // Remembered so the same instance is used both to observe the settings and to update
            // them across recompositions.
            val monitoringParams = remember { SystemMonitoringParameter() }
            // Building the mapped observable inside remember keeps subscribeAsState on one stream
            // instead of a new one each recomposition; it emits whether the YouTube lock is
            // enabled.
            val youtubeLock = remember {
                val parentalConfigs = CacheRepository.parentalSettings()
                parentalConfigs.observeParentalConfig(monitoringParams).map { it.youtube.isEnabled() }
            }
            // The initial false means the button shows unlocked and inactive until the first
            // settings emission arrives.
            val youtubeLockObservable = youtubeLock.subscribeAsState(false)
            // Time until which a successful PIN entry stays valid
            val youtubeLockUnlocked = remember { mutableStateOf(0L) }
            val scope = rememberCoroutineScope()

            // Resetting the deadline to 0 makes the time check in the click handler fail, so the
            // PIN is required again after the screen stops.
            ObserveLifecycleEvent(Lifecycle.Event.ON_STOP) { _, _ ->
                youtubeLockUnlocked.value = 0
            }

            Templates.T_Settings(
                tag = TAG,
                headLineText = getString2(context, R.string.youth_protection_search_results_headline),
                subText = getString2(context, R.string.youth_protection_search_results_subtext),
                scrollable = false,
                testTag = TestTags.SETTINGS_LANTENEX_SEARCHRESULTS_HEADLINE
            ) {
                Box(modifier = Modifier.fillMaxWidth().width(1137.dp / 2), contentAlignment = Alignment.Center) {
                    val youtubeButtonLabel = getString2(context, R.string.youth_protection_youtube_lock_label)
                    // This text follows the same observed flag as buttonState, so the label and
                    // the lock icon always agree.
                    val youtubeButtonState = if (youtubeLockObservable.value) getString2(context, R.string.state_active) else getString2(context, R.string.state_inactive)
                    StyleCatalog.ToggleButton(
                        testTag = "tbtnYoutubeLock",
                        label = youtubeButtonLabel,
                        buttonState = if (youtubeLockObservable.value) ToggleButtonState.LOCKED else ToggleButtonState.UNLOCKED,
                        onClickButton = {

                            val parentalUnblockParameter = ParentalUnblockParameter(
                                scenario = "SettingsActivateYoutubeLock",
                                timeout = 30, ignoreComfortFeature = true,
                                userActionData = ParentalUnblockMessages(
                                    title = getString2(context, R.string.youtube_lock_pin_title),
                                    message = getString2(context, R.string.youtube_lock_pin_message)
                                )
                            )

                            scope.launch {

                                // If a PIN succeeded at t=1,000,000 ms, the deadline is 1,030,000,
                                // so a click at 1,020,000 skips the prompt and one at 1,031,000
                                // asks again.
                                if (youtubeLockUnlocked.value > Date().time) {
                                    // The target value is the inverse of the currently observed
                                    // flag, which flips the lock.
                                    submitLockRequest(youtubeLockChecked = !youtubeLockObservable.value, monitoringParams = monitoringParams)
                                    return@launch
                                }

                                // Every response that is not blocked moves the deadline forward.
                                // takeUntil ends the stream after the first response in the Abort,
                                // Pin or ComfortFeature state, and still passes that response on.
                                // The first mapped value is awaited, with false given as the
                                // fallback.
                                val isUnblocked = ParentalControlCache.requestUnblock(parentalUnblockParameter)
                                    .doOnNext { parentalUnblockResponse: ParentalUnblockResponse ->
                                        if (!parentalUnblockResponse.isBlocked)
                                            // The deadline is 30 seconds from now in epoch
                                            // milliseconds, which is compared with Date().time on
                                            // later clicks.
                                            youtubeLockUnlocked.value = Date().time + TimeUnit.SECONDS.toMillis(30)
                                    }
                                    .takeUntil { parentalUnblockResponse: ParentalUnblockResponse ->
                                        listOf(
                                            ParentalUnblockSessionState.Abort,
                                            ParentalUnblockSessionState.Pin, ParentalUnblockSessionState.ComfortFeature
                                        ).contains(parentalUnblockResponse.sessionState)
                                    }
                                    .map { parentalUnblockResponse: ParentalUnblockResponse -> !parentalUnblockResponse.isBlocked }
                                    .awaitFirst(false)

                                // A response that is still blocked, or an aborted prompt, leaves
                                // the setting unchanged.
                                if (isUnblocked) {
                                    // The flag is read again here, after the suspension, so the
                                    // inversion uses the latest emitted state.
                                    submitLockRequest(youtubeLockChecked = !youtubeLockObservable.value, monitoringParams = monitoringParams)
                                }

                            }
                        },
                        description = youtubeButtonState,
                        enabled = true
                    )
                }
            }
        }

        /**
         * Starts the update and does not wait for it. Anonymous access is handled by
         * completeOnAnonymousAccess, only the first emission is taken, and the returned
         * subscription is not kept.
         */
        private fun submitLockRequest(youtubeLockChecked: Boolean, monitoringParams: SystemMonitoringParameter?) {
            CacheRepository.parentalSettings()
                .updateParentalFlags(
                    youtubeLockChecked = youtubeLockChecked, monitoringParams = monitoringParams
                )
                .completeOnAnonymousAccess()
                .take(1L)
                .subscribe()
        }
    }
}
