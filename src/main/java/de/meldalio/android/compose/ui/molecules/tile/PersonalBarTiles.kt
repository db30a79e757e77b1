package de.meldalio.android.compose.ui.molecules.tile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.lane.TVImage
import app.lane.TextComposables.StringText
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope
import app.navigation.layer.ScopedFocusComponent
import bbcode.FormattedText
import de.meldalio.android.compose.navigation.Element
import theme.LocalFocusColors
import tv.theme.AppTheme

/** The width of one personal bar slot's tile (add button, spacer and tiles alike). */
val Tiles.Constants.PERSONAL_BAR_TILE_WIDTH: Dp
    get() = 201.dp / 2

private val barTileHeight: Dp get() = 252.dp / 2
private val barTileShape = RoundedCornerShape(6.dp / 2)

/** The tile's box: slot size, rounded, the tile colour (or [background]), a focus border while focused. */
@Composable
private fun ScopedFocusComponent.barTileBox(modifier: Modifier, background: Brush?, height: Dp = barTileHeight, content: @Composable BoxScope.() -> Unit) {
    val focused = visibilityFlag.flag.value
    Box(
        modifier
            .size(Tiles.Constants.PERSONAL_BAR_TILE_WIDTH, height)
            .applyFocusModifier()
            .modifyFocus()
            .clip(barTileShape)
            .then(if (background != null) Modifier.background(background) else Modifier.background(AppTheme.colors.tileBackground))
            .then(if (focused) Modifier.border(4.dp / 2, LocalFocusColors.current.focusedTileBackground, barTileShape) else Modifier)
    ) { content() }
}

/** The personal bar's "+" tile: OK runs [onClick]; a disabled one is dimmed and passed over. */
@Composable
fun Tiles.AddTile(
    modifier: Modifier = Modifier,
    id: String,
    isFocusable: Boolean = true,
    isDisabled: Boolean = false,
    onClick: (() -> Unit)? = null,
    onFocus: ((FocusComponent) -> Unit)? = null,
) {
    LayerScope.Element(id = id, disabled = isDisabled || !isFocusable, onFocusEnter = onFocus, onClick = onClick) {
        barTileBox(modifier.alpha(if (isDisabled) 0.3f else 1f), null) {
            StringText("+", Modifier.align(Alignment.Center), style = AppTheme.typography.title)
        }
    }
}

/** The gap between the bar's two sections: one empty slot. */
@Composable
fun Tiles.SpacerTile(modifier: Modifier = Modifier) {
    Spacer(modifier.width(Tiles.Constants.PERSONAL_BAR_TILE_WIDTH))
}

