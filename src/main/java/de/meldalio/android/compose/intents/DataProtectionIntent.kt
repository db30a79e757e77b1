/*
 * Specialises GarbeLorSettingIntent, always passing null as its constructor argument.
 */
package de.meldalio.android.compose.intents

class DataProtectionIntent: GarbeLorSettingIntent(null)
