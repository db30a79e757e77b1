// Stand-in for androidx.core.content.ContextCompat (androidx.core, Google's repository only): hands on to the framework calls.
package androidx.core.content

import android.content.Context
import android.content.Intent
import android.os.Bundle

object ContextCompat {
    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int = context.checkSelfPermission(permission)

    @JvmStatic
    fun startActivity(context: Context, intent: Intent, options: Bundle?) = context.startActivity(intent, options)
}
