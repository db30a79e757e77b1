package epg

/**
 * Fixed tag equal to the model's class name.
 */
val EpgGridViewModel.Companion.TAG: String
    get() = "EpgPageModel"

/** The same tag, as the model's log lines name it. */
val EpgGridViewModel.Companion.tag: String
    get() = TAG
