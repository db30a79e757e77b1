/*
 * Serializable user list with a required id and context, optional metadata, an item list that
 * defaults to empty, and an updated time converted by ZonedDateTimeEpochMilliSerializer.
 */
package cts.model

import java.time.ZonedDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.ZonedDateTimeEpochMilliSerializer

@Serializable
@SerialName("de.meldalio.tv.cts.model.UserList")
data class UserList(
	val id: String,

	val guid: String? = null,

	val context: String,

	val description: String? = null,

	val title: String? = null,

	@Serializable(with = ZonedDateTimeEpochMilliSerializer::class)
	val updated: ZonedDateTime? = null,

	val items: List<UserListItem> = emptyList()
) {
	/**
	 * Text after the last "/" in id: "a/b/c" gives "c", and an id ending in "/" gives an empty
	 * string.
	 */
	val lastIdSegment: String
		get() = id.split("/").lastOrNull() ?: id
}
