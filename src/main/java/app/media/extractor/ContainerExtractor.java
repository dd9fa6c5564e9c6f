/*
 * Picks a bitstream reader by peeking at the first page, then runs that reader through a state
 * machine inside read: state 0 parses header packets and picks a page seeker, 1 skips to the
 * payload start, 2 runs pending seeks and emits packets as samples, and 3 reports end of input.
 * The reader holds the shared state, including its packet reader, seeker, granule counters and
 * outputs, and seek rewrites that state so the next read resumes at the new position. init must
 * run before read.
 */
package app.media.extractor;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.VorbisUtil;
import com.google.android.exoplayer2.util.Assertions;

import java.io.IOException;
import java.util.Arrays;

import com.google.android.exoplayer2.util.ParsableByteArray;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;

/**
 * Extractor that detects the bitstream type from the first page and hands the
 * stream to the matching bitstream reader.
 */
public final class ContainerExtractor implements Extractor {

    /**
     * Set once read has made the single track and reset the reader; it stays true across seeks, so
     * the track is created only once.
     */
    public boolean trackInitialized;
    public ExtractorOutput output;
    /**
     * Assigned by detectBitstream, so it stays null until sniff or the first read detects the
     * stream.
     */
    public BitstreamReader reader;

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // Only a ParserException becomes false; an IOException from peeking still reaches the
        // caller.
        try {
            return detectBitstream(input);
        } catch (ParserException e) {
            return false;
        }
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public void seek(long position, long timeUs) {
        if (reader != null) {
            PacketReader packet = reader.packet;
            PageHeader pageHeader = packet.pageHeader;
            // Clears the current page header and packet buffer so the next populate call starts
            // from a fresh page at the new position.
            pageHeader.headerType = 0;
            pageHeader.granulePosition = 0L;
            pageHeader.segmentCount = 0;
            pageHeader.headerSize = 0;
            pageHeader.bodySize = 0;
            packet.packetData.reset(0);
            packet.currentSegmentIndex = -1;
            packet.populated = false;
            // The reset argument is true only while no seek map has been sent.
            if (position == 0L) {
                reader.reset(!reader.seekMapSet);
            } else if (reader.state != 0) {
                reader.targetGranule = reader.sampleRate * timeUs / 1000000L;
                reader.seeker.startSeek(reader.targetGranule);
                reader.state = 2;
            }
        }
    }

