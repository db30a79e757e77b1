/*
 * Renders a detail page made of three preview layers, an optional fading preview and a vertically
 * scrolling column of sections. DetailPageContainer.drawContainer registers key handlers, draws
 * the previews and passes the column to ScrollableColumnContent, which adds one ScrollableSection
 * for each part of DetailPageData that has data. Each section gets three things: a saveable lane
 * state, a scroll effect that calls scrollCallback with a section-specific offset, and a key
 * effect that reads lastKey. lastKey is a shared mutable reference that the UP/DOWN handler
 * writes. The persons lane writes alphaCenter through its opacity callback, and the center preview
 * reads that value inside its graphicsLayer block.
 */
package detailpage

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxScope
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.molecules.preview.renderPreview
import de.meldalio.android.compose.ui.molecules.preview.renderPersonPreview
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.templates.detailPage.DetailPage.Constants.DetailPageSections
import de.meldalio.systemmonitoring.LaneTypes

import app.dialog.createDialogService

import app.navigation.layer.ContainerScope
import app.navigation.layer.FocusRegistry
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.list.ListSelectionState

import app.monitoring.context.BaseAttribute

import app.overlay.OverlayModel

import resources.R
import de.meldalio.android.compose.ui.molecules.tile.Tiles

import app.lane.drawLaneIndicator
import app.lane.PositionTracker
import app.lane.ScrollableColumn
import app.lane.ScrollableSection

import app.compose.runtime.signalFlow
import io.reactivex.rxjava3.core.Observable
import valraren.ValraRenScreen
import fenvelor.FenveLor
import fenvelor.renderLane

import tv.theme.AppTheme

import kotlin.jvm.internal.Ref

/**
 * Every state, callback and selection holder comes in through the constructor and none is created
 * here, so the caller keeps ownership. The same MutableState instances are read by the previews
 * and handed to the column sections.
 */
