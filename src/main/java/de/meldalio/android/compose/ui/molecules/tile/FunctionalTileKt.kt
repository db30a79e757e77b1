/*
 * Renders a focusable TV tile that layers an optional background, images, icons, formatted text
 * and a checked overlay inside a clipped, focus-scaled box. FlashingFunctionalTile unpacks a
 * Tiles.FunctionalTile, wraps the click in Flashing, registers a LayerScope element and calls
 * M_Tile_Functional. That element supplies the ElementScope receiver M_Tile_Functional needs for
 * its focus modifiers and visibilityFlag. Children are drawn in declaration order, so later layers
 * cover earlier ones.
 */
package de.meldalio.android.compose.ui.molecules.tile

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.graphics.drawable.toBitmap
import de.meldalio.android.compose.foundation.withGradient
import de.meldalio.android.compose.navigation.Element
import app.navigation.layer.ScopedFocusComponent as ElementScope
import app.navigation.layer.LayerScope
import app.flashing.Flashing
import app.lane.TVImage
import app.lane.AnnotatedText as TVText
import app.lane.clickableTv
import app.main.content.FeatureFlags
import app.focus.FocusBorder
import B5.Icon as TVIcon
import design.R
import tv.theme.AppTheme
import bbcode.FormattedText

@Composable
fun <T> Tiles.FlashingFunctionalTile(
    modifier: Modifier = Modifier,
    id: String,
    dataItem: Tiles.FunctionalTile<T>,
    behavior: FunctionalTileBehavior = FunctionalTileBehavior.SizeL
) {
    // Flashing receives the model's raw onClick and exposes onClickFlashing, which is passed to
    // both the element and the tile so keys and touch share one handler.
    Flashing(dataItem.onClick) {
        LayerScope.Element(
            id = id,
            autofocus = dataItem.autofocus,
            disabled = dataItem.disabled,
            refPoints = dataItem.refPoints,
            overrides = dataItem.overrides,
            onFocusEnter = dataItem.onFocusIn,
            onFocusExit = dataItem.onFocusOut,
            onClick = onClickFlashing,
        ) {
            // The model's channelLogoUrl feeds the topIcon URL parameter, while the model's
            // topIcon feeds iconRes, the drawable resource id.
            M_Tile_Functional(
                modifier = modifier,
                checked = dataItem.checked,
                annotations = dataItem.text,
                contentDescription = dataItem.contentDescription,
                painter = dataItem.painter,
                backgroundColor = dataItem.backgroundColor,
                backgroundImageUrl = dataItem.backgroundImageUrl,
                backgroundImageDrawable = dataItem.backgroundImageDrawable,
                imageUrl = dataItem.imageUrl,
                topIcon = dataItem.channelLogoUrl,
                iconRes = dataItem.topIcon,
                behavior = behavior,
                onClick = onClickFlashing,
                content = dataItem.content,
            )
        }
    }

}

/** The demo pages' form: the tile under [key], drawn from [model]. */
@Composable
fun Tiles.FlashingFunctionalTile(key: String, model: Tiles.FunctionalTile<Any?>, modifier: Modifier = Modifier) =
    FlashingFunctionalTile(modifier = modifier, id = key, dataItem = model)

/**
 * All visual state arrives as parameters; the tile keeps no state of its own beyond what the
 * ElementScope receiver provides.
 */
