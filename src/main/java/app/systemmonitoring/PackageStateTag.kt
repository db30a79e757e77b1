/*
 * Log tag for PackageStateObserver, added as an extension property.
 */
package app.systemmonitoring

val PackageStateObserver.TAG
	get() = "PackageStateObserver"
