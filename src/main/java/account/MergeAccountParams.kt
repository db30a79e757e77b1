/*
 * Bundles the endpoint, Amazon token, nonce and otp for an account merge.
 */
package account

data class MergeAccountParams(
    val endpoint: String,
    val amazonToken: String,
    val nonce: String,
    val otp: String
)
