/*
 * Holds the parameters for a bootstrap configuration request and can be built from manifest
 * request parameters; only the device, application and version fields are serialized.
 */
package configuration.dcm

import de.meldalio.tv.configuration.model.dcm.Bootstrap
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("de.meldalio.tv.configuration.model.dcm.GetDcmBootstrapParams")
data class GetDcmBootstrapParams(
    @Transient
    val url: String = "",
    val deviceId: String,
    val deviceModel: String,
    val applicationModel: String,
    @Transient
    val oldData: Bootstrap? = null,
    val version: String? = null,
) {

    companion object {
        /**
         * Copies the device, application and version fields, leaving url empty and oldData null.
         */
        fun fromManifestParams(getManifestParams: GetDcmManifestParams): GetDcmBootstrapParams {
            return GetDcmBootstrapParams(
                deviceId = getManifestParams.deviceId,
                deviceModel = getManifestParams.deviceModel,
                applicationModel = getManifestParams.applicationModel,
                version = getManifestParams.version
            )
        }
    }
}
