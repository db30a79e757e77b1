package app.recordinglist

import androidx.compose.runtime.Composable
import app.channel.ui.TextOptionItem
import app.lane.FlowGridItem

/** The Singletons value as the list-item demos name it (`Singletons.instance.FlashingPill(...)`). */
val Singletons.Companion.instance: Singletons get() = this

/**
 * A text option of a flow grid (the search history's entries) as a pill: its text, disabled as the
 * item is; OK runs the option's click.
 */
val Singletons.gridItem: @Composable (FlowGridItem<TextOptionItem>) -> Unit
    get() = { gridItem ->
        FlashingPill(id = gridItem.itemId, text = gridItem.item.text, disabled = gridItem.isDisabled(), onClick = gridItem.item.onClick)
    }
