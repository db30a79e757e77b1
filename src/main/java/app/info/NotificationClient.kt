package app.info

import android.content.Context
import android.content.Intent
import badge.NotificationBadge
import database.asIterable
import de.meldalio.android.packagemanager.ResolveInfoFlag
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import packagemanager.queryIntentActivitiesCompat
import app.rx.extensions.logOnEvents
import settings.SettingsStore
import app.tuple.Tuple1

/**
 * Concrete implementation of [NotificationBadge] that queries the Android system's
 * notification content provider.
 *
 * Tracks "seen" notifications for badge management and provides access to the
 * system notifications panel.
 */
internal class NotificationClient(
    val context: Context,
    val storage: SettingsStore
) : NotificationBadge {

    companion object {
        /** Subject used to trigger reactive updates when notifications change. */
        private val seenNotificationsSubject = BehaviorSubject.createDefault(Unit)

        /** Memoized intent for launching the notifications panel. */
        private var cachedPanelIntent: Tuple1<Intent?>? = null

        /** Tracks whether permission to access the notification provider is denied. */
        private var permissionDenied: Boolean = false

        /**
         * Resolves the intent to launch the system notifications panel, or null if no
         * activity handles it. The result is cached.
         */
        private fun resolvePanelIntent(context: Context): Intent? {
            if (cachedPanelIntent == null) {
                val intent = Intent("com.android.tv.action.OPEN_NOTIFICATIONS_PANEL")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val packageManager = context.packageManager
                cachedPanelIntent = Tuple1(
                    if (packageManager.queryIntentActivitiesCompat(intent, ResolveInfoFlag.UNDEFINED).isEmpty()) null
                    else intent
                )
            }
            return cachedPanelIntent?.first
        }
    }

    /**
     * The intent to launch to open the notifications panel, or null if unavailable.
     */
    private val panelIntent: Intent? get() = resolvePanelIntent(context)

    override val isAvailable: Boolean
        get() = panelIntent != null && !permissionDenied

    override fun markAsSeen() {
        val query: Observable<List<String>> = storage
            .seenNotificationsFlow
            .take(1)
            .subscribeOn(Schedulers.io())
            .doOnNext { seen: List<String> ->
                val count = buildCounts(context, seen.toSet())
                storage.seenNotifications = (count.seen + count.unseen)
            }

        query
            .logOnEvents(TAG, "markAsSeen")
            .ignoreElements()
            .onErrorComplete()
            .subscribe()

        if (isAvailable) context.startActivity(panelIntent, null)
    }

    override fun currentState() = NotificationBadge.BadgeState(
        if (permissionDenied) null else 0
    )

    override fun observeState(): Observable<NotificationBadge.BadgeState> {
        // Don't even attempt to query if we know permissions are denied
        if (permissionDenied) return Observable.just(NotificationBadge.BadgeState())

        val settingsChanged: Observable<List<String>> = storage.seenNotificationsFlow
        val pollInterval: Observable<Long> = Observable.interval(60, TimeUnit.SECONDS)
            .startWithItem(-1L) // Emit immediately on start

        val query: Observable<NotificationBadge.BadgeState> = Observables
            .combineLatest(settingsChanged, seenNotificationsSubject, pollInterval)
            .subscribeOn(Schedulers.io())
            .switchMap { (persisted: List<String>) ->
                val count = buildCounts(context, persisted.toSet())

                // Sync-back: if computed "seen" differs from persisted list, update it
                if (count.seen != persisted) storage.seenNotifications = (count.seen)

                Observable.just(
                    NotificationBadge.BadgeState(
                        count = count.total,
                        allSeen = count.unseen.isEmpty()
                    )
                )
            }
            .distinctUntilChanged()
            .onErrorResumeWith(Observable.just(NotificationBadge.BadgeState()))

        return query.logOnEvents(TAG)
    }

    override fun scheduleUpdate() {
        Observable.interval(2500, TimeUnit.MILLISECONDS)
            .startWithItem(-1L) // Emit immediately on start
            .take(3)
            .doOnNext { seenNotificationsSubject.onNext(Unit) }
            .logOnEvents(TAG, "updateNotification")
            .subscribe()
    }

    /**
     * Queries the system for all active notifications.
     *
     * @param context The application context.
     * @return A list of [NotificationRecord] objects currently in the system.
     */
    private fun queryNotifications(context: Context): List<NotificationRecord> {
        // Check cached state to avoid redundant security exceptions
        if (permissionDenied) return emptyList()

        val uri = NotificationProviderContract.contentUri
        return try {
            context
                .contentResolver
                .query(
                    uri,
                    NotificationRecord.Companion.PROJECTION,
                    null,
                    null,
                    null
                )
                ?.use { cursor -> cursor.asIterable { NotificationRecord.fromCursor(it) }.toList() }
                ?: emptyList()
        } catch (err: SecurityException) {
            val sink = Logger.errorSink
            if (sink != null && Logger.minLevel <= Logger.Level.ERROR) {
                sink("Notification Query", "ContentResolver must run as root", err, null, null)
            }
            permissionDenied = true
            throw err
        }
    }

    /**
     * Helper to build notification stats per instance.
     * @param context The application context.
     * @param seenNotifications The keys of notifications already seen.
     * @return A [NotificationCounts] data class.
     */
    private fun buildCounts(
        context: Context,
        seenNotifications: Set<String>
    ): NotificationCounts {
        // 1. Fetch and prune known system noise
        val all = queryNotifications(context).filter { it.tag != "Notification.NowPlaying" }

        // 2. Extract keys
        val keys = all.map { it.notificationKey }

        // 3. Compute sets
        val unseen = keys - seenNotifications
        val seen = keys.intersect(seenNotifications).toList()

        return NotificationCounts(
            total = keys.size,
            unseen = unseen,
            seen = seen
        )
    }

    private data class NotificationCounts(
        val total: Int,
        val unseen: List<String>,
        val seen: List<String>
    )
}
