package app.media.extractor;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

/**
 * Joins the segments of Ogg pages into whole packets (RFC 3533, section 5): a packet ends at the
 * first segment shorter than 255 bytes, on this page or a later one.
 */
final class PacketReader {

    final PageHeader pageHeader = new PageHeader();
    /** The packet read so far; 65025 bytes (255 segments of 255) hold any packet of one page. */
    final ParsableByteArray packetData = new ParsableByteArray(new byte[65025], 0);
    /** The next segment to read on the current page, or -1 when the next page must be read. */
    int currentSegmentIndex = -1;
    /** Whether packetData holds a whole packet; the next populate starts a new one. */
    boolean populated;

    /** Reads the next whole packet into packetData. Returns false at the end of the input. */
    boolean populate(ExtractorInput input) throws IOException {
        // The packet handed out by the last call is dropped before a new one is read.
        if (populated) {
            populated = false;
            packetData.reset(0);
        }
        while (!populated) {
            if (currentSegmentIndex < 0) {
                if (!pageHeader.skipToNextPage(input, C.POSITION_UNSET) || !pageHeader.populate(input, true)) {
                    return false;
                }
                // populate only peeks, so the header is skipped here to bring the read position to
                // the body.
                input.skipFully(pageHeader.headerSize);
                currentSegmentIndex = 0;
            }
            int index = currentSegmentIndex;
            int size = 0;
            boolean ends = false;
            // Takes segments up to and including the first lace under 255. If the page runs out
            // first, ends stays false and the packet goes on with the next page.
            while (index < pageHeader.segmentCount && !ends) {
                int lace = pageHeader.laces[index++];
                size += lace;
                ends = lace < 255;
            }
            if (currentSegmentIndex == 0 && (pageHeader.headerType & 1) != 0 && packetData.limit() == 0) {
                // The rest of a packet whose start was not read (reading began here after a seek).
                input.skipFully(size);
            } else {
                packetData.ensureCapacity(packetData.limit() + size);
                input.readFully(packetData.getData(), packetData.limit(), size);
                packetData.setLimit(packetData.limit() + size);
                // An empty packet carries nothing and is passed over.
                populated = ends && packetData.limit() > 0;
            }
            // At the page end, -1 makes the next pass read a new page header.
            currentSegmentIndex = index == pageHeader.segmentCount ? -1 : index;
        }
        return true;
    }
}
