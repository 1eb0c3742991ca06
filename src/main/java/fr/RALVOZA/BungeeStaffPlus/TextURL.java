package fr.RALVOZA.BungeeStaffPlus;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the whole body behind a URL as one String.
 */
public final class TextURL {

	// ------------------------
	// PRIVATE VARIABLES
	// ------------------------

	private static final int BUFFER_SIZE = 10240, ZERO = 0;
	private final byte[] dataBuffer = new byte[BUFFER_SIZE];

	// ------------------------
	// PRIVATE INSTANCES
	// ------------------------

	private final URL urlObject;

	// ------------------------
	// PUBLIC METHODS
	// ------------------------

	public TextURL(String url) 
			throws MalformedURLException {

		urlObject = new URL(url);
	}

	/**
	 * Returns null on any I/O failure, unknown host included, so callers must check for null.
	 */
	public String read() {

		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		try(BufferedInputStream in = new BufferedInputStream(urlObject.openStream())) {

			int bytesRead = 0;

			// Collects chunks of up to 10240 bytes until read returns -1 at end of stream, then
			// decodes them at once as UTF-8, so no character is split between two chunks.
			while((bytesRead = in.read(dataBuffer, ZERO, BUFFER_SIZE)) >= 0)
				out.write(dataBuffer, ZERO, bytesRead);         
		}
		catch(UnknownHostException uhe) {

			return null;
		}
		catch(IOException ioe) {

			return null;
		}

		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
