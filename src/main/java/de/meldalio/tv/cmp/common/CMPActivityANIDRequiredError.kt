package de.meldalio.tv.cmp.common

/**
 * Represents the CMPActivityANIDRequired error with responseCode 1
 */
class CMPActivityANIDRequiredError(message: String) : CMPActivityError(message) {
    /**
     * Only this code sets it apart; errorID stays the inherited CMPActivityError value.
     */
    override fun getResponseCodeText(): String = "1"
}
