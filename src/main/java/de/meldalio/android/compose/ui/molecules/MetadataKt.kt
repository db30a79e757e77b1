/*
 * Maps a sound description string to a sound-quality constant and draws one metadata row of fixed
 * height. The composable reads the current text style once and merges a bold or regular style into
 * it for each text. It then lays out, left to right in code order: an optional extra icon, a badge
 * label, the "playable" text, the metadata strings joined by pipes, an optional star rating, and
 * finally video and sound quality icons after one shared separator. Each piece appears only when
 * its field on the item is set.
 */
package de.meldalio.android.compose.ui.molecules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.meldalio.android.testing.TestTags
import B5.Icon
import androidx.compose.ui.platform.testTag
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import label.Label
import label.LabelMetadata
import resources.R
import tv.theme.AppTheme

/**
 * Branch order decides ties: "Dolby Atmos" holds both words and yields DOLBY_ATMOS, because the
 * atmos test runs first. Stereo matches only the exact, case-sensitive "Stereo", so "stereo"
 * yields null.
 */
fun String.soundQualityOf(): Metadata.Constants.SoundQuality? {
    return when {
        this.contains("atmos", ignoreCase = true) -> Metadata.Constants.SoundQuality.DOLBY_ATMOS
        this.contains("dolby", ignoreCase = true) -> Metadata.Constants.SoundQuality.DOLBY_DIGITAL
        this == "Stereo" -> Metadata.Constants.SoundQuality.STEREO
        else -> null
    }
}

/**
 * 40.dp / 2 gives 20.dp, the fixed height of every metadata row.
 */
@Suppress("MagicNumber")
val Metadata.Constants.M_METADATA_HEIGHT: Dp
    get() = 40.dp / 2

@Composable
fun Metadata.MetadataItem(modifier: Modifier = Modifier, dataItem: Metadata.MetadataItem) {
    // The row is fixed at 20.dp, so the 18.dp icons (36.dp / 2) fit inside it with room to spare.
    Row(
        modifier = modifier.height(height = Metadata.Constants.M_METADATA_HEIGHT),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val textStyle = LocalTextStyle.current
        val extraIcon = dataItem.extraIcon
        if (null != extraIcon) {
            Icon(
                id = extraIcon,
                modifier = Modifier
                    .padding(end = 20.dp / 2)
                    .height(height = 36.dp / 2),
                contentDescription = null,
                colorFilter = null,
            )
        }
        // The badge is drawn when any one of its three fields is set. Its background is red when
        // useWarningColor is true, and the theme's secondary color otherwise.
        if (null != dataItem.batchText || null != dataItem.batchIcon || null != dataItem.secondaryBatchIcon) {
            Label.LabelMetadata(
                modifier = Modifier.padding(end = 24.dp / 2),
                batchText = dataItem.batchText,
                batchIcon = dataItem.batchIcon,
                secondaryBatchIcon = dataItem.secondaryBatchIcon,
                backgroundColor = if (dataItem.useWarningColor) AppTheme.colors.red else AppTheme.colors.secondary()
            )
        }
        if (dataItem.addPlayableText) {
            StringText(
                text = stringResource(id = R.string.metadata_playable),
                style = textStyle.merge(AppTheme.typography.bold.textStyle),
                color = AppTheme.colors.safeWhite
            )
        }
        if (dataItem.metadata.isNotEmpty()) {
            // Weight with fill = false measures the unweighted siblings (rating, quality icons)
            // first. The list then gets at most the space left and ellipsizes on its single line
            // instead of pushing them off the row.
            val textListModifier = Modifier
                .weight(weight = 1f, fill = false)
            StringText(
                // A leading separator splits the list from the playable text shown before it.
                text = dataItem.metadata.joinToString(
                    separator = "  |  ",
                    prefix = if (dataItem.addPlayableText) "  |  " else "",
                    postfix = "  "
                ),
                modifier = textListModifier.testTag(TestTags.PREVIEW_METADATA_LIST.name),
                overflow = TextOverflow.Ellipsis,
                style = textStyle.merge(AppTheme.typography.bodyRegular),
                maxLines = 1,
            )
        }
        // A "|" text separates the rating from what comes before it, and the stars get 4.5.dp of
        // padding on each side.
        dataItem.rating?.let {
            StringText(
                text = "|",
                style = textStyle.merge(AppTheme.typography.bodyRegular)
            )
            Rating.RatingStars(
                modifier = Modifier
                    .padding(
                        horizontal = 9.dp / 2,
                    ),
                rating = it
            )
        }

        // Only one separator is drawn for both quality icons, and only when at least one of them
        // is present.
        if (dataItem.soundQuality != null || dataItem.videoQuality != null) {
            StringText(
                text = "|",
                style = textStyle.merge(AppTheme.typography.bodyRegular),
                modifier = Modifier,
            )
        }

        // Video quality is drawn before sound quality. The enum's value is passed as the icon id.
        dataItem.videoQuality?.let { quality ->
            Icon(
                id = quality.value,
                modifier = Modifier
                    .padding(start = 9.dp / 2)
                    .height(height = 36.dp / 2),
                contentDescription = null,
                colorFilter = null,
            )
        }

        dataItem.soundQuality?.let { quality ->
            Icon(
                id = quality.value,
                modifier = Modifier
                    .padding(start = 9.dp / 2)
                    .height(height = 36.dp / 2),
                contentDescription = null,
                colorFilter = null,
            )
        }
    }
}
