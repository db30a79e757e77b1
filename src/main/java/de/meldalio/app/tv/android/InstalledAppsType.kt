package de.meldalio.app.tv.android

/**
 * App types
 */
enum class InstalledAppsType {
    /**
     * Only apps, no games
     */
    Apps,

    /**
     * Only games, no apps
     */
    Games,

    /**
     * Apps and games
     */
    AppsAndGames
}
