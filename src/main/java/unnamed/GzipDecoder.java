package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reads a reply sent with Content-Encoding gzip as its plain bytes.
 */
public final class GzipDecoder extends GZIPInputStream {

	public GzipDecoder(InputStream in) throws IOException {
		super(in);
	}
}
