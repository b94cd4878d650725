/*
 * Holds a two-field protocol buffer message that pairs a home-appliance group with a flag saying
 * whether pairing is allowed, built on the protobuf lite runtime. Values enter in two ways:
 * through the Builder, which copies the message on write and calls its private setters, or through
 * the stream-merge branch of dynamicMethod, which reads tags from a CodedInputStream. Every
 * parseFrom and parseDelimitedFrom overload hands DEFAULT_INSTANCE to GeneratedMessageLite to
 * drive that parse. A bit field records which of the two fields has been set, and
 * getSerializedSize and writeTo emit only those fields, followed by any unknown fields kept from
 * parsing.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class PairableGroup {
	private PairableGroup() {
	}

	public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
	}

	/**
	 * State lives in one bit field and two value fields, and the shared DEFAULT_INSTANCE, frozen
	 * in the static block, backs the builders and the parser.
	 */
	public static final class ProtoPairableGroup extends GeneratedMessageLite<ProtoPairableGroup, ProtoPairableGroup.Builder> implements ProtoPairableGroupOrBuilder {
		public static final int HA_GROUP_FIELD_NUMBER = 1;
		public static final int IS_PAIRING_ALLOWED_FIELD_NUMBER = 2;
		private static volatile Parser<ProtoPairableGroup> PARSER;
		private static final ProtoPairableGroup DEFAULT_INSTANCE = new ProtoPairableGroup();
		/**
		 * Presence bits: 1 means haGroup was set and 2 means isPairingAllowed was set. hasHaGroup,
		 * hasIsPairingAllowed, writeTo and getSerializedSize all test these bits rather than the
		 * values.
		 */
		private int bitField0_;
		/**
		 * Stored as the enum's number; getHaGroup converts it back to a constant on each read.
		 */
		private int haGroupNumber;
		private boolean isPairingAllowed;

		private ProtoPairableGroup() {
		}

		private void clearHaGroup() {
			// -2 is ~1 in two's complement, so this clears only the haGroup presence bit; the
			// value is reset to 0 so a cleared field reads like a fresh one.
			this.bitField0_ &= -2;
			this.haGroupNumber = 0;
		}

		private void clearIsPairingAllowed() {
			// -3 is ~2, so only the isPairingAllowed presence bit is cleared.
			this.bitField0_ &= -3;
			this.isPairingAllowed = false;
		}

		private void setHaGroup(HomeApplianceGroup.ProtoHomeApplianceGroup protoHomeApplianceGroup) {
			// A null group throws NullPointerException here, before the presence bit is touched,
			// so a failed call leaves the message unchanged.
			Objects.requireNonNull(protoHomeApplianceGroup);
			this.bitField0_ |= 1;
			this.haGroupNumber = protoHomeApplianceGroup.getNumber();
		}

		private void setIsPairingAllowed(boolean value) {
			this.bitField0_ |= 2;
			this.isPairingAllowed = value;
		}

		public static ProtoPairableGroup getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static Builder newBuilder() {
			return (Builder) DEFAULT_INSTANCE.createBuilder();
		}

		public static ProtoPairableGroup parseDelimitedFrom(InputStream inputStream) throws IOException {
			return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
		}

		public static ProtoPairableGroup parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
		}

		public static Parser<ProtoPairableGroup> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		@Override
		protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
			// Single entry point the lite runtime calls for each message operation; the runtime
			// picks the case, and obj and obj2 mean different things in each case.
			switch (methodToInvoke) {
				case NEW_MUTABLE_INSTANCE:
					return new ProtoPairableGroup();
				case IS_INITIALIZED:
					return DEFAULT_INSTANCE;
				case MAKE_IMMUTABLE:
					return null;
				case NEW_BUILDER:
					return new Builder();
				case VISIT:
					GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
					ProtoPairableGroup protoPairableGroup = (ProtoPairableGroup) obj2;
					// Each visit call picks the kept value from both presence flags; with
					// MergeFromVisitor, a field set in the other message overrides this one.
					this.haGroupNumber = visitor.visitInt(hasHaGroup(), this.haGroupNumber, protoPairableGroup.hasHaGroup(), protoPairableGroup.haGroupNumber);
					this.isPairingAllowed = visitor.visitBoolean(hasIsPairingAllowed(), this.isPairingAllowed, protoPairableGroup.hasIsPairingAllowed(), protoPairableGroup.isPairingAllowed);
					// Only a merge also copies the other message's presence bits, so fields set
					// only in the other message count as set here afterward.
					if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
						this.bitField0_ |= protoPairableGroup.bitField0_;
					}
					return this;
				case MERGE_FROM_STREAM:
					CodedInputStream codedInputStream = (CodedInputStream) obj;
					Objects.requireNonNull((ExtensionRegistryLite) obj2);
					boolean z = false;
					// reads tags until the end of input or an unparseable field
					while (!z) {
						try {
							try {
								int tag = codedInputStream.readTag();
								// readTag returns 0 at end of input, which falls through to stop
								// the loop.
								if (tag != 0) {
									// Tag 8 is field 1 with the varint wire type (1 << 3 | 0).
									if (tag == 8) {
										int rawValue = codedInputStream.readEnum();
										if (HomeApplianceGroup.ProtoHomeApplianceGroup.forNumber(rawValue) == null) {
											// unknown enum values are kept as unknown varint fields
											super.mergeVarintField(1, rawValue);
											continue;
										}
										this.bitField0_ |= 1;
										this.haGroupNumber = rawValue;
										continue;
									}
									// Tag 16 is field 2 with the varint wire type (2 << 3 | 0);
									// any value read sets the presence bit, even false.
									if (tag == 16) {
										this.bitField0_ |= 2;
										this.isPairingAllowed = codedInputStream.readBool();
										continue;
									}
									// Other tags are kept as unknown fields; a false return, as on
									// an end-group tag, ends the loop.
									if (parseUnknownField(tag, codedInputStream)) {
										continue;
									}
								}
								z = true;
							} catch (InvalidProtocolBufferException e) {
								// Parse errors are wrapped so they can leave dynamicMethod, which
								// declares no checked exceptions; the partly filled message
								// travels with the exception.
								throw new RuntimeException(e.setUnfinishedMessage(this));
							} catch (IOException e2) {
								throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
							}
						} catch (Throwable th) {
							throw th;
						}
					}
					break;
				case GET_DEFAULT_INSTANCE:
					break;
				case GET_PARSER:
					// Double-checked lazy creation: PARSER is volatile, so a parser built inside
					// the lock is seen fully built by other threads, and only one is created.
					if (PARSER == null) {
						synchronized (ProtoPairableGroup.class) {
							if (PARSER == null) {
								PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
							}
						}
					}
					return PARSER;
				case GET_MEMOIZED_IS_INITIALIZED:
					return (byte) 1;
				case SET_MEMOIZED_IS_INITIALIZED:
					return null;
				default:
					throw new UnsupportedOperationException();
			}
			// Reached by GET_DEFAULT_INSTANCE and after a stream merge ends.
			return DEFAULT_INSTANCE;
		}

		@Override
		public HomeApplianceGroup.ProtoHomeApplianceGroup getHaGroup() {
			// Numbers with no matching constant come back as PROTO_HOMEAPPLIANCE_GROUP_UNDEFINED,
			// so this getter never returns null.
			HomeApplianceGroup.ProtoHomeApplianceGroup forNumber = HomeApplianceGroup.ProtoHomeApplianceGroup.forNumber(this.haGroupNumber);
			return forNumber == null ? HomeApplianceGroup.ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_UNDEFINED : forNumber;
		}

		@Override
		public boolean getIsPairingAllowed() {
			return this.isPairingAllowed;
		}

		@Override
		public int getSerializedSize() {
			int i = this.memoizedSerializedSize;
			// -1 marks a size not yet computed; otherwise the cached value is returned without
			// recounting.
			if (i != -1) {
				return i;
			}
			int i2 = 0;
			if ((this.bitField0_ & 1) == 1) {
				// For example, haGroupNumber 3 costs one tag byte plus one varint byte, so 2
				// bytes; numbers of 128 or more need a longer varint.
				i2 = 0 + CodedOutputStream.computeEnumSize(1, this.haGroupNumber);
			}
			if ((this.bitField0_ & 2) == 2) {
				// A bool always takes 2 bytes, one tag byte and one value byte, so with both
				// fields set and group 3 the total is 4 bytes before unknown fields.
				i2 += CodedOutputStream.computeBoolSize(2, this.isPairingAllowed);
			}
			int f = i2 + this.unknownFields.getSerializedSize();
			this.memoizedSerializedSize = f;
			return f;
		}

		@Override
		public boolean hasHaGroup() {
			return (this.bitField0_ & 1) == 1;
		}

		@Override
		public boolean hasIsPairingAllowed() {
			return (this.bitField0_ & 2) == 2;
		}

		@Override
		public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
			// Fields go out in field-number order and only when their presence bit is set,
			// matching what getSerializedSize counts.
			if ((this.bitField0_ & 1) == 1) {
				codedOutputStream.writeEnum(1, this.haGroupNumber);
			}
			if ((this.bitField0_ & 2) == 2) {
				codedOutputStream.writeBool(2, this.isPairingAllowed);
			}
			this.unknownFields.writeTo(codedOutputStream);
		}

		public static Builder newBuilder(ProtoPairableGroup protoPairableGroup) {
			return (Builder) DEFAULT_INSTANCE.createBuilder(protoPairableGroup);
		}

		public static ProtoPairableGroup parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
			return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
		}

		public static ProtoPairableGroup parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
		}

		public static ProtoPairableGroup parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
		}

		public static ProtoPairableGroup parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
		}

		public static ProtoPairableGroup parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
		}

		public static ProtoPairableGroup parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
		}

		public static ProtoPairableGroup parseFrom(InputStream inputStream) throws IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
		}

		public static ProtoPairableGroup parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
		}

		public static ProtoPairableGroup parseFrom(CodedInputStream codedInputStream) throws IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
		}

		public static ProtoPairableGroup parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
		}

		/**
		 * Each mutator calls copyOnWrite first, so the builder gets its own copy of the instance
		 * before changing it and messages already built from it stay untouched.
		 */
		public static final class Builder extends GeneratedMessageLite.Builder<ProtoPairableGroup, Builder> implements ProtoPairableGroupOrBuilder {
			private Builder() {
				super(ProtoPairableGroup.DEFAULT_INSTANCE);
			}

			public Builder clearHaGroup() {
				copyOnWrite();
				((ProtoPairableGroup) this.instance).clearHaGroup();
				return this;
			}

			public Builder clearIsPairingAllowed() {
				copyOnWrite();
				((ProtoPairableGroup) this.instance).clearIsPairingAllowed();
				return this;
			}

			@Override
			public HomeApplianceGroup.ProtoHomeApplianceGroup getHaGroup() {
				return ((ProtoPairableGroup) this.instance).getHaGroup();
			}

			@Override
			public boolean getIsPairingAllowed() {
				return ((ProtoPairableGroup) this.instance).getIsPairingAllowed();
			}

			@Override
			public boolean hasHaGroup() {
				return ((ProtoPairableGroup) this.instance).hasHaGroup();
			}

			@Override
			public boolean hasIsPairingAllowed() {
				return ((ProtoPairableGroup) this.instance).hasIsPairingAllowed();
			}

			public Builder setHaGroup(HomeApplianceGroup.ProtoHomeApplianceGroup protoHomeApplianceGroup) {
				copyOnWrite();
				((ProtoPairableGroup) this.instance).setHaGroup(protoHomeApplianceGroup);
				return this;
			}

			public Builder setIsPairingAllowed(boolean z) {
				copyOnWrite();
				((ProtoPairableGroup) this.instance).setIsPairingAllowed(z);
				return this;
			}
		}

		static {
			// Frozen at class load, so the shared default used by the builders and the parser
			// cannot be changed.
			DEFAULT_INSTANCE.makeImmutable();
		}
	}

	/**
	 * Read-only view shared by the message and its Builder, so callers can read either one the
	 * same way.
	 */
	public interface ProtoPairableGroupOrBuilder extends MessageLiteOrBuilder {
		HomeApplianceGroup.ProtoHomeApplianceGroup getHaGroup();

		boolean getIsPairingAllowed();

		boolean hasHaGroup();

		boolean hasIsPairingAllowed();
	}
}
