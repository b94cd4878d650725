/*
 * Defines two protobuf-lite message types for reports of network information changes. The first is
 * a list wrapper whose field 1 repeats context entries. The second is a context entry with an
 * optional enum type and three repeated lists of nested messages from NetworkDetails, WifiSettings
 * and WifiNetworks. Each message keeps its data in private fields that change only through private
 * methods, and its Builder calls copyOnWrite and then those private methods on the message it
 * holds. Encoding runs through getSerializedSize and writeTo, in field-number order. Decoding
 * starts in the static parse methods and ends in the MERGE_FROM_STREAM branch of dynamicMethod,
 * while a frozen DEFAULT_INSTANCE per type seeds builders, parsers and empty values.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Container only: it holds no state of its own, and all behavior lives in the nested message, enum
 * and interface types.
 */
public final  class NetworkInformationContext {
  private NetworkInformationContext() {}
  /**
   * The body is empty, so the registry passed in comes back unchanged and no extensions are added
   * for these messages.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Top-level message with one repeated field, number 1, holding context entries in the order they
   * were added or read from the wire. There is no presence bit because a repeated field has no
   * has-state: an empty list is how absence shows, and nothing is written for it.
   */
  public static final class ProtoNetworkInformationChanges extends
      com.google.protobuf.GeneratedMessageLite<
          ProtoNetworkInformationChanges, ProtoNetworkInformationChanges.Builder> implements

      ProtoNetworkInformationChangesOrBuilder {
    /**
     * Starts with the shared empty list, which is not modifiable, so the first change must go
     * through ensureChangesIsMutable or the inline check in parsing to get a private copy.
     */
    private ProtoNetworkInformationChanges() {
      changes_ = emptyProtobufList();
    }
    /**
     * Field number used as the tag in getSerializedSize and writeTo; the wire tag matched during
     * parsing is derived from it as (1 << 3) | 2 = 10, where 2 is the length-delimited wire type.
     */
    public static final int CHANGES_FIELD_NUMBER = 1;
    /**
     * Backing list for field 1; whenever it is not modifiable it is replaced by a copy rather than
     * changed, so a list frozen by MAKE_IMMUTABLE is never altered in place.
     */
    private com.google.protobuf.Internal.ProtobufList<ProtoNetworkInformationChangeContext> changes_;
    /**
     * repeated ProtoNetworkInformationChangeContext changes = 1;
     */
    @Override
    public java.util.List<ProtoNetworkInformationChangeContext> getChangesList() {
      // Returns the backing list itself, not a copy; once the message has been frozen, changes
      // through this list are refused by the list.
      return changes_;
    }
    /**
     * repeated ProtoNetworkInformationChangeContext changes = 1;
     */
    public java.util.List<? extends ProtoNetworkInformationChangeContextOrBuilder>
        getChangesOrBuilderList() {
      // Same list object as getChangesList, only typed as the OrBuilder view.
      return changes_;
    }
    /**
     * repeated ProtoNetworkInformationChangeContext changes = 1;
     */
    @Override
    public int getChangesCount() {
      // Zero for a message that never had an entry added or parsed, including DEFAULT_INSTANCE.
      return changes_.size();
    }
    /**
     * repeated ProtoNetworkInformationChangeContext changes = 1;
     */
    @Override
    public ProtoNetworkInformationChangeContext getChanges(int index) {
      // Throws IndexOutOfBoundsException from the list when index is negative or not below
      // getChangesCount.
      return changes_.get(index);
    }
    /**
     * repeated ProtoNetworkInformationChangeContext changes = 1;
     */
    public ProtoNetworkInformationChangeContextOrBuilder getChangesOrBuilder(
        int index) {
      return changes_.get(index);
    }
    /**
     * Copy-on-first-write guard: a list that is not modifiable (the shared empty list, or one
     * frozen by MAKE_IMMUTABLE) is swapped for a modifiable copy with the same elements. Every
     * mutator below calls it before touching changes_, and skipping it would make the change fail
     * on a frozen list.
     */
    private void ensureChangesIsMutable() {
      if (!changes_.isModifiable()) {
        changes_ = GeneratedMessageLite.mutableCopy(changes_);
       }
    }
    /**
     * repeated ProtoNetworkInformationChangeContext changes = 1;
     */
    private void setChanges(
        int index, ProtoNetworkInformationChangeContext value) {
      // Null is rejected before the list is copied, so a failed call leaves changes_ exactly as it
      // was.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureChangesIsMutable();
      changes_.set(index, value);
    }
    /**
     * repeated ProtoNetworkInformationChangeContext changes = 1;
     */
    private void setChanges(
        int index, ProtoNetworkInformationChangeContext.Builder builderForValue) {
      // Stores whatever builderForValue.build() returns at this moment; a null builderForValue
      // fails at that call with NullPointerException.
      ensureChangesIsMutable();
      changes_.set(index, builderForValue.build());
    }
    /**
     * repeated ProtoNetworkInformationChangeContext changes = 1;
     */
    private void addChanges(ProtoNetworkInformationChangeContext value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureChangesIsMutable();
      // Appends at the end; duplicates are allowed, so adding the same entry twice makes writeTo
      // emit it twice.
      changes_.add(value);
    }
    /**
     * repeated ProtoNetworkInformationChangeContext changes = 1;
     */
    private void addChanges(
        int index, ProtoNetworkInformationChangeContext value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureChangesIsMutable();
      // Inserts at index and shifts later elements right; index may run from 0 to getChangesCount
      // inclusive, and anything outside throws from the list.
      changes_.add(index, value);
    }
    /**
     * repeated ProtoNetworkInformationChangeContext changes = 1;
     */
    private void addChanges(
        ProtoNetworkInformationChangeContext.Builder builderForValue) {
      ensureChangesIsMutable();
      // Appends the message built from builderForValue; unlike the value overloads there is no
      // separate null check here.
      changes_.add(builderForValue.build());
    }
    /**
     * repeated ProtoNetworkInformationChangeContext changes = 1;
     */
    private void addChanges(
        int index, ProtoNetworkInformationChangeContext.Builder builderForValue) {
      ensureChangesIsMutable();
      // Same insertion rules as the indexed value overload, with the element taken from
      // builderForValue.build().
      changes_.add(index, builderForValue.build());
    }
    /**
     * repeated ProtoNetworkInformationChangeContext changes = 1;
     */
    private void addAllChanges(
        Iterable<? extends ProtoNetworkInformationChangeContext> values) {
      // Makes the list modifiable once, then appends every element of values in iteration order
      // through the library helper.
      ensureChangesIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, changes_);
    }
    /**
     * repeated ProtoNetworkInformationChangeContext changes = 1;
     */
    private void clearChanges() {
      // Swaps in the shared empty list instead of clearing in place, so a frozen list that another
      // message may still hold stays untouched; the next mutation copies again.
      changes_ = emptyProtobufList();
    }
    /**
     * repeated ProtoNetworkInformationChangeContext changes = 1;
     */
    private void removeChanges(int index) {
      // Removes the element at index and shifts later ones left; an out-of-range index throws from
      // the list.
      ensureChangesIsMutable();
      changes_.remove(index);
    }

