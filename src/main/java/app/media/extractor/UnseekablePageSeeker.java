package app.media.extractor;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.SeekMap;

/** The seeker of an input of unknown length: it can go back to the start only. */
final class UnseekablePageSeeker implements PageSeeker {

    @Override
    public long read(ExtractorInput input) {
        // Nothing is ever pending.
        return -1;
    }

    /**
     * No seek can start, so the target is ignored.
     */
    @Override
    public void startSeek(long targetGranule) {
    }

    @Override
    public SeekMap createSeekMap() {
        // The duration is unknown.
        return new SeekMap.Unseekable(C.TIME_UNSET);
    }
}
