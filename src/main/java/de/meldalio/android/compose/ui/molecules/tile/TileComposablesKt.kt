package de.meldalio.android.compose.ui.molecules.tile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.StringText as AppText
import app.lane.TextComposables.LocalTextStyle as LocalAppTextStyle
import app.lane.TVImage as NetworkImage
import app.lane.resourceUrl as drawableUri
import app.lane.tileClickable as feedbackClickable
import de.meldalio.android.compose.foundation.OutImageFormat
import de.meldalio.android.compose.foundation.withGradient as gradientOverlay
import de.meldalio.android.compose.navigation.Element
import element.Element
import element.ElementInfo
import element.ElementMenu
import element.ElementScope
import element.ElementStyle
import element.TileElement
import interaction.LocalTileInteraction as LocalClickFeedback
import app.flashing.Flashing
import B5.Icon as RawIcon
import indicator.SelectionIndicator
import tv.theme.AppTheme

/**
 * Sizes here and below are design values halved, so this width is 136.5dp and the height 181.5dp.
 */
public val Tiles.Constants.M_TILE_PORTRAIT_WIDTH: Dp get() = 273.dp / 2
public val Tiles.Constants.M_TILE_PORTRAIT_HEIGHT: Dp get() = 363.dp / 2

/**
 * Renders the content of an M tile inside an element.
 *
 * @param img optional url of the image to display
 * @param headline optional headline to display
 * @param text optional text below the headline, shown only without a raw icon
 * @param label optional text at the top, shown only when there is no image, icon or raw icon
 * @param icon optional drawable shown when there is no image url
 * @param rawIcon optional icon displayed in the upper end corner
 * @param onClick triggered when this tile is tapped
 * @param content optional additional content
 */
@Composable
public fun ElementScope.TileContent(
    modifier: Modifier = Modifier,
    contentDescription: String,
    img: String? = null,
    headline: String? = null,
    text: String? = null,
    label: String? = null,
    icon: Int?,
    rawIcon: Int? = null,
    onClick: () -> Unit = {},
    content: (@Composable () -> Unit)? = null,
) {
    // Clicks are disabled in edit mode. clearAndSetSemantics replaces the semantics of all
    // children, so accessibility services read only contentDescription and none of the texts
    // inside.
    Box(
        modifier
            .elementOuter()
            .feedbackClickable(
                enabled = !isEditMode,
                indication = LocalClickFeedback.current.indication,
                onClick = onClick,
            )
            .clearAndSetSemantics { this.contentDescription = contentDescription }
            .size(Tiles.Constants.M_TILE_PORTRAIT_WIDTH, Tiles.Constants.M_TILE_PORTRAIT_HEIGHT)
            .elementInner()
            .clip(AppTheme.shapes.tile)
            .background(AppTheme.colors.tileBackground),
    ) {
        // An image url wins over the icon. The icon goes through drawableUri so one NetworkImage
        // call can show either source.
        val imageSource = img ?: icon?.let { drawableUri(it) }
        if (imageSource != null) {
            NetworkImage(
                modifier = Modifier
                    .align(Alignment.Center)
                    .then(
                        if (img != null) {
                            Modifier.fillMaxWidth()
                        } else {
                            // Icon fallback is 60dp at half alpha, centred and fitted rather than
                            // cropped.
                            Modifier
                                .size(120.dp / 2)
                                .graphicsLayer(alpha = 0.5f)
                        },
                    ),
                url = imageSource,
                contentScale = if (img != null) ContentScale.Crop else ContentScale.Fit,
                format = OutImageFormat.Jpeg,
            )
        }
        // The label is shown only when the top area is otherwise empty: no image, icon or raw
        // icon.
        if (img == null && icon == null && rawIcon == null && label != null) {
            AppText(
                text = label,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(start = 15.dp / 2, top = 90.dp / 2, end = 15.dp / 2),
                style = LocalAppTextStyle.current.merge(AppTheme.typography.label),
            )
        }
        // With a raw icon the bottom column switches to start alignment, up to three headline
        // lines in titleSmall, and drops the secondary text.
        if (rawIcon != null) {
            RawIcon(
                rawIcon,
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 24.dp / 2, end = 30.dp / 2)
                    .size(60.dp / 2),
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .gradientOverlay(AppTheme.gradients.tileScrim, true)
                .padding(start = 14.dp / 2, end = 14.dp / 2, bottom = 24.dp / 2)
                .align(Alignment.BottomCenter),
            horizontalAlignment = if (rawIcon != null) Alignment.Start else Alignment.CenterHorizontally,
        ) {
            if (headline != null) {
                AppText(
                    text = headline,
                    textAlign = if (rawIcon != null) TextAlign.Start else TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (rawIcon != null) 3 else 2,
                    style = LocalAppTextStyle.current.merge(
                        if (rawIcon != null) AppTheme.typography.titleSmall else AppTheme.typography.body,
                    ),
                )
            }
            // Text is hidden whenever a raw icon is present, so the headline gets the extra line.
            if (rawIcon == null && text != null) {
                AppText(
                    text = text,
                    color = AppTheme.colors.textSecondary,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = LocalAppTextStyle.current.merge(AppTheme.typography.body),
                )
            }
        }
        // Later children draw on top, so extra content covers the image and texts, and the
        // selection indicator covers everything.
        content?.invoke()
        SelectionIndicator(Modifier.fillMaxWidth(), elementState.selection)
    }
}

/**
 * An M tile placed as an element; the click flashes the tile before it is handled.
 *
 * @param id the id of the element
 * @param img optional url of the image to display
 * @param icon optional drawable shown when there is no image url
 * @param rawIcon optional icon displayed in the upper end corner
 * @param onClick triggered when this tile is tapped
 * @param content optional additional content
 */
@Composable
public fun Tiles.MTile(
    modifier: Modifier = Modifier,
    id: String,
    contentDescription: String,
    img: String? = null,
    icon: Int?,
    rawIcon: Int? = null,
    isEditable: Boolean = false,
    isSelected: Boolean = false,
    style: ElementStyle? = null,
    menu: ElementMenu? = null,
    onEdit: ((ElementInfo) -> Unit)? = null,
    onRemove: ((ElementInfo) -> Unit)? = null,
    onMove: ((ElementInfo) -> Unit)? = null,
    onClick: () -> Unit = {},
    content: (@Composable () -> Unit)? = null,
) {
    // Element and TileContent both get clickWithFlash rather than onClick, so either click path
    // runs through Flashing before onClick is reached.
    Flashing(onClick) {
        Element(
            TileElement,
            id,
            isEditable,
            isSelected,
            style,
            menu,
            onEdit,
            onRemove,
            onMove,
            onClickFlashing,
        ) {
            // Headline, text and label are never passed here, so an MTile shows only the image or
            // icon, the raw icon and extra content.
            TileContent(
                modifier = modifier,
                contentDescription = contentDescription,
                img = img,
                label = null,
                icon = icon,
                rawIcon = rawIcon,
                onClick = this@Flashing.onClickFlashing,
                content = content,
            )
        }
    }
}
