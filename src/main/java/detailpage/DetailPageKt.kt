package detailpage

import app.background2.RenderBackgroundImage
import app.background2.SingletonHolder
import app.list.ListSelectionState
import app.list.rememberFocusedIndex
import app.lane.AppText
import app.lane.LocalAppTextStyle
import app.lane.rememberPageScrollState
import app.monitoring.context.BaseAttribute.GenericContentIdAttribute
import app.monitoring.context.BaseAttribute.PageAttribute
import app.monitoring.context.BaseAttribute.PageChapter1Attribute
import app.monitoring.context.BaseAttribute.PageLayerTypeAttribute
import app.monitoring.context.BaseAttribute.PageTypeAttribute
import app.monitoring.context.BaseAttribute.UIContentIdAttribute
import app.monitoring.context.BaseAttribute.UIContentTypeAttribute
import app.navigation.layer.LayerScope
import app.easing.Easings
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.Global
import de.meldalio.android.compose.ui.background.Backgrounds
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.preview.previewTitle
import de.meldalio.android.compose.ui.templates.detailPage.DetailPage
import de.meldalio.systemmonitoring.PageLayerTypes
import de.meldalio.systemmonitoring.PageTypes
import tagging.PageTagging
import valraren.UITaggingData
import tv.theme.AppTheme
import tv.theme.LocalBackgroundColor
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
    // Only the Recommendations section uses backgroundImageUrl; every other section uses the page
    // background.
    val bgImageUrl = if (sectionIndex.value == DetailPage.Constants.DetailPageSections.Recommendations.ordinal) {
        imageData.value.backgroundImageUrl
    } else {
        imageData.value.pageBackgroundImageUrl
    }
    // When the chosen URL is null, no background image is rendered.
    bgImageUrl?.let {
        SingletonHolder.RenderBackgroundImage(
            behavior = Backgrounds.Constants.Behavior.Lane,
            imageUrl = it,
            pageFocusState = Global.PageFocusState.BelowStage,
            backgroundImageUrl = imageData.value.themeBackgroundImageUrl
        )
    }
}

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
    onScrollToSection: suspend (DetailPage.Constants.DetailPageSections, Offset?, Float) -> Unit
) {
    // Each section keeps its own focus position, starting at the first item.
    val moreInformationFocusIndex = rememberFocusedIndex(0)
    val critiquesFocusIndex = rememberFocusedIndex(0)
    val detailFocusIndex = rememberFocusedIndex(0)

    // State for scroll lambdas
    val elementToOffsetMap = rememberSaveable { mutableStateOf(mutableMapOf<String, Float>()) }
    val pagePreviewOffset = remember { mutableStateOf(0f) }
    val subAssetsOffset = remember { mutableStateOf(0f) }
    val recommendationsOffset = remember { mutableStateOf(0f) }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.background),
        contentAlignment = Alignment.TopStart
    ) {
        renderSectionTitle(imageData = imageData, sectionIndex = sectionIndex)
    }

    // When previews are disabled, only the background is shown: no title, tagging or sections.
    if (isPreviewEnabled.value) {
        val defaultBackgroundColor = LocalBackgroundColor.current
        // Read only on the first composition; later theme changes in pageData are not picked up.
        // When the theme has no color, the ambient background color is used.
        val backgroundColor = remember {
            pageData.value.theme.backgroundColor ?: defaultBackgroundColor
        }

        // Tagging attributes of the asset detail page
        val taggingData = remember(pageData, pagePreviewData) {
            {
                UITaggingData<Any>(
                    listOfNotNull(
                        pageData.value.tracking.page?.let { PageAttribute(it.toString()) },
                        (pagePreviewData.value as? Previews.PreviewState.Loaded)?.let { PageChapter1Attribute(it.title) },
                        PageLayerTypeAttribute(PageLayerTypes.ContentLayer),
                        PageTypeAttribute(PageTypes.AssetDetails),
                        pageData.value.tracking.contentType?.let { UIContentTypeAttribute(it) },
                        pageData.value.tracking.assetId?.let { GenericContentIdAttribute(it) },
                        pageData.value.tracking.assetId?.let { UIContentIdAttribute(it) }
                    )
                )
            }
        }
        PageTagging.TrackPage(taggingData)

        CompositionLocalProvider(LocalBackgroundColor provides backgroundColor) {
            // Locale.ROOT keeps the uppercasing independent of the device language. Until the
            // preview is loaded, the title is empty.
            val title = (pagePreviewData.value as? Previews.PreviewState.Loaded)?.title?.uppercase(Locale.ROOT) ?: ""
            val annotatedTitle = previewTitle(
                title,
                null,
                AppTheme.typography.title,
                AppTheme.typography.titleHighlight
            )
            // Page title fades with the section transition
            val titleLayer = remember<GraphicsLayerScope.() -> Unit>(epgPageState) {
                { alpha = epgPageState.pageTitleVisibility.value }
            }
            AppText(
                text = annotatedTitle,
                modifier = Modifier
                    .graphicsLayer(titleLayer)
                    .padding(start = AppTheme.spacing.pageTitleStart, top = AppTheme.spacing.pageTitleTop),
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalAppTextStyle.current.merge(AppTheme.typography.title)
            )

            LayerScope.Container(id = id, focusOnStart = true, onBack = {}) {
                previewStateBlock(
                    pagePreviewDataRef = pagePreviewData,
                    personPreviewDataRef = personPreviewData,
                    recommendationPreviewDataRef = recommendationPreviewData,
                    subAssetPreviewDataRef = subAssetPreviewData,
                    pageDataRef = pageData,
                    scrollState = scrollState,
                    focusedIndexState = focusedIndex,
                    moreInformationFocusIndex = moreInformationFocusIndex,
                    critiquesFocusIndex = critiquesFocusIndex,
                    detailFocusIndex = detailFocusIndex,
                    onFixedKeyEvent = onKeyEvent,
                    elementToOffsetMap = elementToOffsetMap,
                    pagePreviewOffsetState = pagePreviewOffset,
                    subAssetsOffsetState = subAssetsOffset,
                    recommendationsOffsetState = recommendationsOffset,
                    moreInformationKey = "moreInformation",
                    critiquesInformationKey = "critiquesInformation",
                    onScrollTo = onScrollToSection
                )
            }
        }
    }
}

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
    focusedIndex: ListSelectionState = rememberFocusedIndex(defaultIndex = 0),
    onKeyEvent: ((KeyCodeConfig) -> Boolean)? = null
) {
    val scrollState = rememberPageScrollState()
    // Saveable, so the selected section survives recreation. The value is an ordinal into
    // DetailPageSections.entries.
    val sectionIndex = rememberSaveable { mutableStateOf(0) }
    // Starting from the restored section means returning to the page doesn't animate in from the
    // first section.
    val pageVisible = remember {
        MutableTransitionState(DetailPage.Constants.DetailPageSections.entries[sectionIndex.value])
    }
    val transition = updateTransition(transitionState = pageVisible, label = "T_DetailPage")
    DisposableEffect(sectionIndex.value) {
        // Each section change becomes the transition target, and the title opacity animates from
        // the current value toward it.
        pageVisible.targetState = DetailPage.Constants.DetailPageSections.entries[sectionIndex.value]
        onDispose { }
    }
    // The page title is hidden while the preview, sub-asset or recommendation section is shown
    val pageTitleOpacity = transition.animateFloat(
        transitionSpec = { TweenSpec(durationMillis = 300, easing = Easings.outSineEasing) },
        label = "pageTitleOpacityAnimation"
    ) {
        // The title is hidden (0) for PagePreview, SubAssets and Recommendations, and fully
        // visible (1) for every other section.
        when (it) {
            DetailPage.Constants.DetailPageSections.PagePreview,
            DetailPage.Constants.DetailPageSections.SubAssets,
            DetailPage.Constants.DetailPageSections.Recommendations -> 0f
            else -> 1f
        }
    }
    // Holds the animated State itself, so readers always see the current opacity.
    val epgPageState = remember { EpgPageState(pageTitleVisibility = pageTitleOpacity) }

    // Selects the section and scrolls its element below the header
    val targetScrollHandler = remember<suspend (DetailPage.Constants.DetailPageSections, Offset?, Float) -> Unit>(
        sectionIndex,
        scrollState
    ) {
        { target, offset, headerOffset ->
            sectionIndex.value = target.ordinal
            // With a null offset, only the section index changes and no scroll happens. With y =
            // 1200 and headerOffset = 200, the page scrolls to 1000. The fraction is dropped by
            // toInt.
            offset?.run {
                scrollState.animateScrollTo(
                    value = (y - headerOffset).toInt(),
                    animationSpec = TweenSpec(durationMillis = 300, easing = Easings.outSineEasing)
                )
            }
        }
    }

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
