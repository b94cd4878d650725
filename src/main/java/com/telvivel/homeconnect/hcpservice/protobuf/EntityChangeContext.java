/*
 * Protocol-buffer lite messages that describe a batch of entity changes. ProtoEntityChanges holds
 * a repeated list of ProtoEntityChangeContext entries under field 1, and each entry carries
 * optional scalar, enum, string and nested-message fields plus two repeated string lists. Reading
 * goes through the static parseFrom overloads, which hand DEFAULT_INSTANCE to
 * GeneratedMessageLite; the runtime then calls dynamicMethod with MERGE_FROM_STREAM to fill a
 * fresh instance tag by tag, and with MAKE_IMMUTABLE to freeze its lists. Writing goes through
 * getSerializedSize and writeTo, which walk the fields in ascending field-number order and emit
 * only those whose presence bit is set. Builders hold a working instance, call copyOnWrite before
 * every change and forward to private mutators on that instance, so those mutators are reached
 * only through a Builder or the parse loop.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Holder for the message types only; the private constructor below keeps it from ever being
 * instantiated, and all use goes through the nested static classes.
 */
public final class EntityChangeContext {
   private EntityChangeContext() {
   }

   /**
    * The body is empty, so passing a registry here registers nothing; the parse overloads that
    * take a registry still accept one and pass it down to the nested message parsers.
    */
   public static void registerAllExtensions(ExtensionRegistryLite registry) {
   }

   /**
    * Read-only contract shared by ProtoEntityChanges and its Builder, so code that only reads the
    * change list can accept either a finished message or one still being built.
    */
   public interface ProtoEntityChangesOrBuilder extends MessageLiteOrBuilder {
      List<ProtoEntityChanges.ProtoEntityChangeContext> getChangesList();

      ProtoEntityChanges.ProtoEntityChangeContext getChanges(int index);

      int getChangesCount();
   }

   /**
    * Top-level message with a single repeated field 1 of ProtoEntityChangeContext entries; it
    * keeps no presence bits, because a repeated field is written only when it has entries and an
    * empty list writes nothing for field 1.
    */
   public static final class ProtoEntityChanges extends GeneratedMessageLite<ProtoEntityChanges, ProtoEntityChanges.Builder> implements ProtoEntityChangesOrBuilder {
      public static final int CHANGES_FIELD_NUMBER = 1;
      /**
       * Shared immutable empty message, created in the static initializer at class load;
       * parseFrom, newBuilder and parser all start from it, and getDefaultInstance returns this
       * same object on every call.
       */
      private static final ProtoEntityChanges DEFAULT_INSTANCE;
      /**
       * Parser created lazily in the GET_PARSER branch and then reused; volatile makes the
       * assignment visible to other threads once made, which the double-checked locking there
       * depends on.
       */
      private static volatile Parser<ProtoEntityChanges> parserCache;
      /**
       * Cached result of the initialization check: 2 means not yet computed, 1 means initialized
       * and 0 means not, as read in IS_INITIALIZED and written in SET_MEMOIZED_IS_INITIALIZED.
       */
      private byte memoizedIsInitialized = 2;
      /**
       * Starts as the library's shared empty list and is swapped for a mutable copy before the
       * first write, so the shared list itself is never modified by this message.
       */
      private Internal.ProtobufList<ProtoEntityChangeContext> changes;

      /**
       * Private so that instances only come from NEW_MUTABLE_INSTANCE, the static initializer and
       * the runtime acting for builders and parsers.
       */
      private ProtoEntityChanges() {
         this.changes = GeneratedMessageLite.emptyProtobufList();
      }

      @Override
      public List<ProtoEntityChangeContext> getChangesList() {
         // Returns the internal list itself, not a copy; the Builder's version wraps the same list
         // in Collections.unmodifiableList before handing it out.
         return this.changes;
      }

      public ProtoEntityChangeContextOrBuilder getChangesOrBuilder(int index) {
         // Returns the same element as getChanges, typed by the read-only entry interface; an
         // index outside 0 to count minus one fails inside the list's get.
         return this.changes.get(index);
      }

      /**
       * Exposes the same backing list, typed by the read-only entry interface, so callers can
       * iterate entries without depending on the concrete message class.
       */
      public List<? extends ProtoEntityChangeContextOrBuilder> getChangesOrBuilderList() {
         return this.changes;
      }

      @Override
      public ProtoEntityChangeContext getChanges(int index) {
         // Valid indexes run from 0 to getChangesCount() minus one; for example index 3 on a
         // three-entry list fails inside the list's get.
         return this.changes.get(index);
      }

      @Override
      public int getChangesCount() {
         return this.changes.size();
      }

      /**
       * Called by every mutator before it writes: the list may still be the shared empty list or
       * one frozen by MAKE_IMMUTABLE, so it is replaced by a modifiable copy with the same
       * entries, and later calls find it modifiable and do nothing.
       */
      private void ensureChangesIsMutable() {
         if(!this.changes.isModifiable()) {
            this.changes = GeneratedMessageLite.mutableCopy(this.changes);
         }
      }

      /**
       * Replaces the entry at index; the null check runs before the list is copied, so a null
       * value throws NullPointerException and leaves the message as it was.
       */
      private void setChanges3(int index, ProtoEntityChangeContext value) {
         Objects.requireNonNull(value);
         this.ensureChangesIsMutable();
         this.changes.set(index, value);
      }

      /**
       * Builds the entry from the supplied builder at call time, so only the builder's state at
       * this moment is stored; build() also runs the library's initialization check on that entry.
       */
      private void setChanges2(int index, ProtoEntityChangeContext.Builder builderForValue) {
         this.ensureChangesIsMutable();
         this.changes.set(index, builderForValue.build());
      }

      /**
       * Appends at the end, so entries keep the order in which they were added; duplicates are
       * kept, since nothing here compares entries with one another.
       */
      private void addChanges4(ProtoEntityChangeContext value) {
         Objects.requireNonNull(value);
         this.ensureChangesIsMutable();
         this.changes.add(value);
      }

      /**
       * Inserts at index and shifts later entries one place right; index may equal the current
       * count to append at the end, while anything outside 0 to count fails in the list.
       */
      private void addChanges3(int index, ProtoEntityChangeContext value) {
         Objects.requireNonNull(value);
         this.ensureChangesIsMutable();
         this.changes.add(index, value);
      }

      /**
       * Appending variant that builds the entry from the builder once, here; the stored entry does
       * not follow later changes made through that builder.
       */
      private void addChanges5(ProtoEntityChangeContext.Builder builderForValue) {
         this.ensureChangesIsMutable();
         this.changes.add(builderForValue.build());
      }

      /**
       * Inserting variant that builds the entry first; e.g. inserting at index 1 into [a, c] gives
       * [a, b, c].
       */
      private void addChanges2(int index, ProtoEntityChangeContext.Builder builderForValue) {
         this.ensureChangesIsMutable();
         this.changes.add(index, builderForValue.build());
      }

      /**
       * Makes the list mutable first, then appends every element of values in iteration order
       * through AbstractMessageLite.addAll; passing the same iterable twice adds its entries
       * twice.
       */
      private void addAllChanges2(Iterable<? extends ProtoEntityChangeContext> values) {
         this.ensureChangesIsMutable();
         com.google.protobuf.AbstractMessageLite.addAll(values, this.changes);
      }

      /**
       * Clears by swapping in the shared empty list instead of removing entries one by one, so no
       * copy is made and a list that may be shared with another instance is left untouched.
       */
      private void clearChanges2() {
         this.changes = GeneratedMessageLite.emptyProtobufList();
      }

      /**
       * Removes the entry at index and shifts the rest left; e.g. removing index 0 from [a, b, c]
       * leaves [b, c], and the list is first copied if it is frozen.
       */
      private void removeChanges2(int index) {
         this.ensureChangesIsMutable();
         this.changes.remove(index);
      }

      @Override
      public int getSerializedSize() {
         // memoizedSerializedSize holds -1 until the first computation, and the cached value is
         // returned unchanged afterwards, so the message must not change once its size has been
         // asked for.
         int size = this.memoizedSerializedSize;
         if(size != -1) {
            return size;
         }

         size = 0;
         // Each entry costs one tag byte (field 1 with wire type 2 gives tag 10), a varint length
         // prefix and the entry's own serialized size, which computeMessageSize adds together; an
         // empty list adds 0.
         for(int i = 0; i < this.changes.size(); ++i) {
            size += CodedOutputStream.computeMessageSize(1, this.changes.get(i));
         }

         // Fields read from input that this class does not recognise are counted as well, matching
         // what writeTo emits after the known fields.
         size += this.unknownFields.getSerializedSize();
         this.memoizedSerializedSize = size;
         return size;
      }

      @Override
      public void writeTo(CodedOutputStream output) throws IOException {
         // Writes entries in list order under tag 10, exactly as counted in getSerializedSize; the
         // two methods must cover the same fields, or the computed size will not match the bytes
         // written.
         for(int i = 0; i < this.changes.size(); ++i) {
            output.writeMessage(1, this.changes.get(i));
         }

         // Unknown fields are written after the known ones, so a field that arrived in a different
         // position in the input comes back out at the end.
         this.unknownFields.writeTo(output);
      }

      /**
       * Every parseFrom overload forwards to GeneratedMessageLite with DEFAULT_INSTANCE as the
       * type prototype; the runtime creates a new instance, fills it through MERGE_FROM_STREAM and
       * checks initialization before returning it, throwing InvalidProtocolBufferException on
       * malformed input.
       */
      public static ProtoEntityChanges parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return (ProtoEntityChanges)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      /**
       * Overloads that take an ExtensionRegistryLite pass it through to the nested entry parser in
       * the merge loop, which rejects a null registry.
       */
      public static ProtoEntityChanges parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (ProtoEntityChanges)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ProtoEntityChanges parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return (ProtoEntityChanges)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ProtoEntityChanges parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (ProtoEntityChanges)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ProtoEntityChanges parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return (ProtoEntityChanges)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ProtoEntityChanges parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (ProtoEntityChanges)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      /**
       * Reads the whole stream as one message, so the stream must hold nothing after it that
       * belongs to something else.
       */
      public static ProtoEntityChanges parseFrom(InputStream input) throws IOException {
         return (ProtoEntityChanges)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static ProtoEntityChanges parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (ProtoEntityChanges)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      /**
       * Expects a varint length before the message and reads only that many bytes, which lets
       * several messages follow one another in one stream.
       */
      public static ProtoEntityChanges parseDelimitedFrom(InputStream input) throws IOException {
         return (ProtoEntityChanges)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static ProtoEntityChanges parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (ProtoEntityChanges)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      /**
       * Reads from an already wrapped coded stream, starting at its current position and going on
       * until the end of input.
       */
      public static ProtoEntityChanges parseFrom(CodedInputStream input) throws IOException {
         return (ProtoEntityChanges)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static ProtoEntityChanges parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (ProtoEntityChanges)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      /**
       * Starts an empty builder from DEFAULT_INSTANCE; the runtime obtains it through the
       * NEW_BUILDER branch of dynamicMethod.
       */
      public static Builder newBuilder() {
         return (Builder)DEFAULT_INSTANCE.createBuilder();
      }

      /**
       * Starts a builder whose working instance is merged from prototype, so building without
       * further changes yields a message equal to prototype.
       */
      public static Builder newBuilder(ProtoEntityChanges prototype) {
         return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
      }

      /**
       * Returns the one shared immutable empty message; it has no entries and serializes to zero
       * bytes plus nothing else.
       */
      public static ProtoEntityChanges getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      /**
       * Obtains the parser through the GET_PARSER branch, which creates it on first use and
       * returns the cached one afterwards.
       */
      public static Parser<ProtoEntityChanges> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      /**
       * Single entry point through which the GeneratedMessageLite runtime asks for type-specific
       * work; branches that break out of the switch, such as MERGE_FROM_STREAM and
       * GET_DEFAULT_INSTANCE, reach the final return of DEFAULT_INSTANCE.
       */
      @Override
      protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            // Fresh empty instance whose list is the shared empty list until something is added.
            return new ProtoEntityChanges();
         case IS_INITIALIZED: {
            // Uses the cached verdict when there is one; otherwise every entry is checked, and the
            // answer is reported as DEFAULT_INSTANCE for initialized or null for not, the encoding
            // the runtime reads.
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized == 1) {
               return DEFAULT_INSTANCE;
            } else if(isInitialized == 0) {
               return null;
            } else {
               ((Boolean)arg0).booleanValue();

               // A single uninitialized entry is enough to fail the whole message, while an empty
               // list passes at once.
               for(int i = 0; i < this.getChangesCount(); ++i) {
                  if(!this.getChanges(i).isInitialized()) {
                     return null;
                  }
               }

               return DEFAULT_INSTANCE;
            }
         }
         case MAKE_IMMUTABLE:
            // Freezes the list, so any later write must first pass through ensureChangesIsMutable
            // and work on a copy.
            this.changes.makeImmutable();
            return null;
         case NEW_BUILDER:
            // The new Builder starts from DEFAULT_INSTANCE as its working copy.
            return new Builder();
         case VISIT: {
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
            ProtoEntityChanges other = (ProtoEntityChanges)arg1;
            // Combines this list with the other message's list as the visitor decides, keeps the
            // result in this instance and returns this.
            this.changes = visitor.visitList(this.changes, other.changes);
            GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
            return this;
         }
         case MERGE_FROM_STREAM: {
            // Reads tag by tag until the end of input, where readTag yields 0, or until
            // parseUnknownField declines a tag.
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            // A null registry fails at once with NullPointerException, before any input is read.
            Objects.requireNonNull(extensionRegistry);

            boolean done = false;
            while(!done) {
               try {
                  int tag = input.readTag();
                  if(tag != 0) {
                     // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited form
                     // used for each entry; every occurrence appends one entry, so entries
                     // accumulate across repeats in input order.
                     if(tag == 10) {
                        // The list may still be the shared empty list from the constructor, so it
                        // is copied before the first add.
                        if(!this.changes.isModifiable()) {
                           this.changes = GeneratedMessageLite.mutableCopy(this.changes);
                        }

                        this.changes.add(input.readMessage(ProtoEntityChangeContext.parser(), extensionRegistry));
                     } else if(!this.parseUnknownField(tag, input)) {
                        done = true;
                     }
                  } else {
                     done = true;
                  }
               } catch (InvalidProtocolBufferException e) {
                  // A parse error leaves the loop wrapped in RuntimeException with this partially
                  // filled message attached to it.
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  // A plain I/O failure is turned into InvalidProtocolBufferException carrying the
                  // same message text, so one exception type reaches the wrapper.
                  throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
               }
            }
            // After the loop the switch exits and the method returns DEFAULT_INSTANCE from its
            // last line.
            break;
         }
         case GET_DEFAULT_INSTANCE:
            // Handled by the shared return of DEFAULT_INSTANCE at the end of the method.
            break;
         case GET_PARSER:
            // Double-checked locking: the first unsynchronised read skips the lock once the parser
            // exists, and the second read inside the lock stops two threads from each creating
            // one.
            if(parserCache == null) {
               synchronized(ProtoEntityChanges.class) {
                  if(parserCache == null) {
                     parserCache = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  }
               }
            }
            return parserCache;
         case GET_MEMOIZED_IS_INITIALIZED:
            // Hands the cached flag, 0, 1 or 2, to the runtime boxed as a Byte.
            return Byte.valueOf(this.memoizedIsInitialized);
         case SET_MEMOIZED_IS_INITIALIZED:
            // Any non-null argument records initialized (1) and null records not initialized (0),
            // matching how IS_INITIALIZED encodes its answer.
            this.memoizedIsInitialized = (byte)(arg0 != null?1:0);
            return null;
         default:
            // Any operation not handled above is refused with UnsupportedOperationException.
            throw new UnsupportedOperationException();
         }
         return DEFAULT_INSTANCE;
      }

