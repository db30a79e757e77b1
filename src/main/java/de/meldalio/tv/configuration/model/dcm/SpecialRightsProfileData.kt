package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

@Serializable
data class SpecialRightsProfileData(
    val default: SpecialRightsProfile? = null,
    private val clientData: List<SpecialRightsProfile> = emptyList()
) {

    // Serialized as "dataMap"; defaults to the client profiles keyed by their identifier
    private val dataMap = clientData.associateBy { it.name }

    /**
     * Ids not in the map, including any ids when clientData is empty, fall back to default, which
     * may itself be null. With duplicate names, the last profile wins.
     */
    fun findProfile(id: String): SpecialRightsProfile? = dataMap[id] ?: default

}
