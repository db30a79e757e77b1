package de.meldalio.app.tv.pages.settings.subviews.lantenex

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.dialog.DialogResult
import app.overlay.OverlayDialogCenteredGenericModel
import cts.model.AgeRatingConfiguration
import cts.model.AgeRatingLevelConfiguration
import cts.model.ParentalControlFeatureConfiguration
import io.reactivex.rxjava3.subjects.Subject
import parental.model.ParentalUnblockParameter
import pin.cache.ParentalControlCache

/** The age-rating page's key: its tag. */
internal fun LanteNexAgeRatingComponent.Companion.pageKey() = TAG

/** The PIN request of [parameter] (the age-rating page's toggles): [ParentalControlCache.unblock]. */
internal fun ParentalControlCache.Companion.cacheObservable(parameter: ParentalUnblockParameter) = unblock(parameter)

/** The centered dialog in the age-rating page's form: its [buttons] get the dialog's message subject only. */
internal operator fun OverlayDialogCenteredGenericModel.Companion.invoke(
    title: String,
    buttons: @Composable (Subject<DialogResult>) -> Unit,
    content: @Composable (ColumnScope) -> Unit,
) = OverlayDialogCenteredGenericModel(title, buttons = { _, message -> buttons(message) }, content = content)

/** The age levels under the age-rating page's names. */
internal val AgeRatingConfiguration.age0 get() = age_0
internal val AgeRatingConfiguration.age6 get() = age_6
internal val AgeRatingConfiguration.age12 get() = age_12
internal val AgeRatingConfiguration.age16 get() = age_16
internal val AgeRatingConfiguration.age18 get() = age_18

/** [AgeRatingConfiguration.copy] with the age-rating page's names. */
internal fun AgeRatingConfiguration.copy(
    age0: AgeRatingLevelConfiguration = age_0,
    age6: AgeRatingLevelConfiguration = age_6,
    age12: AgeRatingLevelConfiguration = age_12,
    age16: AgeRatingLevelConfiguration = age_16,
    age18: AgeRatingLevelConfiguration = age_18,
) = copy(age_0 = age0, age_6 = age6, age_12 = age12, age_16 = age16, age_18 = age18)

/** Whether the feature's lock is on, as the age-rating page reads it. */
internal val ParentalControlFeatureConfiguration.isEnabled: Boolean get() = isEnabled()
