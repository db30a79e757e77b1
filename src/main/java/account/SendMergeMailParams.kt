/*
 * Plain holder for an endpoint, a token and a nonce, not marked serializable.
 */
package account

data class SendMergeMailParams(
    val endpoint: String,
    val amazonToken: String,
    val nonce: String
)
