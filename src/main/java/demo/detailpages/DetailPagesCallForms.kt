package demo.detailpages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import de.meldalio.android.compose.ui.molecules.preview.Previews
import detailpage.DetailPage
import detailpage.T_DetailPage

/** The detail page's default configuration, as the detail pages demo names it (detailpage's EMPTY). */
internal val DetailPage.Companion.EMPTY: DetailPage get() = DetailPage

/**
 * The detail page in the detail pages demo's call form: [payload] is the page preview, [headerImage] the header
 * images, [data] the page data; the person, recommendation and sub-asset previews are [jingle], [header] and
 * [infoIcons] (all empty in the demo; which is which is a guess).
 */
@Composable
internal operator fun DetailPage.invoke(
    tag: String,
    payload: State<Previews.PreviewState>,
    headerImage: State<DetailPage.ImageData>,
    jingle: State<Previews.PreviewState>,
    infoIcons: State<Previews.PreviewState>,
    header: State<Previews.PreviewState>,
    data: State<DetailPage.DetailPageData>,
) = T_DetailPage(
    id = tag,
    pagePreviewData = payload,
    imageData = headerImage,
    personPreviewData = jingle,
    recommendationPreviewData = header,
    subAssetPreviewData = infoIcons,
    pageData = data,
)
