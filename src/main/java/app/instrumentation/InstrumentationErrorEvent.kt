/*
 * Holds an error record, serialized as InstrumentationError, whose equality, hashing and text form
 * all use its three fields.
 */
package app.instrumentation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The call id is written under the JSON key $callId; the backslash stops a string template.
 */
@Serializable
@SerialName("InstrumentationError")
class InstrumentationErrorEvent(
    @SerialName("\$callId")
    private val callId: String? = null,
    private val name: String,
    private val errorCode: String? = null
) : InstrumentationEvent() {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is InstrumentationErrorEvent) return false
    if (callId != other.callId) return false
    if (name != other.name) return false
    if (errorCode != other.errorCode) return false
    return true
  }

  override fun hashCode(): Int {
    // Null fields hash as 0, consistent with equals.
    var result = callId?.hashCode() ?: 0
    result = 31 * result + name.hashCode()
    result = 31 * result + (errorCode?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "InstrumentationErrorEvent(callId=$callId, name=$name, errorCode=$errorCode)"
  }

}
