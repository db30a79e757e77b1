/*
 * Serializable error text whose null display type and QR flag are filled from
 * DcmErrorMessageDefaults when looked up.
 */
package configuration.dcm

import de.meldalio.systemmonitoring.SystemMonitoring
import kotlinx.serialization.Serializable

@Serializable
data class DcmErrorMessage(
    val displayText: String,
    val displayType: SystemMonitoring.DisplayType? = null,
    val showQrCode: Boolean? = null
)
