/*
 * Enum of software test attribute kinds, each carrying a string value; serialization goes through
 * SoftwareTestAttributeAdapter instead of the default enum encoding.
 */
package de.meldalio.tv.configuration.model.dcm

import configuration.dcm.SoftwareTestAttributeAdapter
import kotlinx.serialization.Serializable

@Serializable(with = SoftwareTestAttributeAdapter::class)
enum class SoftwareTestAttributeType(val value:String) {
    Unknown("UNKNOWN"),
    Local("local"),
    UserList("userList"),
    AccountSettings("accountSettings"),
    AccountSettingsAsBoolean("accountSettingsBoolean")
}
