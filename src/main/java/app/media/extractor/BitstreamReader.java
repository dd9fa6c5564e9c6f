package app.media.extractor;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

/**
 * Reads one codec's stream out of Ogg packets: its header packets first, then its audio packets,
 * each with the number of samples (granules) it adds. ContainerExtractor drives it.
 */
abstract class BitstreamReader {

    /** What the header packets give. */
    static final class SetupData {
        Format format;
        /** A seeker of the codec's own, or null for the page seeker chosen by the extractor. */
        PageSeeker seeker;
    }

    /**
     * Holds the packet being assembled across pages.
     */
    final PacketReader packet = new PacketReader();
    ExtractorOutput extractorOutput;
    TrackOutput trackOutput;
    SetupData setupData;
    PageSeeker seeker;
    /** 0 read headers, 1 skip headers, 2 read audio, 3 end of input. */
    int state;
    /**
     * Granules per second. It converts granule counts to and from microseconds, so it must be set
     * before those conversions.
     */
    int sampleRate;
    /** Where the audio starts: the input position after the last header packet. */
    long payloadStartPosition;
    /** The length of a packet read but not yet output, 0 if none. */
    long lengthOfReadPacket;
    /** Packets ending before this granule are dropped after a seek; -1 for none. */
    long targetGranule;
    /** The granule count at the start of the next audio packet. */
    long currentGranule;
    /**
     * These flags let the seek map and the format be handed on once per stream.
     */
    boolean seekMapSet;
    boolean formatSet;

    /** Starts the stream over: with headerData the headers are read again, else skipped. */
    void reset(boolean headerData) {
        // true starts a new stream, so the headers are parsed again and the audio start is
        // forgotten. false is used after a seek: the headers are skipped (state 1).
        if (headerData) {
            setupData = new SetupData();
            payloadStartPosition = 0;
            state = 0;
        } else {
            state = 1;
        }
        // After a reset no packets are dropped until a seek sets a target.
        targetGranule = -1;
        currentGranule = 0;
    }

    /** A seek ended on a page that starts at this granule count. */
    void onSeekEnd(long granule) {
        // Sets the count the next audio packet starts from, so timestamps after a seek continue
        // from that page.
        currentGranule = granule;
    }

    /**
     * Reads one header packet into setupData. Returns false once the packet is no header (the
     * first audio packet), which ends the headers.
     */
    abstract boolean readHeaders(ParsableByteArray packet, long position, SetupData setupData) throws IOException;

    /** Returns the number of samples the audio packet adds, or -1 if it is no audio packet. */
    abstract long getPacketGranules(ParsableByteArray packet);
}