    @Override
    public void release() {
        // Do nothing.
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        Assertions.checkStateNotNull(output);
        if (reader == null) {
            if (!detectBitstream(input)) {
                throw ParserException.createForMalformedContainer(
                        "Failed to determine bitstream type", /* cause= */ null);
            }
            // Detection only peeks, so parsing must begin again at the first page.
            input.resetPeekPosition();
        }

        if (!trackInitialized) {
            // We need to initialize the track.
            TrackOutput videoTrackOutput = output.track(
                    /* id= */
                    0, /* type= */ 1);
            output.endTracks();
            reader.extractorOutput = output;
            reader.trackOutput = videoTrackOutput;
            reader.reset(true);
            trackInitialized = true;
        }

        Assertions.checkStateNotNull(reader.trackOutput);
        int state = reader.state;
        PacketReader packet = reader.packet;
        if (state == 0) {
            boolean headersDone;
            ParsableByteArray packetData;
            while (true) {
                // A false from populate means input ended before the headers were done, which
                // moves to end state 3.
                boolean populated = packet.populate(input);
                packetData = packet.packetData;
                if (!populated) {
                    reader.state = 3;
                    headersDone = false;
                    break;
                }
                long position = input.getPosition();
                long payloadStart = reader.payloadStartPosition;
                reader.lengthOfReadPacket = position - payloadStart;
                // On false the loop stops before payloadStartPosition moves past this packet, so
                // lengthOfReadPacket stays positive and state 2 uses the packet already loaded.
                if (!reader.readHeaders(packetData, payloadStart, reader.setupData)) {
                    headersDone = true;
                    break;
                }
                reader.payloadStartPosition = input.getPosition();
            }
            if (headersDone) {
                Format format = (Format) reader.setupData.format;
                reader.sampleRate = format.sampleRate;
                if (!reader.formatSet) {
                    reader.trackOutput.format(format);
                    reader.formatSet = true;
                }
                PageSeeker seeker = (PageSeeker) reader.setupData.seeker;
                // A seeker from the headers wins; an unknown length (-1) gives a seeker that
                // cannot seek; otherwise the default seeker gets the payload start, stream length,
                // size and granule of the last page read, and whether its header type has bit
                // value 4.
                if (seeker != null) {
                    reader.seeker = seeker;
                } else if (input.getLength() == -1L) {
                    reader.seeker = new UnseekablePageSeeker();
                } else {
                    PageHeader pageHeader = packet.pageHeader;
                    boolean lastPage = (pageHeader.headerType & 4) != 0;
                    reader.seeker = new DefaultPageSeeker(reader, reader.payloadStartPosition, input.getLength(),
                            pageHeader.headerSize + pageHeader.bodySize, pageHeader.granulePosition, lastPage);
                }
                reader.state = 2;
                byte[] data = packetData.getData();
                // Resizes the buffer's array to the larger of 65025 and the limit, keeping the
                // limit, unless it already holds exactly 65025 bytes.
                if (data.length == 65025) {
                    return 0;
                }
                byte[] trimmed = Arrays.copyOf(data, Math.max(65025, packetData.limit()));
                packetData.reset(trimmed, packetData.limit());
                return 0;
            }
        } else if (state == 1) {
            input.skipFully((int) reader.payloadStartPosition);
            reader.state = 2;
            return 0;
        } else if (state == 2) {
            // A result of 0 or more is a byte position, reported as 1 with seekPosition set; -1
            // means no byte seek; lower values encode a granule as -(granule + 2), e.g. -7 gives
            // onSeekEnd(5).
            long seekResult = reader.seeker.read(input);
            if (seekResult >= 0L) {
                seekPosition.position = seekResult;
                return 1;
            }
            if (seekResult < -1L) {
                reader.onSeekEnd(-(seekResult + 2L));
            }
            // The seek map is sent once, the first time state 2 passes without a byte seek.
            if (!reader.seekMapSet) {
                SeekMap seekMap = reader.seeker.createSeekMap();
                Assertions.checkStateNotNull(seekMap);
                reader.extractorOutput.seekMap(seekMap);
                reader.seekMapSet = true;
            }
            if (reader.lengthOfReadPacket > 0L || packet.populate(input)) {
                reader.lengthOfReadPacket = 0L;
                ParsableByteArray packetData = packet.packetData;
                long granules = reader.getPacketGranules(packetData);
                if (granules >= 0L) {
                    long currentGranule = reader.currentGranule;
                    // A packet is output once it reaches the target, timed from the granule at its
                    // start, e.g. 96000 at 48000 Hz gives 2000000 us; resetting the target to -1
                    // lets later packets with a non-negative running total through.
                    if (currentGranule + granules >= reader.targetGranule) {
                        long timeUs = currentGranule * 1000000L / reader.sampleRate;
                        reader.trackOutput.sampleData(packetData, packetData.limit());
                        reader.trackOutput.sampleMetadata(timeUs, 1, packetData.limit(), 0, null);
                        reader.targetGranule = -1L;
                    }
                }
                reader.currentGranule += granules;
                return 0;
            }
            reader.state = 3;
        } else if (state != 3) {
            throw new IllegalStateException();
        }
        // Both state 0 that ran out of input and state 3 return -1 here.
        return -1;
    }

    public final boolean detectBitstream(ExtractorInput input) throws IOException {
        PageHeader headerReader = new PageHeader();
        // Detection fails unless the header is read and its type has bit value 2 set.
        if (!headerReader.populate(input,/* quiet= */
                true) || (headerReader.headerType & 2) != 2) {
            return false;
        }
        // At most 8 body bytes are peeked, fewer for a shorter body, e.g. a 5-byte body gives 5.
        int bytesToSearch = Math.min(headerReader.bodySize, /* limit= */8);
        ParsableByteArray scratch = new ParsableByteArray(bytesToSearch);
        input.peekFully(scratch.getData(), /* offset= */0, bytesToSearch);
        scratch.setPosition(0);
        // 0x7F followed by the "FLAC" marker
        if (scratch.bytesLeft() >= 5 && scratch.readUnsignedByte() == 127 && scratch.readUnsignedInt() == 1179402563L) {
            reader = new FlacBitstreamReader();
        } else {
            // Each check restarts at position 0 because the previous check advanced scratch.
            scratch.setPosition(0);
            boolean outputFormat;

            try {
                outputFormat = VorbisUtil.verifyVorbisHeaderCapturePattern(1, scratch, true);
            } catch (ParserException e) {
                outputFormat = false;
            }

            if (outputFormat) {
                reader = new PacketTypeBitstreamReader();
            } else {
                scratch.setPosition(0);
                // If none of the three checks match, reader is left unchanged and false is
                // returned.
                if (SignatureBitstreamReader.hasSignature(scratch, SignatureBitstreamReader.SIGNATURE)) {
                    reader = new SignatureBitstreamReader();
                } else {
                    return false;
                }
            }
        }

        return true;
    }
}
