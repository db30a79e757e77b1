package app.netflix

/**
 * The Netflix partner's PADI token receiver, a UI component of its own global class id
 * (GlobalClassIDs.PADITokenReceiver). Its companion carries the class id and log tag
 * (PadiClassIdKt, PadiTagKt); no file gives it more.
 */
class PADITokenReceiver {
    companion object
}
