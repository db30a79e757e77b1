/*
 * Carries device, application and user parameters, encoded with kotlinx.serialization under a
 * fixed serial name. The url and oldData properties are @Transient, so they travel with the object
 * but never appear in the encoded form.
 */
package configuration.dcm

import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Transient properties must have defaults, hence the empty url and null oldData; the other
 * defaulted fields are optional when decoding, leaving deviceId, deviceModel, applicationModel and
 * apiLevel required.
 */
@Serializable
@SerialName("de.meldalio.tv.configuration.model.dcm.GetDcmManifestParams")
data class GetDcmManifestParams(
    @Transient
    val url: String = "",
    val deviceId: String,
    val deviceModel: String,
    val applicationModel: String,
    val subscriberType: String? = null,
    val userType: String? = null,
    val contextGroup: String? = null,
    val apiLevel: Long,
    val atHome: Boolean? = null,
    @Transient
    val oldData: DcmManifestResponse? = null,
    val version: String? = null
) {
    companion object
}
