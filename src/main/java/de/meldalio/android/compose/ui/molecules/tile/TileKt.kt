/*
 * Renders a fixed-size, focusable content tile and wraps it in a flashing, navigable focus
 * element. TileElement builds the tile's modifier chain, holds back all visual content until the
 * tile first crosses a visibility threshold, and then stacks the background, gradients, channel
 * logo, at most one corner badge, a title row and optional content in a Box. FlashingTile passes
 * its arguments through Flashing and ScopedFocusComponent.Element into TileElement, handing on the
 * click handler from Flashing's scope instead of the raw onClick. The two short FlashingTile
 * overloads map demo-specific parameters onto the full one; for example, currentProgress 75
 * becomes progress 0.75 when progress is null.
 */
package de.meldalio.android.compose.ui.molecules.tile

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import badge.Badge
import B5.Icon
import badge.Label
import badge.Overlay
import badge.Subtitle
import de.meldalio.android.compose.foundation.OutImageFormat
import de.meldalio.android.compose.foundation.onVisibilityChanged
import de.meldalio.android.compose.foundation.withGradient
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.ui.R
import app.flashing.Flashing
import app.navigation.layer.ScopedFocusComponent as ElementScope
import focus.elementModifier
import focus.focusModifier
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import app.navigation.layer.ScopedFocusComponent
import B5.Icon as ResourceIcon
import interaction.LocalTileInteraction
import app.lane.TextComposables.LocalTextStyle
import app.lane.TVImage
import app.lane.TextComposables.StringText as Text
import app.lane.resourceUrl as resourceModel
import app.lane.tileClickable
import app.focus.FocusBorder as ProgressBar
import tv.theme.AppTheme
import theme.visibilityThreshold

/**
 * Draws one tile inside an ElementScope, reading isDisabled and visibilityFlag from that receiver.
 * The background source is chosen in the order backgroundDrawable, then backgroundImageUrl, then
 * the resource resId. The channel logo is taken from channelLogoUrl before channelLogo. Only
 * contentDescription is exposed to accessibility services.
 */
