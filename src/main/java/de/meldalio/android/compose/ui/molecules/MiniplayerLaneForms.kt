package de.meldalio.android.compose.ui.molecules

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.badge.KeyEventWrapper

/**
 * The mini player in the episode lane's form (app.player.ui.renderTileLane): [showMetadata] shows the item's metadata,
 * [dimmed] is the number pad's open state (the rest of the item dims while it is open), [onDigit] hears its digits
 * and [onDismiss] its dismissal.
 */
@Composable
fun MiniplayerItems.Miniplayer(
    id: String,
    modifier: Modifier,
    miniplayerItem: State<MiniplayerItems.MiniplayerItem>,
    showMetadata: Boolean,
    keyEvent: State<KeyEventWrapper>?,
    dimmed: MutableState<Boolean>,
    onDigit: ((Int) -> Unit)?,
    onDismiss: (() -> Unit)?,
) = MiniplayerItem(id, modifier, miniplayerItem, showMetadata, keyEvent, dimmed, onDigit, onDismiss)
