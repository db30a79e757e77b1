/*
 * Relationship kinds encoded by kotlinx.serialization's default enum serializer, using the entry
 * names.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

@Serializable
enum class RelationshipType {
    NetworkAffiliate,
    OwnedAndOperated,
}
