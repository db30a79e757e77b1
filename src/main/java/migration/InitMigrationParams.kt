/*
 * Serializable holder of one url, encoded under a fixed serial name.
 */
package migration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.vod.model.cus.InitMigrationParams")
public data class InitMigrationParams(public val url: String)
