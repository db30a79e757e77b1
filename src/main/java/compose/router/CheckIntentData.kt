package compose.router

/**
 * Mutable counter starting at zero, incremented in place through var count.
 */
internal data class CheckIntentData(var count: Int = 0)
