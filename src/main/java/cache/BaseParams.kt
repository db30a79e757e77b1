/*
 * Serializable open parameter holder with an optional key value, encoded under a fixed serial
 * name.
 */
package cache

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.base.BaseParams")
open class BaseParams(
    open val keyValue: String? = null
) {
    companion object
}
