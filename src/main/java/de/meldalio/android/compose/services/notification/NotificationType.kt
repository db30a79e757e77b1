/*
 * Lists the notification kinds, each bound to an icon resource ID taken from DrawableIds.
 */
package de.meldalio.android.compose.services.notification

import app.navigation.DrawableIds

enum class NotificationType(val icon: Int) {
    Error(icon = DrawableIds.errorIcon),
    Info(icon = DrawableIds.infoIcon),
    Success(icon = DrawableIds.successIcon),
    Locked(icon = DrawableIds.lockedIcon),
    Unlocked(icon = DrawableIds.unlockedIcon),
    Microphone(icon = DrawableIds.microphoneIcon),
}
