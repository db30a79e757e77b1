/*
 * Holds the parameters for an error-messages request and can be built from manifest request
 * parameters; only the device, application and language fields are serialized.
 */
package configuration.dcm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("de.meldalio.tv.configuration.model.dcm.GetDcmErrorMessagesParams")
data class GetDcmErrorMessagesParams(
    @Transient
    val url: String = "",
    val deviceId: String,
    val deviceModel: String,
    val applicationModel: String,
    val language: String,
    @Transient
    val oldData: DcmErrorMessagesResponse? = null,
) {

    companion object {
        fun fromManifestParams(getManifestParams: GetDcmManifestParams): GetDcmErrorMessagesParams {
            // Language is always "de", whatever the manifest parameters hold, while url stays
            // empty and oldData null.
            return GetDcmErrorMessagesParams(
                deviceId = getManifestParams.deviceId,
                deviceModel = getManifestParams.deviceModel,
                applicationModel = getManifestParams.applicationModel,
                language = "de"
            )
        }
    }
}
