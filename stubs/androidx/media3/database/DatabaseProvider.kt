// Stand-in for androidx.media3.database DatabaseProvider / StandaloneDatabaseProvider (media3, Google's repository
// only): the app's SQLite database that the download index and the download cache's index are kept in.
package androidx.media3.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

interface DatabaseProvider {
    fun getWritableDatabase(): SQLiteDatabase
    fun getReadableDatabase(): SQLiteDatabase
}

/** Each user of the database creates its own tables. */
class StandaloneDatabaseProvider(context: Context) :
    SQLiteOpenHelper(context.applicationContext, "media3_internal.db", null, 1), DatabaseProvider {
    override fun onCreate(db: SQLiteDatabase) {}
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