      static {
         // Runs when the class loads, before any static method can hand the instance out; freezing
         // it means code that shares it cannot alter its list.
         DEFAULT_INSTANCE = new ProtoEntityChanges();
         DEFAULT_INSTANCE.makeImmutable();
      }

      /**
       * Mutable front end for ProtoEntityChanges: reads go straight to the working instance, and
       * each write first calls copyOnWrite so that an instance already returned by build() is not
       * changed afterwards.
       */
      public static final class Builder extends GeneratedMessageLite.Builder<ProtoEntityChanges, Builder> implements EntityChangeContext.ProtoEntityChangesOrBuilder {
         private Builder() {
            super(ProtoEntityChanges.DEFAULT_INSTANCE);
         }

         @Override
         public List<EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext> getChangesList() {
            // Wrapped read-only so callers cannot change the working list without going through
            // copyOnWrite and the mutators below.
            return Collections.unmodifiableList(((ProtoEntityChanges)super.instance).getChangesList());
         }

         @Override
         public int getChangesCount() {
            return ((ProtoEntityChanges)super.instance).getChangesCount();
         }

         @Override
         public EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext getChanges(int index) {
            return ((ProtoEntityChanges)super.instance).getChanges(index);
         }

         public Builder setChanges(int index, EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext value) {
            // copyOnWrite must come before the mutator; calling the mutator on an instance that
            // was already built would change a message other code may hold.
            this.copyOnWrite();
            ((ProtoEntityChanges)super.instance).setChanges3(index, value);
            return this;
         }

         public Builder setChanges(int index, EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.Builder builderForValue) {
            // Builds the entry from builderForValue before storing it, replacing whatever sat at
            // index.
            this.copyOnWrite();
            ((ProtoEntityChanges)super.instance).setChanges2(index, builderForValue);
            return this;
         }

         /**
          * Returns this builder so calls can be chained; e.g.
          * newBuilder().addChanges(a).addChanges(b).build() yields entries [a, b].
          */
         public Builder addChanges(EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext value) {
            this.copyOnWrite();
            ((ProtoEntityChanges)super.instance).addChanges4(value);
            return this;
         }

         /**
          * Inserts at index; an index equal to the current count appends.
          */
         public Builder addChanges(int index, EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext value) {
            this.copyOnWrite();
            ((ProtoEntityChanges)super.instance).addChanges3(index, value);
            return this;
         }

         public Builder addChanges(EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.Builder builderForValue) {
            this.copyOnWrite();
            ((ProtoEntityChanges)super.instance).addChanges5(builderForValue);
            return this;
         }

         public Builder addChanges(int index, EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.Builder builderForValue) {
            this.copyOnWrite();
            ((ProtoEntityChanges)super.instance).addChanges2(index, builderForValue);
            return this;
         }

         /**
          * Appends in iteration order; passing the same iterable twice adds its entries twice,
          * since nothing removes duplicates.
          */
         public Builder addAllChanges(Iterable<? extends EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext> values) {
            this.copyOnWrite();
            ((ProtoEntityChanges)super.instance).addAllChanges2(values);
            return this;
         }

         /**
          * Leaves the builder with zero entries, so a message built afterwards writes no bytes for
          * field 1.
          */
         public Builder clearChanges() {
            this.copyOnWrite();
            ((ProtoEntityChanges)super.instance).clearChanges2();
            return this;
         }

         /**
          * Removes one entry and shifts later ones left; an index outside 0 to count minus one
          * fails in the list.
          */
         public Builder removeChanges(int index) {
            this.copyOnWrite();
            ((ProtoEntityChanges)super.instance).removeChanges2(index);
            return this;
         }
      }

      /**
       * One entity change: 23 optional singular fields, each tracked by its own bit in bitField0_,
       * plus two repeated string lists under fields 26 and 27. Field numbers 13 and 14 have no
       * case in the parser, so input carrying them is kept only in unknownFields.
       */
      public static final class ProtoEntityChangeContext extends GeneratedMessageLite<ProtoEntityChangeContext, ProtoEntityChangeContext.Builder> implements EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContextOrBuilder {
         /**
          * Presence bits in field order: bit 0 (value 1) for key up to bit 22 (value 4194304) for
          * property; has-methods test a bit, setters OR it in, and clear-methods AND with its
          * complement, e.g. -2 equals ~1 for key.
          */
         private int bitField0_;
         public static final int KEY_FIELD_NUMBER = 1;
         /**
          * Scalar and string fields keep a value even when absent; presence comes only from
          * bitField0_, so a field set to its default value still counts as present and is still
          * written.
          */
         private String key_ = "";
         public static final int PARENTKEY_FIELD_NUMBER = 2;
         private String parentKey_ = "";
         public static final int UID_FIELD_NUMBER = 3;
         private int uid_;
         public static final int SUBCLASS_FIELD_NUMBER = 4;
         private int subclass_;
         public static final int VALUETYPE_FIELD_NUMBER = 5;
         private int valueType_;
         public static final int VALUE_FIELD_NUMBER = 6;
         /**
          * Message-typed fields stay null until set; their getters substitute the field type's
          * default instance, so callers receive a message object either way.
          */
         private Value.ProtoValue value_;
         public static final int EVENTSTATE_FIELD_NUMBER = 7;
         private int eventState_;
         public static final int STATE_FIELD_NUMBER = 8;
         private int state_;
         public static final int PARENTP_FIELD_NUMBER = 9;
         /**
          * Holds field 9; its has, get, set and clear methods use the Parentp names.
          */
         private String parentPath = "";
         public static final int PARENTUID_FIELD_NUMBER = 10;
         private int parentUid_;
         public static final int AVAILABLE_FIELD_NUMBER = 11;
         private boolean available_;
         public static final int ACCESS_FIELD_NUMBER = 12;
         private int access_;
         public static final int ENUMTYPE_FIELD_NUMBER = 15;
         private int enumType_;
         public static final int EXECUTION_FIELD_NUMBER = 16;
         private int execution_;
         public static final int MIN_FIELD_NUMBER = 17;
         private Value.ProtoValue min_;
         public static final int MAX_FIELD_NUMBER = 18;
         private Value.ProtoValue max_;
         public static final int STEPSIZE_FIELD_NUMBER = 19;
         private Value.ProtoValue stepSize_;
         public static final int DEFAULTVALUE_FIELD_NUMBER = 20;
         private Value.ProtoValue defaultValue_;
         public static final int COMMAND_FIELD_NUMBER = 21;
         private CommandDescription.ProtoCommandDescription command_;
         public static final int EVENT_FIELD_NUMBER = 22;
         private Event.ProtoEvent event_;
         public static final int OPTION_FIELD_NUMBER = 23;
         private OptionDescription.ProtoOptionDescription option_;
         public static final int PROGRAM_FIELD_NUMBER = 24;
         private ProgramDescription.ProtoProgramDescription program_;
         public static final int PROPERTY_FIELD_NUMBER = 25;
         private Property.ProtoProperty property_;
         public static final int CHILDKEYS_FIELD_NUMBER = 26;
         /**
          * Repeated fields have no presence bit: each starts as the shared empty list and is
          * written entry by entry whenever it is non-empty.
          */
         private Internal.ProtobufList<String> childKeys_;
         public static final int CHILDLISTKEYS_FIELD_NUMBER = 27;
         private Internal.ProtobufList<String> childListKeys_;
         private static final ProtoEntityChangeContext DEFAULT_INSTANCE;
         private static volatile Parser<ProtoEntityChangeContext> parserCache;
         /**
          * Same 2, 1, 0 cache as in ProtoEntityChanges; here the verdict depends only on the
          * program and property sub-messages.
          */
         private byte memoizedIsInitialized = 2;

         private ProtoEntityChangeContext() {
            this.childKeys_ = GeneratedMessageLite.emptyProtobufList();
            this.childListKeys_ = GeneratedMessageLite.emptyProtobufList();
         }

         @Override
         public boolean hasKey() {
            // Bit 0 (value 1); true only after a setter or the parser has stored a key, even when
            // the stored key equals the default.
            return (this.bitField0_ & 1) == 1;
         }

         @Override
         public String getKey() {
            return this.key_;
         }

         @Override
         public ByteString getKeyBytes() {
            // Encodes the stored string to UTF-8 on every call rather than caching the bytes, so
            // each call returns a new ByteString.
            return ByteString.copyFromUtf8(this.key_);
         }

         /**
          * A null value throws before bit 0 is set, so a failed call leaves hasKey and the stored
          * key unchanged.
          */
         private void setKey3(String value) {
            Objects.requireNonNull(value);
            this.bitField0_ |= 1;
            this.key_ = value;
         }

         private void clearKey2() {
            // -2 is ~1, so only bit 0 is cleared; the value goes back to whatever the default
            // instance holds, not to null.
            this.bitField0_ &= -2;
            this.key_ = getDefaultInstance().getKey();
         }

         /**
          * Decodes the bytes as UTF-8 into the stored string, so getKeyBytes later re-encodes
          * rather than returning this same ByteString.
          */
         private void setKeyBytes3(ByteString value) {
            Objects.requireNonNull(value);
            this.bitField0_ |= 1;
            this.key_ = value.toStringUtf8();
         }

         @Override
         public boolean hasParentkey() {
            // Bit 1 (value 2) marks field 2.
            return (this.bitField0_ & 2) == 2;
         }

         @Override
         public String getParentkey() {
            return this.parentKey_;
         }

         @Override
         public ByteString getParentkeyBytes() {
            // Encoded afresh on every call, as for the key.
            return ByteString.copyFromUtf8(this.parentKey_);
         }

         private void setParentkey2(String value) {
            Objects.requireNonNull(value);
            this.bitField0_ |= 2;
            this.parentKey_ = value;
         }

         private void clearParentkey2() {
            // -3 is ~2, clearing only bit 1 and leaving every other field's presence as it was.
            this.bitField0_ &= -3;
            this.parentKey_ = getDefaultInstance().getParentkey();
         }

         private void setParentkeyBytes2(ByteString value) {
            Objects.requireNonNull(value);
            this.bitField0_ |= 2;
            // Stores the UTF-8 decoding of the bytes and marks field 2 present.
            this.parentKey_ = value.toStringUtf8();
         }

         @Override
         public boolean hasUid() {
            // Bit 2 (value 4) marks field 3; getUid returns 0 when the bit is clear, so only this
            // check tells an absent uid from a stored 0.
            return (this.bitField0_ & 4) == 4;
         }

