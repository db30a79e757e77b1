package settings

import app.storage.AndroidStorage
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** The general settings as the dialogs read and change them, kept in AndroidStorage. */
class SettingsStore {
    private val changes = PublishSubject.create<GeneralSettings>()

    fun current(): GeneralSettings = AndroidStorage.getInstance().generalSettings

    /** The current settings, then each change. */
    fun observe(): Observable<GeneralSettings> = changes.startWith(Observable.fromCallable(::current))

    fun update(change: (GeneralSettings) -> GeneralSettings) {
        AndroidStorage.getInstance().setGeneralSettings { change(this) }
        changes.onNext(current())
    }
}
