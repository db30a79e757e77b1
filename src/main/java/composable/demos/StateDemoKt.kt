package composable.demos

/**
 * This returns a fixed tag, "StateDemo", and it extends StateDemos.DemoContent, not a companion.
 */
fun StateDemos.DemoContent.tag(): String {
    return "StateDemo"
}
