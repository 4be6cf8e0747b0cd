/*
 * Stand-in for the outside AsposeWords bridge: Aspose Words is not served here. It reports Aspose
 * as enabled only when Aspose Words' classes are on the class path, and refuses every conversion.
 */
package ambience.docxengine.aspose;

import java.io.IOException;
import java.io.OutputStream;

public class AsposeWords {
	public static boolean asposeEnabled() {
		try {
			Class.forName("com.aspose.words.Document");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public static void convert(byte[] docx, String mimeType, OutputStream out) throws IOException {
		throw new IOException("Aspose Words is not available to convert the report to " + mimeType);
	}
}
