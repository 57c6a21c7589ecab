// Small replacement for the Decoder BASE64 library, handing on to java.util.Base64 (MIME form).
package Decoder;

import java.util.Base64;

public class BASE64Encoder {
	public String encodeBuffer(byte[] b) {
		return Base64.getMimeEncoder().encodeToString(b);
	}
}
