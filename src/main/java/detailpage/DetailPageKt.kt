/*
 * Renders a detail page: a background image chosen by section and, while previews are enabled,
 * page tagging, an uppercase title and a DetailPageContainer holding the preview lanes.
 * T_DetailPage owns the scroll position and a saveable section index. It drives a transition whose
 * animated float fades the title, and it builds the scroll handler that the container receives as
 * its scroll callback. In the shown code, calling that handler is the only way the section
 * changes; the change moves the transition target, which in turn changes the title alpha read in
 * detailPageBody's graphics layer.
 */
package detailpage

import app.lane.TVImage
import androidx.compose.ui.layout.ContentScale
import app.list.ListSelectionState
import app.list.FocusedIndexState.rememberFocusedIndex
import app.lane.AnnotatedText as AppText
import app.lane.TextComposables.LocalTextStyle as LocalAppTextStyle
import app.lane.rememberScrollState as rememberPageScrollState
import app.monitoring.context.BaseAttribute.GenericContentId as GenericContentIdAttribute
import app.monitoring.context.BaseAttribute.Page as PageAttribute
import app.monitoring.context.BaseAttribute.PageChapter1 as PageChapter1Attribute
import app.monitoring.context.BaseAttribute.PageLayerType as PageLayerTypeAttribute
import app.monitoring.context.BaseAttribute.PageType as PageTypeAttribute
import app.monitoring.context.BaseAttribute.UIContentId as UIContentIdAttribute
import app.monitoring.context.BaseAttribute.UIContentType as UIContentTypeAttribute
import app.navigation.layer.LayerScope
import app.easing.outSineEasing
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.preview.buildTitleText
import de.meldalio.android.compose.ui.templates.detailPage.DetailPage.Constants.DetailPageSections
import de.meldalio.systemmonitoring.PageLayerTypes
import de.meldalio.systemmonitoring.PageTypes
import tagging.PageTagging
import valraren.UITaggingData
import tv.theme.AppTheme
import java.util.Locale
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

// Background image of the page; the recommendations section uses its own image
@Composable
private fun renderSectionTitle(
    imageData: State<DetailPage.ImageData>,
    sectionIndex: State<Int>
) {
    // sectionIndex holds a DetailPageSections ordinal, so the match is by ordinal; every other
    // section takes pageBackgroundImageUrl.
    val bgImageUrl = if (sectionIndex.value == DetailPageSections.Recommendations.ordinal) {
        imageData.value.backgroundImageUrl
    } else {
        imageData.value.pageBackgroundImageUrl
    }
    // A null URL from either field draws nothing in the box.
    bgImageUrl?.let {
        // The lane background image, cropped to the page width from its top end.
        TVImage(Modifier.fillMaxWidth(), it, alignment = Alignment.TopEnd, contentScale = ContentScale.Crop)
    }
}

/**
 * Lays out the page from state handed down by T_DetailPage; it reads sectionIndex but never writes
 * it, leaving section changes to onScrollToSection.
 */
