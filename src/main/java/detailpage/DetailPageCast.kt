package detailpage

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import background.Background
import background.BackgroundLayer
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.molecules.preview.MiniPreview
import de.meldalio.android.compose.ui.molecules.preview.Preview
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.compose.ui.templates.detailPage.DetailPage.Constants.CastDetailPageSections
import app.easing.Easings
import kotlinx.coroutines.launch
import lane.Lane
import lane.Lanes
import app.list.ListSelection
import app.list.ListSelectionState
import list.rememberListSelectionState
import navigation.Navigation
import scrollable.ScrollableColumn
import app.lane.ScrollableSection
import scrollable.rememberScrollState
import state.SavedValue
import tv.theme.AppTheme

@Composable
private fun SectionTitle(
    imageData: State<DetailPage.ImageData>,
    sectionIndex: State<Int>,
) {
    // The person preview section uses the page background. Every other section uses the regular
    // background image.
    val image =
        if (sectionIndex.value == CastDetailPageSections.PersonPreview.ordinal) {
            imageData.value.pageBackgroundImageUrl
        } else {
            imageData.value.backgroundImageUrl
        }

    BackgroundLayer.Background(
        image = image ?: "",
        behavior =
            if (sectionIndex.value == CastDetailPageSections.PersonPreview.ordinal) {
                Behavior.CastDetails
            } else {
                Behavior.Lane
            },
        focusState = PageFocusState.BelowStage,
    )
}

/**
 * Draws the background, then the preview header and the fading filmography lanes stacked in one
 * scrollable column.
 */
@Composable
private fun CastDetailContent(
    id: String,
    showContainer: Boolean,
    personPreviewData: State<Previews.PreviewData>,
    lanePreviewData: State<Previews.PreviewData>,
    imageData: State<DetailPage.ImageData>,
    pageData: State<DetailPage.CastDetailPageData>,
    scrollState: ScrollState,
    transitions: CastDetailPageTransitions,
    sectionIndex: State<Int>,
    onSectionAnimate: suspend (CastDetailPageSections, Offset?, Float) -> Unit,
) {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(color = AppTheme.colors.background),
    ) {
        SectionTitle(imageData, sectionIndex)
    }
    // Without the container only the background is drawn, and section changes never happen.
    if (showContainer) {
        Navigation.Container(id = id, focusable = true) {
            // Tied to the container's composition, so pending section animations are cancelled
            // when the container leaves.
            val scope = rememberCoroutineScope()
            Previews.Preview(
                data = personPreviewData,
                modifier =
                    Modifier
                        .padding(
                            start = AppTheme.spacing.m,
                            top = 124.dp / 2,
                        ).graphicsLayer { alpha = transitions.personPreviewOpacity.value },
                onEnter = {
                    scope.launch { onSectionAnimate(CastDetailPageSections.PersonPreview, null, 0f) }
                },
            )
            Previews.MiniPreview(
                data = lanePreviewData,
                modifier =
                    Modifier
                        .padding(
                            start = AppTheme.spacing.m,
                            top = AppTheme.spacing.s,
                        ).graphicsLayer { alpha = transitions.lanePreviewOpacity.value },
            )
            ScrollableColumn(
                modifier = Modifier.containerChild().fillMaxWidth(),
                scrollState = scrollState,
            ) {
                // The same height as focusOffset, so at scroll 0 the first lane already sits on
                // the focus line.
                Spacer(Modifier.height(587.dp / 2))
                pageData.value.lanes.filter { !it.isHidden }.forEachIndexed { index, lane ->
                    val laneSelection = rememberLaneSelection(lane)
                    key(index) {
                        // Half of 587 dp, about 293.5 dp. It is the same distance as the leading
                        // spacer and is used both for the scroll target and for the fade.
                        val focusOffset = 587.dp / 2
                        ScrollableSection({ position ->
                            onSectionAnimate(CastDetailPageSections.FilmographyLane, position, focusOffset.toPx())
                        }) {
                            Box(
                                modifier =
                                    Modifier
                                        .padding(bottom = 77.dp / 2)
                                        .sectionItem()
                                        .graphicsLayer {
                                            // Fade the lane depending on its distance to the focus position
                                            alpha =
                                                sectionAlpha(
                                                    scrollState.value,
                                                    focusOffset.toPx(),
                                                    focusOffset.toPx(),
                                                    0.4f,
                                                    0f,
                                                    steps = 10,
                                                )
                                        },
                            ) {
                                Lanes.Lane(
                                    Modifier.padding(start = AppTheme.spacing.m, end = AppTheme.spacing.l),
                                    "castLane$index",
                                    lane,
                                    lane.items.size < 6,
                                    laneSelection.selection,
                                    laneSelection.onSelectionChange,
                                )
                            }
                        }
                    }
                }
                // Trailing room of 540 dp so the last lanes can still be scrolled up to the focus
                // line.
                Spacer(Modifier.height(1080.dp / 2))
            }
        }
    }
}

