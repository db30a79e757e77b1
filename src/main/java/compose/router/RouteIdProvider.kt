/*
 * Lets an object expose a nullable list of route ids, read by the routeIds extension.
 */
package compose.router

interface RouteIdProvider {
    val routeIds: List<String>?
}