@Composable
fun ElementScope.TileElement(
    modifier: Modifier = Modifier,
    title: String? = null,
    contentDescription: String,
    backgroundDrawable: Drawable? = null,
    backgroundImageUrl: String? = null,
    resId: Int,
    channelLogoUrl: String? = null,
    channelLogo: Drawable? = null,
    progress: Float? = null,
    iconRes: Int? = null,
    subtitle: String? = null,
    overlayText: String? = null,
    badgeRes: Int? = null,
    badgeText: Int? = null,
    onClick: () -> Unit = {},
    content: (@Composable () -> Unit)? = null
) {
    // Becomes true once the tile was visible; the tile content is only composed from then on.
    val hasBeenVisible = remember { mutableStateOf(false) }

    // clearAndSetSemantics drops the semantics of every child, so the descriptions of the inner
    // images are not exposed. Clicks are enabled only while the scope's isDisabled is false. Clip
    // and background sit outside focusModifier, so they shape the whole focused element.
    var tileModifier = focusModifier(
        elementModifier(modifier)
            .tileClickable(
                enabled = !isDisabled,
                indication = LocalTileInteraction.current.indication,
                onClick = onClick
            )
            .clearAndSetSemantics { this.contentDescription = contentDescription }
            .size(Tiles.Constants.M_TILE_CONTENT_WIDTH, Tiles.Constants.M_TILE_CONTENT_HEIGHT)
    )
        .clip(AppTheme.shapes.tile)
        .background(AppTheme.colors.tileBackground)

    // The watcher is attached only while hasBeenVisible is false. After the first visible report,
    // recomposition drops it, and later visibility changes are ignored.
    if (!hasBeenVisible.value) {
        tileModifier = tileModifier.then(
            Modifier.onVisibilityChanged(AppTheme.dimensions.visibilityThreshold()) { visible ->
                if (visible) {
                    // Only a true report is stored and a false one never resets the flag, so
                    // content that has been composed once stays composed.
                    hasBeenVisible.value = true
                }
            }
        )
    }

    // The progress bar is composed outside the visibility check, so it is present from the first
    // composition, even before the rest of the content appears.
    Box(tileModifier) {
        // Until the first visible report, the box shows only its clipped tile background and the
        // progress bar.
        if (hasBeenVisible.value) {
            // Background image.
            if (backgroundDrawable != null) {
                Image(
                    BitmapPainter(backgroundDrawable.toBitmap().asImageBitmap()),
                    "backgroundImageDrawable",
                    Modifier.align(Alignment.Center).fillMaxSize()
                )
            } else {
                TVImage(
                    Modifier.align(Alignment.Center).then(
                        if (backgroundImageUrl != null) {
                            Modifier.fillMaxSize()
                        } else {
                            // Without a URL, the fallback resource is centred at 60dp (120dp / 2)
                            // and half opacity instead of filling the tile.
                            Modifier.size(120.dp / 2).graphicsLayer(alpha = 0.5f)
                        }
                    ),
                    backgroundImageUrl ?: resourceModel(resId),
                    contentScale = ContentScale.Crop,
                    format = OutImageFormat.Jpeg
                )
            }

            // Gradient overlays over a loaded background image.
            if (backgroundImageUrl != null && title.isNullOrBlank() && iconRes != null) {
                // The icon gradient is used only for a URL background with a null or blank title
                // and an icon, so it never appears together with the title gradient.
                Box(
                    Modifier.align(Alignment.Center).fillMaxSize()
                        .withGradient(AppTheme.gradients.iconOverlay, true)
                )
            }
            if (backgroundImageUrl != null && !title.isNullOrBlank()) {
                Box(
                    Modifier.align(Alignment.Center).fillMaxSize()
                        .withGradient(AppTheme.gradients.titleOverlay, true)
                )
            }
            // The logo gradient can stack on the icon or title gradient. No gradient is drawn for
            // drawable or resource backgrounds, or for a logo given only as a drawable.
            if (backgroundImageUrl != null && channelLogoUrl != null) {
                Box(
                    Modifier.align(Alignment.Center).fillMaxSize()
                        .withGradient(AppTheme.gradients.logoOverlay, true)
                )
            }

            // Channel logo.
            if (channelLogoUrl != null) {
                // A logo URL takes precedence over the logo drawable. Either one is inset 6dp from
                // the top-end corner, 21dp high and at most 60dp wide.
                TVImage(
                    Modifier.align(Alignment.TopEnd)
                        .padding(top = 12.dp / 2, end = 12.dp / 2)
                        .height(42.dp / 2)
                        .widthIn(max = 120.dp / 2),
                    channelLogoUrl,
                    alignment = Alignment.TopEnd
                )
            } else if (channelLogo != null) {
                Image(
                    BitmapPainter(channelLogo.toBitmap().asImageBitmap()),
                    "Channel Logo",
                    Modifier.align(Alignment.TopEnd)
                        .padding(top = 12.dp / 2, end = 12.dp / 2)
                        .height(42.dp / 2)
                        .widthIn(max = 120.dp / 2),
                    Alignment.TopEnd
                )
            }

            // Badge in the top start corner; badgeText wins over badgeRes, overlayText and subtitle.
            if (badgeText == null && overlayText == null && badgeRes == null && subtitle != null) {
                // Together these four conditions show at most one badge, in the priority
                // badgeText, badgeRes, overlayText, subtitle. For example, overlayText "Live" with
                // a subtitle set shows only the overlay badge, and adding badgeRes replaces it
                // with the icon badge.
                Badge.Subtitle(
                    Modifier.align(Alignment.TopStart).padding(start = 12.dp / 2, top = 12.dp / 2),
                    subtitle
                )
            }
            if (badgeText == null && badgeRes == null && overlayText != null) {
                Badge.Overlay(
                    Modifier.align(Alignment.TopStart).padding(start = 12.dp / 2, top = 12.dp / 2),
                    overlayText
                )
            }
            if (badgeText == null && badgeRes != null) {
                Badge.Icon(
                    Modifier.align(Alignment.TopStart).padding(start = 12.dp / 2, top = 12.dp / 2),
                    badgeRes
                )
            }
            if (badgeText != null) {
                Badge.Label(
                    Modifier.align(Alignment.TopStart).padding(start = 12.dp / 2, top = 12.dp / 2),
                    badgeText
                )
            }

            // Title.
            if (!title.isNullOrBlank() || iconRes != null) {
                // The row appears for a non-blank title or for an icon. It sits at the bottom
                // start, and the icon gets 12dp of bottom padding while the title gets 10dp.
                Row(
                    modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(start = 9.dp / 2),
                    verticalAlignment = Alignment.Bottom
                ) {
                    if (iconRes != null) {
                        ResourceIcon(
                            iconRes,
                            Modifier.padding(start = 9.dp / 2, bottom = 24.dp / 2).size(24.dp / 2)
                        )
                    }
                    // The text is composed for any non-null title, so a blank title combined with
                    // an icon still produces an empty single-line text after the icon.
                    if (title != null) {
                        Text(
                            title,
                            Modifier.padding(start = 9.dp / 2, bottom = 20.dp / 2),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalTextStyle.current.merge(AppTheme.typography.tileTitle)
                        )
                    }
                }
            }

            // Content on top.
            content?.invoke()
        }

        // Progress bar.
        ProgressBar(Modifier.fillMaxSize(), visibilityFlag.flag, densityProgress = progress)
    }
}

