/*
 * Draws a square audio tile that can take focus and clicks. What it shows depends on whether a
 * remote image URL is given and whether that image has finished loading. While a URL is loading, a
 * placeholder modifier paints the tile and reports through a shared state flag when to switch to
 * the real content. Once the flag is true, the tile draws the image, an icon or a dimmed fallback
 * drawable, with a gradient under any title. The title, optional extra content and focus border
 * are drawn last, in that order.
 */
package de.meldalio.android.compose.ui.molecules.tile

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.focus.FocusBorder
import app.lane.TextComposables.LocalTextStyle as LocalStringTextStyle
import app.lane.TextComposables.StringText
import app.lane.TVImage
import app.lane.resourceUrl as asResourceUrl
import app.lane.clickableTouch
import de.meldalio.android.compose.foundation.OutImageFormat
import de.meldalio.android.compose.foundation.loadingPlaceholder
import de.meldalio.android.compose.foundation.withGradient
import app.navigation.layer.ScopedFocusComponent
import focus.decorateFocus
import focus.isEnabled
import focus.modifyFocus
import B5.Icon
import interaction.LocalTileInteraction as LocalClickSettings
import tv.theme.AppTheme
import theme.rememberPainter

@Composable
fun ScopedFocusComponent.AudioTileContent(
    modifier: Modifier = Modifier,
    contentDescription: String,
    title: String? = null,
    imageUrl: String? = null,
    iconRes: Int? = null,
    @DrawableRes
    resId: Int,
    onClick: () -> Unit = {},
    content: (@Composable () -> Unit)? = null,
) {
    // The flag starts true when there is no URL, so the fallback draws at once. For a non-null URL
    // it starts false, and only the placeholder callback can change it. Keying remember on
    // imageUrl resets the flag when the URL changes.
    var imageNotAvailable by remember(imageUrl) { mutableStateOf(imageUrl == null) }
    // Clicks are turned off when isEnabled is false, and the click feedback comes from the current
    // tile interaction settings.
    val contentModifier = modifyFocus(modifier)
        .clickableTouch(
            disabled = !isEnabled,
            feedback = LocalClickSettings.current.feedback,
            onClick = onClick
        )

    // Clearing and resetting the semantics makes the whole tile read as one node with
    // contentDescription. Clipping happens before the background so the background follows the
    // tile shape.
    Box(
        modifier = decorateFocus(
            contentModifier.clearAndSetSemantics { this.contentDescription = contentDescription }
                .size(Tiles.Constants.M_TILE_AUDIO_WIDTH, Tiles.Constants.M_TILE_AUDIO_HEIGHT)
        )
            .clip(AppTheme.shapes.tile)
            .background(AppTheme.colors.tileBackground)
            .let {
                // Until the remote image is shown, a placeholder is drawn and reports when to show the content
                if (!imageNotAvailable) {
                    // The callback writes its value into the flag. Once that value is true, the
                    // next recomposition drops this modifier and the branch below draws the
                    // content.
                    it.then(
                        Modifier.loadingPlaceholder(rememberPainter(AppTheme.placeholders)) { showContent ->
                            imageNotAvailable = showContent
                        }
                    )
                } else it
            }
    ) {
        if (imageNotAvailable) {
            // This is the icon-only case, with an icon and no URL. The icon is 30dp, inset 12dp
            // from the top and 15dp from the end.
            if (iconRes != null && imageUrl == null) {
                Icon(
                    iconRes,
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 24.dp / 2, end = 30.dp / 2)
                        .size(60.dp / 2)
                )
            } else {
                // With a URL, the image fills and crops the whole tile. Without one, the resId
                // drawable is centred at 60dp with 50% alpha.
                TVImage(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .then(
                            if (imageUrl != null) Modifier.fillMaxSize()
                            else Modifier.size(120.dp / 2).graphicsLayer(alpha = 0.5f)
                        ),
                    imageUrl = imageUrl ?: resId.asResourceUrl(),
                    contentScale = ContentScale.Crop,
                    outImageFormat = OutImageFormat.Jpeg
                )
            }

            // The gradient is drawn only over a real image and only when there is a title. It sits
            // after the image, so it lies above it and below the text.
            if (imageUrl != null && !title.isNullOrBlank()) {
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxSize()
                        .withGradient(AppTheme.gradients.tileBottom, true)
                )
            }
        }

        // In the icon-only layout, the title has 15dp side padding, 12dp bottom padding, up to two
        // lines and the small style. Otherwise it has 4.5dp sides, 10dp bottom, one line and the
        // regular style.
        if (!title.isNullOrBlank()) {
            StringText(
                text = title,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(
                        start = (if (iconRes != null && imageUrl == null) 30.dp else 9.dp) / 2,
                        end = (if (iconRes != null && imageUrl == null) 30 else 9).dp / 2,
                        bottom = (if (iconRes != null && imageUrl == null) 24 else 20).dp / 2
                    ),
                overflow = TextOverflow.Ellipsis,
                maxLines = if (iconRes != null && imageUrl == null) 2 else 1,
                style = LocalStringTextStyle.current.merge(
                    if (iconRes != null && imageUrl == null) AppTheme.typography.tileTitleSmall
                    else AppTheme.typography.tileTitle
                )
            )
        }

        content?.invoke()
        // The border is drawn after any extra content, so it stays on top of everything.
        FocusBorder(Modifier.fillMaxSize(), focusState.visibilityFlag)
    }
}

val Tiles.Constants.M_TILE_AUDIO_HEIGHT: Dp
    get() = Tiles.Constants.tileContentHeight

/**
 * The width reads the height getter, so the tile is always square at tileContentHeight.
 */
val Tiles.Constants.M_TILE_AUDIO_WIDTH: Dp
    get() = Tiles.Constants.M_TILE_AUDIO_HEIGHT
