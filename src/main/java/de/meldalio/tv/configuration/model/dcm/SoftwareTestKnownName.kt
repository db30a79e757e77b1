/*
 * Pairs each known name with a string value whose casing can differ, as in Softwaretest.
 */
package de.meldalio.tv.configuration.model.dcm

enum class SoftwareTestKnownName(val value: String) {
    AccountSoftwareTestGrant("AccountSoftwaretestGrant"),
    DeviceSerialnumber("DeviceSerialnumber"),
    SoftwareTestContextGroup("SoftwaretestContextGroup"),
    UpdateGroup("UpdateGroup")
}
