package epg

/**
 * Fixed tag equal to the model's class name.
 */
val EpgPageModel.Companion.TAG: String
    get() = "EpgPageModel"
