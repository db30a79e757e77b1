package app.rx

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler

/**
 * The app's schedulers, as the detail models name them: [main] is the main (UI) thread.
 */
object AppSchedulers {
    fun main(): Scheduler = AndroidSchedulers.mainThread()
}
