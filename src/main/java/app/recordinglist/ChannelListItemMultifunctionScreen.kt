/*
 * Draws one channel-list row as a focusable container holding three focusable cells (channel
 * number, favorite toggle, hidden toggle), plus a logo, an availability icon and the title. The
 * shared focusColumn holds the ordinal of the last focused cell. Each cell's onFocus writes that
 * ordinal and notifies onFocusColumnChange, and when focus enters the container, onRequestFocus
 * picks the target cell from the editing, hidden and favorite flags or from the stored column.
 * Number keys pressed inside the row are wrapped and passed to a number field; while the field is
 * active, the shown channel number is blanked. Toggle callbacks receive the current flag and the
 * row's value, never a flipped flag.
 */
package app.recordinglist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import de.meldalio.android.compose.foundation.ScaleAspectRatio
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.ui.molecules.listitem.ChannelListItemMultifunctionColumn
import app.flashing.Flashing
import focus.KeyEventHandler
import app.navigation.layer.LayerScope as Navigation
import app.navigation.layer.requestFocus
import focus.numberKeys
import B5.Icon
import app.badge.Field
import app.badge.ChipFactory as NumberInput
import app.badge.KeyEventWrapper as NumberKeyEvent
import compose.router.ValueHolder as ObservableValue
import tv.theme.AppTheme as Theme
import widgets.ImageSize
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import widgets.UrlImage

