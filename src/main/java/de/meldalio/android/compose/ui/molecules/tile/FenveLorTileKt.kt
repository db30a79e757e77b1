/*
 * Draws three tiles of one fixed size for a row of tiles: an add-button tile, an empty spacer tile
 * and a content tile. Each composable first writes a debug "render" line, but only when render
 * logging is enabled, a logger printer exists and the log level is DEBUG or lower. The content
 * tile nests three wrappers: UITagging gets the tracking attributes and onAction, Flashing
 * supplies onClickFlashing, and Focus.Element receives that callback so focus-driven clicks pass
 * through flashing. Inside, the element's focus state picks the border, the background, which body
 * text is visible and whether the divider is drawn.
 */
package de.meldalio.android.compose.ui.molecules.tile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import badge.Badge
import bbcode.FormattedText
import badge.Count
import badge.Dot
import button.TileButtons
import button.addTileElement
import interaction.LocalTileInteraction as LocalClickSettings
import config.renderLogging
import config.settings
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.testing.TestTags
import de.meldalio.systemmonitoring.ClickTypes
import de.meldalio.util.log.Logger
import environment.Environment
import app.flashing.Flashing
import focus.Focus
import app.navigation.layer.FocusComponent as FocusEvent
import de.meldalio.android.compose.navigation.MeasurementRefPoints as FocusGroup
import app.navigation.layer.NavigationOverrides as FocusPolicy
import app.navigation.layer.KeyFilter as KeyCodes
import focus.KeyHandler
import B5.Icon as DrawableIcon
import label.TileLabel
import label.Title
import label.height
import resources.R
import tv.theme.AppTheme
import de.meldalio.android.compose.ui.molecules.tile.TileContent
import app.monitoring.context.BaseAttribute as TrackingAttribute
import valraren.ValraRenScreen as UITagging
import app.lane.AnnotatedText
import ui.BodyText
import app.lane.TextComposables.LocalTextStyle as LocalTileTextStyle
import ui.clickableTile

/**
 * 252.dp / 2 is 126.dp, the height of the inner content box that Tile places below the label
 * padding.
 */
val Tiles.Constants.M_TILE_FENVELOR_CONTENT_HEIGHT: Dp
    get() = 252.dp / 2

/**
 * 326.dp / 2 is 163.dp, the full tile height. All three composables use it, so add buttons,
 * spacers and tiles line up in one row.
 */
val Tiles.Constants.M_TILE_FENVELOR_HEIGHT: Dp
    get() = 326.dp / 2

/**
 * 201.dp / 2 is 100.5.dp, because Dp division keeps the fraction. All three tile kinds share this
 * width.
 */
val Tiles.Constants.M_TILE_FENVELOR_WIDTH: Dp
    get() = 201.dp / 2

/**
 * An add tile inside a Focus.Container that carries the id, selection and dimmed flags. A null
 * onClick is wrapped as a lambda that does nothing, so the button always gets a non-null handler.
 */
@Composable
fun Tiles.addButton(
    modifier: Modifier = Modifier,
    id: String,
    isSelected: Boolean = false,
    dimmed: Boolean = false,
    onClick: (() -> Unit)? = null,
    onFocus: ((FocusEvent) -> Unit)? = null,
) {
    // The settings flag is checked first, so the logger is not touched at all while render logging
    // is off.
    if (Environment.settings().renderLogging().isEnabled) {
        val printer = Logger.printer
        // The printer is read once into a local, so the null check and the call use the same
        // value.
        if (printer != null && Logger.level <= Logger.Level.DEBUG) {
            printer("M_AddButton_Fenvelor", "render", null, null, true)
        }
    }
    Focus.Container(
        id = id,
        isSelected = isSelected,
        dimmed = dimmed,
    ) {
        // The caller's modifier comes first, then the fixed tile size, then containerFocus, so
        // containerFocus sees the sized box.
        val sized =
            modifier
                .size(Tiles.Constants.M_TILE_FENVELOR_WIDTH, Tiles.Constants.M_TILE_FENVELOR_HEIGHT)
                .containerFocus()
        Box(
            modifier = if (dimmed) {
                // A dimmed tile keeps its layout and focus container but is drawn at 30% opacity
                // through graphicsLayer.
                sized.then(Modifier.graphicsLayer { alpha = 0.3f })
            } else {
                sized
            },
        ) {
            // The button sits 55.dp (110 / 2) below the top, centred horizontally.
            TileButtons.addTileElement(
                Modifier
                    .padding(top = 110.dp / 2)
                    .align(Alignment.TopCenter),
                "btnAdd",
                R.drawable.ic_add,
                stringResource(R.string.add_tile),
                testTag = TestTags.FENVELOR_BUTTON_ADD,
                onFocus = onFocus,
                onClick = { onClick?.invoke() },
            )
        }
    }
}

