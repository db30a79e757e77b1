/*
 * Persists the two cached PADI salts to AndroidStorage and restores them, running alongside the
 * base class's own save and load steps.
 */
package app.config

import app.auth.request.AuthService
import app.storage.AndroidStorage
import de.meldalio.tv.padi.backend.ServiceClientCachePADI2
import de.meldalio.tv.padi.backend.ServiceClientPADI
import de.meldalio.util.log.Logger
import padi.model.MessageContentSaltResponse
import settings.SaltData

class AndroidServiceClientContextPadi(
	chipID: String, macAddress: suspend () -> String, serialNumber: String, serviceClient: AuthService = ServiceClientPADI()
) : ServiceClientCachePADI2(chipID, macAddress, serialNumber, serviceClient) {

	override fun logInternalSave() {
		super.logInternalSave()
		Logger.debug(TAG) { "internalSave - enter" }

		val storage = AndroidStorage.getInstance()

		// primaryJob goes to the salt-id slot and secondaryJob to the HMAC-key slot; a null job
		// clears its slot, so storage does not keep an old salt.
		primaryJob?.let { salt ->
			storage.savePadiSaltId(SaltData(salt.saltType, salt.salt, salt.expiryDateUTC))
		} ?: run {
			storage.removePadiSaltId()
		}

		secondaryJob?.let { salt ->
			storage.savePadiSaltHmacKey(SaltData(salt.saltType, salt.salt, salt.expiryDateUTC))
		} ?: run {
			storage.removePadiSaltHmacKey()
		}

		Logger.debug(TAG) { "internalSave - leave" }
	}

	override fun logLoad() {
		super.logLoad()
		Logger.debug(TAG) { "load - enter" }

		val storage = AndroidStorage.getInstance()

		// Only stored values overwrite the fields; an empty slot leaves the current job unchanged.
		storage.padiSaltId?.let { salt ->
			primaryJob = MessageContentSaltResponse(salt.saltType, salt.salt, salt.expiryDateUTC)
		}

		storage.padiSaltHmacKey?.let { salt ->
			secondaryJob = MessageContentSaltResponse(salt.saltType, salt.salt, salt.expiryDateUTC)
		}

		Logger.debug(TAG) { "load - leave" }
	}

	/**
	 * This empty companion gives the TAG extension in PadiTag.kt a receiver.
	 */
	companion object

}
