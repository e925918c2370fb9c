/*
 * Serialises Java values as JSON through Android's JsonWriter, acting both as the context object
 * encoders write named fields into and as the context scalar encoders write bare values into.
 * writeObject picks a form by checking, in order, null, Number, arrays, collections, maps, a
 * registered object encoder for the exact class, a registered scalar encoder and enums, before
 * handing anything else to the fallback encoder. Object encoders receive this writer between
 * beginObject and endObject and call the add methods, which recurse into writeObject for nested
 * values. skipNulls decides whether null fields are omitted or written as JSON null.
 */
package app.json;

import encoding.EncodingException;
import encoding.FieldDescriptor;
import encoding.ObjectEncoder;
import encoding.ObjectEncoderContext;
import encoding.ScalarEncoder;
import encoding.ScalarEncoderContext;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class JsonObjectWriter implements ObjectEncoderContext, ScalarEncoderContext {
    /**
     * Keyed by exact runtime class, so a subclass of a registered type does not match and falls
     * through to the later checks.
     */
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    /**
     * Invoked for a value that no earlier branch of writeObject handles.
     */
    public final MapEntryEncoder fallbackEncoder;
    public final boolean skipNulls;
    /**
     * Fixed true at construction, so checkActive passes for this instance.
     */
    public final boolean active;
    public final JsonWriter writer;

    public JsonObjectWriter(Writer writer, HashMap objectEncoders, HashMap valueEncoders, MapEntryEncoder fallbackEncoder, boolean skipNulls) {
        this.active = true;
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.skipNulls = skipNulls;
    }

    @Override // encoding.ObjectEncoderContext
    public final ObjectEncoderContext addBoolean(FieldDescriptor field, boolean value) throws IOException {
        // Each add method writes the field name and then the value, so it must be called while an
        // object is open, as inside an object encoder's encode call.
        String str = field.name;
        checkActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(str);
        checkActive();
        jsonWriter.value(value);
        return this;
    }

    @Override // encoding.ObjectEncoderContext
    public final ObjectEncoderContext addInt(FieldDescriptor field, int value) throws IOException {
        String str = field.name;
        checkActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(str);
        checkActive();
        jsonWriter.value(value);
        return this;
    }

    @Override // encoding.ObjectEncoderContext
    public final ObjectEncoderContext addLong(FieldDescriptor field, long value) throws IOException {
        String str = field.name;
        checkActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(str);
        checkActive();
        jsonWriter.value(value);
        return this;
    }

    @Override // encoding.ObjectEncoderContext
    public final ObjectEncoderContext addDouble(FieldDescriptor field, double value) throws IOException {
        String str = field.name;
        checkActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(str);
        checkActive();
        jsonWriter.value(value);
        return this;
    }

    @Override // encoding.ScalarEncoderContext
    public final ScalarEncoderContext writeString(String str) throws IOException {
        checkActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.value(str);
        return this;
    }

    @Override // encoding.ScalarEncoderContext
    public final ScalarEncoderContext writeBoolean(boolean value) throws IOException {
        checkActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.value(value);
        return this;
    }

    @Override // encoding.ObjectEncoderContext
    public final ObjectEncoderContext addObject(FieldDescriptor field, Object obj) throws IOException {
        String str = field.name;
        // With skipNulls a null value leaves no trace, not even its name; otherwise the name is
        // written followed by null.
        if (this.skipNulls) {
            if (obj != null) {
                checkActive();
                JsonWriter jsonWriter = this.writer;
                jsonWriter.name(str);
                writeObject(obj);
            }
        } else {
            checkActive();
            JsonWriter jsonWriter = this.writer;
            jsonWriter.name(str);
            if (obj == null) {
                jsonWriter.nullValue();
            } else {
                writeObject(obj);
            }
        }
        return this;
    }

    public final JsonObjectWriter writeObject(Object obj) throws IOException {
        JsonWriter jsonWriter = this.writer;
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }
        // Numbers are checked first, so boxed numerics go straight to JsonWriter's numeric writer.
        if (obj instanceof Number) {
            jsonWriter.value((Number) obj);
            return this;
        }
        if (obj.getClass().isArray()) {
            // Byte arrays become one Base64 string, flag 2 meaning no line wraps in Android's
            // Base64, rather than a JSON array of numbers.
            if (obj instanceof byte[]) {
                String encodeToString = Base64.encodeToString((byte[]) obj, 2);
                checkActive();
                jsonWriter.value(encodeToString);
                return this;
            }
            jsonWriter.beginArray();
            if (obj instanceof int[]) {
                for (int i : (int[]) obj) {
                    jsonWriter.value(i);
                }
            } else if (obj instanceof long[]) {
                for (long value : (long[]) obj) {
                    checkActive();
                    jsonWriter.value(value);
                }
            } else if (obj instanceof double[]) {
                for (double value : (double[]) obj) {
                    jsonWriter.value(value);
                }
            } else if (obj instanceof boolean[]) {
                for (boolean value : (boolean[]) obj) {
                    jsonWriter.value(value);
                }
            } else if (obj instanceof Number[]) {
                for (Number number : (Number[]) obj) {
                    writeObject(number);
                }
            } else {
                // Any other array type recurses per element, so nested arrays, maps and encoded
                // objects keep their own shapes.
                for (Object element : (Object[]) obj) {
                    writeObject(element);
                }
            }
            jsonWriter.endArray();
            return this;
        }
        // Collections are checked before maps, so a type implementing both is written as an array.
        if (obj instanceof Collection) {
            jsonWriter.beginArray();
            Iterator it = ((Collection) obj).iterator();
            while (it.hasNext()) {
                writeObject(it.next());
            }
            jsonWriter.endArray();
            return this;
        }
        boolean isMap = obj instanceof Map;
        HashMap hashMap = this.objectEncoders;
        if (isMap) {
            jsonWriter.beginObject();
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                Object key = entry.getKey();
                try {
                    // Keys must be Strings: the cast fails for any other key type and surfaces as
                    // EncodingException naming the key and its class. Each entry goes through
                    // writeField, so skipNulls also drops null-valued entries.
                    writeField(entry.getValue(), (String) key);
                } catch (ClassCastException e) {
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                }
            }
            jsonWriter.endObject();
            return this;
        }
        // Object encoders win over scalar encoders and over the enum handling below, so
        // registering an encoder for an enum class overrides its default form.
        ObjectEncoder objectEncoder = (ObjectEncoder) hashMap.get(obj.getClass());
        if (objectEncoder != null) {
            jsonWriter.beginObject();
            objectEncoder.encode(obj, this);
            jsonWriter.endObject();
            return this;
        }
        ScalarEncoder valueEncoder = (ScalarEncoder) this.valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            valueEncoder.encode(obj, this);
            return this;
        }
        // An enum implementing IntEnum is written as its number, so getNumber() returning 3 writes
        // 3; any other enum is written as its constant name.
        if (obj instanceof Enum) {
            if (obj instanceof IntEnum) {
                int number = ((IntEnum) obj).getNumber();
                checkActive();
                jsonWriter.value(number);
                return this;
            } else {
                String name = ((Enum) obj).name();
                checkActive();
                jsonWriter.value(name);
                return this;
            }
        }
        // Opens an object before delegating, as the object-encoder path does.
        jsonWriter.beginObject();
        // The fallback encoder always reports a missing encoder.
        this.fallbackEncoder.encode(obj, this);
        throw null;
    }

    /**
     * Guards the writes; throws IllegalStateException once the writer is no longer active.
     */
    public final void checkActive() {
        if (this.active) {
            return;
        }
        throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
    }

    /**
     * Used for map entries; mirrors addObject but takes the key as a plain string instead of a
     * field descriptor.
     */
    public final JsonObjectWriter writeField(Object obj, String str) throws IOException {
        if (this.skipNulls && obj == null) {
            return this;
        }
        checkActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(str);
        if (obj == null) {
            jsonWriter.nullValue();
        } else {
            writeObject(obj);
        }
        return this;
    }
}
