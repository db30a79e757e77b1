/*
 * Draws a cast detail page: a background image picked by the current section, a focusable person
 * preview, a lane preview, and a scrolling column of the non-empty filmography lanes.
 * DetailPageCast owns the saved section index and the scroll state and passes them down with
 * onSectionAnimate. Focus on the person preview or on a lane calls onSectionAnimate, which writes
 * the index and, for lanes, scrolls the column. The index drives a transition that animates the
 * two preview opacities. Each lane keeps its own tile selection, which goes back to the first tile
 * when the lane's hash changes.
 */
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import app.lane.TVImage
import de.meldalio.android.compose.navigation.Container
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.ui.molecules.preview.renderPreview
import de.meldalio.android.compose.ui.molecules.preview.showFocusableTextPreview
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import fenvelor.renderLaneBaseLandscape
import de.meldalio.android.compose.ui.templates.detailPage.DetailPage.Constants.CastDetailPageSections
import app.easing.outSineEasing
import kotlinx.coroutines.launch
import app.list.ListSelection
import app.list.ListSelectionState
import app.list.FocusedIndexState.rememberFocusedIndex
import app.lane.ScrollableColumn
import app.lane.ScrollableSection
import app.lane.rememberScrollState
import tv.theme.AppTheme

@Composable
private fun SectionTitle(
    imageData: State<DetailPage.ImageData>,
    sectionIndex: State<Int>,
) {
    // Reading sectionIndex.value here makes this composable recompose whenever the section
    // changes. Only the PersonPreview ordinal selects pageBackgroundImageUrl; any other index,
    // such as FilmographyLane, selects backgroundImageUrl.
    val image =
        if (sectionIndex.value == CastDetailPageSections.PersonPreview.ordinal) {
            imageData.value.pageBackgroundImageUrl
        } else {
            imageData.value.backgroundImageUrl
        }

    // The person preview's image stands at the page's top end, cropped to its width.
    image?.let {
        // A null URL for the chosen section draws nothing, and the box stays showing only its
        // background colour.
        TVImage(Modifier.fillMaxWidth(), it, alignment = Alignment.TopEnd, contentScale = ContentScale.Crop)
    }
}

@Composable
private fun CastDetailContent(
    id: String,
    showContainer: Boolean,
    personPreviewData: State<Previews.PreviewState>,
    lanePreviewData: State<Previews.PreviewState>,
    imageData: State<DetailPage.ImageData>,
    pageData: State<DetailPage.CastDetailPageData>,
    scrollState: ScrollState,
    transitions: CastDetailPageTransitions,
    sectionIndex: State<Int>,
    onSectionAnimate: suspend (CastDetailPageSections, Offset?, Float) -> Unit,
) {
    // This box is emitted whatever showContainer is, so the image still follows the section index
    // when the container is hidden.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(color = AppTheme.colors.background),
    ) {
        SectionTitle(imageData, sectionIndex)
    }
    if (showContainer) {
        LayerScope.Container(id = id) {
            // A composition-bound scope is needed because onSectionAnimate suspends while
            // onFocusEnter is a plain callback; jobs launched here are cancelled when this content
            // leaves composition.
            val scope = rememberCoroutineScope()
            // Focus entering passes a null position, so onSectionAnimate only switches the section
            // and the opacity transition runs without any scroll. The top padding is 124.dp / 2,
            // which is 62dp.
            Previews.showFocusableTextPreview(
                previewData = personPreviewData,
                modifier =
                    Modifier
                        .padding(
                            start = AppTheme.dimens.safeAreaStart,
                            top = 124.dp / 2,
                        ).graphicsLayer { alpha = transitions.personPreviewOpacity.value },
                onFocusEnter = {
                    scope.launch { onSectionAnimate(CastDetailPageSections.PersonPreview, null, 0f) }
                },
            )
            // This preview takes no focus; its alpha reaches 1 only while the section is
            // FilmographyLane.
            Previews.renderPreview(
                previewData = lanePreviewData,
                modifier =
                    Modifier
                        .padding(
                            start = AppTheme.dimens.safeAreaStart,
                            top = AppTheme.dimens.verticalSpacing,
                        ).graphicsLayer { alpha = transitions.lanePreviewOpacity.value },
            )
            // The same scrollState is handed back to onSectionAnimate, so its animateScrollTo
            // moves this column.
            ScrollableColumn(
                modifier = containerModifier(Modifier).fillMaxWidth(),
                scrollState = scrollState,
            ) {
                // The top gap, 587.dp / 2 = 293.5dp, is the same length as focusOffset below.
                Spacer(Modifier.height(587.dp / 2))
                // Empty lanes are dropped before numbering, so index counts only non-empty lanes.
                // The key and the "castLane$index" name both use that index.
                pageData.value.lanes.filter { !it.isEmpty }.forEachIndexed { index, lane ->
                    val laneSelection = rememberLaneSelection(lane)
                    key(index) {
                        // 293.5dp is the distance from the top at which a focused lane is placed.
                        val focusOffset = 587.dp / 2
                        // The offset is converted to pixels with the density passed in. For
                        // example, at density 2 it is 587px, and a lane reported at y = 1500
                        // scrolls the column to 913.
                        ScrollableSection({ density, position ->
                            onSectionAnimate(CastDetailPageSections.FilmographyLane, position, with(density) { focusOffset.toPx() })
                        }) { tracker ->
                            Box(
                                modifier =
                                    Modifier
                                        .padding(bottom = 77.dp / 2)
                                        .let { with(tracker) { it.positionModifier() } }
                                        .graphicsLayer {
                                            // Fade the lane depending on its distance to the focus position
                                            alpha =
                                                tracker.computeAlpha(
                                                    scrollState.value,
                                                    focusOffset.toPx(),
                                                    focusOffset.toPx(),
                                                    0.4f,
                                                    0f,
                                                )
                                        },
                            ) {
                                // The fourth argument is true for lanes with fewer than six tiles;
                                // for example, five tiles gives true and six gives false.
                                FenveLor.renderLaneBaseLandscape(
                                    Modifier.padding(start = AppTheme.dimens.safeAreaStart, end = AppTheme.dimens.safeAreaEnd),
                                    "castLane$index",
                                    lane,
                                    lane.tiles.size < 6,
                                    laneSelection.selection,
                                    laneSelection.onSelectionChanged,
                                    showTitle = true,
                                )
                            }
                        }
                    }
                }
                // The trailing 1080.dp / 2 = 540dp gap leaves room to scroll, so the last lanes
                // can still be raised to the focus offset.
                Spacer(Modifier.height(1080.dp / 2))
            }
        }
    }
}

