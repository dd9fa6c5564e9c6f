package app.media.extractor;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.OpusUtil;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.Arrays;

/**
 * Reads Opus in Ogg (RFC 7845): the OpusHead and OpusTags header packets, then audio packets,
 * whose granules count 48 kHz samples whatever the input rate was.
 */
final class SignatureBitstreamReader extends BitstreamReader {

    /** The magic signature of the identification header. */
    static final byte[] SIGNATURE = {'O', 'p', 'u', 's', 'H', 'e', 'a', 'd'};
    /** The magic signature of the comment header. */
    private static final byte[] TAGS_SIGNATURE = {'O', 'p', 'u', 's', 'T', 'a', 'g', 's'};

    /** Whether the bytes from the data's position on start with the signature. */
    static boolean hasSignature(ParsableByteArray data, byte[] signature) {
        // Too few bytes never match, which also keeps the loop inside the data.
        if (data.bytesLeft() < signature.length) {
            return false;
        }
        for (int i = 0; i < signature.length; i++) {
            // Compares from the position without moving it.
            if (data.getData()[data.getPosition() + i] != signature[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    boolean readHeaders(ParsableByteArray packet, long position, SetupData setupData) {
        // OpusHead sets the format and OpusTags is also a header; any other packet returns false.
        if (hasSignature(packet, SIGNATURE)) {
            byte[] head = Arrays.copyOf(packet.getData(), packet.limit());
            // The rate is always 48000, since Opus granules count 48 kHz samples.
            setupData.format = new Format.Builder()
                    .setSampleMimeType(MimeTypes.AUDIO_OPUS)
                    .setChannelCount(OpusUtil.getChannelCount(head))
                    .setSampleRate(48000)
                    .setInitializationData(OpusUtil.buildInitializationData(head))
                    .build();
            return true;
        }
        return hasSignature(packet, TAGS_SIGNATURE);
    }

    /**
     * A 20 ms packet gives 20000 × 48000 / 1000000 = 960 granules. Multiplying first keeps the
     * fraction.
     */
    @Override
    long getPacketGranules(ParsableByteArray packet) {
        // The packet's table of contents byte gives its frame count and frame duration.
        return OpusUtil.getPacketDurationUs(packet.getData()) * 48000 / 1000000L;
    }
}
