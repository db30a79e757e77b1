/*
 * Builds the program-info demo page: a column with a label and three ChannelHeader samples whose
 * metadata differ. The route content calls ProgramInfoDemoPreview.Preview, which wraps
 * previewContent in a DemoPageFrame, so the routed page draws exactly what Preview draws. The
 * entry and the preview both read the companion instance.
 */
package demo.programinfo

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.LocalTextStyle
import app.lane.Text
import bbcode.appendRegular
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.molecules.ChannelHeader
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.app.dev.uidesign.molecules.programinfo.ProgramInfo01DemoIntent
import app.demo4.StringKeys
import app.lane.DemoPageFrameScope
import app.lane.resourceUrl
import app.navigation.DrawableIds
import bbcode.FormattedText
import tv.theme.AppTheme

class ProgramInfoDemoContents {
    /**
     * The RouteScope receiver is unused, so every route to this demo draws the same fixed page.
     */
    val content:@Composable RouteScope<MainRouterIntent, ProgramInfo01DemoIntent>.()->Unit = {
        ProgramInfoDemoPreview.Preview()
    }
    companion object {
        /**
         * Shared instance whose properties ProgramInfoDemoEntry and ProgramInfoDemoPreview read.
         */
        val instance = ProgramInfoDemoContents()

    }

    /**
     * Sample layout drawn inside DemoPageFrame; items stack from the top-left with no arrangement
     * spacing, so the Spacers alone set the gaps of 48, 24 and 48 dp.
     */
    val previewContent:@Composable DemoPageFrameScope.()->Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            Text("M_Metadata", Modifier, style= LocalTextStyle.current.merge(AppTheme.typography.label))

            Spacer(modifier = Modifier.height(48.dp))
            // The first sample sets a rating and sound and video quality, but no batchText.
            ChannelHeader(
                url = StringKeys.firstHeaderImage.resourceUrl(),
                title = "Dr. House",
                metadataItem = Metadata.MetadataItem(
                    metadata = listOf("8 von 8 Episoden", "Fantasy", "Ab 12"),
                    soundQuality = Metadata.Constants.SoundQuality.DOLBY_DIGITAL,
                    videoQuality = Metadata.Constants.VideoQuality.UHD,
                    rating = 3.5f,
                )
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The second sample adds a formatted schedule batchText and leaves out the rating.
            ChannelHeader(
                url = StringKeys.secondHeaderImage.resourceUrl(),
                title = "Ich Einfach Unverbesserlich 3",
                metadataItem = Metadata.MetadataItem(
                    batchText = FormattedText.Builder().appendRegular("Sa 01.06. 20:15 - 22:00").toFormattedString(),
                    metadata = listOf("90 Min", "S13 E11", "Krimi", "2020"),
                    soundQuality = Metadata.Constants.SoundQuality.DOLBY_DIGITAL,
                    videoQuality = Metadata.Constants.VideoQuality.UHD,
                )
            )
            Spacer(modifier = Modifier.height(48.dp))
            // The third sample has an overlong title, an iconId and a batchText, and leaves out
            // sound and video quality.
            ChannelHeader(
                url = StringKeys.thirdHeaderImage.resourceUrl(),
                title = "Extra langer Title um zu sehen, wie dies das aussieht. Im echten Leben kommt so etwas natürlich nie und niemals nicht vor. :)",
                metadataItem = Metadata.MetadataItem(
                    iconId = DrawableIds.metadataIcon,
                    batchText = FormattedText.Builder().appendRegular("noch 34 Min.").toFormattedString(),
                    metadata = listOf("ab 12", "3 Staffeln"),
                )
            )

        }
    }
}
