package epg

/**
 * Fixed tag equal to the model's class name.
 */
val EpgGridViewModel.Companion.TAG: String
    get() = "EpgPageModel"
