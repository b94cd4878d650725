/*
 * Holds a pair of ints, uid and value, and converts it to and from a ProtoValue object with two
 * keyed entries, "uid" and "value". convert reads such an object and convertBack builds one, so
 * convert(convertBack(o)) gives back o's uid and value.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue;

import java.util.ArrayList;
import java.util.List;

import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_INTEGER;
import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_OBJECT;
import static com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_PROGRAM_INSTRUCTION;

public class ProgramInstructionOption {

    private static final String UID_KEY = "uid";
    private static final String VALUE_KEY = "value";

    private int uid;
    private int value;

    public ProgramInstructionOption(int uid, int value) {
        this.uid = uid;
        this.value = value;
    }


    /**
     * Returns null for null input, for a value that is not an OBJECT, or when either key is
     * missing; entries without a key or with any other key are ignored.
     */
    public static ProgramInstructionOption convert(ProtoValue protoValue) {
        if (protoValue==null || !(protoValue.getPrimitiveValueType() == PROTO_PRIMITIVE_VALUE_TYPE_OBJECT)) {
            return null;
        }

        ProtoValue uidValue = null;
        ProtoValue valueValue = null;
        // A repeated key overwrites the earlier match, so the last "uid" entry wins.
        for (ProtoValue.ValueMap valueMap : protoValue.getObjectValueList()) {
            if(valueMap.hasKey()) {
                switch (valueMap.getKey()) {
                    case UID_KEY:
                        uidValue = valueMap.getValue();
                        break;
                    case VALUE_KEY:
                        valueValue = valueMap.getValue();
                        break;
                }
            }
        }

        if (uidValue == null || valueValue == null) {
            return null;
        }

        // The int is read without checking the entry's primitive type.
        int uid = uidValue.getIntValue();
        int value = valueValue.getIntValue();

        return new ProgramInstructionOption(uid, value);
    }

    /**
     * Builds two INTEGER values and wraps them as an OBJECT of value type PROGRAM_INSTRUCTION; for
     * example, uid 5 and value 3 give the entries uid→5 then value→3. A null argument throws
     * NullPointerException at getUid().
     */
    public static ProtoValue convertBack(ProgramInstructionOption programInstructionOption) {

        ProtoValue uid = ProtoValue.newBuilder()
                .setIntValue(programInstructionOption.getUid())
                .setPrimitiveValueType(PROTO_PRIMITIVE_VALUE_TYPE_INTEGER)
                .build();

        ProtoValue value = ProtoValue.newBuilder()
                .setIntValue(programInstructionOption.getValue())
                .setPrimitiveValueType(PROTO_PRIMITIVE_VALUE_TYPE_INTEGER)
                .build();

        List<ProtoValue.ValueMap> protoValues = new ArrayList<>();

        // Order is uid first, then value; convert does not depend on this order.
        protoValues.add(ProtoValue.ValueMap.newBuilder().setValue(uid).setKey(UID_KEY).build());
        protoValues.add(ProtoValue.ValueMap.newBuilder().setValue(value).setKey(VALUE_KEY).build());


        return ProtoValue.newBuilder()
                .addAllObjectValue(protoValues)
                .setValueType(PROTO_VALUE_TYPE_PROGRAM_INSTRUCTION)
                .setPrimitiveValueType(PROTO_PRIMITIVE_VALUE_TYPE_OBJECT)
                .build();
    }


    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
