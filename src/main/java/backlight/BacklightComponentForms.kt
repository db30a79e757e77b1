package backlight

import android.content.Context
import backlight.BacklightComponent.RcuBacklight
import backlight.BacklightComponent.RcuBacklightBrightness
import backlight.BacklightComponent.RcuBacklightFadeIn
import backlight.BacklightComponent.RcuBacklightFadeOut
import backlight.BacklightComponent.RcuBacklightKeyStuck
import backlight.BacklightComponent.RcuMotionEventCount
import backlight.BacklightComponent.RcuMotionEventCountTimeout
import backlight.BacklightComponent.RcuMotionSensor
import backlight.BacklightComponent.RcuProfile

/*
 * The call forms in which the component's lambdas (the coroutine and handler classes of this
 * package) reach its members: the profile list as a function, the profile lookup with the list as
 * its first argument, the profile write as applyProfile, a profile's id as profileId and each
 * setting's value as value.
 */

internal fun BacklightComponent.Companion.findProfile(
    profiles: List<RcuProfile>,
    motionCountTimeout: RcuMotionEventCountTimeout
): RcuProfile = profiles.findProfile(motionCountTimeout)

internal suspend fun BacklightComponent.Companion.applyProfile(context: Context, mac: String, profile: RcuProfile) =
    updateProfileRemote(context, mac, profile)

internal val RcuProfile.profileId: Int get() = id

internal val RcuMotionEventCount.value: Int get() = num
internal val RcuMotionEventCountTimeout.value: Int get() = timeout
internal val RcuMotionSensor.value: Int get() = hysteresis
internal val RcuBacklight.value: Int get() = seconds
internal val RcuBacklightBrightness.value: Int get() = brightness
internal val RcuBacklightFadeIn.value: Int get() = timeout
internal val RcuBacklightFadeOut.value: Int get() = timeout
internal val RcuBacklightKeyStuck.value: Int get() = timeout