@Composable
private fun detailPageBody(
    id: String,
    isPreviewEnabled: State<Boolean>,
    pagePreviewData: State<Previews.PreviewState>,
    imageData: State<DetailPage.ImageData>,
    personPreviewData: State<Previews.PreviewState>,
    recommendationPreviewData: State<Previews.PreviewState>,
    subAssetPreviewData: State<Previews.PreviewState>,
    pageData: State<DetailPage.DetailPageData>,
    scrollState: ScrollState,
    epgPageState: EpgPageState,
    sectionIndex: State<Int>,
    focusedIndex: ListSelectionState,
    onKeyEvent: ((KeyCodeConfig) -> Boolean)?,
    onScrollToSection: suspend (DetailPageSections, Offset?, Float) -> Unit
) {
    // Each lane keeps its own focus position, starting at the first item.
    val personsFocusIndex = rememberFocusedIndex(0)
    val otherInstancesFocusIndex = rememberFocusedIndex(0)
    val recommendationsFocusIndex = rememberFocusedIndex(0)

    // State for scroll lambdas
    val elementToOffsetMap = rememberSaveable { mutableStateOf(mutableMapOf<String, Float>()) }
    // These three offsets start at 0f and are given to DetailPageContainer as its left, center and
    // right alpha inputs; they use plain remember, so unlike the element map they are not restored
    // after recreation.
    val personsOffset = remember { mutableStateOf(0f) }
    val subAssetsOffset = remember { mutableStateOf(0f) }
    val recommendationsOffset = remember { mutableStateOf(0f) }
    // The page preview shows while the button lane is on the focus line.
    val pagePreviewVisible = remember { mutableStateOf(true) }

    // Full-width box painted in the theme background colour, holding only the section background
    // image.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.background),
        contentAlignment = Alignment.TopStart
    ) {
        renderSectionTitle(imageData = imageData, sectionIndex = sectionIndex)
    }

    // With previews disabled only the background box is composed: no tagging, title or container.
    if (isPreviewEnabled.value) {

        // Tagging attributes of the asset detail page
        val taggingData = remember(pageData, pagePreviewData) {
            {
                // The lambda is remembered per State object and reads .value only when invoked, so
                // each call builds attributes from the current page and preview data.
                // listOfNotNull drops any attribute whose source is null, and genericContentID
                // feeds both the generic and the UI content-ID attributes.
                UITaggingData<Any?>(
                    listOfNotNull(
                        pageData.value.uiTaggingData.page?.let { PageAttribute(it.toString()) },
                        (pagePreviewData.value as? Previews.PreviewState.DetailPage)?.let { PageChapter1Attribute(it.title) },
                        PageLayerTypeAttribute(PageLayerTypes.ContentLayer),
                        PageTypeAttribute(PageTypes.AssetDetails),
                        pageData.value.uiTaggingData.contentType?.let { UIContentTypeAttribute(it) },
                        pageData.value.uiTaggingData.genericContentID?.let { GenericContentIdAttribute(it) },
                        pageData.value.uiTaggingData.genericContentID?.let { UIContentIdAttribute(it) }
                    )
                )
            }
        }
        // TrackPage receives the lambda itself, not an already built UITaggingData.
        PageTagging.TrackPage(taggingData)

        run {
            // Locale.ROOT keeps the uppercasing independent of the device locale; when the preview
            // state is not a DetailPage the title is an empty string.
            val title = (pagePreviewData.value as? Previews.PreviewState.DetailPage)?.title?.uppercase(Locale.ROOT) ?: ""
            val annotatedTitle = buildTitleText(
                title,
                null,
                AppTheme.typography.title,
                AppTheme.typography.headline5Second
            )
            // Page title fades with the section transition
            val titleLayer = remember<GraphicsLayerScope.() -> Unit>(epgPageState) {
                { alpha = epgPageState.pageTitleVisibility.value }
            }
            // The alpha is read inside the graphics layer block at draw time, so the 300 ms fade
            // redraws the title without recomposing this text.
            AppText(
                text = annotatedTitle,
                modifier = Modifier
                    .graphicsLayer(titleLayer)
                    .padding(start = AppTheme.dimens.safeAreaStart, top = AppTheme.dimens.safeAreaTop),
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalAppTextStyle.current.merge(AppTheme.typography.title)
            )

            // The container is registered under the page id and is always marked focused.
            LayerScope.Container(id = id, focused = true) {
                // The sub-asset lane uses the caller's focusedIndex (by default a fresh index at
                // 0), while the persons, other-instances and recommendations lanes use the local
                // indices.
                DetailPageContainer(
                    keyCodeHandler = onKeyEvent,
                    keyCodeEnabled = pagePreviewVisible,
                    previewLeft = subAssetPreviewData,
                    previewCenter = personPreviewData,
                    previewRight = recommendationPreviewData,
                    scrollState = scrollState,
                    detailPageState = pageData,
                    previewOther = pagePreviewData,
                    alphaLeft = subAssetsOffset,
                    alphaCenter = personsOffset,
                    alphaRight = recommendationsOffset,
                    scrollCallback = onScrollToSection,
                    subAssetsActions = focusedIndex,
                    personsActions = personsFocusIndex,
                    otherInstancesActions = otherInstancesFocusIndex,
                    title = "moreInformation",
                    subtitle = "critiquesInformation",
                    recommendationsActions = recommendationsFocusIndex
                ).drawContainer(this)
            }
        }
    }
}

