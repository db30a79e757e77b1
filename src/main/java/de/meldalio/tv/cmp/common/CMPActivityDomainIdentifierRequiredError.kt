package de.meldalio.tv.cmp.common

/**
 * Represents the CMPActivityDomainIdentifierRequiredError with responseCode 3
 */
class CMPActivityDomainIdentifierRequiredError(message: String) : CMPActivityError(message) {
    /**
     * Only this code sets it apart; errorID stays the inherited CMPActivityError value.
     */
    override fun getResponseCodeText(): String = "3"
}
