/*
 * Draws a thumbnail tile as a column made of a rounded image loaded from the model's url and an
 * optional one-line centred label. The image is drawn through renderUrl with thumbnailImageCache
 * provided as LocalImageCache, and only a successful load is shown. The part of the bitmap that is
 * drawn starts at a remembered offset, which follows imageOffset only while the loaded url matches
 * the tile's url. The size of that part is clamped against the ThumbnailDimensions maxima.
 */
package app.ui.indicator

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.foundation.themeStateProvider as LocalImageCache
import de.meldalio.android.compose.foundation.shortTermCache as thumbnailImageCache
import app.lane.TextComposables.StringText as AppText
import app.lane.ImageLoadState
import app.lane.TextComposables.LocalTextStyle as LocalAppTextStyle
import app.lane.drawImage as renderUrl
import tv.theme.AppTheme
import tiles.ThumbnailTileModel

@Composable
public fun ThumbnailTile(
    modifier: Modifier = Modifier,
    text: String? = null,
    thumbnailTile: ThumbnailTileModel,
    imageOffset: IntOffset = IntOffset.Zero,
) {
    // Spacing separates the image from the label below it.
    Column(
        modifier = modifier.wrapContentSize(),
        verticalArrangement = Arrangement.spacedBy(ThumbnailDimensions.spacing)
    ) {
        // The cache is only in scope for the renderUrl call nested here, not for the label.
        CompositionLocalProvider(LocalImageCache provides thumbnailImageCache) {
            renderUrl(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .width(ThumbnailDimensions.tileWidth)
                    .height(ThumbnailDimensions.tileHeight)
                    .clip(RoundedCornerShape(12.dp / 2)),
                url = thumbnailTile.url,
            ) { imageData ->
                val value = imageData.value
                // Any other load state draws nothing, so the tile area stays empty while loading
                // or on other results.
                if (value is ImageLoadState.SuccessImage) {
                    val bitmap = value.image
                    // The offset is remembered across recompositions of this content lambda.
                    val offsetState = remember { mutableStateOf(imageOffset) }
                    // If the delivered image belongs to a different url than the tile now shows,
                    // the previously remembered offset is kept rather than the new imageOffset.
                    if (value.url == thumbnailTile.url) {
                        offsetState.value = imageOffset
                    }
                    // Large bitmaps are cut down to the tile's maximum source size
                    val srcOffset = offsetState.value
                    // The minOf calls stop the source rectangle from reaching past the bitmap's
                    // right or bottom edge when the offset plus the maximum would exceed it.
                    val srcSize = if (bitmap.width >= ThumbnailDimensions.maxImageWidth &&
                        bitmap.height >= ThumbnailDimensions.maxImageHeight
                    ) {
                        IntSize(
                            minOf(ThumbnailDimensions.maxImageWidth, bitmap.width - srcOffset.x),
                            minOf(ThumbnailDimensions.maxImageHeight, bitmap.height - srcOffset.y),
                        )
                    } else {
                        // Both dimensions must reach the maximum to be cut down. A bitmap over the
                        // limit in only one dimension is drawn from the offset to its edges.
                        IntSize(bitmap.width - srcOffset.x, bitmap.height - srcOffset.y)
                    }
                    // The painter draws only the srcOffset/srcSize region, scaled so its height
                    // fills the tile and anchored to the bottom-left, so any extra width is cut
                    // off on the right.
                    Image(
                        painter = BitmapPainter(bitmap, offsetState.value, srcSize),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        alignment = Alignment.BottomStart,
                        contentScale = ContentScale.FillHeight,
                    )
                }
            }
        }

        // The label is only added when text is non-null, limited to one line, with the theme's
        // label style merged over the current text style.
        text?.let { textContent ->
            AppText(
                text = textContent,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = LocalAppTextStyle.current.merge(AppTheme.typography.label),
            )
        }
    }
}

/** A thumbnail tile as the thumbnail demo draws it: [tileData]'s image from [offset]. */
@Composable
fun ThumbnailTile(modifier: Modifier = Modifier, tileData: ThumbnailTileModel, offset: IntOffset = IntOffset.Zero) =
    ThumbnailTile(modifier = modifier, thumbnailTile = tileData, imageOffset = offset)