@Composable
fun ElementScope.M_Tile_Functional(
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    annotations: FormattedText? = null,
    contentDescription: String,
    painter: Painter? = null,
    backgroundColor: Color? = null,
    backgroundImageUrl: String? = null,
    backgroundImageDrawable: Drawable? = null,
    imageUrl: String? = null,
    topIcon: String? = null,
    iconRes: Int? = null,
    behavior: FunctionalTileBehavior = FunctionalTileBehavior.SizeL,
    onClick: () -> Unit = {},
    content: (@Composable () -> Unit)? = null,
) {
    // The focus modifiers are chained before clickableTv, and the result sits on the outer box, so
    // the whole tile area reacts to focus and clicks.
    val clickableModifier: Modifier = modifier
        .applyFocusModifier()
        .modifyFocus()
        .clickableTv(
            // isEnabled() reports the element's disabled flag
            enabled = !isEnabled(),
            enableTouchMode = FeatureFlags.enableTouchMode,
            onClick = onClick,
        )

    Box(
        modifier = clickableModifier
            .clearAndSetSemantics {
                // Clearing the children's semantics means accessibility services read only this
                // description, never the inner image or text nodes.
                this.contentDescription = contentDescription
            }
            .then(behavior.sizeModifier)
    ) {
        // Only this inner box scales with focus and is clipped to the tile shape; the corner
        // icons, content and border drawn after it stay outside the clip.
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .focusScale(visibilityFlag.flag)
                .fillMaxSize()
                .clip(AppTheme.shapes.tile)
                .background(backgroundColor ?: AppTheme.colors.tileBackground)
        ) {
            if (backgroundImageUrl != null) {
                TVImage(Modifier.fillMaxSize().align(Alignment.Center), backgroundImageUrl)
            }

            // The drawable only serves as background when nothing else is shown on top of it
            if (backgroundImageUrl == null && iconRes == null && topIcon == null && backgroundImageDrawable != null) {
                // The drawable is turned into a bitmap and wrapped in a BitmapPainter on every
                // composition of this branch.
                Image(
                    BitmapPainter(backgroundImageDrawable.toBitmap().asImageBitmap()),
                    "backgroundImageDrawable",
                    Modifier.align(Alignment.Center).fillMaxSize(),
                )
            }

            // A top icon URL also suppresses the checkbox and resource icon drawn later in the
            // outer box.
            topIcon?.let {
                TVImage(Modifier.align(Alignment.TopEnd).then(behavior.topIconModifier), it)
            }

            painter?.let {
                Image(it, null, Modifier.align(Alignment.TopCenter).then(behavior.painterModifier))
            }

            imageUrl?.let {
                TVImage(
                    Modifier.align(Alignment.BottomStart).then(behavior.imageModifier),
                    it,
                    alignment = Alignment.BottomStart,
                )
            }

            // Text is laid over any image drawn above, since it comes later in the box.
            annotations?.let {
                val annotationsModifier = Modifier.align(Alignment.BottomStart).then(behavior.annotationsModifier)
                // With an image below the text only one line is left for the annotations
                val text = it.composeAnnotatedString(
                    if (imageUrl != null && imageUrl.isNotBlank()) Tiles.secondaryItems else Tiles.primaryItems
                )
                // Example: imageUrl = "" is non-null, so the image call above still runs, but it
                // is blank, so the text uses primaryItems and keeps two lines.
                TVText(
                    text,
                    annotationsModifier,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (imageUrl != null && imageUrl.isNotBlank()) 1 else 2,
                )
            }

            // Overlay marking a checked tile
            if (checked) {
                // Drawn after the text, the gradient covers every inner layer, including the
                // annotations.
                Box(
                    Modifier
                        .align(Alignment.Center)
                        .fillMaxSize()
                        .withGradient(AppTheme.gradients.checked, true)
                )
            }
        }

        // Checked wins over iconRes: with checked = true, iconRes = 5 and topIcon = null, only the
        // checkbox icon appears; with topIcon set, neither icon is drawn.
        if (checked && topIcon == null) {
            TVIcon(
                R.drawable.ic_checkbox_on,
                Modifier.align(Alignment.TopEnd).then(behavior.checkedIconModifier),
            )
        } else if (iconRes != null && topIcon == null) {
            TVIcon(
                iconRes,
                Modifier.align(Alignment.TopEnd).then(behavior.iconModifier),
            )
        }

        // Custom content sits in the outer box, so it is neither clipped nor focus-scaled.
        content?.let { it() }

        // Drawn last so the focus border stays above every other layer, including the custom
        // content.
        FocusBorder(Modifier.fillMaxSize(), visibilityFlag.flag)
    }
}
