/*
 * Writes a scalar through the context, chosen by the integer given at construction: 0 writes the
 * value as a string, any other value writes it as a boolean.
 */
package app.json;

import encoding.ScalarEncoder;
import encoding.ScalarEncoderContext;

import java.io.IOException;

public final class ValueEncoder implements ScalarEncoder {
    public final int reducer;

    public ValueEncoder(int i) {
        this.reducer = i;
    }

    @Override // encoding.Encoder
    public final void encode(Object value, Object context) throws IOException {
        switch (this.reducer) {
            case 0:
                ((ScalarEncoderContext) context).writeString((String) value);
                return;
            // A null or non-Boolean value fails here with an exception before anything is written.
            default:
                ((ScalarEncoderContext) context).writeBoolean(((Boolean) value).booleanValue());
                return;
        }
    }
}
