package epg

/**
 * Fixed page tag, also used as the container page ID.
 */
val EpgPage.Companion.TAG: String
    get() = "EpgPage"
