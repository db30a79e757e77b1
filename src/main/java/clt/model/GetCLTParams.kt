/*
 * Parameters for a CLT request, where countryCode defaults to DE and smsCltToken to null.
 */
package clt.model

data class GetCLTParams(
  val url: String,
  val deviceModel: String,
  val apiKey: String,
  val countryCode: String = "DE",
  val smsCltToken: String? = null
)
