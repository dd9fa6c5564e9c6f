/*
 * Tests ContainerExtractor on Ogg files that an external ffmpeg process generates at run time, so
 * ffmpeg must be on the PATH. Each file is sniffed and then read to its end through an in-memory
 * ExtractorInput. The Format, SeekMap and sample times captured by one fake track are checked for
 * Vorbis, Opus and FLAC. A seek into a four-second FLAC stream is checked too.
 */
package app.media.extractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Under Robolectric, as ExoPlayer's Format reads android.os.Build; the app itself is not started. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContainerExtractorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The extractor's output and its one track. */
    private static final class Track implements ExtractorOutput, TrackOutput {
        /**
         * Keeps the last format and seek map given, and the sample times in the order
         * sampleMetadata reported them.
         */
        Format format;
        SeekMap seekMap;
        final List<Long> times = new ArrayList<>();

        @Override
        public TrackOutput track(int id, int type) {
            // Any track id gets this same object, so the output of every track lands in one
            // record; each file made here holds a single audio stream.
            return this;
        }

        @Override
        public void endTracks() {
        }

        @Override
        public void seekMap(SeekMap seekMap) {
            this.seekMap = seekMap;
        }

        @Override
        public void format(Format format) {
            this.format = format;
        }

        @Override
        public int sampleData(DataReader input, int length, boolean allowEndOfInput, int part) {
            // This overload fails the test if the extractor ever uses it; the ParsableByteArray
            // overload below simply skips the payload, since only timestamps are checked.
            throw new UnsupportedOperationException();
        }

        @Override
        public void sampleData(ParsableByteArray data, int length, int part) {
            data.skipBytes(length);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
            times.add(timeUs);
        }
    }

    /** An Ogg file made by ffmpeg from a lavfi source. */
    private byte[] ogg(String source, String codec) throws Exception {
        File file = new File(tmp.getRoot(), codec + ".ogg");
        // The -v error flag limits the log to errors, and stderr is merged into stdout. The output
        // is read fully before waitFor so a full pipe cannot stall the process. The log becomes
        // the assertion message if the exit code is not 0.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", source, "-c:a", codec, file.getPath())
                .redirectErrorStream(true).start();
        String log = new String(ffmpeg.getInputStream().readAllBytes());
        assertEquals(log, 0, ffmpeg.waitFor());
        return Files.readAllBytes(file.toPath());
    }

    private static ExtractorInput input(byte[] file, long position) {
        // A one-element array holds the read offset because the lambda cannot reassign a local.
        // Reads start at position and report end of input once the offset reaches file.length.
        int[] at = {(int) position};
        DataReader reader = (buffer, offset, length) -> {
            if (at[0] == file.length) {
                return C.RESULT_END_OF_INPUT;
            }
            int count = Math.min(length, file.length - at[0]);
            System.arraycopy(file, at[0], buffer, offset, count);
            at[0] += count;
            return count;
        };
        // The input is told it starts at position with total length file.length, so its reported
        // offsets match the file after a seek.
        return new DefaultExtractorInput(reader, position, file.length);
    }

    private static void readToEnd(ContainerExtractor extractor, byte[] file, long position) throws Exception {
        ExtractorInput input = input(file, position);
        PositionHolder seekPosition = new PositionHolder();
        int result;
        while ((result = extractor.read(input, seekPosition)) != Extractor.RESULT_END_OF_INPUT) {
            // RESULT_SEEK means the extractor wants bytes from seekPosition, so a new input opened
            // at that byte replaces the old one. Any other result just keeps reading.
            if (result == Extractor.RESULT_SEEK) {
                input = input(file, seekPosition.position);
            }
        }
    }

    private static Track extract(byte[] file) throws Exception {
        ContainerExtractor extractor = new ContainerExtractor();
        // sniff consumes its own input, so reading afterwards starts on a fresh input at byte 0.
        assertTrue(extractor.sniff(input(file, 0)));
        Track track = new Track();
        extractor.init(track);
        readToEnd(extractor, file, 0);
        return track;
    }

    @Test
    public void readsVorbis() throws Exception {
        Track track = extract(ogg("sine=d=0.5:r=44100", "libvorbis"));

        assertEquals(MimeTypes.AUDIO_VORBIS, track.format.sampleMimeType);
        assertEquals(44100, track.format.sampleRate);
        assertEquals(1, track.format.channelCount);
        assertEquals(2, track.format.initializationData.size());
        // The first packet only primes the decoder: it adds no samples, so the second starts at 0 too.
        assertEquals(List.of(0L, 0L), track.times.subList(0, 2));
        // After the two zero times, each timestamp must rise and stay below 500000 µs, the half
        // second generated; the seek map's duration may be off by at most 30 ms.
        assertTimesRise(track.times.subList(1, track.times.size()), 500000);
        assertEquals(500000, track.seekMap.getDurationUs(), 30000);
    }

    @Test
    public void readsOpusInTwentyMillisecondPackets() throws Exception {
        Track track = extract(ogg("sine=d=0.5:r=48000,aformat=channel_layouts=stereo", "libopus"));

        assertEquals(MimeTypes.AUDIO_OPUS, track.format.sampleMimeType);
        assertEquals(48000, track.format.sampleRate);
        assertEquals(2, track.format.channelCount);
        // The first three packets start 20 ms apart. The last sample may start up to 520000 µs,
        // one 20 ms packet past the half second.
        assertEquals(List.of(0L, 20000L, 40000L), track.times.subList(0, 3));
        assertTimesRise(track.times, 520000);
    }

    @Test
    public void readsFlac() throws Exception {
        Track track = extract(ogg("sine=d=0.5:r=22050", "flac"));

        assertEquals(MimeTypes.AUDIO_FLAC, track.format.sampleMimeType);
        assertEquals(22050, track.format.sampleRate);
        assertEquals(1, track.format.channelCount);
        assertEquals(0L, (long) track.times.get(0));
        assertTimesRise(track.times, 500000);
    }

    @Test
    public void seeksToTheFrameHoldingTheTime() throws Exception {
        byte[] file = ogg("anoisesrc=d=4:r=44100", "flac");
        ContainerExtractor extractor = new ContainerExtractor();
        Track track = new Track();
        extractor.init(track);
        // The file is read through once without sniffing, so the seek map knows the 4 s duration
        // before a seek point is asked for.
        readToEnd(extractor, file, 0);
        assertEquals(4000000, track.seekMap.getDurationUs(), 1000);

        track.times.clear();
        long position = track.seekMap.getSeekPoints(3000000).first.position;
        // The seek point for 3 s gives a byte position. seek passes that position and the target
        // time before reading resumes from the same byte.
        extractor.seek(position, 3000000);
        readToEnd(extractor, file, position);
        long first = track.times.get(0);
        // 4608 samples at 44100 Hz is 4608000000 / 44100 = 104489 µs in long arithmetic, so the
        // first sample must lie in (2895511, 3000000].
        assertTrue("first sample at " + first, first <= 3000000 && first > 3000000 - 4608 * 1000000L / 44100);
    }

    private static void assertTimesRise(List<Long> times, long endUs) {
        // Each time must be strictly greater than the one before, and the last must be below
        // endUs.
        for (int i = 1; i < times.size(); i++) {
            assertTrue(times.get(i) > times.get(i - 1));
        }
        assertTrue("last sample at " + times.get(times.size() - 1), times.get(times.size() - 1) < endUs);
    }
}
