package backend

/*
 * Stand-in for the operator's customer line type service (CLT): whether the box's internet line is
 * the operator's own fixed line. This machine's line is not, so the answer is no match.
 */

fun Routes.clt() {
    get("/clt") { Reply.json("""{"messageContent":{"match":false,"isdtfixednet":false}}""") }
}
