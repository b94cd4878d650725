/*
 * Protobuf-lite message types for a list of discovery results:
 * ProtoHomeApplianceDiscoveryResultsList holds a single repeated field 1 of
 * ProtoHomeApplianceDiscoveryResult messages. Every parseFrom overload delegates to
 * GeneratedMessageLite with the shared, immutable DEFAULT_INSTANCE, whose dynamicMethod creates a
 * mutable instance and fills it in MERGE_FROM_STREAM. The Builder wraps one message instance,
 * calls copyOnWrite before each change and forwards to the message's private mutators, which copy
 * an immutable results_ list before changing it. The OrBuilder interface is the read-only view
 * shared by message and Builder.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class HomeApplianceDiscoveryResultsList {
  /**
   * Private constructor: the outer class only groups the nested types and cannot be instantiated
   * from outside.
   */
  private HomeApplianceDiscoveryResultsList() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  /**
   * Message with one repeated field; instances that come from parsing or build() end up immutable,
   * and changes go through Builder.
   */
  public static final class ProtoHomeApplianceDiscoveryResultsList extends
      GeneratedMessageLite<
          ProtoHomeApplianceDiscoveryResultsList, ProtoHomeApplianceDiscoveryResultsList.Builder> implements
      ProtoHomeApplianceDiscoveryResultsListOrBuilder {
    /**
     * New instances share the immutable empty list until first written. 2 marks the initialization
     * check as not yet done, as opposed to 1 (passed) and 0 (failed) read in IS_INITIALIZED.
     */
    private ProtoHomeApplianceDiscoveryResultsList() {
      results_ = emptyProtobufList();
      memoizedIsInitialized = 2;
    }
    /**
     * Field number 1 with the length-delimited wire type 2 gives the tag (1 << 3) | 2 = 10 matched
     * in MERGE_FROM_STREAM.
     */
    public static final int RESULTS_FIELD_NUMBER = 1;
    private byte memoizedIsInitialized;
    /**
     * May be an immutable list (the shared empty list or one frozen by MAKE_IMMUTABLE), so each
     * mutator that changes it in place goes through ensureResultsIsMutable first.
     */
    private Internal.ProtobufList<HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult> results_;
    /**
     * Returns the backing list itself, not a copy; the Builder wraps it in an unmodifiable view
     * before handing it out.
     */
    public java.util.List<HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult> getResultsList() {
      return results_;
    }
    public java.util.List<? extends HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResultOrBuilder> 
        getResultsOrBuilderList() {
      return results_;
    }
    public int getResultsCount() {
      return results_.size();
    }
    /**
     * index must be from 0 to getResultsCount() - 1; other values fail in the list's get.
     */
    public HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult getResults(int index) {
      return results_.get(index);
    }
    public HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResultOrBuilder getResultsOrBuilder(
        int index) {
      return results_.get(index);
    }
    /**
     * Copy on first write: an immutable list is replaced by a mutable copy, so the shared empty
     * list and frozen lists are never changed.
     */
    private void ensureResultsIsMutable() {
      if (!results_.isModifiable()) {
        results_ = GeneratedMessageLite.mutableCopy(results_);
      }
    }
    /**
     * The null check comes before the copy, so a rejected null leaves results_ untouched.
     */
    private void setResultsAt(
        int index, HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureResultsIsMutable();
      results_.set(index, value);
    }
    private void setResultsAtBuilder(
        int index, HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult.Builder builderForValue) {
      ensureResultsIsMutable();
      results_.set(index, builderForValue.build());
    }
    /**
     * Appends at the end; addResultsAt instead inserts and shifts later elements up by one.
     */
    private void addResultsValue(HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureResultsIsMutable();
      results_.add(value);
    }
    private void addResultsAt(
        int index, HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureResultsIsMutable();
      results_.add(index, value);
    }
    private void addResultsBuilder(
        HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult.Builder builderForValue) {
      ensureResultsIsMutable();
      results_.add(builderForValue.build());
    }
    private void addResultsAtBuilder(
        int index, HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult.Builder builderForValue) {
      ensureResultsIsMutable();
      results_.add(index, builderForValue.build());
    }
    /**
     * Appends the values in iteration order after making the list mutable.
     */
    private void addAllResultsValues(
        Iterable<? extends HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult> values) {
      ensureResultsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, results_);
    }
    /**
     * Points back at the shared empty list instead of clearing in place, so the next add copies
     * again.
     */
    private void clearResultsValues() {
      results_ = emptyProtobufList();
    }
    /**
     * Removes one element and shifts later ones down; for example, removing index 0 of three
     * leaves indices 0 and 1.
     */
    private void removeResultsAt(int index) {
      ensureResultsIsMutable();
      results_.remove(index);
    }

    /**
     * Writes each element as field 1 in list order, then re-emits the unknown fields kept from
     * parsing, so unrecognized data survives a round trip.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
      for (int i = 0; i < results_.size(); i++) {
        output.writeMessage(1, results_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // Size is cached in memoizedSerializedSize; minus one means not yet computed. The cache is never cleared here, so
      // a changed message needs a new instance.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // computeMessageSize counts the tag, the length varint and the element's bytes; a 20-byte
      // element costs 1 + 1 + 20 = 22.
      size = 0;
      for (int i = 0; i < results_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, results_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * All parseFrom overloads parse against DEFAULT_INSTANCE and throw
     * InvalidProtocolBufferException on malformed bytes; the overloads that take an extension
     * registry only pass it on.
     */
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Stream overloads read the message from the remaining stream and also throw IOException from
     * reading it.
     */
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first, then exactly that many bytes, so several messages can
     * follow one another on one stream.
     */
    public static ProtoHomeApplianceDiscoveryResultsList parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(
        com.google.protobuf.CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builders start from the default, empty message; newBuilder(prototype) starts from a copy of
     * the prototype's contents.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ProtoHomeApplianceDiscoveryResultsList prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }


    /**
     * Holds the message under construction in instance; getters read it directly and setters
     * forward to the message's private mutators.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ProtoHomeApplianceDiscoveryResultsList, Builder> implements
        ProtoHomeApplianceDiscoveryResultsListOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * The unmodifiable wrapper keeps callers from editing the list without going through
       * copyOnWrite.
       */
      public java.util.List<HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult> getResultsList() {
        return java.util.Collections.unmodifiableList(
            ((ProtoHomeApplianceDiscoveryResultsList) instance).getResultsList());
      }
      public int getResultsCount() {
        return ((ProtoHomeApplianceDiscoveryResultsList) instance).getResultsCount();
      }
      public HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult getResults(int index) {
        return ((ProtoHomeApplianceDiscoveryResultsList) instance).getResults(index);
      }
      public Builder setResults(
          int index, HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult value) {
        // Each mutator first calls copyOnWrite(), which copies the message before it is changed, so
        // instances already built stay unchanged.
        copyOnWrite();
        ((ProtoHomeApplianceDiscoveryResultsList) instance).setResultsAt(index, value);
        return this;
      }
      public Builder setResults(
          int index, HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult.Builder builderForValue) {
        copyOnWrite();
        ((ProtoHomeApplianceDiscoveryResultsList) instance).setResultsAtBuilder(
            index, builderForValue);
        return this;
      }
      /**
       * A null value throws NullPointerException in addResultsValue after copyOnWrite has already
       * run.
       */
      public Builder addResults(HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult value) {
        copyOnWrite();
        ((ProtoHomeApplianceDiscoveryResultsList) instance).addResultsValue(value);
        return this;
      }
      public Builder addResults(
          int index, HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult value) {
        copyOnWrite();
        ((ProtoHomeApplianceDiscoveryResultsList) instance).addResultsAt(index, value);
        return this;
      }
      public Builder addResults(
          HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult.Builder builderForValue) {
        copyOnWrite();
        ((ProtoHomeApplianceDiscoveryResultsList) instance).addResultsBuilder(
            builderForValue);
        return this;
      }
      public Builder addResults(
          int index, HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult.Builder builderForValue) {
        copyOnWrite();
        ((ProtoHomeApplianceDiscoveryResultsList) instance).addResultsAtBuilder(
            index, builderForValue);
        return this;
      }
      public Builder addAllResults(
          Iterable<? extends HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult> values) {
        copyOnWrite();
        ((ProtoHomeApplianceDiscoveryResultsList) instance).addAllResultsValues(
            values);
        return this;
      }
      public Builder clearResults() {
        copyOnWrite();
        ((ProtoHomeApplianceDiscoveryResultsList) instance).clearResultsValues();
        return this;
      }
      public Builder removeResults(int index) {
        copyOnWrite();
        ((ProtoHomeApplianceDiscoveryResultsList) instance).removeResultsAt(index);
        return this;
      }
    }
    /**
     * Single entry point that the GeneratedMessageLite runtime calls for creation, initialization
     * checks, freezing, merging, parsing and parser lookup; method selects the case, and arg0 and
     * arg1 carry its inputs.
     */
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        // Fresh mutable message, used by builders and as the parse target.
        case NEW_MUTABLE_INSTANCE: {
          return new ProtoHomeApplianceDiscoveryResultsList();
        }
        // Returns DEFAULT_INSTANCE for initialized and null for not; 1 and 0 are remembered
        // answers, and any other value falls through to checking each element.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          ((Boolean) arg0).booleanValue();
          // One uninitialized element makes the whole list uninitialized; an empty list passes.
          for (int i = 0; i < getResultsCount(); i++) {
            if (!getResults(i).isInitialized()) {
              return null;
            }
          }
          return DEFAULT_INSTANCE;
        }
        // Freezes results_; later in-place changes must go through the copy in
        // ensureResultsIsMutable.
        case MAKE_IMMUTABLE: {
          results_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Replaces results_ with the visitor's combination of this list and the other message's
        // list.
        case VISIT: {
          GeneratedMessageLite.Visitor visitor =
              (GeneratedMessageLite.Visitor) arg0;
          ProtoHomeApplianceDiscoveryResultsList other = (ProtoHomeApplianceDiscoveryResultsList) arg1;
          results_= visitor.visitList(results_, other.results_);
          GeneratedMessageLite.MergeFromVisitor unknownFields =  GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        // Reads tags until tag 0 (end of input) or until parseUnknownField returns false. Each tag
        // 10 parses one nested message and appends it, so repeated occurrences accumulate in wire
        // order.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          // A null registry is rejected up front, before any bytes are read.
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
                default: {
                  // Unrecognized fields are kept as unknown fields for writeTo.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  if (!results_.isModifiable()) {
                    results_ = GeneratedMessageLite.mutableCopy(results_);
                  }
                  results_.add(
                      input.readMessage(HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Parse errors are wrapped in RuntimeException carrying this partial message; the
            // static parseFrom helpers then surface them as InvalidProtocolBufferException.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // A plain IOException is turned into an InvalidProtocolBufferException with the same
            // message, with the partial message attached.
            throw new RuntimeException(
                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // A finished MERGE_FROM_STREAM has no return of its own and falls through to here, so it
        // returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Double-checked locking on the volatile PARSER creates one shared parser lazily, even
        // when several threads ask at once.
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (ProtoHomeApplianceDiscoveryResultsList.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return Byte.valueOf(memoizedIsInitialized);
        }
        // Stores the result of an initialization check: a non-null arg0 means passed (1), null
        // means failed (0).
        case SET_MEMOIZED_IS_INITIALIZED: {
          memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
          return null;
        }
      }
      // Any method value not handled above ends here.
      throw new UnsupportedOperationException();
    }


    /**
     * Shared empty prototype used by every parseFrom, newBuilder and getDefaultInstance call; it
     * is frozen in the static block so no caller can change it.
     */
    private static final ProtoHomeApplianceDiscoveryResultsList DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ProtoHomeApplianceDiscoveryResultsList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ProtoHomeApplianceDiscoveryResultsList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile so that a parser published by one thread is seen fully built by other threads.
     */
    private static volatile Parser<ProtoHomeApplianceDiscoveryResultsList> PARSER;

    /**
     * Goes through getParserForType and so through the GET_PARSER case above.
     */
    public static Parser<ProtoHomeApplianceDiscoveryResultsList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  /**
   * Read-only accessors shared by the message and its Builder, so code that only reads can accept
   * either.
   */
  public interface ProtoHomeApplianceDiscoveryResultsListOrBuilder extends
      MessageLiteOrBuilder {

    java.util.List<HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult> 
        getResultsList();
    HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult getResults(int index);
    int getResultsCount();
  }
}
