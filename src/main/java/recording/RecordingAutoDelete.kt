/*
 * Holds one recording's guid paired with its auto-delete flag.
 */
package recording

class RecordingAutoDelete(val guid: String, val autoDelete: Boolean)
