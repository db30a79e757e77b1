/*
 * Wraps a raw binder in a T4hService proxy for the service connector.
 */
package app.powermode

import android.os.IBinder
import device.callback.T4hService

/**
 * Converter for [T4hService] binder.
 */
internal object T4hBinderConverter : (IBinder) -> T4hService {
	override fun invoke(binder: IBinder): T4hService = T4hService.Stub.asInterface(binder)
}
