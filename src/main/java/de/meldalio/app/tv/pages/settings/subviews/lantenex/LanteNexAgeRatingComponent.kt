/*
 * Compose settings screen that shows age-rating levels as toggle buttons and an unrated-content
 * checkbox. Both values come from the parental control service as Rx observables. Every change
 * first goes through userConfirmed, which asks for the parental PIN unless an earlier PIN entry is
 * less than 30 seconds old. That unlock window is cleared on ON_STOP and when the page template
 * gets focus. A level click then goes through showPinDialog, which may show an extra confirmation
 * dialog and then writes a copy of the configuration with that one level changed; the checkbox
 * writes the inverted current flag through setUnratedFlag.
 */
package de.meldalio.app.tv.pages.settings.subviews.lantenex

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import buttons.Buttons
import buttons.DialogButton
import buttons.defaultButtonStyle
import checkbox.SettingsCheckbox
import app.compose.runtime.ObserveLifecycleEvent as LifecycleEventEffect
import app.compose.runtime.rememberDisposeSignal
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.molecules.button.ToggleAgeButtonState
import de.meldalio.android.testing.TestTags
import de.meldalio.tv.pin.model.ParentalUnblockSessionState
import designsystem.R
import app.dialog.DismissMessage as DialogAborted
import app.dialog.ConfirmMessage as DialogFinished
import app.dialog.DialogResult
import app.dialog.createDialogService
import dialogtype.DialogTypes
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.launch
import lanes.ButtonLane
import lanes.Lanes
import fenvelor.PrimaryAgeFunction
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry as ComponentRef
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.NavigationOverrides
import app.overlay.OverlayDialogCenteredGenericModel
import cts.model.AgeRatingConfiguration
import cts.model.AgeRatingLevelConfiguration
import cts.model.ParentalControlConfiguration
import pin.cache.ParentalControlCache as ParentalPinCache
import pinmodel.ParentalCacheMessages
import pinmodel.ParentalCacheParameter
import app.text.getFormattedString
import app.text.getString
import rxawait.awaitOrDefault
import rxinterop.asObservable
import rxinterop.asObservableOrElse
import services.Services
import services.observeAgeRatings
import services.observeParentalSettings
import services.updateAgeRatings
import services.updateParentalSettings
import templates.T_Settings
import templates.Templates
import tv.theme.AppTheme
import app.lane.TextComposables.StringText as AppText
import app.ui.text.LocalAppTextStyle
import java.util.Date
import java.util.concurrent.TimeUnit

interface LanteNexAgeRatingComponent {

    /**
     * age is used in the labels and dialog texts; requiresPIN is true only for 18 and 16, and
     * buttonStateFor uses it to show a locked level as PIN rather than LOCKED.
     */
    enum class RatingLevel(val age: Int, val requiresPIN: Boolean = false) {
        Rating18(age = 18, requiresPIN = true),
        Rating16(age = 16, requiresPIN = true),
        Rating12(age = 12),
        Rating6(age = 6),
        Rating0(age = 0);
    }

