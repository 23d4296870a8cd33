/*
 * Tests GeneratedMessageSchema on messages made only of items. An item whose type id is registered
 * as an extension is parsed into the message's extensions as a lazily held field; any other item
 * is kept among its unknown fields. The first test parses, rereads a reordered copy, compares the
 * two, writes back and merges. The second test feeds malformed input and an invalid extension.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class GeneratedMessageSchemaTest {
    static final class Message extends ProtoBuilder.ExtendableMessage implements MessageInfo {
        @Override
        public ProtoBuilder.Builder newBuilderForType() {
            ProtoBuilder.Builder builder = new ProtoBuilder.Builder() {
                @Override
                public void copyOnWrite() {
                }
            };
            builder.instance = new Message();
            return builder;
        }
    }

    private static final Message TYPE = new Message();
    private static final FieldDescriptor FIELD = new FieldDescriptor(100, JavaType.MESSAGE, false, false);
    // item 100 holding the message {8, 1}, then item 7 (unknown) holding {42}
    private static final byte[] ITEMS = {11, 16, 100, 26, 2, 8, 1, 12, 11, 16, 7, 26, 1, 42, 12};

    private final ExtensionRegistry registry = new ExtensionRegistry();
    private final GeneratedMessageSchema<Message> schema =
            new GeneratedMessageSchema<>(new UnknownFieldSchema<>(), new ExtensionSchema<FieldDescriptor>(), TYPE);

    {
        // Registering FIELD for TYPE is what sends item 100 into the extensions; item 7 has no
        // entry, so it goes to the unknown fields.
        registry.add(new ProtoBuilder.GeneratedExtension(TYPE, FIELD));
    }

    private Message fromBytes(byte[] data) {
        Message message = schema.newInstance();
        // Registers wraps the registry for the byte-array parse path; the FieldReader path takes
        // the bare registry.
        schema.parseFromBytes(message, data, 0, data.length, new Registers(registry));
        return message;
    }

    @Test
    public void parsesWritesComparesAndMergesItems() {
        Message parsed = fromBytes(ITEMS);
        assertEquals(new LazyField(new ByteBlock(new byte[] {8, 1})), parsed.extensions.fields.get(FIELD));
        // The unknown item is kept under tag (7 << 3) | 2, which is 56 | 2 = 58.
        assertEquals(Arrays.asList((7 << 3) | 2), parsed.unknownFields.tags);
        assertTrue(schema.isInitialized(parsed));

        // the same items with the message bytes before the type id, read field by field
        byte[] reordered = {11, 26, 2, 8, 1, 16, 100, 12, 11, 26, 1, 42, 16, 7, 12};
        Message read = schema.newInstance();
        schema.parseFrom(read, new FieldReader(reordered, 0, reordered.length), registry);
        assertTrue(schema.equals(parsed, read));
        assertEquals(schema.hashCode(parsed), schema.hashCode(read));
        assertEquals(parsed.unknownFields.hashCode() * 53 + parsed.extensions.hashCode(), schema.hashCode(parsed));

        byte[] out = new byte[schema.getSerializedSize(parsed)];
        schema.writeTo(parsed, new CodedOutputWriter(out));
        // Writing back reproduces ITEMS byte for byte, within the size that getSerializedSize
        // reported.
        assertArrayEquals(ITEMS, out);

        Message other = fromBytes(new byte[] {11, 16, 100, 26, 2, 16, 2, 12});
        assertTrue(!schema.equals(parsed, other));
        schema.mergeFrom(other, parsed);
        // Merging parsed into other appends parsed's extension bytes {8, 1} after other's {16, 2}
        // and copies the unknown item over.
        assertEquals(new LazyField(new ByteBlock(new byte[] {16, 2, 8, 1})), other.extensions.fields.get(FIELD));
        assertEquals(parsed.unknownFields, other.unknownFields);
    }

    @Test
    public void rejectsMalformedItemsAndInvalidExtensions() {
        // The first item of ITEMS without its last byte, 12.
        byte[] unclosed = {11, 16, 100, 26, 2, 8, 1};
        try {
            schema.parseFrom(schema.newInstance(), new FieldReader(unclosed, 0, unclosed.length), registry);
            fail();
        } catch (InvalidDataException expected) {
        }
        try {
            // The first item of ITEMS with the byte 2 changed to 5, which the byte-array parser
            // also rejects.
            fromBytes(new byte[] {11, 16, 100, 26, 5, 8, 1, 12});
            fail();
        } catch (InvalidDataException expected) {
        }

        Message message = schema.newInstance();
        // A descriptor built with true as its third argument, unlike FIELD, makes writeTo throw
        // instead of writing.
        message.extensions.mergeField(new FieldDescriptor(5, JavaType.MESSAGE, true, false), new ByteBlock(new byte[0]));
        try {
            schema.writeTo(message, new CodedOutputWriter(new byte[16]));
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Found invalid MessageSet item.", expected.getMessage());
        }
    }
}
