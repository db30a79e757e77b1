/*
 * Renders the recording settings page by combining the client configuration with the cached
 * recording settings, turning them into a button model, and then drawing an info page with a
 * direct-recording toggle and the buffer, series and deletion controls. All page state sits in
 * remembered Compose values that one subscription fills. The toggle and button callbacks copy the
 * last loaded settings, write them back through the cache repository and report success or failure
 * as a notification. `show` and `showDescription` both draw through the private `renderBody`; the
 * second wraps it in a padded box under a text line.
 */
package app.settings.components

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.clientconfig.DcmRepositories
import app.clientconfig.ctsConfiguration
import app.compose.getDeleteMode
import app.compose.getPvrDeletionMode
import app.compose.getPvrRecordingMode
import app.compose.getSeriesTimeMode
import app.compose.runtime.rememberDisposeSignal
import app.compose.runtime.subscriptionEffect
import app.infoarea.compose.SettingsInfoPage
import app.infoarea.compose.T_Settings
import app.navigation.layer.FocusConfig
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.ScrollConfig
import app.navigation.layer.rememberFocusRestorer
import app.notification.NotificationModel
import app.notification.notificationService
import app.overlay.RecordingSettingsButtons
import app.overlay.RecordingSettingsModel
import app.recordings.CacheRepository
import app.rx.extensions.logSubscribe
import bbcode.FormattedText
import bbcode.appendBBCode
import controls.ControlDimens
import controls.SettingsToggle
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.testing.TestTags
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import java.time.Duration
import requests.RequestOptions
import resources.R
import rx.applySchedulers
import rx.onErrorFallback
import settingsmodel.RecordingSettingsTmp
import strings.text
import tv.theme.AppTheme
import typography.Text
import widgets.Sizes

