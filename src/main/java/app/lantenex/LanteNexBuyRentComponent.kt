/*
 * Renders the settings info page for the buy/rent purchase lock, with a toggle whose state mirrors
 * the cached parental purchase flag. The flag is observed from the cache and sets the toggle's
 * locked or unlocked state and label. Tapping the toggle writes the inverted flag back through
 * setPurchaseChecked. A tap writes at once while a 30-second unlock window is open. Otherwise it
 * first asks ParentalControlCache.unblock for a parental session and writes only if the accepted
 * result is not blocked. The window is cleared when the lifecycle stops or the info area's action
 * fires.
 */
package app.lantenex

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import app.compose.runtime.ObserveLifecycleEvent as LifecycleEventEffect
import app.guestmode.completeOnAnonymousAccess
import app.infoarea.compose.Dimens
import app.infoarea.compose.Dimens.SettingsInfoPage
import app.infoarea.compose.infoArea
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.recordings.CacheRepository
import app.recordings.observeUnsafe
import app.recordings.updateParentalFlags
import app.rx.extensions.awaitFirst
import app.text.getString2
import app.ui.button.StyleCatalog
import app.ui.button.ToggleButtonContent
import de.meldalio.android.compose.ui.molecules.button.ToggleButtonState
import de.meldalio.android.testing.TestTags
import de.meldalio.tv.pin.model.ParentalUnblockSessionState
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import parental.model.ParentalUnblockSessionResponse as ParentalControlUnblockHint
import parental.model.ParentalUnblockMessages
import parental.model.ParentalUnblockParameter
import pin.cache.ParentalControlCache

/**
 * Declares no members of its own; the companion carries the composable and the flag write, and the
 * TAG extension property is defined on this companion.
 */
interface LanteNexBuyRentComponent {
    companion object {
        /**
         * Writes the purchase flag into the cache; the caller passes the inverted current value,
         * so each successful call flips the lock.
         */
        private fun setPurchaseChecked(purchaseChecked: Boolean, monitoringParams: SystemMonitoringParameter) {
            val completable = CacheRepository.cache.updateParentalFlags(
                purchaseChecked = purchaseChecked,
                monitoringParams = monitoringParams
            ).completeOnAnonymousAccess()
            // Subscribes without handlers, so the write runs fire-and-forget and the caller never
            // learns whether it succeeded.
            completable.take(1)
                .subscribe()
        }

        @Composable
        fun Content() {
            val context = LocalContext.current
            // Remembered so the same monitoring parameters are reused across recompositions and
            // shared by the read and the write.
            val monitoringParams = remember {
                SystemMonitoringParameter()
            }
            // The stream is built once under remember; subscribeAsState starts at true, so the
            // toggle shows LOCKED until the cache emits its first value.
            val purchaseChecked by remember {
                CacheRepository.cache.observeUnsafe(
                    monitoringParams
                ).map {
                    it.purchase.searchResult
                }
            }.subscribeAsState(true)
            // Epoch milliseconds until which toggling needs no PIN; 0 means no open window,
            // because any current time is greater.
            var isUnlockedTimestamp by remember { mutableStateOf(0L) }
            val coroutineScope = rememberCoroutineScope()
            // Closing the window on stop means that coming back to the screen always asks for the
            // PIN again.
            LifecycleEventEffect(Lifecycle.Event.ON_STOP) { _, _ ->
                isUnlockedTimestamp = 0L
            }
            val testTag = TestTags.SETTINGS_LANTENEX_RENTANDBUY_HEADLINE
            Dimens.infoArea(
                tag = TAG,
                infoPage = SettingsInfoPage(
                    headline = getString2(context, ResourceIds.buyRentTitle),
                    subHeadline = getString2(context, ResourceIds.buyRentDescription)
                ),
                title = getString2(
                    context, ResourceIds.buyRentHeadline
                ),
                subtitle = getString2(
                    context, ResourceIds.buyRentSubtitle
                ),
                onAction = {
                    isUnlockedTimestamp = 0L
                },
                testTag = testTag
            ) {
                // True maps to LOCKED, false to UNLOCKED; the label below follows the same flag.
                val toggleButtonState = if (purchaseChecked) {
                    ToggleButtonState.LOCKED
                } else {
                    ToggleButtonState.UNLOCKED
                }
                val labelToggleButton = if (purchaseChecked) {
                    getString2(context, ResourceIds.buyRentLockedLabel)
                } else {
                    getString2(context, ResourceIds.buyRentUnlockedLabel)
                }
                // 1137.dp / 2 gives a fixed box height of 568.5 dp.
                Box(modifier = Modifier.fillMaxWidth().height(1137.dp / 2)) {
                    StyleCatalog.ToggleButtonContent(
                        uiTag = "tbtnBuyRent",
                        label = getString2(context, ResourceIds.buyRentToggleTitle),
                        toggleButtonState = toggleButtonState,
                        onToggleClick = {
                            val parentalParams = ParentalUnblockParameter(
                                source = "SettingsPurchaseLock", timeoutInSeconds = 30L, isStateChecked = true, messages = ParentalUnblockMessages(
                                    title = getString2(context, ResourceIds.unblockMessageTitle), description = getString2(context, ResourceIds.unblockMessageDescription)
                                )
                            )
                            coroutineScope.launch {
                                // Still inside the unlock window: toggle without asking for the PIN again
                                if (isUnlockedTimestamp > Date().time) {
                                    // Flips the value read at composition time, so it inverts
                                    // whatever the toggle currently shows.
                                    setPurchaseChecked(!purchaseChecked, monitoringParams)
                                    return@launch
                                }
                                // Each emission that is not blocked opens a window at now plus
                                // 30000 ms, even if the filter below drops it. For example, an
                                // unblock at T lets a second tap at T plus 10 s skip the PIN.
                                val hasSetBuyRentChecked =
                                    ParentalControlCache.unblock(parentalParams).doOnNext { parentalControlUnblockHint: ParentalControlUnblockHint ->
                                        if (!parentalControlUnblockHint.isBlocked) {
                                            isUnlockedTimestamp =
                                                Date().time + TimeUnit.SECONDS.toMillis(
                                                    30L
                                                )
                                        }
                                    }.filter { parentalControlUnblockHint ->
                                        listOf(
                                            ParentalUnblockSessionState.Abort,
                                            ParentalUnblockSessionState.Pin,
                                            ParentalUnblockSessionState.ComfortFeature
                                        ).contains(parentalControlUnblockHint.sessionState)
                                    }.map { parentalControlUnblockHint: ParentalControlUnblockHint ->
                                        !parentalControlUnblockHint.isBlocked
                                    }.awaitFirst(false)
                                // The flag is written only when the unblock was granted; a refused
                                // or aborted PIN leaves the setting unchanged.
                                if (hasSetBuyRentChecked) {
                                    setPurchaseChecked(!purchaseChecked, monitoringParams)
                                }
                            }
                        },
                        stateLabel = labelToggleButton,
                        buttonState = true,
                        testTag = TestTags.SETTINGS_LANTENEX_RENTANDBUY_TOGGLEBUTTON
                    )
                }
            }
        }
    }
}