/**
 * Public entry point that holds the section, transition and scroll state and passes them to
 * detailPageBody.
 */
@Composable
fun DetailPage.T_DetailPage(
    id: String,
    pagePreviewData: State<Previews.PreviewState>,
    imageData: State<DetailPage.ImageData>,
    personPreviewData: State<Previews.PreviewState>,
    recommendationPreviewData: State<Previews.PreviewState>,
    subAssetPreviewData: State<Previews.PreviewState>,
    pageData: State<DetailPage.DetailPageData>,
    isPreviewEnabled: State<Boolean> = remember { mutableStateOf(true) },
    focusedIndex: ListSelectionState = rememberFocusedIndex(0),
    onKeyEvent: ((KeyCodeConfig) -> Boolean)? = null
) {
    val scrollState = rememberPageScrollState()
    // Stored as an ordinal so rememberSaveable can keep it across recreation; it is written only
    // by targetScrollHandler with target.ordinal, so it always indexes DetailPageSections.entries.
    val sectionIndex = rememberSaveable { mutableStateOf(0) }
    val pageVisible = remember {
        // Created with the restored section as both current and target state, so the page does not
        // animate on first composition.
        MutableTransitionState(DetailPageSections.entries[sectionIndex.value])
    }
    val transition = updateTransition(transitionState = pageVisible, label = "T_DetailPage")
    // Runs on first composition and whenever the index changes, moving the transition target; the
    // transition then animates from its current section. Nothing needs releasing, hence the empty
    // onDispose.
    DisposableEffect(sectionIndex.value) {
        pageVisible.targetState = DetailPageSections.entries[sectionIndex.value]
        onDispose { }
    }
    // The page title is hidden while the preview, sub-asset or recommendation section is shown
    val pageTitleOpacity = transition.animateFloat(
        transitionSpec = { TweenSpec(durationMillis = 300, easing = outSineEasing) },
        label = "pageTitleOpacityAnimation"
    ) {
        // For example, moving into Recommendations takes the value from 1f to 0f over 300 ms;
        // moving to any section not listed here brings it back to 1f.
        when (it) {
            DetailPageSections.PagePreview,
            DetailPageSections.SubAssets,
            DetailPageSections.Recommendations -> 0f
            else -> 1f
        }
    }
    // EpgPageState wraps the animated State itself rather than its current value, so readers of
    // pageTitleVisibility see each animation frame.
    val epgPageState = remember { EpgPageState(pageTitleVisibility = pageTitleOpacity) }

    // Selects the section and scrolls its element below the header
    val targetScrollHandler = remember<suspend (DetailPageSections, Offset?, Float) -> Unit>(
        sectionIndex,
        scrollState
    ) {
        { target, offset, headerOffset ->
            sectionIndex.value = target.ordinal
            // The section is set before any scrolling; with a null offset only the section
            // changes. Otherwise the target is the element's y minus headerOffset, e.g. y = 900f
            // and headerOffset = 200f scroll to 700 px, leaving the element just below the header,
            // with toInt dropping any fraction.
            offset?.run {
                scrollState.animateScrollTo(
                    value = (y - headerOffset).toInt(),
                    animationSpec = TweenSpec(durationMillis = 300, easing = outSineEasing)
                )
            }
        }
    }

    // The handler is passed down as onScrollToSection and reaches DetailPageContainer as its
    // scrollCallback.
    detailPageBody(
        id = id, isPreviewEnabled = isPreviewEnabled,
        pagePreviewData = pagePreviewData, imageData = imageData,
        personPreviewData = personPreviewData,
        recommendationPreviewData = recommendationPreviewData,
        subAssetPreviewData = subAssetPreviewData,
        pageData = pageData, scrollState = scrollState,
        epgPageState = epgPageState, sectionIndex = sectionIndex,
        focusedIndex = focusedIndex, onKeyEvent = onKeyEvent,
        onScrollToSection = targetScrollHandler
    )
}
