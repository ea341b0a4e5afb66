/*
 * Reads one block of HTTP header lines from a buffered source, passing each line to a lenient
 * header builder until an empty line ends the block. All reads through one reader share a single
 * limit that starts at 262144 and shrinks with every line returned, so the header lines together
 * cannot run past it.
 */
package app.net.headers;

import httpclient.Headers;

import io.BufferedSource;

import java.io.EOFException;

import runtime.DefaultConstructorMarker;
import runtime.Intrinsics;

public final class HeaderReader {
    public static final Companion Companion = new Companion(null);
    private long bytesRemaining;
    private final BufferedSource source;

    public HeaderReader(BufferedSource source) {
        Intrinsics.checkNotNullParameter(source, "source");
        this.source = source;
        this.bytesRemaining = 262144L;
    }

    public final Headers readHeaders() throws EOFException {
        Headers.Builder builder = new Headers.Builder();
        while (true) {
            String readLine = readLine();
            if (readLine.length() == 0) {
                return builder.build();
            }
            builder.addLenient(readLine);
        }
    }

    public final String readLine() throws EOFException {
        String readUtf8LineStrict = this.source.readUtf8LineStrict(this.bytesRemaining);
        // The limit drops by the line's character count, not its encoded byte count, so each later
        // call on this reader passes a smaller limit to the source.
        this.bytesRemaining -= (long) readUtf8LineStrict.length();
        return readUtf8LineStrict;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
