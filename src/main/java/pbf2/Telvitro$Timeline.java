package pbf2;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class Telvitro$Timeline extends
        GeneratedMessageLite<Telvitro$Timeline,
                Telvitro$Timeline.TimelineBuilder> implements
        MessageLiteOrBuilder {
    private Telvitro$Timeline() {
        entryList_ = emptyProtobufList();
        serverVersion_ = "";
        timelineHash_ = "";
    }
    public static final int ENTRY_LIST_FIELD_NUMBER = 1;
    private Internal.ProtobufList<Telvitro$TimelineEntry> entryList_;
    public List<Telvitro$TimelineEntry> getEntryListList() {
        return entryList_;
    }
    public List<? extends TimelineEntryOrBuilder>
    getEntryListOrBuilderList() {
        return entryList_;
    }
    public int getEntryListCount() {
        return entryList_.size();
    }
    public Telvitro$TimelineEntry getEntryList(int index) {
        return entryList_.get(index);
    }
    public TimelineEntryOrBuilder getEntryListOrBuilder(
            int index) {
        return entryList_.get(index);
    }
    private void ensureEntryListIsMutable() {
        Internal.ProtobufList<Telvitro$TimelineEntry> tmp = entryList_;
        if (!tmp.isModifiable()) {
            entryList_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setEntryList(
            int index, Telvitro$TimelineEntry value) {
        value.getClass();
        ensureEntryListIsMutable();
        entryList_.set(index, value);
    }
    private void addEntryList(Telvitro$TimelineEntry value) {
        value.getClass();
        ensureEntryListIsMutable();
        entryList_.add(value);
    }
    private void addEntryList(
            int index, Telvitro$TimelineEntry value) {
        value.getClass();
        ensureEntryListIsMutable();
        entryList_.add(index, value);
    }
    private void addAllEntryList(
            Iterable<? extends Telvitro$TimelineEntry> values) {
        ensureEntryListIsMutable();
        AbstractMessageLite.addAll(
                values, entryList_);
    }
    private void clearEntryList() {
        entryList_ = emptyProtobufList();
    }
    private void removeEntryList(int index) {
        ensureEntryListIsMutable();
        entryList_.remove(index);
    }

    public static final int EXPIRATION_DATE_FIELD_NUMBER = 3;
    private int expirationDate_;
    /**
     * @return The expirationDate.
     */
    public int getExpirationDate() {
        return expirationDate_;
    }
    private void setExpirationDate(int value) {

        expirationDate_ = value;
    }
    private void clearExpirationDate() {

        expirationDate_ = 0;
    }

    public static final int ISSUED_AT_FIELD_NUMBER = 4;
    private int issuedAt_;
    /**
     * @return The issuedAt.
     */
    public int getIssuedAt() {
        return issuedAt_;
    }
    private void setIssuedAt(int value) {

        issuedAt_ = value;
    }
    private void clearIssuedAt() {

        issuedAt_ = 0;
    }

    public static final int SERVER_VERSION_FIELD_NUMBER = 5;
    private String serverVersion_;
    /**
     * @return The serverVersion.
     */
    public String getServerVersion() {
        return serverVersion_;
    }
    /**
     * @return The bytes for serverVersion.
     */
    public ByteString
    getServerVersionBytes() {
        return ByteString.copyFromUtf8(serverVersion_);
    }
    private void setServerVersion(
            String value) {
        value.getClass();
        serverVersion_ = value;
    }
    private void clearServerVersion() {

        serverVersion_ = getDefaultInstance().getServerVersion();
    }
    private void setServerVersionBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        serverVersion_ = value.toStringUtf8();
    }

    public static final int TIMELINE_HASH_FIELD_NUMBER = 6;
    private String timelineHash_;
    /**
     * @return The timelineHash.
     */
    public String getTimelineHash() {
        return timelineHash_;
    }
    /**
     * @return The bytes for timelineHash.
     */
    public ByteString
    getTimelineHashBytes() {
        return ByteString.copyFromUtf8(timelineHash_);
    }
    private void setTimelineHash(
            String value) {
        value.getClass();
        timelineHash_ = value;
    }
    private void clearTimelineHash() {

        timelineHash_ = getDefaultInstance().getTimelineHash();
    }
    private void setTimelineHashBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        timelineHash_ = value.toStringUtf8();
    }

    public static final int TIMELINE_FETCH_INTERVAL_FIELD_NUMBER = 7;
    private int timelineFetchInterval_;
    /**
     * @return The timelineFetchInterval.
     */
    public int getTimelineFetchInterval() {
        return timelineFetchInterval_;
    }
    private void setTimelineFetchInterval(int value) {

        timelineFetchInterval_ = value;
    }
    private void clearTimelineFetchInterval() {

        timelineFetchInterval_ = 0;
    }

    public static final int REUSE_PREVIOUS_TIMELINE_FIELD_NUMBER = 8;
    private boolean reusePreviousTimeline_;
    /**
     * @return The reusePreviousTimeline.
     */
    public boolean getReusePreviousTimeline() {
        return reusePreviousTimeline_;
    }
    private void setReusePreviousTimeline(boolean value) {

        reusePreviousTimeline_ = value;
    }
    private void clearReusePreviousTimeline() {

        reusePreviousTimeline_ = false;
    }

    public static Telvitro$Timeline parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Telvitro$Timeline parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Telvitro$Timeline parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Telvitro$Timeline parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Telvitro$Timeline parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Telvitro$Timeline parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Telvitro$Timeline parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Telvitro$Timeline parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Telvitro$Timeline parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Telvitro$Timeline parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Telvitro$Timeline parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Telvitro$Timeline parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TimelineBuilder newBuilder() {
        return (TimelineBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static TimelineBuilder newBuilder(Telvitro$Timeline prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class TimelineBuilder extends
            GeneratedMessageLite.Builder<
                    Telvitro$Timeline, TimelineBuilder> implements
            MessageLiteOrBuilder {
        private TimelineBuilder() {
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
                return new Telvitro$Timeline();
            }
            case NEW_BUILDER: {
                return new TimelineBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "entryList_",
                        Telvitro$TimelineEntry.class,
                        "expirationDate_",
                        "issuedAt_",
                        "serverVersion_",
                        "timelineHash_",
                        "timelineFetchInterval_",
                        "reusePreviousTimeline_",
                };
                String info =
                        "\u0000\u0007\u0000\u0000\u0001\b\u0007\u0000\u0001\u0000\u0001\u001b\u0003\u000b\u0004\u000b" +
                                "\u0005\u0208\u0006\u0208\u0007\u000b\b\u0007";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Telvitro$Timeline> parser = PARSER;
                if (parser == null) {
                    synchronized (Telvitro$Timeline.class) {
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


    private static final Telvitro$Timeline DEFAULT_INSTANCE;
    static {
        Telvitro$Timeline defaultInstance = new Telvitro$Timeline();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Telvitro$Timeline.class, defaultInstance);
    }

    public static Telvitro$Timeline getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Telvitro$Timeline> PARSER;

    public static Parser<Telvitro$Timeline> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }


}
