/*
 * Non-null display type and QR flag used to fill an error message's null fields.
 */
package configuration.dcm

import de.meldalio.systemmonitoring.SystemMonitoring
import kotlinx.serialization.Serializable

@Serializable
data class DcmErrorMessageDefaults(
    val displayType: SystemMonitoring.DisplayType,
    val showQrCode: Boolean
)
