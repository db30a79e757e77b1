package permissions

import android.content.Context
import deeplink.hasPermission

/** Whether [context] holds [permission] ([deeplink.hasPermission]). */
fun hasPermission(context: Context, permission: String): Boolean = context.hasPermission(permission)
