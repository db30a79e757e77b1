// Stand-in for androidx.core.net's String.toUri (androidx.core, served only by Google's repository):
// parses the string as an android.net.Uri.
package androidx.core.net

import android.net.Uri

fun String.toUri(): Uri = Uri.parse(this)
