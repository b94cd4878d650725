/*
 * Defines one protocol buffer lite message of fourteen singular fields (two ints, eight strings,
 * four booleans) plus one repeated string list named address, with a Builder to create it and
 * static methods to parse it. Callers fill a Builder, whose public setters copy the message on
 * write and then call the message's private setters; each of those also sets one presence bit in
 * bitField0_. writeTo and getSerializedSize read those bits to decide what goes on the wire.
 * Parsing runs through the protobuf library into dynamicMethod, whose MERGE_FROM_STREAM case fills
 * fields by wire tag, and whose IS_INITIALIZED case requires every one of the fourteen singular
 * fields to be present.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holder for the message interface and class; the private constructor keeps it from ever being
 * instantiated, so it serves only as a namespace.
 */
public final class HomeApplianceDiscoveryResult {
  private HomeApplianceDiscoveryResult() {}
  /**
   * Its body is empty, so calling it leaves the registry exactly as it was; the message declares
   * no extensions to add.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Read-only view shared by the message and its Builder, so code that only reads fields can
   * accept either. For every singular field, the has method reports its presence bit, while the
   * get method returns the stored value even when the field is absent, which is then its default.
   */
  public interface ProtoHomeApplianceDiscoveryResultOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasTxtVers();
    int getTxtVers();

    boolean hasVib();
    java.lang.String getVib();
    com.google.protobuf.ByteString
        getVibBytes();

    boolean hasHaVersion();
    java.lang.String getHaVersion();
    com.google.protobuf.ByteString
        getHaVersionBytes();

    boolean hasComVersion();
    java.lang.String getComVersion();
    com.google.protobuf.ByteString
        getComVersionBytes();

    boolean hasType();
    java.lang.String getType();
    com.google.protobuf.ByteString
        getTypeBytes();

    boolean hasBrand();
    java.lang.String getBrand();
    com.google.protobuf.ByteString
        getBrandBytes();

    boolean hasIdentifier();
    java.lang.String getIdentifier();
    com.google.protobuf.ByteString
        getIdentifierBytes();

    boolean hasMac();
    java.lang.String getMac();
    com.google.protobuf.ByteString
        getMacBytes();

    boolean hasInfo();
    java.lang.String getInfo();
    com.google.protobuf.ByteString
        getInfoBytes();

    boolean hasTls();
    boolean getTls();

    boolean hasSap();
    boolean getSap();

    boolean hasCfgMode();
    boolean getCfgMode();

    boolean hasRegisterFlag();
    boolean getRegisterFlag();

    boolean hasRegPort();
    int getRegPort();

