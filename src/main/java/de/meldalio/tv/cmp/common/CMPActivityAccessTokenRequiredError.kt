package de.meldalio.tv.cmp.common

/**
 * Represents the CMPActivityAccessTokenRequiredError with responseCode 2
 */
class CMPActivityAccessTokenRequiredError(message: String) : CMPActivityError(message) {
    /**
     * Only this code sets it apart; errorID stays the inherited CMPActivityError value.
     */
    override fun getResponseCodeText(): String = "2"
}
