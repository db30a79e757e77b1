// Stand-in for the Tealium SDK's collector contract: a named, switchable source of session data.
package collectors

interface Collector {
    var enabled: Boolean
    val name: String
    suspend fun getSessionData(): Map<String, Any>
}
