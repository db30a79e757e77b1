package pbf2;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Telvitro$Blob extends
        GeneratedMessageLite<Telvitro$Blob,
                Telvitro$Blob.BlobBuilder> implements
        MessageLiteOrBuilder {
    private Telvitro$Blob() {
        tlSignature_ = ByteString.EMPTY;
        version_ = "";
    }

    private int bitField0_;
    public static final int TL_DATA_FIELD_NUMBER = 1;
    private Telvitro$Timeline tlData_;

    /**
     * @return Whether the tlData field is set.
     */
    public boolean hasTlData() {
        return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * @return The tlData.
     */
    public Telvitro$Timeline getTlData() {
        return tlData_ == null ? Telvitro$Timeline.getDefaultInstance() : tlData_;
    }
    private void setTlData(Telvitro$Timeline value) {
        value.getClass();
        tlData_ = value;
        bitField0_ |= 0x00000001;
    }

    /**
     * Merges into the current value unless it is unset or the default instance.
     */
    @SuppressWarnings("ReferenceEquality")
    private void mergeTlData(Telvitro$Timeline value) {
        value.getClass();
        if (tlData_ != null &&
                tlData_ != Telvitro$Timeline.getDefaultInstance()) {
            tlData_ =
                    Telvitro$Timeline.newBuilder(tlData_).mergeFrom(value).buildPartial();
        } else {
            tlData_ = value;
        }
        bitField0_ |= 0x00000001;
    }

    private void clearTlData() {
        tlData_ = null;
        bitField0_ &= ~0x00000001;
    }

    public static final int TL_SIGNATURE_FIELD_NUMBER = 2;
    private ByteString tlSignature_;
    /**
     * @return The tlSignature.
     */
    public ByteString getTlSignature() {
        return tlSignature_;
    }
    private void setTlSignature(ByteString value) {
        value.getClass();
        tlSignature_ = value;
    }

    private void clearTlSignature() {

        tlSignature_ = getDefaultInstance().getTlSignature();
    }

    public static final int VERSION_FIELD_NUMBER = 3;
    private String version_;
    /**
     * @return The version.
     */
    public String getVersion() {
        return version_;
    }
    /**
     * @return The bytes for version.
     */
    public ByteString
    getVersionBytes() {
        return ByteString.copyFromUtf8(version_);
    }
    private void setVersion(
            String value) {
        value.getClass();
        version_ = value;
    }
    private void clearVersion() {

        version_ = getDefaultInstance().getVersion();
    }
    private void setVersionBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        version_ = value.toStringUtf8();
    }

    public static Telvitro$Blob parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Telvitro$Blob parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Telvitro$Blob parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Telvitro$Blob parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Telvitro$Blob parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Telvitro$Blob parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Telvitro$Blob parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Telvitro$Blob parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Telvitro$Blob parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Telvitro$Blob parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Telvitro$Blob parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Telvitro$Blob parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BlobBuilder newBuilder() {
        return (BlobBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static BlobBuilder newBuilder(Telvitro$Blob prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class BlobBuilder extends
            GeneratedMessageLite.Builder<
                    Telvitro$Blob, BlobBuilder> implements
            MessageLiteOrBuilder {
        private BlobBuilder() {
            super(DEFAULT_INSTANCE);
        }


    }

    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0,
            Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Telvitro$Blob();
            }
            case NEW_BUILDER: {
                return new BlobBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "tlData_",
                        "tlSignature_",
                        "version_",
                };
                String info =
                        "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1009\u0000\u0002\n" +
                                "\u0003\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Telvitro$Blob> parser = PARSER;
                if (parser == null) {
                    synchronized (Telvitro$Blob.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final Telvitro$Blob DEFAULT_INSTANCE;
    static {
        Telvitro$Blob defaultInstance = new Telvitro$Blob();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Telvitro$Blob.class, defaultInstance);
    }

    public static Telvitro$Blob getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Telvitro$Blob> PARSER;

    public static Parser<Telvitro$Blob> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
