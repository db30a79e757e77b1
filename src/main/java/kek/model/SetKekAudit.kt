/*
 * Serializable holder for the single source-system name used as audit data.
 */
package kek.model

import kotlinx.serialization.Serializable

@Serializable
data class SetKekAudit(
    val sourceSystem: String
)
