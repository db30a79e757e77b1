/*
 * Draws the skip-recap, skip-intro and next-episode overlays over VOD playback and runs a
 * countdown that plays the next episode by itself. Each binge-watching state from the service's
 * manager passes through VisibilityUpdateConsumer, which pushes visibility pairs into the two skip
 * subjects and a local next-episode subject. The skip overlays render from the Boolean states
 * passed in. The next-episode overlay renders from local state that this subject's subscriber
 * sets. Button handlers write back into the same subjects, so state updates, clicks and focus all
 * take one path.
 */
package app.playback.state

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.R
import app.navigation.layer.KeyCodeSet
import app.navigation.layer.KeyEventHandler
import app.navigation.layer.Layer
import app.player.ui.PlayerPageStates
import app.ui.button.PlayerButton
import app.ui.button.Standard
import app.ui.button.playerButtonStyle
import app.ui.image.DrawableImage
import app.ui.layout.buttonSpacing
import app.ui.rx.SubscribeEffect
import app.ui.rx.rememberDisposeObservable
import app.ui.text.localizedString
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.KeyComponentType
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.pages.player.PlayerVodService
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.launch

@Composable
fun BingeWatchingPage(
    vodPlayerService: PlayerVodService,
    maxiPlayerVisibilityState: State<PlayerPageStates.MaxiPlayerVisibilityState>,
    miniPlayerVisibilityState: State<PlayerPageStates.MiniPlayerVisibilityState>,
    skipRecapButtonVisibilityState: State<Boolean>,
    skipIntroButtonVisibilityState: State<Boolean>,
    skipRecapButtonVisibilitySubject: BehaviorSubject<Pair<Boolean, Long>>,
    skipIntroButtonVisibilitySubject: BehaviorSubject<Pair<Boolean, Long>>
) {
    val context = LocalContext.current
    val disposeSignal = rememberDisposeObservable()
    // Animatable calls suspend, so each next-episode emission launches its own coroutine in this
    // scope.
    val scope = rememberCoroutineScope()

    // Decides whether the next-episode overlay is composed; set by the subscriber below and
    // cleared when a countdown finishes.
    val nextEpisodeVisible = remember { mutableStateOf(false) }
    // True only while a countdown is wanted and autoplay is enabled; it decides whether the button
    // shows progress.
    val nextEpisodeAutoPlay = remember { mutableStateOf(false) }

    // Countdown progress from 0 to 1; reading its value in composition redraws the button as it
    // moves.
    val nextEpisodeProgress = remember { Animatable(0f) }
    // Linear over 5000 ms, so progress grows 0.2 per second, e.g. 0.5 after 2.5 s.
    val nextEpisodeTween = remember { TweenSpec<Float>(durationMillis = 5000, easing = LinearEasing) }

    // Traced: (true, true) shows the overlay and, with autoplay on, starts the 5 s run; (true,
    // false) keeps the overlay but stops the run and hides progress; (false, false) also snaps
    // progress back to 0 and hides the overlay.
    val nextEpisodeControlsVisibilitySubject: BehaviorSubject<Pair<Boolean, Boolean>> = remember {
        // first: showNextEpisodeControls - true/false
        // second: start autoplay countdown - true/false
        BehaviorSubject.create<Pair<Boolean, Boolean>>().apply {
            // The subscription ends together with the dispose signal.
            doOnNext {
                // Only auto play if autoplay is enabled.
                nextEpisodeAutoPlay.value = it.first && vodPlayerService.isAutoPlayEnabled()

                // Show next episode screen
                nextEpisodeVisible.value = it.first

                // A later emission that calls stop() or animateTo cancels a run still going from
                // an earlier emission.
                scope.launch {
                    // Reset animation when the controls are hidden.
                    if (!it.first) {
                        nextEpisodeProgress.stop()
                        nextEpisodeProgress.snapTo(0f)
                    }

                    // Stop the countdown if it is not requested.
                    if (!it.second) {
                        // Stopping leaves progress where it was, but clearing autoplay makes the
                        // button get null progress, so none is drawn.
                        nextEpisodeProgress.stop()
                        nextEpisodeAutoPlay.value = false
                    }

                    // Autoplay if possible.
                    if (it.second && vodPlayerService.isAutoPlayEnabled()) {
                        // Suspends for the whole run; a run that is stopped or replaced ends by
                        // cancellation, so the block below follows only an uninterrupted run.
                        nextEpisodeProgress
                            .animateTo(1f, animationSpec = nextEpisodeTween)
                            .apply {
                                // Finished means the target of 1 was reached rather than a bound.
                                if (endReason.name == "Finished") {
                                    // Hiding and snapping to 0 first means a later show starts a
                                    // fresh run.
                                    nextEpisodeVisible.value = false
                                    nextEpisodeProgress.snapTo(0f)
                                    // Autoplay next episode
                                    vodPlayerService.playNextEpisode(ActionType.PlayBinge)
                                }
                            }
                    }
                }
            }.takeUntil(disposeSignal).subscribe()
        }
    }

    // Every state from the manager is handed to VisibilityUpdateConsumer as a side effect before
    // it goes on down the stream.
    SubscribeEffect(Unit) {
        vodPlayerService.bingeWatchingManager.stateObservable
            .doOnNext(
                VisibilityUpdateConsumer(
                    maxiPlayerVisibilityState,
                    miniPlayerVisibilityState,
                    skipRecapButtonVisibilitySubject,
                    skipIntroButtonVisibilitySubject,
                    nextEpisodeControlsVisibilitySubject
                )
            )
    }

    // All three overlays share one background size and button position; each is composed only
    // while its flag is true.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        if (skipRecapButtonVisibilityState.value) {
            DrawableImage(
                R.drawable.binge_watching_background,
                Modifier.width(1971.dp / 2).height(1157.dp / 2)
            )
            // A named layer holding just this button; UP and DOWN get a Post handler whose filter
            // accepts every event.
            Layer.Container("skip_recap") {
                Layer.KeyEventHandler(
                    KeyCodeSet(listOf(KeyCodeConfig.UP_KEY, KeyCodeConfig.DOWN_KEY)),
                    KeyComponentType.Post,
                    SkipRecapFilter
                )
                // Back clears focus; click calls seekToTimelineEnd and sends (false, 0) to the
                // recap subject.
                PlayerButton.Standard(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 924.dp / 2, end = 104.dp / 2)
                        .focusItem(),
                    id = "skip_recap_button",
                    text = localizedString(context, R.string.skip_recap),
                    style = playerButtonStyle(),
                    onBack = SkipRecapDismissAction,
                    onClick = SkipRecapClickAction(vodPlayerService, skipRecapButtonVisibilitySubject)
                )
            }
        }

        // Same layout as the recap overlay; the label comes from context.getString and the click
        // calls seekToTimelineStart.
        if (skipIntroButtonVisibilityState.value) {
            DrawableImage(
                R.drawable.binge_watching_background,
                Modifier.width(1971.dp / 2).height(1157.dp / 2)
            )
            Layer.Container("skip_intro") {
                Layer.KeyEventHandler(
                    KeyCodeSet(listOf(KeyCodeConfig.UP_KEY, KeyCodeConfig.DOWN_KEY)),
                    KeyComponentType.Post,
                    SkipIntroFilter
                )
                PlayerButton.Standard(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 924.dp / 2, end = 104.dp / 2)
                        .focusItem(),
                    id = "skip_intro_button",
                    text = context.getString(R.string.skip_intro),
                    style = playerButtonStyle(),
                    onBack = SkipIntroDismissAction,
                    onClick = SkipIntroClickAction(vodPlayerService, skipIntroButtonVisibilitySubject)
                )
            }
        }

        // Driven by local state, so it disappears as soon as the subject sends false or a
        // countdown finishes.
        if (nextEpisodeVisible.value) {
            DrawableImage(
                R.drawable.binge_watching_background,
                Modifier.width(1971.dp / 2).height(1157.dp / 2)
            )
            Layer.Container("next_episode") {
                // LEFT and RIGHT are handled here, matching the two buttons laid out in a Row.
                Layer.KeyEventHandler(
                    KeyCodeSet(listOf(KeyCodeConfig.RIGHT_KEY, KeyCodeConfig.LEFT_KEY)),
                    KeyComponentType.Post,
                    NextEpisodeFilter
                )
                Row(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 924.dp / 2, end = 104.dp / 2)
                        .focusItem(),
                    horizontalArrangement = buttonSpacing()
                ) {
                    // Sends (false, false): hides the overlay, stops the countdown and resets
                    // progress to 0 without playing anything.
                    PlayerButton.Standard(
                        id = "watch_credits_button",
                        text = localizedString(context, R.string.watch_credits),
                        style = playerButtonStyle(),
                        onClick = NextEpisodeResetAction(nextEpisodeControlsVisibilitySubject)
                    )
                    // Progress is passed only during an autoplay countdown, else null. Gaining
                    // focus sends (true, false), stopping the countdown but keeping the overlay;
                    // click hides it and plays the next episode at once.
                    PlayerButton.Standard(
                        id = "next_episode_button",
                        text = localizedString(context, R.string.next_episode),
                        icon = R.drawable.ic_next_episode,
                        progress = if (nextEpisodeAutoPlay.value) nextEpisodeProgress.value else null,
                        style = playerButtonStyle(),
                        onFocus = NextEpisodeShowAction(nextEpisodeControlsVisibilitySubject),
                        onBack = NextEpisodeDismissAction,
                        onClick = NextEpisodePlayAction(nextEpisodeControlsVisibilitySubject, vodPlayerService)
                    )
                }
            }
        }
    }
}
