package app.media.extractor;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

/**
 * The header of one Ogg page (RFC 3533, section 6): 27 fixed bytes, then one lacing value per
 * segment.
 */
final class PageHeader {

    /** "OggS", the capture pattern that opens every page. */
    private static final long CAPTURE_PATTERN = 0x4F676753L;
    /**
     * 4 capture pattern, 1 version, 1 type, 8 granule, 4 serial, 4 sequence, 4 checksum and 1
     * segment count make 27 bytes.
     */
    private static final int FIXED_SIZE = 27;

    /** Bit 0: the page goes on with a packet begun on an earlier page; bit 1: first page; bit 2: last page. */
    int headerType;
    /** The granule count at the end of the last packet that ends on this page, -1 if none does. */
    long granulePosition;
    int segmentCount;
    int headerSize;
    int bodySize;
    /** Each segment's length; 255 means the packet goes on in the next segment. */
    final int[] laces = new int[255];
    private final ParsableByteArray scratch = new ParsableByteArray(255);

    /**
     * Peeks the page header at the peek position, leaving the peek position after it. Returns false
     * when the input ends first or, if quiet, when no version 0 page starts there; otherwise these
     * throw.
     */
    boolean populate(ExtractorInput input, boolean quiet) throws IOException {
        scratch.reset(FIXED_SIZE);
        if (!ExtractorUtil.peekFullyQuietly(input, scratch.getData(), 0, FIXED_SIZE, quiet)) {
            return false;
        }
        // Only version 0 is accepted.
        if (scratch.readUnsignedInt() != CAPTURE_PATTERN || scratch.readUnsignedByte() != 0) {
            if (quiet) {
                return false;
            }
            throw ParserException.createForMalformedContainer("Not an Ogg page", null);
        }
        headerType = scratch.readUnsignedByte();
        // Ogg header fields are little-endian.
        granulePosition = scratch.readLittleEndianLong();
        // The stream serial number, page sequence number and checksum are not used.
        scratch.skipBytes(12);
        segmentCount = scratch.readUnsignedByte();
        // For example, 3 segments give a 30-byte header.
        headerSize = FIXED_SIZE + segmentCount;
        scratch.reset(segmentCount);
        if (!ExtractorUtil.peekFullyQuietly(input, scratch.getData(), 0, segmentCount, quiet)) {
            return false;
        }
        bodySize = 0;
        for (int i = 0; i < segmentCount; i++) {
            laces[i] = scratch.readUnsignedByte();
            // Laces 255, 255, 10 give a 520-byte body, with one packet ending in the third
            // segment.
            bodySize += laces[i];
        }
        return true;
    }

    /**
     * Skips to the next capture pattern that starts before limit (C.POSITION_UNSET for none).
     * Returns false if the input or the limit comes first.
     */
    boolean skipToNextPage(ExtractorInput input, long limit) throws IOException {
        // The peek is reset before each skip, so each failed look moves the read position by one
        // byte.
        input.resetPeekPosition();
        // With a limit, the whole 4-byte pattern must end by it.
        while (limit == C.POSITION_UNSET || input.getPosition() + 4 <= limit) {
            scratch.reset(4);
            if (!ExtractorUtil.peekFullyQuietly(input, scratch.getData(), 0, 4, true)) {
                return false;
            }
            input.resetPeekPosition();
            if (scratch.readUnsignedInt() == CAPTURE_PATTERN) {
                return true;
            }
            input.skipFully(1);
        }
        return false;
    }
}
