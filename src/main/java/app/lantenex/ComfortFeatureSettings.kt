/*
 * Renders a settings section with a checkbox that turns a PIN-guarded comfort feature on or off
 * and shows when it ends. The state comes from ParentalControlCache through two mapped streams of
 * the feature config, one for the active flag and one for the remaining seconds. Enabling first
 * runs a parental unblock session and activates only when a response reports not blocked, while
 * disabling goes straight to the cache. The mapper and predicate objects plug into those RxJava
 * operators.
 */
package app.lantenex

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.datetime.formatShortTime
import app.infoarea.compose.InfoArea
import app.infoarea.compose.T_Settings
import app.monitoring.context.SystemMonitoringParameter
import pin.cache.ParentalControlCache
import app.resources.R
import app.text.getString
import app.ui.toggle.LabeledCheckboxFromBoolean
import de.meldalio.android.testing.TestTags
import de.meldalio.tv.pin.model.ParentalUnblockSessionState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import java.util.Date
import java.util.concurrent.TimeUnit
import parental.model.ComfortFeatureResponse
import parental.model.ParentalUnblockMessages
import parental.model.ParentalUnblockParameter
import parental.model.ParentalUnblockSessionResponse

interface ComfortFeatureSettings {

    companion object ComfortFeatureContent {
        /**
         * When checked, this subscribes to observeComfortFeature for its first emission only and
         * discards the value; when unchecked, it calls setComfortFeature with no arguments.
         */
        private fun updateComfortFeature(comfortFeatureChecked: Boolean, monitoringParams: SystemMonitoringParameter) {
            if (comfortFeatureChecked) {
                ParentalControlCache
                    .observeComfortFeature(monitoringParams)
                    .take(1)
                    .subscribe()
            } else {
                ParentalControlCache.setComfortFeature()
            }
        }

        @Composable
        fun content() {
            // remember keeps one stream per composition, so a recomposition does not rebuild it
            // and restart the subscription behind subscribeAsState.
            val comfortFeatureCfgObservable = remember {
                ParentalControlCache.observeComfortFeatureCfg().map(ComfortCheckedMapper)
            }
            // Shows unchecked until the config stream emits.
            val comfortChecked = comfortFeatureCfgObservable.subscribeAsState(false)
            val unblockTimeObservable = remember {
                ParentalControlCache.observeComfortFeatureCfg().map(UnblockTimeMapper)
            }
            // This is zero until the first emission, so before then the shown end time equals the
            // current time.
            val unblockTimeStamp = unblockTimeObservable.subscribeAsState(0L)
            // The remaining time is given in seconds from now
            val endTimestampInMs = Date().time + TimeUnit.SECONDS.toMillis(unblockTimeStamp.value)
            // For example, remainingSeconds 900 adds 900000 ms, giving a short time fifteen
            // minutes ahead; it is recomputed on every recomposition.
            val endTime = formatShortTime(Date(endTimestampInMs))

            // Captured here because the click callback runs outside composition, where
            // LocalContext cannot be read.
            val applicationContext = LocalContext.current
            val monitoringParams = remember { SystemMonitoringParameter() }

            InfoArea.T_Settings(
                tag = TAG,
                infoPage = InfoArea.SettingsInfoPage(
                    stringResource(R.string.ComfortFeature_info_head),
                    stringResource(R.string.ComfortFeature_info)
                ),
                teaser = stringResource(R.string.ComfortFeature_headline),
                message = stringResource(R.string.ComfortFeature_info_teaser),
                testTag = TestTags.SETTINGS_LANTENEX_COMFORTFEATURE_HEADLINE
            ) {
                // The unchecked label needs no time, and the checked label inserts endTime.
                val labelCheckbox = if(!comfortChecked.value) {
                    stringResource(R.string.ComfortFeature_info_checkbox)
                } else {
                    stringResource(R.string.ComfortFeature_info_checkbox2, endTime)
                }

                // The callback ignores the new checkbox value and branches on the current state,
                // so each click toggles it.
                LabeledCheckboxFromBoolean(
                    id = "cbComfortLock",
                    labeledCheckboxLabel = labelCheckbox,
                    groupTestTag = TestTags.SETTINGS_LANTENEX_COMFORTFEATURE_CHECKBOX,
                    isClickable = true,
                    isChecked = comfortChecked.value,
                    onCheckedChanged = {
                        if(!comfortChecked.value) {
                            // Asks for a PIN dialog under this scenario name, with its title and
                            // text taken from resources.
                            val parameter = ParentalUnblockParameter(
                                scenario = "SettingsActivateComfortFeature",
                                timeout = 10L,
                                content = ParentalUnblockMessages(
                                    title = getString(applicationContext, R.string.ComfortFeatureDialog_message),
                                    description = getString(applicationContext, R.string.ComfortFeatureDialog_info)
                                )
                            )
                            // Responses are handled on the main thread; because doOnNext sits
                            // before takeUntil, it also sees the Abort or Pin response that ends
                            // the stream.
                            ParentalControlCache
                                .fetchParentalUnblocks(parameter)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext {
                                    // Any response with isBlocked false activates the feature, and
                                    // other responses are ignored.
                                    if (!it.isBlocked) {
                                        updateComfortFeature(true, monitoringParams)
                                    }
                                }
                                // Stops once the PIN session was aborted or the PIN was entered
                                .takeUntil(PinSessionFilter)
                                .subscribe()
                        } else {
                            // Unchecking needs no PIN.
                            updateComfortFeature(false, monitoringParams)
                        }
                    }
                )
            }
        }

        /**
         * Takes the checkbox state from the config.
         */
        object ComfortCheckedMapper : Function<ComfortFeatureResponse, Boolean> {
            override fun apply(it: ComfortFeatureResponse): Boolean {
                return it.isActive
            }
        }

        /**
         * Takes the remaining seconds used for the end time.
         */
        object UnblockTimeMapper : Function<ComfortFeatureResponse, Long> {
            override fun apply(it: ComfortFeatureResponse): Long {
                return it.remainingSeconds
            }
        }

        object PinSessionFilter : Predicate<ParentalUnblockSessionResponse> {
            override fun test(it: ParentalUnblockSessionResponse): Boolean {
                // Returns true for the Abort or Pin session states, which end the unblock stream;
                // any other state keeps it open.
                return listOf(ParentalUnblockSessionState.Abort, ParentalUnblockSessionState.Pin).contains(it.sessionState)
            }
        }
    }
}
