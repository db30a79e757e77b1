/*
 * Draws one tile in edit mode: a fixed-size box inside a focus container, holding an optional
 * delete button at the top, the tile itself at the bottom and optional left and right move arrows
 * at the sides. Focus callbacks from the container set a local flag, and that flag decides both
 * the draw order and whether the delete button appears. Animatables passed in by the caller drive
 * the box's offset and fade, read inside a graphics layer each frame. A second overload maps a
 * shorter set of form parameters onto the full one, and an extension property supplies the
 * edit-mode height.
 */
package de.meldalio.android.compose.ui.molecules.tile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.tile.Tiles.Constants.DeleteBehavior
import de.meldalio.android.compose.ui.molecules.tile.Tiles.Constants.MovingBehavior
import de.meldalio.util.log.Logger
import bbcode.FormattedText
import app.ui.button.ButtonIcon
import button.Render
import config.Settings as Config
import debug.features
import debug.logging
import app.navigation.layer.MeasurementRefPointsPart as ContainerScopeParam
import focus.Focus
import app.navigation.layer.FocusComponent
import app.navigation.layer.NavigationOverrides as NavigationOverridesParam
import B5.Icon as ResourceIcon
import app.navigation.DrawableIds
import androidx.compose.ui.graphics.Brush as TileIcon
import tokens.Spacing
import tokens.amount

@Composable
fun Tiles.renderTile(
    modifier: Modifier = Modifier,
    id: String,
    text: FormattedText? = null,
    isActive: Boolean? = false,
    isDisabled: Boolean? = false,
    isHighlighted: Boolean? = false,
    showBadge: Boolean = false,
    badgeText: String? = null,
    badgeCount: Int? = null,
    isNew: Boolean? = null,
    iconResId: Int? = null,
    iconUrl: String? = null,
    iconShape: TileIcon? = null,
    titleText: String? = null,
    subtitleText: String? = null,
    movingBehavior: MovingBehavior = MovingBehavior.Disabled,
    secondMovingBehavior: MovingBehavior = MovingBehavior.Disabled,
    deleteBehavior: DeleteBehavior = DeleteBehavior.Disabled,
    isSelectable: Boolean = false,
    isMovable: Boolean = false,
    isDeletable: Boolean = false,
    focusIndex: Int = 0,
    leadingOffset: Animatable<Float, AnimationVector1D>? = null,
    trailingOffset: Animatable<Float, AnimationVector1D>? = null,
    dragOffset: Animatable<Float, AnimationVector1D>? = null,
    isDragging: Boolean = false,
    isFocusable: Boolean = false,
    containerScope: ContainerScopeParam? = null,
    navigationOverrides: NavigationOverridesParam? = null,
    onFocus: ((FocusComponent) -> Unit)? = null,
    onBlur: ((FocusComponent) -> Unit)? = null,
    onKeyEvent: ((FocusComponent) -> Unit)? = null,
    onTileClick: (() -> Unit)? = {},
    onDeleteClick: (() -> Unit)? = {},
    onMoveFocus: ((FocusComponent) -> Unit)? = null,
    onTileMove: ((FocusComponent) -> Unit)? = null,
){
    // Render logging needs two things: the config flag must be on, and the logger must have an
    // output at DEBUG level or finer. The output is read into a local once, so the null check and
    // the call use the same value.
    if (Config.features.logging.renderLogs) {
        val output = Logger.output
        if (output != null && Logger.level <= Logger.Level.DEBUG) {
            output("M_Tile_Fenvelor_EditMode", "render", null, null, true)
        }
    }

    // Remembered per call site and changed only by the container's onFocused and onBlurred
    // callbacks, so it starts false on first composition and mirrors the container's focus from
    // then on.
    var focused by remember {
        mutableStateOf(false)
    }
    Focus.Container(
        id = id,
        isDragging = isDragging,
        isFocusable = isFocusable,
        containerScope = containerScope,
        navigationOverrides = navigationOverrides,
        onFocus = onFocus,
        onBlur = onBlur,
        onFocused = { focused = true },
        onBlurred = { focused = false },
        onKeyEvent = onKeyEvent,
    ) {
        // Width and edit-mode height are fixed regardless of content, so the child alignments
        // below always place items within the same frame.
        val containerModifier = modifier
            .size(Tiles.Constants.M_TILE_FENVELOR_WIDTH, Tiles.Constants.M_TILE_FENVELOR_EDITMODE_HEIGHT)
            .focusableItem()
        Box(
            // The focused tile is drawn above its neighbours
            modifier = (if (focused) containerModifier.then(Modifier.zIndex(1f)) else containerModifier)
                .graphicsLayer {
                    // This is the base alpha; the drag branch further down overwrites it whenever
                    // isMovable is set and dragOffset is given.
                    this.alpha = if (isFocusable) 0.3f else 1f

                    // The offset is in raw pixels, not dp: a trailingOffset of 1 lifts the tile 60
                    // px and 0.5 lifts it 30 px.
                    if (isSelectable && trailingOffset != null) {
                        this.translationY = trailingOffset.value * -60f
                    }

                    // Shifts the tile by whole tile slots (tile width plus spacing)
                    if (isSelectable && leadingOffset != null) {
                        // Example: with focusIndex 2 and leadingOffset 0.5, the factor is 2 × 0.5
                        // = 1, so the tile moves left by exactly one slot (tile width plus medium
                        // spacing, converted to pixels).
                        this.translationX = -(Tiles.Constants.M_TILE_FENVELOR_WIDTH + Spacing.Medium.amount).toPx() *
                            focusIndex * leadingOffset.value
                    }

                    // Same slot distance, but to the right. When both isSelectable and isDeletable
                    // are true, this assignment runs last and replaces the leftward shift.
                    if (isDeletable && leadingOffset != null) {
                        this.translationX = (Tiles.Constants.M_TILE_FENVELOR_WIDTH + Spacing.Medium.amount).toPx() *
                            focusIndex * leadingOffset.value
                    }

                    // Slides in from below while fading in
                    if (isMovable && dragOffset != null) {
                        // At dragOffset 0 the tile sits 10 px lower and is invisible; at 1 it
                        // rests at 0, or at -60 px when selectable, and is fully opaque. This
                        // replaces any translationY and alpha set above.
                        this.translationY = (1 - dragOffset.value) * 10f + if (isSelectable) -60f else 0f
                        this.alpha = dragOffset.value
                    }
                },
            contentAlignment = Alignment.TopStart
            ) {

            // The delete button is only shown while the tile is focused
            if (deleteBehavior != DeleteBehavior.Disabled && !isSelectable && isDisabled != true && focused) {
                // Both an Active and an Inactive state show the button; only Active gets the
                // active icon and stays clickable, since disabled is true for every other value.
                // Focus and blur of the button are passed on to onMoveFocus and onTileMove.
                ButtonIcon.Render(
                    modifier = Modifier.align(Alignment.TopCenter),
                    id = "btnDelete",
                    iconResId = if (deleteBehavior == DeleteBehavior.Active) DrawableIds.deleteActive else DrawableIds.deleteInactive,
                    disabled = rememberUpdatedState(deleteBehavior != DeleteBehavior.Active),
                    onFocus = { onMoveFocus?.invoke(it) },
                    onBlur = { onTileMove?.invoke(it) },
                    onClick = { onDeleteClick?.invoke() },
                )
            }

            // Aligned to the bottom so that the delete button above has room inside the taller
            // box. A null text passes null content; otherwise the formatted text is built with the
            // primary item styles.
            Tiles.Tile(
                Modifier.align(Alignment.BottomCenter),
                "tile",
                text?.let { TileContent(it.composeAnnotatedString(Tiles.primaryItems)) },
                isActive,
                isDisabled,
                isHighlighted,
                isSelectable,
                showBadge,
                badgeText,
                badgeCount,
                isNew,
                iconResId,
                iconUrl,
                iconShape,
                titleText,
                subtitleText,
                true,
                onAction = onTileClick,
            )

            // A null isDisabled counts as enabled here, just as it does for the delete button, so
            // the arrows are hidden only on an explicit true.
            if (isDisabled != true) {
                if (movingBehavior != MovingBehavior.Disabled) {
                    // The arrow is 24 dp square, anchored at the left centre, then pushed 21 dp
                    // outward and 10.5 dp down, so it sits partly outside the tile's frame.
                    ResourceIcon(
                        DrawableIds.arrowLeft,
                        Modifier
                            .size(48.dp / 2)
                            .align(Alignment.CenterStart)
                            .graphicsLayer {
                                // InActive arrows are drawn at half opacity but are still shown;
                                // only Disabled removes them.
                                this.alpha = if (movingBehavior == MovingBehavior.InActive) 0.5f else 1f
                                this.translationX = -(42.dp / 2).toPx()
                                this.translationY = (21.dp / 2).toPx()
                            }
                    )
                }
                // Mirrors the left arrow: anchored at the right centre and pushed outward by the
                // same 21 dp to the right.
                if (secondMovingBehavior != MovingBehavior.Disabled) {
                    ResourceIcon(
                        DrawableIds.arrowRight,
                        Modifier
                            .size(48.dp / 2)
                            .align(Alignment.CenterEnd)
                            .graphicsLayer {
                                this.alpha = if (secondMovingBehavior == MovingBehavior.InActive) 0.5f else 1f
                                this.translationX = (42.dp / 2).toPx()
                                this.translationY = (21.dp / 2).toPx()
                            }
                    )
                }
            }
        }
    }
}

