/*
 * Serializable request body built from SetKekParams, nesting the status, start timestamp, privacy
 * profile id and version, audit source and token into separate model objects.
 */
package kek.model

import kotlinx.serialization.Serializable

@Serializable
data class SetKekRequest(
    val status: String,
    val validFor: SetKekValidFor,
    val partyPrivacyProfileTypeRef: SetKekPartyPrivacyProfileTypeRef,
    val audit: SetKekAudit,
    val tokens: SetKekTokens
) {
    /**
     * Maps the flat params into nested parts; a null halApiDeToken throws IllegalArgumentException
     * because SetKekTokens needs a non-null string.
     */
    constructor(params: SetKekParams) : this(
        status = params.status,
        validFor = SetKekValidFor(params.updateTimeStamp),
        partyPrivacyProfileTypeRef = SetKekPartyPrivacyProfileTypeRef(
            params.privacyProfileId,
            params.privacyProfileVersion
        ),
        audit = SetKekAudit(params.auditSourceSystem),
        tokens = SetKekTokens(params.halApiDeToken ?: throw IllegalArgumentException("halapide token cannot be null"))
    )
}
