package account

/**
 * Both values are required. Neither is nullable nor has a default.
 */
data class CheckAccountParams(val endpoint: String, val amazonToken:String)
