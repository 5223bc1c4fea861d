package nl.telvodex.keyapp;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf model for Google Authenticator migration payloads.
 */
public final class GoogleAuth {
    private GoogleAuth() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {"\n\u0011google_auth.proto\u0012\u000fnl.tunix.keyapp\"\u00e7\u0003\n\u0010MigrationPayload\u0012G\n\u000eotp_parameters\u0018\u0001 \u0003(\u000b2/.nl.tunix.keyapp.MigrationPayload.OtpParameters\u0012\u000f\n\u0007version\u0018\u0002 \u0001(\u0005\u0012\u0012\n\nbatch_size\u0018\u0003 \u0001(\u0005\u0012\u0013\n\u000bbatch_index\u0018\u0004 \u0001(\u0005\u0012\u0010\n\bbatch_id\u0018\u0005 \u0001(\u0005\u001a\u00d7\u0001\n\rOtpParameters\u0012\u000e\n\u0006secret\u0018\u0001 \u0001(\f\u0012\f\n\u0004name\u0018\u0002 \u0001(\t\u0012\u000e\n\u0006issuer\u0018\u0003 \u0001(\t\u0012>\n\talgorithm\u0018\u0004 \u0001(\u000e2+.nl.tunix.keyapp.MigrationPayload.Algorithm\u0012\u000e\n\u0006digits\u0018\u0005 \u0001(\u0005\u00127\n\u0004type\u0018\u0006 \u0001(\u000e2).nl.tunix.keyapp.MigrationPayload.OtpType\u0012\u000f\n\u0007counter\u0018\u0007 \u0001(\u0003\",\n\tAlgorithm\u0012\u0010\n\fALGO_INVALID\u0010\0\u0012\r\n\tALGO_SHA1\u0010\u0001\"6\n\u0007OtpType\u0012\u000f\n\u000bOTP_INVALID\u0010\0\u0012\f\n\bOTP_HOTP\u0010\u0001\u0012\f\n\bOTP_TOTP\u0010\u0002b\u0006proto3"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{});
    }

    public static final class MigrationPayload extends GeneratedMessageV3
            implements MigrationPayloadOrBuilder {
        private static final long serialVersionUID = 0L;

        public interface OtpParametersOrBuilder extends MessageOrBuilder {
            ByteString getSecret();

            String getName();

            ByteString getNameBytes();

            String getIssuer();

            ByteString getIssuerBytes();

            int getAlgorithmValue();

            Algorithm getAlgorithm();

            int getDigits();

            int getTypeValue();

            OtpType getType();

            long getCounter();
        }

        public static final class OtpParameters extends GeneratedMessageV3
                implements OtpParametersOrBuilder {
            private static final long serialVersionUID = 0L;

            private OtpParameters(GeneratedMessageV3.Builder<?> builder) {
                super(builder);
            }

            private OtpParameters() {
                secret_ = ByteString.EMPTY;
                name_ = "";
                issuer_ = "";
                algorithm_ = 0;
                type_ = 0;
            }

            protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
                return new OtpParameters();
            }

            public final UnknownFieldSet getUnknownFields() {
                return unknownFields;
            }

            private OtpParameters(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                this();
                extensionRegistry.getClass();
                UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
                boolean fields = false;
                try {
                    while (!fields) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0 -> {
                                fields = true;
                            }
                            case 10 -> {
                                secret_ = input.readBytes();
                            }
                            case 18 -> {
                                name_ = input.readStringRequireUtf8();
                            }
                            case 26 -> {
                                issuer_ = input.readStringRequireUtf8();
                            }
                            case 32 -> {
                                algorithm_ = input.readEnum();
                            }
                            case 40 -> {
                                digits_ = input.readInt32();
                            }
                            case 48 -> {
                                type_ = input.readEnum();
                            }
                            case 56 -> {
                                counter_ = input.readInt64();
                            }
                            default -> {
                                if (!parseUnknownField(
                                        input,
                                        unknownFieldsBuilder,
                                        extensionRegistry,
                                        tag)) {
                                    fields = true;
                                }
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    throw new InvalidProtocolBufferException(
                            e2).setUnfinishedMessage(this);
                } finally {
                    unknownFields = unknownFieldsBuilder.build();
                    makeExtensionsImmutable();
                }
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return GoogleAuth.internal_static_nl_telvodex_keyapp_MigrationPayload_OtpParameters_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GoogleAuth.internal_static_nl_telvodex_keyapp_MigrationPayload_OtpParameters_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(OtpParameters.class, Builder.class);
            }

            public static final int SECRET_FIELD_NUMBER = 1;
            private ByteString secret_;

            public ByteString getSecret() {
                return secret_;
            }

            public static final int NAME_FIELD_NUMBER = 2;
            private volatile Object name_;

            public String getName() {
                Object ref = name_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    name_ = s;
                    return s;
                }
            }

            public ByteString getNameBytes() {
                Object ref = name_;
                if (ref instanceof String) {
                    ref = ByteString.copyFromUtf8((String) ref);
                    name_ = ref;
                }
                return (ByteString) ref;
            }

            public static final int ISSUER_FIELD_NUMBER = 3;
            private volatile Object issuer_;

            public String getIssuer() {
                Object ref = issuer_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    issuer_ = s;
                    return s;
                }
            }

            public ByteString getIssuerBytes() {
                Object ref = issuer_;
                if (ref instanceof String) {
                    ref = ByteString.copyFromUtf8((String) ref);
                    issuer_ = ref;
                }
                return (ByteString) ref;
            }

            public static final int ALGORITHM_FIELD_NUMBER = 4;
            private int algorithm_;

            public int getAlgorithmValue() {
                return algorithm_;
            }

            public Algorithm getAlgorithm() {
                Algorithm result = Algorithm.valueOf(algorithm_);
                return result == null ? Algorithm.UNRECOGNIZED : result;
            }

            public static final int DIGITS_FIELD_NUMBER = 5;
            private int digits_;

            public int getDigits() {
                return digits_;
            }

            public static final int TYPE_FIELD_NUMBER = 6;
            private int type_;

            public int getTypeValue() {
                return type_;
            }

            public OtpType getType() {
                OtpType result = OtpType.valueOf(type_);
                return result == null ? OtpType.UNRECOGNIZED : result;
            }

            public static final int COUNTER_FIELD_NUMBER = 7;
            private long counter_;

            public long getCounter() {
                return counter_;
            }

            private byte memoizedIsInitialized = -1;

            public final boolean isInitialized() {
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized == 1) {
                    return true;
                }
                if (isInitialized == 0) {
                    return false;
                }

                memoizedIsInitialized = 1;
                return true;
            }

            public void writeTo(CodedOutputStream output) throws IOException {
                if (!secret_.isEmpty()) {
                    output.writeBytes(1, secret_);
                }
                if (!getNameBytes().isEmpty()) {
                    GeneratedMessageV3.writeString(output, 2, name_);
                }
                if (!getIssuerBytes().isEmpty()) {
                    GeneratedMessageV3.writeString(output, 3, issuer_);
                }
                if (algorithm_ != Algorithm.ALGO_INVALID.getNumber()) {
                    output.writeEnum(4, algorithm_);
                }
                if (digits_ != 0) {
                    output.writeInt32(5, digits_);
                }
                if (type_ != OtpType.OTP_INVALID.getNumber()) {
                    output.writeEnum(6, type_);
                }
                if (counter_ != 0L) {
                    output.writeInt64(7, counter_);
                }
                unknownFields.writeTo(output);
            }

            public int getSerializedSize() {
                int size = memoizedSize;
                if (size != -1) {
                    return size;
                }

                size = 0;
                if (!secret_.isEmpty()) {
                    size += CodedOutputStream.computeBytesSize(1, secret_);
                }
                if (!getNameBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(2, name_);
                }
                if (!getIssuerBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(3, issuer_);
                }
                if (algorithm_ != Algorithm.ALGO_INVALID.getNumber()) {
                    size += CodedOutputStream.computeEnumSize(4, algorithm_);
                }
                if (digits_ != 0) {
                    size += CodedOutputStream.computeInt32Size(5, digits_);
                }
                if (type_ != OtpType.OTP_INVALID.getNumber()) {
                    size += CodedOutputStream.computeEnumSize(6, type_);
                }
                if (counter_ != 0L) {
                    size += CodedOutputStream.computeInt64Size(7, counter_);
                }
                size += unknownFields.getSerializedSize();
                memoizedSize = size;
                return size;
            }

            public boolean equals(final Object obj) {
                if (obj == this) {
                    return true;
                }
                if (!(obj instanceof OtpParameters)) {
                    return super.equals(obj);
                }
                OtpParameters other = (OtpParameters) obj;

                if (!getSecret().equals(other.getSecret())) {
                    return false;
                }
                if (!getName().equals(other.getName())) {
                    return false;
                }
                if (!getIssuer().equals(other.getIssuer())) {
                    return false;
                }
                if (algorithm_ != other.algorithm_) {
                    return false;
                }
                if (getDigits() != other.getDigits()) {
                    return false;
                }
                if (type_ != other.type_) {
                    return false;
                }
                if (getCounter() != other.getCounter()) {
                    return false;
                }
                if (!unknownFields.equals(other.unknownFields)) {
                    return false;
                }
                return true;
            }

            public int hashCode() {
                if (memoizedHashCode != 0) {
                    return memoizedHashCode;
                }
                int hash = 779;
                hash = hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = (53 * hash) + getSecret().hashCode();
                hash = 37 * hash + 2;
                hash = (53 * hash) + getName().hashCode();
                hash = 37 * hash + 3;
                hash = (53 * hash) + getIssuer().hashCode();
                hash = 37 * hash + 4;
                hash = (53 * hash) + algorithm_;
                hash = 37 * hash + 5;
                hash = (53 * hash) + getDigits();
                hash = 37 * hash + 6;
                hash = (53 * hash) + type_;
                hash = 37 * hash + 7;
                hash = (53 * hash) + Internal.hashLong(getCounter());
                hash = 29 * hash + unknownFields.hashCode();
                memoizedHashCode = hash;
                return hash;
            }

            public static OtpParameters parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static OtpParameters parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static OtpParameters parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static OtpParameters parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static OtpParameters parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static OtpParameters parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static OtpParameters parseFrom(InputStream input) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input);
            }

            public static OtpParameters parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            }

            public static OtpParameters parseDelimitedFrom(InputStream input) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
            }

            public static OtpParameters parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
            }

            public static OtpParameters parseFrom(CodedInputStream input) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input);
            }

            public static OtpParameters parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            }

            public Builder newBuilderForType() {
                return newBuilder();
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            public static Builder newBuilder(OtpParameters prototype) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
            }

            public Builder toBuilder() {
                return this == DEFAULT_INSTANCE
                        ? new Builder() : new Builder().mergeFrom(this);
            }

            protected Builder newBuilderForType(BuilderParent parent) {
                return new Builder(parent);
            }

            public static final class Builder extends GeneratedMessageV3.Builder<Builder>
                    implements OtpParametersOrBuilder {
                public static final Descriptors.Descriptor getDescriptor() {
                    return GoogleAuth.internal_static_nl_telvodex_keyapp_MigrationPayload_OtpParameters_descriptor;
                }

                protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                    return GoogleAuth.internal_static_nl_telvodex_keyapp_MigrationPayload_OtpParameters_fieldAccessorTable
                            .ensureFieldAccessorsInitialized(OtpParameters.class, Builder.class);
                }

                private Builder() {
                    maybeForceBuilderInitialization();
                }

                private Builder(BuilderParent parent) {
                    super(parent);
                    maybeForceBuilderInitialization();
                }

                private void maybeForceBuilderInitialization() {
                    if (OtpParameters.alwaysUseFieldBuilders) {
                    }
                }

                public Builder clear() {
                    super.clear();
                    secret_ = ByteString.EMPTY;

                    name_ = "";

                    issuer_ = "";

                    algorithm_ = 0;

                    digits_ = 0;

                    type_ = 0;

                    counter_ = 0L;

                    return this;
                }

                public Descriptors.Descriptor getDescriptorForType() {
                    return GoogleAuth.internal_static_nl_telvodex_keyapp_MigrationPayload_OtpParameters_descriptor;
                }

                public OtpParameters getDefaultInstanceForType() {
                    return OtpParameters.getDefaultInstance();
                }

                public OtpParameters build() {
                    OtpParameters result = buildPartial();
                    if (!result.isInitialized()) {
                        throw newUninitializedMessageException(result);
                    }
                    return result;
                }

                public OtpParameters buildPartial() {
                    OtpParameters result = new OtpParameters(this);
                    result.secret_ = secret_;
                    result.name_ = name_;
                    result.issuer_ = issuer_;
                    result.algorithm_ = algorithm_;
                    result.digits_ = digits_;
                    result.type_ = type_;
                    result.counter_ = counter_;
                    onBuilt();
                    return result;
                }

                public Builder clone() {
                    return super.clone();
                }

                public Builder setField(
                        Descriptors.FieldDescriptor field,
                        Object value) {
                    return super.setField(field, value);
                }

                public Builder clearField(
                        Descriptors.FieldDescriptor field) {
                    return super.clearField(field);
                }

                public Builder clearOneof(
                        Descriptors.OneofDescriptor oneof) {
                    return super.clearOneof(oneof);
                }

                public Builder setRepeatedField(
                        Descriptors.FieldDescriptor field,
                        int index, Object value) {
                    return super.setRepeatedField(field, index, value);
                }

                public Builder addRepeatedField(
                        Descriptors.FieldDescriptor field,
                        Object value) {
                    return super.addRepeatedField(field, value);
                }

                public Builder mergeFrom(Message other) {
                    if (other instanceof OtpParameters) {
                        return mergeFrom((OtpParameters) other);
                    } else {
                        super.mergeFrom(other);
                        return this;
                    }
                }

                public Builder mergeFrom(OtpParameters other) {
                    if (other == OtpParameters.getDefaultInstance()) {
                        return this;
                    }
                    if (other.getSecret() != ByteString.EMPTY) {
                        setSecret(other.getSecret());
                    }
                    if (!other.getName().isEmpty()) {
                        name_ = other.name_;
                        onChanged();
                    }
                    if (!other.getIssuer().isEmpty()) {
                        issuer_ = other.issuer_;
                        onChanged();
                    }
                    if (other.algorithm_ != 0) {
                        setAlgorithmValue(other.getAlgorithmValue());
                    }
                    if (other.getDigits() != 0) {
                        setDigits(other.getDigits());
                    }
                    if (other.type_ != 0) {
                        setTypeValue(other.getTypeValue());
                    }
                    if (other.getCounter() != 0L) {
                        setCounter(other.getCounter());
                    }
                    mergeUnknownFields(other.unknownFields);
                    onChanged();
                    return this;
                }

                public final boolean isInitialized() {
                    return true;
                }

                public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                    OtpParameters parsedMessage = null;
                    try {
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (OtpParameters) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                }

                private ByteString secret_ = ByteString.EMPTY;

                public ByteString getSecret() {
                    return secret_;
                }

                public Builder setSecret(ByteString value) {
                    value.getClass();

                    secret_ = value;
                    onChanged();
                    return this;
                }

                public Builder clearSecret() {

                    secret_ = getDefaultInstance().getSecret();
                    onChanged();
                    return this;
                }

                private Object name_ = "";

                public String getName() {
                    Object ref = name_;
                    if (!(ref instanceof String)) {
                        ByteString bs = (ByteString) ref;
                        String s = bs.toStringUtf8();
                        name_ = s;
                        return s;
                    } else {
                        return (String) ref;
                    }
                }

                public ByteString getNameBytes() {
                    Object ref = name_;
                    if (ref instanceof String) {
                        ByteString b = ByteString.copyFromUtf8((String) ref);
                        name_ = b;
                        return b;
                    } else {
                        return (ByteString) ref;
                    }
                }

                public Builder setName(String value) {
                    value.getClass();

                    name_ = value;
                    onChanged();
                    return this;
                }

                public Builder clearName() {

                    name_ = getDefaultInstance().getName();
                    onChanged();
                    return this;
                }

                public Builder setNameBytes(ByteString value) {
                    value.getClass();
                    checkByteStringIsUtf8(value);

                    name_ = value;
                    onChanged();
                    return this;
                }

                private Object issuer_ = "";

                public String getIssuer() {
                    Object ref = issuer_;
                    if (!(ref instanceof String)) {
                        ByteString bs = (ByteString) ref;
                        String s = bs.toStringUtf8();
                        issuer_ = s;
                        return s;
                    } else {
                        return (String) ref;
                    }
                }

                public ByteString getIssuerBytes() {
                    Object ref = issuer_;
                    if (ref instanceof String) {
                        ByteString b = ByteString.copyFromUtf8((String) ref);
                        issuer_ = b;
                        return b;
                    } else {
                        return (ByteString) ref;
                    }
                }

                public Builder setIssuer(String value) {
                    value.getClass();

                    issuer_ = value;
                    onChanged();
                    return this;
                }

                public Builder clearIssuer() {

                    issuer_ = getDefaultInstance().getIssuer();
                    onChanged();
                    return this;
                }

                public Builder setIssuerBytes(ByteString value) {
                    value.getClass();
                    checkByteStringIsUtf8(value);

                    issuer_ = value;
                    onChanged();
                    return this;
                }

                private int algorithm_ = 0;

                public int getAlgorithmValue() {
                    return algorithm_;
                }

                public Builder setAlgorithmValue(int value) {
                    algorithm_ = value;
                    onChanged();
                    return this;
                }

                public Algorithm getAlgorithm() {
                    Algorithm result = Algorithm.valueOf(algorithm_);
                    return result == null ? Algorithm.UNRECOGNIZED : result;
                }

                public Builder setAlgorithm(Algorithm value) {
                    value.getClass();

                    algorithm_ = value.getNumber();
                    onChanged();
                    return this;
                }

                public Builder clearAlgorithm() {

                    algorithm_ = 0;
                    onChanged();
                    return this;
                }

                private int digits_;

                public int getDigits() {
                    return digits_;
                }

                public Builder setDigits(int value) {

                    digits_ = value;
                    onChanged();
                    return this;
                }

                public Builder clearDigits() {

                    digits_ = 0;
                    onChanged();
                    return this;
                }

                private int type_ = 0;

                public int getTypeValue() {
                    return type_;
                }

                public Builder setTypeValue(int value) {
                    type_ = value;
                    onChanged();
                    return this;
                }

                public OtpType getType() {
                    OtpType result = OtpType.valueOf(type_);
                    return result == null ? OtpType.UNRECOGNIZED : result;
                }

                public Builder setType(OtpType value) {
                    value.getClass();

                    type_ = value.getNumber();
                    onChanged();
                    return this;
                }

                public Builder clearType() {

                    type_ = 0;
                    onChanged();
                    return this;
                }

                private long counter_;

                public long getCounter() {
                    return counter_;
                }

                public Builder setCounter(long value) {

                    counter_ = value;
                    onChanged();
                    return this;
                }

                public Builder clearCounter() {

                    counter_ = 0L;
                    onChanged();
                    return this;
                }

                public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                    return super.setUnknownFields(unknownFields);
                }

                public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                    return super.mergeUnknownFields(unknownFields);
                }
            }

            private static final OtpParameters DEFAULT_INSTANCE;

            static {
                DEFAULT_INSTANCE = new OtpParameters();
            }

            public static OtpParameters getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            private static final Parser<OtpParameters>
                    PARSER = new AbstractParser<>() {
                public OtpParameters parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new OtpParameters(input, extensionRegistry);
                }
            };

            public static Parser<OtpParameters> parser() {
                return PARSER;
            }

            public Parser<OtpParameters> getParserForType() {
                return PARSER;
            }

            public OtpParameters getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

        }

        public static final int OTP_PARAMETERS_FIELD_NUMBER = 1;
        private List<OtpParameters> otpParameters_;

        public List<OtpParameters> getOtpParametersList() {
            return otpParameters_;
        }

        public List<? extends OtpParametersOrBuilder> getOtpParametersOrBuilderList() {
            return otpParameters_;
        }

        public int getOtpParametersCount() {
            return otpParameters_.size();
        }

        public OtpParameters getOtpParameters(int index) {
            return otpParameters_.get(index);
        }

        public OtpParametersOrBuilder getOtpParametersOrBuilder(
                int index) {
            return otpParameters_.get(index);
        }

        public static final int VERSION_FIELD_NUMBER = 2;
        private int version_;

        public int getVersion() {
            return version_;
        }

        public static final int BATCH_SIZE_FIELD_NUMBER = 3;
        private int batchSize_;

        public int getBatchSize() {
            return batchSize_;
        }

        public static final int BATCH_INDEX_FIELD_NUMBER = 4;
        private int batchIndex_;

        public int getBatchIndex() {
            return batchIndex_;
        }

        public static final int BATCH_ID_FIELD_NUMBER = 5;
        private int batchId_;

        public int getBatchId() {
            return batchId_;
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < otpParameters_.size(); i++) {
                output.writeMessage(1, otpParameters_.get(i));
            }
            if (version_ != 0) {
                output.writeInt32(2, version_);
            }
            if (batchSize_ != 0) {
                output.writeInt32(3, batchSize_);
            }
            if (batchIndex_ != 0) {
                output.writeInt32(4, batchIndex_);
            }
            if (batchId_ != 0) {
                output.writeInt32(5, batchId_);
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            for (int i = 0; i < otpParameters_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, otpParameters_.get(i));
            }
            if (version_ != 0) {
                size += CodedOutputStream.computeInt32Size(2, version_);
            }
            if (batchSize_ != 0) {
                size += CodedOutputStream.computeInt32Size(3, batchSize_);
            }
            if (batchIndex_ != 0) {
                size += CodedOutputStream.computeInt32Size(4, batchIndex_);
            }
            if (batchId_ != 0) {
                size += CodedOutputStream.computeInt32Size(5, batchId_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof MigrationPayload)) {
                return super.equals(obj);
            }
            MigrationPayload other = (MigrationPayload) obj;

            if (!getOtpParametersList().equals(other.getOtpParametersList())) {
                return false;
            }
            if (getVersion() != other.getVersion()) {
                return false;
            }
            if (getBatchSize() != other.getBatchSize()) {
                return false;
            }
            if (getBatchIndex() != other.getBatchIndex()) {
                return false;
            }
            if (getBatchId() != other.getBatchId()) {
                return false;
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 779;
            hash = hash + getDescriptor().hashCode();
            if (getOtpParametersCount() > 0) {
                hash = 37 * hash + 1;
                hash = (53 * hash) + getOtpParametersList().hashCode();
            }
            hash = 37 * hash + 2;
            hash = (53 * hash) + getVersion();
            hash = 37 * hash + 3;
            hash = (53 * hash) + getBatchSize();
            hash = 37 * hash + 4;
            hash = (53 * hash) + getBatchIndex();
            hash = 37 * hash + 5;
            hash = (53 * hash) + getBatchId();
            hash = 29 * hash + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static MigrationPayload parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MigrationPayload parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MigrationPayload parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MigrationPayload parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MigrationPayload parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MigrationPayload parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MigrationPayload parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static MigrationPayload parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static MigrationPayload parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static MigrationPayload parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static MigrationPayload parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static MigrationPayload parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(MigrationPayload prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder>
                implements MigrationPayloadOrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return GoogleAuth.internal_static_nl_telvodex_keyapp_MigrationPayload_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GoogleAuth.internal_static_nl_telvodex_keyapp_MigrationPayload_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(MigrationPayload.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (MigrationPayload.alwaysUseFieldBuilders) {
                    getOtpParametersFieldBuilder();
                }
            }

            public Builder clear() {
                super.clear();
                if (otpParametersBuilder_ == null) {
                    otpParameters_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    otpParametersBuilder_.clear();
                }
                version_ = 0;

                batchSize_ = 0;

                batchIndex_ = 0;

                batchId_ = 0;

                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GoogleAuth.internal_static_nl_telvodex_keyapp_MigrationPayload_descriptor;
            }

            public MigrationPayload getDefaultInstanceForType() {
                return MigrationPayload.getDefaultInstance();
            }

            public MigrationPayload build() {
                MigrationPayload result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public MigrationPayload buildPartial() {
                MigrationPayload result = new MigrationPayload(this);
                if (otpParametersBuilder_ == null) {
                    if (((bitField0_ & 0x00000001) != 0)) {
                        otpParameters_ = Collections.unmodifiableList(otpParameters_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.otpParameters_ = otpParameters_;
                } else {
                    result.otpParameters_ = otpParametersBuilder_.build();
                }
                result.version_ = version_;
                result.batchSize_ = batchSize_;
                result.batchIndex_ = batchIndex_;
                result.batchId_ = batchId_;
                onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof MigrationPayload) {
                    return mergeFrom((MigrationPayload) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(MigrationPayload other) {
                if (other == MigrationPayload.getDefaultInstance()) {
                    return this;
                }
                if (otpParametersBuilder_ == null) {
                    if (!other.otpParameters_.isEmpty()) {
                        if (otpParameters_.isEmpty()) {
                            otpParameters_ = other.otpParameters_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            ensureOtpParametersIsMutable();
                            otpParameters_.addAll(other.otpParameters_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.otpParameters_.isEmpty()) {
                        if (otpParametersBuilder_.isEmpty()) {
                            otpParametersBuilder_.dispose();
                            otpParametersBuilder_ = null;
                            otpParameters_ = other.otpParameters_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            otpParametersBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ? getOtpParametersFieldBuilder() : null;
                        } else {
                            otpParametersBuilder_.addAllMessages(other.otpParameters_);
                        }
                    }
                }
                if (other.getVersion() != 0) {
                    setVersion(other.getVersion());
                }
                if (other.getBatchSize() != 0) {
                    setBatchSize(other.getBatchSize());
                }
                if (other.getBatchIndex() != 0) {
                    setBatchIndex(other.getBatchIndex());
                }
                if (other.getBatchId() != 0) {
                    setBatchId(other.getBatchId());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                MigrationPayload parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (MigrationPayload) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            private java.util.List<OtpParameters> otpParameters_ =
                    Collections.emptyList();

            private void ensureOtpParametersIsMutable() {
                if (!((bitField0_ & 0x00000001) != 0)) {
                    otpParameters_ = new ArrayList<OtpParameters>(otpParameters_);
                    bitField0_ |= 0x00000001;
                }
            }

            private RepeatedFieldBuilderV3<
                    OtpParameters, OtpParameters.Builder, OtpParametersOrBuilder> otpParametersBuilder_;

            public List<OtpParameters> getOtpParametersList() {
                if (otpParametersBuilder_ == null) {
                    return Collections.unmodifiableList(otpParameters_);
                } else {
                    return otpParametersBuilder_.getMessageList();
                }
            }

            public int getOtpParametersCount() {
                if (otpParametersBuilder_ == null) {
                    return otpParameters_.size();
                } else {
                    return otpParametersBuilder_.getCount();
                }
            }

            public OtpParameters getOtpParameters(int index) {
                if (otpParametersBuilder_ == null) {
                    return otpParameters_.get(index);
                } else {
                    return otpParametersBuilder_.getMessage(index);
                }
            }

            public Builder setOtpParameters(
                    int index, OtpParameters value) {
                if (otpParametersBuilder_ == null) {
                    value.getClass();
                    ensureOtpParametersIsMutable();
                    otpParameters_.set(index, value);
                    onChanged();
                } else {
                    otpParametersBuilder_.setMessage(index, value);
                }
                return this;
            }

            public Builder setOtpParameters(
                    int index, OtpParameters.Builder builderForValue) {
                if (otpParametersBuilder_ == null) {
                    ensureOtpParametersIsMutable();
                    otpParameters_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    otpParametersBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addOtpParameters(OtpParameters value) {
                if (otpParametersBuilder_ == null) {
                    value.getClass();
                    ensureOtpParametersIsMutable();
                    otpParameters_.add(value);
                    onChanged();
                } else {
                    otpParametersBuilder_.addMessage(value);
                }
                return this;
            }

            public Builder addOtpParameters(
                    int index, OtpParameters value) {
                if (otpParametersBuilder_ == null) {
                    value.getClass();
                    ensureOtpParametersIsMutable();
                    otpParameters_.add(index, value);
                    onChanged();
                } else {
                    otpParametersBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addOtpParameters(
                    OtpParameters.Builder builderForValue) {
                if (otpParametersBuilder_ == null) {
                    ensureOtpParametersIsMutable();
                    otpParameters_.add(builderForValue.build());
                    onChanged();
                } else {
                    otpParametersBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addOtpParameters(
                    int index, OtpParameters.Builder builderForValue) {
                if (otpParametersBuilder_ == null) {
                    ensureOtpParametersIsMutable();
                    otpParameters_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    otpParametersBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllOtpParameters(
                    Iterable<? extends OtpParameters> values) {
                if (otpParametersBuilder_ == null) {
                    ensureOtpParametersIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, otpParameters_);
                    onChanged();
                } else {
                    otpParametersBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder clearOtpParameters() {
                if (otpParametersBuilder_ == null) {
                    otpParameters_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    otpParametersBuilder_.clear();
                }
                return this;
            }

            public Builder removeOtpParameters(int index) {
                if (otpParametersBuilder_ == null) {
                    ensureOtpParametersIsMutable();
                    otpParameters_.remove(index);
                    onChanged();
                } else {
                    otpParametersBuilder_.remove(index);
                }
                return this;
            }

            public OtpParameters.Builder getOtpParametersBuilder(
                    int index) {
                return getOtpParametersFieldBuilder().getBuilder(index);
            }

            public OtpParametersOrBuilder getOtpParametersOrBuilder(
                    int index) {
                if (otpParametersBuilder_ == null) {
                    return otpParameters_.get(index);
                } else {
                    return otpParametersBuilder_.getMessageOrBuilder(index);
                }
            }

            public List<? extends OtpParametersOrBuilder>
            getOtpParametersOrBuilderList() {
                if (otpParametersBuilder_ != null) {
                    return otpParametersBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(otpParameters_);
                }
            }

            public OtpParameters.Builder addOtpParametersBuilder() {
                return getOtpParametersFieldBuilder().addBuilder(
                        OtpParameters.getDefaultInstance());
            }

            public OtpParameters.Builder addOtpParametersBuilder(
                    int index) {
                return getOtpParametersFieldBuilder().addBuilder(
                        index, OtpParameters.getDefaultInstance());
            }

            public List<OtpParameters.Builder>
            getOtpParametersBuilderList() {
                return getOtpParametersFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<
                    OtpParameters, OtpParameters.Builder, OtpParametersOrBuilder> getOtpParametersFieldBuilder() {
                if (otpParametersBuilder_ == null) {
                    otpParametersBuilder_ = new RepeatedFieldBuilderV3<
                            OtpParameters, OtpParameters.Builder, OtpParametersOrBuilder>(
                            otpParameters_,
                            ((bitField0_ & 0x00000001) != 0),
                            getParentForChildren(),
                            isClean());
                    otpParameters_ = null;
                }
                return otpParametersBuilder_;
            }

            private int version_;

            public int getVersion() {
                return version_;
            }

            public Builder setVersion(int value) {

                version_ = value;
                onChanged();
                return this;
            }

            public Builder clearVersion() {

                version_ = 0;
                onChanged();
                return this;
            }

            private int batchSize_;

            public int getBatchSize() {
                return batchSize_;
            }

            public Builder setBatchSize(int value) {

                batchSize_ = value;
                onChanged();
                return this;
            }

            public Builder clearBatchSize() {

                batchSize_ = 0;
                onChanged();
                return this;
            }

            private int batchIndex_;

            public int getBatchIndex() {
                return batchIndex_;
            }

            public Builder setBatchIndex(int value) {

                batchIndex_ = value;
                onChanged();
                return this;
            }

            public Builder clearBatchIndex() {

                batchIndex_ = 0;
                onChanged();
                return this;
            }

            private int batchId_;

            public int getBatchId() {
                return batchId_;
            }

            public Builder setBatchId(int value) {

                batchId_ = value;
                onChanged();
                return this;
            }

            public Builder clearBatchId() {

                batchId_ = 0;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        private static final MigrationPayload DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new MigrationPayload();
        }

        public static MigrationPayload getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<MigrationPayload>
                PARSER = new AbstractParser<>() {
            public MigrationPayload parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new MigrationPayload(input, extensionRegistry);
            }
        };

        public static Parser<MigrationPayload> parser() {
            return PARSER;
        }

        public Parser<MigrationPayload> getParserForType() {
            return PARSER;
        }

        public MigrationPayload getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private MigrationPayload(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private MigrationPayload() {
            otpParameters_ = Collections.emptyList();
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new MigrationPayload();
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        private MigrationPayload(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            extensionRegistry.getClass();
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean fields = false;
            int mutable_bitField0_ = 0;
            try {
                while (!fields) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0 -> {
                            fields = true;
                        }
                        case 10 -> {
                            if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                                otpParameters_ = new ArrayList<OtpParameters>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            otpParameters_.add(
                                    input.readMessage(OtpParameters.parser(), extensionRegistry));
                        }
                        case 16 -> {
                            version_ = input.readInt32();
                        }
                        case 24 -> {
                            batchSize_ = input.readInt32();
                        }
                        case 32 -> {
                            batchIndex_ = input.readInt32();
                        }
                        case 40 -> {
                            batchId_ = input.readInt32();
                        }
                        default -> {
                            if (!parseUnknownField(
                                    input,
                                    unknownFieldsBuilder,
                                    extensionRegistry,
                                    tag)) {
                                fields = true;
                            }
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                if (((mutable_bitField0_ & 0x00000001) != 0)) {
                    otpParameters_ = Collections.unmodifiableList(otpParameters_);
                }
                unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GoogleAuth.internal_static_nl_telvodex_keyapp_MigrationPayload_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GoogleAuth.internal_static_nl_telvodex_keyapp_MigrationPayload_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(MigrationPayload.class, Builder.class);
        }

        public enum Algorithm
                implements ProtocolMessageEnum {

            ALGO_INVALID(0),

            ALGO_SHA1(1),
            UNRECOGNIZED(-1),
            ;

            public static final int ALGO_INVALID_VALUE = 0;
            public static final int ALGO_SHA1_VALUE = 1;

            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException(
                            "Can't get the number of an unknown enum value.");
                }
                return value;
            }

            @Deprecated
            public static Algorithm valueOf(int value) {
                return forNumber(value);
            }

            public static Algorithm forNumber(int value) {
                switch (value) {
                    case 0:
                        return ALGO_INVALID;
                    case 1:
                        return ALGO_SHA1;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<Algorithm>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final Internal.EnumLiteMap<
                    Algorithm> internalValueMap =
                    new Internal.EnumLiteMap<Algorithm>() {
                        public Algorithm findValueByNumber(int number) {
                            return Algorithm.forNumber(number);
                        }
                    };

            public final Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalStateException(
                            "Can't get the descriptor of an unrecognized enum value.");
                }
                return getDescriptor().getValues().get(ordinal());
            }

            public final Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor
            getDescriptor() {
                return MigrationPayload.getDescriptor().getEnumTypes().get(0);
            }

            private static final Algorithm[] VALUES = values();

            public static Algorithm valueOf(
                    Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                if (desc.getIndex() == -1) {
                    return UNRECOGNIZED;
                }
                return VALUES[desc.getIndex()];
            }

            private final int value;

            private Algorithm(int value) {
                this.value = value;
            }

        }

        public enum OtpType
                implements ProtocolMessageEnum {

            OTP_INVALID(0),

            OTP_HOTP(1),

            OTP_TOTP(2),
            UNRECOGNIZED(-1),
            ;

            public static final int OTP_INVALID_VALUE = 0;
            public static final int OTP_HOTP_VALUE = 1;
            public static final int OTP_TOTP_VALUE = 2;

            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException(
                            "Can't get the number of an unknown enum value.");
                }
                return value;
            }

            @Deprecated
            public static OtpType valueOf(int value) {
                return forNumber(value);
            }

            public static OtpType forNumber(int value) {
                switch (value) {
                    case 0:
                        return OTP_INVALID;
                    case 1:
                        return OTP_HOTP;
                    case 2:
                        return OTP_TOTP;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<OtpType>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final Internal.EnumLiteMap<
                    OtpType> internalValueMap =
                    new Internal.EnumLiteMap<OtpType>() {
                        public OtpType findValueByNumber(int number) {
                            return OtpType.forNumber(number);
                        }
                    };

            public final Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalStateException(
                            "Can't get the descriptor of an unrecognized enum value.");
                }
                return getDescriptor().getValues().get(ordinal());
            }

            public final Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor
            getDescriptor() {
                return MigrationPayload.getDescriptor().getEnumTypes().get(1);
            }

            private static final OtpType[] VALUES = values();

            public static OtpType valueOf(
                    Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                if (desc.getIndex() == -1) {
                    return UNRECOGNIZED;
                }
                return VALUES[desc.getIndex()];
            }

            private final int value;

            private OtpType(int value) {
                this.value = value;
            }

        }

    }

    public interface MigrationPayloadOrBuilder extends MessageOrBuilder {
        List<MigrationPayload.OtpParameters> getOtpParametersList();

        MigrationPayload.OtpParameters getOtpParameters(int index);

        int getOtpParametersCount();

        List<? extends MigrationPayload.OtpParametersOrBuilder> getOtpParametersOrBuilderList();

        MigrationPayload.OtpParametersOrBuilder getOtpParametersOrBuilder(int index);

        int getVersion();

        int getBatchSize();

        int getBatchIndex();

        int getBatchId();
    }

    private static final Descriptors.Descriptor internal_static_nl_telvodex_keyapp_MigrationPayload_descriptor =
            getDescriptor().getMessageTypes().get(0);
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_nl_telvodex_keyapp_MigrationPayload_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_nl_telvodex_keyapp_MigrationPayload_OtpParameters_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_nl_telvodex_keyapp_MigrationPayload_OtpParameters_fieldAccessorTable;

    static {
        String[] descriptorData = {
                "OtpParameters", "Version", "BatchSize", "BatchIndex",
                "BatchId",
        };
        internal_static_nl_telvodex_keyapp_MigrationPayload_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_nl_telvodex_keyapp_MigrationPayload_descriptor,
                descriptorData);
        internal_static_nl_telvodex_keyapp_MigrationPayload_OtpParameters_descriptor = internal_static_nl_telvodex_keyapp_MigrationPayload_descriptor.getNestedTypes().get(0);
        String[] nestedDescriptorData = {
                "Secret", "Name", "Issuer", "Algorithm",
                "Digits", "Type", "Counter",
        };
        internal_static_nl_telvodex_keyapp_MigrationPayload_OtpParameters_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_nl_telvodex_keyapp_MigrationPayload_OtpParameters_descriptor,
                nestedDescriptorData);
    }
}
