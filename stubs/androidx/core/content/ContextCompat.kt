// Stand-in for androidx.core.content.ContextCompat (androidx.core, not served): hands on to the platform Context.
package androidx.core.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process

object ContextCompat {
    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int =
        context.checkPermission(permission, Process.myPid(), Process.myUid())

    @JvmStatic
    fun startActivity(context: Context, intent: Intent, options: Bundle?) = context.startActivity(intent, options)
}
