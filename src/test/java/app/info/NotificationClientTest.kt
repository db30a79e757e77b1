package app.info

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import app.storage.AndroidStorage
import badge.NotificationBadge.BadgeState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.SettingsStore

@RunWith(RobolectricTestRunner::class)
class NotificationClientTest {
    /** The TV launcher's notification provider: the rows the test puts in [rows]. */
    class SystemNotifications : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(projection).apply { rows.forEach { addRow(it) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    companion object {
        var rows = listOf<Array<Any?>>()
    }

    @Test
    fun theBadgeCountsTheSystemNotificationsButNowPlayingAndMarkingThemSeenLeavesNoneUnseen() {
        val context = RuntimeEnvironment.getApplication()
        AndroidStorage.create(context)
        rows = listOf(arrayOf("k1", "Update ready", null), arrayOf("k2", "Recording done", null), arrayOf("k3", "Now playing", "Notification.NowPlaying"))
        Robolectric.setupContentProvider(SystemNotifications::class.java, "com.android.tv.notifications.NotificationContentProvider")
        val store = SettingsStore().apply { seenNotifications = listOf("k1", "dismissed") }
        val client = NotificationClient(context, store)

        val states = client.observeState().test()
        states.awaitCount(1)
        assertEquals(BadgeState(count = 2, allSeen = false), states.values().first())
        val until = System.currentTimeMillis() + 5000
        while (store.seenNotifications != listOf("k1") && System.currentTimeMillis() < until) Thread.sleep(10)
        assertEquals(listOf("k1"), store.seenNotifications)

        client.markAsSeen()
        states.awaitCount(2)
        assertEquals(BadgeState(count = 2, allSeen = true), states.values().last())
        states.dispose()
    }
}
