/*
 * Renders the detail-page preview demo. A fixed DetailPage state with partner logos, title,
 * description and metadata is built and stored in remembered Compose state. It is then handed to
 * Previews.DetailPage inside the demo page frame, in a container keyed "navPreviews01Demo".
 */
package app.preview.demo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.demo4.DemoPageFrame
import app.demo4.StringKeys
import app.indicator.PartnerLogoItem
import app.lane.resourceUrl
import app.navigation.layer.LayerScope as RootLayer
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.preview.DetailPage
import de.meldalio.android.compose.ui.molecules.preview.Previews

internal interface QuizPreviewHolder {
    companion object {
        @Composable
        fun renderQuizPage() {
            // Three StringKeys are resolved through resourceUrl, and each URL is wrapped in a
            // PartnerLogoItem in listed order. Metadata carries three labels, Dolby Digital sound,
            // UHD video and a 3.33 rating.
            val item = Previews.PreviewState.DetailPage(
                partnerLogoUrls = listOf(
                    StringKeys.detailPageLogo.resourceUrl(),
                    StringKeys.detailPageSecondLogo.resourceUrl(),
                    StringKeys.sharedPreviewLogo.resourceUrl(),
                ).map { PartnerLogoItem(it) },
                title = "Genial daneben - das Quiz - Aleksandra Bechtel und Charlotte Karlinder",
                description = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Integer blandit turpis ac massa facilisis, sed tempus dui efficitur. Mauris non arcu tempus, laoreet quam ac, egestas elit",
                metadata = Metadata.MetadataItem(
                    metadata = listOf("8 von 8 Episoden", "Fantasy", "Ab 12"),
                    soundQuality = Metadata.Constants.SoundQuality.DOLBY_DIGITAL,
                    videoQuality = Metadata.Constants.VideoQuality.UHD,
                    rating = 3.33f
                )
            )
            DemoPageFrame {
                RootLayer.Container("navPreviews01Demo") {
                    // remember keeps the first DetailPage across recompositions, so rebuilt items,
                    // with their repeated resourceUrl lookups, never reach the state.
                    val state = remember { mutableStateOf(item) }
                    // The click handler is an empty lambda, so taps on the page trigger nothing.
                    Previews.DetailPage(
                        state = state,
                        onClick = {}
                    )
                }
            }
        }
    }
}
