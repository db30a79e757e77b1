/*
 * Plain, non-serializable holder of user attributes, where only atHome cannot be null.
 */
package configuration.dcm

data class DcmUserData(
    val subscriberType: String?,
    val userType: String?,
    val contextGroup: String?,
    val atHome: Boolean
)