         @Override
         public int getUid() {
            return this.uid_;
         }

         private void setUid2(int value) {
            this.bitField0_ |= 4;
            this.uid_ = value;
         }

         private void clearUid2() {
            this.bitField0_ &= -5;
            // -5 is ~4; resetting to 0 also keeps the getter's absent value equal to the Java
            // default the field started with.
            this.uid_ = 0;
         }

         @Override
         public boolean hasSubclass() {
            // Bit 3 (value 8) marks field 4.
            return (this.bitField0_ & 8) == 8;
         }

         @Override
         public EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass getSubclass() {
            // Maps the stored number back to the enum; a number that forNumber does not define
            // falls back to PROTO_ENTITY_GENERIC, e.g. 42 reads as PROTO_ENTITY_GENERIC, and an
            // absent field holding 0 maps to it through case 0.
            EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass subclass = EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass.forNumber(this.subclass_);
            return subclass == null?EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass.PROTO_ENTITY_GENERIC:subclass;
         }

         /**
          * Stores the enum's number rather than the constant, so writeTo, getSerializedSize and
          * VISIT all work with plain ints.
          */
         private void setSubclass2(EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass value) {
            Objects.requireNonNull(value);
            this.bitField0_ |= 8;
            this.subclass_ = value.getNumber();
         }

         private void clearSubclass2() {
            this.bitField0_ &= -9;
            this.subclass_ = 0;
         }

         @Override
         public boolean hasValuetype() {
            // Bit 4 (value 16) marks field 5.
            return (this.bitField0_ & 16) == 16;
         }

         @Override
         public ValueType.ProtoValueType getValuetype() {
            ValueType.ProtoValueType type = ValueType.ProtoValueType.forNumber(this.valueType_);
            // A number ProtoValueType does not define reads as PROTO_VALUE_TYPE_UNDEFINED rather
            // than null.
            return type == null?ValueType.ProtoValueType.PROTO_VALUE_TYPE_UNDEFINED:type;
         }

         private void setValuetype2(ValueType.ProtoValueType value) {
            Objects.requireNonNull(value);
            this.bitField0_ |= 16;
            this.valueType_ = value.getNumber();
         }

         private void clearValuetype2() {
            this.bitField0_ &= -17;
            this.valueType_ = 0;
         }

         @Override
         public boolean hasValue() {
            // Bit 5 (value 32); for message fields this bit, not whether value_ is null, decides
            // presence and serialization.
            return (this.bitField0_ & 32) == 32;
         }

         @Override
         public Value.ProtoValue getValue() {
            // An absent value yields ProtoValue's default instance rather than null.
            return this.value_ == null?Value.ProtoValue.getDefaultInstance():this.value_;
         }

         /**
          * The message field is assigned before its bit is set, the reverse of the scalar setters;
          * either order gives the same state because the null check runs first.
          */
         private void setValue3(Value.ProtoValue value) {
            Objects.requireNonNull(value);
            this.value_ = value;
            this.bitField0_ |= 32;
         }

         /**
          * Calls build() on the given builder now, which checks initialization, unlike the
          * buildPartial used by mergeValue2.
          */
         private void setValue4(com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder builderForValue) {
            this.value_ = builderForValue.build();
            this.bitField0_ |= 32;
         }

         /**
          * Replace-or-merge: when value_ is unset or is the default instance the argument simply
          * replaces it; otherwise a builder seeded with the current value merges the argument,
          * where fields set in the argument win and repeated ones append.
          */
         private void mergeValue2(Value.ProtoValue value) {
            if(this.value_ != null && this.value_ != Value.ProtoValue.getDefaultInstance()) {
               // buildPartial skips the initialization check, so the merge result is kept even if
               // it lacks fields that build() would demand.
               this.value_ = (Value.ProtoValue)((com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder)Value.ProtoValue.newBuilder(this.value_).mergeFrom(value)).buildPartial();
            } else {
               this.value_ = value;
            }

            // The bit is set after either branch, so even merging in a default instance marks
            // value present.
            this.bitField0_ |= 32;
         }

         private void clearValue2() {
            // Dropping to null makes getValue fall back to the default instance again; -33 is ~32,
            // clearing only bit 5.
            this.value_ = null;
            this.bitField0_ &= -33;
         }

         @Override
         public boolean hasEventstate() {
            // Bit 6 (value 64) marks field 7.
            return (this.bitField0_ & 64) == 64;
         }

         @Override
         public EventState.ProtoEventState getEventstate() {
            EventState.ProtoEventState state = EventState.ProtoEventState.forNumber(this.eventState_);
            // A number ProtoEventState does not define reads as PROTO_EVENT_UNDEFINED.
            return state == null?EventState.ProtoEventState.PROTO_EVENT_UNDEFINED:state;
         }

         private void setEventstate2(EventState.ProtoEventState value) {
            Objects.requireNonNull(value);
            this.bitField0_ |= 64;
            this.eventState_ = value.getNumber();
         }

         private void clearEventstate2() {
            // -65 is ~64, clearing only bit 6.
            this.bitField0_ &= -65;
            this.eventState_ = 0;
         }

         @Override
         public boolean hasState() {
            // Bit 7 (value 128) marks field 8.
            return (this.bitField0_ & 128) == 128;
         }

         @Override
         public SynchronizationState.ProtoSynchronizationState getState() {
            SynchronizationState.ProtoSynchronizationState state = SynchronizationState.ProtoSynchronizationState.forNumber(this.state_);
            // A number ProtoSynchronizationState does not define reads as PROTO_SYNC_UNDEFINED.
            return state == null?SynchronizationState.ProtoSynchronizationState.PROTO_SYNC_UNDEFINED:state;
         }

         private void setState2(SynchronizationState.ProtoSynchronizationState value) {
            Objects.requireNonNull(value);
            this.bitField0_ |= 128;
            this.state_ = value.getNumber();
         }

         private void clearState2() {
            this.bitField0_ &= -129;
            this.state_ = 0;
         }

         @Override
         public boolean hasParentp() {
            // Bit 8 (value 256) marks field 9, whose value lives in parentPath.
            return (this.bitField0_ & 256) == 256;
         }

         @Override
         public String getParentp() {
            return this.parentPath;
         }

         @Override
         public ByteString getParentpBytes() {
            // Encoded afresh on every call, as for the other string fields.
            return ByteString.copyFromUtf8(this.parentPath);
         }

         private void setParentp2(String value) {
            Objects.requireNonNull(value);
            this.bitField0_ |= 256;
            this.parentPath = value;
         }

         private void clearParentp2() {
            // -257 is ~256, clearing only bit 8 and restoring the default instance's value.
            this.bitField0_ &= -257;
            this.parentPath = getDefaultInstance().getParentp();
         }

         private void setParentpBytes2(ByteString value) {
            Objects.requireNonNull(value);
            this.bitField0_ |= 256;
            this.parentPath = value.toStringUtf8();
         }

         @Override
         public boolean hasParentuid() {
            // Bit 9 (value 512) marks field 10; like uid, an absent parent uid reads as 0.
            return (this.bitField0_ & 512) == 512;
         }

         @Override
         public int getParentuid() {
            return this.parentUid_;
         }

         private void setParentuid2(int value) {
            this.bitField0_ |= 512;
            this.parentUid_ = value;
         }

         private void clearParentuid2() {
            this.bitField0_ &= -513;
            this.parentUid_ = 0;
         }

         @Override
         public boolean hasAvailable() {
            // Bit 10 (value 1024); getAvailable returns false both when unset and when false was
            // stored, so check this first.
            return (this.bitField0_ & 1024) == 1024;
         }

         @Override
         public boolean getAvailable() {
            return this.available_;
         }

         private void setAvailable3(boolean value) {
            this.bitField0_ |= 1024;
            this.available_ = value;
         }

         private void clearAvailable2() {
            this.bitField0_ &= -1025;
            // -1025 is ~1024; resetting to false matches the value an unset field reports.
            this.available_ = false;
         }

         @Override
         public boolean hasAccess() {
            // Bit 11 (value 2048) marks field 12.
            return (this.bitField0_ & 2048) == 2048;
         }

         @Override
         public Access.ProtoAccess getAccess() {
            Access.ProtoAccess access = Access.ProtoAccess.forNumber(this.access_);
            // A number ProtoAccess does not define reads as PROTO_ACCESS_UNDEFINED.
            return access == null?Access.ProtoAccess.PROTO_ACCESS_UNDEFINED:access;
         }

         private void setAccess3(Access.ProtoAccess value) {
            Objects.requireNonNull(value);
            this.bitField0_ |= 2048;
            this.access_ = value.getNumber();
         }

         private void clearAccess2() {
            this.bitField0_ &= -2049;
            this.access_ = 0;
         }

         @Override
         public boolean hasEnumtype() {
            // Bit 12 (value 4096) marks field 15; the value is a plain int with no enum mapping in
            // this class.
            return (this.bitField0_ & 4096) == 4096;
         }

         @Override
         public int getEnumtype() {
            return this.enumType_;
         }

         private void setEnumtype2(int value) {
            this.bitField0_ |= 4096;
            this.enumType_ = value;
         }

         private void clearEnumtype2() {
            this.bitField0_ &= -4097;
            this.enumType_ = 0;
         }

         @Override
         public boolean hasExecution() {
            // Bit 13 (value 8192) marks field 16.
            return (this.bitField0_ & 8192) == 8192;
         }

         @Override
         public ProgramExecution.ProtoProgramExecution getExecution() {
            ProgramExecution.ProtoProgramExecution execution = ProgramExecution.ProtoProgramExecution.forNumber(this.execution_);
            // A number ProtoProgramExecution does not define reads as
            // PROTO_PROGRAM_EXECUTION_UNDEFINED.
            return execution == null?ProgramExecution.ProtoProgramExecution.PROTO_PROGRAM_EXECUTION_UNDEFINED:execution;
         }

         private void setExecution2(ProgramExecution.ProtoProgramExecution value) {
            Objects.requireNonNull(value);
            this.bitField0_ |= 8192;
            this.execution_ = value.getNumber();
         }

         private void clearExecution2() {
            this.bitField0_ &= -8193;
            this.execution_ = 0;
         }

         @Override
         public boolean hasMin() {
            // Bit 14 (value 16384) marks field 17; min, max, stepsize and defaultvalue all hold
            // ProtoValue and follow the same set, merge and clear pattern as value.
            return (this.bitField0_ & 16384) == 16384;
         }

         @Override
         public Value.ProtoValue getMin() {
            return this.min_ == null?Value.ProtoValue.getDefaultInstance():this.min_;
         }

         private void setMin2(Value.ProtoValue value) {
            Objects.requireNonNull(value);
            this.min_ = value;
            this.bitField0_ |= 16384;
         }

         private void setMin3(com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder builderForValue) {
            this.min_ = builderForValue.build();
            this.bitField0_ |= 16384;
         }

         /**
          * As for value, a min that is unset or the default instance is replaced outright instead
          * of merged, which gives the same content without building.
          */
         private void mergeMin2(Value.ProtoValue value) {
            if(this.min_ != null && this.min_ != Value.ProtoValue.getDefaultInstance()) {
               this.min_ = (Value.ProtoValue)((com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder)Value.ProtoValue.newBuilder(this.min_).mergeFrom(value)).buildPartial();
            } else {
               this.min_ = value;
            }

            this.bitField0_ |= 16384;
         }

         private void clearMin2() {
            this.min_ = null;
            // -16385 is ~16384, clearing only bit 14.
            this.bitField0_ &= -16385;
         }

         @Override
         public boolean hasMax() {
            // Bit 15 (value 32768) marks field 18.
            return (this.bitField0_ & 32768) == 32768;
         }

         @Override
         public Value.ProtoValue getMax() {
            return this.max_ == null?Value.ProtoValue.getDefaultInstance():this.max_;
         }

         private void setMax2(Value.ProtoValue value) {
            Objects.requireNonNull(value);
            this.max_ = value;
            this.bitField0_ |= 32768;
         }

         private void setMax3(com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder builderForValue) {
            this.max_ = builderForValue.build();
            this.bitField0_ |= 32768;
         }

         private void mergeMax2(Value.ProtoValue value) {
            if(this.max_ != null && this.max_ != Value.ProtoValue.getDefaultInstance()) {
               this.max_ = (Value.ProtoValue)((com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder)Value.ProtoValue.newBuilder(this.max_).mergeFrom(value)).buildPartial();
            } else {
               this.max_ = value;
            }

            this.bitField0_ |= 32768;
         }

         private void clearMax2() {
            this.max_ = null;
            // -32769 is ~32768, clearing only bit 15.
            this.bitField0_ &= -32769;
         }

         @Override
         public boolean hasStepsize() {
            // Bit 16 (value 65536) marks field 19.
            return (this.bitField0_ & 65536) == 65536;
         }

         @Override
         public Value.ProtoValue getStepsize() {
            return this.stepSize_ == null?Value.ProtoValue.getDefaultInstance():this.stepSize_;
         }

