package settings

import app.storage.AndroidStorage
import de.meldalio.android.compose.storage.ActiveChannelList
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** The general settings as the dialogs read and change them, kept in AndroidStorage. */
class SettingsStore {
    private val changes = PublishSubject.create<GeneralSettings>()

    fun current(): GeneralSettings = AndroidStorage.getInstance().generalSettings

    /** The current settings, then each change. */
    fun observe(): Observable<GeneralSettings> = changes.startWith(Observable.fromCallable(::current))

    /** The personal lanes' settings (what the continue-watching lane shows). */
    val myGarbeLorSettings: MyGarbeLorSettings get() = AndroidStorage.getInstance().myGarbeLorSettings

    /** The channel list the lanes and the live player go through, then each change. */
    val activeChannelListFlow: Observable<ActiveChannelList> get() = AndroidStorage.getInstance().activeChannelListFlow

    /** The keys of the system notifications seen so far, and their changes (the notification client's). */
    var seenNotifications: List<String>
        get() = AndroidStorage.getInstance().seenNotifications
        set(value) { AndroidStorage.getInstance().seenNotifications = value }
    val seenNotificationsFlow: Observable<List<String>> get() = AndroidStorage.getInstance().seenNotificationsFlow

    fun update(change: (GeneralSettings) -> GeneralSettings) {
        AndroidStorage.getInstance().setGeneralSettings { change(this) }
        changes.onNext(current())
    }
}