/**
 * Fills one tile's footprint so that rows keep their spacing; it draws nothing and registers no
 * focus.
 */
@Composable
fun Tiles.spacer(
    modifier: Modifier = Modifier,
) {
    if (Environment.settings().renderLogging().isEnabled) {
        val printer = Logger.printer
        if (printer != null && Logger.level <= Logger.Level.DEBUG) {
            printer("M_Spacer_Fenvelor", "render", null, null, true)
        }
    }
    Box(modifier = modifier.size(Tiles.Constants.M_TILE_FENVELOR_WIDTH, Tiles.Constants.M_TILE_FENVELOR_HEIGHT)) {
        // The inner box has only top padding and alignment, with no size or content.
        Box(
            modifier = Modifier
                .padding(top = TileLabel.Dimensions.height)
                .align(Alignment.TopCenter),
        )
    }
}

/**
 * Every nullable Boolean flag here counts only when it is true; null and false behave the same.
 * The default onAction is a non-null empty lambda, so the tile is clickable unless the caller
 * passes null.
 */
@Composable
fun Tiles.Tile(
    modifier: Modifier = Modifier,
    id: String,
    content: TileContent? = null,
    isEditable: Boolean? = false,
    isDisabled: Boolean? = false,
    isEnabledIcon: Boolean? = false,
    isFocusable: Boolean? = false,
    isFlashing: Boolean = false,
    text1: String? = null,
    iconRes: Int? = null,
    isBadged: Boolean? = null,
    badgeCount: Int? = null,
    text2: String? = null,
    shape: Brush? = null,
    text3: String? = null,
    text4: String? = null,
    isClickable: Boolean = false,
    isHidden: Boolean = false,
    group: FocusGroup? = null,
    policy: FocusPolicy? = null,
    onFocus: ((FocusEvent) -> Unit)? = null,
    onKeyHold: ((FocusEvent) -> Unit)? = null,
    onTrigger: ((FocusEvent) -> Unit)? = null,
    onAction: (() -> Unit)? = {},
) {
    if (Environment.settings().renderLogging().isEnabled) {
        val printer = Logger.printer
        if (printer != null && Logger.level <= Logger.Level.DEBUG) {
            printer("M_Tile_Fenvelor", "render", null, null, true)
        }
    }

    // listOfNotNull drops the content id when either content or its trackingId is null. The list
    // therefore holds one or two attributes, and the click type is always present.
    UITagging.UITaggingValraRen(
        listOfNotNull(
            content?.trackingId?.let { TrackingAttribute.UIContentId(it) },
            TrackingAttribute.ClickType(ClickTypes.FenveLorTile),
        ),
        onAction,
    ) {
        Flashing(onClickValraRen) {
            // Focus.Element is given onClickFlashing rather than onAction directly, so clicks
            // raised through focus handling also go through Flashing.
            Focus.Element(
                id,
                isClickable,
                isHidden,
                group,
                policy,
                onFocus,
                onKeyHold,
                onTrigger,
                this@Flashing.onClickFlashing,
            ) {
                // Up/down navigation leaves the tile row
                Focus.KeyHandler(
                    KeyCodes(listOf(KeyCodeConfig.DOWN_KEY, KeyCodeConfig.UP_KEY)),
                    onKey = {
                        this@UITaggingValraRen.clicklessEventTrigger()
                        false
                    },
                )
                // Only this outer box receives the caller's modifier; the inner content box builds
                // its own modifier from scratch.
                Box(
                    modifier = modifier.size(
                        Tiles.Constants.M_TILE_FENVELOR_WIDTH,
                        Tiles.Constants.M_TILE_FENVELOR_HEIGHT,
                    ),
                ) {
                    // The title is drawn in the band above the content box, which is pushed down
                    // by TileLabel.Dimensions.height.
                    if (text1 != null) {
                        TileLabel.Title(Modifier.align(Alignment.TopCenter), text1)
                    }
                    // An unfocused tile gets the theme's tile border; a focused tile drops it.
                    val borderModifier =
                        if (this@Element.state.isFocused.value) {
                            Modifier
                        } else {
                            Modifier.border(AppTheme.borders.tile, AppTheme.shapes.tile)
                        }
                    // Order matters in this chain. The padding moves the box below the label, then
                    // the click handler is attached, then the border and size are applied.
                    // Clipping comes before the background, so the background follows the tile
                    // shape. The click is enabled only when onAction is non-null.
                    Box(
                        modifier = Modifier
                            .padding(top = TileLabel.Dimensions.height)
                            .semantics(mergeDescendants = true) {
                                // Either flag being true gives On. For example, isFocusable = null
                                // with isEditable = true gives On, while both null or both false
                                // give Off.
                                toggleableState =
                                    if (isFocusable != true && isEditable != true) {
                                        ToggleableState.Off
                                    } else {
                                        ToggleableState.On
                                    }
                            }
                            .align(Alignment.TopCenter)
                            .elementFocus()
                            .navigationFocus()
                            .clickableTile(
                                enabled = onAction != null,
                                feedback = LocalClickSettings.current.feedback,
                                onClick = this@Flashing.onClickFlashing,
                            )
                            .then(borderModifier)
                            .size(
                                Tiles.Constants.M_TILE_FENVELOR_WIDTH,
                                Tiles.Constants.M_TILE_FENVELOR_CONTENT_HEIGHT,
                            )
                            .clip(AppTheme.shapes.tile)
                            .then(
                                if (!this@Element.state.isFocused.value && shape != null) {
                                    // The caller's brush fills the tile only while it is unfocused
                                    // and a brush was given. A focused tile always uses the
                                    // theme's tileBackground.
                                    Modifier.background(shape, AppTheme.shapes.tile)
                                } else {
                                    Modifier.background(AppTheme.colors.tileBackground)
                                },
                            ),
                    ) {
                        // text3 is shown while unfocused, text4 while focused
                        if (text3 != null) {
                            // Both texts stay composed and laid out, and only their alpha swaps,
                            // so a change of focus never changes the layout.
                            BodyText(
                                Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.Center)
                                    .graphicsLayer { alpha = if (this@Element.state.isFocused.value) 0f else 1f },
                                text3,
                            )
                        }
                        if (text4 != null) {
                            BodyText(
                                Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.Center)
                                    .graphicsLayer { alpha = if (this@Element.state.isFocused.value) 1f else 0f },
                                text4,
                            )
                        }
                        // The 3.dp (6 / 2) divider at the top edge shows only when isEnabledIcon
                        // is true, the tile is unfocused and it is not flashing.
                        if (isEnabledIcon == true && !this@Element.state.isFocused.value && !isFlashing) {
                            Divider(
                                Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.TopCenter),
                                AppTheme.colors.divider,
                                6.dp / 2,
                            )
                        }
                        if (text2 != null) {
                            BodyText(
                                Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.Center),
                                text2,
                            )
                        }
                        // At most one top-end icon is drawn: iconRes wins over the edit icon, and
                        // the edit icon wins over the disabled icon. For example, with isEditable
                        // and isDisabled both true and iconRes null, only the edit icon appears.
                        if (iconRes != null) {
                            // The iconRes value is handed to Badge.Count along with the current
                            // focus state.
                            Badge.Count(
                                Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(top = 14.dp / 2, end = 12.dp / 2),
                                iconRes,
                                focused = this@Element.state.isFocused.value,
                            )
                        } else if (isEditable == true) {
                            DrawableIcon(
                                R.drawable.ic_edit,
                                Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(top = 12.dp / 2, end = 12.dp / 2)
                                    .size(36.dp / 2),
                            )
                        } else if (isDisabled == true) {
                            DrawableIcon(
                                R.drawable.ic_disabled,
                                Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(top = 12.dp / 2, end = 12.dp / 2)
                                    .size(36.dp / 2),
                            )
                        }
                        // badgeCount is passed to DrawableIcon as its first argument and drawn at
                        // 36.dp, 33.dp below the top of the content box.
                        if (badgeCount != null) {
                            DrawableIcon(
                                badgeCount,
                                Modifier
                                    .align(Alignment.TopCenter)
                                    .padding(top = 66.dp / 2)
                                    .size(72.dp / 2),
                            )
                        }
                        // The content title is limited to two lines with an ellipsis. In the
                        // merged style, the theme's tileTitle values override the local text style
                        // wherever tileTitle sets them.
                        if (content != null) {
                            AnnotatedText(
                                content.title,
                                Modifier
                                    .align(Alignment.BottomCenter)
                                    .padding(start = 12.dp / 2, end = 12.dp / 2, bottom = 22.dp / 2),
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = LocalTileTextStyle.current.merge(AppTheme.typography.tileTitle),
                            )
                        }
                    }
                    // The dot belongs to the outer box, so it sits at the bottom centre of the
                    // full tile and is not clipped by the inner tile shape.
                    if (isBadged == true) {
                        Badge.Dot(Modifier.align(Alignment.BottomCenter))
                    }
                }
            }
        }
    }
}