interface RecordingSettings {
    companion object Content {
        @Composable
        fun show() {
            // Inside the companion, `this` is Content, so this tag is the same one
            // `showDescription` passes.
            renderBody(
                tag = tagOf(this),
            )
        }

        /**
         * Draws nothing until the first combined emission has produced a button model. After that,
         * every user change goes back to the repository from the last loaded settings held in
         * `settings`.
         */
        @Composable
        private fun renderBody(
            modifier: Modifier = Modifier,
            tag: String,
        ) {
            val context: Context = LocalContext.current
            val focusRegistry = LocalRootComponent.current
            // Ends the toggle's save stream through `takeUntil` once the signal emits.
            val disposeSignal = rememberDisposeSignal()

            // The lazy delegate builds the service only on first access, which happens only inside
            // a save success or error callback.
            val notificationInit by lazy { notificationService(focusRegistry) }
            // Drives the toggle's checked value. It is written only by the load subscription,
            // never by the toggle itself.
            var useOneClick by remember { mutableStateOf(false) }
            var controlButtonsModel by remember { mutableStateOf<RecordingSettingsModel?>(null) }
            // Stays null until the first emission. Both callbacks skip saving while it is null.
            var settings by remember { mutableStateOf<RecordingSettingsTmp?>(null) }
            // One request options instance, remembered across recompositions, is passed to every
            // repository call on this page.
            val anonymousMode = remember { RequestOptions() }

            // Loads the configuration together with the stored settings, falling back to defaults.
            subscriptionEffect(Unit) {
                // combineLatest waits until both sources have emitted and then emits again
                // whenever either one does. The fallback turns a failing settings stream into one
                // default settings value, so a missing cache still shows the page. Observing on
                // the main thread keeps the state writes below on the UI thread.
                Observables.combineLatest(
                    DcmRepositories.default.ctsConfiguration(anonymousMode),
                    CacheRepository
                        .recordingSettings(anonymousMode)
                        .onErrorFallback { Observable.just(RecordingSettingsTmp()) },
                ).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { (config, recSettings) ->
                        settings = recSettings

                        // Current buffer values come from the stored settings, while the lists of
                        // selectable buffers come from the configuration.
                        val startBufferDuration: Duration = recSettings.startBuffer
                        val stopBufferDuration: Duration = recSettings.stopBuffer
                        val stopBufferOptions = config.recordingBuffers.stopOptions
                        val startBufferOptions = config.recordingBuffers.startOptions

                        // Converts the stored recording and deletion modes into the enums the
                        // overlay buttons work with.
                        val overlaySeries = getSeriesTimeMode(recSettings.recordingMode)
                        val overlayDelete = getDeleteMode(recSettings.deletionMode)

                        // A fresh model is built on every emission. Assigning it to state
                        // recomposes the page with the new values.
                        controlButtonsModel = RecordingSettingsModel(
                            epgEntryId = "unused",
                            startBuffer = startBufferDuration,
                            stopBuffer = stopBufferDuration,
                            seriesTimeMode = overlaySeries,
                            deleteMode = overlayDelete,
                            startBufferOptions = startBufferOptions,
                            stopBufferOptions = stopBufferOptions,
                            context = context,
                            onClose = null,
                        )

                        // The toggle shows `onlyPosterOnMobile`, while the toggle callback writes
                        // `directRecordingDisabled`.
                        useOneClick = recSettings.onlyPosterOnMobile
                    }.logSubscribe(tagOf(Content))
            }

            val focusRestorer = LayerScope.rememberFocusRestorer()

            // Before the first emission the page stays empty, so the focus restorer and the info
            // page are not composed yet.
            if (controlButtonsModel != null) {
                // Runs on every composition in which the model exists.
                focusRestorer()

                val title = context.getString(R.string.recording_settings_title)
                val description = context.getString(R.string.recording_settings_description)
                // The second header argument is always an empty string. The description is parsed
                // as BBCode into formatted text.
                val header = SettingsInfoPage.Header(
                    title,
                    "",
                    FormattedText.Builder().appendBBCode(description).build(),
                )
                val infoTitle = context.getString(R.string.recording_settings_info_title)
                val infoText = context.getString(R.string.recording_settings_info_text)
                val infoHint = context.getString(R.string.recording_settings_info_hint)

                // A blank hint resource is passed as null, not as empty text.
                SettingsInfoPage.T_Settings(
                    modifier,
                    tag,
                    header,
                    infoTitle,
                    infoText = infoText,
                    infoHint = if (infoHint.isBlank()) null else infoHint,
                    isScrollable = false,
                    testTag = TestTags.SETTINGS_RECORDINGS_RECORDINGSETTINGS_HEADLINE,
                ) {
                    // Keyed on the tag, so the lambda changes only when the tag changes. For a tag
                    // "X" the initial focus id becomes "btn_hint_X__infoComponent".
                    val initialFocusId = remember(tag) { { "btn_hint_" + tag + "__infoComponent" } }

                    LayerScope.Container(
                        "SettingsContainer",
                        focusable = true,
                        clipChildren = true,
                        focusConfig = FocusConfig(initialFocusId = initialFocusId),
                        background = null,
                    ) {
                        Column(modifier = Modifier.containerItem().fillMaxWidth()) {
                            // Saves right away on every change. `checked` true stores
                            // `directRecordingDisabled = false`, and false stores true.
                            SettingsToggle(
                                Modifier.width(Sizes.toggleWidth),
                                "directRecording",
                                title = stringResource(R.string.direct_recording_title),
                                subtitle = stringResource(R.string.direct_recording_subtitle),
                                checked = useOneClick,
                                showSubtitle = true,
                                scrollConfig = ScrollConfig(pivotOffset = 0.25),
                                testTag = TestTags.RECORDINGS_INSTANT_RECORDING,
                                onCheckedChange = { checked ->
                                    settings?.let { value ->
                                        CacheRepository
                                            .setRecordingSettings(
                                                value.copy(directRecordingDisabled = !checked),
                                                anonymousMode,
                                            ).doOnNext {
                                                // The notification stream is subscribed on its own,
                                                // so showing it does not hold up the save chain.
                                                notificationInit
                                                    .show(
                                                        NotificationModel(
                                                            context.text(R.string.recording_settings_saved),
                                                            NotificationType.Success,
                                                        ),
                                                    ).subscribe()
                                            }.applySchedulers()
                                            .onErrorComplete {
                                                // The predicate returns true for every error, so
                                                // after showing the error notification the save
                                                // stream completes rather than failing.
                                                notificationInit
                                                    .show(
                                                        NotificationModel(
                                                            context.text(R.string.recording_settings_save_failed),
                                                            NotificationType.Error,
                                                        ),
                                                    ).subscribe()
                                                true
                                            }.takeUntil(disposeSignal)
                                            .subscribe()
                                    }
                                },
                            )

                            // Always non-null at this point because of the outer check. The `let`
                            // only narrows the state value to a local.
                            controlButtonsModel?.let { model ->

                                RecordingSettingsButtons(
                                    modifier = Modifier
                                        .padding(top = 6.dp)
                                        .widthIn(max = ControlDimens.maxContentWidth),
                                    model = model,
                                    onChange = { _, _, _ ->
                                        val value = settings
                                        if (value != null) {
                                            // The callback ignores its three arguments and reads
                                            // the current values straight from the model.
                                            val onlyPosterOnMobile = value.onlyPosterOnMobile
                                            // Missing buffers are saved as zero minutes.
                                            // `toMinutes` truncates, so 90 seconds is stored as 1.
                                            val startBufferDuration = model.startBuffer ?: Duration.ZERO
                                            val stopBufferDuration = model.stopBuffer ?: Duration.ZERO
                                            val recordingMode = getPvrRecordingMode(model.seriesTimeMode)
                                            val deletionMode = getPvrDeletionMode(model.deleteMode)
                                            // Starts from the last loaded settings, so fields not
                                            // listed here keep their loaded values.
                                            val newSettings =
                                                value.copy(
                                                    useOneClick = onlyPosterOnMobile,
                                                    recordingsMode = recordingMode,
                                                    deletionMode = deletionMode,
                                                    preBuffer = startBufferDuration.toMinutes().toInt(),
                                                    postBuffer = stopBufferDuration.toMinutes().toInt(),
                                                )
                                            // Only store when something actually changed.
                                            if (newSettings != settings) {
                                                // Saves only when the data-class equality check
                                                // finds a difference, which avoids a write and a
                                                // notification when nothing changed. Unlike the
                                                // toggle save, this chain is not tied to the dispose
                                                // signal.
                                                CacheRepository
                                                    .setRecordingSettings(
                                                        newSettings,
                                                        anonymousMode,
                                                    ).doOnNext {
                                                        notificationInit
                                                            .show(
                                                                NotificationModel(
                                                                    context.text(R.string.recording_settings_saved),
                                                                    NotificationType.Success,
                                                                ),
                                                            ).subscribe()
                                                    }.applySchedulers()
                                                    .onErrorComplete {
                                                        notificationInit
                                                            .show(
                                                                NotificationModel(
                                                                    context.text(R.string.recording_settings_save_failed),
                                                                    NotificationType.Error,
                                                                ),
                                                            ).subscribe()
                                                        // As with the toggle, every error is consumed after
                                                        // the error notification is shown.
                                                        true
                                                    }.subscribe()
                                            }
                                        }
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }

        /**
         * Draws a full-width text line, then the settings body inside a padded box.
         */
        @Composable
        fun showDescription() {
            Text(
                text = AppTheme.colors.title,
                modifier = Modifier.fillMaxWidth(),
            )
            // The end padding is the page's end padding plus 80dp (160dp / 2).
            Box(

                modifier = Modifier.Companion
                    .padding(
                        start = SettingsInfoPage.contentStartPadding,
                        top = 24.dp,
                        end = SettingsInfoPage.contentEndPadding + 160.dp / 2,
                        bottom = 24.dp,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // The body is aligned to the top end of the box and uses the same tag as `show`.
                renderBody(
                    modifier = Modifier.align(Alignment.TopEnd),
                    tag = tagOf(Content),
                )
            }
        }
    }
}