    companion object {

        @Composable
        fun Content() {
            val context = LocalContext.current
            // Remembered so that the same monitoring parameter instance is passed to every service
            // call made from this composition.
            val systemMonitoring = remember { SystemMonitoringParameter() }

            // Remembered so the observable is built once per composition rather than on every
            // recomposition; the lambda supplies a default configuration as the alternative
            // source.
            val ageRatingObservable = remember {
                Services.parentalControl.observeAgeRatings(systemMonitoring)
                    .asObservableOrElse { Observable.just(AgeRatingConfiguration()) }
            }
            // Until the first emission arrives, the screen renders a default
            // AgeRatingConfiguration.
            val currentAgeRating = ageRatingObservable.subscribeAsState(AgeRatingConfiguration())
            val rootComponent = LocalRootComponent.current

            val infoText = remember { mutableStateOf("") }

            // Only the unrated-content enabled flag is kept from the parental settings; the
            // checkbox shows false until the first emission.
            val unratedObservable = remember {
                Services.parentalControl.observeParentalSettings(systemMonitoring)
                    .asObservableOrElse { Observable.just(ParentalControlConfiguration()) }
                    .map { it.unratedContent.isEnabled }
            }
            val unratedState = unratedObservable.subscribeAsState(false)

            // Epoch milliseconds until which a PIN entry is not asked for again; 0 means the PIN
            // must be entered on the next change.
            val unlockedUntil = remember { mutableStateOf(0L) }
            val coroutineScope = rememberCoroutineScope()
            // Passed to showPinDialog so a pending rating update stops if this composition is
            // disposed.
            val disposeComposable = rememberDisposeSignal()

            // Leaving the screen (ON_STOP) drops the unlock window, so coming back always asks for
            // the PIN again.
            LifecycleEventEffect(Lifecycle.Event.ON_STOP) { _, _ -> unlockedUntil.value = 0L }

            // The enum declares levels from 18 down to 0, and sorting by age puts the lane in
            // ascending order 0, 6, 12, 16, 18. The list is rebuilt on recomposition, so each
            // button state follows the latest emitted configuration.
            val primaryAgeFunctions = RatingLevel.entries.sortedBy { it.age }.map { level ->
                val ageRatingLabel =
                    getFormattedString(context, R.string.age_rating_lane_label, level.age)
                // The current age rating button state
                val state = buttonStateFor(currentAgeRating.value, level)

                PrimaryAgeFunction(
                    text = ageRatingLabel,
                    onFocus = {
                        infoText.value = getFormattedString(context, R.string.age_rating_lane_info, level.age)
                    },
                    state = state,
                    onClick = { clickedState ->
                        coroutineScope.launch {
                            // The PIN check suspends inside the coroutine, and only a true result
                            // leads to the dialog or update. currentAgeRating.value is read at
                            // click time, so the update copies the newest configuration.
                            if (userConfirmed(unlockedUntil, context)) {
                                showPinDialog(
                                    context = context,
                                    buttonState = clickedState,
                                    rootComponent = rootComponent,
                                    currentAgeRating = currentAgeRating.value,
                                    ratingLevel = level,
                                    disposeComposable = disposeComposable,
                                    systemMonitoring = systemMonitoring
                                )
                            }
                        }
                    }
                )
            }

            // Focus on the page template also clears the unlock window.
            Templates.T_Settings(
                key = pageKey(),
                header = Templates.HeaderModel(
                    title = stringResource(R.string.age_rating_header_title),
                    subtitle = stringResource(R.string.age_rating_header_subtitle)
                ),
                headline = stringResource(R.string.age_rating_headline),
                description = stringResource(R.string.age_rating_description),
                onFocus = { unlockedUntil.value = 0L },
                testTag = TestTags.SETTINGS_LANTENEX_AGERATING_HEADLINE
            ) {
                Column {
                    Lanes.ButtonLane(
                        id = "btLaneAge",
                        functions = primaryAgeFunctions,
                        showButtonStates = true
                    )
                    // Sizes are written as halves, so the top padding is 12dp and the width is
                    // 568.5dp.
                    AppText(
                        text = infoText.value,
                        modifier = Modifier
                            .padding(top = 24.dp / 2)
                            .width(1137.dp / 2),
                        style = LocalAppTextStyle.current.merge(AppTheme.typography.caption)
                    )
                    Spacer(modifier = Modifier.height(72.dp / 2))
                    SettingsCheckbox(
                        id = "cb01",
                        title = stringResource(R.string.unrated_content_title),
                        subtitle = stringResource(R.string.unrated_content_subtitle),
                        checked = unratedState.value,
                        autoFocus = false,
                        testTag = TestTags.SETTINGS_AGERATING_UNRATEDCONTENT_CHECKBOX,
                        onCheckedChange = {
                            coroutineScope.launch {
                                // After confirmation the current state value is read and inverted;
                                // the value passed to onCheckedChange is not used.
                                if (userConfirmed(unlockedUntil, context)) {
                                    setUnratedFlag(!unratedState.value, systemMonitoring)
                                }
                            }
                        }
                    )
                }
            }
        }

        /**
         * Maps the level's isLocked flag to a button state. For example, a locked Rating16 gives
         * PIN, a locked Rating12 gives LOCKED, and any unlocked level gives UNLOCKED.
         */
        private fun buttonStateFor(
            currentAgeRating: AgeRatingConfiguration,
            ratingLevel: RatingLevel,
        ): ToggleAgeButtonState {
            val ageRatingLocked: Boolean = when (ratingLevel) {
                RatingLevel.Rating0 -> currentAgeRating.age0.isLocked
                RatingLevel.Rating6 -> currentAgeRating.age6.isLocked
                RatingLevel.Rating12 -> currentAgeRating.age12.isLocked
                RatingLevel.Rating16 -> currentAgeRating.age16.isLocked
                RatingLevel.Rating18 -> currentAgeRating.age18.isLocked
            }
            return when {
                !ageRatingLocked -> ToggleAgeButtonState.UNLOCKED
                ageRatingLocked && ratingLevel.requiresPIN -> ToggleAgeButtonState.PIN
                else -> ToggleAgeButtonState.LOCKED
            }
        }

        /**
         * Only a clicked state of PIN opens the confirmation dialog; any other state goes straight
         * to the update with a single DialogFinished("ok").
         */
        private fun showPinDialog(
            context: Context,
            buttonState: ToggleAgeButtonState,
            rootComponent: ComponentRef,
            currentAgeRating: AgeRatingConfiguration,
            ratingLevel: RatingLevel,
            disposeComposable: Observable<Unit>,
            systemMonitoring: SystemMonitoringParameter
        ) {
            // Only PIN protected levels ask for an extra confirmation before unlocking
            val dialogResult: Observable<DialogResult> = when (buttonState) {
                ToggleAgeButtonState.PIN -> {
                    // Shared between the dialog's content checkbox and its confirm button; it
                    // starts as true, so confirm stays disabled until the checkbox is ticked.
                    val confirmDisabled = mutableStateOf(true)
                    // The dialog result stream is filtered to DialogFinished. An abort emits
                    // nothing further, so switchMap never runs and no update is written. Inside
                    // the content, the checkbox's down and right navigation goes to confirm only
                    // while it is checked, because confirm is disabled otherwise. Its
                    // onCheckedChange toggles the local flag and keeps confirmDisabled as its
                    // inverse.
                    rootComponent.createDialogService(DialogLayer.Layer1)
                        .show(
                            DialogTypes.centered(),
                            OverlayDialogCenteredGenericModel(
                                title = getFormattedString(context, R.string.age_rating_dialog_title, ratingLevel.age),
                                buttons = { message ->
                                    Buttons.DialogButton(
                                        id = "confirm",
                                        text = stringResource(R.string.dialog_confirm),
                                        icon = R.drawable.ic_confirm,
                                        style = defaultButtonStyle(),
                                        isDisabled = confirmDisabled.value,
                                        onClick = { message.onNext(DialogFinished("finish")) }
                                    )
                                    Buttons.DialogButton(
                                        id = "abort",
                                        text = stringResource(R.string.dialog_abort),
                                        icon = R.drawable.ic_abort,
                                        style = defaultButtonStyle(),
                                        onClick = { message.onNext(DialogAborted("abort")) }
                                    )
                                },
                                content = {
                                    val checked = remember { mutableStateOf(false) }
                                    val textStyle = LocalAppTextStyle.current
                                    AppText(
                                        text = stringResource(R.string.age_rating_dialog_text, ratingLevel.age),
                                        modifier = Modifier.padding(bottom = 48.dp / 2),
                                        style = textStyle.merge(AppTheme.typography.body)
                                    )
                                    AppText(
                                        text = stringResource(R.string.age_rating_dialog_hint),
                                        modifier = Modifier.padding(bottom = 48.dp / 2),
                                        style = textStyle.merge(AppTheme.typography.body)
                                    )
                                    AppText(
                                        text = stringResource(R.string.age_rating_dialog_note),
                                        modifier = Modifier.padding(bottom = 48.dp / 2),
                                        style = textStyle.merge(AppTheme.typography.body)
                                    )
                                    SettingsCheckbox(
                                        id = "cb01",
                                        title = stringResource(R.string.age_rating_dialog_checkbox),
                                        checked = checked.value,
                                        maxLines = 2,
                                        autoFocus = true,
                                        navigation = NavigationOverrides(
                                            down = { if (checked.value) "confirm" else "abort" },
                                            right = { if (checked.value) "confirm" else "abort" }
                                        ),
                                        testTag = TestTags.SETTINGS_AGERATING_CONFIRMACTIVATION_CHECKBOX,
                                        onCheckedChange = {
                                            checked.value = !checked.value
                                            confirmDisabled.value = !checked.value
                                        }
                                    )
                                }
                            )
                        )
                        .filter { it is DialogFinished }
                }

                else -> Observable.just<DialogResult>(DialogFinished("ok"))
            }

            // For each finished result, a level configuration is built with true when the clicked
            // state was UNLOCKED and false for LOCKED or PIN. It then replaces just that level in
            // the configuration captured at click time. take(1) ends the chain after the first
            // update emission, and takeUntil ends it early on dispose. The returned disposable is
            // not kept.
            dialogResult
                .switchMap { _ ->
                    // Toggling inverts the lock state of the selected level
                    val levelConfiguration =
                        AgeRatingLevelConfiguration(buttonState == ToggleAgeButtonState.UNLOCKED)
                    // The else branch covers Rating0, the only remaining enum entry.
                    Services.parentalControl.updateAgeRatings(
                        when (ratingLevel) {
                            RatingLevel.Rating18 -> currentAgeRating.copy(age18 = levelConfiguration)
                            RatingLevel.Rating16 -> currentAgeRating.copy(age16 = levelConfiguration)
                            RatingLevel.Rating12 -> currentAgeRating.copy(age12 = levelConfiguration)
                            RatingLevel.Rating6 -> currentAgeRating.copy(age6 = levelConfiguration)
                            else -> currentAgeRating.copy(age0 = levelConfiguration)
                        },
                        systemMonitoring
                    ).asObservable()
                }
                .takeUntil(disposeComposable)
                .take(1)
                .subscribe()
        }

        /**
         * Writes the unrated flag and stops listening after the first emission of the update; the
         * disposable is not kept.
         */
        private fun setUnratedFlag(unRatedChecked: Boolean, systemMonitoring: SystemMonitoringParameter) {
            Services.parentalControl
                .updateParentalSettings(unratedContent = unRatedChecked, monitoringParams = systemMonitoring)
                .asObservable()
                .take(1)
                .subscribe()
        }

        /**
         * Returns whether the user may change settings. Inside the unlock window it returns true
         * at once. Otherwise it opens the parental PIN cache flow with forceInput and a 30 second
         * timeout. Any response that is not blocked starts a new 30 second window. The stream ends
         * after the first response whose session state is Abort, Pin or ComfortFeature, and each
         * response maps to not blocked. The awaited result falls back to false.
         */
        private suspend fun userConfirmed(
            unlockedUntil: MutableState<Long>,
            context: Context,
        ): Boolean {
            // Example: a PIN entered at time 1,000,000 ms sets unlockedUntil to 1,030,000. A click
            // at 1,020,000 skips the PIN, while a click at 1,031,000 asks again.
            if (unlockedUntil.value > Date().time) return true // skip dialog

            val pin =
                ParentalPinCache.cacheObservable(
                    ParentalCacheParameter(
                        origin = "SettingsAgeRatings",
                        timeoutSeconds = 30,
                        forceInput = true,
                        messages = ParentalCacheMessages(
                            header = getString(context, R.string.age_rating_pin_header),
                            subHeader = getString(context, R.string.age_rating_pin_message)
                        )
                    )
                )
            return pin.doOnNext { response ->
                // A successful PIN entry stays valid for 30 seconds
                if (!response.blocked) {
                    // The window is counted from the moment the response is handled, not from when
                    // the PIN prompt opened.
                    unlockedUntil.value = Date().time + TimeUnit.SECONDS.toMillis(30)
                }
            }.takeUntil { result ->
                listOf(
                    ParentalUnblockSessionState.Abort,
                    ParentalUnblockSessionState.Pin,
                    ParentalUnblockSessionState.ComfortFeature
                ).contains(result.sessionState)
            }.map {
                // A blocked response maps to false, so a failed or cancelled PIN entry makes the
                // caller skip the change.
                !it.blocked
            }.awaitOrDefault(false)
        }
    }
}
