/*
 * Converts between a flat software-test device record and a generic UserListItem whose description
 * carries the device fields as JSON. toModel encodes the fields and fromModel decodes them back.
 */
package app.user

import cts.model.JsonProvider
import cts.model.UserListItem
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

data class SoftwareTestDeviceListItem(
    val id: String? = null,
    val aboutId: String = "http://data.media.theplatform.eu/media/data/Media/0",
    val index: Int? = null,
    val title: String = "empty",
    val accountSoftwareTestGrant: Boolean = false,
    val isInTest: Boolean? = null,
    val contextGroup: String? = null,
    val serialNumber: String? = null,
) {
    fun toModel(): UserListItem {
        // A null serialNumber is stored as "unknown", so it comes back from fromModel as
        // "unknown", not null.
        val data = SoftwareTestDeviceData(
            accountSoftwareTestGrant = accountSoftwareTestGrant,
            isInTest = isInTest,
            contextGroup = contextGroup,
            serialNumber = serialNumber ?: "unknown"
        )
        val description = JsonProvider.json.encodeToString(data)
        return UserListItem(
            id = id,
            null,
            aboutId = aboutId,
            description = description,
            index = index,
            title = title,
        )
    }

    companion object {
        fun fromModel(item: UserListItem): SoftwareTestDeviceListItem {
            val data = item.description?.let {
                // A description that cannot be parsed gives null instead of throwing, just like a
                // missing one.
                runCatching { JsonProvider.json.decodeFromString<SoftwareTestDeviceData>(it) }.getOrNull()
            }
            // With no decoded data, accountSoftwareTestGrant falls back to false and the other
            // device fields to null. A missing title becomes "empty", matching the constructor
            // default.
            return SoftwareTestDeviceListItem(
                id = item.id,
                aboutId = item.aboutId,
                index = item.index,
                title = item.title ?: "empty",
                accountSoftwareTestGrant = data?.accountSoftwareTestGrant ?: false,
                isInTest = data?.isInTest,
                contextGroup = data?.contextGroup,
                serialNumber = data?.serialNumber,
            )
        }
    }
}
