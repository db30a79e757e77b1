package backend

/*
 * Stand-in for the operator's online check (ObservableConnectionManager probes the onlineChecks
 * URLs of the bundled configuration): answers that this server is reachable.
 */

fun Routes.online() {
    any("/online") { Reply.status(204) }
}