/** What a personal bar tile shows: its [title] and the [trackingId] its clicks are reported with. */
data class TileContent(val title: AnnotatedString, val trackingId: String? = null)

/**
 * A personal bar tile in the tile demo's form, on [Tile] (whose positions are the edit-mode tile's
 * text, isActive, isDisabled, isHighlighted, isSelectable, showBadge, badgeText, badgeCount, isNew,
 * iconResId, iconUrl, iconShape): [key] is its id, [title] its text, [selected] the selectable
 * state, [locked] disabled, [highlighted], [bottomRightIconText] its badge text, [isNew] the new
 * dot, [iconResId] its icon, [appearance] its ground while unfocused; OK runs [actions].
 * [maximumTileIconSize], [imageUrl] and [contentDescription] are held only (Tile draws iconUrl's
 * position as body text, not as an image).
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun Tiles.tile(
    modifier: Modifier = Modifier,
    key: String,
    title: FormattedText? = null,
    selected: Boolean = false,
    highlighted: Boolean = false,
    locked: Boolean = false,
    isNew: Boolean = false,
    iconResId: Int? = null,
    maximumTileIconSize: Int? = null,
    bottomRightIconText: String? = null,
    imageUrl: String? = null,
    contentDescription: String? = null,
    appearance: Brush? = null,
    actions: () -> Unit = {},
) = Tile(
    modifier,
    key,
    title?.let { TileContent(it.composeAnnotatedString(Tiles.primaryItems)) },
    isDisabled = locked,
    isEnabledIcon = highlighted,
    isFocusable = selected,
    text1 = bottomRightIconText,
    isBadged = isNew,
    badgeCount = iconResId,
    shape = appearance,
    isClickable = true,
    onAction = actions,
)
