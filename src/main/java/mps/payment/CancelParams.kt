/*
 * Pairs a url with a checkout session id and compares by both. CancelRequest is built from it and
 * keeps only the session id.
 */
package mps.payment

class CancelParams(
    val url: String,
    val checkoutSessionId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CancelParams) return false

        if (url != other.url) return false
        if (checkoutSessionId != other.checkoutSessionId) return false

        return true
    }

    /**
     * Hash is 31 * url.hashCode() + checkoutSessionId.hashCode(), using the same two fields as
     * equals.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + checkoutSessionId.hashCode()
        return result
    }

    override fun toString(): String {
        return "MpsCancelParams(url=$url, checkoutSessionId=$checkoutSessionId)"
    }
}
