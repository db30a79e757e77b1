/*
 * Renders the mini preview demo. A fixed Mini state with two partner logos, title, description and
 * metadata is kept in remembered Compose state. It is passed to Previews.Mini inside the demo page
 * frame, in a container keyed "navPreviews02Demo".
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
import bbcode.FormattedText
import bbcode.appendRegular
import bbcode.build
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.preview.Mini
import de.meldalio.android.compose.ui.molecules.preview.Previews

internal interface TintinPreviewHolder {
    companion object {
        @Composable
        fun renderTintinPage() {
            // sharedPreviewLogo, last on the quiz detail page, comes first here, before
            // miniPreviewLogo. MetadataItem's first argument is positional: FormattedText with one
            // regular run, ahead of the named labels.
            val item = Previews.PreviewState.Mini(
                partnerLogoUrls = listOf(
                    StringKeys.sharedPreviewLogo.resourceUrl(),
                    StringKeys.miniPreviewLogo.resourceUrl(),
                ).map { PartnerLogoItem(it) },
                title = "Die Abenteuer von Tim und Struppi – Das Geheimnis der Einhorn",
                description = "Ein echter Spielberg! Das kongeniale Hergé-Duo gibt sich in Performance-Capture-Manier die",
                metadata = Metadata.MetadataItem(
                    FormattedText.Builder().appendRegular("JETZT ABSPIELEN").build(),
                    metadata = listOf("ab 12", "3 Staffeln")
                )
            )
            DemoPageFrame {
                RootLayer.Container("navPreviews02Demo") {
                    // remember holds the first Mini across recompositions, so items rebuilt on
                    // later calls are dropped.
                    val state = remember { mutableStateOf(item) }
                    Previews.Mini(state = state)
                }
            }
        }
    }
}
