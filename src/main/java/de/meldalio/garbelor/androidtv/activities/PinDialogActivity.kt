/*
 * Shows a PIN dialog and ends by reporting whether the PIN unblocked. A Compose lifecycle observer
 * marks when the activity is started, and only then does it subscribe to
 * ParentalControlCache.fetchParentalUnblocks. The request uses this screen's scenario and loaded
 * header and error texts. Each emitted state, and any error, goes to setDialogResult, which
 * finishes the activity after a short delay. RESULT_OK is set only on success.
 */
package de.meldalio.garbelor.androidtv.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import app.activity.ActivityContent
import app.compose.runtime.ObserveLifecycleEvent
import app.compose.runtime.subscriptionEffect
import app.coroutines.launchOnMain
import app.navigation.ResourceIds
import app.text.getString as loadString
import de.meldalio.tv.pin.model.ParentalUnblockSessionState
import kotlinx.coroutines.delay
import parental.model.ParentalUnblockMessages
import parental.model.ParentalUnblockParameter
import pin.cache.ParentalControlCache

open class PinDialogActivity : AppBaseActivity() {

    /**
     * Failure finishes after 300 ms without setting a result, so the caller gets Android's default
     * RESULT_CANCELED. Success waits 1000 ms and then returns RESULT_OK with a timestamped
     * "keyOutput" extra.
     */
    private fun setDialogResult(isSuccess: Boolean) {
        launchOnMain {
            when (isSuccess) {
                false -> {
                    delay(300)
                    finish()
                }

                else -> {
                    delay(1000)
                    setResult(RESULT_OK, Intent().putExtra("keyOutput", "Result. Time: " + System.currentTimeMillis()))
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ActivityContent {
                val context = LocalContext.current
                // Set true on ON_START and false on ON_STOP, so the unblock subscription below is
                // composed only while the activity is started.
                val isStarted = remember { mutableStateOf(false) }
                ObserveLifecycleEvent { _, event ->
                    when (event) {
                        Lifecycle.Event.ON_START -> isStarted.value = true
                        Lifecycle.Event.ON_STOP -> isStarted.value = false
                        else -> Unit
                    }
                }
                if (isStarted.value) {
                    subscriptionEffect(Unit) {
                        ParentalControlCache
                            .fetchParentalUnblocks(
                                parameters = ParentalUnblockParameter(
                                    scenario = "ExternalPinDialog",
                                    // The PIN confirms this dialog only: the unblock lasts no time.
                                    timeout = 0L,
                                    userActionData = ParentalUnblockMessages(
                                        header = loadString(context, ResourceIds.parentalControl_pinDialog_enterPin),
                                        description = loadString(context, ResourceIds.parentalControl_pinDialog_wrongPin),
                                    ),
                                ),
                            )
                            .doOnNext {
                                // setResult: isSuccess = !isBlocked
                                setDialogResult(!it.isBlocked)
                            }
                            .doOnError { // onError
                                setDialogResult(false)
                            }
                            .takeUntil { it.sessionState in listOf(ParentalUnblockSessionState.Abort, ParentalUnblockSessionState.Pin, ParentalUnblockSessionState.ComfortFeature) }
                    }
                }
            }
        }
    }
}
