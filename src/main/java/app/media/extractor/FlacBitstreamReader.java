package app.media.extractor;

import com.google.android.exoplayer2.extractor.FlacFrameReader;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.Arrays;

/**
 * Reads FLAC in Ogg. The first packet is 0x7F, "FLAC", a 2-byte version and a 2-byte header count,
 * then the native "fLaC" marker and the STREAMINFO block (its 4-byte block header at 13, its body
 * at 17). Other metadata blocks follow, one a packet, then audio frames, one a packet, each
 * starting with the sync byte 0xFF.
 */
final class FlacBitstreamReader extends BitstreamReader {

    @Override
    boolean readHeaders(ParsableByteArray packet, long position, SetupData setupData) {
        byte[] data = packet.getData();
        if (data[0] == 0x7F) {
            // Only the first packet, led by 0x7F, holds STREAMINFO. Its fields take 1 + 4 + 2 + 2
            // = 9 bytes, which puts the native "fLaC" marker at 9, so the copy starts there.
            setupData.format = new FlacStreamMetadata(data, 17)
                    .getFormat(Arrays.copyOfRange(data, 9, packet.limit()), null);
        }
        // Every packet but an audio frame counts as a header.
        return data[0] != (byte) 0xFF;
    }

    @Override
    long getPacketGranules(ParsableByteArray packet) {
        if (packet.getData()[0] != (byte) 0xFF) {
            return -1;
        }
        // The frame header's block size key is the high half of byte 2; keys 6 and 7 keep the size
        // in 1 or 2 bytes after the UTF-8 coded frame or sample number, which starts at byte 4.
        int key = (packet.getData()[2] & 0xFF) >> 4;
        // The frame number's length varies, so it is read only to step past it.
        packet.setPosition(4);
        packet.readUtf8EncodedLong();
        int samples = FlacFrameReader.readFrameBlockSizeSamplesFromKey(packet, key);
        packet.setPosition(0);
        return samples;
    }
}
