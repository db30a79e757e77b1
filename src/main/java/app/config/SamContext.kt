/*
 * Backs ServiceClientContext's token persistence with AndroidStorage: load reads the tokens into
 * memory, and save writes them back. Each step logs enter and leave lines only when a Logger sink
 * is set and the level is DEBUG or finer.
 */
package app.config

import app.dialog.login.DialogNotifier
import app.dialog.login.LoginHandler
import app.monitoring.context.SystemMonitoringParameter
import app.sam.client.SamServiceClient
import app.sam.context.ServiceClientContext
import app.storage.AndroidStorage
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.tv.sam3.backend.ServiceClientSam
import de.meldalio.util.log.Logger

class SamContext(
  loginHandler: LoginHandler,
  pconPinHandler: DialogNotifier,
  deviceId: String,
  serviceClient: SamServiceClient = ServiceClientSam(),
  connectionManager: ObservableConnectionManager,
  monitoringParams: SystemMonitoringParameter
) : ServiceClientContext(
  loginHandler,
  deviceId,
  serviceClient,
  pconPinHandler,
  connectionManager,
  monitoringParams = monitoringParams
) {

  override fun logInternalLoad() {
    // The sink is read once into a local value, so the null check and the call use the same sink.
    val enterSink = Logger.sink
    if (enterSink != null && Logger.level <= Logger.Level.DEBUG) {
      enterSink(tag, "internalLoad - enter", null, null, null)
    }
    AndroidStorage.getInstance().let {
      refreshToken = it.getRefreshToken()
      // The stored access token is read only when no refresh token is stored; otherwise
      // accessToken keeps its current value.
      if (refreshToken == null) {
        accessToken = it.getAccessToken()
      }
    }
    val leaveSink = Logger.sink
    if (leaveSink != null && Logger.level <= Logger.Level.DEBUG) {
      leaveSink(tag, "internalLoad - leave", null, null, null)
    }
  }

  override fun logInternalSave() {
    val enterSink = Logger.sink
    if (enterSink != null && Logger.level <= Logger.Level.DEBUG) {
      enterSink(tag, "internalSave - enter", null, null, null)
    }
    AndroidStorage.getInstance().let {
      // With a login handler present, the access token is cleared both in memory and in storage,
      // so only the refresh token is persisted.
      if (loginHandler != null) {
        accessToken = null
        it.saveAccessToken(null)
      }
      // The refresh token is written even when it is null.
      it.saveRefreshToken(refreshToken)
    }

    val leaveSink = Logger.sink
    if (leaveSink != null && Logger.level <= Logger.Level.DEBUG) {
      leaveSink(tag, "internalSave - leave", null, null, null)
    }
  }

  companion object
}
