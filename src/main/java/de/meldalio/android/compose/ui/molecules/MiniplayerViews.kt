package de.meldalio.android.compose.ui.molecules

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

/*
 * The miniplayer item in the call forms the miniplayer demos use: [testTag] is the item's id.
 */

@Composable
fun MiniplayerItems.Miniplayer(item: State<MiniplayerItems.MiniplayerItem>, testTag: String, modifier: Modifier = Modifier) =
    MiniplayerItem(id = testTag, modifier = modifier, miniplayerItem = item)

/** The same; the item view has no selected look, so [isSelected] changes nothing. */
@Composable
fun MiniplayerItems.MiniplayerItemView(
    testTag: String,
    modifier: Modifier = Modifier,
    item: State<MiniplayerItems.MiniplayerItem>,
    isSelected: Boolean = false,
) = MiniplayerItem(id = testTag, modifier = modifier, miniplayerItem = item)

/** The item in the previews' form: [tag] is the item's id. */
@Composable
fun MiniplayerItems.MiniplayerItem(tag: String, miniplayerItem: State<MiniplayerItems.MiniplayerItem>) =
    MiniplayerItem(id = tag, miniplayerItem = miniplayerItem)

/** The mini player inside the maxi player: [keypadVisible] opens its number pad, whose digits go to [onDigitInput]. */
@Composable
fun MiniplayerItems.build(
    id: String,
    modifier: Modifier,
    miniplayerItem: State<MiniplayerItems.MiniplayerItem>,
    showMetadata: Boolean,
    keyEvent: State<app.badge.KeyEventWrapper>?,
    keypadVisible: androidx.compose.runtime.MutableState<Boolean>,
    onDigitInput: (Int) -> Unit,
) = MiniplayerItem(id, modifier, miniplayerItem, showMetadata, keyEvent, keypadVisible, onDigitInput)