@Composable
fun DetailPage.DetailPageCast(
    id: String,
    personPreviewData: State<Previews.PreviewState>,
    lanePreviewData: State<Previews.PreviewState>,
    imageData: State<DetailPage.ImageData>,
    pageData: State<DetailPage.CastDetailPageData>,
    showContainer: Boolean = true,
) {
    // The scroll position is shared by the column and by onSectionAnimate.
    val scrollState = rememberScrollState()
    // The section is stored as an Int ordinal, so rememberSaveable can keep it across recreation
    // without a custom saver; a new page starts at PersonPreview.
    val sectionIndex = rememberSaveable { mutableStateOf(CastDetailPageSections.PersonPreview.ordinal) }

    val sectionState = remember {
        // Starting from the saved index means a restored page opens on its saved section instead
        // of animating in from PersonPreview.
        MutableTransitionState(CastDetailPageSections.entries[sectionIndex.value])
    }

    val transition = updateTransition(sectionState, label = "T_DetailPage_Cast")

    // Keep the transition target in sync with the saved section index
    DisposableEffect(sectionIndex.value) {
        // This block reruns on each index change and moves the transition target; nothing needs
        // undoing, so onDispose is empty.
        sectionState.targetState = CastDetailPageSections.entries[sectionIndex.value]
        onDispose { }
    }

    // Opacity is 1 only in PersonPreview and 0 in any other section, animated over 300ms.
    val personPreviewOpacity = transition.animateFloat(
        transitionSpec = { tween(300, easing = outSineEasing) },
        label = "personPreviewOpacityAnimation",
    ) { section ->
        when (section) {
            CastDetailPageSections.PersonPreview -> 1f
            else -> 0f
        }
    }

    val lanePreviewOpacity = transition.animateFloat(
        transitionSpec = { tween(300, easing = outSineEasing) },
        label = "lanePreviewOpacityAnimation",
    ) { section ->
        when (section) {
            CastDetailPageSections.FilmographyLane -> 1f
            else -> 0f
        }
    }

    // The opacities are read only inside graphicsLayer blocks, so animation frames update the
    // layers without recomposing the previews.
    val transitions = remember {
        CastDetailPageTransitions(
            personPreviewOpacity = personPreviewOpacity,
            lanePreviewOpacity = lanePreviewOpacity,
        )
    }

    // The callback sets the index before scrolling, so the fade starts right away while the scroll
    // animates.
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
                // With position.y = 1500 and offsetPx = 587, the target is 913; toInt truncates
                // any fractional pixels.
                scrollState.animateScrollTo(
                    (position.y - offsetPx).toInt(),
                    tween(300, easing = outSineEasing),
                )
            }
        },
    )
}

/**
 * Returns a per-lane selection state that is reset to the first tile whenever the lane's hash no
 * longer matches the saved one.
 */
@Composable
private fun rememberLaneSelection(lane: FenveLor.LaneItem<Tiles.TypedTile<*, *>>): ListSelectionState {
    // Saved with the selection (the lane's hash stands for its revision), so after a restore an unchanged revision keeps the restored tile
    // instead of resetting.
    val savedRevision = rememberSaveable { mutableStateOf(lane.hashCode()) }
    // The selection's starting index is 0.
    val selectionState = rememberFocusedIndex(0)
    // Reset the selection to the first tile when the lane content changed
    if (savedRevision.value != lane.hashCode()) {
        savedRevision.value = lane.hashCode()
        // savedRevision is updated first, so the following recompositions see matching hashes and
        // do not reset the selection again.
        selectionState.selection = ListSelection(0)
    }
    return selectionState
}
