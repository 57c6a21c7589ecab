// Small replacement for the Decoder BASE64 library, handing on to java.util.Base64 (MIME form).
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {
	public byte[] decodeBuffer(String s) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(s);
		} catch (IllegalArgumentException | NullPointerException e) {
			throw new IOException("bad base64 input", e);
		}
	}
}
