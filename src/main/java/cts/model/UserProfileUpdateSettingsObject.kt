/*
 * Builds a profile update body that pairs an id with a map of strings.
 */
package cts.model

import cache.JsonConfig
import kotlinx.serialization.Serializable

@Serializable
data class UserProfileUpdateSettingsObject(
    val id: String,
    val privateDataMap: Map<String, String>
) {

    /**
     * Stores userSettings as JSON text under one key, encoded with JsonConfig.json rather than
     * JsonProvider.json.
     */
    constructor(settings: Settings) : this(
        settings.id,
        mapOf("userSettings" to JsonConfig.json.encodeToString(UserSettings.serializer(), settings.userSettings))
    )
}
