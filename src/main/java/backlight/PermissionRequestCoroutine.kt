/*
 * Asks the user for the Bluetooth connect runtime permission through the given launcher.
 */
package backlight

import androidx.activity.compose.ManagedActivityResultLauncher

internal fun permissionRequestCoroutine(launcher: ManagedActivityResultLauncher<String, Boolean>) {
    launcher.launch("android.permission.BLUETOOTH_CONNECT")
}
