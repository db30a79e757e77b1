/*
 * A PCON PIN error whose response code encodes the attempt state, and whose error ID comes from
 * Sam3PconPinError.
 */
package de.meldalio.tv.sam3.common

class Sam3InvalidPconPinError(
    message: String,
    private val lastTry: Boolean = false,
    val lockedInSeconds: Int? = null,
    private val locked: Boolean = false
) : Sam3PconPinError(message) {
    /**
     * The checks run in order, so locked wins over lastTry and lastTry wins over lockedInSeconds;
     * for example lockedInSeconds 30 alone gives "5.30", and no flags give "2".
     */
    override fun getResponseCodeText(): String = when {
            locked -> "4"
            lastTry -> "3"
            lockedInSeconds != null -> "5.$lockedInSeconds"
            else -> "2"
        }
}
