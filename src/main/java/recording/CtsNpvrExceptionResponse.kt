/*
 * Models an error response whose fields may all be absent, decoded under a fixed serial name, and
 * recognizes the recorded-hours quota error.
 */
package recording

import de.meldalio.net.http.HttpStatusCodes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.npvr.CtsNpvrExceptionResponse")
data class CtsNpvrExceptionResponse(
        val code: Int? = null,
        val name: String? = null,
        val details: String? = null,
        val correlationId: String? = null
) {
    /**
     * True only when code equals HttpStatusCodes.Forbidden.code and details contain the quota
     * phrase in any letter case; a null code or null details gives false.
     */
    fun isRecordedHoursQuotaReached(): Boolean {
        val asExpected = HttpStatusCodes.Forbidden.code
        val code = this.code ?: return false
        if (code != asExpected) return false

        val details = this.details ?: return false
        return details.contains("Recorded Hours quota reached for this user", ignoreCase = true)
    }

    companion object
}