         private void setStepsize2(Value.ProtoValue value) {
            Objects.requireNonNull(value);
            this.stepSize_ = value;
            this.bitField0_ |= 65536;
         }

         private void setStepsize3(com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder builderForValue) {
            this.stepSize_ = builderForValue.build();
            this.bitField0_ |= 65536;
         }

         private void mergeStepsize2(Value.ProtoValue value) {
            if(this.stepSize_ != null && this.stepSize_ != Value.ProtoValue.getDefaultInstance()) {
               this.stepSize_ = (Value.ProtoValue)((com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder)Value.ProtoValue.newBuilder(this.stepSize_).mergeFrom(value)).buildPartial();
            } else {
               this.stepSize_ = value;
            }

            this.bitField0_ |= 65536;
         }

         private void clearStepsize2() {
            this.stepSize_ = null;
            this.bitField0_ &= -65537;
         }

         @Override
         public boolean hasDefaultvalue() {
            // Bit 17 (value 131072) marks field 20.
            return (this.bitField0_ & 131072) == 131072;
         }

         @Override
         public Value.ProtoValue getDefaultvalue() {
            return this.defaultValue_ == null?Value.ProtoValue.getDefaultInstance():this.defaultValue_;
         }

         private void setDefaultvalue2(Value.ProtoValue value) {
            Objects.requireNonNull(value);
            this.defaultValue_ = value;
            this.bitField0_ |= 131072;
         }

         private void setDefaultvalue3(com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder builderForValue) {
            this.defaultValue_ = builderForValue.build();
            this.bitField0_ |= 131072;
         }

         private void mergeDefaultvalue2(Value.ProtoValue value) {
            if(this.defaultValue_ != null && this.defaultValue_ != Value.ProtoValue.getDefaultInstance()) {
               this.defaultValue_ = (Value.ProtoValue)((com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder)Value.ProtoValue.newBuilder(this.defaultValue_).mergeFrom(value)).buildPartial();
            } else {
               this.defaultValue_ = value;
            }

            this.bitField0_ |= 131072;
         }

         private void clearDefaultvalue2() {
            this.defaultValue_ = null;
            this.bitField0_ &= -131073;
         }

         @Override
         public boolean hasCommand() {
            // Bit 18 (value 262144) marks field 21.
            return (this.bitField0_ & 262144) == 262144;
         }

         @Override
         public CommandDescription.ProtoCommandDescription getCommand() {
            // An absent command yields ProtoCommandDescription's default instance.
            return this.command_ == null?CommandDescription.ProtoCommandDescription.getDefaultInstance():this.command_;
         }

         private void setCommand2(CommandDescription.ProtoCommandDescription value) {
            Objects.requireNonNull(value);
            this.command_ = value;
            this.bitField0_ |= 262144;
         }

         private void setCommand3(com.telvivel.homeconnect.hcpservice.protobuf.CommandDescription.ProtoCommandDescription.Builder builderForValue) {
            this.command_ = builderForValue.build();
            this.bitField0_ |= 262144;
         }

         private void mergeCommand2(CommandDescription.ProtoCommandDescription value) {
            if(this.command_ != null && this.command_ != CommandDescription.ProtoCommandDescription.getDefaultInstance()) {
               this.command_ = (CommandDescription.ProtoCommandDescription)((com.telvivel.homeconnect.hcpservice.protobuf.CommandDescription.ProtoCommandDescription.Builder)CommandDescription.ProtoCommandDescription.newBuilder(this.command_).mergeFrom(value)).buildPartial();
            } else {
               this.command_ = value;
            }

            this.bitField0_ |= 262144;
         }

         private void clearCommand2() {
            this.command_ = null;
            this.bitField0_ &= -262145;
         }

         @Override
         public boolean hasEvent() {
            // Bit 19 (value 524288) marks field 22.
            return (this.bitField0_ & 524288) == 524288;
         }

         @Override
         public Event.ProtoEvent getEvent() {
            return this.event_ == null?Event.ProtoEvent.getDefaultInstance():this.event_;
         }

         private void setEvent2(Event.ProtoEvent value) {
            Objects.requireNonNull(value);
            this.event_ = value;
            this.bitField0_ |= 524288;
         }

         private void setEvent3(com.telvivel.homeconnect.hcpservice.protobuf.Event.ProtoEvent.Builder builderForValue) {
            this.event_ = builderForValue.build();
            this.bitField0_ |= 524288;
         }

         private void mergeEvent2(Event.ProtoEvent value) {
            if(this.event_ != null && this.event_ != Event.ProtoEvent.getDefaultInstance()) {
               this.event_ = (Event.ProtoEvent)((com.telvivel.homeconnect.hcpservice.protobuf.Event.ProtoEvent.Builder)Event.ProtoEvent.newBuilder(this.event_).mergeFrom(value)).buildPartial();
            } else {
               this.event_ = value;
            }

            this.bitField0_ |= 524288;
         }

         private void clearEvent2() {
            this.event_ = null;
            this.bitField0_ &= -524289;
         }

         @Override
         public boolean hasOption() {
            // Bit 20 (value 1048576) marks field 23.
            return (this.bitField0_ & 1048576) == 1048576;
         }

         @Override
         public OptionDescription.ProtoOptionDescription getOption() {
            return this.option_ == null?OptionDescription.ProtoOptionDescription.getDefaultInstance():this.option_;
         }

         private void setOption2(OptionDescription.ProtoOptionDescription value) {
            Objects.requireNonNull(value);
            this.option_ = value;
            this.bitField0_ |= 1048576;
         }

         private void setOption3(com.telvivel.homeconnect.hcpservice.protobuf.OptionDescription.ProtoOptionDescription.Builder builderForValue) {
            this.option_ = builderForValue.build();
            this.bitField0_ |= 1048576;
         }

         private void mergeOption2(OptionDescription.ProtoOptionDescription value) {
            if(this.option_ != null && this.option_ != OptionDescription.ProtoOptionDescription.getDefaultInstance()) {
               this.option_ = (OptionDescription.ProtoOptionDescription)((com.telvivel.homeconnect.hcpservice.protobuf.OptionDescription.ProtoOptionDescription.Builder)OptionDescription.ProtoOptionDescription.newBuilder(this.option_).mergeFrom(value)).buildPartial();
            } else {
               this.option_ = value;
            }

            this.bitField0_ |= 1048576;
         }

         private void clearOption2() {
            this.option_ = null;
            this.bitField0_ &= -1048577;
         }

         @Override
         public boolean hasProgram() {
            // Bit 21 (value 2097152) marks field 24; a present program also takes part in this
            // message's initialization check.
            return (this.bitField0_ & 2097152) == 2097152;
         }

         @Override
         public ProgramDescription.ProtoProgramDescription getProgram() {
            return this.program_ == null?ProgramDescription.ProtoProgramDescription.getDefaultInstance():this.program_;
         }

         private void setProgram2(ProgramDescription.ProtoProgramDescription value) {
            Objects.requireNonNull(value);
            this.program_ = value;
            this.bitField0_ |= 2097152;
         }

         private void setProgram3(com.telvivel.homeconnect.hcpservice.protobuf.ProgramDescription.ProtoProgramDescription.Builder builderForValue) {
            this.program_ = builderForValue.build();
            this.bitField0_ |= 2097152;
         }

         private void mergeProgram2(ProgramDescription.ProtoProgramDescription value) {
            if(this.program_ != null && this.program_ != ProgramDescription.ProtoProgramDescription.getDefaultInstance()) {
               this.program_ = (ProgramDescription.ProtoProgramDescription)((com.telvivel.homeconnect.hcpservice.protobuf.ProgramDescription.ProtoProgramDescription.Builder)ProgramDescription.ProtoProgramDescription.newBuilder(this.program_).mergeFrom(value)).buildPartial();
            } else {
               this.program_ = value;
            }

            this.bitField0_ |= 2097152;
         }

         private void clearProgram2() {
            this.program_ = null;
            this.bitField0_ &= -2097153;
         }

         @Override
         public boolean hasProperty() {
            // Bit 22 (value 4194304), the highest bit in use, marks field 25; like program, a
            // present property is checked by IS_INITIALIZED.
            return (this.bitField0_ & 4194304) == 4194304;
         }

         @Override
         public Property.ProtoProperty getProperty() {
            return this.property_ == null?Property.ProtoProperty.getDefaultInstance():this.property_;
         }

         private void setProperty2(Property.ProtoProperty value) {
            Objects.requireNonNull(value);
            this.property_ = value;
            this.bitField0_ |= 4194304;
         }

         private void setProperty3(com.telvivel.homeconnect.hcpservice.protobuf.Property.ProtoProperty.Builder builderForValue) {
            this.property_ = builderForValue.build();
            this.bitField0_ |= 4194304;
         }

         private void mergeProperty2(Property.ProtoProperty value) {
            if(this.property_ != null && this.property_ != Property.ProtoProperty.getDefaultInstance()) {
               this.property_ = (Property.ProtoProperty)((com.telvivel.homeconnect.hcpservice.protobuf.Property.ProtoProperty.Builder)Property.ProtoProperty.newBuilder(this.property_).mergeFrom(value)).buildPartial();
            } else {
               this.property_ = value;
            }

            this.bitField0_ |= 4194304;
         }

         private void clearProperty2() {
            this.property_ = null;
            this.bitField0_ &= -4194305;
         }

         @Override
         public List<String> getChildkeysList() {
            // Returns the internal list directly; the Builder wraps the same list read-only.
            return this.childKeys_;
         }

         @Override
         public int getChildkeysCount() {
            return this.childKeys_.size();
         }

         @Override
         public String getChildkeys(int index) {
            // Valid indexes run from 0 to getChildkeysCount() minus one.
            return (String)this.childKeys_.get(index);
         }

         @Override
         public ByteString getChildkeysBytes(int index) {
            // Encodes the chosen entry to UTF-8 on every call.
            return ByteString.copyFromUtf8((String)this.childKeys_.get(index));
         }

         /**
          * Copies the list before the first write if it is still shared or frozen; later writes
          * find it modifiable and skip the copy.
          */
         private void ensureChildKeysIsMutable() {
            if(!this.childKeys_.isModifiable()) {
               this.childKeys_ = GeneratedMessageLite.mutableCopy(this.childKeys_);
            }

         }

         /**
          * Replaces an existing entry; the index must already exist, and a null value throws
          * before the list is copied.
          */
         private void setChildkeys2(int index, String value) {
            Objects.requireNonNull(value);
            this.ensureChildKeysIsMutable();
            this.childKeys_.set(index, value);
         }

         /**
          * Duplicates are kept and order is preserved, so the same key added twice appears twice
          * in the output.
          */
         private void addChildkeys2(String value) {
            Objects.requireNonNull(value);
            this.ensureChildKeysIsMutable();
            this.childKeys_.add(value);
         }

         private void addAllChildkeys2(Iterable<String> values) {
            this.ensureChildKeysIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values, this.childKeys_);
         }

         /**
          * Swaps in the shared empty list rather than clearing the current one, so a frozen list
          * is never touched.
          */
         private void clearChildkeys2() {
            this.childKeys_ = GeneratedMessageLite.emptyProtobufList();
         }

         /**
          * The bytes are decoded as UTF-8 and stored as a String, like any other entry.
          */
         private void addChildkeysBytes2(ByteString value) {
            Objects.requireNonNull(value);
            this.ensureChildKeysIsMutable();
            this.childKeys_.add(value.toStringUtf8());
         }

         /**
          * Field 27 list, handled exactly like the field 26 list above but stored separately.
          */
         @Override
         public List<String> getChildlistkeysList() {
            return this.childListKeys_;
         }

         @Override
         public int getChildlistkeysCount() {
            return this.childListKeys_.size();
         }

         @Override
         public String getChildlistkeys(int index) {
            return (String)this.childListKeys_.get(index);
         }

         @Override
         public ByteString getChildlistkeysBytes(int index) {
            return ByteString.copyFromUtf8((String)this.childListKeys_.get(index));
         }

         /**
          * Same copy-before-first-write rule as for the field 26 list.
          */
         private void ensureChildListKeysIsMutable() {
            if(!this.childListKeys_.isModifiable()) {
               this.childListKeys_ = GeneratedMessageLite.mutableCopy(this.childListKeys_);
            }

         }

         private void setChildlistkeys2(int index, String value) {
            Objects.requireNonNull(value);
            this.ensureChildListKeysIsMutable();
            this.childListKeys_.set(index, value);
         }

         /**
          * Appends at the end; nothing checks against childKeys_, so the same key may appear in
          * both lists.
          */
         private void addChildlistkeys2(String value) {
            Objects.requireNonNull(value);
            this.ensureChildListKeysIsMutable();
            this.childListKeys_.add(value);
         }

         private void addAllChildlistkeys2(Iterable<String> values) {
            this.ensureChildListKeysIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values, this.childListKeys_);
         }

         private void clearChildlistkeys2() {
            // Swaps in the shared empty list, as for field 26.
            this.childListKeys_ = GeneratedMessageLite.emptyProtobufList();
         }

         private void addChildlistkeysBytes2(ByteString value) {
            Objects.requireNonNull(value);
            this.ensureChildListKeysIsMutable();
            this.childListKeys_.add(value.toStringUtf8());
         }

