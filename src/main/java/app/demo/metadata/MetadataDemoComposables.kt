/*
 * Builds the M_Metadata demo page. registerItemContent is the entry point run in the demo's route
 * scope; it calls PreviewHolder.renderPreview, which wraps demoPageFrameContent in a
 * DemoPageFrame. The frame content is a Column holding a headline-styled title and five
 * Metadata.DEFAULT.MetadataItem samples, with a 48 dp spacer before each sample. The samples
 * differ in which MetadataItem fields they set: metadata list, batch text, batch icon, sound and
 * video quality, and rating. This lets each combination be compared on one screen.
 */
package app.demo.metadata

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lane.TextComposables
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.MetadataItem
import de.meldalio.app.dev.uidesign.molecules.metadata.Metadata01DemoIntent
import tv.theme.AppTheme
import bbcode.FormattedText
import bbcode.appendBold
import bbcode.appendRegular
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope
import androidx.compose.foundation.layout.Spacer as SpacerCompose
import app.navigation.DrawableIds
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText

/**
 * Holds both composables as lambda values. DemoPortal.register takes registerItemContent as its
 * onItem, and DemoPageFrame takes demoPageFrameContent as its content.
 */
object MetadataDemoComposables {

    /**
     * The receiver gives access to the router scope for Metadata01DemoIntent, but the body reads
     * nothing from it, so the preview is the same whatever intent arrives.
     */
    val registerItemContent: @Composable RouteScope<MainRouterIntent, Metadata01DemoIntent>.() -> Unit = {
        PreviewHolder.renderPreview()
    }

    /**
     * DemoPageFrameScope is an import alias for BoxScope, so this content runs as the body of the
     * frame's box.
     */
    val demoPageFrameContent: @Composable DemoPageFrameScope.() -> Unit = {
        val metadataSpacing = 48.dp

        Column {

            val modifier = Modifier
            // Merge lets the headline typography override the ambient LocalTextStyle, while any
            // property the headline leaves unspecified keeps its surrounding value.
            val textStyle = LocalTextStyle.current.merge(AppTheme.typography.headline)
            // The title matches the name this demo is registered under in
            // MetadataDemoRegistration.
            StringText("M_Metadata", modifier = modifier, style = textStyle)

            // Add space after the header to separate it from the metadata items
            SpacerCompose(modifier = Modifier.height(metadataSpacing))

            // First sample: a metadata list with sound and video quality. It is the only sample
            // that sets rating.
            Metadata.DEFAULT.MetadataItem(
                dataItem =
                    Metadata.MetadataItem(
                        metadata = listOf("8 von 8 Episoden", "Fantasy", "Ab 12"),
                        soundQuality = Metadata.Constants.SoundQuality.DOLBY_DIGITAL,
                        videoQuality = Metadata.Constants.VideoQuality.UHD,
                        rating = 3.5f,
                    ),
                )

            SpacerCompose(modifier = Modifier.height(metadataSpacing))

            // Adds a batch text built from one regular span, with no icon and no rating.
            Metadata.DEFAULT.MetadataItem(
                dataItem =
                    Metadata.MetadataItem(
                        batchText =
                            FormattedText.Builder()
                                .appendRegular("Sa 01.06. 20:15 - 22:00")
                                .toFormattedString(),
                        metadata = listOf("90 Min", "S13 E11", "Krimi", "2020"),
                        soundQuality = Metadata.Constants.SoundQuality.DOLBY_DIGITAL,
                        videoQuality = Metadata.Constants.VideoQuality.UHD,
                    ),
                )

            SpacerCompose(modifier = Modifier.height(metadataSpacing))

            // Pairs the batch text with batchIcon and leaves sound and video quality unset.
            Metadata.DEFAULT.MetadataItem(
                dataItem =
                    Metadata.MetadataItem(
                        batchText =
                            FormattedText.Builder()
                                .appendRegular("noch 34 Min.")
                                .toFormattedString(),
                        batchIcon = DrawableIds.clockIcon,
                        metadata = listOf("ab 12", "3 Staffeln"),
                    ),
                )

            SpacerCompose(modifier = Modifier.height(metadataSpacing))

            // Same metadata list as the previous sample but with no icon, so the batch text
            // appears alone.
            Metadata.DEFAULT.MetadataItem(
                dataItem =
                    Metadata.MetadataItem(
                        batchText =
                            FormattedText.Builder()
                                .appendRegular("Jetzt Abspielen")
                                .toFormattedString(),
                        metadata = listOf("ab 12", "3 Staffeln"),
                    ),
                )

            SpacerCompose(modifier = Modifier.height(metadataSpacing))

            // The only batch text that mixes a bold span with a regular one; the builder appends
            // the spans in order. It is also the only sample using STEREO and HD.
            Metadata.DEFAULT.MetadataItem(
                dataItem =
                    Metadata.MetadataItem(
                        batchText =
                            FormattedText.Builder()
                                .appendBold("Fr 01.06.")
                                .appendRegular(" 20:15 - 22:00")
                                .toFormattedString(),
                        batchIcon = DrawableIds.calendarIcon,
                        metadata = listOf("90 Min", "S13 E11", "Krimi", "2020"),
                        soundQuality = Metadata.Constants.SoundQuality.STEREO,
                        videoQuality = Metadata.Constants.VideoQuality.HD,
                    ),
                )
        }
    }
}