    /**
     * Size in bytes of the encoded message, cached in memoizedSerializedSize where -1 means not
     * yet computed; once cached, the value is returned without walking the list again.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) {
        return size;
      }
      size = 0;
      // Each element costs its tag, its length prefix and its own body: an element that encodes to
      // 5 bytes adds 1 + 1 + 5 = 7 bytes under field 1.
      for (int i = 0; i < changes_.size(); i++) {
        size += CodedOutputStream.computeMessageSize(1, changes_.get(i));
      }
      // Unknown fields kept from parsing are counted too, because writeTo writes them back out
      // after the known field.
      return memoizedSerializedSize = size + unknownFields.getSerializedSize();
    }

    /**
     * Writes elements in list order, each as a length-delimited field 1, then any unknown fields,
     * so the byte count matches getSerializedSize.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      for (int i = 0; i < changes_.size(); i++) {
        output.writeMessage(1, changes_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Every parse overload hands DEFAULT_INSTANCE and the input to GeneratedMessageLite, which
     * fills a new message through dynamicMethod MERGE_FROM_STREAM; the overloads differ only in
     * input type and whether an extension registry is passed.
     */
    public static ProtoNetworkInformationChanges parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoNetworkInformationChanges parseFrom(
        com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Byte-array form; throws InvalidProtocolBufferException when the bytes are not a well-formed
     * message.
     */
    public static ProtoNetworkInformationChanges parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoNetworkInformationChanges parseFrom(
        byte[] data, ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Stream form; reads the stream to its end as one message, so it cannot be used for several
     * messages in a row.
     */
    public static ProtoNetworkInformationChanges parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoNetworkInformationChanges parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a length prefix first and then exactly that many bytes as one message, so several
     * messages can be read back-to-back from one stream.
     */
    public static ProtoNetworkInformationChanges parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoNetworkInformationChanges parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a stream the caller already wraps, continuing from its current position.
     */
    public static ProtoNetworkInformationChanges parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoNetworkInformationChanges parseFrom(
        com.google.protobuf.CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * ByteBuffer overloads follow the same path as the byte-array ones.
     */
    public static ProtoNetworkInformationChanges parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
       return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }

    public static ProtoNetworkInformationChanges parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }


    /**
     * Builder over a copy of the empty default; createBuilder reaches dynamicMethod NEW_BUILDER.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Builder that starts with prototype merged in, so its list begins with the entries of
     * prototype.
     */
    public static Builder newBuilder(ProtoNetworkInformationChanges prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    
    /**
     * Mutable front for the message: it holds a message in instance, and each setter first calls
     * copyOnWrite so a message already returned by build is not changed, then delegates to the
     * private mutator and returns this for chaining.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ProtoNetworkInformationChanges, Builder> implements

          ProtoNetworkInformationChangesOrBuilder {
      /**
       * Starts from DEFAULT_INSTANCE; copyOnWrite copies it before the first write, so the shared
       * default stays frozen.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * repeated ProtoNetworkInformationChangeContext changes = 1;
       */
      @Override
      public java.util.List<ProtoNetworkInformationChangeContext> getChangesList() {
        // Wrapped read-only so callers cannot edit the list directly and bypass copyOnWrite.
        return java.util.Collections.unmodifiableList(
            ((ProtoNetworkInformationChanges) instance).getChangesList());
      }
      /**
       * repeated ProtoNetworkInformationChangeContext changes = 1;
       */
      @Override
      public int getChangesCount() {
        return ((ProtoNetworkInformationChanges) instance).getChangesCount();
      }/**
       * repeated ProtoNetworkInformationChangeContext changes = 1;
       */
      @Override
      public ProtoNetworkInformationChangeContext getChanges(int index) {
        return ((ProtoNetworkInformationChanges) instance).getChanges(index);
      }
      /**
       * repeated ProtoNetworkInformationChangeContext changes = 1;
       */
      public Builder setChanges(
          int index, ProtoNetworkInformationChangeContext value) {
        // copyOnWrite must come first: the private mutator edits instance in place, and without
        // the copy a built message sharing that instance would change too.
        copyOnWrite();
        ((ProtoNetworkInformationChanges) instance).setChanges(index, value);
        return this;
      }
      /**
       * repeated ProtoNetworkInformationChangeContext changes = 1;
       */
      public Builder setChanges(
          int index, ProtoNetworkInformationChangeContext.Builder builderForValue) {
        copyOnWrite();
        ((ProtoNetworkInformationChanges) instance).setChanges(
            index, builderForValue);
        return this;
      }
      /**
       * repeated ProtoNetworkInformationChangeContext changes = 1;
       */
      public Builder addChanges(ProtoNetworkInformationChangeContext value) {
        // Null values are rejected by the private addChanges after the copy is made, so the
        // builder holds a fresh copy even when the call throws.
        copyOnWrite();
        ((ProtoNetworkInformationChanges) instance).addChanges(value);
        return this;
      }
      /**
       * repeated ProtoNetworkInformationChangeContext changes = 1;
       */
      public Builder addChanges(
          int index, ProtoNetworkInformationChangeContext value) {
        copyOnWrite();
        ((ProtoNetworkInformationChanges) instance).addChanges(
            index, value);
        return this;
      }
      /**
       * repeated ProtoNetworkInformationChangeContext changes = 1;
       */
      public Builder addChanges(
          ProtoNetworkInformationChangeContext.Builder builderForValue) {
        copyOnWrite();
        ((ProtoNetworkInformationChanges) instance).addChanges(builderForValue);
        return this;
      }
      /**
       * repeated ProtoNetworkInformationChangeContext changes = 1;
       */
      public Builder addChanges(
          int index, ProtoNetworkInformationChangeContext.Builder builderForValue) {
        copyOnWrite();
        ((ProtoNetworkInformationChanges) instance).addChanges(
            index, builderForValue);
        return this;
      }
      /**
       * repeated ProtoNetworkInformationChangeContext changes = 1;
       */
      public Builder addAllChanges(
          Iterable<? extends ProtoNetworkInformationChangeContext> values) {
        // Appends all of values after one copy, rather than one copy per element.
        copyOnWrite();
        ((ProtoNetworkInformationChanges) instance).addAllChanges(
            values);
        return this;
      }
      /**
       * repeated ProtoNetworkInformationChangeContext changes = 1;
       */
      public Builder clearChanges() {
        // Clears only the builder's copy; a message built earlier keeps its entries.
        copyOnWrite();
        ((ProtoNetworkInformationChanges) instance).clearChanges();
        return this;
      }
      /**
       * repeated ProtoNetworkInformationChangeContext changes = 1;
       */
      public Builder removeChanges(int index) {
        copyOnWrite();
        ((ProtoNetworkInformationChanges) instance).removeChanges(index);
        return this;
      }

    }
    /**
     * Single dispatch point the runtime calls for lifecycle steps; each case answers one
     * MethodToInvoke, and any value not listed reaches the UnsupportedOperationException at the
     * end.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        // New message with the shared empty list, used by the runtime as the object to fill or
        // copy into.
        case NEW_MUTABLE_INSTANCE: {
          return new ProtoNetworkInformationChanges();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezes the list so later mutators must copy it first; makeImmutable, as called in the
        // static block for DEFAULT_INSTANCE, ends here.
        case MAKE_IMMUTABLE: {
          changes_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Merge or compare step: the visitor from arg0 combines this list with the one from arg1
        // and the result replaces changes_; with the merge visitor the entries of the other
        // message are appended after these.
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          ProtoNetworkInformationChanges other = (ProtoNetworkInformationChanges) arg1;
          changes_= visitor.visitList(
              changes_, other.changes_);
          com.google.protobuf.GeneratedMessageLite.MergeFromVisitor merge = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        // Reads tags until end of input (tag 0) or a tag parseUnknownField refuses, adding one
        // element per tag 10 and keeping every other field as unknown bytes.
        case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        // A registry is required here because it is passed down to the parser of each nested
        // element.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        boolean done = false;
        while (!done) {
          try {
            final int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // The default label sits before case 10, but Java matches cases by value, so tag 10
              // still reaches its own branch; any other tag is stored in unknownFields and written
              // back by writeTo.
              default: {
              // A false result ends the loop, leaving the fields read so far in place.
              if (!parseUnknownField(tag, input)) {
                done = true;
              }
                break;
              }
              // Tag 10 is field 1 with wire type 2, (1 << 3) | 2; each occurrence appends one
              // entry, so entries keep their wire order.
              case 10: {
                // Same copy-on-first-write as ensureChangesIsMutable, needed because a new message
                // starts with the frozen empty list.
                if (!changes_.isModifiable()) {
                  changes_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(changes_);
                }
                changes_.add(
                    input.readMessage(ProtoNetworkInformationChangeContext.parser(), extensionRegistry));
                break;
              }
            }
          }catch (InvalidProtocolBufferException e) {
            // Checked parse errors are wrapped in RuntimeException because dynamicMethod declares
            // none; setUnfinishedMessage attaches the partly filled message to the error.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Plain I/O errors are first turned into InvalidProtocolBufferException with the same
            // message text, so both paths carry one exception type.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        }
        // After the parse loop ends, MERGE_FROM_STREAM has no return of its own and falls through
        // into this case, so a completed parse returns DEFAULT_INSTANCE here.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked creation: PARSER is volatile, so the unlocked read sees a fully built
          // parser, and the class lock lets only one thread create it.
          if (PARSER == null) { synchronized (ProtoNetworkInformationChanges.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(
                  DEFAULT_INSTANCE);
            }
          }
          }
          return PARSER;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          // Returns 1, meaning initialized, every time; the only field is repeated, so there is
          // nothing required to check.
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          // Nothing is stored, since the answer above never changes.
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Shared empty message, frozen in the static block below; builders, parsers and
     * getDefaultInstance all start from it, so it must never be changed.
     */
    private static final ProtoNetworkInformationChanges DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ProtoNetworkInformationChanges();
      // Freezing runs MAKE_IMMUTABLE, so the empty list inside the default refuses changes and
      // mutators copy it first.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ProtoNetworkInformationChanges getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily in GET_PARSER and reused afterwards.
     */
    private static volatile Parser<ProtoNetworkInformationChanges> PARSER;

    /**
     * Goes through getParserForType, which asks dynamicMethod for GET_PARSER, so the parser is
     * created on first use.
     */
    public static Parser<ProtoNetworkInformationChanges> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  /**
   * Read view shared by the message and its Builder, so code can read entries from either through
   * one type.
   */
  public interface ProtoNetworkInformationChangesOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * repeated ProtoNetworkInformationChangeContext changes = 1;
     */
    java.util.List<ProtoNetworkInformationChangeContext>
        getChangesList();
    /**
     * repeated ProtoNetworkInformationChangeContext changes = 1;
     */
    ProtoNetworkInformationChangeContext getChanges(int index);
    /**
     * repeated ProtoNetworkInformationChangeContext changes = 1;
     */
    int getChangesCount();
  }

