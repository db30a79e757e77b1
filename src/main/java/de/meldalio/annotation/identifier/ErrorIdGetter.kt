package de.meldalio.annotation.identifier

/**
 * Internal getter for the [GlobalClassIDs] entries
 */
internal object ErrorIdGetter : Function1<GlobalClassIDs, Int> {
    /**
     * Returns each entry's id() unchanged, for use as a getter function.
     */
    override fun invoke(it: GlobalClassIDs): Int {
        return it.id()
    }
}
