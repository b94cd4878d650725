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

/**
 * Outer holder class for the message. It has a private constructor, so it is never instantiated.
 */
public final class COMBasicInfo {
  private COMBasicInfo() {
  }

  /**
   * The body is empty, so nothing is added to the given registry.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  /**
   * Read-only view shared by the message and its builder. Each string field has a has*, a String
   * getter and a UTF-8 bytes getter, brand is exposed as an enum, and wifiInterfaces as an int.
   */
  public interface ProtoCOMBasicInfoOrBuilder extends MessageLiteOrBuilder {

    /**
     * @return Whether the identifier field is set.
     */
    boolean hasIdentifier();

    /**
     * @return The identifier.
     */
    String getIdentifier();

    /**
     * @return The bytes for identifier.
     */
    ByteString getIdentifierBytes();

    /**
     * @return Whether the eNumber field is set.
     */
    boolean hasENumber();

    /**
     * @return The eNumber.
     */
    String getENumber();

    /**
     * @return The bytes for eNumber.
     */
    ByteString getENumberBytes();

    /**
     * @return Whether the brand field is set.
     */
    boolean hasBrand();

    /**
     * @return The brand.
     */
    ProductBrand.ProtoProductBrand getBrand();

    /**
     * @return Whether the vib field is set.
     */
    boolean hasVib();

    /**
     * @return The vib.
     */
    String getVib();

    /**
     * @return The bytes for vib.
     */
    ByteString getVibBytes();

    /**
     * @return Whether the mac field is set.
     */
    boolean hasMac();

    /**
     * @return The mac.
     */
    String getMac();

    /**
     * @return The bytes for mac.
     */
    ByteString getMacBytes();

    /**
     * @return Whether the version field is set.
     */
    boolean hasVersion();

    /**
     * @return The version.
     */
    String getVersion();

    /**
     * @return The bytes for version.
     */
    ByteString getVersionBytes();

    /**
     * @return Whether the softwareVersion field is set.
     */
    boolean hasSoftwareVersion();

    /**
     * @return The softwareVersion.
     */
    String getSoftwareVersion();

    /**
     * @return The bytes for softwareVersion.
     */
    ByteString getSoftwareVersionBytes();

    /**
     * @return Whether the hardwareVersion field is set.
     */
    boolean hasHardwareVersion();

    /**
     * @return The hardwareVersion.
     */
    String getHardwareVersion();

    /**
     * @return The bytes for hardwareVersion.
     */
    ByteString getHardwareVersionBytes();

    /**
     * @return Whether the deviceType field is set.
     */
    boolean hasDeviceType();

    /**
     * @return The deviceType.
     */
    String getDeviceType();

    /**
     * @return The bytes for deviceType.
     */
    ByteString getDeviceTypeBytes();

    /**
     * @return Whether the deviceInfo field is set.
     */
    boolean hasDeviceInfo();

    /**
     * @return The deviceInfo.
     */
    String getDeviceInfo();

    /**
     * @return The bytes for deviceInfo.
     */
    ByteString getDeviceInfoBytes();

    /**
     * @return Whether the customerIndex field is set.
     */
    boolean hasCustomerIndex();

    /**
     * @return The customerIndex.
     */
    String getCustomerIndex();

    /**
     * @return The bytes for customerIndex.
     */
    ByteString getCustomerIndexBytes();

    /**
     * @return Whether the serialNumber field is set.
     */
    boolean hasSerialNumber();

    /**
     * @return The serialNumber.
     */
    String getSerialNumber();

    /**
     * @return The bytes for serialNumber.
     */
    ByteString getSerialNumberBytes();

    /**
     * @return Whether the fdString field is set.
     */
    boolean hasFdString();

    /**
     * @return The fdString.
     */
    String getFdString();

    /**
     * @return The bytes for fdString.
     */
    ByteString getFdStringBytes();

    /**
     * @return Whether the shipSki field is set.
     */
    boolean hasShipSki();

    /**
     * @return The shipSki.
     */
    String getShipSki();

    /**
     * @return The bytes for shipSki.
     */
    ByteString getShipSkiBytes();

    /**
     * @return Whether the shipPin field is set.
     */
    boolean hasShipPin();

    /**
     * @return The shipPin.
     */
    String getShipPin();

    /**
     * @return The bytes for shipPin.
     */
    ByteString getShipPinBytes();

    /**
     * @return Whether the wifiInterfaces field is set.
     */
    boolean hasWifiInterfaces();

    /**
     * @return The wifiInterfaces.
     */
    int getWifiInterfaces();
  }