  /**
   * One change entry: an optional type enum in field 1 and three repeated lists of nested messages
   * in fields 2 to 4. Presence of type is tracked by bit 0x1 of bitField0_, while the lists use
   * emptiness, so an empty list is never written.
   */
  public static final class ProtoNetworkInformationChangeContext extends
      com.google.protobuf.GeneratedMessageLite<
          ProtoNetworkInformationChangeContext, ProtoNetworkInformationChangeContext.Builder> implements

          ProtoNetworkInformationChangeContextOrBuilder {
    /**
     * All three lists start as the shared empty list and are copied on first write.
     */
    private ProtoNetworkInformationChangeContext() {
      networkDetails_ = emptyProtobufList();
      wifiSettings_ = emptyProtobufList();
      wifiNetworks_ = emptyProtobufList();
    }
    /**
     * Protobuf enum
     */
    public

    enum ProtoNetworkInfoType
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * The wire number of each constant is its constructor argument; forNumber, getNumber and the
       * parse branch for tag 8 depend on these exact values.
       */
      PROTO_NETWORK_DETAILS(0),
      PROTO_WIFI_SETTINGS(1),
      PROTO_WIFI_NETWORKS(2),
      PROTO_OTHER(3),
      ;

      /**
       * <code>PROTO_NETWORK_DETAILS = 0;</code>
       */
      public static final int PROTO_NETWORK_DETAILS_VALUE = 0;
      /**
       * <code>PROTO_WIFI_SETTINGS = 1;</code>
       */
      public static final int PROTO_WIFI_SETTINGS_VALUE = 1;
      /**
       * <code>PROTO_WIFI_NETWORKS = 2;</code>
       */
      public static final int PROTO_WIFI_NETWORKS_VALUE = 2;


      /**
       * <code>PROTO_OTHER = 3;</code>
       */
      public static final int PROTO_OTHER_VALUE = 3;


      /**
       * Number written on the wire for this constant.
       */
      @Override
      public final int getNumber() {
        return value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static ProtoNetworkInfoType valueOf(int value) {
        // Same result as forNumber, including null for numbers with no constant.
        return forNumber(value);
      }

      /**
       * Maps a wire number back to a constant; numbers outside 0 to 3 give null rather than an
       * exception, which getType and the parse branch for tag 8 use to spot unknown values.
       */
      public static ProtoNetworkInfoType forNumber(int value) {
        switch (value) {
          case 0: return PROTO_NETWORK_DETAILS;
          case 1: return PROTO_WIFI_SETTINGS;
          case 2: return PROTO_WIFI_NETWORKS;
          case 3: return PROTO_OTHER;
          default: return null;
        }
      }

      /**
       * Lookup object that resolves numbers by delegating to forNumber, so the two always agree.
       */
      public static com.google.protobuf.Internal.EnumLiteMap<ProtoNetworkInfoType>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final com.google.protobuf.Internal.EnumLiteMap<
          ProtoNetworkInfoType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<ProtoNetworkInfoType>() {
              @Override
              public ProtoNetworkInfoType findValueByNumber(int number) {
                return ProtoNetworkInfoType.forNumber(number);
              }
            };

      /**
       * Wire number stored per constant, fixed at construction.
       */
      private final int value;

      private ProtoNetworkInfoType(int value) {
        this.value = value;
      }

    }

    /**
     * Presence bits: only 0x1 is used, for type; the lists need no bit.
     */
    private int bitField0_;
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * Raw wire number of type, kept as an int; after clearType it is 0 with the presence bit
     * clear.
     */
    private int type_;
    /**
     * ProtoNetworkInfoType type = 1;
     */
    @Override
    public boolean hasType() {
      // True only after setType, a parsed known value, or a merge from a message that had it; a
      // type set to PROTO_NETWORK_DETAILS still counts as present.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * ProtoNetworkInfoType type = 1;
     */
    @Override
    public ProtoNetworkInfoType getType() {
      // Maps the stored number to a constant; when no constant matches, result is null and
      // PROTO_NETWORK_DETAILS is returned instead, the same value a never-set type gives.
      ProtoNetworkInfoType result = ProtoNetworkInfoType.forNumber(type_);
      return result == null ? ProtoNetworkInfoType.PROTO_NETWORK_DETAILS : result;
    }
    /**
     * ProtoNetworkInfoType type = 1;
     */
    private void setType(ProtoNetworkInfoType value) {
      // Null is rejected before any state changes.
      if (value == null) {
        throw new NullPointerException();
      }
      // Bit and number change together; setting one without the other would make hasType and the
      // encoding disagree with getType.
      bitField0_ |= 0x00000001;
      type_ = value.getNumber();
    }
    /**
     * ProtoNetworkInfoType type = 1;
     */
    private void clearType() {
      // Clears the bit and resets the number to 0, which getType still reports as
      // PROTO_NETWORK_DETAILS while hasType turns false and writeTo leaves field 1 out.
      bitField0_ = (bitField0_ & ~0x00000001);
      type_ = 0;
    }

    /**
     * Wire tag for this field is (2 << 3) | 2 = 18.
     */
    public static final int NETWORK_DETAILS_FIELD_NUMBER = 2;
    /**
     * Backing list for field 2; like the other two lists, it is replaced by a copy whenever it is
     * not modifiable.
     */
    private com.google.protobuf.Internal.ProtobufList<NetworkDetails.ProtoNetworkDetail> networkDetails_;
    /**
     * repeated ProtoNetworkDetail network_details = 2;
     */
    @Override
    public java.util.List<NetworkDetails.ProtoNetworkDetail> getNetworkDetailsList() {
      // Returns the backing list itself, as do the other list getters of this class.
      return networkDetails_;
    }
    /**
     * repeated ProtoNetworkDetail network_details = 2;
     */
    public java.util.List<? extends NetworkDetails.ProtoNetworkDetailOrBuilder>
        getNetworkDetailsOrBuilderList() {
      return networkDetails_;
    }
    /**
     * repeated ProtoNetworkDetail network_details = 2;
     */
    @Override
    public int getNetworkDetailsCount() {
      return networkDetails_.size();
    }
    /**
     * repeated ProtoNetworkDetail network_details = 2;
     */
    @Override
    public NetworkDetails.ProtoNetworkDetail getNetworkDetails(int index) {
      return networkDetails_.get(index);
    }
    /**
     * repeated ProtoNetworkDetail network_details = 2;
     */
    public NetworkDetails.ProtoNetworkDetailOrBuilder getNetworkDetailsOrBuilder(
        int index) {
      return networkDetails_.get(index);
    }
    /**
     * Copy-on-first-write guard, the same pattern as the two wifi lists below; call it before any
     * in-place change.
     */
    private void ensureNetworkDetailsIsMutable() {
      if (!networkDetails_.isModifiable()) {
        networkDetails_ = GeneratedMessageLite.mutableCopy(networkDetails_);
       }
    }
    /**
     * repeated ProtoNetworkDetail network_details = 2;
     */
    private void setNetworkDetails(
        int index, NetworkDetails.ProtoNetworkDetail value) {
      // The null check happens before copying, so a rejected value leaves the list untouched.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureNetworkDetailsIsMutable();
      networkDetails_.set(index, value);
    }
    /**
     * repeated ProtoNetworkDetail network_details = 2;
     */
    private void setNetworkDetails(
        int index, NetworkDetails.ProtoNetworkDetail.Builder builderForValue) {
      // A null builderForValue fails at build() with NullPointerException.
      ensureNetworkDetailsIsMutable();
      networkDetails_.set(index, builderForValue.build());
    }
    /**
     * repeated ProtoNetworkDetail network_details = 2;
     */
    private void addNetworkDetails(NetworkDetails.ProtoNetworkDetail value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureNetworkDetailsIsMutable();
      networkDetails_.add(value);
    }
    /**
     * repeated ProtoNetworkDetail network_details = 2;
     */
    private void addNetworkDetails(
        int index, NetworkDetails.ProtoNetworkDetail value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureNetworkDetailsIsMutable();
      // index may be 0 to getNetworkDetailsCount inclusive; a larger or negative index throws from
      // the list.
      networkDetails_.add(index, value);
    }
    /**
     * repeated ProtoNetworkDetail network_details = 2;
     */
    private void addNetworkDetails(
        NetworkDetails.ProtoNetworkDetail.Builder builderForValue) {
      ensureNetworkDetailsIsMutable();
      networkDetails_.add(builderForValue.build());
    }
    /**
     * repeated ProtoNetworkDetail network_details = 2;
     */
    private void addNetworkDetails(
        int index, NetworkDetails.ProtoNetworkDetail.Builder builderForValue) {
      ensureNetworkDetailsIsMutable();
      networkDetails_.add(index, builderForValue.build());
    }
    /**
     * repeated ProtoNetworkDetail network_details = 2;
     */
    private void addAllNetworkDetails(
        Iterable<? extends NetworkDetails.ProtoNetworkDetail> values) {
      ensureNetworkDetailsIsMutable();
      // Appends each element of values in iteration order after making the list modifiable.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, networkDetails_);
    }
    /**
     * repeated ProtoNetworkDetail network_details = 2;
     */
    private void clearNetworkDetails() {
      // Replaces the list with the shared empty one instead of clearing in place, leaving the old
      // list as it was.
      networkDetails_ = emptyProtobufList();
    }
    /**
     * repeated ProtoNetworkDetail network_details = 2;
     */
    private void removeNetworkDetails(int index) {
      ensureNetworkDetailsIsMutable();
      networkDetails_.remove(index);
    }

    /**
     * Wire tag for this field is (3 << 3) | 2 = 26.
     */
    public static final int WIFI_SETTINGS_FIELD_NUMBER = 3;
    /**
     * Backing list for field 3, handled exactly like networkDetails_.
     */
    private com.google.protobuf.Internal.ProtobufList<WifiSettings.ProtoWifiSetting> wifiSettings_;
    /**
     * repeated ProtoWifiSetting wifi_settings = 3;
     */
    @Override
    public java.util.List<WifiSettings.ProtoWifiSetting> getWifiSettingsList() {
      return wifiSettings_;
    }
    /**
     * repeated ProtoWifiSetting wifi_settings = 3;
     */
    public java.util.List<? extends WifiSettings.ProtoWifiSettingOrBuilder>
        getWifiSettingsOrBuilderList() {
      return wifiSettings_;
    }
    /**
     * repeated ProtoWifiSetting wifi_settings = 3;
     */
    @Override
    public int getWifiSettingsCount() {
      return wifiSettings_.size();
    }
    /**
     * repeated ProtoWifiSetting wifi_settings = 3;
     */
    @Override
    public WifiSettings.ProtoWifiSetting getWifiSettings(int index) {
      return wifiSettings_.get(index);
    }
    /**
     * repeated ProtoWifiSetting wifi_settings = 3;
     */
    public WifiSettings.ProtoWifiSettingOrBuilder getWifiSettingsOrBuilder(
        int index) {
      return wifiSettings_.get(index);
    }
    /**
     * Guard called by every wifiSettings_ mutator before the list changes.
     */
    private void ensureWifiSettingsIsMutable() {
      if (!wifiSettings_.isModifiable()) {
        wifiSettings_ = GeneratedMessageLite.mutableCopy(wifiSettings_);
       }
    }
    /**
     * repeated ProtoWifiSetting wifi_settings = 3;
     */
    private void setWifiSettings(
        int index, WifiSettings.ProtoWifiSetting value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureWifiSettingsIsMutable();
      wifiSettings_.set(index, value);
    }
    /**
     * repeated ProtoWifiSetting wifi_settings = 3;
     */
    private void setWifiSettings(
        int index, WifiSettings.ProtoWifiSetting.Builder builderForValue) {
      ensureWifiSettingsIsMutable();
      wifiSettings_.set(index, builderForValue.build());
    }
    /**
     * repeated ProtoWifiSetting wifi_settings = 3;
     */
    private void addWifiSettings(WifiSettings.ProtoWifiSetting value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureWifiSettingsIsMutable();
      wifiSettings_.add(value);
    }
    /**
     * repeated ProtoWifiSetting wifi_settings = 3;
     */
    private void addWifiSettings(
        int index, WifiSettings.ProtoWifiSetting value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureWifiSettingsIsMutable();
      wifiSettings_.add(index, value);
    }
    /**
     * repeated ProtoWifiSetting wifi_settings = 3;
     */
    private void addWifiSettings(
        WifiSettings.ProtoWifiSetting.Builder builderForValue) {
      ensureWifiSettingsIsMutable();
      wifiSettings_.add(builderForValue.build());
    }
    /**
     * repeated ProtoWifiSetting wifi_settings = 3;
     */
    private void addWifiSettings(
        int index, WifiSettings.ProtoWifiSetting.Builder builderForValue) {
      ensureWifiSettingsIsMutable();
      wifiSettings_.add(index, builderForValue.build());
    }
    /**
     * repeated ProtoWifiSetting wifi_settings = 3;
     */
    private void addAllWifiSettings(
        Iterable<? extends WifiSettings.ProtoWifiSetting> values) {
      ensureWifiSettingsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, wifiSettings_);
    }
    /**
     * repeated ProtoWifiSetting wifi_settings = 3;
     */
    private void clearWifiSettings() {
      // Swaps in the empty list; the list held before is left as it was.
      wifiSettings_ = emptyProtobufList();
    }
    /**
     * repeated ProtoWifiSetting wifi_settings = 3;
     */
    private void removeWifiSettings(int index) {
      ensureWifiSettingsIsMutable();
      wifiSettings_.remove(index);
    }

    /**
     * Wire tag for this field is (4 << 3) | 2 = 34.
     */
    public static final int WIFI_NETWORKS_FIELD_NUMBER = 4;
    /**
     * Backing list for field 4, under the same copy-on-first-write rules.
     */
    private com.google.protobuf.Internal.ProtobufList<WifiNetworks.ProtoWifiNetworks> wifiNetworks_;
    /**
     * repeated ProtoWifiNetworks wifi_networks = 4;
     */
    @Override
    public java.util.List<WifiNetworks.ProtoWifiNetworks> getWifiNetworksList() {
      return wifiNetworks_;
    }
    /**
     * repeated ProtoWifiNetworks wifi_networks = 4;
     */
    public java.util.List<? extends WifiNetworks.ProtoWifiNetworksOrBuilder>
        getWifiNetworksOrBuilderList() {
      return wifiNetworks_;
    }
    /**
     * repeated ProtoWifiNetworks wifi_networks = 4;
     */
    @Override
    public int getWifiNetworksCount() {
      return wifiNetworks_.size();
    }
    /**
     * repeated ProtoWifiNetworks wifi_networks = 4;
     */
    @Override
    public WifiNetworks.ProtoWifiNetworks getWifiNetworks(int index) {
      return wifiNetworks_.get(index);
    }
    /**
     * repeated ProtoWifiNetworks wifi_networks = 4;
     */
    public WifiNetworks.ProtoWifiNetworksOrBuilder getWifiNetworksOrBuilder(
        int index) {
      return wifiNetworks_.get(index);
    }
    /**
     * Guard called by every wifiNetworks_ mutator before the list changes.
     */
    private void ensureWifiNetworksIsMutable() {
      if (!wifiNetworks_.isModifiable()) {
        wifiNetworks_ = GeneratedMessageLite.mutableCopy(wifiNetworks_);
       }
    }
    /**
     * repeated ProtoWifiNetworks wifi_networks = 4;
     */
    private void setWifiNetworks(
        int index, WifiNetworks.ProtoWifiNetworks value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureWifiNetworksIsMutable();
      wifiNetworks_.set(index, value);
    }
    /**
     * repeated ProtoWifiNetworks wifi_networks = 4;
     */
    private void setWifiNetworks(
        int index, WifiNetworks.ProtoWifiNetworks.Builder builderForValue) {
      ensureWifiNetworksIsMutable();
      wifiNetworks_.set(index, builderForValue.build());
    }
    /**
     * repeated ProtoWifiNetworks wifi_networks = 4;
     */
    private void addWifiNetworks(WifiNetworks.ProtoWifiNetworks value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureWifiNetworksIsMutable();
      wifiNetworks_.add(value);
    }
    /**
     * repeated ProtoWifiNetworks wifi_networks = 4;
     */
    private void addWifiNetworks(
        int index, WifiNetworks.ProtoWifiNetworks value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureWifiNetworksIsMutable();
      wifiNetworks_.add(index, value);
    }
    /**
     * repeated ProtoWifiNetworks wifi_networks = 4;
     */
    private void addWifiNetworks(
        WifiNetworks.ProtoWifiNetworks.Builder builderForValue) {
      ensureWifiNetworksIsMutable();
      wifiNetworks_.add(builderForValue.build());
    }
    /**
     * repeated ProtoWifiNetworks wifi_networks = 4;
     */
    private void addWifiNetworks(
        int index, WifiNetworks.ProtoWifiNetworks.Builder builderForValue) {
      ensureWifiNetworksIsMutable();
      wifiNetworks_.add(index, builderForValue.build());
    }
    /**
     * repeated ProtoWifiNetworks wifi_networks = 4;
     */
    private void addAllWifiNetworks(
        Iterable<? extends WifiNetworks.ProtoWifiNetworks> values) {
      ensureWifiNetworksIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, wifiNetworks_);
    }
    /**
     * repeated ProtoWifiNetworks wifi_networks = 4;
     */
    private void clearWifiNetworks() {
      // Swaps in the empty list rather than clearing the current one.
      wifiNetworks_ = emptyProtobufList();
    }
    /**
     * repeated ProtoWifiNetworks wifi_networks = 4;
     */
    private void removeWifiNetworks(int index) {
      ensureWifiNetworksIsMutable();
      wifiNetworks_.remove(index);
    }

