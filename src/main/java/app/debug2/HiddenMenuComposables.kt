/*
 * Builds a hidden debug menu as two columns of tagged buttons and selectors that change stored
 * settings, cached data and player license caching parameters, or open dialogs. Most buttons write
 * through the LocalStorageHolder settings object with copy-based updaters that change only the
 * named fields. The two selectors read their current index from an Rx stream mapped with remember
 * and collected by subscribeAsState, and write back through ParentalConfigs or the license caching
 * setter. The satisfaction button opens a dialog on Layer1 whose content is the containerContent
 * lambda, which renders SatisfactionRoutes with the given dialog props.
 */
package app.debug2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.badge.GeneralSelection
import app.badge.GeneralSelectionButtonOption
import app.config.model.ImageScaleConfig
import app.config3.SatisfactionQRData
import app.dialog.DialogProps
import app.dialog.createDialogService
import app.keyboard.Spacings
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.ContainerScope
import app.navigation.layer.LocalRootComponent
import app.publicvalue.PublicValueDialogs
import app.recordings.CacheRepository
import app.recordings.ParentalConfigs
import app.ui.button.ButtonComponents
import app.user.KekListItem
import de.meldalio.android.compose.services.dialog.DialogLayer
import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit
import player.model.LicenseCachingConfigurationInternal as LicenseCachingConfiguration
import player.model.LicenseCachingParametersInternal as LicenseCachingParameters
import satisfaction.SatisfactionRoutes
import satisfaction.SatisfactionWizardModel
import settings.ComfortFeatureSettings
import settings.LocalStorageHolder

/**
 * Holds the menu as a composable lambda on ContainerScope plus the dialog content lambda it opens;
 * neither keeps state outside composition.
 */