/** A personal bar tile: its image or background, title, notification count and check mark. */
@Composable
fun Tiles.ContentTile(
    modifier: Modifier = Modifier,
    id: String,
    title: FormattedText? = null,
    isSelected: Boolean = false,
    isChecked: Boolean? = null,
    editModeEnabled: Boolean = false,
    subtitle: String? = null,
    badgeCount: Int? = null,
    isNew: Boolean? = null,
    imageUrl: String? = null,
    backgroundImageUrl: String? = null,
    background: Brush? = null,
    icon: Int? = null,
    onUnfocus: ((FocusComponent) -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    onFocus: ((FocusComponent) -> Unit)? = null,
) {
    LayerScope.Element(id = id, disabled = editModeEnabled, onFocusEnter = onFocus, onFocusExit = onUnfocus, onClick = onClick) {
        barTileBox(modifier, background) {
            (backgroundImageUrl ?: imageUrl)?.let { TVImage(Modifier.fillMaxSize(), it, contentScale = ContentScale.Crop) }
            icon?.let { B5.Icon(it, Modifier.align(Alignment.Center).size(72.dp / 2), contentDescription = null, colorFilter = null) }
            Column(Modifier.align(Alignment.BottomStart).padding(12.dp / 2)) {
                subtitle?.let { StringText(it, maxLines = 1, overflow = TextOverflow.Ellipsis, style = AppTheme.typography.tileLabel) }
                title?.let { StringText(it.text, maxLines = 2, overflow = TextOverflow.Ellipsis, style = AppTheme.typography.tileLabel) }
            }
            val marks = listOfNotNull(badgeCount?.takeIf { it > 0 }?.toString(), "•".takeIf { isNew == true }, "✓".takeIf { isChecked == true || isSelected && editModeEnabled })
            if (marks.isNotEmpty()) {
                StringText(marks.joinToString(" "), Modifier.align(Alignment.TopEnd).padding(12.dp / 2), style = AppTheme.typography.tileLabel)
            }
        }
    }
}

/**
 * A tile of the edit mode: while selected it is lifted by [verticalAnimatable] and shows the arrows
 * its moving behaviours allow; a selected tile moves by [horizontalAnimatable] times its [position]
 * distance the other way to its neighbour, which is [isMovable]; a tile being removed
 * ([isDeletable]) fades with [changeAnimatable]. An active delete behaviour adds a delete button.
 */
@Composable
fun Tiles.EditModeTile(
    modifier: Modifier = Modifier,
    id: String,
    title: FormattedText? = null,
    isActive: Boolean = true,
    isSelected: Boolean = false,
    editModeEnabled: Boolean = true,
    background: Brush? = null,
    leftMovingBehavior: Tiles.Constants.MovingBehavior = Tiles.Constants.MovingBehavior.Disabled,
    rightMovingBehavior: Tiles.Constants.MovingBehavior = Tiles.Constants.MovingBehavior.Disabled,
    deleteBehavior: Tiles.Constants.DeleteBehavior = Tiles.Constants.DeleteBehavior.Disabled,
    isEditModeSelected: Boolean = false,
    isDeletable: Boolean = false,
    isMovable: Boolean = false,
    position: Int = 0,
    horizontalAnimatable: Animatable<Float, AnimationVector1D>? = null,
    verticalAnimatable: Animatable<Float, AnimationVector1D>? = null,
    changeAnimatable: Animatable<Float, AnimationVector1D>? = null,
    isEnabled: Boolean = true,
    onFocus: ((FocusComponent) -> Unit)? = null,
    onUnfocus: ((FocusComponent) -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null,
) {
    val slot = Tiles.Constants.PERSONAL_BAR_TILE_WIDTH + (15.dp / 2)
    val moved = horizontalAnimatable?.value ?: 0f
    val shiftX = when {
        isEditModeSelected -> slot * (-moved * position)
        isMovable -> slot * (moved * position)
        else -> 0.dp
    }
    val lift = if (isEditModeSelected) (24.dp / 2) * (verticalAnimatable?.value ?: 0f) else 0.dp
    val fade = if (isDeletable) changeAnimatable?.value ?: 1f else 1f
    Column(modifier.offset(x = shiftX, y = -lift).alpha(if (isEnabled && isActive) fade else 0.3f * fade)) {
        LayerScope.Element(id = id, disabled = !isEnabled, onFocusEnter = onFocus, onFocusExit = onUnfocus, onClick = onClick) {
            barTileBox(Modifier, background) {
                title?.let { StringText(it.text, Modifier.align(Alignment.BottomStart).padding(12.dp / 2), maxLines = 2, overflow = TextOverflow.Ellipsis, style = AppTheme.typography.tileLabel) }
                val arrows = listOf(leftMovingBehavior to "<", rightMovingBehavior to ">")
                    .filter { it.first != Tiles.Constants.MovingBehavior.Disabled && (isEditModeSelected || isSelected) }
                arrows.forEach { (behavior, arrow) ->
                    StringText(
                        arrow,
                        Modifier.align(if (arrow == "<") Alignment.CenterStart else Alignment.CenterEnd).padding(6.dp / 2)
                            .alpha(if (behavior == Tiles.Constants.MovingBehavior.Active) 1f else 0.4f),
                        style = AppTheme.typography.title,
                    )
                }
            }
        }
        if (editModeEnabled && deleteBehavior != Tiles.Constants.DeleteBehavior.Disabled) {
            LayerScope.Element(id = id + "_delete", disabled = deleteBehavior != Tiles.Constants.DeleteBehavior.Active, onClick = onDelete) {
                barTileBox(Modifier.padding(top = 12.dp / 2), null, 48.dp / 2) {
                    StringText("x", Modifier.align(Alignment.Center), style = AppTheme.typography.title)
                }
            }
        }
    }
}
