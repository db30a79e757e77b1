package app.systemmonitoring

import app.packagestate.PackageState
import app.rx.extensions.retryWithTimer
import de.meldalio.util.log.v
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

object PackageStateObserver {
	
	/**
	 * Holds the latest state and replays it to each new subscriber.
	 */
	private val packageStates = BehaviorSubject.create<PackageState>()
	
	private fun observeOnMain(): Observable<PackageState> = packageStates.observeOn(AndroidSchedulers.mainThread())
	
	/**
	 * Subscribes once, on first access to the object; TriggerInstallConsumer then runs on the main
	 * thread.
	 */
	init {
		val stream: Observable<PackageState> = observeOnMain()
			.doOnNext(TriggerInstallConsumer)
		
		retryWithTimer(stream, PackageStateObserver.TAG).subscribe()
	}
	
	fun publish(packageState: PackageState) {
		v(TAG) { "packageState: $packageState" }
		packageStates.onNext(packageState)
	}
	
}
