/*
 * Serializable holder for an optional subscription option string and a read-only flag that
 * defaults to false.
 */
package tvhs.model

import kotlinx.serialization.Serializable

@Serializable
data class ExtendedSubscription(val option: String? = null,
                                val readOnly: Boolean = false)
