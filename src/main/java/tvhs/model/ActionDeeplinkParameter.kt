package tvhs.model

import kotlinx.serialization.Serializable

/** The older parameter shape of an app action: the app id and its launch URLs. */
@Serializable
data class ActionDeeplinkParameter(
    val appId: String? = null,
    val launchUrl: String? = null,
    val launchUrlAtv: String? = null
)
