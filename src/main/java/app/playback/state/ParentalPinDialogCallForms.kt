package app.playback.state

import compose.router.Location
import compose.router.RouteScope
import de.meldalio.android.compose.intents.VodPlayerPageIntent
import parental.model.ParentalUnblockSessionResponse

// The getter forms in which the parental PIN dialog (ParentalPinDialogContent) reads its lock state, route and answer.
internal fun ParentalRatingLockDataVod.getParentalRatingData() = parentalRatingData
internal fun ParentalRatingLockDataVod.getLocked() = locked
internal fun ParentalRatingDataVod.getPlayerUrl() = playerUrl
internal fun ParentalRatingDataVod.getContentId() = contentId
internal fun ParentalRatingDataVod.getTitle() = title
internal fun ParentalRatingDataVod.getRating() = rating
internal fun <T : VodPlayerPageIntent> RouteScope<*, T>.getLocation() = location
internal fun <T : VodPlayerPageIntent> RouteScope<*, T>.getHistory() = history
internal fun <T : VodPlayerPageIntent> Location<T>.getIntent() = intent
internal fun VodPlayerPageIntent.getUrl() = url
internal fun ParentalUnblockSessionResponse.getSessionState() = sessionState
