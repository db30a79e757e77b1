/*
 * Binds to the updater app's RequestParameterServiceV1 by explicit component name and turns the
 * returned binder into a ParameterStore.
 */
package app.powermode

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import f7.ServiceConnectionFactory
import app.updater.ParameterStore
import de.meldalio.android.context.AppPackages

/**
 * Service connector for the `ParameterStore` AIDL interface.
 */
class RequestParameterServiceConnector(context: Context) : ServiceConnectionFactory<ParameterStore>(
	context,
	Intent().apply {
		/**
		 * The explicit component selects this one service in that package rather than resolving by
		 * action.
		 */
		component = ComponentName(
			AppPackages.GarbeLorUpdater.packageName,
			"de.meldalio.app.updater.services.RequestParameterServiceV1"
		)
	},
	createCb = RequestParameterBinderConverter
)
