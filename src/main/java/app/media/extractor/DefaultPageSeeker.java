package app.media.extractor;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorUtil;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;

import java.io.IOException;

/**
 * The seeker of an input of known length. It reads the stream's granule count from its last page
 * (for the duration), and seeks by halving the byte range down to a few pages, then walks pages.
 */
final class DefaultPageSeeker implements PageSeeker {

    /** The largest page: 27 fixed header bytes, 255 lacing values and 255 segments of 255 bytes. */
    private static final int MAX_PAGE_SIZE = 27 + 255 + 255 * 255;
    /**
     * The seeker is idle until a seek starts, except for one pass that reads the last page at the
     * start of a stream.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_READ_LAST_PAGE = 1;
    private static final int STATE_SEEK = 2;

    private final BitstreamReader reader;
    private final long payloadStartPosition;
    private final long payloadEndPosition;
    private final long firstPageEnd;
    private final long firstPageGranule;
    private final PageHeader pageHeader = new PageHeader();
    private int state;
    private long totalGranules;
    /** Where reading goes on once the last page is read. */
    private long returnPosition = C.POSITION_UNSET;
    private long targetGranule;
    /** A page start whose granule count (startGranule) is below the target. */
    private long start;
    private long startGranule;
    /** No page at or after end needs to be read before the target page. */
    private long end;

    DefaultPageSeeker(BitstreamReader reader, long payloadStartPosition, long payloadEndPosition,
            long firstPageSize, long firstPageGranule, boolean firstPageIsLastPage) {
        this.reader = reader;
        this.payloadStartPosition = payloadStartPosition;
        this.payloadEndPosition = payloadEndPosition;
        this.firstPageEnd = payloadStartPosition + firstPageSize;
        this.firstPageGranule = firstPageGranule;
        // A single-page stream knows its total from the first page, so the last page is never
        // read.
        if (firstPageIsLastPage) {
            totalGranules = firstPageGranule;
        } else {
            state = STATE_READ_LAST_PAGE;
        }
    }

    @Override
    public long read(ExtractorInput input) throws IOException {
        if (state == STATE_READ_LAST_PAGE) {
            // On the first call the current position is saved, so reading can come back to it
            // after the end is scanned.
            if (returnPosition == C.POSITION_UNSET) {
                returnPosition = input.getPosition();
                // For example, a payload ending at 1,000,000 is scanned from 934,693 (1,000,000 −
                // 65,307).
                long searchPosition = payloadEndPosition - MAX_PAGE_SIZE;
                // If that scan start is not ahead of the current position, the scan runs from
                // where the input already is. A non-negative return is the position the caller
                // must move to before calling again.
                if (searchPosition > returnPosition) {
                    return searchPosition;
                }
            }
            // Any page ending within the last MAX_PAGE_SIZE bytes may be the last one.
            while (pageHeader.skipToNextPage(input, payloadEndPosition)) {
                boolean page = pageHeader.populate(input, true);
                // A granule of -1 means no packet ends on that page, so it does not change the
                // total.
                if (page && pageHeader.granulePosition != -1) {
                    totalGranules = pageHeader.granulePosition;
                }
                // A false page match is skipped one byte at a time. End of input stops the scan.
                if (!ExtractorUtil.skipFullyQuietly(input, page ? pageHeader.headerSize + pageHeader.bodySize : 1)) {
                    break;
                }
            }
            state = STATE_IDLE;
            return returnPosition;
        }
        if (state != STATE_SEEK) {
            // Returns -1 when idle, meaning there is nothing to seek.
            return -1;
        }
        // The halving stops once the range is at most 130,614 bytes (two largest pages). The rest
        // is walked page by page.
        while (end - start > 2L * MAX_PAGE_SIZE) {
            long middle = start + (end - start) / 2;
            if (input.getPosition() != middle) {
                return middle;
            }
            // If no valid page lies between middle and end, the target page starts before middle.
            if (!pageHeader.skipToNextPage(input, end) || !pageHeader.populate(input, true)) {
                end = middle;
            } else if (pageHeader.granulePosition != -1 && pageHeader.granulePosition < targetGranule) {
                start = input.getPosition() + pageHeader.headerSize + pageHeader.bodySize;
                startGranule = pageHeader.granulePosition;
            } else {
                // This page reaches the target, so nothing after its start is needed.
                end = input.getPosition();
            }
        }
        if (input.getPosition() != start) {
            return start;
        }
        // Walk on to the first page on which the target is reached, keeping its start granule.
        while (pageHeader.populate(input, true)
                && (pageHeader.granulePosition == -1 || pageHeader.granulePosition < targetGranule)
                && input.getPosition() + pageHeader.headerSize + pageHeader.bodySize <= payloadEndPosition) {
            if (pageHeader.granulePosition != -1) {
                startGranule = pageHeader.granulePosition;
            }
            input.skipFully(pageHeader.headerSize + pageHeader.bodySize);
        }
        // The pages were only peeked, so the next read starts at the page that reaches the target.
        input.resetPeekPosition();
        state = STATE_IDLE;
        // This encodes the granule the found page starts from as -(g + 2), keeping it apart from
        // -1 and from positions. For example, granule 0 gives -2 and granule 4800 gives -4802.
        return -(startGranule + 2);
    }

    @Override
    public void startSeek(long targetGranule) {
        this.targetGranule = targetGranule;
        // A target past the first audio page is searched after it.
        boolean pastFirstPage = firstPageGranule != -1 && firstPageGranule < targetGranule;
        start = pastFirstPage ? firstPageEnd : payloadStartPosition;
        startGranule = pastFirstPage ? firstPageGranule : 0;
        end = payloadEndPosition;
        state = STATE_SEEK;
    }

    @Override
    public SeekMap createSeekMap() {
        return new SeekMap() {
            @Override
            public boolean isSeekable() {
                return true;
            }

            @Override
            public long getDurationUs() {
                // For example, 480,000 granules at 48,000 Hz give 10,000,000 µs.
                return totalGranules * 1000000L / reader.sampleRate;
            }

            @Override
            public SeekPoints getSeekPoints(long timeUs) {
                // The position is a guess in proportion; read() then finds the page.
                long granule = reader.sampleRate * timeUs / 1000000L;
                long position = payloadStartPosition
                        + granule * (payloadEndPosition - payloadStartPosition) / Math.max(1, totalGranules);
                // The position is kept before the payload end, so at least one byte is left to
                // read.
                return new SeekPoints(new SeekPoint(timeUs, Math.min(position, payloadEndPosition - 1)));
            }
        };
    }
}
