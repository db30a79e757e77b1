package detailpage

import actions.ActionDispatcher

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.molecules.preview.MiniPreview
import de.meldalio.android.compose.ui.molecules.preview.PersonMiniPreview
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.templates.detailPage.DetailPage.Constants.DetailPageSections
import de.meldalio.systemmonitoring.LaneTypes

import dialogs.dialogLayer

import app.navigation.layer.ContainerScope
import app.navigation.layer.FocusRegistry
import input.KeyDownListener
import app.navigation.layer.KeyFilter
import input.KeyPressListener
import app.navigation.layer.LayerScope
import input.LocalRootComponent

import monitoring.MonitoringAttribute

import app.overlay.OverlayModel

import resources.R

import scrollable.AnimatedLaneOpacity
import app.lane.PositionTracker
import scrollable.ScrollableColumn
import app.lane.ScrollableSection

import signals.signalFlow

import tv.theme.AppTheme

import tracking.LaneMonitoring

import kotlin.jvm.internal.Ref

class DetailPageContainer(
    private val keyCodeHandler: ((KeyCodeConfig) -> Boolean)?,
    private val keyCodeEnabled: MutableState<Boolean>,
    private val previewLeft: State<Previews.PreviewState>,
    private val previewCenter: State<Previews.PreviewState>,
    private val previewRight: State<Previews.PreviewState>,
    private val scrollState: ScrollState,
    private val detailPageState: State<DetailPageModel.DetailPageData>,
    private val previewOther: State<Previews.PreviewState>,
    private val alphaLeft: MutableState<Float>,
    private val alphaCenter: MutableState<Float>,
    private val alphaRight: MutableState<Float>,
    private val scrollCallback: suspend (DetailPageSections, b0.f_2, Float) -> Unit,
    private val subAssetsActions: ActionDispatcher,
    private val personsActions: ActionDispatcher,
    private val otherInstancesActions: ActionDispatcher,
    private val title: String,
    private val subtitle: String,
    private val recommendationsActions: ActionDispatcher
) {

    @Composable
    fun drawContainer(scope: ContainerScope) {
        // Shared with the UP/DOWN handler and the sections' key handlers
        val lastKey = Ref.ObjectRef<KeyCodeConfig>()
        // Sections read this to tell how focus arrived. It starts as OK_KEY, so before any UP or
        // DOWN press they see OK_KEY rather than a direction.
        lastKey.element = KeyCodeConfig.OK_KEY
        LayerScope.KeyDownListener(
            KeyFilter(listOf(KeyCodeConfig.UP_KEY, KeyCodeConfig.DOWN_KEY)),
            onKey = NavigationKeyTracker(lastKey)
        )

        val handler = keyCodeHandler
        // Media keys are only listened for when a handler is given. Without one, these keys are
        // not intercepted here.
        if (handler != null) {
            val mediaKeys = KeyFilter(
                listOf(
                    KeyCodeConfig.PLAY_KEY,
                    KeyCodeConfig.PAUSEPLAY_KEY,
                    KeyCodeConfig.DELETE_KEY,
                    KeyCodeConfig.RECORD_KEY,
                    KeyCodeConfig.MTV_PLUS_KEY
                )
            )
            // Keyed on the handler, so a different handler produces new down and up listeners. The
            // long-press listener does not depend on the handler and is shared.
            val onKeyDown = remember(handler) { MediaKeyDownHandler(handler) }
            val onLongPress = MediaKeyLongPressHandler
            val onKeyUp = remember(handler) { MediaKeyUpHandler(handler) }
            LayerScope.KeyPressListener(mediaKeys, onKeyDown, onLongPress, onKeyUp)
        }

        val dialogService = LocalRootComponent.current
        val signal = signalFlow()
        val dialogAction = DialogAction(detailPageState, dialogService, previewOther, signal)

        // The dialog content is composed only while keyCodeEnabled is true, and it fades in and
        // out as the flag changes.
        AnimatedVisibility(
            visible = keyCodeEnabled.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            DialogContent(previewOther, detailPageState, keyCodeEnabled, dialogAction).Content(this)
        }

        val previewModifier = Modifier.padding(
            start = AppTheme.spacing.pageStart,
            top = AppTheme.spacing.pageTop
        )
        // The alpha is read inside the graphicsLayer block, so changing alphaLeft updates only the
        // layer at draw time and does not recompose the preview. The block is remembered without
        // keys, so it keeps the alphaLeft it first captured.
        val leftAlpha = remember<GraphicsLayerScope.() -> Unit> { { alpha = alphaLeft.value } }
        Previews.MiniPreview(previewModifier.graphicsLayer(leftAlpha), previewLeft)

        val centerModifier = Modifier.padding(
            start = AppTheme.spacing.pageStart,
            top = AppTheme.spacing.pageTop + 117.dp / 2
        )
        val centerAlpha = remember<GraphicsLayerScope.() -> Unit> { { alpha = alphaCenter.value } }
        Previews.PersonMiniPreview(centerModifier.graphicsLayer(centerAlpha), previewCenter)

        val rightModifier = Modifier.padding(
            start = AppTheme.spacing.pageStart,
            top = AppTheme.spacing.pageTop
        )
        val rightAlpha = remember<GraphicsLayerScope.() -> Unit> { { alpha = alphaRight.value } }
        Previews.MiniPreview(rightModifier.graphicsLayer(rightAlpha), previewRight)

        ScrollableColumn(scope.contentModifier(Modifier).fillMaxSize(), scrollState) {
            ScrollableColumnContent(
                detailPageState,
                scrollCallback,
                lastKey,
                keyCodeEnabled,
                alphaLeft,
                subAssetsActions,
                alphaCenter,
                personsActions,
                otherInstancesActions,
                title,
                subtitle,
                alphaRight,
                recommendationsActions
            ).drawColumn(this)
        }
    }

    private class DialogAction(
        private val detailPageState: State<DetailPageModel.DetailPageData>,
        private val dialogService: FocusRegistry,
        private val previewOther: State<Previews.PreviewState>,
        private val signal: Gc.g_2<Unit>
    ) : () -> Unit {

        /**
         * Shows nothing unless both moreInformation and its text are present. The dialog title
         * falls back to an empty string when previewOther is not Loaded.
         */
        override fun invoke() {
            val moreInformation = detailPageState.value.moreInformation
            if (moreInformation != null) {
                if (moreInformation.text != null) {
                    val dialog = dialogLayer(dialogService, DialogLayer.Layer1)
                    val content = DetailPageDialogs.moreInformationDialog
                    val loaded = previewOther.value as? Previews.PreviewState.Loaded
                    val previewTitle = loaded?.title ?: ""
                    val text = moreInformation.text
                    dialog.show(content, OverlayModel(previewTitle, text)).g1(signal).X0()
                }
            }
        }
    }

    private class ScrollableColumnContent(
        private val detailPageState: State<DetailPageModel.DetailPageData>,
        private val scrollCallback: suspend (DetailPageSections, b0.f_2, Float) -> Unit,
        private val lastKey: Ref.ObjectRef<KeyCodeConfig>,
        private val keyCodeEnabled: MutableState<Boolean>,
        private val alphaLeft: MutableState<Float>,
        private val subAssetsActions: ActionDispatcher,
        private val alphaCenter: MutableState<Float>,
        private val personsActions: ActionDispatcher,
        private val otherInstancesActions: ActionDispatcher,
        private val title: String,
        private val subtitle: String,
        private val alphaRight: MutableState<Float>,
        private val recommendationsActions: ActionDispatcher
    ) {
        /**
         * Sections are emitted in a fixed order, and each one receives its own vertical offset for
         * the scroll callback. Each optional section is skipped entirely when its data is null or
         * empty, so the sections that follow move up.
         */
        @Composable
        fun drawColumn(scope: ColumnScope) {
            // 704.dp / 2 is 352.dp. The same value is spacer height and offset for the preview
            // section's scroll callback.
            val previewOffset = 704.dp / 2
            Spacer(modifier = Modifier.height(previewOffset))

            // Every section uses its own rememberSaveable initializer, so each section's state is
            // kept separately and survives recreation.
            val previewRef = rememberSaveable(init = PreviewSectionStateInit)
            ScrollableSection(
                PagePreviewScrollLambda(previewRef, scrollCallback, previewOffset),
                PagePreviewKeyLambda(previewRef, lastKey)
            ) {
                ScrollableButtonSection(previewRef, keyCodeEnabled, detailPageState).content(this)
            }

            val subAssets = detailPageState.value.subAssets
            if (subAssets != null) {
                val laneTitle = subAssets.title
                val laneType = subAssets.laneType
                val actions = subAssets.actions
                val itemCount = subAssets.itemCount
                val onItemsShown = subAssets.onItemsShown

                // The sub-assets lane is only built when subAssets is non-null. Its scroll offset
                // is 572.dp / 2 = 286.dp.
                val offset = 572.dp / 2
                val positionRef = rememberSaveable(init = SubAssetsSectionStateInit)
                ScrollableSection(
                    ScrollToSubAssetsEffect(positionRef, scrollCallback, offset),
                    KeyCodeLaneStateEffect(positionRef, lastKey)
                ) {
                    SubAssetsLaneSection(
                        scope,
                        actions,
                        positionRef,
                        alphaLeft,
                        laneTitle,
                        itemCount,
                        laneType,
                        subAssetsActions,
                        onItemsShown
                    ).Content(this)
                }
            }

            // The persons lane is left out when there are no persons. Its scroll offset is 409.dp
            // / 2 = 204.5.dp.
            if (detailPageState.value.persons.isNotEmpty()) {
                val offset = 409.dp / 2
                val positionRef = rememberSaveable(init = PersonsSectionStateInit)
                ScrollableSection(
                    ScrollToPersonsEffect(positionRef, scrollCallback, offset),
                    KeyCodeLaneStateEffectPersons(positionRef, lastKey)
                ) {
                    AnimatedLaneContent(positionRef, alphaCenter, detailPageState, personsActions).drawContent(this)
                }
            }

            if (detailPageState.value.otherInstances.isNotEmpty()) {
                val offset = 200.dp / 2
                val positionRef = rememberSaveable(init = OtherInstancesSectionStateInit)
                ScrollableSection(
                    OtherProgramInstancesLaneCoroutine(positionRef, scrollCallback, offset),
                    KeyCodeLaneStateCoroutine(positionRef, lastKey)
                ) {
                    ScrollableLaneSection(positionRef, detailPageState, otherInstancesActions).drawScrollableSection(this)
                }
            }

            // moreInformation is rendered as a section whenever it is non-null. Its text may still
            // be null here, and DialogAction handles that case itself.
            val moreInformation = detailPageState.value.moreInformation
            if (moreInformation != null) {
                val offset = 200.dp / 2
                val positionRef = rememberSaveable(init = MoreInformationSectionStateInit)
                ScrollableSection(
                    MoreInformationLaneCoroutine(positionRef, scrollCallback, offset),
                    DownKeyLaneSetter(positionRef, lastKey)
                ) {
                    ScrollableLaneTextSection(positionRef, title, moreInformation).renderSection(this)
                }
            }

            val detailInformation = detailPageState.value.detailInformation
            if (detailInformation != null) {
                val offset = 200.dp / 2
                val positionRef = rememberSaveable(init = DetailInformationSectionStateInit)
                ScrollableSection(
                    DetailInformationScroll(positionRef, scrollCallback, offset),
                    DownKeyLaneSetterSecond(positionRef, lastKey)
                ) {
                    ScrollableLaneSubtitleSection(positionRef, detailInformation).renderSection(this)
                }
            }

            val critiques = detailPageState.value.critiques
            if (critiques != null) {
                val offset = 200.dp / 2
                val positionRef = rememberSaveable(init = CritiquesSectionStateInit)
                ScrollableSection(
                    CritiquesScroll(positionRef, scrollCallback, offset),
                    DownKeyLaneSetterThird(positionRef, lastKey)
                ) {
                    ScrollableLaneLabelSection(positionRef, subtitle, critiques).renderSection(this)
                }
            }

            // Recommendations are a list of lists, so the lane appears only if at least one inner
            // list has items. For example, [[], []] flattens to empty and hides the lane.
            if (detailPageState.value.recommendations.flatten().isNotEmpty()) {
                val offset = 587.dp / 2
                val positionRef = rememberSaveable(init = RecommendationsSectionStateInit)
                ScrollableSection(
                    RecommendationsScrollLambda(positionRef, scrollCallback, offset),
                    KeyDirectionLambda(positionRef, lastKey)
                ) {
                    ScrollableRecommendationsSection(
                        positionRef,
                        alphaRight,
                        detailPageState,
                        recommendationsActions
                    ).content(this)
                }
            }

            // Leaves 1080.dp / 2 = 540.dp of empty space after the last section.
            Spacer(modifier = Modifier.height(1080.dp / 2))
        }
    }
}

