package de.meldalio.android.context

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.media.tv.TvContract
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import app.navigation.layer.idleUntil
import deeplink.ATVChannelItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The system TV provider as a small SQLite store: channels and preview programs, queried as the provider is. */
class LocalTvProvider : ContentProvider() {
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE channel (_id INTEGER PRIMARY KEY, display_name TEXT, description TEXT, app_link_intent_uri TEXT, app_link_poster_art_uri TEXT, package_name TEXT, internal_provider_id TEXT, system_channel_key TEXT)")
        execSQL("CREATE TABLE preview_program (_id INTEGER PRIMARY KEY, channel_id INTEGER, internal_provider_id TEXT, title TEXT, short_description TEXT, poster_art_uri TEXT, intent_uri TEXT, searchable INTEGER, package_name TEXT)")
        execSQL("CREATE TABLE watch_next_program (_id INTEGER PRIMARY KEY, type INTEGER, watch_next_type INTEGER, internal_provider_id TEXT, title TEXT, short_description TEXT, poster_art_uri TEXT, intent_uri TEXT, searchable INTEGER, package_name TEXT, duration_millis INTEGER, last_playback_position_millis INTEGER, last_engagement_time_utc_millis INTEGER, thumbnail_uri TEXT, episode_display_number TEXT)")
    }

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
        db.query(uri.pathSegments[0], projection, selection, args, null, null, order)
    /** As the system provider does, a row without a package is the inserting app's. */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values).apply { if (!containsKey("package_name")) put("package_name", context!!.packageName) }
        return ContentUris(uri, db.insert(uri.pathSegments[0], null, row))
    }
    /** A row's address (table/id) deletes that row. */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) =
        if (uri.pathSegments.size == 2) db.delete(uri.pathSegments[0], "_id=?", arrayOf(uri.pathSegments[1]))
        else db.delete(uri.pathSegments[0], selection, args)
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null

    private fun ContentUris(uri: Uri, id: Long) = Uri.withAppendedPath(uri, id.toString())
}

@RunWith(RobolectricTestRunner::class)
class ChannelDataSourceTest {

    @Test
    fun itemsComeFromTheFirstChannelOfThePackage() {
        Robolectric.buildContentProvider(LocalTvProvider::class.java)
            .create(ProviderInfo().apply { authority = TvContract.AUTHORITY })
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        fun channel(name: String, pkg: String, providerId: String) = ContentValues().apply {
            put("display_name", name); put("package_name", pkg); put("internal_provider_id", providerId)
        }
        val other = resolver.insert(TvContract.Channels.CONTENT_URI, channel("Other", "com.example.other", "a"))!!
        val first = resolver.insert(TvContract.Channels.CONTENT_URI, channel("News", "com.example.tv", "news"))!!
        resolver.insert(TvContract.Channels.CONTENT_URI, channel("Sport", "com.example.tv", "sport"))
        fun program(channel: Uri, title: String) = ContentValues().apply {
            put("channel_id", channel.lastPathSegment!!.toLong()); put("title", title); put("package_name", "com.example.tv")
            put("intent_uri", "intent://item/$title#Intent;end")
        }
        resolver.insert(TvContract.PreviewPrograms.CONTENT_URI, program(first, "Morning"))
        resolver.insert(TvContract.PreviewPrograms.CONTENT_URI, program(first, "Evening"))
        resolver.insert(TvContract.PreviewPrograms.CONTENT_URI, program(other, "Elsewhere"))

        var items: List<ATVChannelItem>? = null
        ChannelDataSource.getChannelItems(RuntimeEnvironment.getApplication(), "com.example.tv")
            .subscribe { items = it }
        idleUntil { items != null }

        assertEquals(listOf("Morning", "Evening"), items!!.map { it.title })
        assertEquals("intent://item/Morning#Intent;end", items!![0].intentUri.toString())
    }
}
