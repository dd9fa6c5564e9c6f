package app.media.extractor;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.SeekMap;

import java.io.IOException;

/** Finds pages by granule count for ContainerExtractor. */
interface PageSeeker {

    /**
     * Goes on with pending work. Returns a position to go on reading from, -(granule + 2) when a
     * seek ended at a page starting at that granule count, or -1 when nothing is pending.
     */
    long read(ExtractorInput input) throws IOException;

    /** Starts a seek to the page on which the target granule count is reached. */
    void startSeek(long targetGranule);

    /**
     * The seek map for the input, matching what startSeek can reach.
     */
    SeekMap createSeekMap();
}
