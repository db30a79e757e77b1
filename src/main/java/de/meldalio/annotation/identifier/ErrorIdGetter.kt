package de.meldalio.annotation.identifier

/**
 * Internal getter for the [GlobalErrorIDs] entries
 */
internal object ErrorIdGetter : Function1<GlobalErrorIDs, Int> {
    /**
     * Returns each entry's id() unchanged, for use as a getter function.
     */
    override fun invoke(it: GlobalErrorIDs): Int {
        return it.id()
    }
}
