/*
 * Pairs each ALA action with a fixed request string, which getAction returns.
 */
package de.meldalio.tv.ala.common

enum class AlaAction(private val action: String) {
  ChangePin("updatepw"),
  VerifyPin("validatepw"),
  SyncCmp("synccmp");

  fun getAction(): String {
    return action
  }
}
