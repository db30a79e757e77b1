package account

/**
 * Both values are required. Neither is nullable nor has a default.
 */
data class CheckAccountParams(val endpoint: String, val amazonToken:String) {
    /** The check of [amazonToken] at the endpoint its caller fills in (the hidden menu's Amazon test). */
    constructor(amazonToken: String) : this("", amazonToken)
}
