/*
 * Defines two protocol buffer lite message types. One is a list message whose only field is
 * repeated Wi-Fi entries; each entry has an int interface ID, SSID and password strings, and two
 * nested address messages. Each static parseFrom overload hands its input to the library, which
 * calls dynamicMethod with MERGE_FROM_STREAM on a fresh instance to read tags. Serialization runs
 * through getSerializedSize and writeTo, and the entry type writes only the fields whose bit is
 * set in bitField0_. Each Builder calls copyOnWrite and then a private mutator on its working
 * instance, while each type shares one immutable DEFAULT_INSTANCE and one lazily created PARSER.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.AbstractMessageLite;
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
 * Holder only: the private constructor blocks instantiation, so callers reach the nested message
 * types and interfaces directly.
 */
public final class WifiSettings {
  private WifiSettings() {
  }

  /**
   * Registers nothing, since no extensions are declared here. Callers can still call it like any
   * other registration hook.
   */
  public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
  }

  /**
   * List message whose single repeated field 1 holds ProtoWifiSetting entries. The entries stay in
   * the order they are added or read from the wire.
   */
  public static final class ProtoAllWifiSettings extends GeneratedMessageLite<ProtoAllWifiSettings, ProtoAllWifiSettings.Builder> implements ProtoAllWifiSettingsOrBuilder {
    /**
     * Number of the repeated field. writeTo and getSerializedSize use the literal 1, so a change
     * here must be made there too.
     */
    public static final int WIFI_SETTING_FIELD_NUMBER = 1;
    /**
     * Empty, frozen instance shared by every static parse method, newBuilder and the parser.
     */
    private static final ProtoAllWifiSettings DEFAULT_INSTANCE;
    /**
     * Volatile so the double-checked lazy creation under GET_PARSER hands other threads a fully
     * built parser.
     */
    private static volatile Parser<ProtoAllWifiSettings> PARSER;

    /**
     * Starts as the shared empty list. It is swapped for a mutable copy before the first write and
     * frozen again by MAKE_IMMUTABLE.
     */
    private Internal.ProtobufList<ProtoWifiSetting> wifiSetting_;

    static {
      // Built and frozen once at class load, so the instance can be shared; any later change has
      // to go through a copy.
      DEFAULT_INSTANCE = new ProtoAllWifiSettings();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private ProtoAllWifiSettings() {
      // Uses the shared empty list, so nothing is allocated until the first entry is added.
      wifiSetting_ = GeneratedMessageLite.emptyProtobufList();
    }

    /**
     * Makes the list writable first, then appends the values in iteration order.
     */
    private void addAllSettingsInternal(Iterable<? extends ProtoWifiSetting> values) {
      ensureSettingsMutable();
      AbstractMessageLite.addAll(values, wifiSetting_);
    }

    /**
     * The builder is built at call time and the result is inserted. The index may run from 0 to
     * size; size appends at the end.
     */
    private void insertSettingBuilderAt(int index, ProtoWifiSetting.Builder builder) {
      ensureSettingsMutable();
      wifiSetting_.add(index, builder.build());
    }

    /**
     * The null check runs before ensureSettingsMutable, so a null value fails without copying the
     * list.
     */
    private void insertSettingAt(int index, ProtoWifiSetting value) {
      Objects.requireNonNull(value);
      ensureSettingsMutable();
      wifiSetting_.add(index, value);
    }

    /**
     * Appends the built entry at the end, after making the list writable.
     */
    private void addSettingBuilder(ProtoWifiSetting.Builder builder) {
      ensureSettingsMutable();
      wifiSetting_.add(builder.build());
    }

    /**
     * Rejects null before any copy is made, then appends.
     */
    private void addSettingInternal(ProtoWifiSetting value) {
      Objects.requireNonNull(value);
      ensureSettingsMutable();
      wifiSetting_.add(value);
    }

    /**
     * Swaps in the shared empty list instead of clearing in place, so a frozen or shared list is
     * never touched.
     */
    private void clearSettings() {
      wifiSetting_ = emptyProtobufList();
    }

    /**
     * Copy-on-write guard. Both the initial empty list and a list frozen by MAKE_IMMUTABLE refuse
     * changes, so each mutator calls this first; skipping it would make the next add, set or
     * remove throw.
     */
    private void ensureSettingsMutable() {
      Internal.ProtobufList<ProtoWifiSetting> tmp = wifiSetting_;
      if (!tmp.isModifiable()) {
        wifiSetting_ = GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    /**
     * Index must be from 0 to size-1; later entries shift down by one.
     */
    private void removeSettingAt(int index) {
      ensureSettingsMutable();
      wifiSetting_.remove(index);
    }

    /**
     * Replaces an existing entry with the built value, so the index must already exist.
     */
    private void setSettingBuilderAt(int index, ProtoWifiSetting.Builder builder) {
      ensureSettingsMutable();
      wifiSetting_.set(index, builder.build());
    }

    /**
     * Null is rejected before the list is copied; the index must already exist.
     */
    private void setSettingInternal(int index, ProtoWifiSetting value) {
      Objects.requireNonNull(value);
      ensureSettingsMutable();
      wifiSetting_.set(index, value);
    }

    public static ProtoAllWifiSettings getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * The builder starts from the empty default instance, so the list begins with zero entries.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Reads a varint length prefix, then exactly that many bytes as one message. This allows
     * several messages to follow each other on one stream.
     */
    public static ProtoAllWifiSettings parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ProtoAllWifiSettings parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * Returns the parser that GET_PARSER creates lazily.
     */
    public static Parser<ProtoAllWifiSettings> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE:
          return new ProtoAllWifiSettings();
        // Returns a non-null value, and no field is checked here.
        case IS_INITIALIZED:
          return DEFAULT_INSTANCE;
        case MAKE_IMMUTABLE:
          // Freezes the list, so any later change must first go through ensureSettingsMutable.
          wifiSetting_.makeImmutable();
          return null;
        case NEW_BUILDER:
          return new Builder();
        // The visitor decides how this list and the other message's list combine, and its result
        // replaces this list.
        case VISIT:
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          ProtoAllWifiSettings other = (ProtoAllWifiSettings) arg1;
          wifiSetting_ = visitor.visitList(wifiSetting_, other.wifiSetting_);
          GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        // Reads tag after tag until the end of input or an end-group tag, appending one entry for
        // each field-1 occurrence.
        case MERGE_FROM_STREAM:
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          Objects.requireNonNull(extensionRegistry);
          boolean done = false;
          while (!done) {
            try {
              // readTag returns 0 at the end of input, which ends the loop.
              int tag = input.readTag();
              if (tag != 0) {
                // 10 is (field 1 << 3) | wire type 2, that is 8 + 2, meaning a length-delimited
                // nested message.
                if (tag == 10) {
                  // Copies only when the list is frozen. Repeated tags append, so entries keep
                  // their wire order.
                  if (!wifiSetting_.isModifiable()) {
                    wifiSetting_ = GeneratedMessageLite.mutableCopy(wifiSetting_);
                  }
                  wifiSetting_.add(input.readMessage(ProtoWifiSetting.parser(), extensionRegistry));
                } else if (!parseUnknownField(tag, input)) {
                  done = true;
                }
              } else {
                done = true;
              }
            } catch (InvalidProtocolBufferException e) {
              // Attaches this partly filled message to the exception, so whatever was read before
              // the failure travels with it.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e2) {
              // A plain IOException is turned into InvalidProtocolBufferException, keeping only
              // its message text, before being wrapped the same way.
              throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
          // After the loop, control falls through to the shared return of DEFAULT_INSTANCE.
          break;
        case GET_DEFAULT_INSTANCE:
          // Breaks to the shared return below, which yields DEFAULT_INSTANCE.
          break;
        case GET_PARSER:
          // Double-checked creation: a read of the volatile field without the lock, then a second
          // read under the class lock, so concurrent first calls create only one parser.
          Parser<ProtoAllWifiSettings> parser = PARSER;
          if (parser == null) {
            synchronized (ProtoAllWifiSettings.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        case GET_MEMOIZED_IS_INITIALIZED:
          // Always reports initialized, because nothing here is checked.
          return (byte) 1;
        case SET_MEMOIZED_IS_INITIALIZED:
          // Nothing to store, since the reported value never changes.
          return null;
        default:
          throw new UnsupportedOperationException();
      }
      return DEFAULT_INSTANCE;
    }

    @Override // com.google.protobuf.MessageLite
    public int getSerializedSize() {
      // -1 marks the size as not computed yet. Once computed it is reused, so the instance must
      // not change afterwards.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
        return size;
      }
      int size2 = 0;
      for (int i = 0; i < wifiSetting_.size(); i++) {
        // Each entry costs its tag, its length varint and its body. For example, a 20-byte entry
        // takes 1 + 1 + 20 = 22 bytes.
        size2 += CodedOutputStream.computeMessageSize(1, wifiSetting_.get(i));
      }
      // Unknown fields kept during parsing are counted, so the size matches what writeTo emits.
      int size3 = size2 + unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size3;
      return size3;
    }

    @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoAllWifiSettingsOrBuilder
    public ProtoWifiSetting getWifiSetting(int index) {
      return wifiSetting_.get(index);
    }

    @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoAllWifiSettingsOrBuilder
    public int getWifiSettingCount() {
      return wifiSetting_.size();
    }

    @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoAllWifiSettingsOrBuilder
    public List<ProtoWifiSetting> getWifiSettingList() {
      // Returns the live field list. On a built message it is frozen, so callers cannot change it.
      return wifiSetting_;
    }

    public ProtoWifiSettingOrBuilder getWifiSettingOrBuilder(int index) {
      return wifiSetting_.get(index);
    }

    public List<? extends ProtoWifiSettingOrBuilder> getWifiSettingOrBuilderList() {
      return wifiSetting_;
    }

    @Override // com.google.protobuf.MessageLite
    public void writeTo(CodedOutputStream output) throws IOException {
      // Writes each entry as field 1 in list order, then the unknown fields; this must stay in
      // step with getSerializedSize.
      for (int i = 0; i < wifiSetting_.size(); i++) {
        output.writeMessage(1, wifiSetting_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Holds a working instance. Each mutator calls copyOnWrite before touching it, so a message
     * already returned by build is not changed by later builder calls.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<ProtoAllWifiSettings, Builder> implements ProtoAllWifiSettingsOrBuilder {
      private Builder() {
        super(ProtoAllWifiSettings.DEFAULT_INSTANCE);
      }

      /**
       * Appends every value in iteration order.
       */
      public Builder addAllWifiSetting(Iterable<? extends ProtoWifiSetting> values) {
        copyOnWrite();
        ((ProtoAllWifiSettings) this.instance).addAllSettingsInternal(values);
        return this;
      }

      /**
       * Inserts at index, which may run from 0 to the current count.
       */
      public Builder addWifiSetting(int index, ProtoWifiSetting value) {
        copyOnWrite();
        ((ProtoAllWifiSettings) this.instance).insertSettingAt(index, value);
        return this;
      }

      /**
       * Replaces an existing entry; the index must be from 0 to count-1.
       */
      public Builder setWifiSetting(int index, ProtoWifiSetting value) {
        copyOnWrite();
        ((ProtoAllWifiSettings) this.instance).setSettingInternal(index, value);
        return this;
      }

      public Builder addWifiSetting(ProtoWifiSetting value) {
        copyOnWrite();
        ((ProtoAllWifiSettings) this.instance).addSettingInternal(value);
        return this;
      }

      /**
       * Builds builderForValue now and stores the result at an existing index.
       */
      public Builder setWifiSetting(int index, ProtoWifiSetting.Builder builderForValue) {
        copyOnWrite();
        ((ProtoAllWifiSettings) this.instance).setSettingBuilderAt(index, builderForValue);
        return this;
      }

      /**
       * Builds builderForValue now and appends the result.
       */
      public Builder addWifiSetting(ProtoWifiSetting.Builder builderForValue) {
        copyOnWrite();
        ((ProtoAllWifiSettings) this.instance).addSettingBuilder(builderForValue);
        return this;
      }

      public Builder addWifiSetting(int index, ProtoWifiSetting.Builder builderForValue) {
        copyOnWrite();
        ((ProtoAllWifiSettings) this.instance).insertSettingBuilderAt(index, builderForValue);
        return this;
      }

      /**
       * Leaves an empty list, and the count drops to 0.
       */
      public Builder clearWifiSetting() {
        copyOnWrite();
        ((ProtoAllWifiSettings) this.instance).clearSettings();
        return this;
      }

      /**
       * Removes one entry; the entries after it move down one index.
       */
      public Builder removeWifiSetting(int index) {
        copyOnWrite();
        ((ProtoAllWifiSettings) this.instance).removeSettingAt(index);
        return this;
      }

      @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoAllWifiSettingsOrBuilder
      public ProtoWifiSetting getWifiSetting(int index) {
        // Reads go straight to the working instance without copying.
        return this.instance.getWifiSetting(index);
      }

      @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoAllWifiSettingsOrBuilder
      public int getWifiSettingCount() {
        return this.instance.getWifiSettingCount();
      }

      @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoAllWifiSettingsOrBuilder
      public List<ProtoWifiSetting> getWifiSettingList() {
        // Wrapped so callers cannot change the working instance's list without going through
        // copyOnWrite.
        return Collections.unmodifiableList(((ProtoAllWifiSettings) this.instance).getWifiSettingList());
      }
    }

    /**
     * Starts a builder already holding the prototype's values.
     */
    public static Builder newBuilder(ProtoAllWifiSettings prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Delimited read like the one-argument form, passing extensionRegistry on to nested reads.
     */
    public static ProtoAllWifiSettings parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ProtoAllWifiSettings parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Parses one complete message from the bytes.
     */
    public static ProtoAllWifiSettings parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProtoAllWifiSettings parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProtoAllWifiSettings parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProtoAllWifiSettings parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Reads the stream to its end as one message with no length prefix.
     */
    public static ProtoAllWifiSettings parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ProtoAllWifiSettings parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads from an existing coded stream that the caller owns.
     */
    public static ProtoAllWifiSettings parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ProtoAllWifiSettings parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
  }

  /**
   * Read-only view shared by the message and its Builder.
   */
  public interface ProtoAllWifiSettingsOrBuilder extends MessageLiteOrBuilder {
    ProtoWifiSetting getWifiSetting(int i);

    int getWifiSettingCount();

    List<ProtoWifiSetting> getWifiSettingList();
  }

  /**
   * Entry message with five optional fields. Their presence is kept in bitField0_: 1 for interface
   * ID, 2 for SSID, 4 for password, 8 for IPv4 and 16 for IPv6.
   */
  public static final class ProtoWifiSetting extends GeneratedMessageLite<ProtoWifiSetting, ProtoWifiSetting.Builder> implements ProtoWifiSettingOrBuilder {
    private static final ProtoWifiSetting DEFAULT_INSTANCE;
    /**
     * Field numbers run from 1 to 5, and writeTo emits them in ascending order.
     */
    public static final int INTERFACE_ID_FIELD_NUMBER = 1;
    public static final int IPV4_FIELD_NUMBER = 4;
    public static final int IPV6_FIELD_NUMBER = 5;
    public static final int PASSWORD_FIELD_NUMBER = 3;
    /**
     * Lazily created and volatile, with the same double-checked pattern as in the list message.
     */
    private static volatile Parser<ProtoWifiSetting> PARSER;
    public static final int SSID_FIELD_NUMBER = 2;
    /**
     * Presence bits. A field is written only when its bit is on, so setInterfaceID(0) still writes
     * field 1, while a field that was never set is skipped.
     */
    private int bitField0_;
    private int interfaceID_;
    /**
     * Null until set; getIpv4 and getIpv6 return the address default instance in place of null.
     */
    private NetworkAddress.ProtoNetworkAddress ipv4_;
    private NetworkAddress.ProtoNetworkAddress ipv6_;
    /**
     * Strings default to empty, and whether they were set is tracked only by the bits.
     */
    private String ssid_ = "";
    private String password_ = "";

    static {
      DEFAULT_INSTANCE = new ProtoWifiSetting();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private ProtoWifiSetting() {
    }

    private void clearInterfaceId() {
      // -2 is ~1 in two's complement, so only bit 1 is cleared. For example, 0b10111 & -2 gives
      // 0b10110, leaving the other four bits alone.
      this.bitField0_ &= -2;
      this.interfaceID_ = 0;
    }

    private void clearIpv4Internal() {
      this.ipv4_ = null;
      // -9 is ~8, so only the IPv4 bit is cleared.
      this.bitField0_ &= -9;
    }

    private void clearIpv6Internal() {
      this.ipv6_ = null;
      // -17 is ~16, so only the IPv6 bit is cleared.
      this.bitField0_ &= -17;
    }

    private void clearPasswordInternal() {
      // -5 is ~4, which clears the password bit; the value is reset to the default instance's
      // empty string.
      this.bitField0_ &= -5;
      this.password_ = getDefaultInstance().getPassword();
    }

    private void clearSsidInternal() {
      // -3 is ~2, which clears the SSID bit; the value is reset to the default's empty string.
      this.bitField0_ &= -3;
      this.ssid_ = getDefaultInstance().getSsid();
    }

    public static ProtoWifiSetting getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Takes value as it stands when nothing or the shared default is held. Otherwise the two
     * addresses are merged through a builder, and the IPv4 bit is set in both cases.
     */
    private void mergeIpv4Internal(NetworkAddress.ProtoNetworkAddress value) {
      NetworkAddress.ProtoNetworkAddress protoNetworkAddress = this.ipv4_;
      if (protoNetworkAddress == null || protoNetworkAddress == NetworkAddress.ProtoNetworkAddress.getDefaultInstance()) {
        this.ipv4_ = value;
      } else {
        // buildPartial returns the merged message without the initialization check that build
        // performs.
        this.ipv4_ = NetworkAddress.ProtoNetworkAddress.newBuilder(this.ipv4_).mergeFrom(value).buildPartial();
      }
      this.bitField0_ |= 8;
    }

    private void mergeIpv6Internal(NetworkAddress.ProtoNetworkAddress value) {
      NetworkAddress.ProtoNetworkAddress protoNetworkAddress = this.ipv6_;
      if (protoNetworkAddress == null || protoNetworkAddress == NetworkAddress.ProtoNetworkAddress.getDefaultInstance()) {
        this.ipv6_ = value;
      } else {
        this.ipv6_ = NetworkAddress.ProtoNetworkAddress.newBuilder(this.ipv6_).mergeFrom(value).buildPartial();
      }
      this.bitField0_ |= 16;
    }

    /**
     * Sets bit 1 before storing the value, so even 0 counts as present.
     */
    private void setInterfaceId(int value) {
      this.bitField0_ |= 1;
      this.interfaceID_ = value;
    }

    private void setIpv4Builder(NetworkAddress.ProtoNetworkAddress.Builder builder) {
      // Stores builder.build() and marks IPv4 present.
      this.ipv4_ = builder.build();
      this.bitField0_ |= 8;
    }

    private void setIpv4Internal(NetworkAddress.ProtoNetworkAddress value) {
      // Null is rejected before the bit is set, so a failed call leaves presence unchanged.
      Objects.requireNonNull(value);
      this.ipv4_ = value;
      this.bitField0_ |= 8;
    }

    /**
     * Stores builder.build() and marks IPv6 present.
     */
    private void setIpv6Builder(NetworkAddress.ProtoNetworkAddress.Builder builder) {
      this.ipv6_ = builder.build();
      this.bitField0_ |= 16;
    }

    private void setIpv6Internal(NetworkAddress.ProtoNetworkAddress value) {
      Objects.requireNonNull(value);
      this.ipv6_ = value;
      this.bitField0_ |= 16;
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Null is rejected first; then bit 4 is set and the value stored.
     */
    private void setPasswordInternal(String value) {
      Objects.requireNonNull(value);
      this.bitField0_ |= 4;
      this.password_ = value;
    }

    /**
     * Decodes the bytes as UTF-8 and stores a String, so getPasswordBytes encodes it again on
     * every call.
     */
    private void setPasswordBytesInternal(ByteString value) {
      Objects.requireNonNull(value);
      this.bitField0_ |= 4;
      this.password_ = value.toStringUtf8();
    }

    public static ProtoWifiSetting parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ProtoWifiSetting parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<ProtoWifiSetting> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Null is rejected first; then bit 2 is set and the value stored.
     */
    private void setSsidInternal(String value) {
      Objects.requireNonNull(value);
      this.bitField0_ |= 2;
      this.ssid_ = value;
    }

    /**
     * Stores the UTF-8 decoding of the bytes as the SSID and sets bit 2.
     */
    private void setSsidBytesInternal(ByteString value) {
      Objects.requireNonNull(value);
      this.bitField0_ |= 2;
      this.ssid_ = value.toStringUtf8();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE:
          return new ProtoWifiSetting();
        case IS_INITIALIZED:
          return DEFAULT_INSTANCE;
        case MAKE_IMMUTABLE:
          // Nothing to freeze, because there is no repeated field here.
          return null;
        case NEW_BUILDER:
          return new Builder();
        case VISIT:
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          ProtoWifiSetting other = (ProtoWifiSetting) arg1;
          // Each visit call gets both values and both presence flags, so the visitor can choose
          // between them per field.
          this.interfaceID_ = visitor.visitInt(hasInterfaceID(), this.interfaceID_, other.hasInterfaceID(), other.interfaceID_);
          this.ssid_ = visitor.visitString(hasSsid(), this.ssid_, other.hasSsid(), other.ssid_);
          this.password_ = visitor.visitString(hasPassword(), this.password_, other.hasPassword(), other.password_);
          this.ipv4_ = visitor.visitMessage(this.ipv4_, other.ipv4_);
          this.ipv6_ = visitor.visitMessage(this.ipv6_, other.ipv6_);
          // Only the merge visitor unions the bits, so a field set on either side counts as
          // present afterwards.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        case MERGE_FROM_STREAM:
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          Objects.requireNonNull(extensionRegistry);
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              if (tag != 0) {
                // 8 is (field 1 << 3) | wire type 0, a varint int32.
                if (tag == 8) {
                  this.bitField0_ |= 1;
                  this.interfaceID_ = input.readInt32();
                } else if (tag == 18) {
                  String s = input.readString();
                  this.bitField0_ |= 2;
                  this.ssid_ = s;
                } else if (tag == 26) {
                  String s2 = input.readString();
                  this.bitField0_ |= 4;
                  this.password_ = s2;
                } else if (tag == 34) {
                  NetworkAddress.ProtoNetworkAddress.Builder subBuilder = (this.bitField0_ & 8) == 8 ? (NetworkAddress.ProtoNetworkAddress.Builder) this.ipv4_.toBuilder() : null;
                  NetworkAddress.ProtoNetworkAddress protoNetworkAddress = input.readMessage(NetworkAddress.ProtoNetworkAddress.parser(), extensionRegistry);
                  this.ipv4_ = protoNetworkAddress;
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(protoNetworkAddress);
                    this.ipv4_ = subBuilder.buildPartial();
                  }
                  this.bitField0_ |= 8;
                } else if (tag != 42) {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                } else {
                  // Same merge-on-repeat handling as IPv4, keyed on bit 16.
                  NetworkAddress.ProtoNetworkAddress.Builder subBuilder2 = (this.bitField0_ & 16) == 16 ? (NetworkAddress.ProtoNetworkAddress.Builder) this.ipv6_.toBuilder() : null;
                  NetworkAddress.ProtoNetworkAddress protoNetworkAddress2 = input.readMessage(NetworkAddress.ProtoNetworkAddress.parser(), extensionRegistry);
                  this.ipv6_ = protoNetworkAddress2;
                  if (subBuilder2 != null) {
                    subBuilder2.mergeFrom(protoNetworkAddress2);
                    this.ipv6_ = subBuilder2.buildPartial();
                  }
                  this.bitField0_ |= 16;
                }
              } else {
                done = true;
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e2) {
              throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
          break;
        case GET_DEFAULT_INSTANCE:
          break;
        case GET_PARSER:
          Parser<ProtoWifiSetting> parser = PARSER;
          if (parser == null) {
            synchronized (ProtoWifiSetting.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        // Always reports initialized, because no field here is checked.
        case GET_MEMOIZED_IS_INITIALIZED:
          return (byte) 1;
        case SET_MEMOIZED_IS_INITIALIZED:
          return null;
        default:
          throw new UnsupportedOperationException();
      }
      return DEFAULT_INSTANCE;
    }

    @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
    public int getInterfaceID() {
      return this.interfaceID_;
    }

    @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
    public NetworkAddress.ProtoNetworkAddress getIpv4() {
      NetworkAddress.ProtoNetworkAddress protoNetworkAddress = this.ipv4_;
      // Never returns null, so callers must use hasIpv4 to tell an unset address from a default
      // one.
      return protoNetworkAddress == null ? NetworkAddress.ProtoNetworkAddress.getDefaultInstance() : protoNetworkAddress;
    }

    @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
    public NetworkAddress.ProtoNetworkAddress getIpv6() {
      NetworkAddress.ProtoNetworkAddress protoNetworkAddress = this.ipv6_;
      return protoNetworkAddress == null ? NetworkAddress.ProtoNetworkAddress.getDefaultInstance() : protoNetworkAddress;
    }

    @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
    public String getPassword() {
      return this.password_;
    }

    @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
    public ByteString getPasswordBytes() {
      // Encodes a new UTF-8 ByteString from the stored String on each call.
      return ByteString.copyFromUtf8(this.password_);
    }

    @Override // com.google.protobuf.MessageLite
    public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
        return size;
      }
      int size2 = 0;
      // A negative int32 is sign-extended to a 10-byte varint. Interface ID 5 costs 1 + 1 = 2
      // bytes, while -1 costs 1 + 10 = 11.
      if ((this.bitField0_ & 1) == 1) {
        size2 = 0 + CodedOutputStream.computeInt32Size(1, this.interfaceID_);
      }
      if ((this.bitField0_ & 2) == 2) {
        size2 += CodedOutputStream.computeStringSize(2, getSsid());
      }
      if ((this.bitField0_ & 4) == 4) {
        size2 += CodedOutputStream.computeStringSize(3, getPassword());
      }
      if ((this.bitField0_ & 8) == 8) {
        // Counts the address returned by the getter, guarded by the same bit that writeTo checks.
        size2 += CodedOutputStream.computeMessageSize(4, getIpv4());
      }
      if ((this.bitField0_ & 16) == 16) {
        size2 += CodedOutputStream.computeMessageSize(5, getIpv6());
      }
      // Adds the unknown fields and caches the total. A later change to this instance would leave
      // the cached value stale.
      int size3 = size2 + unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size3;
      return size3;
    }

    @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
    public String getSsid() {
      return this.ssid_;
    }

    @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
    public ByteString getSsidBytes() {
      return ByteString.copyFromUtf8(this.ssid_);
    }

    @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
    public boolean hasInterfaceID() {
      // Each has method tests one bit of bitField0_, and the getters do not consult these bits.
      return (this.bitField0_ & 1) == 1;
    }

    @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
    public boolean hasIpv4() {
      return (this.bitField0_ & 8) == 8;
    }

    @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
    public boolean hasIpv6() {
      return (this.bitField0_ & 16) == 16;
    }

    @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
    public boolean hasPassword() {
      return (this.bitField0_ & 4) == 4;
    }

    @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
    public boolean hasSsid() {
      return (this.bitField0_ & 2) == 2;
    }

    @Override // com.google.protobuf.MessageLite
    public void writeTo(CodedOutputStream output) throws IOException {
      // Writes in field-number order, using the same bit tests as getSerializedSize, so the
      // computed size and the written bytes agree.
      if ((this.bitField0_ & 1) == 1) {
        output.writeInt32(1, this.interfaceID_);
      }
      if ((this.bitField0_ & 2) == 2) {
        output.writeString(2, getSsid());
      }
      if ((this.bitField0_ & 4) == 4) {
        output.writeString(3, getPassword());
      }
      if ((this.bitField0_ & 8) == 8) {
        output.writeMessage(4, getIpv4());
      }
      if ((this.bitField0_ & 16) == 16) {
        output.writeMessage(5, getIpv6());
      }
      // Unknown fields kept from parsing are written last.
      unknownFields.writeTo(output);
    }

    /**
     * Builder over a working ProtoWifiSetting. Setters and clears call copyOnWrite first, while
     * getters and has methods read the working instance directly.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<ProtoWifiSetting, Builder> implements ProtoWifiSettingOrBuilder {
      private Builder() {
        super(ProtoWifiSetting.DEFAULT_INSTANCE);
      }

      /**
       * Clears the value and the presence bit, so interface ID is no longer written.
       */
      public Builder clearInterfaceID() {
        copyOnWrite();
        ((ProtoWifiSetting) this.instance).clearInterfaceId();
        return this;
      }

      public Builder clearIpv4() {
        copyOnWrite();
        ((ProtoWifiSetting) this.instance).clearIpv4Internal();
        return this;
      }

      public Builder clearIpv6() {
        copyOnWrite();
        ((ProtoWifiSetting) this.instance).clearIpv6Internal();
        return this;
      }

      /**
       * Restores the empty password and drops bit 4.
       */
      public Builder clearPassword() {
        copyOnWrite();
        ((ProtoWifiSetting) this.instance).clearPasswordInternal();
        return this;
      }

      public Builder clearSsid() {
        copyOnWrite();
        ((ProtoWifiSetting) this.instance).clearSsidInternal();
        return this;
      }

      @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
      public int getInterfaceID() {
        return this.instance.getInterfaceID();
      }

      @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
      public NetworkAddress.ProtoNetworkAddress getIpv4() {
        return this.instance.getIpv4();
      }

      @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
      public NetworkAddress.ProtoNetworkAddress getIpv6() {
        return this.instance.getIpv6();
      }

      @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
      public String getPassword() {
        return this.instance.getPassword();
      }

      @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
      public ByteString getPasswordBytes() {
        return this.instance.getPasswordBytes();
      }

      @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
      public String getSsid() {
        return this.instance.getSsid();
      }

      @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
      public ByteString getSsidBytes() {
        return this.instance.getSsidBytes();
      }

      @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
      public boolean hasInterfaceID() {
        return this.instance.hasInterfaceID();
      }

      @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
      public boolean hasIpv4() {
        return this.instance.hasIpv4();
      }

      @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
      public boolean hasIpv6() {
        return this.instance.hasIpv6();
      }

      @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
      public boolean hasPassword() {
        return this.instance.hasPassword();
      }

      @Override // com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSettingOrBuilder
      public boolean hasSsid() {
        return this.instance.hasSsid();
      }

      /**
       * Combines value with any address already held rather than replacing it outright.
       */
      public Builder mergeIpv4(NetworkAddress.ProtoNetworkAddress value) {
        copyOnWrite();
        ((ProtoWifiSetting) this.instance).mergeIpv4Internal(value);
        return this;
      }

      public Builder mergeIpv6(NetworkAddress.ProtoNetworkAddress value) {
        copyOnWrite();
        ((ProtoWifiSetting) this.instance).mergeIpv6Internal(value);
        return this;
      }

      /**
       * Marks interface ID present even when value is 0.
       */
      public Builder setInterfaceID(int value) {
        copyOnWrite();
        ((ProtoWifiSetting) this.instance).setInterfaceId(value);
        return this;
      }

      public Builder setIpv4(NetworkAddress.ProtoNetworkAddress value) {
        copyOnWrite();
        ((ProtoWifiSetting) this.instance).setIpv4Internal(value);
        return this;
      }

      public Builder setIpv6(NetworkAddress.ProtoNetworkAddress value) {
        copyOnWrite();
        ((ProtoWifiSetting) this.instance).setIpv6Internal(value);
        return this;
      }

      /**
       * Passing null throws from the private setter after the working instance has been copied.
       */
      public Builder setPassword(String value) {
        copyOnWrite();
        ((ProtoWifiSetting) this.instance).setPasswordInternal(value);
        return this;
      }

      /**
       * Stores the UTF-8 decoding of the bytes as the password.
       */
      public Builder setPasswordBytes(ByteString value) {
        copyOnWrite();
        ((ProtoWifiSetting) this.instance).setPasswordBytesInternal(value);
        return this;
      }

      public Builder setSsid(String value) {
        copyOnWrite();
        ((ProtoWifiSetting) this.instance).setSsidInternal(value);
        return this;
      }

      public Builder setSsidBytes(ByteString value) {
        copyOnWrite();
        ((ProtoWifiSetting) this.instance).setSsidBytesInternal(value);
        return this;
      }

      /**
       * Builds builderForValue at call time and stores the result as IPv4.
       */
      public Builder setIpv4(NetworkAddress.ProtoNetworkAddress.Builder builderForValue) {
        copyOnWrite();
        ((ProtoWifiSetting) this.instance).setIpv4Builder(builderForValue);
        return this;
      }

      /**
       * Builds builderForValue at call time and stores the result as IPv6.
       */
      public Builder setIpv6(NetworkAddress.ProtoNetworkAddress.Builder builderForValue) {
        copyOnWrite();
        ((ProtoWifiSetting) this.instance).setIpv6Builder(builderForValue);
        return this;
      }
    }

    /**
     * Starts a builder already holding the prototype's fields and presence bits.
     */
    public static Builder newBuilder(ProtoWifiSetting prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Reads one length-prefixed ProtoWifiSetting, passing extensionRegistry on to the nested
     * address reads.
     */
    public static ProtoWifiSetting parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ProtoWifiSetting parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProtoWifiSetting parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProtoWifiSetting parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProtoWifiSetting parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProtoWifiSetting parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProtoWifiSetting parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ProtoWifiSetting parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ProtoWifiSetting parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * Reads one entry from the caller's coded stream; nested addresses are parsed with the given
     * registry.
     */
    public static ProtoWifiSetting parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
  }

  /**
   * Read-only view shared by ProtoWifiSetting and its Builder, so code can read either without
   * knowing which one it holds.
   */
  public interface ProtoWifiSettingOrBuilder extends MessageLiteOrBuilder {
    int getInterfaceID();

    NetworkAddress.ProtoNetworkAddress getIpv4();

    NetworkAddress.ProtoNetworkAddress getIpv6();

    String getPassword();

    ByteString getPasswordBytes();

    String getSsid();

    ByteString getSsidBytes();

    boolean hasInterfaceID();

    boolean hasIpv4();

    boolean hasIpv6();

    boolean hasPassword();

    boolean hasSsid();
  }
}
