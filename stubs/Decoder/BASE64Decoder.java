// Stand-in for Decoder.BASE64Decoder (a repackaged sun.misc decoder jar), which no registry
// serves: own code backed by java.util.Base64's MIME decoder (line breaks are skipped).
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
