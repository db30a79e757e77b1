/*
 * Serializable token holder whose property name halapide is the serialized field name.
 */
package kek.model

import kotlinx.serialization.Serializable

@Serializable
data class SetKekTokens(
    val halapide: String
)