@Composable
fun <T> ChannelListItemMultifunctionContent(
    modifier: Modifier = Modifier,
    containerId: String,
    channelNumber: Int?,
    imageUrl: String? = null,
    focusFavorite: Boolean,
    text: String,
    favoriteIcon: Int? = null,
    hiddenIcon: Int? = null,
    isFavorite: Boolean = false,
    isHidden: Boolean = false,
    isChannelNumberEditing: Boolean = false,
    isAvailable: Boolean = true,
    onSelect: ((T) -> Unit)? = null,
    onHidden: ((Boolean, T) -> Unit)? = null,
    onFavorite: ((Boolean, T) -> Unit)? = null,
    onChannelNumber: ((Boolean, T) -> Unit)? = null,
    onNumberInput: ((Int, T) -> Unit)? = null,
    value: T,
    focusColumn: ObservableValue<Int>,
    onFocusColumnChange: ((Int) -> Unit)? = null
) {
    // Tracks whether focus is anywhere inside the container, via onFocusEnter and onFocusExit. It
    // drives the highlight backgrounds, the visibility of the toggle cells and the choice between
    // them and the faded indicator icons.
    val focused = remember { mutableStateOf(false) }
    // Mirrors the field's active state through onActiveChange; while true, the channel number text
    // is rendered empty.
    val numberInputActive = remember { mutableStateOf(false) }
    // Latest wrapped number key, handed to the field as keyEvent; it stays null until the first
    // number key arrives.
    val inputNumber = remember { mutableStateOf<NumberKeyEvent?>(null) }
    Navigation.Container(
        containerId,
        onRequestFocus = { container ->
            val previousColumn = focusColumn.value
            val resultIndex = ChannelListItemMultifunctionColumn.entries.find {
                // find yields null when the stored value matches no ordinal (for example -1), so
                // no focus request is made and the lambda returns false.
                it.ordinal == focusColumn.value
            }
            var focusRequested = false
            resultIndex?.let { column ->
                container.requestFocus(
                    if (isChannelNumberEditing) {
                        "ChannelNumber"
                    } else if (isHidden) {
                        "Hidden"
                    } else if (isFavorite && focusFavorite) {
                        "Favorite"
                    } else {
                        // The stored column is used only when no flag overrides it, and its enum
                        // name must equal an Element id below. The overrides apply in order:
                        // editing goes to ChannelNumber, hidden to Hidden, and favorite with
                        // focusFavorite to Favorite. For example, a hidden row whose stored column
                        // is Favorite gets "Hidden".
                        column.name
                    }
                )
                // Focusing a child element updates focusColumn; keep the column stored before.
                if (focusColumn.value != previousColumn) {
                    // This restore does not invoke onFocusColumnChange, so the caller is not told
                    // about the column reset here.
                    focusColumn.value = previousColumn
                }
                // Set whenever a column matched, regardless of whether the container actually
                // moved focus.
                focusRequested = true
            }
            focusRequested
        },
        onFocusEnter = { focused.value = true },
        onFocusExit = { focused.value = false }
    ) {
        // Every key in numberKeys is consumed by returning true, and each press stores a new
        // wrapper object.
        Navigation.KeyEventHandler(Navigation.numberKeys, onKeyEvent = {
            inputNumber.value = NumberKeyEvent(it)
            true
        })
        // The row's size is fixed by the two extension properties at the end: 1066/2 by 94/2, that
        // is 533 by 47 dp.
        Box(
            modifier = modifier
                .requiredSize(
                    ListItemSizes.M_CHANNELLIST_ITEM_MULTIFUNCTION_WIDTH,
                    ListItemSizes.M_CHANNELLIST_ITEM_MULTIFUNCTION_HEIGHT
                )
                .container()
        ) {
            // Passes the editing flag as it was before the click, leaving the toggle decision to
            // the caller.
            Flashing(onFinished = { onChannelNumber?.invoke(isChannelNumberEditing, value) }) {
                // The number cell is disabled on hidden rows unless editing is on, so hidden plus
                // editing still allows focus here.
                Navigation.Element(
                    "ChannelNumber",
                    disabled = isHidden && !isChannelNumberEditing,
                    onFocus = {
                        if (focusColumn.value != ChannelListItemMultifunctionColumn.ChannelNumber.ordinal) {
                            // Writing only on change avoids firing onFocusColumnChange again when
                            // focus returns to the same cell.
                            focusColumn.value = ChannelListItemMultifunctionColumn.ChannelNumber.ordinal
                            onFocusColumnChange?.invoke(focusColumn.value)
                        }
                    },
                    onClick = flash
                ) {
                    // A 39 dp square that is fully transparent on hidden rows. Its background uses
                    // the focus colour when this cell is focused, highlight when only the row is
                    // focused, and transparent otherwise; clickable calls onSelect directly.
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .requiredSize(78.dp / 2)
                            .alpha(if (isHidden) 0f else 1f)
                            .background(
                                if (state.isFocused.value) {
                                    Theme.colors.focus
                                } else if (focused.value) {
                                    Theme.colors.highlight
                                } else {
                                    Color.Transparent
                                }
                            )
                            .focusIndication()
                            .clickable { onSelect?.invoke(value) }
                            .semantics { contentDescription = text }
                            .flashing()
                            .element()
                    ) {
                        // Empty when the number field is active or channelNumber is null;
                        // otherwise the number as plain decimal text.
                        Text(
                            text = if (!numberInputActive.value && channelNumber != null) channelNumber.toString() else "",
                            modifier = Modifier.align(Alignment.Center),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalTextStyle.current.merge(Theme.typography.body)
                        )
                        // The two arrows appear only while editing, on a row that is not hidden
                        // and currently holds focus.
                        if (isChannelNumberEditing && !isHidden && focused.value) {
                            Icon(
                                R.drawable.ic_arrow,
                                Modifier
                                    .requiredSize(24.dp / 2)
                                    .align(Alignment.Center)
                                    .graphicsLayer {
                                        // Shifts this arrow 25.5 dp left of the cell centre and
                                        // rotates it 90 degrees; the vertical offset is zero.
                                        translationX = -(51.dp / 2).toPx()
                                        translationY = -(0.dp / 2).toPx()
                                    }
                                    .rotate(90f)
                            )
                            Icon(
                                R.drawable.ic_arrow,
                                Modifier
                                    .requiredSize(24.dp / 2)
                                    .align(Alignment.Center)
                                    .graphicsLayer {
                                        // Mirror of the left arrow: 25.5 dp to the right, rotated
                                        // -90 degrees.
                                        translationX = (51.dp / 2).toPx()
                                        translationY = (0.dp / 2).toPx()
                                    }
                                    .rotate(-90f)
                            )
                        }
                    }
                }
                // Overlays the number cell's start-aligned position, 38 dp wide, in headline
                // style. Each completed number goes to onNumberInput along with value.
                NumberInput.Field(
                    modifier = Modifier
                        .requiredWidth(76.dp / 2)
                        .align(Alignment.CenterStart),
                    id = "channelNrInput",
                    style = LocalTextStyle.current.merge(Theme.typography.headline),
                    keyEvent = inputNumber.value,
                    isActive = numberInputActive.value,
                    onActiveChange = { numberInputActive.value = it },
                    onNumber = { onNumberInput?.invoke(it, value) }
                )
            }

            // The info strip starts after the 39 dp number cell plus the theme gap, 4 dp from the
            // top, and is 411.5 by 39 dp. It is dimmed to 30% on hidden rows and highlighted while
            // the row holds focus.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = (78.dp / 2) + Theme.dimensions.gap, top = 8.dp / 2)
                    .size(823.dp / 2, 78.dp / 2)
                    .graphicsLayer { alpha = if (isHidden) 0.3f else 1f }
                    .background(if (focused.value) Theme.colors.highlight else Color.Transparent)
            ) {
                // The logo is drawn only when imageUrl is non-null: a 60 by 18 dp slot and a 15 dp
                // image height that keeps its aspect ratio.
                imageUrl?.let { url ->
                    UrlImage(
                        modifier = Modifier
                            .padding(start = 23.dp / 2, top = 21.dp / 2)
                            .requiredWidth(120.dp / 2)
                            .height(36.dp / 2),
                        url = url,
                        size = ImageSize(height = 30.dp / 2, scaleAspectRatio = ScaleAspectRatio.Keep),
                        alignment = Alignment.CenterStart
                    )
                }

                // The unavailable marker sits 79 dp from the strip start and carries a localized
                // content description.
                if (!isAvailable) {
                    Icon(
                        R.drawable.ic_unavailable,
                        Modifier
                            .padding(start = 158.dp / 2)
                            .size(30.dp / 2)
                            .align(Alignment.CenterStart),
                        stringResource(R.string.channel_unavailable)
                    )
                }

                // The title starts at 108 dp and is capped at 255 dp wide; it stays on one line,
                // with an ellipsis when too long.
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(start = 216.dp / 2, top = 15.dp / 2)
                        .requiredWidth(510.dp / 2)
                        .height(48.dp / 2),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalTextStyle.current.merge(Theme.typography.body)
                )
            }

            // Uses the same end padding and size as the Favorite cell below, so this passive
            // indicator occupies the same slot.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = (78.dp / 2) + Theme.dimensions.gap)
                    .requiredSize(78.dp / 2)
            ) {
                // Shown at 40% opacity only when the row is unfocused, favorite, not hidden and an
                // icon id was given. Once the row gains focus, the Favorite cell becomes visible
                // in its place.
                if (isFavorite && !isHidden && !focused.value && favoriteIcon != null) {
                    Icon(
                        favoriteIcon,
                        Modifier
                            .requiredSize(36.dp / 2)
                            .align(Alignment.Center)
                            .alpha(0.4f)
                    )
                }
            }

            // The hidden indicator box is 24 dp, inset 7.5 dp from the row's end.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 15.dp / 2)
                    .requiredSize(48.dp / 2)
            ) {
                // Appears only on hidden rows without focus and only when hiddenIcon is given.
                if (isHidden && !focused.value && hiddenIcon != null) {
                    Icon(
                        hiddenIcon,
                        Modifier
                            .requiredSize(36.dp / 2)
                            .align(Alignment.Center)
                            .alpha(0.4f)
                    )
                }
            }

            // Passes the favorite flag as it was before the click.
            Flashing(onFinished = { onFavorite?.invoke(isFavorite, value) }) {
                Navigation.Element(
                    "Favorite",
                    disabled = isHidden || isChannelNumberEditing,
                    onFocus = {
                        if (focusColumn.value != ChannelListItemMultifunctionColumn.Favorite.ordinal) {
                            focusColumn.value = ChannelListItemMultifunctionColumn.Favorite.ordinal
                            onFocusColumnChange?.invoke(focusColumn.value)
                        }
                    },
                    onClick = flash
                ) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = (78.dp / 2) + Theme.dimensions.gap)
                            .requiredSize(78.dp / 2)
                            .graphicsLayer {
                                // Invisible while the row lacks focus; on a focused hidden row it
                                // would render at 30%, otherwise fully.
                                alpha = if (!focused.value) 0f else if (isHidden) 0.3f else 1f
                            }
                            .element()
                            .background(
                                if (state.isFocused.value) {
                                    Theme.colors.focus
                                } else if (focused.value) {
                                    Theme.colors.highlight
                                } else {
                                    Color.Transparent
                                }
                            )
                            .flashing()
                            .clickable(enabled = !isDisabled) { onFavorite?.invoke(isFavorite, value) }
                    ) {
                        Icon(
                            if (isFavorite && !isHidden) R.drawable.ic_favorite_filled else R.drawable.ic_favorite,
                            Modifier
                                .requiredSize(36.dp / 2)
                                .align(Alignment.Center)
                        )
                    }
                }
            }

            // Passes the hidden flag as it was before the click.
            Flashing(onFinished = { onHidden?.invoke(isHidden, value) }) {
                Navigation.Element(
                    "Hidden",
                    disabled = isChannelNumberEditing && !isHidden,
                    onFocus = {
                        if (focusColumn.value != ChannelListItemMultifunctionColumn.Hidden.ordinal) {
                            focusColumn.value = ChannelListItemMultifunctionColumn.Hidden.ordinal
                            onFocusColumnChange?.invoke(focusColumn.value)
                        }
                    },
                    onClick = flash
                ) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .requiredSize(78.dp / 2)
                            .element()
                            .graphicsLayer { alpha = if (!focused.value) 0f else 1f }
                            .background(
                                if (state.isFocused.value) {
                                    Theme.colors.focus
                                } else if (focused.value) {
                                    Theme.colors.highlight
                                } else {
                                    Color.Transparent
                                }
                            )
                            .flashing()
                            .clickable(enabled = !isDisabled) { onHidden?.invoke(isHidden, value) }
                    ) {
                        Icon(
                            if (!isHidden) R.drawable.ic_hide else R.drawable.ic_show,
                            Modifier
                                .requiredSize(36.dp / 2)
                                .align(Alignment.Center)
                        )
                    }
                }
            }
        }
    }
}

/**
 * 1066/2, that is 533 dp.
 */
val ListItemSizes.Companion.M_CHANNELLIST_ITEM_MULTIFUNCTION_WIDTH: Dp
    get() = 1066.dp / 2

/**
 * 94/2, that is 47 dp.
 */
val ListItemSizes.Companion.M_CHANNELLIST_ITEM_MULTIFUNCTION_HEIGHT: Dp
    get() = 94.dp / 2
