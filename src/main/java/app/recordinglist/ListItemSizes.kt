package app.recordinglist

/** Holds the channel list row's sizes (its companion's extensions). */
class ListItemSizes {
    companion object
}

/** Holds the multifunction list item's sizes (GridConfigScope's extensions). */
object ListItemDimens {
    object GridConfigScope
}
