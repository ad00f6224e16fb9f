/*
 * Hashes a string with SHA-256 over its UTF-8 bytes and returns lowercase hex, 64 characters for
 * any input.
 */
package nc.core.systemutil.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public final class DigestUtils {

	private DigestUtils() {
	}

	/**
	 * @return the hex encoded SHA-256 hash of the value
	 */
	public static String getShaEncodedString(String value) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this is not expected; it is rethrown
			// unchecked so callers need no catch.
			throw new IllegalStateException(e);
		}
	}
}