    /**
     * The repeated field has no has method; an empty list, with count zero, is how absence shows,
     * and indexes run from 0 to getAddressCount() minus one.
     */
    java.util.List<java.lang.String>
        getAddressList();
    int getAddressCount();
    java.lang.String getAddress(int index);
    com.google.protobuf.ByteString
        getAddressBytes(int index);
  }
  /**
   * Instances come only from the static default instance, from the parser via
   * NEW_MUTABLE_INSTANCE, or from a Builder; all setters are private, so outside code changes
   * values only through the Builder's copy-on-write path.
   */
  public  static final class ProtoHomeApplianceDiscoveryResult extends
      com.google.protobuf.GeneratedMessageLite<
          ProtoHomeApplianceDiscoveryResult, ProtoHomeApplianceDiscoveryResult.Builder> implements
      ProtoHomeApplianceDiscoveryResultOrBuilder {
    /**
     * Strings start empty and the list starts as the library's shared empty list, so no getter
     * ever returns null, even for a field that was never set.
     */
    private ProtoHomeApplianceDiscoveryResult() {
      vib_ = "";
      haVersion_ = "";
      comVersion_ = "";
      type_ = "";
      brand_ = "";
      identifier_ = "";
      mac_ = "";
      info_ = "";
      addressList_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    }
    // One bit per singular field, set once the field has a value
    private int bitField0_;
    // 2 = not yet computed, 1 = initialized, 0 = not initialized
    private byte memoizedIsInitialized = 2;
    /**
     * Field numbers fix the wire tags that MERGE_FROM_STREAM switches on: tag equals number
     * shifted left by three, ORed with the wire type, so field 1 as a varint gives 1<<3|0 = 8.
     */
    public static final int TXT_VERS_FIELD_NUMBER = 1;
    private int txtVers_;
    @Override
    public boolean hasTxtVers() {
      // Each singular field owns one bit, from 0x1 for field 1 up to 0x2000 for field 14; for
      // example bitField0_ = 0x5 makes hasTxtVers and hasHaVersion true but hasVib false.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @Override
    public int getTxtVers() {
      return txtVers_;
    }
    /**
     * Setting the value 0 still sets the bit, so the field counts as present, is written by
     * writeTo and satisfies IS_INITIALIZED; only clearing removes it.
     */
    private void setTxtVers(int value) {
      bitField0_ |= 0x00000001;
      txtVers_ = value;
    }
    private void clearTxtVers() {
      // Clearing the bit is what makes writeTo skip the field and makes IS_INITIALIZED fail;
      // resetting the value only keeps getTxtVers returning the default.
      bitField0_ = (bitField0_ & ~0x00000001);
      txtVers_ = 0;
    }

    public static final int VIB_FIELD_NUMBER = 2;
    private java.lang.String vib_;
    @Override
    public boolean hasVib() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @Override
    public java.lang.String getVib() {
      return vib_;
    }
    @Override
    public com.google.protobuf.ByteString
        getVibBytes() {
      // The string is encoded to UTF-8 again on every call, so each call builds a new ByteString
      // and costs time in proportion to the string length.
      return com.google.protobuf.ByteString.copyFromUtf8(vib_);
    }
    private void setVib(
        java.lang.String value) {
      // The null check runs before the bit is set, so a rejected call leaves both the bit and the
      // old value unchanged.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      vib_ = value;
    }
    private void clearVib() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // The reset value is read from the default instance, which its constructor set to an empty
      // string, so every string field clears to the same value it starts with.
      vib_ = getDefaultInstance().getVib();
    }
    private void setVibBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      // The bytes are decoded to a String and only the String is kept, so getVibBytes later
      // re-encodes it rather than returning the same ByteString object.
      vib_ = value.toStringUtf8();
    }

    /**
     * haVersion through info repeat the vib pattern exactly, using bits 0x4, 0x8, 0x10, 0x20,
     * 0x40, 0x80 and 0x100 and wire tags 26, 34, 42, 50, 58, 66 and 74.
     */
    public static final int HA_VERSION_FIELD_NUMBER = 3;
    private java.lang.String haVersion_;
    @Override
    public boolean hasHaVersion() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    @Override
    public java.lang.String getHaVersion() {
      return haVersion_;
    }
    @Override
    public com.google.protobuf.ByteString
        getHaVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(haVersion_);
    }
    private void setHaVersion(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      haVersion_ = value;
    }
    private void clearHaVersion() {
      bitField0_ = (bitField0_ & ~0x00000004);
      haVersion_ = getDefaultInstance().getHaVersion();
    }
    private void setHaVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      haVersion_ = value.toStringUtf8();
    }

    public static final int COM_VERSION_FIELD_NUMBER = 4;
    private java.lang.String comVersion_;
    @Override
    public boolean hasComVersion() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    @Override
    public java.lang.String getComVersion() {
      return comVersion_;
    }
    @Override
    public com.google.protobuf.ByteString
        getComVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(comVersion_);
    }
    private void setComVersion(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      comVersion_ = value;
    }
    private void clearComVersion() {
      bitField0_ = (bitField0_ & ~0x00000008);
      comVersion_ = getDefaultInstance().getComVersion();
    }
    private void setComVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      comVersion_ = value.toStringUtf8();
    }

    public static final int TYPE_FIELD_NUMBER = 5;
    private java.lang.String type_;
    @Override
    public boolean hasType() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    @Override
    public java.lang.String getType() {
      return type_;
    }
    @Override
    public com.google.protobuf.ByteString
        getTypeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(type_);
    }
    private void setType(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000010;
      type_ = value;
    }
    private void clearType() {
      bitField0_ = (bitField0_ & ~0x00000010);
      type_ = getDefaultInstance().getType();
    }
    private void setTypeBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000010;
      type_ = value.toStringUtf8();
    }

    public static final int BRAND_FIELD_NUMBER = 6;
    private java.lang.String brand_;
    @Override
    public boolean hasBrand() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    @Override
    public java.lang.String getBrand() {
      return brand_;
    }
    @Override
    public com.google.protobuf.ByteString
        getBrandBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(brand_);
    }
    private void setBrand(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000020;
      brand_ = value;
    }
    private void clearBrand() {
      bitField0_ = (bitField0_ & ~0x00000020);
      brand_ = getDefaultInstance().getBrand();
    }
    private void setBrandBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000020;
      brand_ = value.toStringUtf8();
    }

    public static final int IDENTIFIER_FIELD_NUMBER = 7;
    private java.lang.String identifier_;
    @Override
    public boolean hasIdentifier() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    @Override
    public java.lang.String getIdentifier() {
      return identifier_;
    }
    @Override
    public com.google.protobuf.ByteString
        getIdentifierBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(identifier_);
    }
    private void setIdentifier(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000040;
      identifier_ = value;
    }
    private void clearIdentifier() {
      bitField0_ = (bitField0_ & ~0x00000040);
      identifier_ = getDefaultInstance().getIdentifier();
    }
    private void setIdentifierBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000040;
      identifier_ = value.toStringUtf8();
    }

    public static final int MAC_FIELD_NUMBER = 8;
    private java.lang.String mac_;
    @Override
    public boolean hasMac() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    @Override
    public java.lang.String getMac() {
      return mac_;
    }
    @Override
    public com.google.protobuf.ByteString
        getMacBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(mac_);
    }
    private void setMac(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000080;
      mac_ = value;
    }
    private void clearMac() {
      bitField0_ = (bitField0_ & ~0x00000080);
      mac_ = getDefaultInstance().getMac();
    }
    private void setMacBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000080;
      mac_ = value.toStringUtf8();
    }

    public static final int INFO_FIELD_NUMBER = 9;
    private java.lang.String info_;
    @Override
    public boolean hasInfo() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    @Override
    public java.lang.String getInfo() {
      return info_;
    }
    @Override
    public com.google.protobuf.ByteString
        getInfoBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(info_);
    }
    private void setInfo(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000100;
      info_ = value;
    }
    private void clearInfo() {
      bitField0_ = (bitField0_ & ~0x00000100);
      info_ = getDefaultInstance().getInfo();
    }
    private void setInfoBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000100;
      info_ = value.toStringUtf8();
    }

    /**
     * The four booleans use bits 0x200 to 0x1000; as with the ints, setting false still marks the
     * field present, which differs from a cleared field.
     */
    public static final int TLS_FIELD_NUMBER = 10;
    private boolean tls_;
    @Override
    public boolean hasTls() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    @Override
    public boolean getTls() {
      return tls_;
    }
    private void setTls(boolean value) {
      bitField0_ |= 0x00000200;
      tls_ = value;
    }
    private void clearTls() {
      bitField0_ = (bitField0_ & ~0x00000200);
      tls_ = false;
    }

    public static final int SAP_FIELD_NUMBER = 11;
    private boolean sap_;
    @Override
    public boolean hasSap() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    @Override
    public boolean getSap() {
      return sap_;
    }
    private void setSap(boolean value) {
      bitField0_ |= 0x00000400;
      sap_ = value;
    }
    private void clearSap() {
      bitField0_ = (bitField0_ & ~0x00000400);
      sap_ = false;
    }

    public static final int CFG_MODE_FIELD_NUMBER = 12;
    private boolean cfgMode_;
    @Override
    public boolean hasCfgMode() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    @Override
    public boolean getCfgMode() {
      return cfgMode_;
    }
    private void setCfgMode(boolean value) {
      bitField0_ |= 0x00000800;
      cfgMode_ = value;
    }
    private void clearCfgMode() {
      bitField0_ = (bitField0_ & ~0x00000800);
      cfgMode_ = false;
    }

    public static final int REGISTER_FLAG_FIELD_NUMBER = 13;
    private boolean registerFlag_;
    @Override
    public boolean hasRegisterFlag() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    @Override
    public boolean getRegisterFlag() {
      return registerFlag_;
    }
    private void setRegisterFlag(boolean value) {
      bitField0_ |= 0x00001000;
      registerFlag_ = value;
    }
    private void clearRegisterFlag() {
      bitField0_ = (bitField0_ & ~0x00001000);
      registerFlag_ = false;
    }

    /**
     * Field 14 is a varint, so its tag is 14<<3|0 = 112, the case MERGE_FROM_STREAM reads it
     * under.
     */
    public static final int REG_PORT_FIELD_NUMBER = 14;
    private int regPort_;
    @Override
    public boolean hasRegPort() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    @Override
    public int getRegPort() {
      return regPort_;
    }
    private void setRegPort(int value) {
      bitField0_ |= 0x00002000;
      regPort_ = value;
    }
    private void clearRegPort() {
      bitField0_ = (bitField0_ & ~0x00002000);
      regPort_ = 0;
    }

    public static final int ADDRESS_FIELD_NUMBER = 15;
    /**
     * May hold either the library's unmodifiable shared empty list or a list frozen by
     * MAKE_IMMUTABLE, so every write must go through ensureAddressListIsMutable first.
     */
    private com.google.protobuf.Internal.ProtobufList<java.lang.String> addressList_;
    @Override
    public java.util.List<java.lang.String>
        getAddressList() {
      // Returns the internal list itself; the Builder wraps it as unmodifiable so that its callers
      // cannot change it without going through copyOnWrite.
      return addressList_;
    }
    @Override
    public int getAddressCount() {
      return addressList_.size();
    }
    @Override
    public java.lang.String getAddress(int index) {
      // Indexing follows the List contract, so an index below 0 or at least getAddressCount()
      // throws IndexOutOfBoundsException.
      return addressList_.get(index);
    }
    @Override
    public com.google.protobuf.ByteString
        getAddressBytes(int index) {
      return com.google.protobuf.ByteString.copyFromUtf8(addressList_.get(index));
    }
    private void ensureAddressListIsMutable() {
      // Writing to the shared empty list or to a frozen list would throw, so both are replaced by
      // a modifiable copy before the first change.
      if (!addressList_.isModifiable()) {
        addressList_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(addressList_);
      }
    }
    private void setAddress(
        int index, java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureAddressListIsMutable();
      // set replaces an existing entry only; it never grows the list, so index must already be
      // below the current size.
      addressList_.set(index, value);
    }
    private void addAddress(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureAddressListIsMutable();
      addressList_.add(value);
    }
    private void addAllAddress(
        java.lang.Iterable<java.lang.String> values) {
      ensureAddressListIsMutable();
      // Appends the given values after the existing entries, in iteration order.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, addressList_);
    }
    private void clearAddress() {
      // Assigns a fresh empty list instead of clearing in place, so any list handed out earlier by
      // getAddressList keeps its entries.
      addressList_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    }
    private void addAddressBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureAddressListIsMutable();
      addressList_.add(value.toStringUtf8());
    }

    /**
     * Writes present fields in ascending field-number order, then each address entry, then any
     * unknown fields kept from parsing; the same bit tests drive getSerializedSize, so the two
     * methods must change together.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, txtVers_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, getVib());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getHaVersion());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, getComVersion());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeString(5, getType());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeString(6, getBrand());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeString(7, getIdentifier());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeString(8, getMac());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeString(9, getInfo());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeBool(10, tls_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeBool(11, sap_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeBool(12, cfgMode_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeBool(13, registerFlag_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeInt32(14, regPort_);
      }
      // Every entry is written under tag 15 in list order; duplicates and empty strings are each
      // written, so parsing the output rebuilds the same list.
      for (int i = 0; i < addressList_.size(); i++) {
        output.writeString(15, addressList_.get(i));
      }
      // Fields that were read but not recognised are written back last, so parsing and then
      // writing a message keeps them.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // A value of -1 means not yet computed; after the first call the stored total is returned
      // without recounting.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // An int32 costs one tag byte plus its varint; a negative value is sign-extended to ten
        // bytes, so -1 costs 11 bytes in all.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, txtVers_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getVib());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getHaVersion());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getComVersion());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, getType());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(6, getBrand());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getIdentifier());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(8, getMac());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(9, getInfo());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        // A boolean always costs 2 bytes: one tag byte and one value byte.
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(10, tls_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(11, sap_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(12, cfgMode_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(13, registerFlag_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        // For example, regPort 80 costs 1 tag byte plus 1 value byte = 2, while 443 needs two
        // varint bytes because it is at least 128, giving 3.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(14, regPort_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < addressList_.size(); i++) {
          // Each entry costs a length varint plus its UTF-8 bytes, so "abc" gives 1 + 3 = 4 here,
          // and the tag byte added below makes it 5.
          dataSize += com.google.protobuf.CodedOutputStream
            .computeStringSizeNoTag(addressList_.get(i));
        }
        size += dataSize;
        // one tag byte per address entry
        size += 1 * getAddressList().size();
      }
      size += unknownFields.getSerializedSize();
      // Stored so that later calls and the library's own writes reuse the total rather than
      // walking every field again.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * All parseFrom overloads hand the input and the default instance to the library, which
     * creates a new instance and fills it through MERGE_FROM_STREAM.
     */
    public static ProtoHomeApplianceDiscoveryResult parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProtoHomeApplianceDiscoveryResult parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoHomeApplianceDiscoveryResult parseFrom(com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProtoHomeApplianceDiscoveryResult parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoHomeApplianceDiscoveryResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProtoHomeApplianceDiscoveryResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoHomeApplianceDiscoveryResult parseFrom(InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoHomeApplianceDiscoveryResult parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first, then parses exactly that many bytes as one message, so
     * several messages can follow each other on one stream.
     */
    public static ProtoHomeApplianceDiscoveryResult parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoHomeApplianceDiscoveryResult parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoHomeApplianceDiscoveryResult parseFrom(com.google.protobuf.CodedInputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoHomeApplianceDiscoveryResult parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts an empty Builder whose working copy is based on the default instance.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    /**
     * Starts a Builder that already holds the prototype's field values and presence bits, so later
     * setters change only the fields they name.
     */
    public static Builder newBuilder(ProtoHomeApplianceDiscoveryResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Single dispatch point through which the library asks this class to create, check, freeze,
     * merge, parse or describe itself; the case chosen by method decides what arg0 and arg1 carry.
     */
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ProtoHomeApplianceDiscoveryResult();
        }
        case IS_INITIALIZED: {
          // Uses the cached answer when it exists: 1 returns the non-null marker meaning
          // initialized and 0 returns null meaning not initialized.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          ((Boolean) arg0).booleanValue();
          // Each of the fourteen singular fields is required here and the first missing one ends
          // the check with null; the address list is never checked, so an empty list passes.
          if (!hasTxtVers()) {
            return null;
          }
          if (!hasVib()) {
            return null;
          }
          if (!hasHaVersion()) {
            return null;
          }
          if (!hasComVersion()) {
            return null;
          }
          if (!hasType()) {
            return null;
          }
          if (!hasBrand()) {
            return null;
          }
          if (!hasIdentifier()) {
            return null;
          }
          if (!hasMac()) {
            return null;
          }
          if (!hasInfo()) {
            return null;
          }
          if (!hasTls()) {
            return null;
          }
          if (!hasSap()) {
            return null;
          }
          if (!hasCfgMode()) {
            return null;
          }
          if (!hasRegisterFlag()) {
            return null;
          }
          if (!hasRegPort()) {
            return null;
          }
          // The default instance is returned only as a non-null value meaning true; it is not the
          // message being checked.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Only the list needs freezing, because the other fields are Strings, which are
          // immutable, or primitives.
          addressList_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // Merges or compares field by field with other under a visitor the library picks; each
          // visit call receives both presence flags and values, so the visitor decides which value
          // wins.
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          ProtoHomeApplianceDiscoveryResult other = (ProtoHomeApplianceDiscoveryResult) arg1;
          txtVers_ = visitor.visitInt(
              hasTxtVers(), txtVers_,
              other.hasTxtVers(), other.txtVers_);
          vib_ = visitor.visitString(
              hasVib(), vib_,
              other.hasVib(), other.vib_);
          haVersion_ = visitor.visitString(
              hasHaVersion(), haVersion_,
              other.hasHaVersion(), other.haVersion_);
          comVersion_ = visitor.visitString(
              hasComVersion(), comVersion_,
              other.hasComVersion(), other.comVersion_);
          type_ = visitor.visitString(
              hasType(), type_,
              other.hasType(), other.type_);
          brand_ = visitor.visitString(
              hasBrand(), brand_,
              other.hasBrand(), other.brand_);
          identifier_ = visitor.visitString(
              hasIdentifier(), identifier_,
              other.hasIdentifier(), other.identifier_);
          mac_ = visitor.visitString(
              hasMac(), mac_,
              other.hasMac(), other.mac_);
          info_ = visitor.visitString(
              hasInfo(), info_,
              other.hasInfo(), other.info_);
          tls_ = visitor.visitBoolean(
              hasTls(), tls_,
              other.hasTls(), other.tls_);
          sap_ = visitor.visitBoolean(
              hasSap(), sap_,
              other.hasSap(), other.sap_);
          cfgMode_ = visitor.visitBoolean(
              hasCfgMode(), cfgMode_,
              other.hasCfgMode(), other.cfgMode_);
          registerFlag_ = visitor.visitBoolean(
              hasRegisterFlag(), registerFlag_,
              other.hasRegisterFlag(), other.registerFlag_);
          regPort_ = visitor.visitInt(
              hasRegPort(), regPort_,
              other.hasRegPort(), other.regPort_);
          addressList_= visitor.visitList(
              addressList_, other.addressList_);
          // Only for a merge are presence bits combined: with this at 0x1 and other at 0x2 the
          // result is 0x3, so a field set in either message ends up present.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          // A registry is required even though no extensions exist; passing null ends parsing with
          // NullPointerException before any input is read.
          if (extensionRegistry == null) {
            throw new NullPointerException();
          }
          boolean done = false;
          while (!done) {
            try {
              // readTag returns 0 at the end of input, which is the case that stops the loop.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags are kept as unknown fields; parseUnknownField returns false
                  // on an end-group tag, which also ends this message.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                case 8: {
                  bitField0_ |= 0x00000001;
                  txtVers_ = input.readInt32();
                  break;
                }
                case 18: {
                  // The string is read before its bit is set, so a truncated string fails without
                  // marking the field present; 18 is field 2 with wire type 2, 2<<3|2.
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000002;
                  vib_ = s;
                  break;
                }
                case 26: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000004;
                  haVersion_ = s;
                  break;
                }
                case 34: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000008;
                  comVersion_ = s;
                  break;
                }
                case 42: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000010;
                  type_ = s;
                  break;
                }
                case 50: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000020;
                  brand_ = s;
                  break;
                }
                case 58: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000040;
                  identifier_ = s;
                  break;
                }
                case 66: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000080;
                  mac_ = s;
                  break;
                }
                case 74: {
                  java.lang.String s = input.readString();
                  bitField0_ |= 0x00000100;
                  info_ = s;
                  break;
                }
                // Tag 80 is field 10 as a varint, 10<<3|0; booleans decode any non-zero varint as
                // true.
                case 80: {
                  bitField0_ |= 0x00000200;
                  tls_ = input.readBool();
                  break;
                }
                case 88: {
                  bitField0_ |= 0x00000400;
                  sap_ = input.readBool();
                  break;
                }
                case 96: {
                  bitField0_ |= 0x00000800;
                  cfgMode_ = input.readBool();
                  break;
                }
                case 104: {
                  bitField0_ |= 0x00001000;
                  registerFlag_ = input.readBool();
                  break;
                }
                case 112: {
                  bitField0_ |= 0x00002000;
                  // If a singular field appears twice in the input, the later value overwrites the
                  // earlier one while the bit simply stays set.
                  regPort_ = input.readInt32();
                  break;
                }
                // Tag 122 is field 15 with wire type 2; each occurrence appends one entry, so
                // input order and duplicates are kept.
                case 122: {
                  java.lang.String s = input.readString();
                  if (!addressList_.isModifiable()) {
                    addressList_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(addressList_);
                  }
                  addressList_.add(s);
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // dynamicMethod declares no checked exceptions, so parse failures are wrapped in
              // RuntimeException, and setUnfinishedMessage attaches the partly filled message to
              // the cause.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // Other I/O failures are first turned into an InvalidProtocolBufferException
              // carrying the same message, so both kinds of error reach the caller in the same
              // form.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // parsing done: falls through and returns the default instance
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: the volatile field lets the common path skip the lock, and the
          // second check inside the lock stops two threads from each creating a parser.
          if (PARSER == null) {
            synchronized (ProtoHomeApplianceDiscoveryResult.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<ProtoHomeApplianceDiscoveryResult>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          // Reports the cached check result: 2 when not yet computed, otherwise 1 or 0.
          return memoizedIsInitialized;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          // The library passes a non-null argument for initialized and null for not, which map to
          // 1 and 0; this case is the only place in this class that writes the cache.
          memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
          return null;
        }
      }
      // Reached only for a method value that no case above handles.
      throw new UnsupportedOperationException();
    }


    /**
     * Shared empty, frozen instance used as the parse prototype, the Builder's starting point and
     * the source of the string defaults in the clear methods.
     */
    private static final ProtoHomeApplianceDiscoveryResult DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ProtoHomeApplianceDiscoveryResult();
      // Freezing here, in the static initializer, makes the shared empty list of the default
      // instance safe to share before any code can reach the instance.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ProtoHomeApplianceDiscoveryResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ProtoHomeApplianceDiscoveryResult> PARSER;

    /**
     * Goes through GET_PARSER, so every caller receives the same lazily created parser.
     */
    public static Parser<ProtoHomeApplianceDiscoveryResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Each setter calls copyOnWrite before changing the working instance, so a message already
     * built from this Builder does not change afterwards; the getters read the working instance
     * directly.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ProtoHomeApplianceDiscoveryResult, Builder> implements
        ProtoHomeApplianceDiscoveryResultOrBuilder {
      private Builder() {
        // The default instance is the prototype from which the library creates this Builder's
        // working copy.
        super(DEFAULT_INSTANCE);
      }


      @Override
      public boolean hasTxtVers() {
        return instance.hasTxtVers();
      }
      @Override
      public int getTxtVers() {
        return instance.getTxtVers();
      }
      public Builder setTxtVers(int value) {
        // copyOnWrite must come first; changing instance without it could alter a message already
        // built from this Builder.
        copyOnWrite();
        instance.setTxtVers(value);
        return this;
      }
      public Builder clearTxtVers() {
        copyOnWrite();
        instance.clearTxtVers();
        return this;
      }

      @Override
      public boolean hasVib() {
        return instance.hasVib();
      }
      @Override
      public java.lang.String getVib() {
        return instance.getVib();
      }
      @Override
      public com.google.protobuf.ByteString
          getVibBytes() {
        return instance.getVibBytes();
      }
      public Builder setVib(
          java.lang.String value) {
        copyOnWrite();
        instance.setVib(value);
        return this;
      }
      public Builder clearVib() {
        copyOnWrite();
        instance.clearVib();
        return this;
      }
      public Builder setVibBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setVibBytes(value);
        return this;
      }

      @Override
      public boolean hasHaVersion() {
        return instance.hasHaVersion();
      }
      @Override
      public java.lang.String getHaVersion() {
        return instance.getHaVersion();
      }
      @Override
      public com.google.protobuf.ByteString
          getHaVersionBytes() {
        return instance.getHaVersionBytes();
      }
      public Builder setHaVersion(
          java.lang.String value) {
        copyOnWrite();
        instance.setHaVersion(value);
        return this;
      }
      public Builder clearHaVersion() {
        copyOnWrite();
        instance.clearHaVersion();
        return this;
      }
      public Builder setHaVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setHaVersionBytes(value);
        return this;
      }

      @Override
      public boolean hasComVersion() {
        return instance.hasComVersion();
      }
      @Override
      public java.lang.String getComVersion() {
        return instance.getComVersion();
      }
      @Override
      public com.google.protobuf.ByteString
          getComVersionBytes() {
        return instance.getComVersionBytes();
      }
      public Builder setComVersion(
          java.lang.String value) {
        copyOnWrite();
        instance.setComVersion(value);
        return this;
      }
      public Builder clearComVersion() {
        copyOnWrite();
        instance.clearComVersion();
        return this;
      }
      public Builder setComVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setComVersionBytes(value);
        return this;
      }

      @Override
      public boolean hasType() {
        return instance.hasType();
      }
      @Override
      public java.lang.String getType() {
        return instance.getType();
      }
      @Override
      public com.google.protobuf.ByteString
          getTypeBytes() {
        return instance.getTypeBytes();
      }
      public Builder setType(
          java.lang.String value) {
        copyOnWrite();
        instance.setType(value);
        return this;
      }
      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }
      public Builder setTypeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTypeBytes(value);
        return this;
      }

      @Override
      public boolean hasBrand() {
        return instance.hasBrand();
      }
      @Override
      public java.lang.String getBrand() {
        return instance.getBrand();
      }
      @Override
      public com.google.protobuf.ByteString
          getBrandBytes() {
        return instance.getBrandBytes();
      }
      public Builder setBrand(
          java.lang.String value) {
        copyOnWrite();
        instance.setBrand(value);
        return this;
      }
      public Builder clearBrand() {
        copyOnWrite();
        instance.clearBrand();
        return this;
      }
      public Builder setBrandBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setBrandBytes(value);
        return this;
      }

      @Override
      public boolean hasIdentifier() {
        return instance.hasIdentifier();
      }
      @Override
      public java.lang.String getIdentifier() {
        return instance.getIdentifier();
      }
      @Override
      public com.google.protobuf.ByteString
          getIdentifierBytes() {
        return instance.getIdentifierBytes();
      }
      public Builder setIdentifier(
          java.lang.String value) {
        copyOnWrite();
        instance.setIdentifier(value);
        return this;
      }
      public Builder clearIdentifier() {
        copyOnWrite();
        instance.clearIdentifier();
        return this;
      }
      public Builder setIdentifierBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setIdentifierBytes(value);
        return this;
      }

      @Override
      public boolean hasMac() {
        return instance.hasMac();
      }
      @Override
      public java.lang.String getMac() {
        return instance.getMac();
      }
      @Override
      public com.google.protobuf.ByteString
          getMacBytes() {
        return instance.getMacBytes();
      }
      public Builder setMac(
          java.lang.String value) {
        copyOnWrite();
        instance.setMac(value);
        return this;
      }
      public Builder clearMac() {
        copyOnWrite();
        instance.clearMac();
        return this;
      }
      public Builder setMacBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setMacBytes(value);
        return this;
      }

      @Override
      public boolean hasInfo() {
        return instance.hasInfo();
      }
      @Override
      public java.lang.String getInfo() {
        return instance.getInfo();
      }
      @Override
      public com.google.protobuf.ByteString
          getInfoBytes() {
        return instance.getInfoBytes();
      }
      public Builder setInfo(
          java.lang.String value) {
        copyOnWrite();
        instance.setInfo(value);
        return this;
      }
      public Builder clearInfo() {
        copyOnWrite();
        instance.clearInfo();
        return this;
      }
      public Builder setInfoBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setInfoBytes(value);
        return this;
      }

      @Override
      public boolean hasTls() {
        return instance.hasTls();
      }
      @Override
      public boolean getTls() {
        return instance.getTls();
      }
      public Builder setTls(boolean value) {
        copyOnWrite();
        instance.setTls(value);
        return this;
      }
      public Builder clearTls() {
        copyOnWrite();
        instance.clearTls();
        return this;
      }

      @Override
      public boolean hasSap() {
        return instance.hasSap();
      }
      @Override
      public boolean getSap() {
        return instance.getSap();
      }
      public Builder setSap(boolean value) {
        copyOnWrite();
        instance.setSap(value);
        return this;
      }
      public Builder clearSap() {
        copyOnWrite();
        instance.clearSap();
        return this;
      }

      @Override
      public boolean hasCfgMode() {
        return instance.hasCfgMode();
      }
      @Override
      public boolean getCfgMode() {
        return instance.getCfgMode();
      }
      public Builder setCfgMode(boolean value) {
        copyOnWrite();
        instance.setCfgMode(value);
        return this;
      }
      public Builder clearCfgMode() {
        copyOnWrite();
        instance.clearCfgMode();
        return this;
      }

      @Override
      public boolean hasRegisterFlag() {
        return instance.hasRegisterFlag();
      }
      @Override
      public boolean getRegisterFlag() {
        return instance.getRegisterFlag();
      }
      public Builder setRegisterFlag(boolean value) {
        copyOnWrite();
        instance.setRegisterFlag(value);
        return this;
      }
      public Builder clearRegisterFlag() {
        copyOnWrite();
        instance.clearRegisterFlag();
        return this;
      }

      @Override
      public boolean hasRegPort() {
        return instance.hasRegPort();
      }
      @Override
      public int getRegPort() {
        return instance.getRegPort();
      }
      public Builder setRegPort(int value) {
        copyOnWrite();
        instance.setRegPort(value);
        return this;
      }
      public Builder clearRegPort() {
        copyOnWrite();
        instance.clearRegPort();
        return this;
      }

      @Override
      public java.util.List<java.lang.String>
          getAddressList() {
        // Wrapped so that callers cannot add to the working list directly and skip copyOnWrite;
        // the wrapper still shows later changes made through this Builder.
        return java.util.Collections.unmodifiableList(
            instance.getAddressList());
      }
      @Override
      public int getAddressCount() {
        return instance.getAddressCount();
      }
      @Override
      public java.lang.String getAddress(int index) {
        return instance.getAddress(index);
      }
      @Override
      public com.google.protobuf.ByteString
          getAddressBytes(int index) {
        return instance.getAddressBytes(index);
      }
      /**
       * As in the message, index must be below the current count; a null value throws before any
       * change is made.
       */
      public Builder setAddress(
          int index, java.lang.String value) {
        copyOnWrite();
        instance.setAddress(index, value);
        return this;
      }
      public Builder addAddress(
          java.lang.String value) {
        copyOnWrite();
        instance.addAddress(value);
        return this;
      }
      public Builder addAllAddress(
          java.lang.Iterable<java.lang.String> values) {
        copyOnWrite();
        instance.addAllAddress(values);
        return this;
      }
      /**
       * The message's clearAddress assigns a fresh empty list, so lists returned earlier through
       * getAddressList keep their old entries.
       */
      public Builder clearAddress() {
        copyOnWrite();
        instance.clearAddress();
        return this;
      }
      public Builder addAddressBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.addAddressBytes(value);
        return this;
      }
    }
  }

}
