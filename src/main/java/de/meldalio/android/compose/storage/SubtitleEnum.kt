package de.meldalio.android.compose.storage

import androidx.annotation.Keep
import app.navigation.DrawableIds
import app.navigation.ResourceIds

/**
 * Language entries mirror SpeechEnum, using the subtitle icon by default.
 */
@Keep
enum class SubtitleEnum(
    val textkey: Int,
    val languageCode: String?,
    val icon: Int = DrawableIds.subtitleIcon
) {
    /**
     * non is the only entry with a null languageCode and the only one overriding icon.
     */
    non(
        ResourceIds.subtitleNone, null, DrawableIds.noSubtitleIcon
    ), // Without Subtitle

    deu(
        ResourceIds.languageGerman, "de", // DE Language
    ),
    eng(
        ResourceIds.languageEnglish, "en", // EN Language
    ),
    fra(
        ResourceIds.languageFrench, "fr", // FR Language
    ),
    ita(
        ResourceIds.languageItalian, "it", // IT Language
    ),
    spa(
        ResourceIds.languageSpanish, "es", // ES Language
    ),
    tur(
        ResourceIds.languageTurkish, "tr", // TR Language
    ),
    pol(
        ResourceIds.languagePolish, "pl", // PL Language
    ),
    rus(
        ResourceIds.languageRussian, "ru", // RU Language
    ),
}
