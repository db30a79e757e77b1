/*
 * Exposes two constant timestamps, both fixed at the largest Long value.
 */
package app.configuration

object ObservableCache {
    val lastUpdate = Long.MAX_VALUE
    val lastSync = Long.MAX_VALUE
}
