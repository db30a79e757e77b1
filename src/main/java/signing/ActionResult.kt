package signing

/**
 * The state of a watermark load: nothing yet, or the signed blob the watermark view shows.
 */
sealed class ActionResult {
    data object Idle : ActionResult()

    class Success(val blob: ByteArray) : ActionResult()
}
