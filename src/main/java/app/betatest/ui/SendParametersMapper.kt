/*
 * Wraps the suspend send call in an Observable so the dataContent pipeline can switchMap into it.
 * When a newer list arrives, the subscription to the previous send is disposed.
 */
package app.betatest.ui

import android.content.Context
import de.meldalio.rxjava.fromSuspend
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import de.meldalio.rxjava.Observables

internal class SendParametersMapper(
	private val context: Context
) : Function<List<Pair<String, String>>, ObservableSource<Boolean>> {

	fun sendParameters(
		data: List<Pair<String, String>>
	): ObservableSource<Boolean> =
		Observables.fromSuspend {
			sendParametersCoroutine(
				context = context,
				data = data
			)
		}

	override fun apply(params: List<Pair<String, String>>): ObservableSource<Boolean> =
		sendParameters(params)

}
