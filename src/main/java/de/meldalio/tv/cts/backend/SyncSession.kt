/*
 * Bundles the backend client, an optional connection manager, the authentication data, the device
 * id and the local bookmark tracker that the sync code reads from a session. One shared instance
 * is kept in a ConfigHolder.
 */
package de.meldalio.tv.cts.backend

import app.tracking.BackendApi
import app.tracking.Tracker
import cache.ConfigHolder
import cts.model.TokenParams
import de.meldalio.rxjava.ObservableConnectionManager

class SyncSession(val serviceClient: BackendApi = ServiceClientCTS(),
                  val connectionManager: ObservableConnectionManager? = null,
                  val authenticationData: TokenParams,
                  val deviceId: String,
                  val localBookmarks: Tracker) {

    companion object SyncSessionHolder {
        private val config: ConfigHolder<SyncSession> = ConfigHolder<SyncSession>()
        /**
         * Reads and writes go straight through config.value, so ConfigHolder's behaviour for an
         * unset value also applies here.
         */
        var instance: SyncSession
            get() = config.value

            set(value: SyncSession) {
                config.value = value
            }

    }


}
