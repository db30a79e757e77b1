/*
 * Adds AssistManagerG1 queries that each execute one AssistCommand in a withSession block and
 * return that command's result string.
 */
package app.powermode

import assist.AssistCommand

suspend fun AssistManagerG1.getBootReason(): String {
    return withSession {
        val command = AssistCommand(268)
        it.execute(command)
        command.result()
    }
}

suspend fun AssistManagerG1.getHardwareVersion(): String {
    return withSession {
        val command = AssistCommand(266)
        it.execute(command)
        command.result()
    }
}
