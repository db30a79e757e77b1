/*
 * Singleton relay that hands published package states, on the Android main thread, to
 * TriggerInstallConsumer.
 */
package app.systemmonitoring

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.packagestate.PackageState
import app.rx.extensions.retryWithDefaultTimer
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

object PackageStateObserver {
	
	/**
	 * A BehaviorSubject replays its latest state to each new subscriber.
	 */
	private val packageStates = BehaviorSubject.create<PackageState>()
	
	private fun observeOnMain(): Observable<PackageState> = packageStates.observeOn(AndroidSchedulers.mainThread())
	
	/**
	 * Runs on first access, which publish itself triggers, so the subscription exists before any
	 * state is sent.
	 */
	init {
		val stream: Observable<PackageState> = observeOnMain()
			.doOnNext(TriggerInstallConsumer)
		
		stream.retryWithDefaultTimer(PackageStateObserver.TAG).subscribe()
	}
	
	fun publish(packageState: PackageState) {
		Logger.v(TAG) { "packageState: $packageState" }
		packageStates.onNext(packageState)
	}
	
}