  /**
   * Immutable-once-built message with sixteen optional fields. Presence is tracked per field in
   * one bit mask, so "absent" and "set to the default value" stay distinct.
   */
  public static final class ProtoCOMBasicInfo extends
      GeneratedMessageLite<ProtoCOMBasicInfo, ProtoCOMBasicInfo.Builder> implements
      ProtoCOMBasicInfoOrBuilder {
    /**
     * These are wire field numbers, not bit positions. Bit n - 1 of the presence mask belongs to
     * field n, so changing a number here also requires changing the mask constants and the tag
     * cases.
     */
    public static final int BRAND_FIELD_NUMBER = 3;
    public static final int VIB_FIELD_NUMBER = 4;
    public static final int MAC_FIELD_NUMBER = 5;
    public static final int VERSION_FIELD_NUMBER = 6;
    public static final int SOFTWARE_VERSION_FIELD_NUMBER = 7;
    public static final int HARDWARE_VERSION_FIELD_NUMBER = 8;
    public static final int DEVICE_TYPE_FIELD_NUMBER = 9;
    public static final int IDENTIFIER_FIELD_NUMBER = 1;
    public static final int DEVICE_INFO_FIELD_NUMBER = 10;
    public static final int E_NUMBER_FIELD_NUMBER = 2;
    public static final int CUSTOMER_INDEX_FIELD_NUMBER = 11;
    public static final int SERIAL_NUMBER_FIELD_NUMBER = 12;
    public static final int FD_STRING_FIELD_NUMBER = 13;
    public static final int SHIP_SKI_FIELD_NUMBER = 14;
    public static final int SHIP_PIN_FIELD_NUMBER = 15;
    public static final int WIFI_INTERFACES_FIELD_NUMBER = 16;
    /**
     * This is the shared empty instance. It serves as the prototype for builders, as the parse
     * target for every parseFrom overload, and as the source of default values in the clear
     * methods.
     */
    private static final ProtoCOMBasicInfo DEFAULT_INSTANCE;
    /**
     * Created lazily in dynamicMethod under the class lock. It is volatile so the double-checked
     * read there is correct.
     */
    private static volatile Parser<ProtoCOMBasicInfo> PARSER;

    static {
      DEFAULT_INSTANCE = new ProtoCOMBasicInfo();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Presence bits for all sixteen fields. Field n uses bit 1 << (n - 1): identifier (field 1) is
     * 0x1, brand (field 3) is 0x4, wifiInterfaces (field 16) is 0x8000. The has* methods, writeTo
     * and getSerializedSize all test these bits, so a value stored without its bit set is never
     * serialized.
     */
    private int bitField;
    private String identifier;
    private String eNumber;
    private int brand;
    private String vib;
    private String mac;
    private String version;
    private String softwareVersion;
    private String hardwareVersion;
    private String deviceType;
    private String deviceInfo;
    private String customerIndex;
    private String serialNumber;
    private String fdString;
    private String shipSki;
    private String shipPin;
    private int wifiInterfaces;

    /**
     * Every string starts as "" rather than null, so getters never return null even when a field
     * is absent. The two int fields rely on Java's 0 default.
     */
    private ProtoCOMBasicInfo() {
      identifier = "";
      eNumber = "";
      vib = "";
      mac = "";
      version = "";
      softwareVersion = "";
      hardwareVersion = "";
      deviceType = "";
      deviceInfo = "";
      customerIndex = "";
      serialNumber = "";
      fdString = "";
      shipSki = "";
      shipPin = "";
    }

    /**
     * Clearing does two things: it drops the presence bit, so the field is no longer written, and
     * it restores the default value, so getIdentifier() returns "" again rather than the old text.
     */
    private void clearIdentifier2() {
      bitField &= ~0x00000001;
      // The default comes from DEFAULT_INSTANCE, which holds "" from the constructor.
      identifier = getDefaultInstance().getIdentifier();
    }

    /**
     * @return The bytes for identifier.
     */
    @Override
    public ByteString getIdentifierBytes() {
      // A fresh UTF-8 ByteString is built from the stored String on every call. Repeated calls do
      // not share a cached array.
      return ByteString.copyFromUtf8(identifier);
    }

    /**
     * @param value The identifier to set.
     */
    private void setIdentifierValue(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // The bit is set even for "". An empty identifier that is set explicitly is still
      // serialized, and hasIdentifier() returns true.
      bitField |= 0x00000001;
      identifier = value;
    }

    /**
     * @param value The bytes for identifier to set.
     */
    private void setIdentifierBytesValue(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000001;
      identifier = value.toStringUtf8();
    }

    /**
     * Same pattern as the identifier field: clear bit 0x2 and restore "" from the default
     * instance.
     */
    private void clearENumber2() {
      bitField &= ~0x00000002;
      eNumber = getDefaultInstance().getENumber();
    }

    /**
     * @return The bytes for eNumber.
     */
    @Override
    public ByteString getENumberBytes() {
      return ByteString.copyFromUtf8(eNumber);
    }

    /**
     * @param value The eNumber to set.
     */
    private void setENumberValue(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000002;
      eNumber = value;
    }

    /**
     * @param value The bytes for eNumber to set.
     */
    private void setENumberBytesValue(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000002;
      eNumber = value.toStringUtf8();
    }

    /**
     * Brand is stored as its enum number. Clearing resets the number to 0 directly instead of
     * reading it from the default instance.
     */
    private void clearBrand2() {
      bitField &= ~0x00000004;
      brand = 0;
    }

    /**
     * @return The brand.
     */
    @Override
    public ProductBrand.ProtoProductBrand getBrand() {
      ProductBrand.ProtoProductBrand result =
          ProductBrand.ProtoProductBrand.forNumber(brand);
      // This fallback means getBrand() never returns null, even when hasBrand() is false.
      return result == null ? ProductBrand.ProtoProductBrand.PROTO_PRODUCT_BRAND_UNDEFINED
          : result;
    }

    /**
     * @param value The brand to set.
     */
    private void setBrandValue(
        ProductBrand.ProtoProductBrand value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000004;
      brand = value.getNumber();
    }

    private void clearVib2() {
      bitField &= ~0x00000008;
      vib = getDefaultInstance().getVib();
    }

    /**
     * @return The bytes for vib.
     */
    @Override
    public ByteString getVibBytes() {
      return ByteString.copyFromUtf8(vib);
    }

    /**
     * @param value The vib to set.
     */
    private void setVibValue(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000008;
      vib = value;
    }

    /**
     * @param value The bytes for vib to set.
     */
    private void setVibBytesValue(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000008;
      vib = value.toStringUtf8();
    }

    private void clearMac2() {
      bitField &= ~0x00000010;
      mac = getDefaultInstance().getMac();
    }

    /**
     * @return The bytes for mac.
     */
    @Override
    public ByteString getMacBytes() {
      return ByteString.copyFromUtf8(mac);
    }

    /**
     * @param value The mac to set.
     */
    private void setMacValue(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000010;
      mac = value;
    }

    /**
     * @param value The bytes for mac to set.
     */
    private void setMacBytesValue(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000010;
      mac = value.toStringUtf8();
    }

    private void clearVersion2() {
      bitField &= ~0x00000020;
      version = getDefaultInstance().getVersion();
    }

    /**
     * @return The bytes for version.
     */
    @Override
    public ByteString getVersionBytes() {
      return ByteString.copyFromUtf8(version);
    }

    /**
     * @param value The version to set.
     */
    private void setVersionValue(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000020;
      version = value;
    }

    /**
     * @param value The bytes for version to set.
     */
    private void setVersionBytesValue(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000020;
      version = value.toStringUtf8();
    }

    private void clearSoftwareVersion2() {
      bitField &= ~0x00000040;
      softwareVersion = getDefaultInstance().getSoftwareVersion();
    }

    /**
     * @return The bytes for softwareVersion.
     */
    @Override
    public ByteString getSoftwareVersionBytes() {
      return ByteString.copyFromUtf8(softwareVersion);
    }

    /**
     * @param value The softwareVersion to set.
     */
    private void setSoftwareVersionValue(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000040;
      softwareVersion = value;
    }

    /**
     * @param value The bytes for softwareVersion to set.
     */
    private void setSoftwareVersionBytesValue(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000040;
      softwareVersion = value.toStringUtf8();
    }

    private void clearHardwareVersion2() {
      bitField &= ~0x00000080;
      hardwareVersion = getDefaultInstance().getHardwareVersion();
    }

    /**
     * @return The bytes for hardwareVersion.
     */
    @Override
    public ByteString getHardwareVersionBytes() {
      return ByteString.copyFromUtf8(hardwareVersion);
    }

    /**
     * @param value The hardwareVersion to set.
     */
    private void setHardwareVersionValue(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000080;
      hardwareVersion = value;
    }

    /**
     * @param value The bytes for hardwareVersion to set.
     */
    private void setHardwareVersionBytesValue(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000080;
      hardwareVersion = value.toStringUtf8();
    }

    private void clearDeviceType2() {
      bitField &= ~0x00000100;
      deviceType = getDefaultInstance().getDeviceType();
    }

    /**
     * @return The bytes for deviceType.
     */
    @Override
    public ByteString getDeviceTypeBytes() {
      return ByteString.copyFromUtf8(deviceType);
    }

    /**
     * @param value The deviceType to set.
     */
    private void setDeviceTypeValue(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000100;
      deviceType = value;
    }

    /**
     * @param value The bytes for deviceType to set.
     */
    private void setDeviceTypeBytesValue(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000100;
      deviceType = value.toStringUtf8();
    }

    private void clearDeviceInfo2() {
      bitField &= ~0x00000200;
      deviceInfo = getDefaultInstance().getDeviceInfo();
    }

    /**
     * @return The bytes for deviceInfo.
     */
    @Override
    public ByteString getDeviceInfoBytes() {
      return ByteString.copyFromUtf8(deviceInfo);
    }

    /**
     * @param value The deviceInfo to set.
     */
    private void setDeviceInfoValue(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000200;
      deviceInfo = value;
    }

    /**
     * @param value The bytes for deviceInfo to set.
     */
    private void setDeviceInfoBytesValue(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000200;
      deviceInfo = value.toStringUtf8();
    }

    private void clearCustomerIndex2() {
      bitField &= ~0x00000400;
      customerIndex = getDefaultInstance().getCustomerIndex();
    }

    /**
     * @return The bytes for customerIndex.
     */
    @Override
    public ByteString getCustomerIndexBytes() {
      return ByteString.copyFromUtf8(customerIndex);
    }

    /**
     * @param value The customerIndex to set.
     */
    private void setCustomerIndexValue(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000400;
      customerIndex = value;
    }

    /**
     * @param value The bytes for customerIndex to set.
     */
    private void setCustomerIndexBytesValue(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000400;
      customerIndex = value.toStringUtf8();
    }

    private void clearSerialNumber2() {
      bitField &= ~0x00000800;
      serialNumber = getDefaultInstance().getSerialNumber();
    }

    /**
     * @return The bytes for serialNumber.
     */
    @Override
    public ByteString getSerialNumberBytes() {
      return ByteString.copyFromUtf8(serialNumber);
    }

    /**
     * @param value The serialNumber to set.
     */
    private void setSerialNumberValue(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000800;
      serialNumber = value;
    }

    /**
     * @param value The bytes for serialNumber to set.
     */
    private void setSerialNumberBytesValue(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000800;
      serialNumber = value.toStringUtf8();
    }

    private void clearFdString2() {
      bitField &= ~0x00001000;
      fdString = getDefaultInstance().getFdString();
    }

    /**
     * @return The bytes for fdString.
     */
    @Override
    public ByteString getFdStringBytes() {
      return ByteString.copyFromUtf8(fdString);
    }

    /**
     * @param value The fdString to set.
     */
    private void setFdStringValue(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00001000;
      fdString = value;
    }

    /**
     * @param value The bytes for fdString to set.
     */
    private void setFdStringBytesValue(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00001000;
      fdString = value.toStringUtf8();
    }

    private void clearShipSki2() {
      bitField &= ~0x00002000;
      shipSki = getDefaultInstance().getShipSki();
    }

    /**
     * @return The bytes for shipSki.
     */
    @Override
    public ByteString getShipSkiBytes() {
      return ByteString.copyFromUtf8(shipSki);
    }

    /**
     * @param value The shipSki to set.
     */
    private void setShipSkiValue(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00002000;
      shipSki = value;
    }

    /**
     * @param value The bytes for shipSki to set.
     */
    private void setShipSkiBytesValue(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00002000;
      shipSki = value.toStringUtf8();
    }

    private void clearShipPin2() {
      bitField &= ~0x00004000;
      shipPin = getDefaultInstance().getShipPin();
    }

    /**
     * @return The bytes for shipPin.
     */
    @Override
    public ByteString getShipPinBytes() {
      return ByteString.copyFromUtf8(shipPin);
    }

    /**
     * @param value The shipPin to set.
     */
    private void setShipPinValue(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00004000;
      shipPin = value;
    }

    /**
     * @param value The bytes for shipPin to set.
     */
    private void setShipPinBytesValue(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00004000;
      shipPin = value.toStringUtf8();
    }

    /**
     * For the int field, clearing sets the value to 0 directly, matching the default value.
     */
    private void clearWifiInterfaces2() {
      bitField &= ~0x00008000;
      wifiInterfaces = 0;
    }

    /**
     * @param value The wifiInterfaces to set.
     */
    private void setWifiInterfacesValue(int value) {
      bitField |= 0x00008000;
      wifiInterfaces = value;
    }

    /**
     * All instances share the one object returned here. Callers must not treat it as their own
     * copy.
     */
    public static ProtoCOMBasicInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Every builder starts from the default instance, so a new builder reports every has* as
     * false.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * The new builder starts from the given prototype's field values and presence bits.
     */
    public static Builder newBuilder(ProtoCOMBasicInfo prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Every parseFrom overload parses into a new message based on DEFAULT_INSTANCE. Malformed
     * input ends with InvalidProtocolBufferException, or IOException for the stream overloads.
     */
    public static ProtoCOMBasicInfo parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProtoCOMBasicInfo parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProtoCOMBasicInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProtoCOMBasicInfo parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProtoCOMBasicInfo parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ProtoCOMBasicInfo parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The delimited form reads a varint length prefix and then exactly that many bytes, so several
     * messages can be read one after another from one stream.
     */
    public static ProtoCOMBasicInfo parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ProtoCOMBasicInfo parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ProtoCOMBasicInfo parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ProtoCOMBasicInfo parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ProtoCOMBasicInfo parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProtoCOMBasicInfo parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * This returns the same lazily created, shared parser that dynamicMethod builds under
     * GET_PARSER.
     */
    public static Parser<ProtoCOMBasicInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        // Each call produces a new empty message whose strings are "" and whose presence bits are
        // all clear.
        case NEW_MUTABLE_INSTANCE: {
          return new ProtoCOMBasicInfo();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          ProtoCOMBasicInfo other = (ProtoCOMBasicInfo) arg1;
          // Each visit call receives both presence flags and both values, so the visitor can tell
          // an unset field from one explicitly set to "" or 0.
          identifier = visitor.visitString(
              hasIdentifier(), identifier,
              other.hasIdentifier(), other.identifier);
          eNumber = visitor.visitString(
              hasENumber(), eNumber,
              other.hasENumber(), other.eNumber);
          brand = visitor.visitInt(
              hasBrand(), brand,
              other.hasBrand(), other.brand);
          vib = visitor.visitString(
              hasVib(), vib,
              other.hasVib(), other.vib);
          mac = visitor.visitString(
              hasMac(), mac,
              other.hasMac(), other.mac);
          version = visitor.visitString(
              hasVersion(), version,
              other.hasVersion(), other.version);
          softwareVersion = visitor.visitString(
              hasSoftwareVersion(), softwareVersion,
              other.hasSoftwareVersion(), other.softwareVersion);
          hardwareVersion = visitor.visitString(
              hasHardwareVersion(), hardwareVersion,
              other.hasHardwareVersion(), other.hardwareVersion);
          deviceType = visitor.visitString(
              hasDeviceType(), deviceType,
              other.hasDeviceType(), other.deviceType);
          deviceInfo = visitor.visitString(
              hasDeviceInfo(), deviceInfo,
              other.hasDeviceInfo(), other.deviceInfo);
          customerIndex = visitor.visitString(
              hasCustomerIndex(), customerIndex,
              other.hasCustomerIndex(), other.customerIndex);
          serialNumber = visitor.visitString(
              hasSerialNumber(), serialNumber,
              other.hasSerialNumber(), other.serialNumber);
          fdString = visitor.visitString(
              hasFdString(), fdString,
              other.hasFdString(), other.fdString);
          shipSki = visitor.visitString(
              hasShipSki(), shipSki,
              other.hasShipSki(), other.shipSki);
          shipPin = visitor.visitString(
              hasShipPin(), shipPin,
              other.hasShipPin(), other.shipPin);
          wifiInterfaces = visitor.visitInt(
              hasWifiInterfaces(), wifiInterfaces,
              other.hasWifiInterfaces(), other.wifiInterfaces);
          // Only a merge visit ORs in the other message's presence bits. Without this step, fields
          // copied from the other message would hold values but still report has*() as false and
          // be skipped on write.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField |= other.bitField;
          }
          return this;
        }
        // The stream is read field by field until tag 0 or an unhandled stop. A field that appears
        // more than once keeps its last value, because each case simply overwrites the field. The
        // registry must not be null, even though no extension is looked up.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          // Passing a null registry fails here with NullPointerException before any bytes are
          // read.
          Objects.requireNonNull((ExtensionRegistryLite) arg1);
          boolean done = false;
          while (!done) {
            try {
              // A tag is (field number << 3) | wire type. Length-delimited strings use wire type
              // 2, so identifier gives 1 << 3 | 2 = 10 and shipPin gives 15 << 3 | 2 = 122.
              // Varints use wire type 0, so brand gives 3 << 3 = 24 and wifiInterfaces gives 16 <<
              // 3 = 128. Tag 0 means the input is exhausted.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 10: {
                  // Each string case sets its presence bit in the same step as the value, so
                  // has*() stays consistent with what was read.
                  String s = input.readString();
                  bitField |= 0x00000001;
                  identifier = s;
                  break;
                }
                case 18: {
                  String s = input.readString();
                  bitField |= 0x00000002;
                  eNumber = s;
                  break;
                }
                // Brand travels as its enum number, not as a name. The presence bit is set only
                // for numbers that ProductBrand.ProtoProductBrand recognises.
                case 24: {
                  int rawValue = input.readEnum();
                  // Unknown brand numbers are kept as unknown fields.
                  if (ProductBrand.ProtoProductBrand.forNumber(rawValue) == null) {
                    // The unrecognised number stays attached to this message under field 3, so bit
                    // 0x4 stays clear and hasBrand() returns false. The number is not lost,
                    // because it still takes part in later size and write passes alongside the
                    // known fields.
                    super.mergeVarintField(3, rawValue);
                  } else {
                    bitField |= 0x00000004;
                    brand = rawValue;
                  }
                  break;
                }
                case 34: {
                  String s = input.readString();
                  bitField |= 0x00000008;
                  vib = s;
                  break;
                }
                case 42: {
                  String s = input.readString();
                  bitField |= 0x00000010;
                  mac = s;
                  break;
                }
                case 50: {
                  String s = input.readString();
                  bitField |= 0x00000020;
                  version = s;
                  break;
                }
                case 58: {
                  String s = input.readString();
                  bitField |= 0x00000040;
                  softwareVersion = s;
                  break;
                }
                case 66: {
                  String s = input.readString();
                  bitField |= 0x00000080;
                  hardwareVersion = s;
                  break;
                }
                case 74: {
                  String s = input.readString();
                  bitField |= 0x00000100;
                  deviceType = s;
                  break;
                }
                case 82: {
                  String s = input.readString();
                  bitField |= 0x00000200;
                  deviceInfo = s;
                  break;
                }
                case 90: {
                  String s = input.readString();
                  bitField |= 0x00000400;
                  customerIndex = s;
                  break;
                }
                case 98: {
                  String s = input.readString();
                  bitField |= 0x00000800;
                  serialNumber = s;
                  break;
                }
                case 106: {
                  String s = input.readString();
                  bitField |= 0x00001000;
                  fdString = s;
                  break;
                }
                case 114: {
                  String s = input.readString();
                  bitField |= 0x00002000;
                  shipSki = s;
                  break;
                }
                case 122: {
                  String s = input.readString();
                  bitField |= 0x00004000;
                  shipPin = s;
                  break;
                }
                // Tag 128 is the first tag here that does not fit in one varint byte, because
                // field 16 with wire type 0 needs two bytes on the wire. Renumbering fields 1 to
                // 15 keeps their tags at one byte.
                case 128: {
                  bitField |= 0x00008000;
                  // wifiInterfaces is read as a plain varint int. Its bit is set before the read,
                  // so the bit can already be set if the read throws.
                  wifiInterfaces = input.readInt32();
                  break;
                }
                default: {
                  // A tag this loop does not list is handed on, and a false result ends the loop
                  // the same way tag 0 does. Tags from fields added to the message later are
                  // therefore not rejected.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Parse errors leave the loop wrapped in a RuntimeException. The message still
              // carries the fields read so far, so a caller can inspect how far the stream got.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Plain I/O failures are converted to InvalidProtocolBufferException first, so
              // callers see one exception type for both bad data and a broken stream.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // When the stream loop ends, control falls through from the merge case to this one, so
        // merging from a stream returns DEFAULT_INSTANCE rather than this.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // The parser is created at most once using double-checked locking. This is correct only
        // because PARSER is volatile, so another thread never sees a partly constructed parser.
        case GET_PARSER: {
          // The first unlocked check keeps later calls from taking the class lock at all.
          if (PARSER == null) {
            synchronized (ProtoCOMBasicInfo.class) {
              // The second check inside the lock stops two threads that both saw null from each
              // creating a parser.
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<ProtoCOMBasicInfo>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        // The returned value 1 means this message always counts as initialized. It has no required
        // fields, so building or parsing never fails on a missing field.
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      // This line is reached only for a MethodToInvoke constant that no case above handles.
      throw new UnsupportedOperationException();
    }

    /**
     * @return Whether the identifier field is set.
     */
    @Override
    public boolean hasIdentifier() {
      return ((bitField & 0x00000001) == 0x00000001);
    }

    /**
     * @return The identifier.
     */
    @Override
    public String getIdentifier() {
      return identifier;
    }

    /**
     * @return Whether the eNumber field is set.
     */
    @Override
    public boolean hasENumber() {
      return ((bitField & 0x00000002) == 0x00000002);
    }

    /**
     * @return The eNumber.
     */
    @Override
    public String getENumber() {
      return eNumber;
    }

    /**
     * @return Whether the brand field is set.
     */
    @Override
    public boolean hasBrand() {
      return ((bitField & 0x00000004) == 0x00000004);
    }

    /**
     * @return Whether the vib field is set.
     */
    @Override
    public boolean hasVib() {
      return ((bitField & 0x00000008) == 0x00000008);
    }

    /**
     * @return The vib.
     */
    @Override
    public String getVib() {
      return vib;
    }

    /**
     * @return Whether the mac field is set.
     */
    @Override
    public boolean hasMac() {
      return ((bitField & 0x00000010) == 0x00000010);
    }

    /**
     * @return The mac.
     */
    @Override
    public String getMac() {
      return mac;
    }

    /**
     * @return Whether the version field is set.
     */
    @Override
    public boolean hasVersion() {
      return ((bitField & 0x00000020) == 0x00000020);
    }

    /**
     * @return The version.
     */
    @Override
    public String getVersion() {
      return version;
    }

    /**
     * @return Whether the softwareVersion field is set.
     */
    @Override
    public boolean hasSoftwareVersion() {
      return ((bitField & 0x00000040) == 0x00000040);
    }

    /**
     * @return The softwareVersion.
     */
    @Override
    public String getSoftwareVersion() {
      return softwareVersion;
    }

    /**
     * @return Whether the hardwareVersion field is set.
     */
    @Override
    public boolean hasHardwareVersion() {
      return ((bitField & 0x00000080) == 0x00000080);
    }

    /**
     * @return The hardwareVersion.
     */
    @Override
    public String getHardwareVersion() {
      return hardwareVersion;
    }

    /**
     * @return Whether the deviceType field is set.
     */
    @Override
    public boolean hasDeviceType() {
      return ((bitField & 0x00000100) == 0x00000100);
    }

    /**
     * @return The deviceType.
     */
    @Override
    public String getDeviceType() {
      return deviceType;
    }

    /**
     * @return Whether the deviceInfo field is set.
     */
    @Override
    public boolean hasDeviceInfo() {
      return ((bitField & 0x00000200) == 0x00000200);
    }

    /**
     * @return The deviceInfo.
     */
    @Override
    public String getDeviceInfo() {
      return deviceInfo;
    }

    /**
     * @return Whether the customerIndex field is set.
     */
    @Override
    public boolean hasCustomerIndex() {
      return ((bitField & 0x00000400) == 0x00000400);
    }

    /**
     * @return The customerIndex.
     */
    @Override
    public String getCustomerIndex() {
      return customerIndex;
    }

    /**
     * @return Whether the serialNumber field is set.
     */
    @Override
    public boolean hasSerialNumber() {
      return ((bitField & 0x00000800) == 0x00000800);
    }

    /**
     * @return The serialNumber.
     */
    @Override
    public String getSerialNumber() {
      return serialNumber;
    }

    /**
     * @return Whether the fdString field is set.
     */
    @Override
    public boolean hasFdString() {
      return ((bitField & 0x00001000) == 0x00001000);
    }

    /**
     * @return The fdString.
     */
    @Override
    public String getFdString() {
      return fdString;
    }

    /**
     * @return Whether the shipSki field is set.
     */
    @Override
    public boolean hasShipSki() {
      return ((bitField & 0x00002000) == 0x00002000);
    }

    /**
     * @return The shipSki.
     */
    @Override
    public String getShipSki() {
      return shipSki;
    }

    /**
     * @return Whether the shipPin field is set.
     */
    @Override
    public boolean hasShipPin() {
      return ((bitField & 0x00004000) == 0x00004000);
    }

    /**
     * @return The shipPin.
     */
    @Override
    public String getShipPin() {
      return shipPin;
    }

    /**
     * @return Whether the wifiInterfaces field is set.
     */
    @Override
    public boolean hasWifiInterfaces() {
      return ((bitField & 0x00008000) == 0x00008000);
    }

    /**
     * @return The wifiInterfaces.
     */
    @Override
    public int getWifiInterfaces() {
      return wifiInterfaces;
    }

    /**
     * The size is computed once and then reused. A value other than -1 is returned at once, so the
     * total must be stored only after every present field has been counted.
     */
    @Override
    public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
        return size;
      }

      // Only fields whose presence bit is set are counted. This mirrors writeTo exactly, and the
      // size is only correct if both methods test the same bits in the same order.
      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        // Each string costs one tag byte, a varint length and its UTF-8 bytes. For example,
        // identifier "ab" costs 1 + 1 + 2 = 4 bytes.
        size += CodedOutputStream.computeStringSize(1, getIdentifier());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream.computeStringSize(2, getENumber());
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeEnumSize(3, brand);
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream.computeStringSize(4, getVib());
      }
      if (((bitField & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream.computeStringSize(5, getMac());
      }
      if (((bitField & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream.computeStringSize(6, getVersion());
      }
      if (((bitField & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream.computeStringSize(7, getSoftwareVersion());
      }
      if (((bitField & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream.computeStringSize(8, getHardwareVersion());
      }
      if (((bitField & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream.computeStringSize(9, getDeviceType());
      }
      if (((bitField & 0x00000200) == 0x00000200)) {
        size += CodedOutputStream.computeStringSize(10, getDeviceInfo());
      }
      if (((bitField & 0x00000400) == 0x00000400)) {
        size += CodedOutputStream.computeStringSize(11, getCustomerIndex());
      }
      if (((bitField & 0x00000800) == 0x00000800)) {
        size += CodedOutputStream.computeStringSize(12, getSerialNumber());
      }
      if (((bitField & 0x00001000) == 0x00001000)) {
        size += CodedOutputStream.computeStringSize(13, getFdString());
      }
      if (((bitField & 0x00002000) == 0x00002000)) {
        size += CodedOutputStream.computeStringSize(14, getShipSki());
      }
      if (((bitField & 0x00004000) == 0x00004000)) {
        size += CodedOutputStream.computeStringSize(15, getShipPin());
      }
      if (((bitField & 0x00008000) == 0x00008000)) {
        // Field 16 needs a two-byte tag, so even wifiInterfaces = 0 costs at least 3 bytes when
        // its bit is set.
        size += CodedOutputStream.computeInt32Size(16, wifiInterfaces);
      }
      size += this.unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }

    /**
     * Fields are written in ascending field-number order, and only when their presence bit is set.
     * Absent fields produce no bytes at all, not default values.
     */
    @Override
    public void writeTo(CodedOutputStream output)
        throws IOException {
      // A field explicitly set to "" is still written, because presence comes from the bit and not
      // from the value.
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.writeString(1, getIdentifier());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.writeString(2, getENumber());
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        // Brand is written as its stored number. Only numbers that passed forNumber during
        // parsing, or came from setBrandValue, reach this point with bit 0x4 set.
        output.writeEnum(3, brand);
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        output.writeString(4, getVib());
      }
      if (((bitField & 0x00000010) == 0x00000010)) {
        output.writeString(5, getMac());
      }
      if (((bitField & 0x00000020) == 0x00000020)) {
        output.writeString(6, getVersion());
      }
      if (((bitField & 0x00000040) == 0x00000040)) {
        output.writeString(7, getSoftwareVersion());
      }
      if (((bitField & 0x00000080) == 0x00000080)) {
        output.writeString(8, getHardwareVersion());
      }
      if (((bitField & 0x00000100) == 0x00000100)) {
        output.writeString(9, getDeviceType());
      }
      if (((bitField & 0x00000200) == 0x00000200)) {
        output.writeString(10, getDeviceInfo());
      }
      if (((bitField & 0x00000400) == 0x00000400)) {
        output.writeString(11, getCustomerIndex());
      }
      if (((bitField & 0x00000800) == 0x00000800)) {
        output.writeString(12, getSerialNumber());
      }
      if (((bitField & 0x00001000) == 0x00001000)) {
        output.writeString(13, getFdString());
      }
      if (((bitField & 0x00002000) == 0x00002000)) {
        output.writeString(14, getShipSki());
      }
      if (((bitField & 0x00004000) == 0x00004000)) {
        output.writeString(15, getShipPin());
      }
      if (((bitField & 0x00008000) == 0x00008000)) {
        output.writeInt32(16, wifiInterfaces);
      }
      this.unknownFields.writeTo(output);
    }

    /**
     * The builder edits its own message through the private set and clear helpers. Null arguments
     * fail with NullPointerException, and the builder is left unchanged when they do.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<ProtoCOMBasicInfo, Builder> implements
        ProtoCOMBasicInfoOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * @return Whether the identifier field is set.
       */
      @Override
      public boolean hasIdentifier() {
        return instance.hasIdentifier();
      }
      /**
       * @return The identifier.
       */
      @Override
      public String getIdentifier() {
        return instance.getIdentifier();
      }
      /**
       * @return The bytes for identifier.
       */
      @Override
      public ByteString getIdentifierBytes() {
        return instance.getIdentifierBytes();
      }
      /**
       * @param value The identifier to set.
       * @return This builder for chaining.
       */
      public Builder setIdentifier(
          String value) {
        // This call comes before every mutation in the builder. The set, clear and get calls in
        // this class rely on that order.
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance).setIdentifierValue(value);
        return this;
      }
      /**
       * @param value The bytes for identifier to set.
       * @return This builder for chaining.
       */
      public Builder setIdentifierBytes(
          ByteString value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setIdentifierBytesValue(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearIdentifier() {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .clearIdentifier2();
        return this;
      }

      /**
       * @return Whether the eNumber field is set.
       */
      @Override
      public boolean hasENumber() {
        return instance.hasENumber();
      }
      /**
       * @return The eNumber.
       */
      @Override
      public String getENumber() {
        return instance.getENumber();
      }
      /**
       * @return The bytes for eNumber.
       */
      @Override
      public ByteString getENumberBytes() {
        return instance.getENumberBytes();
      }
      /**
       * @param value The eNumber to set.
       * @return This builder for chaining.
       */
      public Builder setENumber(
          String value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance).setENumberValue(value);
        return this;
      }
      /**
       * @param value The bytes for eNumber to set.
       * @return This builder for chaining.
       */
      public Builder setENumberBytes(
          ByteString value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setENumberBytesValue(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearENumber() {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .clearENumber2();
        return this;
      }

      /**
       * @return Whether the brand field is set.
       */
      @Override
      public boolean hasBrand() {
        return instance.hasBrand();
      }
      /**
       * @return The brand.
       */
      @Override
      public ProductBrand.ProtoProductBrand getBrand() {
        return instance.getBrand();
      }
      /**
       * @param value The brand to set.
       * @return This builder for chaining.
       */
      public Builder setBrand(ProductBrand.ProtoProductBrand value) {
        // Only a known enum constant can be passed in, so a builder never holds an unrecognised
        // brand number.
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance).setBrandValue(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearBrand() {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .clearBrand2();
        return this;
      }

      /**
       * @return Whether the vib field is set.
       */
      @Override
      public boolean hasVib() {
        return instance.hasVib();
      }
      /**
       * @return The vib.
       */
      @Override
      public String getVib() {
        return instance.getVib();
      }
      /**
       * @return The bytes for vib.
       */
      @Override
      public ByteString getVibBytes() {
        return instance.getVibBytes();
      }
      /**
       * @param value The vib to set.
       * @return This builder for chaining.
       */
      public Builder setVib(
          String value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance).setVibValue(value);
        return this;
      }
      /**
       * @param value The bytes for vib to set.
       * @return This builder for chaining.
       */
      public Builder setVibBytes(
          ByteString value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setVibBytesValue(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearVib() {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .clearVib2();
        return this;
      }

      /**
       * @return Whether the mac field is set.
       */
      @Override
      public boolean hasMac() {
        return instance.hasMac();
      }
      /**
       * @return The mac.
       */
      @Override
      public String getMac() {
        return instance.getMac();
      }
      /**
       * @return The bytes for mac.
       */
      @Override
      public ByteString getMacBytes() {
        return instance.getMacBytes();
      }
      /**
       * @param value The mac to set.
       * @return This builder for chaining.
       */
      public Builder setMac(
          String value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance).setMacValue(value);
        return this;
      }
      /**
       * @param value The bytes for mac to set.
       * @return This builder for chaining.
       */
      public Builder setMacBytes(
          ByteString value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setMacBytesValue(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearMac() {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .clearMac2();
        return this;
      }

      /**
       * @return Whether the version field is set.
       */
      @Override
      public boolean hasVersion() {
        return instance.hasVersion();
      }
      /**
       * @return The version.
       */
      @Override
      public String getVersion() {
        return instance.getVersion();
      }
      /**
       * @return The bytes for version.
       */
      @Override
      public ByteString getVersionBytes() {
        return instance.getVersionBytes();
      }
      /**
       * @param value The version to set.
       * @return This builder for chaining.
       */
      public Builder setVersion(
          String value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance).setVersionValue(value);
        return this;
      }
      /**
       * @param value The bytes for version to set.
       * @return This builder for chaining.
       */
      public Builder setVersionBytes(
          ByteString value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setVersionBytesValue(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearVersion() {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .clearVersion2();
        return this;
      }

      /**
       * @return Whether the softwareVersion field is set.
       */
      @Override
      public boolean hasSoftwareVersion() {
        return instance.hasSoftwareVersion();
      }
      /**
       * @return The softwareVersion.
       */
      @Override
      public String getSoftwareVersion() {
        return instance.getSoftwareVersion();
      }
      /**
       * @return The bytes for softwareVersion.
       */
      @Override
      public ByteString getSoftwareVersionBytes() {
        return instance.getSoftwareVersionBytes();
      }
      /**
       * @param value The softwareVersion to set.
       * @return This builder for chaining.
       */
      public Builder setSoftwareVersion(
          String value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setSoftwareVersionValue(value);
        return this;
      }
      /**
       * @param value The bytes for softwareVersion to set.
       * @return This builder for chaining.
       */
      public Builder setSoftwareVersionBytes(
          ByteString value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setSoftwareVersionBytesValue(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearSoftwareVersion() {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .clearSoftwareVersion2();
        return this;
      }

      /**
       * @return Whether the hardwareVersion field is set.
       */
      @Override
      public boolean hasHardwareVersion() {
        return instance.hasHardwareVersion();
      }
      /**
       * @return The hardwareVersion.
       */
      @Override
      public String getHardwareVersion() {
        return instance.getHardwareVersion();
      }
      /**
       * @return The bytes for hardwareVersion.
       */
      @Override
      public ByteString getHardwareVersionBytes() {
        return instance.getHardwareVersionBytes();
      }
      /**
       * @param value The hardwareVersion to set.
       * @return This builder for chaining.
       */
      public Builder setHardwareVersion(
          String value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setHardwareVersionValue(value);
        return this;
      }
      /**
       * @param value The bytes for hardwareVersion to set.
       * @return This builder for chaining.
       */
      public Builder setHardwareVersionBytes(
          ByteString value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setHardwareVersionBytesValue(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearHardwareVersion() {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .clearHardwareVersion2();
        return this;
      }

      /**
       * @return Whether the deviceType field is set.
       */
      @Override
      public boolean hasDeviceType() {
        return instance.hasDeviceType();
      }
      /**
       * @return The deviceType.
       */
      @Override
      public String getDeviceType() {
        return instance.getDeviceType();
      }
      /**
       * @return The bytes for deviceType.
       */
      @Override
      public ByteString getDeviceTypeBytes() {
        return instance.getDeviceTypeBytes();
      }
      /**
       * @param value The deviceType to set.
       * @return This builder for chaining.
       */
      public Builder setDeviceType(
          String value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setDeviceTypeValue(value);
        return this;
      }
      /**
       * @param value The bytes for deviceType to set.
       * @return This builder for chaining.
       */
      public Builder setDeviceTypeBytes(
          ByteString value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setDeviceTypeBytesValue(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearDeviceType() {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .clearDeviceType2();
        return this;
      }

      /**
       * @return Whether the deviceInfo field is set.
       */
      @Override
      public boolean hasDeviceInfo() {
        return instance.hasDeviceInfo();
      }
      /**
       * @return The deviceInfo.
       */
      @Override
      public String getDeviceInfo() {
        return instance.getDeviceInfo();
      }
      /**
       * @return The bytes for deviceInfo.
       */
      @Override
      public ByteString getDeviceInfoBytes() {
        return instance.getDeviceInfoBytes();
      }
      /**
       * @param value The deviceInfo to set.
       * @return This builder for chaining.
       */
      public Builder setDeviceInfo(
          String value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setDeviceInfoValue(value);
        return this;
      }
      /**
       * @param value The bytes for deviceInfo to set.
       * @return This builder for chaining.
       */
      public Builder setDeviceInfoBytes(
          ByteString value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setDeviceInfoBytesValue(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearDeviceInfo() {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .clearDeviceInfo2();
        return this;
      }

      /**
       * @return Whether the customerIndex field is set.
       */
      @Override
      public boolean hasCustomerIndex() {
        return instance.hasCustomerIndex();
      }
      /**
       * @return The customerIndex.
       */
      @Override
      public String getCustomerIndex() {
        return instance.getCustomerIndex();
      }
      /**
       * @return The bytes for customerIndex.
       */
      @Override
      public ByteString getCustomerIndexBytes() {
        return instance.getCustomerIndexBytes();
      }
      /**
       * @param value The customerIndex to set.
       * @return This builder for chaining.
       */
      public Builder setCustomerIndex(
          String value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setCustomerIndexValue(value);
        return this;
      }
      /**
       * @param value The bytes for customerIndex to set.
       * @return This builder for chaining.
       */
      public Builder setCustomerIndexBytes(
          ByteString value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setCustomerIndexBytesValue(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearCustomerIndex() {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .clearCustomerIndex2();
        return this;
      }

      /**
       * @return Whether the serialNumber field is set.
       */
      @Override
      public boolean hasSerialNumber() {
        return instance.hasSerialNumber();
      }
      /**
       * @return The serialNumber.
       */
      @Override
      public String getSerialNumber() {
        return instance.getSerialNumber();
      }
      /**
       * @return The bytes for serialNumber.
       */
      @Override
      public ByteString getSerialNumberBytes() {
        return instance.getSerialNumberBytes();
      }
      /**
       * @param value The serialNumber to set.
       * @return This builder for chaining.
       */
      public Builder setSerialNumber(
          String value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setSerialNumberValue(value);
        return this;
      }
      /**
       * @param value The bytes for serialNumber to set.
       * @return This builder for chaining.
       */
      public Builder setSerialNumberBytes(
          ByteString value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setSerialNumberBytesValue(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearSerialNumber() {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .clearSerialNumber2();
        return this;
      }

      /**
       * @return Whether the fdString field is set.
       */
      @Override
      public boolean hasFdString() {
        return instance.hasFdString();
      }
      /**
       * @return The fdString.
       */
      @Override
      public String getFdString() {
        return instance.getFdString();
      }
      /**
       * @return The bytes for fdString.
       */
      @Override
      public ByteString getFdStringBytes() {
        return instance.getFdStringBytes();
      }
      /**
       * @param value The fdString to set.
       * @return This builder for chaining.
       */
      public Builder setFdString(
          String value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setFdStringValue(value);
        return this;
      }
      /**
       * @param value The bytes for fdString to set.
       * @return This builder for chaining.
       */
      public Builder setFdStringBytes(
          ByteString value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setFdStringBytesValue(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearFdString() {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .clearFdString2();
        return this;
      }

      /**
       * @return Whether the shipSki field is set.
       */
      @Override
      public boolean hasShipSki() {
        return instance.hasShipSki();
      }
      /**
       * @return The shipSki.
       */
      @Override
      public String getShipSki() {
        return instance.getShipSki();
      }
      /**
       * @return The bytes for shipSki.
       */
      @Override
      public ByteString getShipSkiBytes() {
        return instance.getShipSkiBytes();
      }
      /**
       * @param value The shipSki to set.
       * @return This builder for chaining.
       */
      public Builder setShipSki(
          String value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setShipSkiValue(value);
        return this;
      }
      /**
       * @param value The bytes for shipSki to set.
       * @return This builder for chaining.
       */
      public Builder setShipSkiBytes(
          ByteString value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setShipSkiBytesValue(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearShipSki() {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .clearShipSki2();
        return this;
      }

      /**
       * @return Whether the shipPin field is set.
       */
      @Override
      public boolean hasShipPin() {
        return instance.hasShipPin();
      }
      /**
       * @return The shipPin.
       */
      @Override
      public String getShipPin() {
        return instance.getShipPin();
      }
      /**
       * @return The bytes for shipPin.
       */
      @Override
      public ByteString getShipPinBytes() {
        return instance.getShipPinBytes();
      }
      /**
       * @param value The shipPin to set.
       * @return This builder for chaining.
       */
      public Builder setShipPin(
          String value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setShipPinValue(value);
        return this;
      }
      /**
       * @param value The bytes for shipPin to set.
       * @return This builder for chaining.
       */
      public Builder setShipPinBytes(
          ByteString value) {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setShipPinBytesValue(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearShipPin() {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .clearShipPin2();
        return this;
      }

      /**
       * @return Whether the wifiInterfaces field is set.
       */
      @Override
      public boolean hasWifiInterfaces() {
        return instance.hasWifiInterfaces();
      }
      /**
       * @return The wifiInterfaces.
       */
      @Override
      public int getWifiInterfaces() {
        return instance.getWifiInterfaces();
      }
      /**
       * @param value The wifiInterfaces to set.
       * @return This builder for chaining.
       */
      public Builder setWifiInterfaces(int value) {
        // The value is passed through unchecked. Zero still marks the field present and is
        // written.
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .setWifiInterfacesValue(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearWifiInterfaces() {
        copyOnWrite();
        ((ProtoCOMBasicInfo) instance)
            .clearWifiInterfaces2();
        return this;
      }
    }

  }
}