@Composable
fun DetailPage.DetailPageCast(
    id: String,
    personPreviewData: State<Previews.PreviewData>,
    lanePreviewData: State<Previews.PreviewData>,
    imageData: State<DetailPage.ImageData>,
    pageData: State<DetailPage.CastDetailPageData>,
    showContainer: Boolean = true,
) {
    val scrollState = rememberScrollState()
    // Stored as an ordinal and used to index CastDetailPageSections.entries, so it must stay
    // within that enum's range.
    val sectionIndex = rememberSaveable { mutableStateOf(CastDetailPageSections.PersonPreview.ordinal) }

    // Seeded from the saved index, so after a restore the transition starts at the saved section
    // instead of animating into it.
    val sectionState = remember {
        MutableTransitionState(CastDetailPageSections.entries[sectionIndex.value])
    }

    val transition = updateTransition(sectionState, label = "T_DetailPage_Cast")

    // Keep the transition target in sync with the saved section index
    DisposableEffect(sectionIndex.value) {
        // Changing only the target makes the transition animate from the section currently shown.
        sectionState.targetState = CastDetailPageSections.entries[sectionIndex.value]
        onDispose { }
    }

    val personPreviewOpacity = transition.animateFloat(
        transitionSpec = { tween(300, easing = Easings.outSineEasing) },
        label = "personPreviewOpacityAnimation",
    ) { section ->
        when (section) {
            CastDetailPageSections.PersonPreview -> 1f
            else -> 0f
        }
    }

    val lanePreviewOpacity = transition.animateFloat(
        transitionSpec = { tween(300, easing = Easings.outSineEasing) },
        label = "lanePreviewOpacityAnimation",
    ) { section ->
        when (section) {
            CastDetailPageSections.FilmographyLane -> 1f
            else -> 0f
        }
    }

    // Remembered once, so this relies on animateFloat handing back the same State objects on every
    // recomposition. The alphas are read inside graphicsLayer, so animation frames update the
    // layer without recomposing the column.
    val transitions = remember {
        CastDetailPageTransitions(
            personPreviewOpacity = personPreviewOpacity,
            lanePreviewOpacity = lanePreviewOpacity,
        )
    }

    // Every call switches the section. Scrolling happens only when a position is given, so the
    // preview's onEnter, which passes null, never moves the column.
    CastDetailContent(
        id = id,
        showContainer = showContainer,
        personPreviewData = personPreviewData,
        lanePreviewData = lanePreviewData,
        imageData = imageData,
        pageData = pageData,
        scrollState = scrollState,
        transitions = transitions,
        sectionIndex = sectionIndex,
        onSectionAnimate = { section, position, offsetPx ->
            sectionIndex.value = section.ordinal
            if (position != null) {
                // Puts the section's top offsetPx below the viewport top. Example: position.y 900
                // px with offsetPx 440 px scrolls to 460.
                scrollState.animateScrollTo(
                    (position.y - offsetPx).toInt(),
                    tween(300, easing = Easings.outSineEasing),
                )
            }
        },
    )
}

@Composable
private fun rememberLaneSelection(lane: Lanes.LaneData<Tiles.TileData<*, *>>): ListSelectionState {
    // Saved with the selection, so after a restore an unchanged revision keeps the restored tile
    // instead of resetting.
    val savedRevision = rememberSaveable { SavedValue(lane.revision) }
    val selectionState = rememberListSelectionState(0)
    // Reset the selection to the first tile when the lane content changed
    if (savedRevision.value != lane.revision) {
        savedRevision.value = lane.revision
        selectionState.selection = ListSelection(0)
    }
    return selectionState
}