class DetailPageContainer(
    private val keyCodeHandler: ((KeyCodeConfig) -> Boolean)?,
    private val keyCodeEnabled: MutableState<Boolean>,
    private val previewLeft: State<Previews.PreviewState>,
    private val previewCenter: State<Previews.PreviewState>,
    private val previewRight: State<Previews.PreviewState>,
    private val scrollState: ScrollState,
    private val detailPageState: State<DetailPage.DetailPageData>,
    private val previewOther: State<Previews.PreviewState>,
    private val alphaLeft: MutableState<Float>,
    private val alphaCenter: MutableState<Float>,
    private val alphaRight: MutableState<Float>,
    private val scrollCallback: suspend (DetailPageSections, Offset?, Float) -> Unit,
    private val subAssetsActions: ListSelectionState,
    private val personsActions: ListSelectionState,
    private val otherInstancesActions: ListSelectionState,
    private val title: String,
    private val subtitle: String,
    private val recommendationsActions: ListSelectionState
) {

    /**
     * Key handlers are registered before anything is drawn. The dialog-preview layer, the three
     * previews and the scrolling column are then emitted in that order, so the column is added
     * after the previews.
     */
    @Composable
    fun drawContainer(scope: ContainerScope) {
        // Shared with the UP/DOWN handler and the sections' key handlers
        // Sections read this to tell how focus arrived. It starts as OK_KEY, so before any UP or
        // DOWN press they see OK_KEY rather than a direction.
        val lastKey = remember { Ref.ObjectRef<KeyCodeConfig>().apply { element = KeyCodeConfig.OK_KEY } }
        // A new KeyCodeCaptureLambda is built on each recomposition, but it always receives the
        // same remembered ref. Its writes therefore reach the object that every section's key
        // effect reads.
        LayerScope.Key(
            KeyFilter(listOf(KeyCodeConfig.UP_KEY, KeyCodeConfig.DOWN_KEY)),
            onKey = KeyCodeCaptureLambda(lastKey)
        )

        // The media keys are registered only when a handler was supplied. With a null handler this
        // container attaches no listener for PLAY, PAUSEPLAY, DELETE, RECORD or MTV_PLUS.
        val handler = keyCodeHandler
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
            // remember(handler) keeps one wrapper per handler instance and builds a new one only
            // when a different handler object is passed in.
            val onKeyDown = remember(handler) { KeyEventDispatchLambda(handler) }
            // Long presses on the media keys are accepted but do nothing.
            val onLongPress = NoOpKeyEventLambda
            val onKeyUp = remember(handler) { KeyEventForwardLambda(handler) }
            LayerScope.Key(mediaKeys, onKeyDown, onLongPress, onKeyUp)
        }

        // The root component is passed to DialogAction as the FocusRegistry from which the dialog
        // service is created.
        val dialogService = LocalRootComponent.current
        // DialogAction uses this Observable with takeUntil, so a shown dialog's subscription is
        // disposed when it emits.
        val signal = signalFlow()
        // DialogAction is rebuilt on each recomposition. It reads the State objects only when
        // invoked, so it always sees their current values.
        val dialogAction = DialogAction(detailPageState, dialogService, previewOther, signal)

        // While keyCodeEnabled is false, the preview content fades out and leaves composition.
        AnimatedVisibility(
            visible = keyCodeEnabled.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            with(AnimatedPreviewContent(previewOther, detailPageState, keyCodeEnabled, dialogAction)) { drawPreview() }
        }

        val previewModifier = Modifier.padding(
            start = AppTheme.padding.start,
            top = AppTheme.padding.top
        )
        // The alpha is read inside the graphicsLayer block, not during composition. A change to
        // alphaLeft therefore updates only the layer and does not recompose this function.
        val leftAlpha = remember<GraphicsLayerScope.() -> Unit> { { alpha = alphaLeft.value } }
        Previews.renderPreview(previewModifier.graphicsLayer(leftAlpha), previewLeft)

        // The center (person) preview sits 117.dp / 2 = 58.5dp lower than the left and right
        // previews, which use only the theme's top padding.
        val centerModifier = Modifier.padding(
            start = AppTheme.padding.start,
            top = AppTheme.padding.top + 117.dp / 2
        )
        val centerAlpha = remember<GraphicsLayerScope.() -> Unit> { { alpha = alphaCenter.value } }
        Previews.renderPersonPreview(centerModifier.graphicsLayer(centerAlpha), previewCenter)

        val rightModifier = Modifier.padding(
            start = AppTheme.padding.start,
            top = AppTheme.padding.top
        )
        val rightAlpha = remember<GraphicsLayerScope.() -> Unit> { { alpha = alphaRight.value } }
        Previews.renderPreview(rightModifier.graphicsLayer(rightAlpha), previewRight)

        // The column takes its base modifier from the ContainerScope and scrolls with the shared
        // scrollState. That is the same state the scrollCallback implementations can move.
        ScrollableColumn(scope.containerModifier(Modifier).fillMaxSize(), scrollState) {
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

    /**
     * This is a function object that shows the "more information" overlay. It does nothing unless
     * moreInformation and its text are both non-null.
     */
    private class DialogAction(
        private val detailPageState: State<DetailPage.DetailPageData>,
        private val dialogService: FocusRegistry,
        private val previewOther: State<Previews.PreviewState>,
        private val signal: Observable<Unit>
    ) : () -> Unit {

        override fun invoke() {
            val moreInformation = detailPageState.value.moreInformation
            if (moreInformation != null) {
                if (moreInformation.text != null) {
                    val dialog = dialogService.createDialogService(DialogLayer.Layer1)
                    val content = ComposableSingletons.lambda1
                    // The overlay title comes from previewOther only when that preview is the
                    // DetailPage variant. Any other state gives an empty title.
                    val loaded = previewOther.value as? Previews.PreviewState.DetailPage
                    val previewTitle = loaded?.title ?: ""
                    val text = moreInformation.text
                    // The returned stream is subscribed with no handlers and is cut off by the
                    // page signal, so the dialog's lifetime is tied to that signal.
                    dialog.show(content, OverlayModel(previewTitle, AnnotatedString(text))).takeUntil(signal).subscribe()
                }
            }
        }
    }

    /**
     * Builds the page's column content. It shares lastKey, the alpha states and the selection
     * holders with the container.
     */
    private class ScrollableColumnContent(
        private val detailPageState: State<DetailPage.DetailPageData>,
        private val scrollCallback: suspend (DetailPageSections, Offset?, Float) -> Unit,
        private val lastKey: Ref.ObjectRef<KeyCodeConfig>,
        private val keyCodeEnabled: MutableState<Boolean>,
        private val alphaLeft: MutableState<Float>,
        private val subAssetsActions: ListSelectionState,
        private val alphaCenter: MutableState<Float>,
        private val personsActions: ListSelectionState,
        private val otherInstancesActions: ListSelectionState,
        private val title: String,
        private val subtitle: String,
        private val alphaRight: MutableState<Float>,
        private val recommendationsActions: ListSelectionState
    ) {
        /**
         * Section order is fixed: preview buttons, sub-assets, persons, other instances, more
         * information, detail information, critiques, recommendations. Every section except the
         * first is skipped when its data is null or empty.
         */
        @Composable
        fun drawColumn(scope: ColumnScope) {
            // The leading spacer is 704.dp / 2 = 352dp. The same value is the preview section's
            // scroll offset.
            val previewOffset = 704.dp / 2
            Spacer(modifier = Modifier.height(previewOffset))

            // rememberSaveable keeps this lane state across recreation. Each section uses its own
            // factory, so its initial state is chosen separately.
            val previewRef = rememberSaveable(init = ActiveLaneStateFactory)
            // The preview-button section is always present, whatever the page data contains.
            ScrollableSection(
                PagePreviewScrollLambda(previewRef, scrollCallback, previewOffset),
                PagePreviewKeyLambda(previewRef, lastKey)
            ) { tracker ->
                ScrollableButtonSection(previewRef, keyCodeEnabled, detailPageState).content(tracker)
            }

            val subAssets = detailPageState.value.subAssets
            if (subAssets != null) {
                val laneTitle = subAssets.title
                val laneType = subAssets.laneFlexId
                val actions = subAssets.assets
                val itemCount = subAssets.maxItems
                // A missing onRetrieveData is replaced by an empty lambda, so the lane always
                // receives a non-null callback.
                val onItemsShown = subAssets.onRetrieveData ?: {}

                // The sub-assets lane is scrolled with an offset of 572.dp / 2 = 286dp.
                val offset = 572.dp / 2
                val positionRef = rememberSaveable(init = BelowLaneStateFactory)
                ScrollableSection(
                    ScrollToSubAssetsEffect(positionRef, scrollCallback, offset),
                    KeyCodeLaneStateEffect(positionRef, lastKey)
                ) { tracker ->
                    ScrollableLaneSection2(
                        scope,
                        actions,
                        positionRef,
                        alphaLeft,
                        laneTitle,
                        itemCount,
                        laneType,
                        subAssetsActions,
                        onItemsShown
                    ).Content(tracker)
                }
            }

            // Example: with zero persons, neither this lane nor the count in its header is
            // composed.
            if (detailPageState.value.persons.isNotEmpty()) {
                // The persons lane scrolls with an offset of 409.dp / 2 = 204.5dp.
                val offset = 409.dp / 2
                val positionRef = rememberSaveable(init = BelowLaneStateFactory2)
                ScrollableSection(
                    ScrollToPersonsEffect(positionRef, scrollCallback, offset),
                    KeyCodeLaneStateEffectPersons(positionRef, lastKey)
                ) { tracker ->
                    AnimatedLaneContent(positionRef, alphaCenter, detailPageState, personsActions).drawContent(tracker)
                }
            }

            // The text-like sections below, like this one, use an offset of 200.dp / 2 = 100dp.
            if (detailPageState.value.otherProgramInstances.isNotEmpty()) {
                val offset = 200.dp / 2
                val positionRef = rememberSaveable(init = BelowLaneStateFactoryB)
                ScrollableSection(
                    OtherProgramInstancesLaneCoroutine(positionRef, scrollCallback, offset),
                    KeyCodeLaneStateCoroutine(positionRef, lastKey)
                ) { tracker ->
                    with(ScrollableLaneSection(positionRef, detailPageState, otherInstancesActions)) { tracker.drawScrollableSection() }
                }
            }

            // This section appears whenever moreInformation is non-null, even when its text is
            // null. DialogAction, by contrast, needs the text before it shows anything.
            val moreInformation = detailPageState.value.moreInformation
            if (moreInformation != null) {
                val offset = 200.dp / 2
                val positionRef = rememberSaveable(init = BelowLaneStateFactoryC)
                ScrollableSection(
                    MoreInformationLaneCoroutine(positionRef, scrollCallback, offset),
                    DownKeyLaneSetter(positionRef, lastKey)
                ) { tracker ->
                    ScrollableLaneTextSection(positionRef, title, moreInformation).renderSection(tracker)
                }
            }

            // The detail-information section gets only its own data; it receives neither title nor
            // subtitle.
            val detailInformation = detailPageState.value.detailInformation
            if (detailInformation != null) {
                val offset = 200.dp / 2
                val positionRef = rememberSaveable(init = BelowLaneStateFactoryThree)
                ScrollableSection(
                    DetailInformationScroll(positionRef, scrollCallback, offset),
                    DownKeyLaneSetterSecond(positionRef, lastKey)
                ) { tracker ->
                    ScrollableLaneSubtitleSection(positionRef, detailInformation).renderSection(tracker)
                }
            }

            // Critiques are labelled with the container's subtitle, while the more-information
            // section uses the title.
            val critiques = detailPageState.value.critiquesInformation
            if (critiques != null) {
                val offset = 200.dp / 2
                val positionRef = rememberSaveable(init = BelowLaneStateFactoryTwo)
                ScrollableSection(
                    CritiquesScroll(positionRef, scrollCallback, offset),
                    DownKeyLaneSetterThird(positionRef, lastKey)
                ) { tracker ->
                    ScrollableLaneLabelSection(positionRef, subtitle, critiques).renderSection(tracker)
                }
            }

            if (detailPageState.value.recommendations.isNotEmpty()) {
                // The recommendations lane scrolls with an offset of 587.dp / 2 = 293.5dp.
                val offset = 587.dp / 2
                val positionRef = rememberSaveable(init = DefaultLaneStateHolder)
                ScrollableSection(
                    RecommendationsScrollLambda(positionRef, scrollCallback, offset),
                    KeyDirectionLambda(positionRef, lastKey)
                ) { tracker ->
                    ScrollableRecommendationsSection(
                        positionRef,
                        alphaRight,
                        detailPageState,
                        recommendationsActions
                    ).content(tracker)
                }
            }

            // The trailing spacer is 1080.dp / 2 = 540dp. It extends the scroll range that far
            // past the last section.
            Spacer(modifier = Modifier.height(1080.dp / 2))
        }
    }
}

/**
 * Wraps the persons lane in a lane indicator and feeds opacity changes into laneAlpha. laneAlpha
 * is the value the center preview reads.
 */
internal class AnimatedLaneContent(
    private val laneState: MutableState<LaneState>,
    private val laneAlpha: MutableState<Float>,
    private val detailPageState: State<DetailPage.DetailPageData>,
    private val personsActions: ListSelectionState
) {
    @Composable
    fun drawContent(scope: PositionTracker) {
        // The 15dp top padding comes before the tracker's positionModifier in the modifier chain.
        val modifier = with(scope) { Modifier.padding(top = 30.dp / 2).positionModifier() }
        // The remember has no keys, so the indicator gets the same callback instance on every
        // recomposition, bound to the laneAlpha from the first composition.
        val onOpacityChange = remember { ProgressThresholdSetter(laneAlpha) }
        drawLaneIndicator(modifier, laneState, onOpacityChange = onOpacityChange) {
            PersonsLaneHeader(detailPageState, personsActions).Content(this)
        }
    }
}

/**
 * Wraps the person tiles in a monitoring layout tagged with the persons lane type and a lane name.
 */
internal class PersonsLaneHeader(
    private val detailPageState: State<DetailPage.DetailPageData>,
    private val personsActions: ListSelectionState
) {
    @Composable
    fun Content(scope: BoxScope) {
        // The lane name is the localized title, a space, then the person count; with 5 persons it
        // is the title followed by " 5".
        ValraRenScreen.DEFAULT.ValraRenLayout(
            listOf(
                BaseAttribute.LaneType(LaneTypes.PersonsLane),
                BaseAttribute.LaneName(
                    stringResource(R.string.persons_lane_title) + " " + detailPageState.value.persons.size
                )
            )
        ) {
            PersonsLaneItems(detailPageState, personsActions).Content()
        }
    }
}

/** The persons lane: the page's person tiles, the focused index kept in [personsActions]. */
internal class PersonsLaneItems(
    private val detailPageState: State<DetailPage.DetailPageData>,
    private val personsActions: ListSelectionState
) {
    /**
     * numItems and tiles both come from the same persons list, so the reported count always
     * matches the tiles shown.
     */
    @Composable
    fun Content() {
        // Selection is read from and reported to personsActions, so the focused index lives
        // outside this composable and outlasts its recompositions.
        FenveLor.renderLane(
            modifier = Modifier.padding(start = AppTheme.padding.start, end = AppTheme.padding.end),
            tag = "personsLane",
            dataItem = FenveLor.LaneItem<Tiles.PortraitTile<*>>(
                title = stringResource(R.string.persons_lane_title),
                numItems = detailPageState.value.persons.size,
                tiles = detailPageState.value.persons
            ),
            listSelection = personsActions.selection,
            onIndexChanged = personsActions.onSelectionChanged
        )
    }
}
