package app.powermode

import android.os.IBinder
import app.updater.ParameterStore

/**
 * Converter for the `ParameterStore` AIDL interface binder.
 */
internal object RequestParameterBinderConverter : (IBinder) -> ParameterStore {
	/**
	 * This gives a proxy for a remote binder, or the local implementation when it runs in the same
	 * process.
	 */
	override fun invoke(binder: IBinder): ParameterStore = ParameterStore.Stub.asInterface(binder)
}
