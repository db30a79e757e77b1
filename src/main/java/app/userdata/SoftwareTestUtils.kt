/*
 * Resolves software-test attribute values from account settings, the user's login identity or the
 * device. It then uses them to read a user's config group and beta-tester grant. Each attribute's
 * source type selects where its value comes from, and any missing input yields null rather than an
 * error.
 */
package app.userdata

import app.hardware.AndroidDeviceIDs
import configuration.dcm.asSoftwareTestKnownName
import app.userdata.UserDataRepository.UserData
import cts.model.ConsumerAccountSettings
import account.OpenIdUserInfo
import de.meldalio.tv.configuration.model.dcm.SoftwareTestAttribute
import de.meldalio.tv.configuration.model.dcm.SoftwareTestAttributeType
import de.meldalio.tv.configuration.model.dcm.SoftwareTestKnownName

fun SoftwareTestAttribute.resolveAttribute(
    accountSettings: ConsumerAccountSettings?,
    openId: OpenIdUserInfo?,
    deviceEnabled: Boolean
) :String? = when(sourceType) {

    SoftwareTestAttributeType.AccountSettings ->
        accountSettings?.managedSettings?.get(sourceField)


    // A stored "1" becomes "true" and any other stored value, even "true", becomes "false"; a
    // missing key gives null.
    SoftwareTestAttributeType.AccountSettingsAsBoolean ->
        accountSettings?.managedSettings?.get(sourceField)
            ?.let { (it == "1").toString() }

    SoftwareTestAttributeType.Local -> when (name.asSoftwareTestKnownName()) {
        // Uses the last five characters of sub, or of anid when sub is null, as a number, with
        // sourceField as the divisor (10 when absent or non-numeric); e.g. sub ending "12345" with
        // sourceField "4" gives 12345 % 4 = 1, so "1".
        SoftwareTestKnownName.UpdateGroup ->
            ((openId?.sub ?: openId?.anid))
                ?.takeLast(5)?.toLongOrNull()
                ?.let { id ->
                    (id % (sourceField?.toIntOrNull() ?: 0xa)).toString()
                }
        // Any exception while reading the device ID turns into null.
        SoftwareTestKnownName.DeviceSerialnumber ->
            kotlin.runCatching{ AndroidDeviceIDs.getInstance().deviceId }.getOrNull()

        else -> null
    }

    SoftwareTestAttributeType.UserList -> deviceEnabled.toString()

    SoftwareTestAttributeType.Unknown -> null
}

/**
 * Takes the first attribute named as the context group; missing software-test data or no match
 * gives null.
 */
fun UserData.deviceConfigGroup(): String? = softwareTestData?.attributes?.find {
    it.name == SoftwareTestKnownName.SoftwareTestContextGroup.value
}?.resolveAttribute(accountSettings, null, false)



/**
 * Both "1" and "true" count as granted; a missing attribute or null value gives false.
 */
fun UserData.isBetaTester() = softwareTestData?.attributes?.find {
    it.name == SoftwareTestKnownName.AccountSoftwareTestGrant.value
}?.resolveAttribute(accountSettings, null, false).let{ it == "1" || it == "true" }
