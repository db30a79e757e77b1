/*
 * Binds to T4hService by finding an installed service that answers its action, then converting the
 * binder with T4hBinderConverter.
 */
package app.powermode

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import f7.ServiceConnectionFactory
import device.callback.T4hService

/**
 * Service connector for [T4hService].
 */
class T4hServiceConnector(context: Context) : ServiceConnectionFactory<T4hService>(
	context,
	Intent().apply {
		val queryIntent = Intent().apply {
			action = "pt.multiverso.tech4homesoftwaredemo.t4hservice"
		}
		val packageManager = context.packageManager
		/**
		 * Takes the first matching service; first() throws if none is installed, so construction
		 * fails.
		 */
		component = packageManager.queryIntentServices(queryIntent, 0).first().serviceInfo
			.let { ComponentName(it.packageName, it.name) }
	},
	createCb = T4hBinderConverter
)
