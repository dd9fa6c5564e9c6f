package org.chromium.net;

import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * The network library's upload file-channel provider under its shrunk names (A = getChannel), as
 * MultiTypeHolder implements it; that library is not in the build.
 */
public interface z_2 {
    /**
     * Opening the channel can fail with IOException, which callers handle.
     */
    FileChannel A() throws IOException;
}
