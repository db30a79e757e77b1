/*
 * Checks and decodes one signed protobuf timeline blob into a list of surface entries. The
 * constructor only checks the signature calculator and the size bounds. parse must then be called:
 * it decodes the bytes, verifies the signature over the re-serialized timeline, checks the
 * issued/expiry window unless told to skip it, and then either flags reuse of the previous
 * timeline or builds the entries. Before parse succeeds the getters return defaults, and entries
 * also stays null when the previous timeline is reused.
 */
package telvitro.core;

import com.nagra.nxg.quickmarkview.BadParameterException;
import com.nagra.nxg.quickmarkview.BlobParsingException;

import java.util.ArrayList;
import java.util.Arrays;

import pbf2.Telvitro$Blob;
import pbf2.Telvitro$Timeline;
import pbf2.Telvitro$TimelineEntry;

class Blob {

    private final byte[] blobData;
    private final SignatureCalculator signatureCalculator;
    private final boolean ignoreExpiry;
    private final String previousSurfaceId;

    private ArrayList<SurfaceEntry> entries; 
    private boolean reusePrevious;
    
    private String timelineHash;
    private String version;
    private String serverVersion;
    private int fetchInterval;

    /**
     * Blob constructor: checks and saves parameters
     * 
     * @param blob  blob in protobuf format
     * @param ignoreExpiry don't check for expiry date
     * @param previousSurfaceId surface ID of previous surface, if any
     * 
     * @throws BadParameterException
     * @throws BlobParsingException 
     */
    Blob(byte[] blob, boolean ignoreExpiry, String previousSurfaceId,  
            SignatureCalculator signatureCalculator, EventClock eventClock) 
            throws BadParameterException, BlobParsingException {
        
        if (signatureCalculator == null ) throw new BadParameterException("null parameter is not allowed");
        // The upper bound is 2048 * 1024 = 2,097,152 bytes, and a blob of exactly that size is
        // still accepted.
        if (blob.length > 2048 * 1024) throw new BlobParsingException("blob is too large");
        if (blob.length == 0) throw new BlobParsingException("blob is empty");
        
        this.blobData = blob;
        this.ignoreExpiry = ignoreExpiry;
        this.previousSurfaceId = previousSurfaceId;
        this.signatureCalculator = signatureCalculator;
    }
    
    /**
     * Reads the protobuf int as an unsigned 32-bit value, so a seconds timestamp above
     * Integer.MAX_VALUE is not treated as negative; for example, -1 becomes 4294967295.
     */
    private static long toUnsigned(int i) {
        return i & 0xffffffffL;
    }
    
    /**
     * Recomputes the signature from the timeline's serialized bytes with the caller-supplied
     * calculator and requires a byte-for-byte match with the stored signature. An empty stored
     * signature, a null or empty computed one, or any mismatch raises BlobParsingException.
     */
    void verifySignature(Telvitro$Timeline tlData, com.google.protobuf.ByteString tlSign) throws BlobParsingException {
        if (tlSign.isEmpty()) throw new BlobParsingException("blob has no signature");
        byte[] computedSignature = this.signatureCalculator.calculate(tlData.toByteArray());
        if (computedSignature == null || computedSignature.length == 0 )
            throw new BlobParsingException("computed signature is null or empty");
        byte[] protobufSignature = tlSign.toByteArray(); 
        if (!Arrays.equals(protobufSignature, computedSignature)) 
            throw new BlobParsingException("blob has bad signature"); 
    }

    int getFetchInterval() {
        return fetchInterval;
    }

    String getTimelineHash() {
        return timelineHash;
    }

    ArrayList<SurfaceEntry> getEntries() {
        return entries;
    }

    boolean isReusePrevious() {
        return this.reusePrevious;
    }
    
    
    /**
     * Parse blob protobuf data and fill the fields
     * 
     * @throws BlobParsingException 
     */
    void parse() throws BlobParsingException {
        Telvitro$Blob blob = null;
        
        try {
            // Any decoding failure is rethrown as BlobParsingException with only its message, so
            // callers deal with a single exception type.
            blob = Telvitro$Blob.parseFrom(this.blobData);
        } catch (Exception e) { throw new BlobParsingException("protobuf parsing error:" + e.getMessage());}
        if (!blob.hasTlData()) 
            throw new BlobParsingException("blob has empty timeline");
        
        this.version = blob.getVersion();

        Telvitro$Timeline tlData = blob.getTlData(); // time line
        this.serverVersion = tlData.getServerVersion();
        
        com.google.protobuf.ByteString tlSign = blob.getTlSignature();
        // The signature is checked before the expiry and entry logic, so unverified timeline data
        // never drives timing or content.
        verifySignature(tlData, tlSign);

        if (! this.ignoreExpiry) {
            long now = System.currentTimeMillis() / 1000; // convert to sec
            // The window allows 180 s of clock skew on both sides: with issuedAt 1000 and
            // expirationDate 2000, any now from 820 through 2180 passes.
            long expirationDate = toUnsigned(tlData.getExpirationDate()) + 3 * 60; // let's have a margin
            if (now < toUnsigned(tlData.getIssuedAt()) - 3 * 60)
                throw new BlobParsingException("blob is not valid yet");
            if (now > expirationDate)
                throw new BlobParsingException("blob has expired");
        }
        
        // everything OK but check if it ok not to reuse previous surface
        this.timelineHash = tlData.getTimelineHash();  // get the timeline ID
        this.fetchInterval = tlData.getTimelineFetchInterval();

        
        // An empty entry list is accepted only when the blob asks to reuse the previous timeline.
        if (tlData.getEntryListCount() == 0 && !tlData.getReusePreviousTimeline()) 
            throw new BlobParsingException("blob has no timeline entry");

        // reuse the previous timeline
        if (tlData.getReusePreviousTimeline()) {
            // Reuse needs a known previous surface ID that equals the new timeline hash; it then
            // sets reusePrevious and returns with entries left null.
            if (this.previousSurfaceId == null || this.previousSurfaceId.isEmpty()) 
                throw new BlobParsingException("undefined previous surface ID");
            if (! this.previousSurfaceId.equals(tlData.getTimelineHash()))
                throw new BlobParsingException("inconsistent surface ID");
            this.reusePrevious = true;
            return;
        }
        
        // Fill timeline entries from protobuf
        this.entries = new ArrayList<SurfaceEntry>(1);
        // Entries keep the protobuf list order, which the scheduler plays in sequence, and each
        // one copies its surface bytes out of the ByteString.
        for (int i = 0; i < tlData.getEntryListCount(); i++) {
            Telvitro$TimelineEntry timelineEntry = tlData.getEntryList(i); 
            this.entries.add(new SurfaceEntry(timelineEntry.getSurfaceData().toByteArray(), timelineEntry.getDisplayDuration()));
        }

    }
    
}
