// Stand-in for media3's DecoderReuseEvaluation (Google's repository only): named by the format callbacks of the
// analytics listener stand-in, which never calls them (nothing is decoded).
package androidx.media3.exoplayer

class DecoderReuseEvaluation
