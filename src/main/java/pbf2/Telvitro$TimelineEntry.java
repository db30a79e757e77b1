package pbf2;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Telvitro$TimelineEntry extends
        GeneratedMessageLite<Telvitro$TimelineEntry,
                Telvitro$TimelineEntry.TimelineEntryBuilder> implements
        TimelineEntryOrBuilder {
    private Telvitro$TimelineEntry() {
        surfaceData_ = ByteString.EMPTY;
    }
    public static final int SURFACE_DATA_FIELD_NUMBER = 1;
    private ByteString surfaceData_;
    /**
     * @return The surfaceData.
     */
    @Override
    public ByteString getSurfaceData() {
        return surfaceData_;
    }
    private void setSurfaceData(ByteString value) {
        value.getClass();
        surfaceData_ = value;
    }
    private void clearSurfaceData() {

        surfaceData_ = getDefaultInstance().getSurfaceData();
    }

    public static final int DISPLAY_DURATION_FIELD_NUMBER = 2;
    private int displayDuration_;
    /**
     * @return The displayDuration.
     */
    @Override
    public int getDisplayDuration() {
        return displayDuration_;
    }
    private void setDisplayDuration(int value) {

        displayDuration_ = value;
    }
    @SuppressWarnings("UnusedMember")
    private void clearDisplayDuration() {

        displayDuration_ = 0;
    }

    public static Telvitro$TimelineEntry parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Telvitro$TimelineEntry parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Telvitro$TimelineEntry parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Telvitro$TimelineEntry parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Telvitro$TimelineEntry parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Telvitro$TimelineEntry parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Telvitro$TimelineEntry parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Telvitro$TimelineEntry parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Telvitro$TimelineEntry parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Telvitro$TimelineEntry parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Telvitro$TimelineEntry parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Telvitro$TimelineEntry parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TimelineEntryBuilder newBuilder() {
        return (TimelineEntryBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static TimelineEntryBuilder newBuilder(Telvitro$TimelineEntry prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class TimelineEntryBuilder extends
            GeneratedMessageLite.Builder<
                    Telvitro$TimelineEntry, TimelineEntryBuilder> implements
            TimelineEntryOrBuilder {
        private TimelineEntryBuilder() {
            super(DEFAULT_INSTANCE);
        }

        @Override
        public ByteString getSurfaceData() {
            return instance.getSurfaceData();
        }

        @Override
        public int getDisplayDuration() {
            return instance.getDisplayDuration();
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
                return new Telvitro$TimelineEntry();
            }
            case NEW_BUILDER: {
                return new TimelineEntryBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "surfaceData_",
                        "displayDuration_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\n\u0002\u000b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Telvitro$TimelineEntry> parser = PARSER;
                if (parser == null) {
                    synchronized (Telvitro$TimelineEntry.class) {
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


    private static final Telvitro$TimelineEntry DEFAULT_INSTANCE;
    static {
        Telvitro$TimelineEntry defaultInstance = new Telvitro$TimelineEntry();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Telvitro$TimelineEntry.class, defaultInstance);
    }

    public static Telvitro$TimelineEntry getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Telvitro$TimelineEntry> PARSER;

    public static Parser<Telvitro$TimelineEntry> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }


}
