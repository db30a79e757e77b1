package pbf2;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/** What a timeline entry and its builder both answer. */
public interface TimelineEntryOrBuilder extends MessageLiteOrBuilder {
    ByteString getSurfaceData();

    int getDisplayDuration();
}
