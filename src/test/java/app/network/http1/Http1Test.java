/*
 * Tests the HTTP/1 body sinks and the header reader with an in-memory okio Buffer as the
 * connection's wire. Sinks write through the shared HttpConnection into wire, and each test reads
 * back exactly the bytes produced.
 */
package app.network.http1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.EOFException;

import okhttp3.Headers;
import okio.Buffer;
import org.junit.Test;

public class Http1Test {

    private final Buffer wire = new Buffer();
    private final HttpConnection connection = new HttpConnection(wire);

    private static Buffer bytes(String text) {
        return new Buffer().writeUtf8(text);
    }

    @Test
    public void chunkedSinkFramesEachWriteAndEndsWithZeroChunk() throws Exception {
        ChunkedSink sink = new ChunkedSink(connection);
        String big = "x".repeat(300);
        sink.write(bytes("hello"), 5);
        sink.write(bytes(""), 0);
        sink.write(bytes(big), 300);
        sink.close();
        sink.close();

        // Chunk sizes are hex: 5, then 300 as 12c. The empty write adds no chunk, so no 0 chunk
        // appears early. The two close calls write the final 0 chunk only once and leave state 3,
        // and a write after close throws.
        assertEquals("5\r\nhello\r\n12c\r\n" + big + "\r\n0\r\n\r\n", wire.readUtf8());
        assertEquals(3, connection.state);
        assertThrows(IllegalStateException.class, () -> sink.write(bytes("late"), 4));
    }

    @Test
    public void fixedLengthSinkWritesExactlyTheBodyAndNoFrame() throws Exception {
        FixedLengthSink sink = new FixedLengthSink(connection);
        Buffer body = bytes("name=value&rest");
        // Exactly 10 bytes move to the wire with no framing, and the rest stays in the source
        // buffer.
        sink.write(body, 10);
        sink.close();

        assertEquals("name=value", wire.readUtf8());
        assertEquals("&rest", body.readUtf8());
        assertEquals(3, connection.state);
    }

    @Test
    public void fixedLengthSinkRejectsMoreBytesThanTheBufferHolds() {
        FixedLengthSink sink = new FixedLengthSink(connection);
        // Asking for 4 bytes from a 3-byte buffer fails before any byte reaches the wire.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> sink.write(bytes("abc"), 4));
        assertEquals(0, wire.size());
    }

    @Test
    public void headersReaderReadsTheBlockUpToTheEmptyLine() throws Exception {
        // Reading stops at the empty line and leaves "body" unread. Values are trimmed, so "  2 "
        // becomes "2"; names match without regard to case, and the two Set-Cookie lines stay
        // separate values.
        Buffer source = bytes("Content-Type: text/html\r\nX-Count:  2 \r\nSet-Cookie: a=1\r\nSet-Cookie: b=2\r\n\r\nbody");
        Headers headers = new HeadersReader(source).readHeaders();

        assertEquals(4, headers.size());
        assertEquals("text/html", headers.get("content-type"));
        assertEquals("2", headers.get("X-Count"));
        assertEquals(java.util.List.of("a=1", "b=2"), headers.values("Set-Cookie"));
        assertEquals("body", source.readUtf8());
    }

    @Test
    public void headersReaderBudgetCoversTheWholeBlock() {
        // One header line holds 200000 characters and the next 70000. Per the test name, the size
        // budget spans the whole block, and running out of it shows up as EOFException.
        HeadersReader reader = new HeadersReader(bytes("A: " + "v".repeat(200000) + "\r\nB: " + "w".repeat(70000) + "\r\n\r\n"));
        assertThrows(EOFException.class, reader::readHeaders);
    }
}
