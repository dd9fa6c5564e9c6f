package app.media.extractor;

import e3.m_2;
import e3.n_2;
import e3.p_2;
import e3.v_2;
import e3.y_2;

import java.io.IOException;
import java.util.Arrays;

import w4.x_2;

import x2.r0_2;
import x2.s1_2;

/**
 * Extractor that detects the bitstream type from the first page and hands the
 * stream to the matching bitstream reader.
 */
public final class ContainerExtractor implements e3.l_2 {

    /**
     * The track is created once, on the first read.
     */
    public boolean trackInitialized;
    public n_2 output;
    public BitstreamReader reader;

    /**
     * A parse error here means the stream is not this format; I/O errors still propagate.
     */
    @Override
    public boolean f(m_2 input) throws IOException {
        try {
            return detectBitstream(input);
        } catch (s1_2 e) {
            return false;
        }
    }

    @Override
    public void h(n_2 output) {
        this.output = output;
    }

    /**
     * Clears the page and packet state so reading restarts at a page boundary. A zero position
     * fully resets the reader and keeps an emitted seek map. Otherwise, if headers were read, the
     * time becomes a granule: 48000 Hz at 2500000 us gives 120000.
     */
    @Override
    public void d(long position, long timeUs) {
        if (reader != null) {
            PacketReader packet = reader.packet;
            PageHeader pageHeader = packet.pageHeader;
            pageHeader.headerType = 0;
            pageHeader.granulePosition = 0L;
            pageHeader.segmentCount = 0;
            pageHeader.headerSize = 0;
            pageHeader.bodySize = 0;
            packet.packetData.y(0);
            packet.currentSegmentIndex = -1;
            packet.populated = false;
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
    public void a() {
        // Do nothing.
    }

    /**
     * Returns 0 to continue, 1 when seekPosition holds a new read position, and -1 at end of
     * input.
     */
    @Override
    public int g(m_2 input, p_2 seekPosition) throws IOException {
        k5.f_2.h(output);
        if (reader == null) {
            if (!detectBitstream(input)) {
                throw s1_2.a(
                        "Failed to determine bitstream type", /* cause= */ null);
            }
            input.g();
        }

        if (!trackInitialized) {
            // We need to initialize the track.
            y_2 videoTrackOutput = output.m(
                    /* id= */
                    0, /* type= */ 1);
            output.c();
            reader.extractorOutput = output;
            reader.trackOutput = videoTrackOutput;
            reader.reset(true);
            trackInitialized = true;
        }

        k5.f_2.h(reader.trackOutput);
        int state = reader.state;
        PacketReader packet = reader.packet;
        // Header packets are read until readHeaders returns false. lengthOfReadPacket records that
        // last packet so state 2 uses it without reading another.
        if (state == 0) {
            boolean headersDone;
            x_2 packetData;
            while (true) {
                boolean populated = packet.populate(input);
                packetData = packet.packetData;
                if (!populated) {
                    reader.state = 3;
                    headersDone = false;
                    break;
                }
                long position = input.q();
                long payloadStart = reader.payloadStartPosition;
                reader.lengthOfReadPacket = position - payloadStart;
                if (!reader.readHeaders(packetData, payloadStart, reader.setupData)) {
                    headersDone = true;
                    break;
                }
                reader.payloadStartPosition = input.q();
            }
            if (headersDone) {
                r0_2 format = (r0_2) reader.setupData.format;
                reader.sampleRate = format.Q;
                if (!reader.formatSet) {
                    reader.trackOutput.e(format);
                    reader.formatSet = true;
                }
                PageSeeker seeker = (PageSeeker) reader.setupData.seeker;
                if (seeker != null) {
                    reader.seeker = seeker;
                } else if (input.c() == -1L) {
                    reader.seeker = new UnseekablePageSeeker();
                } else {
                    PageHeader pageHeader = packet.pageHeader;
                    boolean lastPage = (pageHeader.headerType & 4) != 0;
                    reader.seeker = new DefaultPageSeeker(reader, reader.payloadStartPosition, input.c(),
                            pageHeader.headerSize + pageHeader.bodySize, pageHeader.granulePosition, lastPage);
                }
                reader.state = 2;
                byte[] data = packetData.a;
                if (data.length == 65025) {
                    return 0;
                }
                // The packet buffer is resized to 65025 bytes, or to its valid length if longer,
                // and that length is kept.
                byte[] trimmed = Arrays.copyOf(data, Math.max(65025, packetData.c));
                packetData.z(packetData.c, trimmed);
                return 0;
            }
        } else if (state == 1) {
            input.h((int) reader.payloadStartPosition);
            reader.state = 2;
            return 0;
        } else if (state == 2) {
            long seekResult = reader.seeker.read(input);
            if (seekResult >= 0L) {
                seekPosition.a = seekResult;
                return 1;
            }
            // Values below -1 carry a granule as -(r + 2): -5 gives 3. -1 carries none.
            if (seekResult < -1L) {
                reader.onSeekEnd(-(seekResult + 2L));
            }
            if (!reader.seekMapSet) {
                v_2 seekMap = reader.seeker.createSeekMap();
                k5.f_2.h(seekMap);
                reader.extractorOutput.f(seekMap);
                reader.seekMapSet = true;
            }
            if (reader.lengthOfReadPacket > 0L || packet.populate(input)) {
                reader.lengthOfReadPacket = 0L;
                x_2 packetData = packet.packetData;
                long granules = reader.getPacketGranules(packetData);
                if (granules >= 0L) {
                    long currentGranule = reader.currentGranule;
                    // Packets ending before the target granule are dropped. Clearing the target to
                    // -1 lets every later packet through.
                    if (currentGranule + granules >= reader.targetGranule) {
                        // For example, granule 96000 at 48000 Hz gives 2000000 us.
                        long timeUs = currentGranule * 1000000L / reader.sampleRate;
                        reader.trackOutput.c(packetData.c, packetData);
                        reader.trackOutput.d(timeUs, 1, packetData.c, 0, null);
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
        return -1;
    }

    /**
     * The first page must have header flag 2 set. At most 8 body bytes are peeked, and the three
     * readers are tried in this order.
     */
    public final boolean detectBitstream(m_2 input) throws IOException {
        PageHeader headerReader = new PageHeader();
        if (!headerReader.populate(input,/* quiet= */
                true) || (headerReader.headerType & 2) != 2) {
            return false;
        }
        int bytesToSearch = Math.min(headerReader.bodySize, /* limit= */8);
        x_2 scratch = new x_2(bytesToSearch);
        input.n(scratch.a, /* offset= */0, bytesToSearch);
        scratch.B(0);
        // 0x7F followed by the "FLAC" marker
        if (scratch.c - scratch.b >= 5 && scratch.r() == 127 && scratch.s() == 1179402563L) {
            reader = new FlacBitstreamReader();
        } else {
            scratch.B(0);
            boolean outputFormat;

            try {
                outputFormat = va.x_2.p0(1, scratch, true);
            } catch (s1_2 e) {
                outputFormat = false;
            }

            if (outputFormat) {
                reader = new PacketTypeBitstreamReader();
            } else {
                scratch.B(0);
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
