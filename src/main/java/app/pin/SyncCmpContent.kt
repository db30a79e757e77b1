/*
 * Content of a SyncCmp reply; absent fields decode as a null action and a false result.
 */
package app.pin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.ala.common.SyncCmpContent")
data class SyncCmpContent(
    val action: String? = null,
    val result: Boolean = false
)
