/*
 * Defines two protobuf-lite message types and their read-only interfaces: ProtoNetworkDetail holds
 * up to eight optional fields (an int id, two enum values, two booleans, a string and two
 * NetworkAddress sub-messages), and ProtoAllNetworkDetails holds a repeated list of
 * ProtoNetworkDetail entries as field 1. Messages expose only getters; every change goes through a
 * Builder, whose public setters call copyOnWrite() and then a private mutator on the wrapped
 * message. ProtoNetworkDetail records which fields are set in bitField0_, and writeTo,
 * getSerializedSize and the MERGE_FROM_STREAM branch of dynamicMethod all test or set those same
 * bits. Parsing starts at the static parseFrom overloads, which hand DEFAULT_INSTANCE to the
 * protobuf runtime; the runtime then calls dynamicMethod to create a mutable instance, read tags
 * into it and freeze it.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Only a namespace for the nested types; registerAllExtensions has an empty body, so passing a
 * registry to it changes nothing.
 */
public final class NetworkDetails {
  private NetworkDetails() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
  }
  
  /**
   * Message whose only field is a repeated list of ProtoNetworkDetail entries, field number 1; on
   * the wire each entry is its own length-prefixed record, so an empty list writes nothing but any
   * unknown fields.
   */
  public  static final class ProtoAllNetworkDetails extends
      com.google.protobuf.GeneratedMessageLite<
          ProtoAllNetworkDetails, ProtoAllNetworkDetails.Builder> implements
      ProtoAllNetworkDetailsOrBuilder {
    private ProtoAllNetworkDetails() {
      // Starts with the library's shared empty list, which is not modifiable; the first add, set
      // or remove replaces it with a mutable copy through ensureNetworkDetailsIsMutable.
      networkDetails_ = emptyProtobufList();
    }
    public static final int NETWORK_DETAIL_FIELD_NUMBER = 1;
    private com.google.protobuf.Internal.ProtobufList<ProtoNetworkDetail> networkDetails_;
    @Override
    public java.util.List<ProtoNetworkDetail> getNetworkDetailList() {
      // Returns the backing list itself, not a copy; after MAKE_IMMUTABLE has frozen it, modifying
      // it through this reference throws.
      return networkDetails_;
    }
    public java.util.List<? extends ProtoNetworkDetailOrBuilder> 
        getNetworkDetailOrBuilderList() {
      return networkDetails_;
    }
    @Override
    public int getNetworkDetailCount() {
      return networkDetails_.size();
    }
    @Override
    public ProtoNetworkDetail getNetworkDetail(int index) {
      // An out-of-range index throws the list's IndexOutOfBoundsException, for example index 2 on
      // a list of two entries.
      return networkDetails_.get(index);
    }
    public ProtoNetworkDetailOrBuilder getNetworkDetailOrBuilder(
        int index) {
      return networkDetails_.get(index);
    }
    private void ensureNetworkDetailsIsMutable() {
      // Copies only while the list is frozen (the shared empty list, or a list frozen when a
      // message was built), so a run of edits on one builder copies at most once.
      if (!networkDetails_.isModifiable()) {
        networkDetails_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(
            networkDetails_);
       }
     }
  
    private void setNetworkDetail(
        int index, ProtoNetworkDetail value) {
      // getClass() dereferences value, so a null argument throws NullPointerException before the
      // list is copied or changed.
      value.getClass();
  ensureNetworkDetailsIsMutable();
      networkDetails_.set(index, value);
    }
    private void setNetworkDetail(
        int index, ProtoNetworkDetail.Builder builderForValue) {
      ensureNetworkDetailsIsMutable();
      // build() is called here, so changes made to builderForValue afterwards do not reach the
      // stored entry.
      networkDetails_.set(index, builderForValue.build());
    }
    private void addNetworkDetail(ProtoNetworkDetail value) {
      value.getClass();
  ensureNetworkDetailsIsMutable();
      networkDetails_.add(value);
    }
    private void addNetworkDetail(
        int index, ProtoNetworkDetail value) {
      value.getClass();
  ensureNetworkDetailsIsMutable();
      // Inserts before index and shifts later entries up; index may equal the size to append, e.g.
      // index 2 on a two-entry list.
      networkDetails_.add(index, value);
    }
    private void addNetworkDetail(
        ProtoNetworkDetail.Builder builderForValue) {
      ensureNetworkDetailsIsMutable();
      networkDetails_.add(builderForValue.build());
    }
    private void addNetworkDetail(
        int index, ProtoNetworkDetail.Builder builderForValue) {
      ensureNetworkDetailsIsMutable();
      networkDetails_.add(index, builderForValue.build());
    }
    private void addAllNetworkDetail(
        Iterable<? extends ProtoNetworkDetail> values) {
      ensureNetworkDetailsIsMutable();
      // Appends each element of values in iteration order after any existing entries.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, networkDetails_);
    }
    private void clearNetworkDetail() {
      // Points back at the shared empty list instead of clearing in place, so a list still held by
      // an earlier built message keeps its entries.
      networkDetails_ = emptyProtobufList();
    }
    private void removeNetworkDetail(int index) {
      // Needed before remove, because removing from a frozen list throws.
      ensureNetworkDetailsIsMutable();
      networkDetails_.remove(index);
    }
  
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Entries are written in list order, each under field 1, so parsing the bytes back appends
      // them in the same order.
      for (int i = 0; i < networkDetails_.size(); i++) {
        output.writeMessage(1, networkDetails_.get(i));
      }
      // Re-emits fields that were read but not recognized, so they survive a parse-and-write round
      // trip.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // A value of -1 means the size has not been computed yet; any other value is the cached
      // total and is returned without walking the list.
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < networkDetails_.size(); i++) {
        // Each entry costs a one-byte tag, a varint length and the entry's own bytes; an entry of
        // 2 bytes adds 1 + 1 + 2 = 4.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, networkDetails_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
  
    /**
     * Every parseFrom overload passes DEFAULT_INSTANCE to the runtime, which asks it for a new
     * mutable instance and fills it through dynamicMethod's MERGE_FROM_STREAM branch; malformed
     * input ends in InvalidProtocolBufferException.
     */
    public static ProtoAllNetworkDetails parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoAllNetworkDetails parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoAllNetworkDetails parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoAllNetworkDetails parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoAllNetworkDetails parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoAllNetworkDetails parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoAllNetworkDetails parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoAllNetworkDetails parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read one after another from one stream; returns null when the stream is already at its end.
     */
    public static ProtoAllNetworkDetails parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoAllNetworkDetails parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoAllNetworkDetails parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoAllNetworkDetails parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
  
    /**
     * A builder starts from DEFAULT_INSTANCE and so holds an empty list; the prototype overload
     * starts from a copy of prototype's entries instead.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ProtoAllNetworkDetails prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }
  
    /**
     * Wraps a private message instance; each mutator calls copyOnWrite() before delegating, so a
     * message already returned by build() is not changed by later calls on this builder.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ProtoAllNetworkDetails, Builder> implements
        ProtoAllNetworkDetailsOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
  
  
      @Override
      public java.util.List<ProtoNetworkDetail> getNetworkDetailList() {
        // Wrapped as unmodifiable so callers cannot edit the builder's live list and skip
        // copyOnWrite.
        return java.util.Collections.unmodifiableList(
            instance.getNetworkDetailList());
      }
      @Override
      public int getNetworkDetailCount() {
        return instance.getNetworkDetailCount();
      }
      @Override
      public ProtoNetworkDetail getNetworkDetail(int index) {
        return instance.getNetworkDetail(index);
      }
      public Builder setNetworkDetail(
          int index, ProtoNetworkDetail value) {
        // copyOnWrite() must run before the delegated call; the other order would edit a list that
        // a built message may still share.
        copyOnWrite();
        ((ProtoAllNetworkDetails) instance).setNetworkDetail(index, value);
        return this;
      }
      public Builder setNetworkDetail(
          int index, ProtoNetworkDetail.Builder builderForValue) {
        copyOnWrite();
        ((ProtoAllNetworkDetails) instance).setNetworkDetail(
            index, builderForValue);
        return this;
      }
      public Builder addNetworkDetail(ProtoNetworkDetail value) {
        copyOnWrite();
        ((ProtoAllNetworkDetails) instance).addNetworkDetail(value);
        return this;
      }
      public Builder addNetworkDetail(
          int index, ProtoNetworkDetail value) {
        copyOnWrite();
        ((ProtoAllNetworkDetails) instance).addNetworkDetail(index, value);
        return this;
      }
      public Builder addNetworkDetail(
          ProtoNetworkDetail.Builder builderForValue) {
        copyOnWrite();
        ((ProtoAllNetworkDetails) instance).addNetworkDetail(
            builderForValue);
        return this;
      }
      public Builder addNetworkDetail(
          int index, ProtoNetworkDetail.Builder builderForValue) {
        copyOnWrite();
        ((ProtoAllNetworkDetails) instance).addNetworkDetail(
            index, builderForValue);
        return this;
      }
      public Builder addAllNetworkDetail(
          Iterable<? extends ProtoNetworkDetail> values) {
        copyOnWrite();
        ((ProtoAllNetworkDetails) instance).addAllNetworkDetail(values);
        return this;
      }
      public Builder clearNetworkDetail() {
        // Delegates to the message's clear, which swaps in the shared empty list rather than
        // emptying the current one.
        copyOnWrite();
        ((ProtoAllNetworkDetails) instance).clearNetworkDetail();
        return this;
      }
      public Builder removeNetworkDetail(int index) {
        copyOnWrite();
        ((ProtoAllNetworkDetails) instance).removeNetworkDetail(index);
        return this;
      }
  
    }
    // Runtime hook for creating, merging and parsing this message.
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      // Answers runtime requests: NEW_MUTABLE_INSTANCE supplies the object a parse fills,
      // MAKE_IMMUTABLE freezes it, VISIT merges or compares it with another instance, and
      // MERGE_FROM_STREAM reads wire data into it; any request kind not listed throws
      // UnsupportedOperationException.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ProtoAllNetworkDetails();
        }
        case IS_INITIALIZED: {
          // The runtime reads any non-null answer as initialized, and the list is not inspected.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list in place; later builder edits then work on a copy made by
          // ensureNetworkDetailsIsMutable.
          networkDetails_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          ProtoAllNetworkDetails other = (ProtoAllNetworkDetails) arg1;
          // For a merge, visitList yields this list followed by other's entries, e.g. two entries
          // merged with three gives five in that order.
          networkDetails_= visitor.visitList(
              networkDetails_, other.networkDetails_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          // A null registry is rejected before any byte is read.
          if (extensionRegistry == null) {
            throw new NullPointerException();
          }
          try {
            boolean done = false;
            while (!done) {
              // readTag returns 0 at end of input, which ends the loop through case 0.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-prefixed entry; each
                // occurrence appends one parsed ProtoNetworkDetail, so repeated tags accumulate
                // rather than replace.
                case 10: {
                  // Same copy-if-frozen step as ensureNetworkDetailsIsMutable, needed when parsing
                  // into an instance whose list is still the shared empty list.
                  if (!networkDetails_.isModifiable()) {
                    networkDetails_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(
                        networkDetails_);
                  }
                  networkDetails_.add(
                      input.readMessage(ProtoNetworkDetail.parser(), extensionRegistry));
                  break;
                }
                default: {
                  // parseUnknownField keeps any other field for writeTo to emit again; it returns
                  // false on an end-group tag, which ends this message.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the exception and rethrows it unchecked; the
            // runtime unwraps it for the caller of parseFrom.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Plain I/O errors are turned into InvalidProtocolBufferException with the same
            // message, so callers see one failure type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // MERGE_FROM_STREAM has no return of its own and falls through to this case after a clean
        // parse, so that branch also returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: the volatile PARSER field makes a parser created by one thread
          // visible to others without the lock, and the second check under the class lock lets
          // only one thread create it.
          if (PARSER == null) { 
            synchronized (ProtoAllNetworkDetails.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          // Reports the cached initialization state as 1, meaning initialized; the SET case below
          // discards whatever value it is given.
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      // Reached only for request kinds not handled by a case above.
      throw new UnsupportedOperationException();
    }
    
  
    private static final ProtoAllNetworkDetails DEFAULT_INSTANCE;
    static {
      // Created once at class load and frozen, then shared by getDefaultInstance callers and used
      // as the prototype for builders and parsers.
      DEFAULT_INSTANCE = new ProtoAllNetworkDetails();
      DEFAULT_INSTANCE.makeImmutable();
    }
  
    public static ProtoAllNetworkDetails getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
  
    private static volatile com.google.protobuf.Parser<ProtoAllNetworkDetails> PARSER;
  
    public static com.google.protobuf.Parser<ProtoAllNetworkDetails> parser() {
      // getParserForType routes to the GET_PARSER branch, which returns the lazily created PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  
  /**
   * Read-only view implemented by both the message and its Builder, so code can accept either.
   */
  public interface ProtoAllNetworkDetailsOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  
    java.util.List<ProtoNetworkDetail> 
        getNetworkDetailList();
    ProtoNetworkDetail getNetworkDetail(int index);
    int getNetworkDetailCount();
  }
  /**
   * Holds up to eight optional fields, each with its own bit in bitField0_, so a field never set
   * and one set to 0, false or an empty value stay distinct and only set fields are written.
   */
  public  static final class ProtoNetworkDetail extends
      com.google.protobuf.GeneratedMessageLite<
          ProtoNetworkDetail, ProtoNetworkDetail.Builder> implements
      ProtoNetworkDetailOrBuilder {
    private ProtoNetworkDetail() {
      // Starting at a non-null value means getEuiAddress returns the default value rather than
      // null while the field is unset.
      euiAddress_ = "";
    }
    // One presence bit per optional field, in field-number order.
    private int bitField0_;
    public static final int INTERFACE_ID_FIELD_NUMBER = 1;
    private int interfaceId_;
    @Override
    public boolean hasInterfaceId() {
      // Field n uses bit 1 << (n - 1): field 1 tests 0x01, and field 6 tests 0x20.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @Override
    public int getInterfaceId() {
      return interfaceId_;
    }
    private void setInterfaceId(int value) {
      // Setting 0 still sets the bit, so hasInterfaceId turns true and the value is written; only
      // clearInterfaceId makes the field absent again.
      bitField0_ |= 0x00000001;
      interfaceId_ = value;
    }
    private void clearInterfaceId() {
      bitField0_ = (bitField0_ & ~0x00000001);
      interfaceId_ = 0;
    }
  
    public static final int TYPE_FIELD_NUMBER = 2;
    private int type_;
    @Override
    public boolean hasType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @Override
    public NetworkInterfaceType.ProtoNetworkInterfaceType getType() {
      // type_ holds the raw number; if forNumber finds no constant for it, the getter returns
      // PROTO_NET_INT_TYPE_UNDEFINED instead of null.
      NetworkInterfaceType.ProtoNetworkInterfaceType result = NetworkInterfaceType.ProtoNetworkInterfaceType.forNumber(type_);
      return result == null ? NetworkInterfaceType.ProtoNetworkInterfaceType.PROTO_NET_INT_TYPE_UNDEFINED : result;
    }
    private void setTypeValue(NetworkInterfaceType.ProtoNetworkInterfaceType value) {
      // A null value throws NullPointerException on getNumber() before the bit is set, leaving
      // both type_ and the bit unchanged.
      type_ = value.getNumber();
      bitField0_ |= 0x00000002;
    }
    private void clearType() {
      bitField0_ = (bitField0_ & ~0x00000002);
      type_ = 0;
    }
  
    public static final int PRIMARY_FIELD_NUMBER = 3;
    private boolean primary_;
    @Override
    public boolean hasPrimary() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    @Override
    public boolean getPrimary() {
      return primary_;
    }
    private void setPrimary(boolean value) {
      bitField0_ |= 0x00000004;
      primary_ = value;
    }
    private void clearPrimary() {
      bitField0_ = (bitField0_ & ~0x00000004);
      primary_ = false;
    }
  
    public static final int STATUS_FIELD_NUMBER = 4;
    private int status_;
    @Override
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    @Override
    public NetworkInterfaceStatus.ProtoNetworkInterfaceStatus getStatus() {
      // Same fallback as getType: a raw number with no constant reads back as
      // PROTO_NET_INT_STATUS_UNDEFINED.
      NetworkInterfaceStatus.ProtoNetworkInterfaceStatus result = NetworkInterfaceStatus.ProtoNetworkInterfaceStatus.forNumber(status_);
      return result == null ? NetworkInterfaceStatus.ProtoNetworkInterfaceStatus.PROTO_NET_INT_STATUS_UNDEFINED : result;
    }
    private void setStatusValue(NetworkInterfaceStatus.ProtoNetworkInterfaceStatus value) {
      status_ = value.getNumber();
      bitField0_ |= 0x00000008;
    }
    private void clearStatus() {
      bitField0_ = (bitField0_ & ~0x00000008);
      status_ = 0;
    }
  
    public static final int CONFIGURED_FIELD_NUMBER = 5;
    private boolean configured_;
    @Override
    public boolean hasConfigured() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    @Override
    public boolean getConfigured() {
      return configured_;
    }
    private void setConfigured(boolean value) {
      bitField0_ |= 0x00000010;
      configured_ = value;
    }
    private void clearConfigured() {
      bitField0_ = (bitField0_ & ~0x00000010);
      configured_ = false;
    }
  
    public static final int EUI_ADDRESS_FIELD_NUMBER = 6;
    private String euiAddress_;
    @Override
    public boolean hasEuiAddress() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    @Override
    public String getEuiAddress() {
      return euiAddress_;
    }
    @Override
    public com.google.protobuf.ByteString
        getEuiAddressBytes() {
      // Encodes euiAddress_ on every call without caching, so each call returns a new ByteString.
      return com.google.protobuf.ByteString.copyFromUtf8(euiAddress_);
    }
    private void setEuiAddress(
        String value) {
      // getClass() is the null check here: a null value throws before the bit is set.
      value.getClass();
    bitField0_ |= 0x00000020;
      euiAddress_ = value;
    }
    private void clearEuiAddress() {
      bitField0_ = (bitField0_ & ~0x00000020);
      // Resets to the default instance's value, the same one the constructor assigns, so the field
      // never becomes null.
      euiAddress_ = getDefaultInstance().getEuiAddress();
    }
    private void setEuiAddressBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000020;
      // Decodes the bytes as UTF-8 and stores the String; getEuiAddressBytes encodes it again on
      // request.
      euiAddress_ = value.toStringUtf8();
    }
  
    public static final int IPV4_FIELD_NUMBER = 7;
    private NetworkAddress.ProtoNetworkAddress ipv4_;
    @Override
    public boolean hasIpv4() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    @Override
    public NetworkAddress.ProtoNetworkAddress getIpv4() {
      // Returns the shared default address when ipv4_ is null, so callers never get null here and
      // must use hasIpv4 to tell an absent field from an empty address.
      return ipv4_ == null ? NetworkAddress.ProtoNetworkAddress.getDefaultInstance() : ipv4_;
    }
    private void setIpv4(NetworkAddress.ProtoNetworkAddress value) {
      value.getClass();
      ipv4_ = value;
      bitField0_ |= 0x00000040;
    }
    private void setIpv4(
        NetworkAddress.ProtoNetworkAddress.Builder builderForValue) {
      // build() is called now, so later changes to builderForValue are not seen; a null builder
      // throws NullPointerException before the bit is set.
      ipv4_ = builderForValue.build();
      bitField0_ |= 0x00000040;
    }
    private void mergeIpv4(NetworkAddress.ProtoNetworkAddress value) {
      // A null or default-instance field is replaced outright by value; otherwise value is merged
      // into a copy of the current address, so fields set in value overwrite and fields it leaves
      // unset keep their current content.
      if (ipv4_ != null &&
          ipv4_ != NetworkAddress.ProtoNetworkAddress.getDefaultInstance()) {
        ipv4_ =
          NetworkAddress.ProtoNetworkAddress.newBuilder(ipv4_).mergeFrom(value).buildPartial();
      } else {
        ipv4_ = value;
      }
      bitField0_ |= 0x00000040;
    }
    private void clearIpv4() {
      // Clearing stores null rather than the default instance; getIpv4 then falls back to the
      // default again.
      ipv4_ = null;
      bitField0_ = (bitField0_ & ~0x00000040);
    }
  
    public static final int IPV6_FIELD_NUMBER = 8;
    private NetworkAddress.ProtoNetworkAddress ipv6_;
    @Override
    public boolean hasIpv6() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    @Override
    public NetworkAddress.ProtoNetworkAddress getIpv6() {
      return ipv6_ == null ? NetworkAddress.ProtoNetworkAddress.getDefaultInstance() : ipv6_;
    }
    private void setIpv6(NetworkAddress.ProtoNetworkAddress value) {
      value.getClass();
      ipv6_ = value;
      bitField0_ |= 0x00000080;
    }
    private void setIpv6(
        NetworkAddress.ProtoNetworkAddress.Builder builderForValue) {
      ipv6_ = builderForValue.build();
      bitField0_ |= 0x00000080;
    }
    private void mergeIpv6(NetworkAddress.ProtoNetworkAddress value) {
      // Same merge-or-replace rule as mergeIpv4, applied to the IPv6 address.
      if (ipv6_ != null &&
          ipv6_ != NetworkAddress.ProtoNetworkAddress.getDefaultInstance()) {
        ipv6_ =
          NetworkAddress.ProtoNetworkAddress.newBuilder(ipv6_).mergeFrom(value).buildPartial();
      } else {
        ipv6_ = value;
      }
      bitField0_ |= 0x00000080;
    }
    private void clearIpv6() {
      ipv6_ = null;
      bitField0_ = (bitField0_ & ~0x00000080);
    }
  
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fields are written in field-number order and only when their bit is set, so an instance
      // with no fields set writes just its unknown fields.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Field 1 is written with writeInt32(); this call must match the encoding that computeInt32Size() sizes and readInt32()
        // reads, or the length from getSerializedSize will not match the bytes written.
        output.writeInt32(1, interfaceId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // writeEnum writes the raw number in type_; a number with no constant never reaches here
        // from parsing, because the parse keeps such values in unknown fields without setting the
        // bit.
        output.writeEnum(2, type_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBool(3, primary_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeEnum(4, status_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBool(5, configured_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        // Written as a varint length followed by the UTF-8 bytes of the string.
        output.writeString(6, getEuiAddress());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        // Uses getIpv4 rather than ipv4_, so if the bit is set while the field is null, the empty
        // default address is written instead of failing.
        output.writeMessage(7, getIpv4());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeMessage(8, getIpv6());
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // A value of -1 means not computed yet; otherwise the cached total is returned at once.
      if (size != -1) return size;

      size = 0;
      // Example: an interfaceId_ of 5 costs 2 bytes (tag plus a one-byte varint), while -1 costs
      // 11, because int32 encoding sign-extends negatives to a 10-byte varint.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Sizes field 1 with computeInt32Size(), which must count bytes for the same encoding that writeInt32() writes in
        // writeTo.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, interfaceId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Example: a type number of 3 costs a one-byte tag plus a one-byte varint, 2 bytes; each
        // boolean field below also costs 2.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, type_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(3, primary_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(4, status_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(5, configured_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        // Example: a 5-character ASCII address costs 1 tag byte, 1 length byte and 5 data bytes, 7
        // in all.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(6, getEuiAddress());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        // Counts a tag, a varint length and the sub-message's own size, matching writeMessage in
        // writeTo.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(7, getIpv4());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(8, getIpv6());
      }
      // Unknown fields kept from parsing count toward the total, matching what writeTo emits after
      // the known fields.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
  
    public static ProtoNetworkDetail parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoNetworkDetail parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoNetworkDetail parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoNetworkDetail parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoNetworkDetail parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoNetworkDetail parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoNetworkDetail parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoNetworkDetail parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoNetworkDetail parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoNetworkDetail parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoNetworkDetail parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoNetworkDetail parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
  
    public static Builder newBuilder() {
      // A new builder starts from the empty default; the prototype overload starts from a copy of
      // prototype's fields and presence bits.
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ProtoNetworkDetail prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }
  
    /**
     * Getters read the wrapped instance directly, and each setter, clear or merge calls
     * copyOnWrite() first so that messages already built from this builder stay unchanged.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ProtoNetworkDetail, Builder> implements
        ProtoNetworkDetailOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
  
  
      @Override
      public boolean hasInterfaceId() {
        return instance.hasInterfaceId();
      }
      @Override
      public int getInterfaceId() {
        return instance.getInterfaceId();
      }
      public Builder setInterfaceId(int value) {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).setInterfaceId(value);
        return this;
      }
      public Builder clearInterfaceId() {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).clearInterfaceId();
        return this;
      }
  
      @Override
      public boolean hasType() {
        return instance.hasType();
      }
      @Override
      public NetworkInterfaceType.ProtoNetworkInterfaceType getType() {
        return instance.getType();
      }
      /**
       * Calls setTypeValue, so a null value throws NullPointerException after copyOnWrite() has
       * run, leaving the copied instance with its old values.
       */
      public Builder setType(NetworkInterfaceType.ProtoNetworkInterfaceType value) {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).setTypeValue(value);
        return this;
        }
      public Builder clearType() {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).clearType();
        return this;
      }
  
      @Override
      public boolean hasPrimary() {
        return instance.hasPrimary();
      }
      @Override
      public boolean getPrimary() {
        return instance.getPrimary();
      }
      public Builder setPrimary(boolean value) {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).setPrimary(value);
        return this;
      }
      public Builder clearPrimary() {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).clearPrimary();
        return this;
      }
  
      @Override
      public boolean hasStatus() {
        return instance.hasStatus();
      }
      @Override
      public NetworkInterfaceStatus.ProtoNetworkInterfaceStatus getStatus() {
        return instance.getStatus();
      }
      public Builder setStatus(NetworkInterfaceStatus.ProtoNetworkInterfaceStatus value) {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).setStatusValue(value);
        return this;
        }
      public Builder clearStatus() {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).clearStatus();
        return this;
      }
  
      @Override
      public boolean hasConfigured() {
        return instance.hasConfigured();
      }
      @Override
      public boolean getConfigured() {
        return instance.getConfigured();
      }
      public Builder setConfigured(boolean value) {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).setConfigured(value);
        return this;
      }
      public Builder clearConfigured() {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).clearConfigured();
        return this;
      }
  
      @Override
      public boolean hasEuiAddress() {
        return instance.hasEuiAddress();
      }
      @Override
      public String getEuiAddress() {
        return instance.getEuiAddress();
      }
      @Override
      public com.google.protobuf.ByteString
          getEuiAddressBytes() {
        return instance.getEuiAddressBytes();
      }
      public Builder setEuiAddress(
          String value) {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).setEuiAddress(value);
        return this;
      }
      public Builder clearEuiAddress() {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).clearEuiAddress();
        return this;
      }
      /**
       * Accepts raw bytes and stores them decoded as UTF-8; a null value throws
       * NullPointerException from the private method's explicit check.
       */
      public Builder setEuiAddressBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).setEuiAddressBytes(value);
        return this;
      }
  
      @Override
      public boolean hasIpv4() {
        return instance.hasIpv4();
      }
      @Override
      public NetworkAddress.ProtoNetworkAddress getIpv4() {
        return instance.getIpv4();
      }
      public Builder setIpv4(NetworkAddress.ProtoNetworkAddress value) {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).setIpv4(value);
        return this;
        }
      public Builder setIpv4(
          NetworkAddress.ProtoNetworkAddress.Builder builderForValue) {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).setIpv4(builderForValue);
        return this;
      }
      /**
       * Follows mergeIpv4's rule: merges into an existing non-default address, otherwise replaces
       * it.
       */
      public Builder mergeIpv4(NetworkAddress.ProtoNetworkAddress value) {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).mergeIpv4(value);
        return this;
      }
      public Builder clearIpv4() {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).clearIpv4();
        return this;
      }
  
      @Override
      public boolean hasIpv6() {
        return instance.hasIpv6();
      }
      @Override
      public NetworkAddress.ProtoNetworkAddress getIpv6() {
        return instance.getIpv6();
      }
      public Builder setIpv6(NetworkAddress.ProtoNetworkAddress value) {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).setIpv6(value);
        return this;
        }
      public Builder setIpv6(
          NetworkAddress.ProtoNetworkAddress.Builder builderForValue) {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).setIpv6(builderForValue);
        return this;
      }
      public Builder mergeIpv6(NetworkAddress.ProtoNetworkAddress value) {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).mergeIpv6(value);
        return this;
      }
      public Builder clearIpv6() {
        copyOnWrite();
        ((ProtoNetworkDetail) instance).clearIpv6();
        return this;
      }
  
    }
    // Runtime hook for creating, merging and parsing this message.
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      // Same request dispatch as in ProtoAllNetworkDetails, with per-field handling in VISIT and
      // MERGE_FROM_STREAM.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ProtoNetworkDetail();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // There is no list field to freeze, so this branch does nothing but return null.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          ProtoNetworkDetail other = (ProtoNetworkDetail) arg1;
          // Each visit call receives both presence flags; for a merge, a field set in other takes
          // other's value and a field set only here keeps its own.
          interfaceId_ = visitor.visitInt(
              hasInterfaceId(), interfaceId_,
              other.hasInterfaceId(), other.interfaceId_);
          type_ = visitor.visitInt(
              hasType(), type_,
              other.hasType(), other.type_);
          primary_ = visitor.visitBoolean(
              hasPrimary(), primary_,
              other.hasPrimary(), other.primary_);
          status_ = visitor.visitInt(
              hasStatus(), status_,
              other.hasStatus(), other.status_);
          configured_ = visitor.visitBoolean(
              hasConfigured(), configured_,
              other.hasConfigured(), other.configured_);
          euiAddress_ = visitor.visitString(
              hasEuiAddress(), euiAddress_,
              other.hasEuiAddress(), other.euiAddress_);
          // visitMessage merges the two addresses when both are non-null and otherwise keeps
          // whichever is non-null.
          ipv4_ = (NetworkAddress.ProtoNetworkAddress) visitor.visitMessage(
              ipv4_, other.ipv4_);
          ipv6_ = (NetworkAddress.ProtoNetworkAddress) visitor.visitMessage(
              ipv6_, other.ipv6_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            // OR-ing the bits marks every field present in either message as present; without it,
            // values taken from other would be skipped by writeTo and getSerializedSize.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          if (extensionRegistry == null) {
            throw new NullPointerException();
          }
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), a varint; a later occurrence of
                // the same tag overwrites the earlier value.
                case 8: {
                  bitField0_ |= 0x00000001;
                  // Field 1 is read with readInt32() and sized with computeInt32Size(); all three calls must keep using
                  // the same wire encoding, or round trips will disagree.
                  interfaceId_ = input.readInt32();
                  break;
                }
                case 16: {
                  // Tag 16 is field 2 as a varint. A number with no ProtoNetworkInterfaceType
                  // constant is stored as unknown varint field 2 instead, leaving type_ and its
                  // bit unchanged, and writeTo still emits it through unknownFields.
                  int rawValue = input.readEnum();
                      if (NetworkInterfaceType.ProtoNetworkInterfaceType.forNumber(rawValue) == null) {
                        super.mergeVarintField(2, rawValue);
                      } else {
                        bitField0_ |= 0x00000002;
                        type_ = rawValue;
                      }
                  break;
                }
                case 24: {
                  // Tag 24 is field 3 (3 << 3); readBool turns any nonzero varint into true.
                  bitField0_ |= 0x00000004;
                  primary_ = input.readBool();
                  break;
                }
                case 32: {
                  // Tag 32 is field 4; a status number with no constant follows the same
                  // unknown-field rule as tag 16.
                  int rawValue = input.readEnum();
                      if (NetworkInterfaceStatus.ProtoNetworkInterfaceStatus.forNumber(rawValue) == null) {
                        super.mergeVarintField(4, rawValue);
                      } else {
                        bitField0_ |= 0x00000008;
                        status_ = rawValue;
                      }
                  break;
                }
                case 40: {
                  // Tag 40 is field 5 (5 << 3), read like field 3.
                  bitField0_ |= 0x00000010;
                  configured_ = input.readBool();
                  break;
                }
                // Tag 50 is field 6 with wire type 2 (6 << 3 | 2), a length-prefixed string.
                case 50: {
                  // Reads field 6 with readString(); the value is stored as is, and getEuiAddressBytes
                  // later re-encodes it as UTF-8.
                  String s = input.readString();
                  bitField0_ |= 0x00000020;
                  euiAddress_ = s;
                  break;
                }
                case 58: {
                  NetworkAddress.ProtoNetworkAddress.Builder subBuilder = null;
                  // Tag 58 is field 7 (7 << 3 | 2). If ipv4_ is already set, its content is kept
                  // in subBuilder so a second occurrence merges into the first instead of
                  // replacing it.
                  if (((bitField0_ & 0x00000040) == 0x00000040)) {
                    subBuilder = (NetworkAddress.ProtoNetworkAddress.Builder) ipv4_.toBuilder();
                  }
                  ipv4_ = input.readMessage(NetworkAddress.ProtoNetworkAddress.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    // Fields set in the newly read address overwrite earlier ones; fields it
                    // leaves unset keep their earlier values.
                    subBuilder.mergeFrom(ipv4_);
                    ipv4_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000040;
                  break;
                }
                case 66: {
                  NetworkAddress.ProtoNetworkAddress.Builder subBuilder = null;
                  // Tag 66 is field 8 (8 << 3 | 2), with the same merge-on-repeat handling as
                  // field 7.
                  if (((bitField0_ & 0x00000080) == 0x00000080)) {
                    subBuilder = (NetworkAddress.ProtoNetworkAddress.Builder) ipv6_.toBuilder();
                  }
                  ipv6_ = input.readMessage(NetworkAddress.ProtoNetworkAddress.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(ipv6_);
                    ipv6_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000080;
                  break;
                }
                default: {
                  // Keeps unrecognized fields for writeTo; returns false on an end-group tag,
                  // which ends this message.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partly filled message travels with the exception, which the runtime unwraps for
            // the parseFrom caller.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // MERGE_FROM_STREAM also falls through to this case after a clean parse.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Same double-checked creation as in ProtoAllNetworkDetails: one parser per class,
          // published through the volatile field.
          if (PARSER == null) { 
            synchronized (ProtoNetworkDetail.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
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
    
  
    private static final ProtoNetworkDetail DEFAULT_INSTANCE;
    static {
      // Created and frozen at class load; getIpv4-style fallbacks elsewhere return the
      // NetworkAddress default, while this instance backs getDefaultInstance and clearEuiAddress.
      DEFAULT_INSTANCE = new ProtoNetworkDetail();
      DEFAULT_INSTANCE.makeImmutable();
    }
  
    public static ProtoNetworkDetail getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
  
    private static volatile com.google.protobuf.Parser<ProtoNetworkDetail> PARSER;
  
    public static com.google.protobuf.Parser<ProtoNetworkDetail> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  
  /**
   * Read-only view implemented by both ProtoNetworkDetail and its Builder; each has method pairs
   * with a get method answering whether the field is set.
   */
  public interface ProtoNetworkDetailOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  
    boolean hasInterfaceId();
    int getInterfaceId();
  
    boolean hasType();
    NetworkInterfaceType.ProtoNetworkInterfaceType getType();
  
    boolean hasPrimary();
    boolean getPrimary();
  
    boolean hasStatus();
    NetworkInterfaceStatus.ProtoNetworkInterfaceStatus getStatus();
  
    boolean hasConfigured();
    boolean getConfigured();
  
    boolean hasEuiAddress();
    String getEuiAddress();
    com.google.protobuf.ByteString
        getEuiAddressBytes();
  
    boolean hasIpv4();
    NetworkAddress.ProtoNetworkAddress getIpv4();
  
    boolean hasIpv6();
    NetworkAddress.ProtoNetworkAddress getIpv6();
  }
}
