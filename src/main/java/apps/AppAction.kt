package apps

/** An app to open by its id (which the action mapper turns into the app's launch link). */
class AppAction(val appId: String?)
