package assist

/*
 * Stand-in for the G1 box's assist service client (vendor firmware, no registry serves it): a
 * session runs numbered commands, each reading one device value into its result. The JVM host has
 * no such service: a command reads nothing and its result stays empty.
 */

class AssistCommand(val code: Int) {
    internal var response: String = ""

    fun result(): String = response
}

class AssistSession internal constructor() {
    fun execute(command: AssistCommand) {}
}

