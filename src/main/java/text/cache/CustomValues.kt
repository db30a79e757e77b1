package text.cache

/**
 * Shared helpers of the text caches.
 */
object CustomValues {
    /** A fresh monitor object to synchronize on. */
    fun newLock(): Any = Any()
}
