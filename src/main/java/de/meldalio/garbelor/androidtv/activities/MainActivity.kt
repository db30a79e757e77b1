/*
 * Keeps a single live MainActivity and hosts the app's Compose content. Each instance subscribes
 * to a shared subject when it is constructed, then emits its own hash code in onCreate, so every
 * older instance still subscribed finishes itself. onCreate records a warm start, stores an access
 * token from the launch URI and sets the content. onStart records a hot start. onNewIntent turns
 * Home and global-key intents into key events on keyEventSubject, and hands every other intent to
 * Compose through IntentEvents.
 */
package de.meldalio.garbelor.androidtv.activities

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.compose.setContent
import app.activity.ActivityContent
import app.activity.ContentHolder
import app.compose.runtime.IntentData
import app.compose.runtime.IntentEvents
import app.main.content.FeatureFlags
import app.rx.extensions.logEvents
import app.storage.AndroidStorage
import de.meldalio.android.compose.runtime.IntentDataType
import de.meldalio.systemmonitoring.ApplicationStartType
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.subjects.PublishSubject
import keyevent.KeyEventData

open class MainActivity : AppBaseActivity() {
    companion object {
        // every new instance emits its hash code; all other instances finish
        private val finishSignal = PublishSubject.create<Int>()
    }

    /**
     * The subscription starts at construction, before onCreate emits. A newer instance's hash
     * reaches an older one, which then finishes. The emitting instance gets its own hash back and
     * stays.
     */
    private val disposable = finishSignal
        .doOnNext {
            if (it == null || it != this.hashCode()) {
                finish()
            }
        }
        .logEvents(tag, "subscription")
        .subscribe()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every instance still subscribed receives this value, this one included, and only the
        // ones whose hash differs call finish.
        finishSignal.onNext(this.hashCode())

        SystemMonitoringEvents.recordStartType(ApplicationStartType.Warm)
        SystemMonitoringEvents.recordAppCreate(SystemMonitoring.currentTime())

        // store the token passed in the intent data, if any
        if (intent?.data != null) {
            // A failure while reading the URI or saving the token is only logged, so it never
            // stops onCreate from setting the content.
            try {
                val token: String? = intent.data?.getQueryParameter("token")
                // Only a present "token" query parameter is saved; a URI without it stores
                // nothing.
                token?.let { AndroidStorage.create(this).saveAccessToken(it) }
            } catch (e: Throwable) {
                Logger.debug(tag, "could not store token from intent: ${e.javaClass.simpleName} ${e.message}")
            }
        }

        setContent { ActivityContent(content = ContentHolder.content) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops this destroyed instance from reacting to finish signals sent by later
        // instances.
        disposable.dispose()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.debug(tag, "onNewIntent")

        // Home intent: forward the Home key when running as launcher
        if (intent?.action == Intent.ACTION_MAIN && intent?.categories?.contains(Intent.CATEGORY_HOME) == true) {
            if (FeatureFlags.isLauncher) {
                // A down event and then an up event form one full Home key press for consumers of
                // keyEventSubject.
                keyEventSubject.onNext(KeyEventData(event = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)))
                keyEventSubject.onNext(KeyEventData(event = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HOME)))
            }
            // The return runs whether or not the launcher flag is set, so Home intents never reach
            // IntentEvents.
            return
        }

        // handle intent with KeyEvent
        if (intent?.action == Intent.ACTION_VIEW && intent?.categories?.contains("telekom.intent.category.GLOBALKEY") == true) {
            // An intent without a KeyEvent extra emits nothing but still returns, so it is not
            // published to Compose either.
            intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)?.let { ev ->
                keyEventSubject.onNext(KeyEventData(event = ev))
            }
            return
        }

        // pass the (native) intent to compose...
        IntentEvents.publish(
            IntentData(
                type = IntentDataType.NewIntent,
                action = intent.action,
                intent = intent,
            )
        )
    }

    override fun onStart() {
        super.onStart()
        // onStart also runs right after onCreate on a first launch, so Hot is recorded after Warm
        // there too.
        SystemMonitoringEvents.recordStartType(ApplicationStartType.Hot)
        SystemMonitoringEvents.recordAppStart(SystemMonitoring.currentTime())
    }
}
