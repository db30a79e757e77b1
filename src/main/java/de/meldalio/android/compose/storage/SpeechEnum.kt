package de.meldalio.android.compose.storage

import androidx.annotation.Keep
import app.navigation.DrawableIds
import app.navigation.ResourceIds

/**
 * Entry names are ISO 639-2 codes and languageCode the ISO 639-1 form, e.g. deu maps to "de".
 * Every entry uses the default speech icon.
 */
@Keep
enum class SpeechEnum(
    val textkey: Int,
    val languageCode: String,
    val icon: Int = DrawableIds.speechIcon,
) {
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
