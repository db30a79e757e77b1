package app.textinput

/**
 * Indicates that the ongoing composition has been finalized.
 *
 *
 * This operation can be seen as sending composition finish event to underlying InputConnection.
 *
 * @see InputConnection.finishComposingText
 */
class FinishComposingTextCommand : EditCommand {
    override fun applyTo(buffer: EditingBuffer) {
        buffer.finishComposingText()
    }

    /**
     * The command carries no state, so all instances are equal and share the class hash.
     */
    override fun equals(other: Any?): Boolean {
        return other is FinishComposingTextCommand
    }

    override fun hashCode(): Int {
        return FinishComposingTextCommand::class.hashCode()
    }

    override fun toString(): String {
        return "FinishComposingTextCommand()"
    }
}