    /**
     * Sums the parts in field order and caches the total in memoizedSerializedSize, with -1
     * meaning not yet computed.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) {
        return size;
      }
      size = 0;
      // Field 1 counts only when its presence bit is set: PROTO_WIFI_NETWORKS takes 1 tag byte
      // plus 1 value byte = 2, an explicitly set PROTO_NETWORK_DETAILS still takes 2, and a
      // cleared type takes none.
      if ((bitField0_ & 0x00000001) == 0x00000001) {
        size += CodedOutputStream.computeEnumSize(1, type_);
      }
      // Each element costs tag, length prefix and body: two details of 10 and 300 bytes give (1 +
      // 1 + 10) + (1 + 2 + 300) = 315, since a length of 300 needs a two-byte varint.
      for (int i = 0; i < networkDetails_.size(); i++) {
        size += CodedOutputStream.computeMessageSize(2, networkDetails_.get(i));
      }
      for (int i = 0; i < wifiSettings_.size(); i++) {
        size += CodedOutputStream.computeMessageSize(3, wifiSettings_.get(i));
      }
      for (int i = 0; i < wifiNetworks_.size(); i++) {
        size += CodedOutputStream.computeMessageSize(4, wifiNetworks_.get(i));
      }
      // Unknown fields kept from parsing are counted, matching what writeTo emits last.
      return memoizedSerializedSize = size + unknownFields.getSerializedSize();
    }

    /**
     * Writes in the same order and under the same conditions that getSerializedSize counts, so the
     * output length matches its cached total.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      if ((bitField0_ & 0x00000001) == 0x00000001) {
        output.writeEnum(1, type_);
      }
      for (int i = 0; i < networkDetails_.size(); i++) {
        output.writeMessage(2, networkDetails_.get(i));
      }
      for (int i = 0; i < wifiSettings_.size(); i++) {
        output.writeMessage(3, wifiSettings_.get(i));
      }
      for (int i = 0; i < wifiNetworks_.size(); i++) {
        output.writeMessage(4, wifiNetworks_.get(i));
      }
      // Unknown fields go last, including enum numbers that parsing could not map to a constant.
      unknownFields.writeTo(output);
    }

    /**
     * Parse overloads delegate to GeneratedMessageLite with DEFAULT_INSTANCE; the fields are
     * decoded in MERGE_FROM_STREAM below.
     */
    public static ProtoNetworkInformationChangeContext parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoNetworkInformationChangeContext parseFrom(
        com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoNetworkInformationChangeContext parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoNetworkInformationChangeContext parseFrom(
        byte[] data, ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoNetworkInformationChangeContext parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoNetworkInformationChangeContext parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Delimited form: a length prefix, then one message of that length, leaving the stream
     * positioned for the next one.
     */
    public static ProtoNetworkInformationChangeContext parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoNetworkInformationChangeContext parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoNetworkInformationChangeContext parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoNetworkInformationChangeContext parseFrom(
        com.google.protobuf.CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ProtoNetworkInformationChangeContext parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }

    public static ProtoNetworkInformationChangeContext parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }


    /**
     * Empty builder; createBuilder reaches dynamicMethod NEW_BUILDER.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Builder preloaded by merging prototype: its lists are appended and its type copied when
     * present.
     */
    public static Builder newBuilder(ProtoNetworkInformationChangeContext prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    
    /**
     * Builder for one change entry: reads go straight to the held message, writes call copyOnWrite
     * first and then a private mutator of the message, returning this for chaining.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ProtoNetworkInformationChangeContext, Builder> implements

          ProtoNetworkInformationChangeContextOrBuilder {
      /**
       * Starts from the frozen default, which is copied before the first write.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * ProtoNetworkInfoType type = 1;
       */
      @Override
      public boolean hasType() {
        // Reads through to the held message without copying.
        return ((ProtoNetworkInformationChangeContext) instance).hasType();
      }
      /**
       * ProtoNetworkInfoType type = 1;
       */
      @Override
      public ProtoNetworkInfoType getType() {
        return ((ProtoNetworkInformationChangeContext) instance).getType();
      }
      /**
       * ProtoNetworkInfoType type = 1;
       */
      public Builder setType(ProtoNetworkInfoType value) {
        // Copies before writing so a message already handed out by build keeps its type.
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).setType(value);
        return this;
      }
      /**
       * ProtoNetworkInfoType type = 1;
       */
      public Builder clearType() {
        // Afterwards hasType is false and field 1 is left out of the encoding.
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).clearType();
        return this;
      }

