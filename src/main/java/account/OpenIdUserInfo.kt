/*
 * Holds the claims of an OpenID Connect userinfo JSON response as a kotlinx.serialization data
 * class, with each constructor property bound to its claim key by @SerialName. Claims absent from
 * the JSON take the declared defaults: null, false, "4901" or "DE". Computed getters combine the
 * raw flags and numbers into a display name, access decisions and a customer-number status.
 * rawJson is @Transient, so it is neither encoded nor decoded and stays null after decoding.
 */
package account

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("de.meldalio.tv.sam3.model.OpenIdUserInfo")
data class OpenIdUserInfo(
    @SerialName("sub") val sub: String,
    @SerialName("urn:telekom.com:anid") val anid: String? = null,
    @SerialName("urn:telekom.com:displayname") private val internalDisplayName: String? = null,
    @SerialName("urn:telekom.com:name") private val lastName: String? = null,
    @SerialName("urn:telekom.com:zusa") private val firstName: String? = null,
    @SerialName("urn:telekom.com.feature:/feature/FTV/ftv-allowed") private val ftvAllowed: Boolean = false,
    @SerialName("urn:telekom.com.feature:/feature/FTV/ftv-allowed-migrated") private val ftvAllowedMigrated: Boolean = false,
    @SerialName("urn:telekom.com.feature:/feature/FTV/customer-migrated") val customerMigrated: Boolean = false,
    @SerialName("urn:telekom.com.feature:/feature/FTV/customer-active") private val customerActive: Boolean = false,
    @SerialName("urn:telekom.com.feature:/feature/FTV/tvod-only") val vodOnlyCustomer: Boolean = false,
    @SerialName("urn:telekom.com.feature:/feature/ngtv/ngtv-allowed") val ngtvAllowed: Boolean = false,
    @SerialName("urn:telekom.com.feature:/feature/ngtv/ngtv-allowed-tobemigrated") val ngtvAllowedToBeMigrated: Boolean = false,
    @SerialName("urn:telekom.com.feature:/feature/ngtv/overarchingStreamDeviceLimits") val overarchingStreamDeviceLimits: Boolean = false,
    @SerialName("urn:telekom.com.feature:/feature/ngtv/maxparallelstream+X") private val internalAdditionalStreams: String? = null,
    @SerialName("urn:telekom.com.feature:/feature/tv/booked_gcp") val gcpCustomer: Boolean = false,
    @SerialName("urn:telekom.com:domn") val domain: String = "4901",
    @SerialName("urn:telekom.com:coco") val countryCode: String = "DE",
    @SerialName("urn:telekom.com.feature:/feature/sam/toid_auth-login") val galveNiaAllowed: Boolean = false,
    @SerialName("urn:telekom.com.feature:/feature/backend/clearing") val telekomBillAllowed: Boolean = false,
    @SerialName("urn:telekom.com.feature:/feature/FTV/betatester") val betaTestAccount: Boolean = false,
    @SerialName("urn:telekom.com.feature:/feature/FTV/testaccount") val testAccount: Boolean = false,
    @SerialName("urn:telekom.com.feature:/feature/FTV/fut-user") val friendlyUserTestMember: Boolean = false,
    @SerialName("urn:telekom.com:kdnr") val customerNumber: String? = null,
    @SerialName("urn:telekom.com:mhkdnr") val mhCustomerNumber: String? = null,
    @SerialName("urn:telekom.com:p127") val accountCompletionState: String? = null,
    @Transient val rawJson: JsonObject? = null
) {
    // This is true only when the completion-state claim is exactly "1" and no customer number is
    // present. For example, "1" with no number gives true, and "1" with a number gives false.
    val isMigrationPending get() = accountCompletionState == "1" && customerNumber == null

    // Tries the explicit display name first, then "first last", then the last name, first name,
    // anid and sub in turn. Because sub is non-null, the result is never null. For example, only
    // firstName "Ann" gives "Ann".
    val displayName
        get() = internalDisplayName
            ?: when {
                firstName != null && lastName != null -> "$firstName $lastName"
                lastName != null -> lastName
                else -> firstName ?: anid ?: sub
            }

    val isStandardCustomer get() = !gcpCustomer && customerNumber != null

    val isBetaOrTestAccount get() = betaTestAccount || testAccount

    // Any one of the five flags is enough to grant access.
    val hasFtvAccess: Boolean
        get() = customerActive || ftvAllowedMigrated || ftvAllowed || friendlyUserTestMember || isBetaOrTestAccount

    // The suppression silences the IDE hint about the if; the value is simply hasFtvAccess ||
    // vodOnlyCustomer.
    @Suppress("RedundantIf")
    val isTvodAccessible: Boolean
        get() = if (hasFtvAccess || vodOnlyCustomer) true else false

    // A three-state result: false when the main customer number exists (even if the other one is
    // also present), true when only the mh number exists, and null when neither is present.
    val customerNumberStatus: Boolean?
        get() = when {
            customerNumber != null -> false
            mhCustomerNumber != null -> true
            else -> null
        }
}
