/*
 * Maps three button models to FunctionButtonInfo through their rel, and classifies
 * FunctionButtonInfo values by membership in fixed lists for progress bar, play and recording. The
 * play and progress-bar checks take a nullable receiver. A null info is in no list, so both return
 * false for it.
 */
package vod

import app.keyboard.asFunctionButtonInfo
import de.meldalio.android.compose.ui.FunctionButtonInfo
import de.meldalio.tv.vod.model.tvhs.VodPartnerButton
import tvhs.model.BroadcastFunctionButton
import tvhs.model.RecordingFunctionButton

fun VodPartnerButton.toFunctionButtonInfo(): FunctionButtonInfo = rel.asFunctionButtonInfo()

fun BroadcastFunctionButton.toFunctionButtonInfo(): FunctionButtonInfo = rel.asFunctionButtonInfo()

fun RecordingFunctionButton.toFunctionButtonInfo(): FunctionButtonInfo = rel.asFunctionButtonInfo()

/**
 * A subset of the play list: LaunchApp and Available count as play functions but get no progress
 * bar.
 */
fun FunctionButtonInfo?.hasProgressBar() =
    listOf(
        FunctionButtonInfo.Player,
        FunctionButtonInfo.LiveTVPlay,
        FunctionButtonInfo.LiveTVTune,
        FunctionButtonInfo.RecordingPlay,
    ).contains(element = this)

fun FunctionButtonInfo?.isPlayFunction() =
    listOf(
        FunctionButtonInfo.Player,
        FunctionButtonInfo.LiveTVPlay,
        FunctionButtonInfo.LiveTVTune,
        FunctionButtonInfo.LaunchApp,
        FunctionButtonInfo.RecordingPlay,
        FunctionButtonInfo.Available,
    ).contains(element = this)

/**
 * Unlike the other two checks, this one needs a non-null receiver.
 */
fun FunctionButtonInfo.isRecordingFunction() =
    listOf(
        FunctionButtonInfo.RecordingDelete,
        FunctionButtonInfo.RecordingDeletePlanned,
        FunctionButtonInfo.RecordingEdit,
        FunctionButtonInfo.RecordingNotAllowed,
        FunctionButtonInfo.RecordingPlay,
        FunctionButtonInfo.RecordingStart,
        FunctionButtonInfo.RecordingStop,
    ).contains(element = this)

/**
 * RecordingPlay is the only value in both the play and recording lists, so this is true only for
 * RecordingPlay.
 */
fun FunctionButtonInfo.isRecordingPlayFunction() = isPlayFunction() && isRecordingFunction()

/** [isPlayFunction] in its static call form, as the LTV detail page's key handler calls it. */
@JvmName("isPlayFunctionOf")
fun isPlayFunction(info: FunctionButtonInfo?) = info.isPlayFunction()
