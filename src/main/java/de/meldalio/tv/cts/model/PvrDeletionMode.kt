/*
 * Lists recording deletion policies with their wire strings, handled by PvrDeletionModeSerializer
 * from the cts.model package.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable
import cts.model.PvrDeletionModeSerializer

@Serializable(with = PvrDeletionModeSerializer::class)
enum class PvrDeletionMode(
    val value: String,
) {
    ManuallyOnly("manuallyOnly"),
    /**
     * Name and string differ: SpaceFull carries "whenSpaceIsFull".
     */
    SpaceFull("whenSpaceIsFull"),
    KeepNewest5("keepNewest5"),
    KeepNewest10("keepNewest10"),
    /**
     * Unknown carries the string "null", not "unknown".
     */
    Unknown("null"),
}
