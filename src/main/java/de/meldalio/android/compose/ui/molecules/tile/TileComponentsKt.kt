/*
 * Draws fixed-size rounded tiles for a focus-navigated UI. DataTile takes a SquaredTile's
 * settings, wraps its click in Flashing and registers a navigation Element, and inside that
 * element ClickableTile draws the tile. The background switches on the element's focus flag, with
 * an optional label at the bottom, an optional icon at the top and optional extra content over
 * both. The tile's width and height come from the Constants extension properties at the end.
 */
package de.meldalio.android.compose.ui.molecules.tile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.ui.molecules.tile.Tiles.SquaredTile
import app.navigation.layer.LayerScope
import app.navigation.layer.ScopedFocusComponent
import app.lane.TextComposables.LocalTextStyle
import androidx.compose.material3.Text
import app.lane.clickableTv
import app.main.content.FeatureFlags
import bbcode.FormattedText
import tv.theme.AppTheme
import theme.LocalFocusColors
import app.flashing.Flashing
import B5.Icon

/**
 * As an extension on ScopedFocusComponent it uses the enclosing element's applyFocusModifier,
 * modifyFocus, isEnabled and visibilityFlag, so it must be called inside such a component's scope.
 */
@Composable
fun ScopedFocusComponent.ClickableTile(
    modifier: Modifier = Modifier,
    contentDescription: String,
    text: FormattedText? = null,
    icon: Int? = null,
    onClick: () -> Unit,
    content: (@Composable () -> Unit)? = null,
) {
    // Order matters: the fixed size comes before the clip, and the clip (3dp corners from 6.dp /
    // 2) comes before the background, so the colour fills only the rounded shape rather than a
    // square.
    Box(
        modifier = modifier
            .applyFocusModifier()
            .modifyFocus()
            .clickableTv(
                // isEnabled() reports the element's disabled flag (the container passes over such elements)
                enabled = !isEnabled(),
                enableTouchMode = FeatureFlags.enableTouchMode,
                onClick = onClick,
            )
            .clearAndSetSemantics {
                // Clearing the semantics drops the label and icon from accessibility, so a screen
                // reader announces only this description for the whole tile.
                this.contentDescription = contentDescription
            }
            .size(
                width = Tiles.Constants.M_TILE_SQUARED_WIDTH,
                height = Tiles.Constants.M_TILE_SQUARED_HEIGHT,
            )
            .clip(RoundedCornerShape(6.dp / 2))
            .background(
                // Focused tiles use the focus colour, all others the regular tile background.
                if (visibilityFlag.flag.value) {
                    LocalFocusColors.current.focusedTileBackground
                } else {
                    AppTheme.colors.tileBackground
                }
            )
    ) {
        // The label is 112.5dp wide (225 / 2), sits 12dp above the bottom edge and wraps to at
        // most two centred lines.
        if (text != null) {
            Text(
                text = text.composeAnnotatedString(Tiles.primaryItems),
                modifier = Modifier
                    .width(225.dp / 2)
                    .padding(bottom = 24.dp / 2)
                    .align(Alignment.BottomCenter),
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = LocalTextStyle.current.merge(AppTheme.typography.tileLabel),
            )
        }
        if (icon != null) {
            // The icon sits 24.5dp (49 / 2) below the top edge and is capped at 36dp square.
            Icon(
                icon,
                modifier = Modifier
                    .padding(top = 49.dp / 2)
                    .sizeIn(maxWidth = 72.dp / 2, maxHeight = 72.dp / 2)
                    .align(Alignment.TopCenter),
                contentDescription = null,
                colorFilter = null,
            )
        }
        // Custom content is drawn last in the Box, so it lies over the label and icon.
        content?.invoke()
    }
}

@Composable
fun <T> Tiles.DataTile(
    modifier: Modifier = Modifier,
    id: String,
    dataItem: SquaredTile<T>,
) {
    // The click wrapped by Flashing is handed to both the Element and the tile, so both use the
    // same handler.
    Flashing(dataItem.onClick) {
        LayerScope.Element(
            id = id,
            autofocus = dataItem.autofocus,
            disabled = dataItem.disabled,
            refPoints = dataItem.refPoints,
            overrides = dataItem.overrides,
            onFocusEnter = dataItem.onFocusIn,
            onFocusExit = dataItem.onFocusOut,
            onClick = this@Flashing.onClickFlashing,
        ) {
            ClickableTile(
                modifier = modifier,
                contentDescription = dataItem.contentDescription,
                text = dataItem.text,
                icon = dataItem.icon,
                onClick = this@Flashing.onClickFlashing,
                content = dataItem.content,
            )
        }
    }
}

/**
 * Works out to 117dp tall (234 / 2); the width below works out to 136.5dp (273 / 2).
 */
val Tiles.Constants.M_TILE_SQUARED_HEIGHT: Dp
    get() = 234.dp / 2

val Tiles.Constants.M_TILE_SQUARED_WIDTH: Dp
    get() = 273.dp / 2
