package de.meldalio.android.compose.infoarea

/**
 * Differentiates content types in Info pages.
 */
enum class InfoPageContentType {
    OtherInfoPage,

    SettingsInfoPage,

    SwUpdateInfoPage
}
