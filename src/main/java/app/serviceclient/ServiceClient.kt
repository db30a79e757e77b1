/*
 * Declares the service client with a named, empty companion that extension members can attach to.
 */
package app.serviceclient

class ServiceClient {
    companion object HolderRef
}
