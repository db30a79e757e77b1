/*
 * Records a logged-in flag, serialized as InstrumentationLoginState; equality, hashing and text
 * form use only that flag.
 */
package app.instrumentation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("InstrumentationLoginState")
class InstrumentationLoginStateEvent(private val isLoggedIn: Boolean) : InstrumentationEvent() {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is InstrumentationLoginStateEvent) return false

    if (isLoggedIn != other.isLoggedIn) return false

    return true
  }

  /**
   * Two events with the same flag compare equal and share a hash.
   */
  override fun hashCode(): Int {
    return isLoggedIn.hashCode()
  }

  override fun toString(): String {
    return "InstrumentationLoginStateEvent(isLoggedIn=$isLoggedIn)"
  }

}
