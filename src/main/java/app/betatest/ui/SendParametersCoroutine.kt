/*
 * Sends the pairs to the updater as a map and returns its Boolean result; when names repeat, toMap
 * keeps the last pair.
 */
package app.betatest.ui

import android.content.Context
import app.powermode.UpdaterRequestParameterService as UpdaterClient

internal suspend fun sendParametersCoroutine(
	context: Context,
	data: List<Pair<String, String>>
): Boolean = UpdaterClient.setRequestParameters(
	context = context,
	parameters = data.toMap()
)
