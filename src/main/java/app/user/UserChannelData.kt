/*
 * Pairs an optional update time with channel items, both empty by default.
 */
package app.user

import java.time.ZonedDateTime

data class UserChannelData(
    val updated: ZonedDateTime? = null,
    val items: List<UserChannelListItem> = emptyList(),
)
