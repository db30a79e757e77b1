package de.meldalio.app.tv.extensions.actionMapper

/** What the action mapper offers to other apps: the settings targets it can open (SettingsKeywordsHandler's keywords). */
object ActionMapper {
    fun supportedActions(): List<String> = SettingsKeywordsHandler.keywords
}
