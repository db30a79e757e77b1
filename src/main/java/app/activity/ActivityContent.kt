/*
 * Wraps an activity's content in rescaled density and holds it back until the app is initialized,
 * showing a splash image meanwhile. If the store is already initialized, the content appears at
 * once and no splash is shown. Otherwise a launched effect runs mainApp.initialize(), sets
 * initCompleted, and then hides the splash on the first of two events: a focus-element lifecycle
 * event from the splash-screen page, or a 4000 ms timer. Once initialized, the root content gets
 * the activity and a key event manager through composition locals, and the activity's intent is
 * published once as a new-intent event.
 */
package app.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.compose.runtime.IntentData
import app.compose.runtime.IntentEvents
import app.display.RescaledDensity
import keyevent.KeyEventManagerComponent
import keyevent.LocalKeyEventManager
import app.lane.TVImage
import app.lane.resourceUrl
import app.main.content.RootComposable
import app.module.SplashResources
import app.rx.extensions.retryWithTimer
import app.window.LocalActivity
import de.meldalio.android.compose.runtime.IntentDataType
import de.meldalio.android.testing.TestTags
import de.meldalio.garbelor.androidtv.activities.AppBaseActivity
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

@Composable
fun AppBaseActivity.ActivityContent(
    content: (@Composable () -> Unit)
) {
    RescaledDensity {
        // This is read on every recomposition, but only its first value seeds the two remembered
        // states, which always start as opposites.
        val splashScreenSettings = mainApp.store.isInitialized()

        val initCompleted = remember { mutableStateOf(splashScreenSettings) }
        val splashScreenVisible = remember { mutableStateOf(splashScreenSettings.not()) }

        // The Unit key runs this block once while the composable stays in composition.
        // initCompleted is set only after initialize() returns, so the content is never composed
        // before that.
        LaunchedEffect(Unit) {
            if (splashScreenSettings.not()) {
                mainApp.initialize()
                initCompleted.value = true

                // Hide the splash screen once the first page gains focus, or after 4 seconds at most
                Observable.merge(
                    SystemMonitoringEvents
                        .eventsForPage("SplashScreen")
                        .ofType(SystemMonitoring.PageLifecycleEvent::class.java)
                        .filter { lifecycleEvent: SystemMonitoring.PageLifecycleEvent ->
                            lifecycleEvent.pageLifecycleReason == SystemMonitoring.PageLifecycleReason.FocusElement
                        },
                    Observable.timer(4000, TimeUnit.MILLISECONDS)
                )
                    .take(1)
                    .doOnNext {
                        // Writing this state recomposes showSplashOverlay, which then drops the
                        // image.
                        splashScreenVisible.value = false
                    }
                    .retryWithTimer("SplashScreen")
                    .subscribe()
            }
        }

        if (initCompleted.value) {
            // remember keeps a single KeyEventManagerComponent across recompositions, all fed from
            // the activity's keyEventSubject.
            val keyEventManager = remember {
                KeyEventManagerComponent(keyEventSubject)
            }
            CompositionLocalProvider(
                LocalActivity provides this@ActivityContent,
                LocalKeyEventManager provides keyEventManager
            ) {
                RootComposable.content(content)
            }

            // The Unit key publishes the intent only when this branch first enters composition;
            // onDispose has nothing to undo.
            DisposableEffect(Unit) {
                val activityContext = IntentData(IntentDataType.NewIntent, intent.action, intent)
                IntentEvents.publish(activityContext)
                onDispose { }
            }
        }
        // This sits outside the init check, so the splash shows during initialization and until it
        // is hidden.
        showSplashOverlay(splashScreenVisible)
    }
}

@Composable
private fun showSplashOverlay(
    isVisible: State<Boolean>
) {
    if (isVisible.value) {
        TVImage(url = resourceUrl(SplashResources.splashScreen), tags = TestTags.GLOBAL_MAINACTIVITY_SPLASH_SCREEN)
    }
}