internal class AnimatedLaneContent(
    private val laneState: MutableState<LaneState>,
    private val laneAlpha: MutableState<Float>,
    private val detailPageState: State<DetailPageModel.DetailPageData>,
    private val personsActions: ActionDispatcher
) {
    @Composable
    fun drawContent(scope: PositionTracker) {
        // Top padding is 30.dp / 2 = 15.dp.
        val modifier = scope.sectionModifier(Modifier.padding(top = 30.dp / 2))
        // Remembered without keys, so the updater keeps writing to the laneAlpha it first
        // captured.
        val onOpacityChange = remember { LaneOpacityUpdater(laneAlpha) }
        AnimatedLaneOpacity(modifier, laneState, 0f, onOpacityChange = onOpacityChange) {
            PersonsLaneHeader(detailPageState, personsActions).Content(this)
        }
    }
}

internal class PersonsLaneHeader(
    private val detailPageState: State<DetailPageModel.DetailPageData>,
    private val personsActions: ActionDispatcher
) {
    @Composable
    fun Content(scope: z.a_2) {
        LaneMonitoring.Provide(
            listOf<MonitoringAttribute>(
                MonitoringAttribute.LaneType(LaneTypes.PersonsLane),
                MonitoringAttribute.LaneName(
                    stringResource(R.string.persons_lane_title) + " " + detailPageState.value.persons.size
                )
            )
        ) {
            PersonsLaneItems(detailPageState, personsActions).Content()
        }
    }
}
