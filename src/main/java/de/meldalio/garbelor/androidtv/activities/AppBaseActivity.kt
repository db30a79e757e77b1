package de.meldalio.garbelor.androidtv.activities

import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.rxjava3.subjects.PublishSubject
import keyevent.KeyEventData

/**
 * The base of the app's activities: every key event that reaches the activity is published on
 * keyEventSubject first; one that a subscriber marks as handled goes no further.
 */
open class AppBaseActivity : AppCompatActivity() {
    internal val keyEventSubject: PublishSubject<KeyEventData> = PublishSubject.create()

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val data = KeyEventData(event = event)
        keyEventSubject.onNext(data)
        return data.handled || super.dispatchKeyEvent(event)
    }
}
