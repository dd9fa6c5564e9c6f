package app.media.extractor;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.VorbisUtil;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reads Vorbis I in Ogg. The first byte of a packet gives its type: 1 identification, 3 comment and
 * 5 setup header; audio packets have bit 0 clear, then the mode number in the next bits.
 */
final class PacketTypeBitstreamReader extends BitstreamReader {

    private VorbisUtil.VorbisIdHeader idHeader;
    private VorbisUtil.Mode[] modes;
    private int modeBits;
    /** The block size of the previous audio packet, 0 before the first one. */
    private int previousBlockSize;

    @Override
    void reset(boolean headerData) {
        // The first audio packet after a reset counts 0 samples.
        super.reset(headerData);
        previousBlockSize = 0;
    }

    @Override
    void onSeekEnd(long granule) {
        // At granule 0 the stream starts over, so no earlier block is counted.
        super.onSeekEnd(granule);
        // The block before the seek point is not read; the short block size stands in for it.
        previousBlockSize = granule == 0 ? 0 : idHeader.blockSize0;
    }

    @Override
    boolean readHeaders(ParsableByteArray packet, long position, SetupData setupData) throws IOException {
        // The identification header must come before the setup header, which reads idHeader.
        byte type = packet.getData()[0];
        if (type == 1) {
            idHeader = VorbisUtil.readVorbisIdentificationHeader(packet);
        } else if (type == 5) {
            // Copied only up to the limit, since the backing array can be longer than the packet.
            byte[] setupHeader = Arrays.copyOf(packet.getData(), packet.limit());
            modes = VorbisUtil.readVorbisModes(packet, idHeader.channels);
            // For example, 4 modes need iLog(3) = 2 bits.
            modeBits = VorbisUtil.iLog(modes.length - 1);
            setupData.format = new Format.Builder()
                    .setSampleMimeType(MimeTypes.AUDIO_VORBIS)
                    .setChannelCount(idHeader.channels)
                    .setSampleRate(idHeader.sampleRate)
                    .setInitializationData(Arrays.asList(idHeader.data, setupHeader))
                    .build();
        }
        // The comment header (type 3) is not read.
        return (type & 1) == 1;
    }

    @Override
    long getPacketGranules(ParsableByteArray packet) {
        byte[] data = packet.getData();
        if ((data[0] & 1) == 1) {
            return -1;
        }
        // With 2 mode bits, a first byte of 0x06 gives mode 3.
        int mode = (data[0] >> 1) & ((1 << modeBits) - 1);
        int blockSize = modes[mode].blockFlag ? idHeader.blockSize1 : idHeader.blockSize0;
        // Windows overlap by half: a packet completes a quarter of each of the two blocks.
        int samples = previousBlockSize == 0 ? 0 : (previousBlockSize + blockSize) / 4;
        // For example, blocks of 256 then 2048 give (256 + 2048) / 4 = 576 samples.
        previousBlockSize = blockSize;
        // Android's Vorbis decoder reads the packet's sample count from 4 bytes appended to it.
        int limit = packet.limit();
        packet.ensureCapacity(limit + 4);
        packet.setLimit(limit + 4);
        // Fetched again because ensureCapacity can replace the array.
        data = packet.getData();
        for (int i = 0; i < 4; i++) {
            // Low byte first: 576 becomes 0x40 0x02 0x00 0x00.
            data[limit + i] = (byte) (samples >>> (8 * i));
        }
        return samples;
    }
}