         @Override
         public int getSerializedSize() {
            // Same -1 memo as in ProtoEntityChanges; each present field adds its tag size plus its
            // encoded value, e.g. a key of two ASCII characters under field 1 costs 1 tag byte + 1
            // length byte + 2 data bytes = 4.
            int size = this.memoizedSerializedSize;
            if(size != -1) {
               return size;
            }

            size = 0;
            if((this.bitField0_ & 1) == 1) {
               // Strings are measured through the getters, which return the stored field, so the
               // bytes counted match what writeTo writes.
               size += CodedOutputStream.computeStringSize(1, this.getKey());
            }
            if((this.bitField0_ & 2) == 2) {
               size += CodedOutputStream.computeStringSize(2, this.getParentkey());
            }
            if((this.bitField0_ & 4) == 4) {
               // int32 values are varint-encoded, and a negative uid takes ten bytes plus its tag
               // because it is sign-extended to 64 bits.
               size += CodedOutputStream.computeInt32Size(3, this.uid_);
            }
            if((this.bitField0_ & 8) == 8) {
               // Enums are sized from the raw stored int; the parser and the setter only ever
               // store numbers the enum defines.
               size += CodedOutputStream.computeEnumSize(4, this.subclass_);
            }
            if((this.bitField0_ & 16) == 16) {
               size += CodedOutputStream.computeEnumSize(5, this.valueType_);
            }
            if((this.bitField0_ & 32) == 32) {
               // Nested messages add a tag, a varint length and the nested message's own
               // serialized size.
               size += CodedOutputStream.computeMessageSize(6, this.getValue());
            }
            if((this.bitField0_ & 64) == 64) {
               size += CodedOutputStream.computeEnumSize(7, this.eventState_);
            }
            if((this.bitField0_ & 128) == 128) {
               size += CodedOutputStream.computeEnumSize(8, this.state_);
            }
            if((this.bitField0_ & 256) == 256) {
               size += CodedOutputStream.computeStringSize(9, this.getParentp());
            }
            if((this.bitField0_ & 512) == 512) {
               size += CodedOutputStream.computeInt32Size(10, this.parentUid_);
            }
            if((this.bitField0_ & 1024) == 1024) {
               // A bool always costs one tag byte and one value byte.
               size += CodedOutputStream.computeBoolSize(11, this.available_);
            }
            if((this.bitField0_ & 2048) == 2048) {
               size += CodedOutputStream.computeEnumSize(12, this.access_);
            }
            if((this.bitField0_ & 4096) == 4096) {
               // Field 15 uses tag 120 (15 << 3 | 0), which still fits in one varint byte.
               size += CodedOutputStream.computeInt32Size(15, this.enumType_);
            }
            if((this.bitField0_ & 8192) == 8192) {
               // Field 16's tag is 128 (16 << 3 | 0), just past 127, so from here on every tag
               // takes two bytes.
               size += CodedOutputStream.computeEnumSize(16, this.execution_);
            }
            if((this.bitField0_ & 16384) == 16384) {
               size += CodedOutputStream.computeMessageSize(17, this.getMin());
            }
            if((this.bitField0_ & 32768) == 32768) {
               size += CodedOutputStream.computeMessageSize(18, this.getMax());
            }
            if((this.bitField0_ & 65536) == 65536) {
               size += CodedOutputStream.computeMessageSize(19, this.getStepsize());
            }
            if((this.bitField0_ & 131072) == 131072) {
               size += CodedOutputStream.computeMessageSize(20, this.getDefaultvalue());
            }
            if((this.bitField0_ & 262144) == 262144) {
               size += CodedOutputStream.computeMessageSize(21, this.getCommand());
            }
            if((this.bitField0_ & 524288) == 524288) {
               size += CodedOutputStream.computeMessageSize(22, this.getEvent());
            }
            if((this.bitField0_ & 1048576) == 1048576) {
               size += CodedOutputStream.computeMessageSize(23, this.getOption());
            }
            if((this.bitField0_ & 2097152) == 2097152) {
               size += CodedOutputStream.computeMessageSize(24, this.getProgram());
            }
            if((this.bitField0_ & 4194304) == 4194304) {
               size += CodedOutputStream.computeMessageSize(25, this.getProperty());
            }

            // Repeated string fields 26 and 27: each entry carries a two-byte tag.
            int dataSize = 0;
            // computeStringSizeNoTag gives the length prefix plus the UTF-8 bytes of each key,
            // without its tag.
            for(int i = 0; i < this.childKeys_.size(); ++i) {
               dataSize += CodedOutputStream.computeStringSizeNoTag(this.childKeys_.get(i));
            }
            // Tag 210 is 26 << 3 | 2, above 127 and so two varint bytes; e.g. two keys of three
            // ASCII bytes each cost 2 × (1 + 3) + 2 × 2 = 12 bytes.
            size += dataSize + this.getChildkeysList().size() * 2;

            dataSize = 0;
            for(int i = 0; i < this.childListKeys_.size(); ++i) {
               dataSize += CodedOutputStream.computeStringSizeNoTag(this.childListKeys_.get(i));
            }
            // Tag 218 is 27 << 3 | 2, also two bytes; an empty list adds 0.
            size += dataSize + this.getChildlistkeysList().size() * 2;

            // Unknown fields, including enum numbers the parser could not map, are counted last,
            // as writeTo emits them last.
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
         }

         @Override
         public void writeTo(CodedOutputStream output) throws IOException {
            // Fields are written in ascending field number under exactly the bit tests used by
            // getSerializedSize, whose result the runtime uses to size output; a field added to
            // one method must be added to the other.
            if((this.bitField0_ & 1) == 1) {
               output.writeString(1, this.getKey());
            }
            if((this.bitField0_ & 2) == 2) {
               output.writeString(2, this.getParentkey());
            }
            if((this.bitField0_ & 4) == 4) {
               output.writeInt32(3, this.uid_);
            }
            if((this.bitField0_ & 8) == 8) {
               output.writeEnum(4, this.subclass_);
            }
            if((this.bitField0_ & 16) == 16) {
               output.writeEnum(5, this.valueType_);
            }
            if((this.bitField0_ & 32) == 32) {
               output.writeMessage(6, this.getValue());
            }
            if((this.bitField0_ & 64) == 64) {
               output.writeEnum(7, this.eventState_);
            }
            if((this.bitField0_ & 128) == 128) {
               output.writeEnum(8, this.state_);
            }
            if((this.bitField0_ & 256) == 256) {
               output.writeString(9, this.getParentp());
            }
            if((this.bitField0_ & 512) == 512) {
               output.writeInt32(10, this.parentUid_);
            }
            if((this.bitField0_ & 1024) == 1024) {
               output.writeBool(11, this.available_);
            }
            if((this.bitField0_ & 2048) == 2048) {
               output.writeEnum(12, this.access_);
            }
            if((this.bitField0_ & 4096) == 4096) {
               output.writeInt32(15, this.enumType_);
            }
            if((this.bitField0_ & 8192) == 8192) {
               output.writeEnum(16, this.execution_);
            }
            if((this.bitField0_ & 16384) == 16384) {
               output.writeMessage(17, this.getMin());
            }
            if((this.bitField0_ & 32768) == 32768) {
               output.writeMessage(18, this.getMax());
            }
            if((this.bitField0_ & 65536) == 65536) {
               output.writeMessage(19, this.getStepsize());
            }
            if((this.bitField0_ & 131072) == 131072) {
               output.writeMessage(20, this.getDefaultvalue());
            }
            if((this.bitField0_ & 262144) == 262144) {
               output.writeMessage(21, this.getCommand());
            }
            if((this.bitField0_ & 524288) == 524288) {
               output.writeMessage(22, this.getEvent());
            }
            if((this.bitField0_ & 1048576) == 1048576) {
               output.writeMessage(23, this.getOption());
            }
            if((this.bitField0_ & 2097152) == 2097152) {
               output.writeMessage(24, this.getProgram());
            }
            if((this.bitField0_ & 4194304) == 4194304) {
               output.writeMessage(25, this.getProperty());
            }
            // Each key is written as its own field-26 record, so a reader sees one tag per entry.
            for(int i = 0; i < this.childKeys_.size(); ++i) {
               output.writeString(26, this.childKeys_.get(i));
            }
            for(int i = 0; i < this.childListKeys_.size(); ++i) {
               output.writeString(27, this.childListKeys_.get(i));
            }

            // Unknown fields, including unrecognised enum numbers saved by the parser, come after
            // field 27, so their original position in the input is not kept.
            this.unknownFields.writeTo(output);
         }

