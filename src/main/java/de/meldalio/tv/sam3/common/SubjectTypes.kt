/*
 * Holds token-type URN strings for subject tokens, each exposed through value.
 */
package de.meldalio.tv.sam3.common

enum class SubjectTypes(val value: String) {
    Amazon("urn:telekom.com:params:oauth:token-type:amazon_access_token"),
    TrustedIssuer("urn:telekom.com:params:oauth:token-type:trusted_issuer")
}
