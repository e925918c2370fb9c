/*
 * Selects behaviour by the integer given at construction: 1 writes a Map.Entry as an object with
 * key and value fields, while 0 or any other value throws EncodingException naming the value's
 * canonical class name.
 */
package app.json;

import descriptors.MapEntryDescriptors;

import encoding.EncodingException;
import encoding.ObjectEncoder;
import encoding.ObjectEncoderContext;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements ObjectEncoder {
    public final int mapper;

    public MapEntryEncoder(int i) {
        this.mapper = i;
    }

    @Override // encoding.Encoder
    public final void encode(Object value, Object context) throws IOException {
        switch (this.mapper) {
            case 0:
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
            case 1:
                Map.Entry entry = (Map.Entry) value;
                ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
                // Both fields go through addObject, so a context with skipNulls drops a null key
                // or value instead of writing null.
                encoderContext.addObject(MapEntryDescriptors.KEY, entry.getKey());
                encoderContext.addObject(MapEntryDescriptors.VALUE, entry.getValue());
                return;
            default:
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    }
}