/**
 * Evaluates to 176 dp. This is the box height used by the full renderTile overload.
 */
val Tiles.Constants.M_TILE_FENVELOR_EDITMODE_HEIGHT: Dp
    get() = 352.dp / 2

/**
 * An edit-mode tile in the tile demo's form: [key] is its id, [title] its text, [selected] the
 * tile picked to move, [locked] disabled, [appearance] its ground; [addBehavior] / [moveBehavior]
 * are its left and right arrows, [deleteBehavior] its delete button; OK runs [actions].
 */
@Composable
fun Tiles.renderTile(
    modifier: Modifier = Modifier,
    key: String,
    title: FormattedText? = null,
    selected: Boolean = false,
    locked: Boolean = false,
    iconResId: Int? = null,
    appearance: TileIcon? = null,
    addBehavior: MovingBehavior = MovingBehavior.Disabled,
    moveBehavior: MovingBehavior = MovingBehavior.Disabled,
    deleteBehavior: DeleteBehavior = DeleteBehavior.Disabled,
    actions: () -> Unit = {},
) = renderTile(
    modifier = modifier,
    id = key,
    text = title,
    isDisabled = locked,
    iconResId = iconResId,
    iconShape = appearance,
    movingBehavior = addBehavior,
    secondMovingBehavior = moveBehavior,
    deleteBehavior = deleteBehavior,
    isSelectable = selected,
    onTileClick = actions,
)