object HiddenMenuComposables {
    @Suppress("detekt.LongMethod", "detekt.CyclomaticComplexMethod")
    val menuContent: @Composable ContainerScope.() -> Unit = {
        val settings = LocalStorageHolder.current
        val rootComponent = LocalRootComponent.current
        val context = LocalContext.current
        val monitoring = remember {
            // Remembered so a single monitoring parameter survives recompositions and is shared by
            // every action here that passes monitoring; the Reset KEK action builds its own fresh
            // SystemMonitoringParameter instead.
            SystemMonitoringParameter(parameterContext = "HiddenMenuFunctions")
        }

        Row(
            modifier = withModifier(
                modifier = Modifier,
            ),
            horizontalArrangement = Spacings.small,
            verticalAlignment = Alignment.Top,
        ) {
            // Width is set to the children's maximum intrinsic width, so children that fill the
            // width line up at the width of the widest button.
            Column(
                modifier = Modifier.width(IntrinsicSize.Max),
                verticalArrangement = Spacings.small,
                horizontalAlignment = Alignment.Start,
            ) {
                // Clears both powerModeSelected and ftuUserFinishedDate, whereas the next button
                // clears only powerModeSelected.
                ButtonComponents.TaggedButton(
                    tag = "btnResetFTU",
                    style = ButtonComponents.fillWidthStyle,
                    label = "Reset FTU",
                    onClick = {
                        settings.setSystemDevicesSettings {
                            // copy on the current system devices settings keeps every other field
                            // and changes only the one named.
                            copy(
                                powerModeSelected = false,
                            )
                        }
                        settings.setGeneralSettings {
                            copy(
                                ftuUserFinishedDate = null,
                            )
                        }
                    },
                )
                ButtonComponents.TaggedButton(
                    tag = "btnResetPower",
                    style = ButtonComponents.fillWidthStyle,
                    label = "Reset FTU PowerMngt.",
                    onClick = {
                        settings.setSystemDevicesSettings {
                            copy(
                                powerModeSelected = false,
                            )
                        }
                    },
                )
                ButtonComponents.TaggedButton(
                    tag = "setFTU",
                    style = ButtonComponents.fillWidthStyle,
                    label = "Set FTU Finished",
                    onClick = {
                        settings.setGeneralSettings {
                            // Sets the finished date to fifteen days before now: 15 days is
                            // 1,296,000,000 ms, subtracted from the current epoch millis.
                            copy(ftuUserFinishedDate = Date(Date().time - TimeUnit.DAYS.toMillis(15L)))
                        }
                    },
                )
                // Saves an item whose kek is the literal "reset"; subscribe starts the returned
                // stream, since the save runs only once subscribed.
                ButtonComponents.TaggedButton(
                    tag = "btnResetKek",
                    style = ButtonComponents.fillWidthStyle,
                    label = "Reset KEK",
                    onClick = {
                        CacheRepository.saveKekItem(KekListItem(kek = "reset"), SystemMonitoringParameter()).subscribe()
                    },
                )
                ButtonComponents.TaggedButton(
                    tag = "btnResetSatisfaction",
                    style = ButtonComponents.fillWidthStyle,
                    label = "Reset SatisfactionFinished",
                    onClick = {
                        settings.setGeneralSettings {
                            // Clears the finished date and sets the skip counter back to 0 in one
                            // update, so both fields change together.
                            copy(satisfactionQueryFinishedDate = null, satisfactionQuerySkippedTimes = 0)
                        }
                    },
                )
                ButtonComponents.TaggedButton(
                    tag = "setSatisfactionFinished",
                    style = ButtonComponents.fillWidthStyle,
                    label = "Set SatisfactionFinished",
                    onClick = {
                        settings.setGeneralSettings {
                            // Uses the same fifteen-day offset as Set FTU Finished, 1,296,000,000
                            // ms before now.
                            copy(satisfactionQueryFinishedDate = Date(Date().time - TimeUnit.DAYS.toMillis(15L)))
                        }
                    },
                )
                // The sample list uses one image with a labelled entry, an empty label and a long
                // label. One skip is allowed.
                ButtonComponents.TaggedButton(
                    tag = "showSatisfaction",
                    style = ButtonComponents.fillWidthStyle,
                    label = "Satisfaction Overlay",
                    onClick = {
                        rootComponent.createDialogService(DialogLayer.Layer1).show(
                            containerContent,
                            SatisfactionWizardModel(
                                maxAllowedSkips = 1,
                                isFromStage = false,
                                qrCodeUrls = listOf(
                                    SatisfactionQRData(ImageScaleConfig.addUnscalablePrefix("https://cdn.example/images/qr-landing.png"), "First Option"),
                                    SatisfactionQRData(ImageScaleConfig.addUnscalablePrefix("https://cdn.example/images/qr-landing.png"), ""),
                                    SatisfactionQRData(ImageScaleConfig.addUnscalablePrefix("https://cdn.example/images/qr-landing.png"), "Last Option with a longer text"),
                                ),
                            ),
                        ).subscribe()
                    },
                )
                // The returned stream is subscribed here so the deletion runs when the button is
                // clicked.
                ButtonComponents.TaggedButton(
                    tag = "btnResetSWTestDevices",
                    style = ButtonComponents.fillWidthStyle,
                    label = "Delete SW Test Device List",
                    onClick = {
                        CacheRepository.deleteSwTestDevices(monitoring).subscribe()
                    },
                )
                // Delegates to PublicValueDialogs with the current Android context, root component
                // and the shared monitoring parameter.
                ButtonComponents.TaggedButton(
                    tag = "resetPublicValue",
                    style = ButtonComponents.fillWidthStyle,
                    label = "Reset PublicValueList",
                    onClick = {
                        PublicValueDialogs.showPublicValueChoices(context, rootComponent, monitoring)
                    },
                )
            }
            // Second column, laid out with the same intrinsic width rule as the first.
            Column(
                modifier = Modifier.width(IntrinsicSize.Max),
                verticalArrangement = Spacings.small,
                horizontalAlignment = Alignment.Start,
            ) {
                // Replaces the comfort feature settings with a freshly constructed default
                // instance rather than copying the current one.
                ButtonComponents.TaggedButton(
                    tag = "resetComfort",
                    style = ButtonComponents.fillWidthStyle,
                    label = "Reset ComfortFeature",
                    onClick = { settings.updateSettings { ComfortFeatureSettings() } },
                )
                // Option indices map to durations: 0 is 5 min, 1 is 10 min, 2 is Default; the same
                // indices are used for reading and writing.
                GeneralSelection(
                    tag = "cfOverride",
                    txItems = listOf(
                        GeneralSelectionButtonOption("5 min"),
                        GeneralSelectionButtonOption("10 min"),
                        GeneralSelectionButtonOption("Default"),
                    ),
                    label = "ComfortFeature Duration",
                    flow = remember {
                        // remember keeps the mapped stream from being rebuilt on each
                        // recomposition; currentProfile is read once, when the stream is first
                        // built.
                        ParentalConfigs.observeSettings(CacheRepository.currentProfile(), monitoring).map {
                            // timeDuration is compared in seconds: 300 gives index 0, 600 gives
                            // index 1, and null or any other value gives index 2;
                            // subscribeAsState(2) shows Default until the first emission.
                            when (it.timeDuration?.toLong()) {
                                Duration.ofMinutes(5).toSeconds() -> 0
                                Duration.ofMinutes(10).toSeconds() -> 1
                                else -> 2
                            }
                        }
                    }.subscribeAsState(2),
                    onClick = { idx, _ ->
                        ParentalConfigs.applyTimeLimit(
                            CacheRepository.currentProfile(),
                            when (idx) {
                                // Index 0 applies 5 minutes, 1 applies 10 minutes, and Default
                                // passes null to applyTimeLimit for the current profile.
                                0 -> Duration.ofMinutes(5)
                                1 -> Duration.ofMinutes(10)
                                else -> null
                            },
                            monitoring,
                        ).subscribe()
                    },
                )
                // Index 0 selects a 10 minute license and 5 minute key minimum; index 1 is the
                // default configuration.
                GeneralSelection(
                    tag = "licenseCachingDuration",
                    txItems = listOf(
                        GeneralSelectionButtonOption("10 min - 5 min"),
                        GeneralSelectionButtonOption("Default"),
                    ),
                    label = "minRemainingLicenseAndKeyDuration",
                    flow = remember {
                        // Maps each emitted license caching configuration to a selector index;
                        // remembered so the mapping is built once.
                        settings.licenseCachingConfigurationFlow.map {
                            when {
                                // Both durations must match for index 0; if
                                // licenseCachingParameters is null, the safe calls yield null, the
                                // comparisons are false and the index is 1.
                                it.licenseCachingParameters?.minRemainingLicenseDuration == Duration.ofMinutes(10) &&
                                    it.licenseCachingParameters?.minRemainingKeyDuration == Duration.ofMinutes(5) -> 0

                                else -> 1
                            }
                        }
                    }.subscribeAsState(1),
                    onClick = { idx, _ ->
                        settings.setLicenseCachingConfiguration {
                            // The updater's result becomes the whole new configuration, so it
                            // replaces the previous configuration.
                            when (idx) {
                                // Starts from the default caching parameters and overrides only
                                // the two minimum durations, keeping every other default field.
                                0 -> LicenseCachingConfiguration(
                                    licenseCachingParameters = LicenseCachingParameters.defaultInstance.copy(
                                        minRemainingLicenseDuration = Duration.ofMinutes(10),
                                        minRemainingKeyDuration = Duration.ofMinutes(5),
                                    ),
                                )

                                else -> LicenseCachingConfiguration.defaultInstance
                            }
                        }
                    },
                )
            }
        }
    }

    /**
     * menuContent reads this property only when the satisfaction button is clicked, by which time
     * the object is fully initialized, so declaring it after menuContent does not matter.
     */
    val containerContent: @Composable (DialogProps<SatisfactionWizardModel>) -> Unit = {
        SatisfactionRoutes(it)
    }
}
