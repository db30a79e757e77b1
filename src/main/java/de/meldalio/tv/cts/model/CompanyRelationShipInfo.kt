/*
 * Serializable pair of a company id and its relationship type.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

@Serializable
data class CompanyRelationShipInfo(
    val companyId: String,
    val relationshipType: RelationshipType
)
