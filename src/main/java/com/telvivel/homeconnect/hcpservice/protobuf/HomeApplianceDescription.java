package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.util.Objects;

/**
 * Holder for the description message; it cannot be instantiated.
 */
public final class HomeApplianceDescription {
  private HomeApplianceDescription() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf type {@code ProtoHomeApplianceDescription}
   */
  public  static final class ProtoHomeApplianceDescription extends
      com.google.protobuf.GeneratedMessageLite<
          ProtoHomeApplianceDescription, ProtoHomeApplianceDescription.Builder>
      implements ProtoHomeApplianceDescriptionOrBuilder {
    /**
     * Strings start at the literal shown and the list starts at the shared empty list. No getter
     * ever returns null.
     */
    private ProtoHomeApplianceDescription() {
      deviceDescriptionVersion_ = "";
      model_ = "";
      pairableGroupList_ = emptyProtobufList();
    }
    /**
     * These are presence bits, one per optional field: brand 0x01, deviceDescriptionVersion 0x02,
     * group 0x04, model 0x08, validateOnSelect 0x10, validateOnStart 0x20, fullSelectOptionSet
     * 0x40 and fullStartOptionSet 0x80. The list has no bit; it is empty or not.
     */
    private int bitField0_;
    public static final int BRAND_FIELD_NUMBER = 1;
    private int brand_;
    /**
     * <code>optional .ProtoProductBrand brand = 1;</code>
     * @return Whether the brand field is set.
     */
    public boolean hasBrand() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional .ProtoProductBrand brand = 1;</code>
     * @return The brand.
     */
    public com.telvivel.homeconnect.hcpservice.protobuf.ProductBrand.ProtoProductBrand getBrand() {
      // A number with no matching constant reads back as the UNDEFINED constant instead of null.
      com.telvivel.homeconnect.hcpservice.protobuf.ProductBrand.ProtoProductBrand result = com.telvivel.homeconnect.hcpservice.protobuf.ProductBrand.ProtoProductBrand.forNumber(brand_);
      return result == null ? com.telvivel.homeconnect.hcpservice.protobuf.ProductBrand.ProtoProductBrand.PROTO_PRODUCT_BRAND_UNDEFINED : result;
    }
    /**
     * <code>optional .ProtoProductBrand brand = 1;</code>
     * @param value The brand to set.
     */
    private void setBrand(com.telvivel.homeconnect.hcpservice.protobuf.ProductBrand.ProtoProductBrand value) {
      // A null value fails here, before the field or its bit is touched.
      Objects.requireNonNull(value);
      brand_ = value.getNumber();
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>optional .ProtoProductBrand brand = 1;</code>
     */
    private void clearBrand() {
      // Clearing drops the bit and resets the stored number, so hasBrand() is false and getBrand()
      // maps 0.
      bitField0_ = (bitField0_ & ~0x00000001);
      brand_ = 0;
    }
    public static final int DEVICE_DESCRIPTION_VERSION_FIELD_NUMBER = 2;
    private java.lang.String deviceDescriptionVersion_;
    /**
     * <code>optional string device_description_version = 2;</code>
     * @return Whether the deviceDescriptionVersion field is set.
     */
    public boolean hasDeviceDescriptionVersion() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string device_description_version = 2;</code>
     * @return The deviceDescriptionVersion.
     */
    public java.lang.String getDeviceDescriptionVersion() {
      return deviceDescriptionVersion_;
    }
    /**
     * <code>optional string device_description_version = 2;</code>
     * @return The bytes for deviceDescriptionVersion.
     */
    public com.google.protobuf.ByteString
        getDeviceDescriptionVersionBytes() {
      // Each call encodes a new ByteString from the String. Nothing is cached.
      return com.google.protobuf.ByteString.copyFromUtf8(deviceDescriptionVersion_);
    }
    /**
     * <code>optional string device_description_version = 2;</code>
     * @param value The deviceDescriptionVersion to set.
     */
    private void setDeviceDescriptionVersion(
        java.lang.String value) {
      // getClass() is used only to throw NullPointerException on a null value before the bit is
      // set.
      value.getClass();
  bitField0_ |= 0x00000002;
      deviceDescriptionVersion_ = value;
    }
    /**
     * <code>optional string device_description_version = 2;</code>
     */
    private void clearDeviceDescriptionVersion() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // This restores the value held by the frozen default instance and clears the bit.
      deviceDescriptionVersion_ = getDefaultInstance().getDeviceDescriptionVersion();
    }
    /**
     * <code>optional string device_description_version = 2;</code>
     * @param value The bytes for deviceDescriptionVersion to set.
     */
    private void setDeviceDescriptionVersionBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      // The bytes are decoded as UTF-8 with no validity check here. The bit is set after the value
      // is stored.
      deviceDescriptionVersion_ = value.toStringUtf8();
      bitField0_ |= 0x00000002;
    }
    public static final int GROUP_FIELD_NUMBER = 3;
    private int group_;
    /**
     * <code>optional .ProtoHomeApplianceGroup group = 3;</code>
     * @return Whether the group field is set.
     */
    public boolean hasGroup() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional .ProtoHomeApplianceGroup group = 3;</code>
     * @return The group.
     */
    public com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceGroup.ProtoHomeApplianceGroup getGroup() {
      // Unknown numbers fall back to the UNDEFINED group constant.
      com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceGroup.ProtoHomeApplianceGroup result = com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceGroup.ProtoHomeApplianceGroup.forNumber(group_);
      return result == null ? com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceGroup.ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_UNDEFINED : result;
    }
    /**
     * <code>optional .ProtoHomeApplianceGroup group = 3;</code>
     * @param value The group to set.
     */
    private void setGroup(com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceGroup.ProtoHomeApplianceGroup value) {
      Objects.requireNonNull(value);
      group_ = value.getNumber();
      bitField0_ |= 0x00000004;
    }
    /**
     * <code>optional .ProtoHomeApplianceGroup group = 3;</code>
     */
    private void clearGroup() {
      bitField0_ = (bitField0_ & ~0x00000004);
      group_ = 0;
    }
    public static final int MODEL_FIELD_NUMBER = 4;
    private java.lang.String model_;
    /**
     * <code>optional string model = 4;</code>
     * @return Whether the model field is set.
     */
    public boolean hasModel() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string model = 4;</code>
     * @return The model.
     */
    public java.lang.String getModel() {
      return model_;
    }
    /**
     * <code>optional string model = 4;</code>
     * @return The bytes for model.
     */
    public com.google.protobuf.ByteString
        getModelBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(model_);
    }
    /**
     * <code>optional string model = 4;</code>
     * @param value The model to set.
     */
    private void setModel(
        java.lang.String value) {
      // A null model throws here, so the bit is never set for a null.
      value.getClass();
  bitField0_ |= 0x00000008;
      model_ = value;
    }
    /**
     * <code>optional string model = 4;</code>
     */
    private void clearModel() {
      bitField0_ = (bitField0_ & ~0x00000008);
      // This resets to the default instance's model and clears bit 0x08.
      model_ = getDefaultInstance().getModel();
    }
    /**
     * <code>optional string model = 4;</code>
     * @param value The bytes for model to set.
     */
    private void setModelBytes(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      model_ = value.toStringUtf8();
      bitField0_ |= 0x00000008;
    }

    public static final int VALIDATE_ON_SELECT_FIELD_NUMBER = 5;
    private boolean validateOnSelect_;
    /**
     * <code>optional bool validate_on_select = 5;</code>
     * @return Whether the validateOnSelect field is set.
     */
    public boolean hasValidateOnSelect() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional bool validate_on_select = 5;</code>
     * @return The validateOnSelect.
     */
    public boolean getValidateOnSelect() {
      return validateOnSelect_;
    }
    /**
     * <code>optional bool validate_on_select = 5;</code>
     * @param value The validateOnSelect to set.
     */
    private void setValidateOnSelect(boolean value) {
      // The bit marks the field present even when the value is false. A set false is therefore
      // written, while a cleared field is not.
      bitField0_ |= 0x00000010;
      validateOnSelect_ = value;
    }
    /**
     * <code>optional bool validate_on_select = 5;</code>
     */
    private void clearValidateOnSelect() {
      bitField0_ = (bitField0_ & ~0x00000010);
      validateOnSelect_ = false;
    }

    public static final int VALIDATE_ON_START_FIELD_NUMBER = 6;
    private boolean validateOnStart_;
    /**
     * <code>optional bool validate_on_start = 6;</code>
     * @return Whether the validateOnStart field is set.
     */
    public boolean hasValidateOnStart() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional bool validate_on_start = 6;</code>
     * @return The validateOnStart.
     */
    public boolean getValidateOnStart() {
      return validateOnStart_;
    }
    /**
     * <code>optional bool validate_on_start = 6;</code>
     * @param value The validateOnStart to set.
     */
    private void setValidateOnStart(boolean value) {
      bitField0_ |= 0x00000020;
      validateOnStart_ = value;
    }
    /**
     * <code>optional bool validate_on_start = 6;</code>
     */
    private void clearValidateOnStart() {
      bitField0_ = (bitField0_ & ~0x00000020);
      validateOnStart_ = false;
    }

    public static final int FULL_SELECT_OPTION_SET_FIELD_NUMBER = 7;
    private boolean fullSelectOptionSet_;
    /**
     * <code>optional bool full_select_option_set = 7;</code>
     * @return Whether the fullSelectOptionSet field is set.
     */
    public boolean hasFullSelectOptionSet() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional bool full_select_option_set = 7;</code>
     * @return The fullSelectOptionSet.
     */
    public boolean getFullSelectOptionSet() {
      return fullSelectOptionSet_;
    }
    /**
     * <code>optional bool full_select_option_set = 7;</code>
     * @param value The fullSelectOptionSet to set.
     */
    private void setFullSelectOptionSet(boolean value) {
      bitField0_ |= 0x00000040;
      fullSelectOptionSet_ = value;
    }
    /**
     * <code>optional bool full_select_option_set = 7;</code>
     */
    private void clearFullSelectOptionSet() {
      bitField0_ = (bitField0_ & ~0x00000040);
      fullSelectOptionSet_ = false;
    }

    public static final int FULL_START_OPTION_SET_FIELD_NUMBER = 8;
    private boolean fullStartOptionSet_;
    /**
     * <code>optional bool full_start_option_set = 8;</code>
     * @return Whether the fullStartOptionSet field is set.
     */
    public boolean hasFullStartOptionSet() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional bool full_start_option_set = 8;</code>
     * @return The fullStartOptionSet.
     */
    public boolean getFullStartOptionSet() {
      return fullStartOptionSet_;
    }
    /**
     * <code>optional bool full_start_option_set = 8;</code>
     * @param value The fullStartOptionSet to set.
     */
    private void setFullStartOptionSet(boolean value) {
      bitField0_ |= 0x00000080;
      fullStartOptionSet_ = value;
    }
    /**
     * <code>optional bool full_start_option_set = 8;</code>
     */
    private void clearFullStartOptionSet() {
      bitField0_ = (bitField0_ & ~0x00000080);
      fullStartOptionSet_ = false;
    }

    public static final int PAIRABLE_GROUP_LIST_FIELD_NUMBER = 9;
    private com.google.protobuf.Internal.ProtobufList<PairableGroup.ProtoPairableGroup> pairableGroupList_;
    /**
     * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
     */
    public java.util.List<PairableGroup.ProtoPairableGroup> getPairableGroupListList() {
      // This hands out the internal list itself, which is frozen once the message is built.
      // Callers must not try to modify it.
      return pairableGroupList_;
    }
    /**
     * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
     */
    public java.util.List<? extends PairableGroup.ProtoPairableGroupOrBuilder>
        getPairableGroupListOrBuilderList() {
      return pairableGroupList_;
    }
    /**
     * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
     */
    public int getPairableGroupListCount() {
      return pairableGroupList_.size();
    }
    /**
     * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
     */
    public PairableGroup.ProtoPairableGroup getPairableGroupList(int index) {
      // An index outside 0..count-1 throws from the list.
      return pairableGroupList_.get(index);
    }
    /**
     * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
     */
    public PairableGroup.ProtoPairableGroupOrBuilder getPairableGroupListOrBuilder(
        int index) {
      return pairableGroupList_.get(index);
    }
    /**
     * The list is copied only when it is frozen or shared. An already-modifiable list is changed
     * in place.
     */
    private void ensurePairableGroupListIsMutable() {
      if (!pairableGroupList_.isModifiable()) {
          pairableGroupList_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(
              pairableGroupList_);
      }
    }

    /**
     * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
     */
    private void setPairableGroupList(
        int index, PairableGroup.ProtoPairableGroup value) {
      // The null check runs before the copy, so a null leaves the list unchanged.
      value.getClass();
  ensurePairableGroupListIsMutable();
      pairableGroupList_.set(index, value);
    }
    /**
     * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
     */
    private void setPairableGroupList(
        int index, PairableGroup.ProtoPairableGroup.Builder builderForValue) {
      ensurePairableGroupListIsMutable();
      // The builder is built at the moment of the call. Later changes to that builder do not reach
      // this list.
      pairableGroupList_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
     */
    private void addPairableGroupList(PairableGroup.ProtoPairableGroup value) {
      value.getClass();
  ensurePairableGroupListIsMutable();
      pairableGroupList_.add(value);
    }
    /**
     * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
     */
    private void addPairableGroupList(
        int index, PairableGroup.ProtoPairableGroup value) {
      value.getClass();
  ensurePairableGroupListIsMutable();
      pairableGroupList_.add(index, value);
    }
    /**
     * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
     */
    private void addPairableGroupList(
        PairableGroup.ProtoPairableGroup.Builder builderForValue) {
      ensurePairableGroupListIsMutable();
      pairableGroupList_.add(builderForValue.build());
    }
    /**
     * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
     */
    private void addPairableGroupList(
        int index, PairableGroup.ProtoPairableGroup.Builder builderForValue) {
      ensurePairableGroupListIsMutable();
      pairableGroupList_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
     */
    private void addAllPairableGroupList(
        Iterable<? extends PairableGroup.ProtoPairableGroup> values) {
      ensurePairableGroupListIsMutable();
      // The library addAll receives every value. A null element is expected to make it fail.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, pairableGroupList_);
    }
    /**
     * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
     */
    private void clearPairableGroupList() {
      // Clearing swaps in the shared empty list instead of emptying the current one, so earlier
      // readers keep their view.
      pairableGroupList_ = emptyProtobufList();
    }
    /**
     * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
     */
    private void removePairableGroupList(int index) {
      ensurePairableGroupListIsMutable();
      // The element is removed from a private copy; an earlier frozen list stays intact.
      pairableGroupList_.remove(index);
    }

    public static ProtoHomeApplianceDescription parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // All parse overloads start from the frozen default instance. They throw
      // InvalidProtocolBufferException or IOException on malformed input.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProtoHomeApplianceDescription parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoHomeApplianceDescription parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProtoHomeApplianceDescription parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoHomeApplianceDescription parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProtoHomeApplianceDescription parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoHomeApplianceDescription parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoHomeApplianceDescription parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoHomeApplianceDescription parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // The delimited form reads a varint length first, then exactly that many bytes.
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoHomeApplianceDescription parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoHomeApplianceDescription parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoHomeApplianceDescription parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builders are created through the default instance.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ProtoHomeApplianceDescription prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ProtoHomeApplianceDescription}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ProtoHomeApplianceDescription, Builder>
        implements ProtoHomeApplianceDescriptionOrBuilder {
      // Construct using ProtoHomeApplianceDescription.newBuilder()
      private Builder() {
        // A builder starts from the default instance. copyOnWrite gives it its own copy before the
        // first change.
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>optional .ProtoProductBrand brand = 1;</code>
       * @return Whether the brand field is set.
       */
      public boolean hasBrand() {
        return ((ProtoHomeApplianceDescription) instance).hasBrand();
      }
      /**
       * <code>optional .ProtoProductBrand brand = 1;</code>
       * @return The brand.
       */
      public com.telvivel.homeconnect.hcpservice.protobuf.ProductBrand.ProtoProductBrand getBrand() {
        return ((ProtoHomeApplianceDescription) instance).getBrand();
      }
      /**
       * <code>optional .ProtoProductBrand brand = 1;</code>
       * @param value The brand to set.
       * @return This builder for chaining.
       */
      public Builder setBrand(com.telvivel.homeconnect.hcpservice.protobuf.ProductBrand.ProtoProductBrand value) {
        // copyOnWrite runs before every mutation, so messages already built from this builder
        // never change.
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).setBrand(value);
        return this;
      }
      /**
       * <code>optional .ProtoProductBrand brand = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearBrand() {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).clearBrand();
        return this;
      }

      /**
       * <code>optional string device_description_version = 2;</code>
       * @return Whether the deviceDescriptionVersion field is set.
       */
      public boolean hasDeviceDescriptionVersion() {
        return ((ProtoHomeApplianceDescription) instance).hasDeviceDescriptionVersion();
      }
      /**
       * <code>optional string device_description_version = 2;</code>
       * @return The deviceDescriptionVersion.
       */
      public java.lang.String getDeviceDescriptionVersion() {
        return ((ProtoHomeApplianceDescription) instance).getDeviceDescriptionVersion();
      }
      /**
       * <code>optional string device_description_version = 2;</code>
       * @return The bytes for deviceDescriptionVersion.
       */
      public com.google.protobuf.ByteString
          getDeviceDescriptionVersionBytes() {
        return ((ProtoHomeApplianceDescription) instance).getDeviceDescriptionVersionBytes();
      }
      /**
       * <code>optional string device_description_version = 2;</code>
       * @param value The deviceDescriptionVersion to set.
       * @return This builder for chaining.
       */
      public Builder setDeviceDescriptionVersion(
          java.lang.String value) {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).setDeviceDescriptionVersion(value);
        return this;
      }
      /**
       * <code>optional string device_description_version = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearDeviceDescriptionVersion() {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).clearDeviceDescriptionVersion();
        return this;
      }
      /**
       * <code>optional string device_description_version = 2;</code>
       * @param value The bytes for deviceDescriptionVersion to set.
       * @return This builder for chaining.
       */
      public Builder setDeviceDescriptionVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).setDeviceDescriptionVersionBytes(value);
        return this;
      }

      /**
       * <code>optional .ProtoHomeApplianceGroup group = 3;</code>
       * @return Whether the group field is set.
       */
      public boolean hasGroup() {
        return ((ProtoHomeApplianceDescription) instance).hasGroup();
      }
      /**
       * <code>optional .ProtoHomeApplianceGroup group = 3;</code>
       * @return The group.
       */
      public com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceGroup.ProtoHomeApplianceGroup getGroup() {
        return ((ProtoHomeApplianceDescription) instance).getGroup();
      }
      /**
       * <code>optional .ProtoHomeApplianceGroup group = 3;</code>
       * @param value The group to set.
       * @return This builder for chaining.
       */
      public Builder setGroup(com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceGroup.ProtoHomeApplianceGroup value) {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).setGroup(value);
        return this;
      }
      /**
       * <code>optional .ProtoHomeApplianceGroup group = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearGroup() {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).clearGroup();
        return this;
      }

      /**
       * <code>optional string model = 4;</code>
       * @return Whether the model field is set.
       */
      public boolean hasModel() {
        return ((ProtoHomeApplianceDescription) instance).hasModel();
      }
      /**
       * <code>optional string model = 4;</code>
       * @return The model.
       */
      public java.lang.String getModel() {
        return ((ProtoHomeApplianceDescription) instance).getModel();
      }
      /**
       * <code>optional string model = 4;</code>
       * @return The bytes for model.
       */
      public com.google.protobuf.ByteString
          getModelBytes() {
        return ((ProtoHomeApplianceDescription) instance).getModelBytes();
      }
      /**
       * <code>optional string model = 4;</code>
       * @param value The model to set.
       * @return This builder for chaining.
       */
      public Builder setModel(
          java.lang.String value) {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).setModel(value);
        return this;
      }
      /**
       * <code>optional string model = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearModel() {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).clearModel();
        return this;
      }
      /**
       * <code>optional string model = 4;</code>
       * @param value The bytes for model to set.
       * @return This builder for chaining.
       */
      public Builder setModelBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).setModelBytes(value);
        return this;
      }

      /**
       * <code>optional bool validate_on_select = 5;</code>
       * @return Whether the validateOnSelect field is set.
       */
      public boolean hasValidateOnSelect() {
        return ((ProtoHomeApplianceDescription) instance).hasValidateOnSelect();
      }
      /**
       * <code>optional bool validate_on_select = 5;</code>
       * @return The validateOnSelect.
       */
      public boolean getValidateOnSelect() {
        return ((ProtoHomeApplianceDescription) instance).getValidateOnSelect();
      }
      /**
       * <code>optional bool validate_on_select = 5;</code>
       * @param value The validateOnSelect to set.
       * @return This builder for chaining.
       */
      public Builder setValidateOnSelect(boolean value) {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).setValidateOnSelect(value);
        return this;
      }
      /**
       * <code>optional bool validate_on_select = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearValidateOnSelect() {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).clearValidateOnSelect();
        return this;
      }

      /**
       * <code>optional bool validate_on_start = 6;</code>
       * @return Whether the validateOnStart field is set.
       */
      public boolean hasValidateOnStart() {
        return ((ProtoHomeApplianceDescription) instance).hasValidateOnStart();
      }
      /**
       * <code>optional bool validate_on_start = 6;</code>
       * @return The validateOnStart.
       */
      public boolean getValidateOnStart() {
        return ((ProtoHomeApplianceDescription) instance).getValidateOnStart();
      }
      /**
       * <code>optional bool validate_on_start = 6;</code>
       * @param value The validateOnStart to set.
       * @return This builder for chaining.
       */
      public Builder setValidateOnStart(boolean value) {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).setValidateOnStart(value);
        return this;
      }
      /**
       * <code>optional bool validate_on_start = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearValidateOnStart() {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).clearValidateOnStart();
        return this;
      }

      /**
       * <code>optional bool full_select_option_set = 7;</code>
       * @return Whether the fullSelectOptionSet field is set.
       */
      public boolean hasFullSelectOptionSet() {
        return ((ProtoHomeApplianceDescription) instance).hasFullSelectOptionSet();
      }
      /**
       * <code>optional bool full_select_option_set = 7;</code>
       * @return The fullSelectOptionSet.
       */
      public boolean getFullSelectOptionSet() {
        return ((ProtoHomeApplianceDescription) instance).getFullSelectOptionSet();
      }
      /**
       * <code>optional bool full_select_option_set = 7;</code>
       * @param value The fullSelectOptionSet to set.
       * @return This builder for chaining.
       */
      public Builder setFullSelectOptionSet(boolean value) {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).setFullSelectOptionSet(value);
        return this;
      }
      /**
       * <code>optional bool full_select_option_set = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearFullSelectOptionSet() {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).clearFullSelectOptionSet();
        return this;
      }

      /**
       * <code>optional bool full_start_option_set = 8;</code>
       * @return Whether the fullStartOptionSet field is set.
       */
      public boolean hasFullStartOptionSet() {
        return ((ProtoHomeApplianceDescription) instance).hasFullStartOptionSet();
      }
      /**
       * <code>optional bool full_start_option_set = 8;</code>
       * @return The fullStartOptionSet.
       */
      public boolean getFullStartOptionSet() {
        return ((ProtoHomeApplianceDescription) instance).getFullStartOptionSet();
      }
      /**
       * <code>optional bool full_start_option_set = 8;</code>
       * @param value The fullStartOptionSet to set.
       * @return This builder for chaining.
       */
      public Builder setFullStartOptionSet(boolean value) {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).setFullStartOptionSet(value);
        return this;
      }
      /**
       * <code>optional bool full_start_option_set = 8;</code>
       * @return This builder for chaining.
       */
      public Builder clearFullStartOptionSet() {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).clearFullStartOptionSet();
        return this;
      }

      /**
       * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
       */
      public java.util.List<PairableGroup.ProtoPairableGroup> getPairableGroupListList() {
        // The list is wrapped read-only, so builder callers must go through the add, set and
        // remove methods.
        return java.util.Collections.unmodifiableList(
            ((ProtoHomeApplianceDescription) instance).getPairableGroupListList());
      }
      /**
       * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
       */
      public int getPairableGroupListCount() {
        return ((ProtoHomeApplianceDescription) instance).getPairableGroupListCount();
      }
      /**
       * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
       */
      public PairableGroup.ProtoPairableGroup getPairableGroupList(int index) {
        return ((ProtoHomeApplianceDescription) instance).getPairableGroupList(index);
      }
      /**
       * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
       */
      public Builder setPairableGroupList(
          int index, PairableGroup.ProtoPairableGroup value) {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).setPairableGroupList(index, value);
        return this;
      }
      /**
       * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
       */
      public Builder setPairableGroupList(
          int index, PairableGroup.ProtoPairableGroup.Builder builderForValue) {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).setPairableGroupList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
       */
      public Builder addPairableGroupList(PairableGroup.ProtoPairableGroup value) {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).addPairableGroupList(value);
        return this;
      }
      /**
       * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
       */
      public Builder addPairableGroupList(
          int index, PairableGroup.ProtoPairableGroup value) {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).addPairableGroupList(index, value);
        return this;
      }
      /**
       * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
       */
      public Builder addPairableGroupList(
          PairableGroup.ProtoPairableGroup.Builder builderForValue) {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).addPairableGroupList(builderForValue);
        return this;
      }
      /**
       * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
       */
      public Builder addPairableGroupList(
          int index, PairableGroup.ProtoPairableGroup.Builder builderForValue) {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).addPairableGroupList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
       */
      public Builder addAllPairableGroupList(
          Iterable<? extends PairableGroup.ProtoPairableGroup> values) {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).addAllPairableGroupList(values);
        return this;
      }
      /**
       * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
       */
      public Builder clearPairableGroupList() {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).clearPairableGroupList();
        return this;
      }
      /**
       * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
       */
      public Builder removePairableGroupList(int index) {
        copyOnWrite();
        ((ProtoHomeApplianceDescription) instance).removePairableGroupList(index);
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // This is a fresh mutable message with default values, used as the target for parsing
          // and building.
          return new ProtoHomeApplianceDescription();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // This message has no required fields. A non-null answer here means "initialized" for
        // every instance.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezing the list is the only work here; every other field is a value or an immutable
        // String.
        case MAKE_IMMUTABLE: {
          pairableGroupList_.makeImmutable();
          return null;
        }
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          ProtoHomeApplianceDescription other = (ProtoHomeApplianceDescription) arg1;
          // Each visit call receives both has-flags, so a merge takes other's value only where
          // other actually set the field.
          brand_ = visitor.visitInt(hasBrand(), brand_,
              other.hasBrand(), other.brand_);
          deviceDescriptionVersion_ = visitor.visitString(
              hasDeviceDescriptionVersion(), deviceDescriptionVersion_,
              other.hasDeviceDescriptionVersion(), other.deviceDescriptionVersion_);
          group_ = visitor.visitInt(hasGroup(), group_,
              other.hasGroup(), other.group_);
          model_ = visitor.visitString(
              hasModel(), model_,
              other.hasModel(), other.model_);
          validateOnSelect_ = visitor.visitBoolean(hasValidateOnSelect(), validateOnSelect_,
              other.hasValidateOnSelect(), other.validateOnSelect_);
          validateOnStart_ = visitor.visitBoolean(hasValidateOnStart(), validateOnStart_,
              other.hasValidateOnStart(), other.validateOnStart_);
          fullSelectOptionSet_ = visitor.visitBoolean(hasFullSelectOptionSet(), fullSelectOptionSet_,
              other.hasFullSelectOptionSet(), other.fullSelectOptionSet_);
          fullStartOptionSet_ = visitor.visitBoolean(hasFullStartOptionSet(), fullStartOptionSet_,
              other.hasFullStartOptionSet(), other.fullStartOptionSet_);
          // Repeated entries are combined by the visitor. A merge appends other's elements after
          // ours, and does not replace them.
          pairableGroupList_ = visitor.visitList(pairableGroupList_, other.pairableGroupList_);
          // Presence bits are ORed in only when merging. For example, this = 0x01 (brand) and
          // other = 0x0A (version, model) gives 0x0B. Any other visitor leaves the bits as they
          // are.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
              bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // This loop reads tags until the input ends (tag 0) or parseUnknownField returns false.
        // Each tag is the field number shifted left by three, ORed with the wire type. For
        // example, 74 = 9 << 3 | 2: field 9, length-delimited.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          // A null registry is rejected up front, so readMessage for nested groups always receives
          // a registry.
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
                case 8: {
                  int rawValue = input.readEnum();
          // An enum number that this build does not know is kept as an unknown varint on field 1
          // rather than dropped. It is written back out with the unknown fields, and the presence
          // bit stays clear, so hasBrand() is false for it.
          if (com.telvivel.homeconnect.hcpservice.protobuf.ProductBrand.ProtoProductBrand.forNumber(rawValue) == null) {
            super.mergeVarintField(1, rawValue);
          } else {
          bitField0_ |= 0x00000001;
                    brand_ = rawValue;
                  }
                  break;
                }
                case 18: {
                  java.lang.String s = input.readString();
          bitField0_ |= 0x00000002;
                  deviceDescriptionVersion_ = s;
                  break;
                }
                case 24: {
                  int rawValue = input.readEnum();
          // Unknown group numbers are handled the same way as brand: they are stored as an unknown
          // varint on field 3, bit 0x04 stays clear, and group_ is left untouched.
          if (com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceGroup.ProtoHomeApplianceGroup.forNumber(rawValue) == null) {
            super.mergeVarintField(3, rawValue);
          } else {
          bitField0_ |= 0x00000004;
                    group_ = rawValue;
                  }
                  break;
                }
                case 34: {
                  java.lang.String s = input.readString();
          bitField0_ |= 0x00000008;
                  model_ = s;
                  break;
                }
                case 40: {
          bitField0_ |= 0x00000010;
                  validateOnSelect_ = input.readBool();
                  break;
                }
                case 48: {
          bitField0_ |= 0x00000020;
                  validateOnStart_ = input.readBool();
                  break;
                }
                case 56: {
          bitField0_ |= 0x00000040;
                  fullSelectOptionSet_ = input.readBool();
                  break;
                }
                case 64: {
          bitField0_ |= 0x00000080;
                  fullStartOptionSet_ = input.readBool();
                  break;
                }
                case 74: {
                  // The list may still be the shared empty list or a frozen one. It is copied into
                  // a modifiable list before the first add, and later elements append to that
                  // copy.
                  if (!pairableGroupList_.isModifiable()) {
                    pairableGroupList_ =
                        GeneratedMessageLite.mutableCopy(pairableGroupList_);
                  }
                  pairableGroupList_.add(
                      input.readMessage(PairableGroup.ProtoPairableGroup.parser(), extensionRegistry));
                  break;
                }
                default: {
                  // A false return from parseUnknownField ends the loop, the same as reaching the
                  // end of input. Any other unrecognised tag is skipped into the unknown fields
                  // and parsing continues.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Parse failures are wrapped in a RuntimeException that still carries this partly
            // filled message. The parse helpers that call this method are expected to unwrap it.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Plain I/O errors are first turned into InvalidProtocolBufferException, so callers
            // see a single failure type that carries the partial message.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // When the parse loop finishes, the switch falls through into this case. A successful
        // stream merge therefore returns the default instance, and the results stay in this
        // object.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // The PARSER is created lazily under a class lock, with a second null check inside the
          // lock. Threads that race past the first check therefore still agree on one parser.
          // PARSER is volatile, so the unlocked first read sees a fully built object.
          if (PARSER == null) {    synchronized (ProtoHomeApplianceDescription.class) {
              if (PARSER == null) {
                PARSER =
                    new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(
                        DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        // The memoized initialized state is always 1 (true), so setting it is a no-op.
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      // Any method kind not listed here is unsupported by this message.
      throw new UnsupportedOperationException();
    }

    public int getSerializedSize() {
      // A result of -1 means "not yet computed". Once a size is stored it is returned as-is, so
      // the size must not be asked for before the last change to the fields.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Only fields whose presence bit is set are counted. This must match writeTo exactly, or the
      // length prefixes written by callers will be wrong.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // An enum takes its tag byte plus its varint. Numbers 0 to 127 fit in 1 byte, so the field
        // totals 2 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, brand_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getDeviceDescriptionVersion());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, group_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getModel());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // Each bool takes 2 bytes: a 1-byte tag (for example 40 for field 5) and a 1-byte value.
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(5, validateOnSelect_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(6, validateOnStart_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(7, fullSelectOptionSet_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(8, fullStartOptionSet_);
      }
      // Each list element costs tag 74, a length varint and the element's own size. With no
      // elements this adds nothing.
      for (int i = 0; i < pairableGroupList_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(9, pairableGroupList_.get(i));
      }
      // Unknown fields kept from parsing, including unrecognised enum numbers, count toward the
      // size.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Fields are written in field-number order, then the list, then the unknown fields. The order
     * and the bit tests mirror getSerializedSize.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, brand_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, getDeviceDescriptionVersion());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeEnum(3, group_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, getModel());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBool(5, validateOnSelect_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBool(6, validateOnStart_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBool(7, fullSelectOptionSet_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBool(8, fullStartOptionSet_);
      }
      for (int i = 0; i < pairableGroupList_.size(); i++) {
        output.writeMessage(9, pairableGroupList_.get(i));
      }
      // Unknown data is written last, so it survives a parse-and-write round trip.
      unknownFields.writeTo(output);
    }

    /**
     * This is the shared, frozen instance. Parsing, newBuilder and the string clear methods all
     * start from it.
     */
    private static final ProtoHomeApplianceDescription DEFAULT_INSTANCE;
    static {
      ProtoHomeApplianceDescription defaultInstance = new ProtoHomeApplianceDescription();
      DEFAULT_INSTANCE = defaultInstance;
      // Freezing makes the empty list unmodifiable. Every writer therefore has to copy the list
      // before changing it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ProtoHomeApplianceDescription getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ProtoHomeApplianceDescription> PARSER;

    public static com.google.protobuf.Parser<ProtoHomeApplianceDescription> parser() {
      // This returns the lazily created parser through the GET_PARSER case.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * These are the read accessors shared by the message and its Builder.
   */
  public interface ProtoHomeApplianceDescriptionOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional .ProtoProductBrand brand = 1;</code>
     * @return Whether the brand field is set.
     */
    boolean hasBrand();
    /**
     * <code>optional .ProtoProductBrand brand = 1;</code>
     * @return The brand.
     */
    com.telvivel.homeconnect.hcpservice.protobuf.ProductBrand.ProtoProductBrand getBrand();

    /**
     * <code>optional string device_description_version = 2;</code>
     * @return Whether the deviceDescriptionVersion field is set.
     */
    boolean hasDeviceDescriptionVersion();
    /**
     * <code>optional string device_description_version = 2;</code>
     * @return The deviceDescriptionVersion.
     */
    java.lang.String getDeviceDescriptionVersion();
    /**
     * <code>optional string device_description_version = 2;</code>
     * @return The bytes for deviceDescriptionVersion.
     */
    com.google.protobuf.ByteString
        getDeviceDescriptionVersionBytes();

    /**
     * <code>optional .ProtoHomeApplianceGroup group = 3;</code>
     * @return Whether the group field is set.
     */
    boolean hasGroup();
    /**
     * <code>optional .ProtoHomeApplianceGroup group = 3;</code>
     * @return The group.
     */
    com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceGroup.ProtoHomeApplianceGroup getGroup();

    /**
     * <code>optional string model = 4;</code>
     * @return Whether the model field is set.
     */
    boolean hasModel();
    /**
     * <code>optional string model = 4;</code>
     * @return The model.
     */
    java.lang.String getModel();
    /**
     * <code>optional string model = 4;</code>
     * @return The bytes for model.
     */
    com.google.protobuf.ByteString
        getModelBytes();

    /**
     * <code>optional bool validate_on_select = 5;</code>
     * @return Whether the validateOnSelect field is set.
     */
    boolean hasValidateOnSelect();
    /**
     * <code>optional bool validate_on_select = 5;</code>
     * @return The validateOnSelect.
     */
    boolean getValidateOnSelect();

    /**
     * <code>optional bool validate_on_start = 6;</code>
     * @return Whether the validateOnStart field is set.
     */
    boolean hasValidateOnStart();
    /**
     * <code>optional bool validate_on_start = 6;</code>
     * @return The validateOnStart.
     */
    boolean getValidateOnStart();

    /**
     * <code>optional bool full_select_option_set = 7;</code>
     * @return Whether the fullSelectOptionSet field is set.
     */
    boolean hasFullSelectOptionSet();
    /**
     * <code>optional bool full_select_option_set = 7;</code>
     * @return The fullSelectOptionSet.
     */
    boolean getFullSelectOptionSet();

    /**
     * <code>optional bool full_start_option_set = 8;</code>
     * @return Whether the fullStartOptionSet field is set.
     */
    boolean hasFullStartOptionSet();
    /**
     * <code>optional bool full_start_option_set = 8;</code>
     * @return The fullStartOptionSet.
     */
    boolean getFullStartOptionSet();

    /**
     * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
     */
    java.util.List<PairableGroup.ProtoPairableGroup>
        getPairableGroupListList();
    /**
     * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
     */
    PairableGroup.ProtoPairableGroup getPairableGroupList(int index);
    /**
     * <code>repeated .ProtoPairableGroup pairable_group_list = 9;</code>
     */
    int getPairableGroupListCount();
  }

}
