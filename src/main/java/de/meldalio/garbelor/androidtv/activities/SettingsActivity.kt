package de.meldalio.garbelor.androidtv.activities

/**
 * The settings activity whose tag SettingsActivityKt gives. Nothing in the tree starts, declares
 * or names it beyond that tag, so it holds no more than the tag's receiver.
 */
class SettingsActivity : AppBaseActivity() {
    companion object
}