      /**
       * repeated ProtoNetworkDetail network_details = 2;
       */
      @Override
      public java.util.List<NetworkDetails.ProtoNetworkDetail> getNetworkDetailsList() {
        // Read-only wrapper, so edits must go through the setters and their copyOnWrite.
        return java.util.Collections.unmodifiableList(
            ((ProtoNetworkInformationChangeContext) instance).getNetworkDetailsList());
      }
      /**
       * repeated ProtoNetworkDetail network_details = 2;
       */
      @Override
      public int getNetworkDetailsCount() {
        return ((ProtoNetworkInformationChangeContext) instance).getNetworkDetailsCount();
      }/**
       * repeated ProtoNetworkDetail network_details = 2;
       */
      @Override
      public NetworkDetails.ProtoNetworkDetail getNetworkDetails(int index) {
        return ((ProtoNetworkInformationChangeContext) instance).getNetworkDetails(index);
      }
      /**
       * repeated ProtoNetworkDetail network_details = 2;
       */
      public Builder setNetworkDetails(
          int index, NetworkDetails.ProtoNetworkDetail value) {
        // copyOnWrite precedes every list change in this builder; the private mutator then copies
        // the list itself if it is frozen.
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).setNetworkDetails(index, value);
        return this;
      }
      /**
       * repeated ProtoNetworkDetail network_details = 2;
       */
      public Builder setNetworkDetails(
          int index, NetworkDetails.ProtoNetworkDetail.Builder builderForValue) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).setNetworkDetails(
            index, builderForValue);
        return this;
      }
      /**
       * repeated ProtoNetworkDetail network_details = 2;
       */
      public Builder addNetworkDetails(NetworkDetails.ProtoNetworkDetail value) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).addNetworkDetails(value);
        return this;
      }
      /**
       * repeated ProtoNetworkDetail network_details = 2;
       */
      public Builder addNetworkDetails(
          int index, NetworkDetails.ProtoNetworkDetail value) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).addNetworkDetails(
            index, value);
        return this;
      }
      /**
       * repeated ProtoNetworkDetail network_details = 2;
       */
      public Builder addNetworkDetails(
          NetworkDetails.ProtoNetworkDetail.Builder builderForValue) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).addNetworkDetails(builderForValue);
        return this;
      }
      /**
       * repeated ProtoNetworkDetail network_details = 2;
       */
      public Builder addNetworkDetails(
          int index, NetworkDetails.ProtoNetworkDetail.Builder builderForValue) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).addNetworkDetails(
            index, builderForValue);
        return this;
      }
      /**
       * repeated ProtoNetworkDetail network_details = 2;
       */
      public Builder addAllNetworkDetails(
          Iterable<? extends NetworkDetails.ProtoNetworkDetail> values) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).addAllNetworkDetails(
            values);
        return this;
      }
      /**
       * repeated ProtoNetworkDetail network_details = 2;
       */
      public Builder clearNetworkDetails() {
        // Replaces the list with the empty one on the copied message only.
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).clearNetworkDetails();
        return this;
      }
      /**
       * repeated ProtoNetworkDetail network_details = 2;
       */
      public Builder removeNetworkDetails(int index) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).removeNetworkDetails(index);
        return this;
      }

      /**
       * repeated ProtoWifiSetting wifi_settings = 3;
       */
      @Override
      public java.util.List<WifiSettings.ProtoWifiSetting> getWifiSettingsList() {
        // Read-only wrapper, like getNetworkDetailsList.
        return java.util.Collections.unmodifiableList(
            ((ProtoNetworkInformationChangeContext) instance).getWifiSettingsList());
      }
      /**
       * repeated ProtoWifiSetting wifi_settings = 3;
       */
      @Override
      public int getWifiSettingsCount() {
        return ((ProtoNetworkInformationChangeContext) instance).getWifiSettingsCount();
      }/**
       * repeated ProtoWifiSetting wifi_settings = 3;
       */
      @Override
      public WifiSettings.ProtoWifiSetting getWifiSettings(int index) {
        return ((ProtoNetworkInformationChangeContext) instance).getWifiSettings(index);
      }
      /**
       * repeated ProtoWifiSetting wifi_settings = 3;
       */
      public Builder setWifiSettings(
          int index, WifiSettings.ProtoWifiSetting value) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).setWifiSettings(index, value);
        return this;
      }
      /**
       * repeated ProtoWifiSetting wifi_settings = 3;
       */
      public Builder setWifiSettings(
          int index, WifiSettings.ProtoWifiSetting.Builder builderForValue) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).setWifiSettings(
            index, builderForValue);
        return this;
      }
      /**
       * repeated ProtoWifiSetting wifi_settings = 3;
       */
      public Builder addWifiSettings(WifiSettings.ProtoWifiSetting value) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).addWifiSettings(value);
        return this;
      }
      /**
       * repeated ProtoWifiSetting wifi_settings = 3;
       */
      public Builder addWifiSettings(
          int index, WifiSettings.ProtoWifiSetting value) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).addWifiSettings(
            index, value);
        return this;
      }
      /**
       * repeated ProtoWifiSetting wifi_settings = 3;
       */
      public Builder addWifiSettings(
          WifiSettings.ProtoWifiSetting.Builder builderForValue) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).addWifiSettings(builderForValue);
        return this;
      }
      /**
       * repeated ProtoWifiSetting wifi_settings = 3;
       */
      public Builder addWifiSettings(
          int index, WifiSettings.ProtoWifiSetting.Builder builderForValue) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).addWifiSettings(
            index, builderForValue);
        return this;
      }
      /**
       * repeated ProtoWifiSetting wifi_settings = 3;
       */
      public Builder addAllWifiSettings(
          Iterable<? extends WifiSettings.ProtoWifiSetting> values) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).addAllWifiSettings(
            values);
        return this;
      }
      /**
       * repeated ProtoWifiSetting wifi_settings = 3;
       */
      public Builder clearWifiSettings() {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).clearWifiSettings();
        return this;
      }
      /**
       * repeated ProtoWifiSetting wifi_settings = 3;
       */
      public Builder removeWifiSettings(int index) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).removeWifiSettings(index);
        return this;
      }

      /**
       * repeated ProtoWifiNetworks wifi_networks = 4;
       */
      @Override
      public java.util.List<WifiNetworks.ProtoWifiNetworks> getWifiNetworksList() {
        // Read-only wrapper over field 4.
        return java.util.Collections.unmodifiableList(
            ((ProtoNetworkInformationChangeContext) instance).getWifiNetworksList());
      }
      /**
       * repeated ProtoWifiNetworks wifi_networks = 4;
       */
      @Override
      public int getWifiNetworksCount() {
        return ((ProtoNetworkInformationChangeContext) instance).getWifiNetworksCount();
      }/**
       * repeated ProtoWifiNetworks wifi_networks = 4;
       */
      @Override
      public WifiNetworks.ProtoWifiNetworks getWifiNetworks(int index) {
        return ((ProtoNetworkInformationChangeContext) instance).getWifiNetworks(index);
      }
      /**
       * repeated ProtoWifiNetworks wifi_networks = 4;
       */
      public Builder setWifiNetworks(
          int index, WifiNetworks.ProtoWifiNetworks value) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).setWifiNetworks(index, value);
        return this;
      }
      /**
       * repeated ProtoWifiNetworks wifi_networks = 4;
       */
      public Builder setWifiNetworks(
          int index, WifiNetworks.ProtoWifiNetworks.Builder builderForValue) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).setWifiNetworks(
            index, builderForValue);
        return this;
      }
      /**
       * repeated ProtoWifiNetworks wifi_networks = 4;
       */
      public Builder addWifiNetworks(WifiNetworks.ProtoWifiNetworks value) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).addWifiNetworks(value);
        return this;
      }
      /**
       * repeated ProtoWifiNetworks wifi_networks = 4;
       */
      public Builder addWifiNetworks(
          int index, WifiNetworks.ProtoWifiNetworks value) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).addWifiNetworks(
            index, value);
        return this;
      }
      /**
       * repeated ProtoWifiNetworks wifi_networks = 4;
       */
      public Builder addWifiNetworks(
          WifiNetworks.ProtoWifiNetworks.Builder builderForValue) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).addWifiNetworks(builderForValue);
        return this;
      }
      /**
       * repeated ProtoWifiNetworks wifi_networks = 4;
       */
      public Builder addWifiNetworks(
          int index, WifiNetworks.ProtoWifiNetworks.Builder builderForValue) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).addWifiNetworks(
            index, builderForValue);
        return this;
      }
      /**
       * repeated ProtoWifiNetworks wifi_networks = 4;
       */
      public Builder addAllWifiNetworks(
          Iterable<? extends WifiNetworks.ProtoWifiNetworks> values) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).addAllWifiNetworks(
            values);
        return this;
      }
      /**
       * repeated ProtoWifiNetworks wifi_networks = 4;
       */
      public Builder clearWifiNetworks() {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).clearWifiNetworks();
        return this;
      }
      /**
       * repeated ProtoWifiNetworks wifi_networks = 4;
       */
      public Builder removeWifiNetworks(int index) {
        copyOnWrite();
        ((ProtoNetworkInformationChangeContext) instance).removeWifiNetworks(index);
        return this;
      }

    }
    /**
     * Runtime dispatch for this message; the cases mirror those of the list wrapper, with extra
     * handling for the type field and its presence bit.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ProtoNetworkInformationChangeContext();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezes all three lists; type_ is a plain int and needs nothing.
        case MAKE_IMMUTABLE: {
          networkDetails_.makeImmutable();
          wifiSettings_.makeImmutable();
          wifiNetworks_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // The visitor combines each field with the one from arg1: visitInt receives both presence
        // flags so it can choose which type wins, and visitList combines the lists.
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          ProtoNetworkInformationChangeContext other = (ProtoNetworkInformationChangeContext) arg1;
          type_= visitor.visitInt(
              hasType(), type_,
              other.hasType(), other.type_);
          networkDetails_= visitor.visitList(
              networkDetails_, other.networkDetails_);
          wifiSettings_= visitor.visitList(
              wifiSettings_, other.wifiSettings_);
          wifiNetworks_= visitor.visitList(
              wifiNetworks_, other.wifiNetworks_);
          // Only a merge copies presence bits, OR-ing them so a type present in either message
          // stays present; other visitors leave bitField0_ alone.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags until 0 or a refused unknown field; tag 8 is the type varint, and tags 18, 26
        // and 34 each append one nested message to their list.
        case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        // Required because it is forwarded to the parser of each nested message.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        boolean done = false;
        while (!done) {
          try {
            final int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Placed first, but Java picks a case by value, so known tags still reach their
              // branches; unknown fields are kept and written back by writeTo.
              default: {
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
              // Tag 8 is field 1 with wire type 0, a varint: (1 << 3) | 0.
              case 8: {
                int rawValue = input.readEnum();
                    // A number with no constant, such as 7, is not stored in type_; it is kept as
                    // an unknown varint for field 1 so it survives a re-encode, and hasType stays
                    // false.
                    if (ProtoNetworkInfoType.forNumber(rawValue) == null) {
                      super.mergeVarintField(1, rawValue);
                    } else {
                 // A known value sets the bit and stores the number; a later tag 8 overwrites an
                 // earlier one.
                 bitField0_ |= 0x00000001;
                 type_ = rawValue;
               }

                break;
              }
              // Tag 18 is field 2, length-delimited; the list is copied to a modifiable one on
              // first use, then one ProtoNetworkDetail is parsed and appended.
              case 18: {
                if (!networkDetails_.isModifiable()) {
                  networkDetails_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(networkDetails_);
                }
                networkDetails_.add(
                    input.readMessage(NetworkDetails.ProtoNetworkDetail.parser(), extensionRegistry));
                break;
              }
              // Tag 26 is field 3; one ProtoWifiSetting is appended per occurrence.
              case 26: {
                if (!wifiSettings_.isModifiable()) {
                  wifiSettings_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(wifiSettings_);
                }
                wifiSettings_.add(
                    input.readMessage(WifiSettings.ProtoWifiSetting.parser(), extensionRegistry));
                break;
              }
              // Tag 34 is field 4; one ProtoWifiNetworks is appended per occurrence.
              case 34: {
                if (!wifiNetworks_.isModifiable()) {
                  wifiNetworks_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(wifiNetworks_);
                }
                wifiNetworks_.add(
                    input.readMessage(WifiNetworks.ProtoWifiNetworks.parser(), extensionRegistry));
                break;
              }
            }
          }catch (InvalidProtocolBufferException e) {
            // Wrapped because dynamicMethod declares no checked exceptions; setUnfinishedMessage
            // attaches the partly filled message to the error.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // I/O errors become InvalidProtocolBufferException first, so both paths carry the same
            // exception type.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        }
        // Reached both directly and by falling through from the end of MERGE_FROM_STREAM,
        // returning DEFAULT_INSTANCE in both cases.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lazy creation under the class lock, with PARSER volatile so other
          // threads see a fully built parser.
          if (PARSER == null) { synchronized (ProtoNetworkInformationChangeContext.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(
                  DEFAULT_INSTANCE);
            }
          }
          }
          return PARSER;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          // Always 1: no field here is required, so the message counts as initialized.
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Shared frozen empty entry used by builders, parsers and getDefaultInstance.
     */
    private static final ProtoNetworkInformationChangeContext DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ProtoNetworkInformationChangeContext();
      // Freezing runs MAKE_IMMUTABLE, locking its three empty lists.
      DEFAULT_INSTANCE.makeImmutable();
    }
    public static ProtoNetworkInformationChangeContext getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Set once in GET_PARSER and reused afterwards.
     */
    private static volatile Parser<ProtoNetworkInformationChangeContext> PARSER;

    /**
     * Resolves through getParserForType into GET_PARSER.
     */
    public static Parser<ProtoNetworkInformationChangeContext> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read view common to the message and its Builder; it covers type with its presence check and
   * the three lists.
   */
  public interface ProtoNetworkInformationChangeContextOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * ProtoNetworkInfoType type = 1;
     */
    boolean hasType();
    /**
     * ProtoNetworkInfoType type = 1;
     */
    ProtoNetworkInformationChangeContext.ProtoNetworkInfoType getType();

    /**
     * repeated ProtoNetworkDetail network_details = 2;
     */
    java.util.List<NetworkDetails.ProtoNetworkDetail>
        getNetworkDetailsList();
    /**
     * repeated ProtoNetworkDetail network_details = 2;
     */
    NetworkDetails.ProtoNetworkDetail getNetworkDetails(int index);
    /**
     * repeated ProtoNetworkDetail network_details = 2;
     */
    int getNetworkDetailsCount();

    /**
     * repeated ProtoWifiSetting wifi_settings = 3;
     */
    java.util.List<WifiSettings.ProtoWifiSetting>
        getWifiSettingsList();
    /**
     * repeated ProtoWifiSetting wifi_settings = 3;
     */
    WifiSettings.ProtoWifiSetting getWifiSettings(int index);
    /**
     * repeated ProtoWifiSetting wifi_settings = 3;
     */
    int getWifiSettingsCount();

    /**
     * repeated ProtoWifiNetworks wifi_networks = 4;
     */
    java.util.List<WifiNetworks.ProtoWifiNetworks>
        getWifiNetworksList();
    /**
     * repeated ProtoWifiNetworks wifi_networks = 4;
     */
    WifiNetworks.ProtoWifiNetworks getWifiNetworks(int index);
    /**
     * repeated ProtoWifiNetworks wifi_networks = 4;
     */
    int getWifiNetworksCount();
  }
}
