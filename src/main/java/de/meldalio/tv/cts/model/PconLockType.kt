/*
 * Lists parental-control lock states with integer codes, encoded through LockTypeSerializer rather
 * than by entry name.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

@Serializable(with = LockTypeSerializer::class)
enum class PconLockType(
    val value: Int,
) {
    NotLock(0),
    Lock(1),
    LockSomeContent(2),
    /**
     * The code -1 keeps Unknown apart from the codes 0 to 2.
     */
    Unknown(-1),
}
