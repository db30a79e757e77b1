package detailpage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.list.ListSelectionState
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.preview.Previews

/** The page's default configuration: the interface's own default instance. */
val DetailPage.Companion.EMPTY: DetailPage get() = DetailPage

/**
 * The detail page in the call form of the LTV detail screen, its states named by what they hold:
 * the main, channel, button and recording previews, the header image and the page data. The sections
 * show once the page has its actions ([hasActionsState]); before that only the background.
 */
@Composable
operator fun DetailPage.Companion.invoke(
    config: DetailPage,
    tag: String,
    mainPreviewState: State<Previews.PreviewState>,
    headerState: State<DetailPage.ImageData>,
    channelPreviewState: State<Previews.PreviewState>,
    buttonPreviewState: State<Previews.PreviewState>,
    recordingPreviewState: State<Previews.PreviewState>,
    detailState: State<DetailPage.DetailPageData>,
    hasActionsState: State<Boolean>,
    subAssetLaneSelectionState: ListSelectionState,
    onKeyHandler: (KeyCodeConfig) -> Boolean,
) = config.T_DetailPage(
    id = tag,
    pagePreviewData = mainPreviewState,
    imageData = headerState,
    personPreviewData = channelPreviewState,
    recommendationPreviewData = buttonPreviewState,
    subAssetPreviewData = recordingPreviewState,
    pageData = detailState,
    isPreviewEnabled = hasActionsState,
    focusedIndex = subAssetLaneSelectionState,
    onKeyEvent = onKeyHandler,
)

/**
 * The detail page in the call form of the load-details demo: the page preview ([bronzeSilver]), the
 * header images ([releaseNotes]), the person, recommendation and sub-asset previews ([shimmerData],
 * [topText], [assetData]) and the page data ([defaultData]).
 */
@Composable
fun DetailPage.Screen(
    componentIdentifier: String,
    bronzeSilver: State<Previews.PreviewState>,
    releaseNotes: State<DetailPage.ImageData>,
    shimmerData: State<Previews.PreviewState>,
    topText: State<Previews.PreviewState>,
    assetData: State<Previews.PreviewState>,
    defaultData: State<DetailPage.DetailPageData>,
) = T_DetailPage(
    id = componentIdentifier,
    pagePreviewData = bronzeSilver,
    imageData = releaseNotes,
    personPreviewData = shimmerData,
    recommendationPreviewData = topText,
    subAssetPreviewData = assetData,
    pageData = defaultData,
)

/** Clears the focus that [this] navigator holds, so the next focus starts anew (the detail page's reset). */
fun app.navigation.layer.FocusNavigator.reset() = clearFocus()
