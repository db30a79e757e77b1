/*
 * Renders the mini preview. renderPreview reads the current PreviewState; a Mini state goes to
 * renderItem at a fixed size, and any other state draws an empty Spacer so the slot keeps its
 * height. renderItem stacks these parts from top to bottom: a badge row of partner logos with
 * optional badge text, a two-line title, optional metadata and an optional two-line description.
 * Partner logos reach the badge row through the private batchIcon, name and alpha extensions.
 * Sizes are written as twice the dp value and then halved, so 446.dp / 2 = 223.dp.
 */
package de.meldalio.android.compose.ui.molecules.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.configuration.AppContext
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.MetadataItem
import de.meldalio.android.compose.ui.molecules.preview.Previews.PreviewSingleton
import de.meldalio.android.compose.ui.molecules.preview.Previews.PreviewState
import de.meldalio.android.compose.ui.molecules.preview.Previews.PreviewState.Mini
import de.meldalio.android.testing.TestTags
import de.meldalio.util.log.Logger
import app.lane.AnnotatedText
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import app.indicator.PartnerLogoItem
import tv.theme.AppTheme
import widgets.AssetImage
import widgets.Badge
import widgets.badge

/** The partner logos are the preview's badge icons: each logo's URL and opacity. */
private val Mini.batchIcon: List<PartnerLogoItem>? get() = partnerLogoUrls
/**
 * The logo URL is used as the asset name passed to AssetImage.
 */
private val PartnerLogoItem.name: String get() = logoUrl
/**
 * The opacity becomes the graphicsLayer alpha of that logo image.
 */
private val PartnerLogoItem.alpha: Float get() = opacity

/**
 * This is the fixed height of a rendered Mini item: 446.dp / 2 = 223.dp. The placeholder also uses
 * it while showDescription is false.
 */
val PreviewSingleton.M_PREVIEW_MINI_HEIGHT: Dp
    get() = 446.dp / 2

/**
 * This is 326.dp / 2 = 163.dp, which is 60.dp less than the full height. Only the placeholder uses
 * it, and only when showDescription is true.
 */
val PreviewSingleton.M_PREVIEW_MINI_NO_DESCRIPTION_HEIGHT: Dp
    get() = 326.dp / 2

/**
 * This is 1281.dp / 2 = 640.5.dp. Only the rendered item gets it, because the placeholder sets
 * height alone.
 */
val PreviewSingleton.M_PREVIEW_MINI_WIDTH: Dp
    get() = 1281.dp / 2

/**
 * Reading previewData.value and showDescription.value subscribes this composable to both states,
 * so any change recomposes it and can swap item and placeholder. The default showDescription is a
 * remembered false state that belongs to this call site.
 */
@Composable
fun Previews.renderPreview(
    modifier: Modifier = Modifier,
    previewData: State<PreviewState>,
    showDescription: State<Boolean> = remember { mutableStateOf(false) }
) {
    // Debug logging runs on every composition. It needs the logging flag on, a non-null writer and
    // a level of DEBUG or lower.
    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        val writer = Logger.writer
        if (writer != null && Logger.level <= Logger.Level.DEBUG) {
            writer("M_Preview_Mini", "render", null, null, true)
        }
    }
    val item = previewData.value
    // Only Mini states are drawn; every other PreviewState gets the placeholder.
    if (item is Mini) {
        // The value of showDescription is passed as hideDescription, so a true value leaves the
        // description out of the item.
        renderItem(
            modifier = modifier.size(
                width = PreviewSingleton.M_PREVIEW_MINI_WIDTH,
                height = PreviewSingleton.M_PREVIEW_MINI_HEIGHT
            ),
            previewData = item,
            hideDescription = showDescription.value
        )
    } else {
        // transparent placeholder
        Spacer(
            modifier = modifier.height(
                if (showDescription.value) PreviewSingleton.M_PREVIEW_MINI_NO_DESCRIPTION_HEIGHT
                else PreviewSingleton.M_PREVIEW_MINI_HEIGHT
            )
        )
    }

}

/**
 * Lays out the parts in a top, start-aligned Column sized by the caller's modifier. The title and
 * description center their own text.
 */
@Composable
fun renderItem(modifier: Modifier,
                       previewData: Mini,
                       hideDescription: Boolean = false) {
    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        val writer = Logger.writer
        if (writer != null && Logger.level <= Logger.Level.DEBUG) {
            writer("M_Preview_Mini", "ItemRenderer - render", null, null, true)
        }
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When there is no badge text and no logos (a null or empty list), a 47.dp Spacer stands
        // in for the badge row. That equals the row's 35.dp height plus the 12.dp gap below it, so
        // the title starts at the same offset either way.
        if (previewData.batchText == null && previewData.batchIcon.isNullOrEmpty()) {
            Spacer(
                modifier = Modifier.height(94.dp / 2)
            )
        } else {
            Row(
                modifier = Modifier.height(70.dp / 2),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Logos are separated by 12.dp gaps, with none before the first. A null list draws
                // no logos.
                previewData.batchIcon?.forEachIndexed { index, icon ->
                    if (index > 0) {
                        // gap between two icons
                        Spacer(
                            modifier = Modifier.width(24.dp / 2)
                        )
                    }
                    Assets.AssetImage(
                        modifier = Modifier.graphicsLayer { alpha = icon.alpha },
                        name = icon.name
                    )
                }
                // The badge text follows the logos, with a 12.dp gap only when at least one logo
                // comes before it.
                previewData.batchText?.let { text ->
                    if (!previewData.batchIcon.isNullOrEmpty()) {
                        Spacer(
                            modifier = Modifier.width(24.dp / 2)
                        )
                    }
                    Assets.Badge(
                        modifier = Modifier.badge(),
                        text = text
                    )
                }
            }
            Spacer(
                modifier = Modifier.height(24.dp / 2)
            )
        }

        // The highlight derived from the recording value goes into buildTitleText together with
        // the title and two theme styles. Both styles are merged over the current text style.
        val highlight = createRecordingIndicator(previewData.recording)
        // The title box is fixed at 85.dp high and holds at most two lines, ending in an ellipsis
        // beyond that.
        AnnotatedText(
            text = buildTitleText(
                previewData.title,
                highlight,
                LocalTextStyle.current.merge(AppTheme.typography.title),
                LocalTextStyle.current.merge(AppTheme.typography.headline5Second)
            ),
            modifier = Modifier
                .height(170.dp / 2)
                .wrapContentWidth(align = Alignment.CenterHorizontally),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = LocalTextStyle.current.merge(AppTheme.typography.title),
            testTag = TestTags.CATALOG_WITH_GRID_MINI_PREVIEW_TITLE
        )
        Spacer(modifier = Modifier.height(24.dp / 2))
        // only render if there is real metadata provided
        previewData.metadata?.let {
            Metadata.DEFAULT.MetadataItem(
                dataItem = it
            )
            // This gap sits inside let so that no space is left when metadata is null.
            Spacer(modifier = Modifier.height(24.dp / 2))
        }
        // The description is 496.5.dp wide, limited to two lines at a 26.sp line height, and ends
        // in an ellipsis beyond that.
        if (!hideDescription) {
            StringText(
                text = previewData.description,
                modifier = Modifier.width(993.dp / 2),
                textAlign = TextAlign.Center,
                lineHeight = 26.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                testTag = TestTags.CATALOG_WITH_GRID_MINI_PREVIEW_DESCRIPTION
            )
        }
    }

}
