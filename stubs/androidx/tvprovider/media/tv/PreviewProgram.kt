// Stand-in for androidx.tvprovider.media.tv.PreviewProgram (androidx.tvprovider, served only by Google's
// repository): one row of the system TV provider's preview programs, read from a cursor of TvContract columns.
package androidx.tvprovider.media.tv

import android.content.ContentValues
import android.database.Cursor
import android.media.tv.TvContract
import android.net.Uri

/** The program columns that preview and watch-next rows share. */
open class BasePreviewProgram internal constructor(internal val values: ContentValues) {
    val id: Long get() = values.getAsLong(TvContract.PreviewPrograms._ID) ?: -1L
    val internalProviderId: String? get() = values.getAsString(TvContract.PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID)
    val title: String? get() = values.getAsString(TvContract.PreviewPrograms.COLUMN_TITLE)
    val description: String? get() = values.getAsString(TvContract.PreviewPrograms.COLUMN_SHORT_DESCRIPTION)
    val posterArtUri: Uri? get() = values.getAsString(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI)?.let { Uri.parse(it) }
    val intentUri: Uri? get() = values.getAsString(TvContract.PreviewPrograms.COLUMN_INTENT_URI)?.let { Uri.parse(it) }
    val packageName: String get() = values.getAsString(TvContract.PreviewPrograms.COLUMN_PACKAGE_NAME) ?: ""

    /** The row as the provider takes it on insert. */
    fun toContentValues(): ContentValues = ContentValues(values).apply { remove(TvContract.PreviewPrograms._ID) }

    internal companion object {
        /** Copies every column the cursor holds. */
        fun valuesOf(cursor: Cursor): ContentValues = ContentValues().also { values ->
            for (i in 0 until cursor.columnCount) {
                val name = cursor.getColumnName(i)
                when (cursor.getType(i)) {
                    Cursor.FIELD_TYPE_INTEGER -> values.put(name, cursor.getLong(i))
                    Cursor.FIELD_TYPE_FLOAT -> values.put(name, cursor.getDouble(i))
                    Cursor.FIELD_TYPE_BLOB -> values.put(name, cursor.getBlob(i))
                    Cursor.FIELD_TYPE_STRING -> values.put(name, cursor.getString(i))
                    else -> values.putNull(name)
                }
            }
        }
    }
}

class PreviewProgram private constructor(values: ContentValues) : BasePreviewProgram(values) {
    companion object {
        @JvmStatic
        fun fromCursor(cursor: Cursor): PreviewProgram = PreviewProgram(valuesOf(cursor))
    }
}
