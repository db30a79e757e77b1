package epg

/**
 * A cell of the EPG's time header: its label ("HH:mm", empty for the fillers at both ends).
 */
data class EpgGridTitleItem(val title: String)
