package tvhs.model

/**
 * Converts this button into a [RecordingFunctionButton].
 */
fun BroadcastFunctionButton.asRecordingFunctionButton() =
    RecordingFunctionButton(rel, buttonText, buttonTextLine1, buttonTextLine2)
