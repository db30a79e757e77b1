package resources

/** The texts the delete VOD dialog names. */
object Strings {
    val DELETE_VOD_TITLE = R.string.DELETE_VOD_TITLE
    val DELETE_VOD_MESSAGE = R.string.DELETE_VOD_MESSAGE
    val DELETE_VOD_CONFIRM = R.string.DELETE_VOD_CONFIRM
    val DELETE_VOD_ERROR = R.string.DELETE_VOD_ERROR
    val ABORT = R.string.ABORT_LABEL
}