/**
 * Builds a tile registered as a navigable focus element under id, with enabled, visible,
 * groupModifier, overrides and the left, right and up handlers passed to
 * ScopedFocusComponent.Element. Every tile argument reaches TileElement unchanged except onClick.
 */
@Composable
fun Tiles.FlashingTile(
    modifier: Modifier = Modifier,
    id: String,
    title: String? = null,
    contentDescription: String,
    backgroundDrawable: Drawable? = null,
    backgroundImageUrl: String? = null,
    resId: Int,
    channelLogoUrl: String? = null,
    channelLogo: Drawable? = null,
    progress: Float? = null,
    iconRes: Int? = null,
    subtitle: String? = null,
    overlayText: String? = null,
    badgeRes: Int? = null,
    badgeText: Int? = null,
    enabled: Boolean = false,
    visible: Boolean = false,
    groupModifier: MeasurementRefPoints? = null,
    overrides: NavigationOverrides? = null,
    left: (LayerScope.() -> Unit)? = null,
    right: (LayerScope.() -> Unit)? = null,
    up: (LayerScope.() -> Unit)? = null,
    onClick: () -> Unit = {},
    content: (@Composable () -> Unit)? = null
) {
    // The caller's onClick goes only to Flashing, and both the element and the tile receive
    // onClickFlashing from Flashing's scope.
    Flashing(onClick) {
        ScopedFocusComponent.Element(
            id,
            enabled,
            visible,
            groupModifier,
            overrides,
            left,
            right,
            up,
            onClickFlashing
        ) {
            // The arguments are positional and must follow TileElement's parameter order. Several
            // neighbouring parameters share a type (String, Int, Drawable), so reordering either
            // list can swap values without a compile error.
            TileElement(
                modifier,
                title,
                contentDescription,
                backgroundDrawable,
                backgroundImageUrl,
                resId,
                channelLogoUrl,
                channelLogo,
                progress,
                iconRes,
                subtitle,
                overlayText,
                badgeRes,
                badgeText,
                onClickFlashing,
                content
            )
        }
    }
}

/**
 * The content tile in the portrait demo's form: [title] at the bottom, [imageUrl] as the
 * background (the default background without one), [icon] before the title.
 */
@Composable
fun Tiles.FlashingTile(
    id: String,
    title: String?,
    imageUrl: String? = null,
    icon: Int? = null,
    onClick: () -> Unit = {},
) = FlashingTile(
    id = id,
    title = title,
    contentDescription = title ?: id,
    backgroundImageUrl = imageUrl,
    resId = R.drawable.tile_content_default_background,
    iconRes = icon,
    onClick = onClick,
)

/**
 * The content tile in the content demo's form: [subLine] (else [headLine]) is the title,
 * [imageResId] the background URL, [brandDescription] (else [brandImageResId]) the channel logo,
 * [mediumImageResId] the title icon with [mediumDescription] as the subtitle badge, [dateTime] the
 * overlay badge, [locationIcon] the icon badge; [currentProgress] is a percentage.
 */
@Composable
fun Tiles.FlashingTile(
    id: String,
    headLine: String,
    subLine: String? = null,
    imageResId: String? = null,
    brandImageResId: Int? = null,
    brandDescription: String? = null,
    mediumImageResId: Int? = null,
    mediumDescription: String? = null,
    progress: Float? = null,
    currentProgress: Int? = null,
    locationIcon: Int? = null,
    dateTime: String? = null,
    callback: () -> Unit = {},
) = FlashingTile(
    id = id,
    title = subLine ?: headLine,
    contentDescription = subLine ?: headLine,
    backgroundImageUrl = imageResId,
    resId = R.drawable.tile_content_default_background,
    channelLogoUrl = brandDescription ?: brandImageResId?.let { resourceModel(it) },
    progress = progress ?: currentProgress?.let { it / 100f },
    iconRes = mediumImageResId,
    subtitle = mediumDescription,
    overlayText = dateTime,
    badgeRes = locationIcon,
    onClick = callback,
)
