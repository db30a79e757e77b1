/*
 * Shows a media3 PlayerView inside Compose, bound to the ExoPlayer held in PlayerControlData, and
 * keeps the screen awake while the activity is resumed and video is visible. The factory builds
 * the view once, with the built-in controller off and a fixed subtitle style. The update block
 * runs again whenever a state it reads changes. It swaps in the current player, keeps the
 * keep-content flag in sync and, on Android 12 and later, sends the stream's frame rate to the
 * video surface. onRelease detaches the player from the view.
 */
package player

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.Surface
import android.view.SurfaceView
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.PlayerView
import androidx.media3.ui.CaptionStyleCompat
import app.compose.runtime.ObserveLifecycleEvent
import app.window.LocalActivity
import de.meldalio.android.testing.TestTags
import de.meldalio.util.log.Logger
import testing.applyTestTag

@Composable
private fun keepScreenOnWhileResumed(visible: State<Boolean>) {
    // Starts as null rather than false, so the flag is not set until an ON_RESUME event has been
    // seen.
    val resumed = remember { mutableStateOf<Boolean?>(null) }
    ObserveLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> resumed.value = true
            Lifecycle.Event.ON_PAUSE -> resumed.value = false
            else -> Unit
        }
    }

    // When the activity pauses or the video is hidden, this branch leaves composition, which runs
    // onDispose and clears the flag again.
    if (resumed.value == true && visible.value) {
        val context = LocalActivity.current
        // Keyed on the activity, so if the activity changes, the flag is cleared on the old window
        // before it is set on the new one.
        DisposableEffect(context) {
            context.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            onDispose {
                context.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }
}

@UnstableApi
@Composable
fun playerComponent(modifier: Modifier,
                     controlData: PlayerControlData,
                     tags: TestTags? = null) {
    val log = Logger.handler
    if (log != null && Logger.level <= Logger.Level.DEBUG) {
        log("MainPlayerComponent", "recompose component", null, null, null)
    }

    keepScreenOnWhileResumed(controlData.videoVisible)
    // The remembered derived state only signals a change when the frame rate itself changes, so
    // other monitoring updates do not rerun the update block through it.
    val fps = remember {
        derivedStateOf { controlData.monitoringState.value.videoFrameRate }
    }

    AndroidView(
        modifier = modifier.semantics {
            applyTestTag(tags)
        },
        factory = { context ->
            val factoryLog = Logger.handler
            if (factoryLog != null && Logger.level <= Logger.Level.DEBUG) {
                factoryLog("MainPlayerComponent", "create player view", null, null, null)
            }
            PlayerView(context).apply {
                // Controls are not drawn by the PlayerView; mainPlayerScreen layers its own
                // overlays on top.
                useController = false
                controllerAutoShow = false
                // Initial value only; update reapplies it from the same state on every run.
                setKeepContentOnPlayerReset(controlData.ready.value)

                subtitleView?.let { subtitleView ->
                    subtitleView.setApplyEmbeddedStyles(false)
                    subtitleView.setApplyEmbeddedFontSizes(false)

                    // Raw pixels, so the size does not scale with screen density.
                    subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_PX, 48f)
                    // White text on half-transparent black, no window colour, edge type 0 (no
                    // edge) and the default typeface.
                    subtitleView.setStyle(
                        CaptionStyleCompat(
                            Color.WHITE, Color.parseColor("#80000000"),
                            Color.TRANSPARENT, 0, Color.WHITE, Typeface.DEFAULT
                        )
                    )
                }
            }
        },
        update = {
            val player = controlData.player.value
            val updateLog = Logger.handler
            if (updateLog != null && Logger.level <= Logger.Level.DEBUG) {
                updateLog("MainPlayerComponent", "recompose player view with $player, fps ${fps.value}", null, null, null)
            }
            it.player = player
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                it.applyFrameRate(fps.value)
            }
            it.setKeepContentOnPlayerReset(controlData.ready.value)
        },
        onRelease = { playerView ->
            val releaseLog = Logger.handler
            if (releaseLog != null && Logger.level <= Logger.Level.DEBUG) {
                releaseLog("MainPlayerComponent", "dispose player view", null, null, null)
            }
            playerView.player = null
        })
}

@OptIn(UnstableApi::class)
@RequiresApi(Build.VERSION_CODES.S)
private fun PlayerView.applyFrameRate(fps: Float?) {
    // A null or non-positive rate leaves the surface's frame rate unchanged.
    if (fps != null && 0 < fps) {
        // Only a SurfaceView has a holder surface; any other video surface view yields null and
        // nothing is set.
        val surface = (videoSurfaceView as? SurfaceView)
            ?.holder?.surface
        if (surface != null && surface.isValid) {
            // FIXED_SOURCE marks the content as fixed-rate video, and CHANGE_FRAME_RATE_ALWAYS
            // lets the display switch even when the switch is not seamless. For example, a 25 fps
            // stream asks for 25.
            surface.setFrameRate(
                fps,
                Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE,
                Surface.CHANGE_FRAME_RATE_ALWAYS
            )
        }
    }
}
