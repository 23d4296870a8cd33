/*
 * Reads, writes, sizes, compares, hashes and merges messages in the message-set layout, where each
 * extension travels as a group item holding a type id and a length-delimited message body. Only
 * unknown fields and extensions are read or written. Both parse paths resolve each type id through
 * the extension schema and registry. Known items are stored into the message's mutable extension
 * FieldSet, and unmatched ones are kept as length-delimited unknown fields. The hasExtensions
 * flag, fixed at construction, gates extension work in equals, hashCode, mergeFrom and
 * getSerializedSize.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;

public final class GeneratedMessageSchema<T> implements Schema<T> {
    public final MessageInfo messageInfo;
    public final UnknownFieldSchema<?, ?> unknownFieldSchema;
    public final boolean hasExtensions;
    public final ExtensionSchema<?> extensionSchema;

    public GeneratedMessageSchema(UnknownFieldSchema<?, ?> unknownFieldSchema, ExtensionSchema<?> extensionSchema, MessageInfo messageInfo) {
        this.unknownFieldSchema = unknownFieldSchema;
        // Computed once from the message info, so later calls reuse the answer instead of asking
        // the extension schema again.
        this.hasExtensions = extensionSchema.hasExtensions(messageInfo);
        this.extensionSchema = extensionSchema;
        this.messageInfo = messageInfo;
    }

    @Override
    public final boolean equals(T first, T second) {
        // Unknown fields are compared first. Extensions count only when hasExtensions is set;
        // otherwise two messages with equal unknown fields are equal.
        if (!this.unknownFieldSchema.getFromMessage(first).equals(this.unknownFieldSchema.getFromMessage(second))) {
            return false;
        }
        if (this.hasExtensions) {
            return this.extensionSchema.getExtensions(first).equals(this.extensionSchema.getExtensions(second));
        }
        return true;
    }

    @Override
    public final T newInstance() {
        // Gets the empty instance by building a fresh builder of the message's type with
        // buildPartial; the cast to T is unchecked.
        return (T) this.messageInfo.newBuilderForType().buildPartial();
    }

    @Override
    public final int hashCode(T message) {
        int hashed = this.unknownFieldSchema.getFromMessage(message).hashCode();
        if (this.hasExtensions) {
            // Mixes the extension hash in with factor 53: an unknown-field hash of 7 and an
            // extension hash of 2 give 7 * 53 + 2 = 373. Without extensions the unknown-field hash
            // is returned alone.
            hashed = (hashed * 53) + this.extensionSchema.getExtensions(message).hashCode();
        }
        return hashed;
    }

    @Override
    public final boolean isInitialized(T message) {
        // Only the extension set decides initialization; unknown fields are not checked.
        return this.extensionSchema.getExtensions(message).isInitialized();
    }

    @Override
    public final void mergeFrom(T target, T source) {
        UnknownFieldSchema<?, ?> unknownFieldSchema = this.unknownFieldSchema;
        ((UnknownFieldSchema) unknownFieldSchema).setToMessage(target, ((UnknownFieldSchema) unknownFieldSchema).merge(unknownFieldSchema.getFromMessage(target), unknownFieldSchema.getFromMessage(source)));
        if (this.hasExtensions) {
            // Extensions are merged only when this message type has any.
            SchemaUtil.mergeExtensions(this.extensionSchema, target, source);
        }
    }

    @Override
    public final void makeImmutable(T message) {
        // Freezes both the unknown fields and the extensions of the message.
        this.unknownFieldSchema.makeImmutable(message);
        this.extensionSchema.makeImmutable(message);
    }

    @Override
    public final void parseFrom(T message, FieldReader reader, ExtensionRegistry extensionRegistry) throws InvalidDataException {
        UnknownFieldSchema<?, ?> unknownFieldSchema = this.unknownFieldSchema;
        ExtensionSchema<?> extensionSchema = this.extensionSchema;
        // Unknown fields are collected in a builder that the finally block writes back to the
        // message, so fields read before an exception are kept.
        Object builder = unknownFieldSchema.getBuilderFromMessage(message);
        // Recognised extension items are parsed straight into this mutable extension set.
        FieldSet<?> extensions = extensionSchema.getMutableExtensions(message);
        try {
            boolean keepReading;
            do {
                // Integer.MAX_VALUE from nextField marks the end of input and ends the parse
                // normally.
                if (reader.nextField() == Integer.MAX_VALUE) {
                    return;
                }
                int tag = reader.tag;
                // Tag 11 is field 1 with wire type 3 (11 >>> 3 = 1, 11 & 7 = 3), the start of a
                // group.
                if (tag == 11) {
                    // message set item group: type id (16) and message bytes (26) until end tag (12)
                    int typeId = 0;
                    Object extension = null;
                    ByteBlock rawBytes = null;
                    while (reader.nextField() != Integer.MAX_VALUE) {
                        int innerTag = reader.tag;
                        if (innerTag == 16) {
                            typeId = reader.readUInt32();
                            // When the type id arrives before the body, the extension is found
                            // here and a later tag 26 body is parsed in place.
                            extension = extensionSchema.findExtensionByNumber(extensionRegistry, this.messageInfo, typeId);
                            continue;
                        }
                        if (innerTag == 26) {
                            if (extension != null) {
                                extensionSchema.parseMessageSetItem(reader, extension, extensionRegistry, extensions);
                                continue;
                            }
                            // With no extension known yet, the body is kept as raw bytes and
                            // resolved after the group ends.
                            rawBytes = reader.readBytes();
                            continue;
                        }
                        // Other fields inside the item are skipped. A false result stops the inner
                        // loop so the end-tag check below runs.
                        if (!reader.skipField()) {
                            break;
                        }
                    }
                    // The inner loop must stop on tag 12, which is field 1 with wire type 4, the
                    // group's end. Stopping on anything else, including end of input, is an error.
                    if (reader.tag != 12) {
                        throw InvalidDataException.invalidEndTag();
                    }
                    // Bytes seen before the type id are parsed once the id is known. With no
                    // matching extension they are kept as an unknown length-delimited field under
                    // the type id.
                    if (rawBytes != null) {
                        if (extension != null) {
                            extensionSchema.parseMessageSetItemBytes(rawBytes, extension, extensionRegistry, extensions);
                        } else {
                            ((UnknownFieldSchema) unknownFieldSchema).addLengthDelimited(builder, typeId, rawBytes);
                        }
                    }
                } else {
                    // Outside a group only wire type 2 is considered; for tag 26, 26 & 7 = 2 and
                    // the field number is 26 >>> 3 = 3. Other wire types are skipped, and a false
                    // result from skipField ends reading.
                    if ((tag & 7) != 2) {
                        keepReading = reader.skipField();
                        continue;
                    }
                    // The field number is looked up as an extension. A miss sends the field to the
                    // unknown-field builder, whose result decides whether reading goes on.
                    Object extension = extensionSchema.findExtensionByNumber(extensionRegistry, this.messageInfo, tag >>> 3);
                    if (extension == null) {
                        keepReading = ((UnknownFieldSchema) unknownFieldSchema).mergeOneFieldFrom(builder, reader);
                        continue;
                    }
                    extensionSchema.parseMessageSetItem(reader, extension, extensionRegistry, extensions);
                }
                keepReading = true;
            } while (keepReading);
        } finally {
            ((UnknownFieldSchema) unknownFieldSchema).setBuilderToMessage(message, builder);
        }
    }

    @Override
    public final int getSerializedSize(T message) {
        UnknownFieldSchema<?, ?> unknownFieldSchema = this.unknownFieldSchema;
        // Unknown fields are sized in message-set form, matching the form writeTo emits.
        int size = ((UnknownFieldSchema) unknownFieldSchema).getSerializedSizeAsMessageSet(unknownFieldSchema.getFromMessage(message));
        if (this.hasExtensions) {
            FieldSet<?> extensions = this.extensionSchema.getExtensions(message);
            int extensionsSize = 0;
            // Extension entries live in an array part and an overflow part, and both loops are
            // needed to count every entry.
            for (int i = 0; i < extensions.fields.getArraySize(); i++) {
                extensionsSize += FieldSet.getMessageSetSerializedSize(extensions.fields.getArrayEntryAt(i));
            }
            for (Map.Entry<?, Object> entry : extensions.fields.getOverflowEntries()) {
                extensionsSize += FieldSet.getMessageSetSerializedSize(entry);
            }
            size += extensionsSize;
        }
        return size;
    }

    @Override
    public final void writeTo(T message, FieldWriter writer) throws CodedOutput.OutOfSpaceException {
        // Extensions are written before unknown fields.
        Iterator iterator = this.extensionSchema.getExtensions(message).iterator();
        while (iterator.hasNext()) {
            Map.Entry next = (Map.Entry) iterator.next();
            FieldDescriptor key = (FieldDescriptor) next.getKey();
            // Each message-set item must be a singular, unpacked message field; any other kind of
            // extension fails the whole write. Lazy entries are written from their bytes via
            // toByteBlock.
            if (key.getJavaType() != JavaType.MESSAGE || key.isRepeated() || key.isPacked()) {
                throw new IllegalStateException("Found invalid MessageSet item.");
            } else if (next instanceof LazyEntry) {
                ((CodedOutputWriter) writer).writeMessageSetItem(key.getNumber(), ((LazyField) ((LazyEntry) next).entry.getValue()).toByteBlock());
            } else {
                ((CodedOutputWriter) writer).writeMessageSetItem(key.getNumber(), next.getValue());
            }
        }
        UnknownFieldSchema<?, ?> unknownFieldSchema = this.unknownFieldSchema;
        ((UnknownFieldSchema) unknownFieldSchema).writeAsMessageSetTo(unknownFieldSchema.getFromMessage(message), writer);
    }

    @Override
    public final void parseFromBytes(T message, byte[] data, int offset, int limit, Registers registers) throws InvalidDataException {
        ProtoBuilder generatedMessage = (ProtoBuilder) message;
        UnknownFieldSet unknownFields = generatedMessage.unknownFields;
        // EMPTY is replaced by a new set stored on the message before anything is added, so fields
        // are never stored into the EMPTY instance.
        if (unknownFields == UnknownFieldSet.EMPTY) {
            unknownFields = UnknownFieldSet.newInstance();
            generatedMessage.unknownFields = unknownFields;
        }
        FieldSet<?> extensions = ((ProtoBuilder.ExtendableMessage) message).ensureExtensionsMutable();
        ProtoBuilder.GeneratedExtension extension = null;
        int position = offset;
        while (position < limit) {
            // Each pass decodes one tag varint: registers.intValue receives the tag, and the
            // returned value is the next read position.
            position = Preconditions.decodeVarint32(data, position, registers);
            int tag = registers.intValue;
            if (tag != 11) {
                // Length-delimited fields (wire type 2) are looked up as extensions by field
                // number tag >>> 3. Misses go to the unknown-field set, and other wire types are
                // skipped.
                if ((tag & 7) == 2) {
                    extension = (ProtoBuilder.GeneratedExtension) this.extensionSchema.findExtensionByNumber(registers.extensionRegistry, this.messageInfo, tag >>> 3);
                    if (extension != null) {
                        position = Preconditions.decodeBytes(data, position, registers);
                        this.extensionSchema.parseMessageSetItemBytes((ByteBlock) registers.objectValue, extension, registers.extensionRegistry, extensions);
                        continue;
                    }
                    position = Preconditions.decodeUnknownField(tag, data, position, limit, unknownFields, registers);
                    continue;
                }
                position = Preconditions.skipField(tag, data, position, limit, registers);
                continue;
            }
            // Tag 11 opens a message-set item. Field 2 as a varint carries the type id, field 3 as
            // bytes carries the body, and tag 12 closes it.
            int typeId = 0;
            ByteBlock rawBytes = null;
            while (position < limit) {
                position = Preconditions.decodeVarint32(data, position, registers);
                int innerTag = registers.intValue;
                int fieldNumber = innerTag >>> 3;
                int wireType = innerTag & 7;
                if (fieldNumber != 2) {
                    if (fieldNumber == 3) {
                        // With the extension known, the body is parsed at once; otherwise a
                        // length-delimited body is buffered in rawBytes.
                        if (extension != null) {
                            position = Preconditions.decodeBytes(data, position, registers);
                            this.extensionSchema.parseMessageSetItemBytes((ByteBlock) registers.objectValue, extension, registers.extensionRegistry, extensions);
                            continue;
                        }
                        if (wireType == 2) {
                            position = Preconditions.decodeBytes(data, position, registers);
                            rawBytes = (ByteBlock) registers.objectValue;
                            continue;
                        }
                    }
                } else if (wireType == 0) {
                    position = Preconditions.decodeVarint32(data, position, registers);
                    typeId = registers.intValue;
                    extension = (ProtoBuilder.GeneratedExtension) this.extensionSchema.findExtensionByNumber(registers.extensionRegistry, this.messageInfo, typeId);
                    continue;
                }
                // Tag 12 ends the item, and any other field is skipped.
                if (innerTag == 12) {
                    break;
                }
                position = Preconditions.skipField(innerTag, data, position, limit, registers);
            }
            if (rawBytes != null) {
                // Buffered bytes are stored as an unknown length-delimited field: type id 5 gives
                // the tag (5 << 3) | 2 = 42.
                unknownFields.storeField((typeId << 3) | 2, rawBytes);
            }
        }
        // Ending anywhere but exactly at limit means a field ran past the given range, which is a
        // parse failure.
        if (position != limit) {
            throw InvalidDataException.parseFailure();
        }
    }
}