         /**
          * Parse overloads mirror those of ProtoEntityChanges: each fills a new instance through
          * MERGE_FROM_STREAM and rejects input that leaves a present program or property
          * uninitialized.
          */
         public static ProtoEntityChangeContext parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ProtoEntityChangeContext)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
         }

         public static ProtoEntityChangeContext parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ProtoEntityChangeContext)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static ProtoEntityChangeContext parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ProtoEntityChangeContext)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
         }

         public static ProtoEntityChangeContext parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ProtoEntityChangeContext)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static ProtoEntityChangeContext parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ProtoEntityChangeContext)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
         }

         public static ProtoEntityChangeContext parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ProtoEntityChangeContext)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         }

         public static ProtoEntityChangeContext parseFrom(InputStream input) throws IOException {
            return (ProtoEntityChangeContext)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
         }

         public static ProtoEntityChangeContext parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ProtoEntityChangeContext)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         /**
          * Length-prefixed form; the prefix bounds how much of the stream this one entry consumes.
          */
         public static ProtoEntityChangeContext parseDelimitedFrom(InputStream input) throws IOException {
            return (ProtoEntityChangeContext)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
         }

         public static ProtoEntityChangeContext parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ProtoEntityChangeContext)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         public static ProtoEntityChangeContext parseFrom(CodedInputStream input) throws IOException {
            return (ProtoEntityChangeContext)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
         }

         public static ProtoEntityChangeContext parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ProtoEntityChangeContext)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         }

         /**
          * Empty builder whose working instance starts as DEFAULT_INSTANCE.
          */
         public static Builder newBuilder() {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
         }

         /**
          * Copies the prototype's fields into the new builder's working instance, including
          * presence bits, which VISIT ORs in during the merge.
          */
         public static Builder newBuilder(ProtoEntityChangeContext prototype) {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
         }

         public static ProtoEntityChangeContext getDefaultInstance() {
            return DEFAULT_INSTANCE;
         }

         public static Parser<ProtoEntityChangeContext> parser() {
            return DEFAULT_INSTANCE.getParserForType();
         }

         /**
          * Same dispatcher contract as in ProtoEntityChanges; the branches below differ in which
          * fields are checked, frozen, merged and parsed.
          */
         @Override
         protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch(method) {
            case NEW_MUTABLE_INSTANCE:
               return new ProtoEntityChangeContext();
            case IS_INITIALIZED: {
               byte isInitialized = this.memoizedIsInitialized;
               if(isInitialized == 1) {
                  return DEFAULT_INSTANCE;
               } else if(isInitialized == 0) {
                  return null;
               } else {
                  ((Boolean)arg0).booleanValue();
                  // Only program and property are checked, and only when present; the other nested
                  // messages and all scalars never make this message uninitialized.
                  if(this.hasProgram() && !this.getProgram().isInitialized()) {
                     return null;
                  } else if(this.hasProperty() && !this.getProperty().isInitialized()) {
                     return null;
                  } else {
                     return DEFAULT_INSTANCE;
                  }
               }
            }
            case MAKE_IMMUTABLE:
               // Only the two lists are frozen here; scalar and message fields are not touched by
               // this branch.
               this.childKeys_.makeImmutable();
               this.childListKeys_.makeImmutable();
               return null;
            case NEW_BUILDER:
               return new Builder();
            case VISIT: {
               GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
               ProtoEntityChangeContext other = (ProtoEntityChangeContext)arg1;
               // Each visit call receives both presence flags and both values, so the visitor
               // decides per field which side wins; in a merge, a field set in other takes other's
               // value.
               this.key_ = visitor.visitString(this.hasKey(), this.key_, other.hasKey(), other.key_);
               this.parentKey_ = visitor.visitString(this.hasParentkey(), this.parentKey_, other.hasParentkey(), other.parentKey_);
               this.uid_ = visitor.visitInt(this.hasUid(), this.uid_, other.hasUid(), other.uid_);
               this.subclass_ = visitor.visitInt(this.hasSubclass(), this.subclass_, other.hasSubclass(), other.subclass_);
               this.valueType_ = visitor.visitInt(this.hasValuetype(), this.valueType_, other.hasValuetype(), other.valueType_);
               // Message fields pass no presence flags; the visitor sees only the two references,
               // null meaning unset.
               this.value_ = visitor.visitMessage(this.value_, other.value_);
               this.eventState_ = visitor.visitInt(this.hasEventstate(), this.eventState_, other.hasEventstate(), other.eventState_);
               this.state_ = visitor.visitInt(this.hasState(), this.state_, other.hasState(), other.state_);
               this.parentPath = visitor.visitString(this.hasParentp(), this.parentPath, other.hasParentp(), other.parentPath);
               this.parentUid_ = visitor.visitInt(this.hasParentuid(), this.parentUid_, other.hasParentuid(), other.parentUid_);
               this.available_ = visitor.visitBoolean(this.hasAvailable(), this.available_, other.hasAvailable(), other.available_);
               this.access_ = visitor.visitInt(this.hasAccess(), this.access_, other.hasAccess(), other.access_);
               this.enumType_ = visitor.visitInt(this.hasEnumtype(), this.enumType_, other.hasEnumtype(), other.enumType_);
               this.execution_ = visitor.visitInt(this.hasExecution(), this.execution_, other.hasExecution(), other.execution_);
               this.min_ = visitor.visitMessage(this.min_, other.min_);
               this.max_ = visitor.visitMessage(this.max_, other.max_);
               this.stepSize_ = visitor.visitMessage(this.stepSize_, other.stepSize_);
               this.defaultValue_ = visitor.visitMessage(this.defaultValue_, other.defaultValue_);
               this.command_ = visitor.visitMessage(this.command_, other.command_);
               this.event_ = visitor.visitMessage(this.event_, other.event_);
               this.option_ = visitor.visitMessage(this.option_, other.option_);
               this.program_ = visitor.visitMessage(this.program_, other.program_);
               this.property_ = visitor.visitMessage(this.property_, other.property_);
               // The two key lists are combined by the visitor, the same way as the change list in
               // ProtoEntityChanges.
               this.childKeys_ = visitor.visitList(this.childKeys_, other.childKeys_);
               this.childListKeys_ = visitor.visitList(this.childListKeys_, other.childListKeys_);
               // Presence bits are ORed only for a merge, so every field set on either side counts
               // as set afterwards; e.g. bits 1 (key) and 4 (uid) merged give 5.
               if(visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                  this.bitField0_ |= other.bitField0_;
               }

               return this;
            }
            case MERGE_FROM_STREAM: {
               CodedInputStream input = (CodedInputStream)arg0;
               ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
               // A null registry fails here before any input is read.
               Objects.requireNonNull(extensionRegistry);

               boolean done = false;

               while(!done) {
                  try {
                     // readTag returns 0 at the end of input; each nonzero tag is the field number
                     // shifted left by 3 ORed with the wire type, e.g. 18 = 2 << 3 | 2 for field
                     // 2.
                     int tag = input.readTag();
                     switch(tag) {
                     case 0:
                        done = true;
                        break;
                     case 10: {
                        // A later occurrence of the same string field overwrites the earlier one,
                        // so the last value read wins.
                        String s = input.readString();
                        this.bitField0_ |= 1;
                        this.key_ = s;
                        break;
                     }
                     case 18: {
                        String s = input.readString();
                        this.bitField0_ |= 2;
                        this.parentKey_ = s;
                        break;
                     }
                     // Tag 24 = 3 << 3 | 0, a varint read as int32.
                     case 24:
                        this.bitField0_ |= 4;
                        this.uid_ = input.readInt32();
                        break;
                     case 32: {
                        // A number the enum does not define is not stored: it goes to
                        // unknownFields through mergeVarintField under field 4, bit 3 stays as it
                        // was, and getSubclass keeps returning the previous or fallback value.
                        int rawValue = input.readEnum();
                        if(EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass.forNumber(rawValue) == null) {
                           super.mergeVarintField(4, rawValue);
                        } else {
                           this.bitField0_ |= 8;
                           this.subclass_ = rawValue;
                        }
                        break;
                     }
                     case 40: {
                        int rawValue = input.readEnum();
                        // Same unknown-number rule for field 5, tag 40 = 5 << 3 | 0.
                        if(ValueType.ProtoValueType.forNumber(rawValue) == null) {
                           super.mergeVarintField(5, rawValue);
                        } else {
                           this.bitField0_ |= 16;
                           this.valueType_ = rawValue;
                        }
                        break;
                     }
                     case 50: {
                        com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder subBuilder = null;
                        // If value was already read, the new occurrence is merged into the old one
                        // instead of replacing it, so a value split across two records ends up
                        // combined.
                        if((this.bitField0_ & 32) == 32) {
                           // toBuilder is taken before readMessage overwrites value_, which is why
                           // these two steps must stay in this order.
                           subBuilder = (com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder)this.value_.toBuilder();
                        }

                        // The nested parser receives the same registry as this message.
                        this.value_ = (Value.ProtoValue)input.readMessage(Value.ProtoValue.parser(), extensionRegistry);
                        if(subBuilder != null) {
                           subBuilder.mergeFrom(this.value_);
                           // buildPartial keeps the merged result without running the
                           // initialization check.
                           this.value_ = (Value.ProtoValue)subBuilder.buildPartial();
                        }

                        this.bitField0_ |= 32;
                        break;
                     }
                     case 56: {
                        int rawValue = input.readEnum();
                        // Tag 56 = 7 << 3 | 0; unknown numbers go to unknownFields under field 7.
                        if(EventState.ProtoEventState.forNumber(rawValue) == null) {
                           super.mergeVarintField(7, rawValue);
                        } else {
                           this.bitField0_ |= 64;
                           this.eventState_ = rawValue;
                        }
                        break;
                     }
                     case 64: {
                        int rawValue = input.readEnum();
                        // Tag 64 = 8 << 3 | 0; unknown numbers go to unknownFields under field 8.
                        if(SynchronizationState.ProtoSynchronizationState.forNumber(rawValue) == null) {
                           super.mergeVarintField(8, rawValue);
                        } else {
                           this.bitField0_ |= 128;
                           this.state_ = rawValue;
                        }
                        break;
                     }
                     case 74: {
                        // Tag 74 = 9 << 3 | 2, the length-delimited string for field 9.
                        String s = input.readString();
                        this.bitField0_ |= 256;
                        this.parentPath = s;
                        break;
                     }
                     case 80:
                        // Tag 80 = 10 << 3 | 0.
                        this.bitField0_ |= 512;
                        this.parentUid_ = input.readInt32();
                        break;
                     case 88:
                        this.bitField0_ |= 1024;
                        // Tag 88 = 11 << 3 | 0; readBool treats any nonzero varint as true.
                        this.available_ = input.readBool();
                        break;
                     case 96: {
                        int rawValue = input.readEnum();
                        // Tag 96 = 12 << 3 | 0; unknown numbers go to unknownFields under field
                        // 12.
                        if(Access.ProtoAccess.forNumber(rawValue) == null) {
                           super.mergeVarintField(12, rawValue);
                        } else {
                           this.bitField0_ |= 2048;
                           this.access_ = rawValue;
                        }
                        break;
                     }
                     case 120:
                        this.bitField0_ |= 4096;
                        // Tag 120 = 15 << 3 | 0; any int32 is stored without range checks.
                        this.enumType_ = input.readInt32();
                        break;
                     case 128: {
                        // Tag 128 = 16 << 3 | 0, the first two-byte tag in this loop.
                        int rawValue = input.readEnum();
                        if(ProgramExecution.ProtoProgramExecution.forNumber(rawValue) == null) {
                           super.mergeVarintField(16, rawValue);
                        } else {
                           this.bitField0_ |= 8192;
                           this.execution_ = rawValue;
                        }
                        break;
                     }
                     case 138: {
                        com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder subBuilder = null;
                        // Tag 138 = 17 << 3 | 2; min, and likewise max, stepsize and defaultvalue
                        // below, merge repeated occurrences the same way as value.
                        if((this.bitField0_ & 16384) == 16384) {
                           subBuilder = (com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder)this.min_.toBuilder();
                        }

                        this.min_ = (Value.ProtoValue)input.readMessage(Value.ProtoValue.parser(), extensionRegistry);
                        if(subBuilder != null) {
                           subBuilder.mergeFrom(this.min_);
                           this.min_ = (Value.ProtoValue)subBuilder.buildPartial();
                        }

                        this.bitField0_ |= 16384;
                        break;
                     }
                     case 146: {
                        com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder subBuilder = null;
                        // Tag 146 = 18 << 3 | 2 for max.
                        if((this.bitField0_ & 32768) == 32768) {
                           subBuilder = (com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder)this.max_.toBuilder();
                        }

                        this.max_ = (Value.ProtoValue)input.readMessage(Value.ProtoValue.parser(), extensionRegistry);
                        if(subBuilder != null) {
                           subBuilder.mergeFrom(this.max_);
                           this.max_ = (Value.ProtoValue)subBuilder.buildPartial();
                        }

                        this.bitField0_ |= 32768;
                        break;
                     }
                     case 154: {
                        com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder subBuilder = null;
                        // Tag 154 = 19 << 3 | 2 for stepsize.
                        if((this.bitField0_ & 65536) == 65536) {
                           subBuilder = (com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder)this.stepSize_.toBuilder();
                        }

                        this.stepSize_ = (Value.ProtoValue)input.readMessage(Value.ProtoValue.parser(), extensionRegistry);
                        if(subBuilder != null) {
                           subBuilder.mergeFrom(this.stepSize_);
                           this.stepSize_ = (Value.ProtoValue)subBuilder.buildPartial();
                        }

                        this.bitField0_ |= 65536;
                        break;
                     }
                     case 162: {
                        com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder subBuilder = null;
                        // Tag 162 = 20 << 3 | 2 for defaultvalue.
                        if((this.bitField0_ & 131072) == 131072) {
                           subBuilder = (com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder)this.defaultValue_.toBuilder();
                        }

                        this.defaultValue_ = (Value.ProtoValue)input.readMessage(Value.ProtoValue.parser(), extensionRegistry);
                        if(subBuilder != null) {
                           subBuilder.mergeFrom(this.defaultValue_);
                           this.defaultValue_ = (Value.ProtoValue)subBuilder.buildPartial();
                        }

                        this.bitField0_ |= 131072;
                        break;
                     }
                     case 170: {
                        com.telvivel.homeconnect.hcpservice.protobuf.CommandDescription.ProtoCommandDescription.Builder subBuilder = null;
                        // Tag 170 = 21 << 3 | 2 for command; event, option, program and property
                        // follow at 178, 186, 194 and 202, each 8 higher as the field number rises
                        // by one.
                        if((this.bitField0_ & 262144) == 262144) {
                           subBuilder = (com.telvivel.homeconnect.hcpservice.protobuf.CommandDescription.ProtoCommandDescription.Builder)this.command_.toBuilder();
                        }

                        this.command_ = (CommandDescription.ProtoCommandDescription)input.readMessage(CommandDescription.ProtoCommandDescription.parser(), extensionRegistry);
                        if(subBuilder != null) {
                           subBuilder.mergeFrom(this.command_);
                           this.command_ = (CommandDescription.ProtoCommandDescription)subBuilder.buildPartial();
                        }

                        this.bitField0_ |= 262144;
                        break;
                     }
                     case 178: {
                        com.telvivel.homeconnect.hcpservice.protobuf.Event.ProtoEvent.Builder subBuilder = null;
                        if((this.bitField0_ & 524288) == 524288) {
                           subBuilder = (com.telvivel.homeconnect.hcpservice.protobuf.Event.ProtoEvent.Builder)this.event_.toBuilder();
                        }

                        this.event_ = (Event.ProtoEvent)input.readMessage(Event.ProtoEvent.parser(), extensionRegistry);
                        if(subBuilder != null) {
                           subBuilder.mergeFrom(this.event_);
                           this.event_ = (Event.ProtoEvent)subBuilder.buildPartial();
                        }

                        this.bitField0_ |= 524288;
                        break;
                     }
                     case 186: {
                        com.telvivel.homeconnect.hcpservice.protobuf.OptionDescription.ProtoOptionDescription.Builder subBuilder = null;
                        if((this.bitField0_ & 1048576) == 1048576) {
                           subBuilder = (com.telvivel.homeconnect.hcpservice.protobuf.OptionDescription.ProtoOptionDescription.Builder)this.option_.toBuilder();
                        }

                        this.option_ = (OptionDescription.ProtoOptionDescription)input.readMessage(OptionDescription.ProtoOptionDescription.parser(), extensionRegistry);
                        if(subBuilder != null) {
                           subBuilder.mergeFrom(this.option_);
                           this.option_ = (OptionDescription.ProtoOptionDescription)subBuilder.buildPartial();
                        }

                        this.bitField0_ |= 1048576;
                        break;
                     }
                     case 194: {
                        com.telvivel.homeconnect.hcpservice.protobuf.ProgramDescription.ProtoProgramDescription.Builder subBuilder = null;
                        if((this.bitField0_ & 2097152) == 2097152) {
                           // A program read here is not checked yet; the initialization check run
                           // after parsing rejects the message if that program is incomplete.
                           subBuilder = (com.telvivel.homeconnect.hcpservice.protobuf.ProgramDescription.ProtoProgramDescription.Builder)this.program_.toBuilder();
                        }

                        this.program_ = (ProgramDescription.ProtoProgramDescription)input.readMessage(ProgramDescription.ProtoProgramDescription.parser(), extensionRegistry);
                        if(subBuilder != null) {
                           subBuilder.mergeFrom(this.program_);
                           this.program_ = (ProgramDescription.ProtoProgramDescription)subBuilder.buildPartial();
                        }

                        this.bitField0_ |= 2097152;
                        break;
                     }
                     case 202: {
                        com.telvivel.homeconnect.hcpservice.protobuf.Property.ProtoProperty.Builder subBuilder = null;
                        if((this.bitField0_ & 4194304) == 4194304) {
                           subBuilder = (com.telvivel.homeconnect.hcpservice.protobuf.Property.ProtoProperty.Builder)this.property_.toBuilder();
                        }

                        this.property_ = (Property.ProtoProperty)input.readMessage(Property.ProtoProperty.parser(), extensionRegistry);
                        if(subBuilder != null) {
                           subBuilder.mergeFrom(this.property_);
                           this.property_ = (Property.ProtoProperty)subBuilder.buildPartial();
                        }

                        this.bitField0_ |= 4194304;
                        break;
                     }
                     case 210: {
                        // Tag 210 = 26 << 3 | 2; each occurrence appends one key, in input order.
                        String s = input.readString();
                        // Copied before the first add, since the list may still be the shared
                        // empty list.
                        if(!this.childKeys_.isModifiable()) {
                           this.childKeys_ = GeneratedMessageLite.mutableCopy(this.childKeys_);
                        }

                        this.childKeys_.add(s);
                        break;
                     }
                     case 218: {
                        // Tag 218 = 27 << 3 | 2; each occurrence appends one entry to the second
                        // list.
                        String s = input.readString();
                        if(!this.childListKeys_.isModifiable()) {
                           this.childListKeys_ = GeneratedMessageLite.mutableCopy(this.childListKeys_);
                        }

                        this.childListKeys_.add(s);
                        break;
                     }
                     default:
                        // Tags with no case, including fields 13 and 14 and known fields arriving
                        // with another wire type, are kept as unknown fields; a false return ends
                        // the loop.
                        if(!this.parseUnknownField(tag, input)) {
                           done = true;
                        }
                     }
                  } catch (InvalidProtocolBufferException e) {
                     // Parse errors leave wrapped in RuntimeException with the partially filled
                     // entry attached.
                     throw new RuntimeException(e.setUnfinishedMessage(this));
                  } catch (IOException e) {
                     throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                  }
               }
               break;
            }
            case GET_DEFAULT_INSTANCE:
               break;
            case GET_PARSER:
               if(parserCache == null) {
                  // Same double-checked locking as in ProtoEntityChanges, here on this class's own
                  // lock.
                  synchronized(ProtoEntityChangeContext.class) {
                     if(parserCache == null) {
                        parserCache = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                     }
                  }
               }
               return parserCache;
            case GET_MEMOIZED_IS_INITIALIZED:
               return Byte.valueOf(this.memoizedIsInitialized);
            case SET_MEMOIZED_IS_INITIALIZED:
               // Non-null records initialized (1), null records not initialized (0).
               this.memoizedIsInitialized = (byte)(arg0 != null?1:0);
               return null;
            default:
               throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
         }

         static {
            // Built and frozen at class load, before any getter can return it as a fallback.
            DEFAULT_INSTANCE = new ProtoEntityChangeContext();
            DEFAULT_INSTANCE.makeImmutable();
         }

         /**
          * Mutable front end for one entry: reads go to the working instance, and every write
          * calls copyOnWrite first and then the matching private mutator, which also sets or
          * clears the presence bit.
          */
         public static final class Builder extends GeneratedMessageLite.Builder<ProtoEntityChangeContext, Builder> implements EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContextOrBuilder {
            private Builder() {
               super(ProtoEntityChangeContext.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasKey() {
               return ((ProtoEntityChangeContext)super.instance).hasKey();
            }

            @Override
            public String getKey() {
               return ((ProtoEntityChangeContext)super.instance).getKey();
            }

            @Override
            public ByteString getKeyBytes() {
               return ((ProtoEntityChangeContext)super.instance).getKeyBytes();
            }

            /**
             * setKey followed by clearKey leaves hasKey false and getKey back at the default
             * instance's value.
             */
            public Builder setKey(String value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setKey3(value);
               return this;
            }

            public Builder clearKey() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearKey2();
               return this;
            }

            /**
             * Takes raw bytes and stores their UTF-8 decoding as the key.
             */
            public Builder setKeyBytes(ByteString value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setKeyBytes3(value);
               return this;
            }

            @Override
            public boolean hasParentkey() {
               return ((ProtoEntityChangeContext)super.instance).hasParentkey();
            }

            @Override
            public String getParentkey() {
               return ((ProtoEntityChangeContext)super.instance).getParentkey();
            }

            @Override
            public ByteString getParentkeyBytes() {
               return ((ProtoEntityChangeContext)super.instance).getParentkeyBytes();
            }

            public Builder setParentkey(String value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setParentkey2(value);
               return this;
            }

            public Builder clearParentkey() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearParentkey2();
               return this;
            }

            public Builder setParentkeyBytes(ByteString value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setParentkeyBytes2(value);
               return this;
            }

            @Override
            public boolean hasUid() {
               return ((ProtoEntityChangeContext)super.instance).hasUid();
            }

            @Override
            public int getUid() {
               return ((ProtoEntityChangeContext)super.instance).getUid();
            }

            /**
             * Any int is accepted, negatives included, and each negative uid costs ten bytes on
             * the wire.
             */
            public Builder setUid(int value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setUid2(value);
               return this;
            }

            public Builder clearUid() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearUid2();
               return this;
            }

            @Override
            public boolean hasSubclass() {
               return ((ProtoEntityChangeContext)super.instance).hasSubclass();
            }

            @Override
            public EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass getSubclass() {
               return ((ProtoEntityChangeContext)super.instance).getSubclass();
            }

            /**
             * A null argument throws inside the instance mutator after copyOnWrite has already
             * run, leaving an unchanged copy in place.
             */
            public Builder setSubclass(EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setSubclass2(value);
               return this;
            }

            public Builder clearSubclass() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearSubclass2();
               return this;
            }

            @Override
            public boolean hasValuetype() {
               return ((ProtoEntityChangeContext)super.instance).hasValuetype();
            }

            @Override
            public ValueType.ProtoValueType getValuetype() {
               return ((ProtoEntityChangeContext)super.instance).getValuetype();
            }

            public Builder setValuetype(ValueType.ProtoValueType value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setValuetype2(value);
               return this;
            }

            public Builder clearValuetype() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearValuetype2();
               return this;
            }

            @Override
            public boolean hasValue() {
               return ((ProtoEntityChangeContext)super.instance).hasValue();
            }

            @Override
            public Value.ProtoValue getValue() {
               return ((ProtoEntityChangeContext)super.instance).getValue();
            }

            public Builder setValue(Value.ProtoValue value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setValue3(value);
               return this;
            }

            public Builder setValue(com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder builderForValue) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setValue4(builderForValue);
               return this;
            }

            /**
             * Combines with any current value instead of replacing it, following the
             * replace-or-merge rule of mergeValue2.
             */
            public Builder mergeValue(Value.ProtoValue value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).mergeValue2(value);
               return this;
            }

            /**
             * After clearValue, hasValue is false and getValue returns the default instance.
             */
            public Builder clearValue() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearValue2();
               return this;
            }

            @Override
            public boolean hasEventstate() {
               return ((ProtoEntityChangeContext)super.instance).hasEventstate();
            }

            @Override
            public EventState.ProtoEventState getEventstate() {
               return ((ProtoEntityChangeContext)super.instance).getEventstate();
            }

            public Builder setEventstate(EventState.ProtoEventState value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setEventstate2(value);
               return this;
            }

            public Builder clearEventstate() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearEventstate2();
               return this;
            }

            @Override
            public boolean hasState() {
               return ((ProtoEntityChangeContext)super.instance).hasState();
            }

            @Override
            public SynchronizationState.ProtoSynchronizationState getState() {
               return ((ProtoEntityChangeContext)super.instance).getState();
            }

            public Builder setState(SynchronizationState.ProtoSynchronizationState value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setState2(value);
               return this;
            }

            public Builder clearState() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearState2();
               return this;
            }

            @Override
            public boolean hasParentp() {
               return ((ProtoEntityChangeContext)super.instance).hasParentp();
            }

            @Override
            public String getParentp() {
               return ((ProtoEntityChangeContext)super.instance).getParentp();
            }

            @Override
            public ByteString getParentpBytes() {
               return ((ProtoEntityChangeContext)super.instance).getParentpBytes();
            }

            public Builder setParentp(String value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setParentp2(value);
               return this;
            }

            public Builder clearParentp() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearParentp2();
               return this;
            }

            public Builder setParentpBytes(ByteString value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setParentpBytes2(value);
               return this;
            }

            @Override
            public boolean hasParentuid() {
               return ((ProtoEntityChangeContext)super.instance).hasParentuid();
            }

            @Override
            public int getParentuid() {
               return ((ProtoEntityChangeContext)super.instance).getParentuid();
            }

            public Builder setParentuid(int value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setParentuid2(value);
               return this;
            }

            public Builder clearParentuid() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearParentuid2();
               return this;
            }

            @Override
            public boolean hasAvailable() {
               return ((ProtoEntityChangeContext)super.instance).hasAvailable();
            }

            @Override
            public boolean getAvailable() {
               return ((ProtoEntityChangeContext)super.instance).getAvailable();
            }

            /**
             * setAvailable(false) still marks the field present, so false is written to the
             * output.
             */
            public Builder setAvailable(boolean value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setAvailable3(value);
               return this;
            }

            public Builder clearAvailable() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearAvailable2();
               return this;
            }

            @Override
            public boolean hasAccess() {
               return ((ProtoEntityChangeContext)super.instance).hasAccess();
            }

            @Override
            public Access.ProtoAccess getAccess() {
               return ((ProtoEntityChangeContext)super.instance).getAccess();
            }

            public Builder setAccess(Access.ProtoAccess value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setAccess3(value);
               return this;
            }

            public Builder clearAccess() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearAccess2();
               return this;
            }

            @Override
            public boolean hasEnumtype() {
               return ((ProtoEntityChangeContext)super.instance).hasEnumtype();
            }

            @Override
            public int getEnumtype() {
               return ((ProtoEntityChangeContext)super.instance).getEnumtype();
            }

            /**
             * The number is stored as given; nothing here maps it to an enum.
             */
            public Builder setEnumtype(int value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setEnumtype2(value);
               return this;
            }

            public Builder clearEnumtype() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearEnumtype2();
               return this;
            }

            @Override
            public boolean hasExecution() {
               return ((ProtoEntityChangeContext)super.instance).hasExecution();
            }

            @Override
            public ProgramExecution.ProtoProgramExecution getExecution() {
               return ((ProtoEntityChangeContext)super.instance).getExecution();
            }

            public Builder setExecution(ProgramExecution.ProtoProgramExecution value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setExecution2(value);
               return this;
            }

            public Builder clearExecution() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearExecution2();
               return this;
            }

            @Override
            public boolean hasMin() {
               return ((ProtoEntityChangeContext)super.instance).hasMin();
            }

            @Override
            public Value.ProtoValue getMin() {
               return ((ProtoEntityChangeContext)super.instance).getMin();
            }

            public Builder setMin(Value.ProtoValue value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setMin2(value);
               return this;
            }

            public Builder setMin(com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder builderForValue) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setMin3(builderForValue);
               return this;
            }

            /**
             * mergeMin with an unset min stores the argument directly rather than merging.
             */
            public Builder mergeMin(Value.ProtoValue value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).mergeMin2(value);
               return this;
            }

            public Builder clearMin() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearMin2();
               return this;
            }

            @Override
            public boolean hasMax() {
               return ((ProtoEntityChangeContext)super.instance).hasMax();
            }

            @Override
            public Value.ProtoValue getMax() {
               return ((ProtoEntityChangeContext)super.instance).getMax();
            }

            public Builder setMax(Value.ProtoValue value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setMax2(value);
               return this;
            }

            public Builder setMax(com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder builderForValue) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setMax3(builderForValue);
               return this;
            }

            public Builder mergeMax(Value.ProtoValue value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).mergeMax2(value);
               return this;
            }

            public Builder clearMax() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearMax2();
               return this;
            }

            @Override
            public boolean hasStepsize() {
               return ((ProtoEntityChangeContext)super.instance).hasStepsize();
            }

            @Override
            public Value.ProtoValue getStepsize() {
               return ((ProtoEntityChangeContext)super.instance).getStepsize();
            }

            public Builder setStepsize(Value.ProtoValue value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setStepsize2(value);
               return this;
            }

            public Builder setStepsize(com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder builderForValue) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setStepsize3(builderForValue);
               return this;
            }

            public Builder mergeStepsize(Value.ProtoValue value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).mergeStepsize2(value);
               return this;
            }

            public Builder clearStepsize() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearStepsize2();
               return this;
            }

            @Override
            public boolean hasDefaultvalue() {
               return ((ProtoEntityChangeContext)super.instance).hasDefaultvalue();
            }

            @Override
            public Value.ProtoValue getDefaultvalue() {
               return ((ProtoEntityChangeContext)super.instance).getDefaultvalue();
            }

            public Builder setDefaultvalue(Value.ProtoValue value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setDefaultvalue2(value);
               return this;
            }

            public Builder setDefaultvalue(com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.Builder builderForValue) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setDefaultvalue3(builderForValue);
               return this;
            }

            public Builder mergeDefaultvalue(Value.ProtoValue value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).mergeDefaultvalue2(value);
               return this;
            }

            public Builder clearDefaultvalue() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearDefaultvalue2();
               return this;
            }

            @Override
            public boolean hasCommand() {
               return ((ProtoEntityChangeContext)super.instance).hasCommand();
            }

            @Override
            public CommandDescription.ProtoCommandDescription getCommand() {
               return ((ProtoEntityChangeContext)super.instance).getCommand();
            }

            public Builder setCommand(CommandDescription.ProtoCommandDescription value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setCommand2(value);
               return this;
            }

            public Builder setCommand(com.telvivel.homeconnect.hcpservice.protobuf.CommandDescription.ProtoCommandDescription.Builder builderForValue) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setCommand3(builderForValue);
               return this;
            }

            public Builder mergeCommand(CommandDescription.ProtoCommandDescription value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).mergeCommand2(value);
               return this;
            }

            public Builder clearCommand() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearCommand2();
               return this;
            }

            @Override
            public boolean hasEvent() {
               return ((ProtoEntityChangeContext)super.instance).hasEvent();
            }

            @Override
            public Event.ProtoEvent getEvent() {
               return ((ProtoEntityChangeContext)super.instance).getEvent();
            }

            public Builder setEvent(Event.ProtoEvent value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setEvent2(value);
               return this;
            }

            public Builder setEvent(com.telvivel.homeconnect.hcpservice.protobuf.Event.ProtoEvent.Builder builderForValue) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setEvent3(builderForValue);
               return this;
            }

            public Builder mergeEvent(Event.ProtoEvent value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).mergeEvent2(value);
               return this;
            }

            public Builder clearEvent() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearEvent2();
               return this;
            }

            @Override
            public boolean hasOption() {
               return ((ProtoEntityChangeContext)super.instance).hasOption();
            }

            @Override
            public OptionDescription.ProtoOptionDescription getOption() {
               return ((ProtoEntityChangeContext)super.instance).getOption();
            }

            public Builder setOption(OptionDescription.ProtoOptionDescription value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setOption2(value);
               return this;
            }

            public Builder setOption(com.telvivel.homeconnect.hcpservice.protobuf.OptionDescription.ProtoOptionDescription.Builder builderForValue) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setOption3(builderForValue);
               return this;
            }

            public Builder mergeOption(OptionDescription.ProtoOptionDescription value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).mergeOption2(value);
               return this;
            }

            public Builder clearOption() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearOption2();
               return this;
            }

            @Override
            public boolean hasProgram() {
               return ((ProtoEntityChangeContext)super.instance).hasProgram();
            }

            @Override
            public ProgramDescription.ProtoProgramDescription getProgram() {
               return ((ProtoEntityChangeContext)super.instance).getProgram();
            }

            /**
             * A program set here is checked when build() runs, since IS_INITIALIZED inspects a
             * present program.
             */
            public Builder setProgram(ProgramDescription.ProtoProgramDescription value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setProgram2(value);
               return this;
            }

            public Builder setProgram(com.telvivel.homeconnect.hcpservice.protobuf.ProgramDescription.ProtoProgramDescription.Builder builderForValue) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setProgram3(builderForValue);
               return this;
            }

            public Builder mergeProgram(ProgramDescription.ProtoProgramDescription value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).mergeProgram2(value);
               return this;
            }

            public Builder clearProgram() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearProgram2();
               return this;
            }

            @Override
            public boolean hasProperty() {
               return ((ProtoEntityChangeContext)super.instance).hasProperty();
            }

            @Override
            public Property.ProtoProperty getProperty() {
               return ((ProtoEntityChangeContext)super.instance).getProperty();
            }

            /**
             * The same build-time check applies to a property set here.
             */
            public Builder setProperty(Property.ProtoProperty value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setProperty2(value);
               return this;
            }

            public Builder setProperty(com.telvivel.homeconnect.hcpservice.protobuf.Property.ProtoProperty.Builder builderForValue) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setProperty3(builderForValue);
               return this;
            }

            public Builder mergeProperty(Property.ProtoProperty value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).mergeProperty2(value);
               return this;
            }

            public Builder clearProperty() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearProperty2();
               return this;
            }

            @Override
            public List<String> getChildkeysList() {
               // Read-only view, so list changes must go through the add, set and clear methods,
               // which call copyOnWrite first.
               return Collections.unmodifiableList(((ProtoEntityChangeContext)super.instance).getChildkeysList());
            }

            @Override
            public int getChildkeysCount() {
               return ((ProtoEntityChangeContext)super.instance).getChildkeysCount();
            }

            @Override
            public String getChildkeys(int index) {
               return ((ProtoEntityChangeContext)super.instance).getChildkeys(index);
            }

            @Override
            public ByteString getChildkeysBytes(int index) {
               return ((ProtoEntityChangeContext)super.instance).getChildkeysBytes(index);
            }

            /**
             * The index must already exist; use addChildkeys to grow the list.
             */
            public Builder setChildkeys(int index, String value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setChildkeys2(index, value);
               return this;
            }

            public Builder addChildkeys(String value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).addChildkeys2(value);
               return this;
            }

            /**
             * Adds every element in iteration order; duplicates are kept.
             */
            public Builder addAllChildkeys(Iterable<String> values) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).addAllChildkeys2(values);
               return this;
            }

            public Builder clearChildkeys() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearChildkeys2();
               return this;
            }

            /**
             * The bytes are decoded as UTF-8 before being appended.
             */
            public Builder addChildkeysBytes(ByteString value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).addChildkeysBytes2(value);
               return this;
            }

            @Override
            public List<String> getChildlistkeysList() {
               // Read-only view of the second list, for the same reason as getChildkeysList.
               return Collections.unmodifiableList(((ProtoEntityChangeContext)super.instance).getChildlistkeysList());
            }

            @Override
            public int getChildlistkeysCount() {
               return ((ProtoEntityChangeContext)super.instance).getChildlistkeysCount();
            }

            @Override
            public String getChildlistkeys(int index) {
               return ((ProtoEntityChangeContext)super.instance).getChildlistkeys(index);
            }

            @Override
            public ByteString getChildlistkeysBytes(int index) {
               return ((ProtoEntityChangeContext)super.instance).getChildlistkeysBytes(index);
            }

            public Builder setChildlistkeys(int index, String value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).setChildlistkeys2(index, value);
               return this;
            }

            public Builder addChildlistkeys(String value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).addChildlistkeys2(value);
               return this;
            }

            /**
             * Appends every element in iteration order to the second list only.
             */
            public Builder addAllChildlistkeys(Iterable<String> values) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).addAllChildlistkeys2(values);
               return this;
            }

            public Builder clearChildlistkeys() {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).clearChildlistkeys2();
               return this;
            }

            public Builder addChildlistkeysBytes(ByteString value) {
               this.copyOnWrite();
               ((ProtoEntityChangeContext)super.instance).addChildlistkeysBytes2(value);
               return this;
            }
         }

         /**
          * Enum for field 4 with numbers 0 to 9 defined; forNumber returns null for any other
          * number, which the parser uses to divert that number to unknownFields and getSubclass
          * turns into PROTO_ENTITY_GENERIC.
          */
         public static enum ProtoEntitySubclass implements Internal.EnumLite {
            PROTO_ENTITY_GENERIC(0),
            PROTO_ENTITY_COMMAND(1),
            PROTO_ENTITY_EVENT(2),
            PROTO_ENTITY_OPTIONDESCRIPTION(3),
            PROTO_ENTITY_PROGRAMDESCRIPTION(4),
            PROTO_ENTITY_PROPERTY(5),
            PROTO_ENTITY_PROGRAMPORT(6),
            PROTO_ENTITY_PROTECTIONPORT(7),
            PROTO_ENTITY_LIST(8),
            PROTO_OTHER(9);

            /**
             * Number constants equal the arguments given to the constants above, for use where raw
             * ints are compared.
             */
            public static final int PROTO_ENTITY_GENERIC_VALUE = 0;
            public static final int PROTO_ENTITY_COMMAND_VALUE = 1;
            public static final int PROTO_ENTITY_EVENT_VALUE = 2;
            public static final int PROTO_ENTITY_OPTIONDESCRIPTION_VALUE = 3;
            public static final int PROTO_ENTITY_PROGRAMDESCRIPTION_VALUE = 4;
            public static final int PROTO_ENTITY_PROPERTY_VALUE = 5;
            public static final int PROTO_ENTITY_PROGRAMPORT_VALUE = 6;
            public static final int PROTO_ENTITY_PROTECTIONPORT_VALUE = 7;
            public static final int PROTO_ENTITY_LIST_VALUE = 8;
            public static final int PROTO_OTHER_VALUE = 9;
            /**
             * Lookup object handed to the runtime; it defers to forNumber, so it also yields null
             * for undefined numbers.
             */
            private static final Internal.EnumLiteMap<EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass> internalValueMap = new Internal.EnumLiteMap<EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass>() {
               @Override
               public EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass findValueByNumber(int number) {
                  return EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass.forNumber(number);
               }
            };
            /**
             * Wire number for this constant, returned by getNumber and written by the setters.
             */
            private final int value;

            @Override
            public final int getNumber() {
               return this.value;
            }

            @Deprecated
            public static EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass valueOf(int value) {
               return forNumber(value);
            }

            public static EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass forNumber(int value) {
               // E.g. 5 gives PROTO_ENTITY_PROPERTY and 10 gives null.
               switch(value) {
               case 0:
                  return PROTO_ENTITY_GENERIC;
               case 1:
                  return PROTO_ENTITY_COMMAND;
               case 2:
                  return PROTO_ENTITY_EVENT;
               case 3:
                  return PROTO_ENTITY_OPTIONDESCRIPTION;
               case 4:
                  return PROTO_ENTITY_PROGRAMDESCRIPTION;
               case 5:
                  return PROTO_ENTITY_PROPERTY;
               case 6:
                  return PROTO_ENTITY_PROGRAMPORT;
               case 7:
                  return PROTO_ENTITY_PROTECTIONPORT;
               case 8:
                  return PROTO_ENTITY_LIST;
               case 9:
                  return PROTO_OTHER;
               default:
                  return null;
               }
            }

            public static Internal.EnumLiteMap<EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass> internalGetValueMap() {
               return internalValueMap;
            }

            private ProtoEntitySubclass(int value) {
               this.value = value;
            }
         }
      }

      /**
       * Read-only contract implemented by both ProtoEntityChangeContext and its Builder; each
       * has-method reports the presence bit and each get-method returns the stored or default
       * value.
       */
      public interface ProtoEntityChangeContextOrBuilder extends MessageLiteOrBuilder {
         boolean hasKey();

         String getKey();

         ByteString getKeyBytes();

         boolean hasParentkey();

         String getParentkey();

         ByteString getParentkeyBytes();

         boolean hasUid();

         int getUid();

         boolean hasSubclass();

         EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass getSubclass();

         boolean hasValuetype();

         ValueType.ProtoValueType getValuetype();

         /**
          * getValue never returns null, so test hasValue to tell an absent value from one that
          * equals the default.
          */
         boolean hasValue();

         Value.ProtoValue getValue();

         boolean hasEventstate();

         EventState.ProtoEventState getEventstate();

         boolean hasState();

         SynchronizationState.ProtoSynchronizationState getState();

         boolean hasParentp();

         String getParentp();

         ByteString getParentpBytes();

         boolean hasParentuid();

         int getParentuid();

         boolean hasAvailable();

         boolean getAvailable();

         boolean hasAccess();

         Access.ProtoAccess getAccess();

         boolean hasEnumtype();

         int getEnumtype();

         boolean hasExecution();

         ProgramExecution.ProtoProgramExecution getExecution();

         boolean hasMin();

         Value.ProtoValue getMin();

         boolean hasMax();

         Value.ProtoValue getMax();

         boolean hasStepsize();

         Value.ProtoValue getStepsize();

         boolean hasDefaultvalue();

         Value.ProtoValue getDefaultvalue();

         boolean hasCommand();

         CommandDescription.ProtoCommandDescription getCommand();

         boolean hasEvent();

         Event.ProtoEvent getEvent();

         boolean hasOption();

         OptionDescription.ProtoOptionDescription getOption();

         boolean hasProgram();

         ProgramDescription.ProtoProgramDescription getProgram();

         boolean hasProperty();

         Property.ProtoProperty getProperty();

         /**
          * Repeated string fields offer counts and indexed access instead of has-methods.
          */
         List<String> getChildkeysList();

         int getChildkeysCount();

         String getChildkeys(int index);

         /**
          * The Bytes variants encode the chosen entry to UTF-8 on each call.
          */
         ByteString getChildkeysBytes(int index);

         List<String> getChildlistkeysList();

         int getChildlistkeysCount();

         String getChildlistkeys(int index);

         ByteString getChildlistkeysBytes(int index);
      }
   }
}
