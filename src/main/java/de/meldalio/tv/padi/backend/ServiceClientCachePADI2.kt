/*
 * Holds a device's chip ID, serial number, a suspend supplier for its MAC address and an
 * AuthService, plus two nullable MessageContentSaltResponse slots. save() only writes debug lines:
 * one on entry, then whatever the overridable logInternalSave hook does, then one on leaving. Each
 * log call first checks that Logger.debugSink is set and Logger.level is at most DEBUG. The tag
 * comes from the TAG extension on this class's companion. One shared instance is read and replaced
 * through the companion's ConfigHolder.
 */
package de.meldalio.tv.padi.backend

import app.auth.request.AuthService
import cache.ConfigHolder
import de.meldalio.util.log.Logger
import padi.model.MessageContentSaltResponse

open class ServiceClientCachePADI2(
	val chipID: String,
	val macAddress: suspend () -> String,
	val serialNumber: String,
	val serviceClient: AuthService,
) {

	/**
	 * Subclasses override this to hook into save(); the base version only logs.
	 */
	open fun logInternalSave() {
		val tag = ServiceClientCachePADI2.TAG
		val log = Logger.debugSink
		if (log != null && Logger.level <= Logger.Level.DEBUG) {
			log(tag, "internalSave", null, null, null)
		}
	}

	open fun logLoad() {
		val tag = ServiceClientCachePADI2.TAG
		val log = Logger.debugSink
		if (log != null && Logger.level <= Logger.Level.DEBUG) {
			log(tag, "load", null, null, null)
		}
	}

	/**
	 * The order is enter log, then the hook, then leave log.
	 */
	fun save() {
		val enterTag = ServiceClientCachePADI2.TAG
		val enterLog = Logger.debugSink
		if (enterLog != null && Logger.level <= Logger.Level.DEBUG) {
			enterLog(enterTag, "save - enter", null, null, null)
		}
		logInternalSave()
		val leaveTag = ServiceClientCachePADI2.TAG
		val leaveLog = Logger.debugSink
		if (leaveLog != null && Logger.level <= Logger.Level.DEBUG) {
			leaveLog(leaveTag, "save - leave", null, null, null)
		}
	}

	var primaryJob: MessageContentSaltResponse? = null
	var secondaryJob: MessageContentSaltResponse? = null

	companion object {

		// Shared instance, kept in a holder
		var instance: ServiceClientCachePADI2
			get() = holder.value
			set(value) { holder.value = value }


		private val holder = ConfigHolder<ServiceClientCachePADI2>()
	}
}
