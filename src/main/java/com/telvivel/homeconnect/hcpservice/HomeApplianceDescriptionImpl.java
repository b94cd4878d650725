/*
 * Keeps a client-side model of one home appliance's description and updates it from protobuf
 * messages. applyDescription copies the appliance-wide settings and pairable groups. It then links
 * the commands, events, properties and programs held in the key-indexed maps to entity lists, and
 * fills each list's children. applyEntityChanges splits a change batch by entity subclass and
 * applies the groups in a fixed order. Most entity kinds are created the first time their key
 * appears, which needs the proto payload; after that only the fields a change carries are updated.
 * applyNetworkInformationChanges merges network details and Wi-Fi settings by interface, replaces
 * the scanned Wi-Fi networks, and publishes the results through observable properties.
 */
package com.telvivel.homeconnect.hcpservice;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.hcpservice.converter.Converter;
import com.telvivel.homeconnect.hcpservice.converter.ConverterFactory;
import com.telvivel.homeconnect.hcpservice.logger.Logger;
import com.telvivel.homeconnect.hcpservice.logger.LoggerKt;
import com.telvivel.homeconnect.hcpservice.protobuf.EntityChangeContext;
import com.telvivel.homeconnect.hcpservice.protobuf.Lists;
import com.telvivel.homeconnect.hcpservice.protobuf.NetworkInformationContext;
import com.telvivel.homeconnect.hcpservice.protobuf.OptionDescription;
import com.telvivel.homeconnect.hcpservice.protobuf.PairableGroup;
import com.telvivel.homeconnect.hcpservice.protobuf.Property;
import com.telvivel.homeconnect.hcpservice.protobuf.Value;
import com.telvivel.homeconnect.hcpservice.protobuf.ValueDescription;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

/**
 * The maps below are filled only by the protected apply and update methods of this class. Most
 * getters return the live maps, lists and properties rather than snapshots.
 */
public class HomeApplianceDescriptionImpl implements HomeApplianceDescription {
    private static final Logger logger = LoggerKt.getLogger(HomeApplianceDescriptionImpl.class);

    /**
     * These scalar fields keep their Java defaults, null or false, until applyDescription or the
     * protected setters assign them.
     */
    private String deviceDescriptionVersion;
    private ProductBrand brand;
    private String model;
    private HomeApplianceGroup group;
    private boolean validateActiveProgramOnSubmit;
    private boolean validateSelectedProgramOnSubmit;
    private boolean fullActiveProgramOptionSet;
    private boolean fullSelectedProgramOptionSet;
    /**
     * Null until applyDescription builds it. updatePairableGroups only changes entries already in
     * this list.
     */
    private List<PairableHomeApplianceGroup> pairableHomeApplianceGroups;
    protected final BaseProperty<List<String>> pairableHomeApplianceIdentifiers = Value2.<List<String>>create();
    protected final BaseProperty<List<PairedHomeAppliance>> pairedHomeAppliances = Value2.<List<PairedHomeAppliance>>create();
    protected final BaseProperty<List<WifiSettings>> wifiSettings = Value2.<List<WifiSettings>>create();
    /**
     * Network detail changes are merged into the list held here. While it holds null,
     * applyNetworkInformationChanges stops at the first network detail change.
     */
    protected final BaseProperty<List<NetworkDetails>> networkDetails = Value2.<List<NetworkDetails>>create();
    /**
     * Replaced as a whole on every Wi-Fi networks change; never merged.
     */
    protected final BaseProperty<List<WifiNetworks>> wifiNetworks = Value2.<List<WifiNetworks>>create();
    protected final BaseProperty<List<String>> availableTimeZones = Value2.<List<String>>create();
    /**
     * Each map is keyed by the entity key taken from the change proto. This class adds and updates
     * entries but never removes them.
     */
    private final Map<String,CommandDescription<?>> commandDescriptions = new HashMap<>();
    private final Map<String,Event> events = new HashMap<>();
    private final Map<String,ProgramDescription> programDescriptions = new HashMap<>();
    /**
     * Holds ordinary properties and program ports alike, so both are found by getProperty and
     * resolveEntity.
     */
    private final Map<String,GenericProperty<?>> properties = new HashMap<>();
    private final Map<String,EntityList> entityLists = new HashMap<>();

    /**
     * Protected, so only subclasses or classes in this package can create instances. Instances
     * start with empty maps.
     */
    protected HomeApplianceDescriptionImpl() {}

    /**
     * Looks up the command by key. When the command is absent, it is built from the command
     * payload and stored before any change field is read: value type, optional value description,
     * PIN flag, availability and access. A first change that has no payload is logged and dropped.
     * If no converter exists for the stored value type, the method returns after the command was
     * already stored, and this change's available, access and value-description fields are not
     * applied.
     */
    @SuppressWarnings("unchecked")
    private <T> void updateCommand(com.telvivel.homeconnect.hcpservice.protobuf.CommandDescription.ProtoCommandDescription commandDescriptionProto, EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext changeProto)
    {
        String key = changeProto.getKey();
        CommandDescriptionImpl<T> commandValueDescriptionImpl = getCommand(key);

        if (commandValueDescriptionImpl == null)  {
            if (commandDescriptionProto == null) {
                logger.error("Internal inconsistency error -- no command description object for key %s", key);
                return;
            }

            // A missing parent key is stored as an empty string, not null; the other updaters do
            // the same.
            String parentKey = changeProto.hasParentkey() ? changeProto.getParentkey() : "";
            ValueType valueType = ValueType.convertFromProtoValueType(commandDescriptionProto.getValueType());
            GenericValueDescriptionImpl<T> valueDescription = commandDescriptionProto.hasValueDescription() ? createValueDescription(commandDescriptionProto.getValueDescription()) : null;
            commandValueDescriptionImpl = new CommandDescriptionImpl<>(key, parentKey, valueType, valueDescription, commandDescriptionProto.getPinProtected());
            // Payload values are set first, so the change's own available and access fields below
            // take precedence when both are present.
            commandValueDescriptionImpl.available.set(commandDescriptionProto.getAvailable());
            commandValueDescriptionImpl.access.set(Access.fromProto(commandDescriptionProto.getAccess()));

            commandDescriptions.put(key, commandValueDescriptionImpl);
        }

        ValueType valueType = commandValueDescriptionImpl.getValueType();
        // The converter turns numeric bounds, step size and the default value of the value
        // description into the command's value type.
        Converter converter = ConverterFactory.getInstance().getConverterForType(valueType);

        if (converter == null)
        {
            logger.error("Failed to find any valid converter for property with key %s", key);
            return;
        }

        if (changeProto.hasAvailable())
        {
            commandValueDescriptionImpl.available.set(changeProto.getAvailable());
        }

        if (changeProto.hasAccess())
        {
            commandValueDescriptionImpl.access.set(Access.fromProto(changeProto.getAccess()));
        }

        // A null value description is ignored there, so commands created without one only get
        // availability and access updates.
        updateValueDescription(commandValueDescriptionImpl.getValueDescription(), changeProto, converter);
    }

    /**
     * Dispatches each change to the updater for its subclass. It passes the matching payload, or
     * null when the change has none, and the updaters treat null as an update of an existing
     * entity. Program port changes carry a property payload. Entity list changes are read from the
     * change itself.
     */
    private void handleEntityChanges(List<EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext> entityChanges)
    {
        for (EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext entity : entityChanges)
        {
            EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass subClass = entity.getSubclass();

            switch (subClass)
            {
                case PROTO_ENTITY_PROGRAMDESCRIPTION:
                    updateProgramDescription(entity.hasProgram() ? entity.getProgram() : null, entity);
                    break;

                case PROTO_ENTITY_OPTIONDESCRIPTION:
                    updateOptionDescription(entity.hasOption() ? entity.getOption() : null, entity);
                    break;

                case PROTO_ENTITY_PROPERTY:
                    updateProperty(entity.hasProperty() ? entity.getProperty() : null, entity);
                    break;

                case PROTO_ENTITY_PROGRAMPORT:
                    updateProgramPort(entity.hasProperty() ? entity.getProperty() : null, entity);
                    break;

                case PROTO_ENTITY_COMMAND:
                    updateCommand(entity.hasCommand() ? entity.getCommand() : null, entity);
                    break;

                case PROTO_ENTITY_EVENT:
                    updateEvent(entity.hasEvent() ? entity.getEvent() : null, entity);
                    break;

                case PROTO_ENTITY_LIST:
                    updateEntityList(entity);
                    break;

                // applyEntityChanges only passes groups of the seven subclasses above. Changes of
                // any other subclass therefore never reach this branch and are dropped without a
                // log.
                default:
                    logger.error("Could not match entity subclass with key %s", entity.getKey());
                    break;
            }
        }
    }

    /**
     * Needs no payload, unlike the other updaters: the first change for a key creates the list
     * from the change's child keys and child list keys. Those keys stay as strings here and are
     * turned into objects only by resolveReferences.
     */
    private void updateEntityList(EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext changeProto)
    {
        String key = changeProto.getKey();
        // The cast holds for every list this class stores, since entityLists only receives
        // EntityListImpl instances below.
        EntityListImpl entityList = (EntityListImpl) getEntityList(key);
        if (entityList == null)  {
            String parentKey = changeProto.hasParentkey() ? changeProto.getParentkey() : "";
            // Child keys become allowedKeys (entity keys) and child list keys become validKeys
            // (keys of other entity lists); resolveReferences resolves them separately.
            List<String> allowedKeys = changeProto.getChildkeysList();
            List<String> validKeys = changeProto.getChildlistkeysList();
            entityList = new EntityListImpl(key, parentKey, allowedKeys, validKeys);
            entityLists.put(key, entityList);
        }

        // Applied on the creating change as well, so a new list gets availability and access only
        // when its first change carries them.
        if (changeProto.hasAvailable())
        {
            entityList.setAvailable(changeProto.getAvailable());
        }

        if (changeProto.hasAccess())
        {
            entityList.setAccess(Access.fromProto(changeProto.getAccess()));
        }
    }

    /**
     * Follows the same create-then-update pattern as commands. Handling and level are fixed at
     * creation. Synchronization state and event state are taken from the payload first and then
     * overridden by the change when it carries them.
     */
    private void updateEvent(com.telvivel.homeconnect.hcpservice.protobuf.Event.ProtoEvent eventProto, EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext changeProto)
    {
        String key = changeProto.getKey();
        EventImpl eventObject = getEvent(key);

        if (eventObject == null)  {
            if (eventProto == null) {
                logger.error("Internal inconsistency error -- no event object for key %s", key);
                return;
            }

            String parentKey = changeProto.hasParentkey() ? changeProto.getParentkey() : "";
            eventObject = new EventImpl(EventHandling.fromProto(eventProto.getEventHandling()), key, parentKey, EventLevel.fromProto(eventProto.getEventLevel()));
            eventObject.stateHolder.set(SynchronizationState.fromProto(eventProto.getState()));
            eventObject.eventStateHolder.set(EventState.fromProto(eventProto.getEventState()));
            events.put(key, eventObject);
        }

        if (changeProto.hasState())
        {
            eventObject.stateHolder.set(SynchronizationState.fromProto(changeProto.getState()));
        }

        if (changeProto.hasEventstate())
        {
            eventObject.eventStateHolder.set(EventState.fromProto(changeProto.getEventstate()));
        }
    }

    /**
     * Options are never created here. An option exists only if it was registered when its parent
     * program was created from a program payload. The change must name the parent program
     * (parentp), that program must already be stored, and it must hold an option under the change
     * key; otherwise the change is logged and ignored. The converter follows the value type of the
     * option's referenced property.
     */
    @SuppressWarnings("unchecked")
    private <T> void updateOptionDescription(OptionDescription.ProtoOptionDescription optionDescriptionProto, EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext changeProto)
    {
        String key = changeProto.getKey();

        if (!changeProto.hasParentp())
        {
            logger.error("Failed to find parent program for option description with referenced property key %s", key);
            return;
        }

        String parentPKey = changeProto.getParentp();
        ProgramDescriptionImpl programDescription = getProgramDescription(parentPKey);
        if (programDescription == null)
        {
            logger.error("Failed to find parent program with key %s for option description with referenced property key %s", parentPKey, key);
            return;
        }

        OptionDescriptionImpl<T> option = (OptionDescriptionImpl<T>) programDescription.getOption(key);

        if (option != null)
        {
            // The referenced property was looked up by key when the program was created.
            // applyEntityChanges handles properties before programs, so that lookup can succeed
            // within one batch.
            ValueType valueType = option.getReferencedProperty().getValueType();
            Converter converter = ConverterFactory.getInstance().getConverterForType(valueType);
            if (converter == null)
            {
                logger.error("Failed to find any valid converter for option description with referenced property key %s inside program with key %s", key, parentPKey);
                return;
            }

            if (changeProto.hasAvailable())
            {
                option.availableProperty.set(changeProto.getAvailable());
            }

            if (changeProto.hasAccess())
            {
                option.accessProperty.set(Access.fromProto(changeProto.getAccess()));
            }

            // For options, enum member lists are read from the option payload when the change
            // carries one.
            updateValueDescription(option.getValueDescription(), changeProto, converter);
        }
        else
        {
            logger.error("The parent program with key %s does not have an option description with referenced property key %s", parentPKey, key);
        }
    }

    /**
     * Creates a program the first time its key appears, together with all option descriptions from
     * its payload. Later changes only adjust availability and program execution. The payload is
     * read only for a new program, so a later payload cannot add options to a stored program.
     */
    private <T> void updateProgramDescription(com.telvivel.homeconnect.hcpservice.protobuf.ProgramDescription.ProtoProgramDescription programDescriptionProto, EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext changeProto)
    {
        String key = changeProto.getKey();
        ProgramDescriptionImpl programDescriptionImpl = getProgramDescription(key);

        if (programDescriptionImpl == null)  {
            if (programDescriptionProto == null) {
                logger.error("Internal inconsistency error -- no program description object for key %s", key);
                return;
            }

            String parentKey = changeProto.hasParentkey() ? changeProto.getParentkey() : "";
            programDescriptionImpl = new ProgramDescriptionImpl(key, parentKey);

            programDescriptions.put(key, programDescriptionImpl);

            for(OptionDescription.ProtoOptionDescription optionDescriptionProto : programDescriptionProto.getOptionDescriptionList())
            {
                GenericValueDescriptionImpl<T> valueDescription = optionDescriptionProto.hasValueDescription() ? createValueDescription(optionDescriptionProto.getValueDescription()) : null;
                // The property is looked up once, here, by the option's referenced key. If it is
                // not stored yet, the option keeps null, and nothing in this class links it later.
                GenericPropertyImpl<T> property = getProperty(optionDescriptionProto.getReferencedPropertyKey());
                programDescriptionImpl.registerOption(
                        new OptionDescriptionImpl<>(
                            Access.fromProto(optionDescriptionProto.getAccess()),
                            optionDescriptionProto.getAvailable(),
                            optionDescriptionProto.getKey(),
                            valueDescription,
                            property,
                            optionDescriptionProto.getLiveUpdate()
                        )
                );
            }

            // Payload values first; the change's own available and execution fields below override
            // them.
            programDescriptionImpl.availableProperty.set(programDescriptionProto.getAvailable());
            programDescriptionImpl.programExecutionProperty.set(ProgramExecution.fromProto(programDescriptionProto.getProgramExecution()));
        }

        if (changeProto.hasAvailable())
        {
            programDescriptionImpl.availableProperty.set(changeProto.getAvailable());
        }

        if (changeProto.hasExecution())
        {
            programDescriptionImpl.programExecutionProperty.set(ProgramExecution.fromProto(changeProto.getExecution()));
        }
    }

    /**
     * Treats a program port as a property whose value is the ProgramDescriptionImpl named by the
     * change's parentp. It is stored in the same properties map as ordinary properties. No
     * converter or value description is involved.
     */
    @SuppressWarnings("unchecked")
    private <T> void updateProgramPort(Property.ProtoProperty propertyProto, EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext changeProto)
    {
        String key = changeProto.getKey();
        // A missing parentp gives null. resolveEntity returns null unchanged, so the port's value
        // is cleared below.
        String parentProgramID = changeProto.hasParentp() ? changeProto.getParentp() : null;

        logger.trace("Changing ProgramPort %s to Program %s", key, parentProgramID);

        GenericPropertyImpl property = getProperty(key);
        if (property == null)  {
            if (propertyProto == null) {
                logger.error("Internal inconsistency error -- no property object for program port key %s", key);
                return;
            }

            // The value type comes from the change itself rather than from the payload, unlike in
            // updateProperty.
            ValueType valueType = ValueType.convertFromProtoValueType(changeProto.getValuetype());
            // Created with an empty parent key, no PIN protection and no value description. This
            // reads the kind from propertyProto, so a first change needs the property payload.
            property = new GenericPropertyImpl<>(key,"", valueType, false, PropertyKind.fromProto(propertyProto.getKind()), null);
            properties.put(property.getKey(), property);
        }

        // Resolved on every change, so a port can move between programs. A key that names an
        // event, command or property, or no entity at all, also clears the value.
        Object programDescription = resolveEntity(parentProgramID);
        if (programDescription instanceof ProgramDescriptionImpl) {
            property.valueHolder.set((ProgramDescriptionImpl) programDescription);
        } else {
            property.valueHolder.set(null);
        }

        if (changeProto.hasState())
        {
            property.stateHolder.set(SynchronizationState.fromProto(changeProto.getState()));
        }

        if (changeProto.hasAvailable())
        {
            property.availableState.set(changeProto.getAvailable());
        }

        if (changeProto.hasAccess())
        {
            property.accessState.set(Access.fromProto(changeProto.getAccess()));
        }
    }

    /**
     * Creates the property the first time its key appears, from its payload, then applies whatever
     * value, state, availability, access and value-description fields the change carries. Creation
     * needs a converter for the payload's value type; without one the property is not stored at
     * all and the change is dropped.
     */
    @SuppressWarnings("unchecked")
    private <T> void updateProperty(Property.ProtoProperty propertyProto, EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext changeProto)
    {
        String key = changeProto.getKey();

        GenericPropertyImpl property = getProperty(key);
        if (property == null)  {
            if (propertyProto == null) {
                logger.error("Internal inconsistency error -- no property object for key %s", key);
                return;
            }

            String parentKey = changeProto.hasParentkey() ? changeProto.getParentkey() : "";
            ValueType valueType = ValueType.convertFromProtoValueType(propertyProto.getValueType());
            GenericValueDescriptionImpl<T> valueDescription = propertyProto.hasValueDescription() ? createValueDescription(propertyProto.getValueDescription()) : null;
            Converter converter = ConverterFactory.getInstance().getConverterForType(valueType);
            if (converter == null)
            {
                logger.error("Failed to find any valid converter for property with key %s", key);
                return;
            }

            property = new GenericPropertyImpl<>(key, parentKey, valueType, propertyProto.getPinProtected(), PropertyKind.fromProto(propertyProto.getKind()), valueDescription);
            // The creating value is converted directly. UID and UID list values are therefore kept
            // as keys here, unlike later value changes, which go through convertValue and resolve
            // them.
            property.valueHolder.set(converter.convert(propertyProto.getValue()));
            property.stateHolder.set(SynchronizationState.fromProto(propertyProto.getState()));
            property.availableState.set(propertyProto.getAvailable());
            property.accessState.set(Access.fromProto(propertyProto.getAccess()));
            properties.put(property.getKey(), property);
        }

        ValueType valueType = property.getValueType();
        Converter converter = ConverterFactory.getInstance().getConverterForType(valueType);

        if (converter == null)
        {
            logger.error("Failed to find any valid converter for property with key %s", key);
            return;
        }

        if (changeProto.hasValue())
        {
            // The differential-time flag is read from this change's own payload and is not stored
            // with the property. A value change without a payload is always handled as an absolute
            // value.
            Boolean hasDifferentialTime = propertyProto != null && propertyProto.hasHasDifferentialTime() && propertyProto.getHasDifferentialTime();
            if (hasDifferentialTime)
            {
                Object differentialTimeValue = converter.convert(changeProto.getValue());
                // An absolute Calendar or Time value is both shown and kept in pendingValue as the
                // base for later increments.
                if ((differentialTimeValue instanceof Calendar) || (differentialTimeValue instanceof Time))
                {
                    property.valueHolder.set(differentialTimeValue);
                    property.pendingValue = differentialTimeValue;
                }
                else if (differentialTimeValue instanceof Integer)
                {
                    // Integer division by 1000 drops any remainder. For example, 90500 becomes 90,
                    // so a Calendar base gets 90 seconds added and a Time base gets 90000
                    // milliseconds.
                    Integer incrementMs = ((Integer) differentialTimeValue)/1_000;
                    // Each increment is added to the last absolute base, not to the value shown
                    // before it. With a base of 10:00:00, increments of 30000 and then 60000 give
                    // 10:00:30 and then 10:01:00.
                    if (property.pendingValue instanceof Calendar)
                    {
                        // Cloned so that pendingValue keeps the base unchanged for the next
                        // increment.
                        Calendar cal = (Calendar)((Calendar) property.pendingValue).clone();
                        cal.add(Calendar.SECOND, incrementMs);
                        property.valueHolder.set(cal);
                    }
                    else if (property.pendingValue instanceof Time)
                    {
                        long time = ((Time)property.pendingValue).getTime();
                        Time updatedTime = new Time(time + incrementMs*1_000L);
                        property.valueHolder.set(updatedTime);
                    }
                    else
                    {
                        // Reached when pendingValue holds neither type, for example before this
                        // class has stored any absolute time value for the property.
                        logger.error("Failed to add an incremental time update to property with key %s", key);
                    }
                }
                else
                {
                    logger.error("Failed to convert differential time update for property with key %s", key);
                }
            }
            else
            {
                // convertValue maps UID and UID list values to the entity objects they name.
                Object value = convertValue(changeProto.getValue(), converter);
                property.valueHolder.set(value);
            }
        }

        if (changeProto.hasState())
        {
            property.stateHolder.set(SynchronizationState.fromProto(changeProto.getState()));
        }

        if (changeProto.hasAvailable())
        {
            property.availableState.set(changeProto.getAvailable());
        }

        if (changeProto.hasAccess())
        {
            property.accessState.set(Access.fromProto(changeProto.getAccess()));
        }

        // Runs for every change. updateValueDescription clears the default when a change has none,
        // so any property change without a default value leaves the default null.
        updateValueDescription(property.getValueDescription(), changeProto, converter);
    }

    /**
     * Links stored entities to entity lists and fills each list's children. For commands, events,
     * properties and programs, the parent is the entity list stored under the same key as the
     * entity's getName(); entities with no such list are skipped. Only applyDescription calls this
     * method. Entities or lists added later by applyEntityChanges therefore stay unlinked until
     * applyDescription runs again.
     */
    private void resolveReferences()
    {
        for (CommandDescription<?> commandValueDescriptionImpl : commandDescriptions.values()) {
            if (!(commandValueDescriptionImpl instanceof CommandDescriptionImpl)) continue;

            CommandDescriptionImpl commandValueDescriptionImpl_ = (CommandDescriptionImpl) commandValueDescriptionImpl;

            String key = commandValueDescriptionImpl_.getName();
            if (!this.entityLists.containsKey(key)) continue;

            EntityList parent = this.entityLists.get(key);
            commandValueDescriptionImpl_.setParent(parent);
        }

        for (Event eventImpl : events.values()) {
            if (!(eventImpl instanceof EventImpl)) continue;

            EventImpl eventImpl_ = (EventImpl) eventImpl;

            String key = eventImpl_.getName();
            if (!this.entityLists.containsKey(key)) continue;

            EntityList parent = this.entityLists.get(key);
            eventImpl_.setParent(parent);
        }

        for (GenericProperty<?> genericPropertyImpl : properties.values()) {
            if (!(genericPropertyImpl instanceof GenericPropertyImpl)) continue;

            GenericPropertyImpl genericPropertyImpl_ = (GenericPropertyImpl) genericPropertyImpl;

            String key = genericPropertyImpl_.getName();
            if (!this.entityLists.containsKey(key)) continue;

            EntityList parent = this.entityLists.get(key);
            genericPropertyImpl_.setParent(parent);
        }

        for (ProgramDescription programDescription : programDescriptions.values()) {
            if (!(programDescription instanceof ProgramDescriptionImpl)) continue;

            ProgramDescriptionImpl programDescriptionImpl = (ProgramDescriptionImpl) programDescription;

            String key = programDescriptionImpl.getName();
            if (!this.entityLists.containsKey(key)) continue;

            EntityList parent = this.entityLists.get(key);
            programDescriptionImpl.setParent(parent);
        }

        for (EntityList entityList : entityLists.values()) {
            if (!(entityList instanceof EntityListImpl)) continue;

            EntityListImpl entityListImpl = (EntityListImpl) entityList;

            String key = entityListImpl.getName();
            // The same name lookup sets the parent of each list.
            if (this.entityLists.containsKey(key)) {
                EntityList parent = this.entityLists.get(key);
                entityListImpl.setParent(parent);
            }

            // allowedKeys go through resolveEntity, which searches programs, events, commands and
            // properties but not entity lists. A key it cannot map comes back as a String and is
            // skipped. For example, children "A" and "B", where only "A" is a stored property,
            // give one child.
            List<String> keys = ((EntityListImpl) entityList).getAllowedKeys();
            List<String> listsKeys = ((EntityListImpl) entityList).getValidKeys();
            List<Object> genericEntities = new ArrayList<>();
            List<EntityList> listEntities = new ArrayList<>();

            for (String keyString : keys) {
                Object genericEntity = resolveEntity(keyString);
                if (genericEntity instanceof String)
                    continue;

                genericEntities.add(genericEntity);
            }

            // validKeys are matched only against entityLists; unknown keys are skipped.
            for (String keyString : listsKeys) {
                if (!entityLists.containsKey(keyString)) continue;

                EntityList listEntity = entityLists.get(keyString);
                listEntities.add(listEntity);
            }

            // Freshly built lists are passed on each call, so the children always reflect the maps
            // as they are now.
            entityListImpl.setChildren(genericEntities);
            entityListImpl.setChildrenLists(listEntities);
        }
    }

    /**
     * Chooses the description kind from the constraint present, checking enum, then numeric, then
     * string. With no constraint, a plain GenericValueDescriptionImpl is used. Only the enum case
     * reads constraint data here. Numeric bounds and step, and string lengths, are set later by
     * updateValueDescription from change fields.
     */
    @SuppressWarnings("unchecked")
    private <T> GenericValueDescriptionImpl<T> createValueDescription(ValueDescription.ProtoValueDescription valueDescription)
    {
        GenericValueDescriptionImpl<T> valueDescriptionObject = null;

        if (valueDescription.hasEnumConstraint()) {
            ValueDescription.ProtoEnumConstraint enumConstraintProto = valueDescription.getEnumConstraint();
            // Copied into a new ArrayList, so the description holds its own list rather than the
            // proto's.
            List<String> validMembers = new ArrayList<>(enumConstraintProto.getMembersList());
            valueDescriptionObject = new EnumValueDescriptionImpl(validMembers);
        } else if (valueDescription.hasNumericConstraint()) {
            valueDescriptionObject = new NumericValueDescriptionImpl();
        } else if (valueDescription.hasStringConstraint()) {
            valueDescriptionObject = (GenericValueDescriptionImpl) new StringValueDescriptionImpl();
        } else {
            valueDescriptionObject = new GenericValueDescriptionImpl();
        }

        return valueDescriptionObject;
    }

    /**
     * Converts a proto value and, for UID types, replaces key strings with entity objects via
     * resolveEntity. A UID whose key names no entity yields the key string itself. A UID list
     * yields a new list in which each string is resolved and any non-string element is kept as is.
     * Other value types, and UID lists that did not convert to a List, are returned as converted.
     */
    @SuppressWarnings("unchecked")
    private <T> Object convertValue(Value.ProtoValue value, Converter converter) {
        ValueType valueType = converter.getValueType();
        T convertedValue = (T) converter.convert(value);

        if (valueType == ValueType.UID)
        {
            if (convertedValue instanceof String) {
                return resolveEntity((String)convertedValue);
            } else {
                logger.trace("Expected but found no string when handling UID value %s", convertedValue);
                return convertedValue;
            }
        }
        else if (valueType == ValueType.UID_LIST)
        {
            if (convertedValue instanceof List)
            {
                List result = new ArrayList();
                List list =  (List) convertedValue;

                for (Object listEntity: list) {
                    if (listEntity instanceof String) {
                        Object entity = resolveEntity((String) listEntity);
                        result.add(entity);
                    } else {
                        logger.trace("Expected but found no string when handling UID value %s in UID list %s", listEntity, convertedValue);
                        result.add(listEntity);
                    }
                }

                return result;
            }
            else
            {
                logger.trace("Expected but found no list when handling raw value %s of value type UID list", convertedValue);
            }
        }

        return convertedValue;
    }

    /**
     * Buckets the changes by subclass, keeping their relative order within each bucket. The
     * HashMap's iteration order does not matter, because applyEntityChanges reads the buckets by
     * fixed keys. For example, property P1, command C1 and property P2 become PROPERTY to [P1, P2]
     * and COMMAND to [C1].
     */
    private Map<EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass, List<EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext>>
    groupChangesBySubclass(List<EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext> changes)
    {
        Map<EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass, List<EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext>> groups = new HashMap<>();
        for (EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext entityChangeContext : changes)
        {
            EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass subclass = entityChangeContext.getSubclass();
            if (!groups.containsKey(subclass)) {
                groups.put(subclass, new ArrayList<>());
            }

            groups.get(subclass).add(entityChangeContext);
        }

        return groups;
    }

    /**
     * Applies value-description fields from a change to an existing description, by its runtime
     * kind. Enum descriptions take valid members and members from the option payload if present,
     * else from the property payload. Numeric descriptions take max, min and step, converted with
     * the entity's converter. String descriptions take max and min as lengths. Every kind then
     * gets its default value: converted through convertValue when the change has one, otherwise
     * cleared to null.
     */
    @SuppressWarnings("unchecked")
    private <T> void updateValueDescription(GenericValueDescriptionImpl<T> valueDescription, EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext changeProto, Converter converter) {
        if (valueDescription == null)
            return;

        if (valueDescription instanceof EnumValueDescriptionImpl) {
            ValueDescription.ProtoValueDescription valueDescriptionProto = null;

            if (changeProto.hasOption())
            {
                OptionDescription.ProtoOptionDescription optionDescriptionProto = changeProto.getOption();
                // Protobuf getters return default instances for unset messages. A payload without
                // a value description or enum constraint therefore sets both member lists to empty
                // lists.
                valueDescriptionProto = optionDescriptionProto.getValueDescription();
            }
            else if (changeProto.hasProperty())
            {
                Property.ProtoProperty propertyDescriptionProto = changeProto.getProperty();
                valueDescriptionProto = propertyDescriptionProto.getValueDescription();
            }

            if (valueDescriptionProto != null)
            {
                ValueDescription.ProtoEnumConstraint protoEnumConstraint = valueDescriptionProto.getEnumConstraint();
                EnumValueDescriptionImpl enumValueDescription = (EnumValueDescriptionImpl)valueDescription;

                enumValueDescription.validMembersState.set(protoEnumConstraint.getValidMembersList());
                enumValueDescription.membersState.set(protoEnumConstraint.getMembersList());
            }
            else
            {
                logger.warn("There was an enumValueDescription change without a corresponding property or option");
            }

        } else if (valueDescription instanceof NumericValueDescriptionImpl) {
            NumericValueDescriptionImpl numericValueDescription = (NumericValueDescriptionImpl) valueDescription;
            if (changeProto.hasMax())
            {
                numericValueDescription.maxProperty.set(converter.convert(changeProto.getMax()));
            }

            if (changeProto.hasMin())
            {
                numericValueDescription.minProperty.set(converter.convert(changeProto.getMin()));
            }

            if (changeProto.hasStepsize())
            {
                numericValueDescription.stepSizeProperty.set(converter.convert(changeProto.getStepsize()));
            }
        } else if (valueDescription instanceof StringValueDescriptionImpl) {
            StringValueDescriptionImpl stringValueDescription = (StringValueDescriptionImpl) valueDescription;
            // String bounds are lengths, so they are always converted with the INTEGER converter
            // and cast to Integer, whatever the property's own value type.
            Converter intConverter = ConverterFactory.getInstance().getConverterForType(ValueType.INTEGER);

            if (changeProto.hasMax())
            {
                stringValueDescription.maxLengthValue.set((Integer)intConverter.convert(changeProto.getMax()));
            }

            if (changeProto.hasMin())
            {
                stringValueDescription.minLengthValue.set((Integer)intConverter.convert(changeProto.getMin()));
            }
        }

        // A change without a default value clears any previous default, and UID defaults are
        // resolved to entities.
        if (changeProto.hasDefaultvalue()) {
            Object defaultValue = convertValue(changeProto.getDefaultvalue(), converter);
            valueDescription.defaultValueHolder.set((T) defaultValue);
        } else {
            valueDescription.defaultValueHolder.set(null);
        }
    }

    @Override
    public ObservableValue<List<String>> getAvailableTimeZones() {
        return availableTimeZones;
    }

    @Override
    public ProductBrand getBrand() {
        return brand;
    }

    @Override
    public String getDeviceDescriptionVersion() {
        return deviceDescriptionVersion;
    }

    @Override
    public EntityList getEntityList(String key) {
        return this.entityLists.get(key);
    }

    /**
     * Returns the backing map itself: callers see later changes, and any change they make alters
     * this description.
     */
    @Override
    public Map<String, EntityList> getEntityLists() {
        return this.entityLists;
    }

    /**
     * Also the backing map, not a copy.
     */
    @Override
    public Map<String, Event> getEvents() {
        return this.events;
    }

    @Override
    public boolean getFullActiveProgramOptionSet() {
        return fullActiveProgramOptionSet;
    }

    @Override
    public boolean getFullSelectedProgramOptionSet() {
        return fullSelectedProgramOptionSet;
    }

    @Override
    public HomeApplianceGroup getGroup() {
        return group;
    }

    @Override
    public String getModel() {
        return model;
    }

    @Override
    public List<PairableHomeApplianceGroup> getPairableHomeApplianceGroups() {
        // Null until applyDescription runs.
        return pairableHomeApplianceGroups;
    }

    /**
     * values() is a live view of the properties map, including program ports.
     */
    @Override
    public Collection<GenericProperty<?>> getProperties() {
        return this.properties.values();
    }

    @Override
    public boolean getValidateActiveProgramOnSubmit() {
        return validateActiveProgramOnSubmit;
    }

    @Override
    public boolean getValidateSelectedProgramOnSubmit() {
        return validateSelectedProgramOnSubmit;
    }

    @Override
    public boolean hasCommandDescription(String key) {
        return this.commandDescriptions.containsKey(key);
    }

    @Override
    public boolean hasEntityList(String key) {
        return this.entityLists.containsKey(key);
    }

    @Override
    public boolean hasEvent(String key) {
        return this.events.containsKey(key);
    }

    @Override
    public boolean hasProgramDescription(String key) {
        return this.programDescriptions.containsKey(key);
    }

    @Override
    public boolean hasProperty(String key)
    {
        return this.properties.containsKey(key);
    }

    /**
     * Maps a key to a stored entity, searching programs, then events, then commands, then
     * properties. A key present in several maps resolves to the first match in that order. Entity
     * lists are not searched. When nothing matches, the key itself is returned, so callers tell
     * success apart with instanceof rather than a null check.
     */
    protected Object resolveEntity(String key)
    {
        if (this.hasProgramDescription(key)) {
            return getProgramDescription(key);
        } else if (this.hasEvent(key)) {
            return getEvent(key);
        } else if (this.hasCommandDescription(key)) {
            return getCommand(key);
        } else if (this.hasProperty(key)) {
            return getProperty(key);
        } else {
            logger.trace("Attempted but failed to map any data model entity to key %s", key);
            return key;
        }
    }

    /**
     * Applies one batch of entity changes, group by group, in an order where each stage finds what
     * earlier stages created. Properties come first because program creation looks up the
     * properties its options reference. Programs come before options, since options exist only
     * inside a stored program. Programs also come before program ports, whose value is resolved to
     * a program. Within each group, changes keep their order in the batch.
     */
    protected void applyEntityChanges(EntityChangeContext.ProtoEntityChanges entityChanges)
    {
        List<EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext> entityChangeList = entityChanges.getChangesList();
        logger.trace("Processing a list of %d entity changes", entityChangeList.size());

        Map<EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass, List<EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext>> groups = groupChangesBySubclass(entityChangeList);

        // Apply updates to entity categories in the correct order
        EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass category = EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass.PROTO_ENTITY_PROPERTY;
        if (groups.containsKey(category))
            handleEntityChanges(groups.get(category));

        category = EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass.PROTO_ENTITY_PROGRAMDESCRIPTION;
        if (groups.containsKey(category))
            handleEntityChanges(groups.get(category));

        category = EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass.PROTO_ENTITY_OPTIONDESCRIPTION;
        if (groups.containsKey(category))
            handleEntityChanges(groups.get(category));

        category = EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass.PROTO_ENTITY_PROGRAMPORT;
        if (groups.containsKey(category))
            handleEntityChanges(groups.get(category));

        category = EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass.PROTO_ENTITY_COMMAND;
        if (groups.containsKey(category))
            handleEntityChanges(groups.get(category));

        category = EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass.PROTO_ENTITY_EVENT;
        if (groups.containsKey(category))
            handleEntityChanges(groups.get(category));

        // Entity lists come last. Their children are resolved only by resolveReferences, not by
        // this method.
        category = EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass.PROTO_ENTITY_LIST;
        if (groups.containsKey(category))
            handleEntityChanges(groups.get(category));
    }

    /**
     * Processes the changes in order, dispatching on change type. Network details and Wi-Fi
     * settings are merged into the current lists by interface id, while Wi-Fi networks replace the
     * stored list. Changes without a type, or with another type, are ignored.
     */
    protected void applyNetworkInformationChanges(NetworkInformationContext.ProtoNetworkInformationChanges changes) {
        List<NetworkInformationContext.ProtoNetworkInformationChangeContext> changeList = changes.getChangesList();
        logger.trace("Processing a list of %d network information changes", changeList.size());

        for (NetworkInformationContext.ProtoNetworkInformationChangeContext networkInfoChangeContext : changeList) {
            if (networkInfoChangeContext.hasType() && networkInfoChangeContext.getType() == NetworkInformationContext.ProtoNetworkInformationChangeContext.ProtoNetworkInfoType.PROTO_NETWORK_DETAILS) {
                List<NetworkDetails> networkDetailsList = this.networkDetails.get();

                // break leaves the whole loop, so every later change in this batch, of any type,
                // is skipped too.
                if (networkDetailsList == null) {
                    logger.trace("Ignoring network information changes notification for not fully initialised home appliance");
                    break;
                }

                for (com.telvivel.homeconnect.hcpservice.protobuf.NetworkDetails.ProtoNetworkDetail protoNetworkDetail : networkInfoChangeContext.getNetworkDetailsList()) {
                    NetworkAddress ipv4 = null;
                    NetworkAddress ipv6 = null;

                    if (protoNetworkDetail.hasIpv4()) {
                        com.telvivel.homeconnect.hcpservice.protobuf.NetworkAddress.ProtoNetworkAddress protoAddr = protoNetworkDetail.getIpv4();
                        ipv4 = new NetworkAddress(protoAddr.getAddress(), protoAddr.getPrefixSize(), protoAddr.getGatewayAddress(), protoAddr.getDnsAddress());
                    }

                    if (protoNetworkDetail.hasIpv6()) {
                        com.telvivel.homeconnect.hcpservice.protobuf.NetworkAddress.ProtoNetworkAddress protoAddr = protoNetworkDetail.getIpv6();
                        ipv6 = new NetworkAddress(protoAddr.getAddress(), protoAddr.getPrefixSize(), protoAddr.getGatewayAddress(), protoAddr.getDnsAddress());
                    }

                    // The enums are mapped by using the protobuf number as an index into values(),
                    // which relies on both enums being declared in the same order. A number past
                    // the end throws ArrayIndexOutOfBoundsException.
                    NetworkDetails networkDetails = new NetworkDetails(protoNetworkDetail.getInterfaceId(), NetworkInterfaceType.values()[protoNetworkDetail.getType().getNumber()], protoNetworkDetail.getPrimary(), NetworkInterfaceStatus.values()[protoNetworkDetail.getStatus().getNumber()], protoNetworkDetail.getConfigured(), protoNetworkDetail.getEuiAddress(), ipv4, ipv6);

                    boolean alreadyPresent = false;
                    // An entry with the same interface id is replaced in place; otherwise the new
                    // entry is appended. Several details for one interface in one change leave the
                    // last one in the list.
                    for (NetworkDetails existingNetworkDetails : networkDetailsList) {
                        if (existingNetworkDetails.getInterfaceId().equals(networkDetails.getInterfaceId())) {
                            int index = networkDetailsList.indexOf(existingNetworkDetails);
                            networkDetailsList.set(index, networkDetails);
                            alreadyPresent = true;
                        }
                    }

                    if (!alreadyPresent) {
                        networkDetailsList.add(networkDetails);
                    }
                }

                // The same list object that was read and changed above is set back on the
                // property.
                this.networkDetails.set(networkDetailsList);
            } else if (networkInfoChangeContext.hasType() && networkInfoChangeContext.getType() == NetworkInformationContext.ProtoNetworkInformationChangeContext.ProtoNetworkInfoType.PROTO_WIFI_SETTINGS) {
                // Unlike network details, a null list does not stop the loop. Each setting is
                // built and then dropped, and null is set again.
                List<WifiSettings> wifiSettingsList = this.wifiSettings.get();

                for (com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSetting protoWifiSettings : networkInfoChangeContext.getWifiSettingsList())
                {
                    NetworkAddress ipv4 = null;
                    NetworkAddress ipv6 = null;

                    if (protoWifiSettings.hasIpv4() )
                    {
                        com.telvivel.homeconnect.hcpservice.protobuf.NetworkAddress.ProtoNetworkAddress protoAddr = protoWifiSettings.getIpv4();
                        ipv4 = new NetworkAddress(protoAddr.getAddress(), protoAddr.getPrefixSize(), protoAddr.getGatewayAddress(), protoAddr.getDnsAddress());
                    }

                    if (protoWifiSettings.hasIpv6() )
                    {
                        com.telvivel.homeconnect.hcpservice.protobuf.NetworkAddress.ProtoNetworkAddress protoAddr = protoWifiSettings.getIpv6();
                        ipv6 = new NetworkAddress(protoAddr.getAddress(), protoAddr.getPrefixSize(), protoAddr.getGatewayAddress(), protoAddr.getDnsAddress());
                    }

                    WifiSettings wifiSetting = new WifiSettings(protoWifiSettings.getInterfaceID(), protoWifiSettings.getSsid(), ipv4, ipv6);

                    boolean alreadyPresent = false;

                    if (wifiSettingsList != null) {
                        for (WifiSettings existingWifiSetting : wifiSettingsList)
                        {
                            if ( existingWifiSetting.getInterfaceId() == wifiSetting.getInterfaceId() ) {
                                int index = wifiSettingsList.indexOf(existingWifiSetting);
                                wifiSettingsList.set(index, wifiSetting);
                                alreadyPresent = true;
                            }
                        }

                        if ( !alreadyPresent )
                        {
                            wifiSettingsList.add(wifiSetting);
                        }
                    }
                }

                this.wifiSettings.set(wifiSettingsList);
            } else if (networkInfoChangeContext.hasType() && networkInfoChangeContext.getType() == NetworkInformationContext.ProtoNetworkInformationChangeContext.ProtoNetworkInfoType.PROTO_WIFI_NETWORKS) {
                // Scanned networks are not merged: each change replaces the list with exactly its
                // own entries, and a change with none gives an empty list.
                List<WifiNetworks> wifiNetworksList = new ArrayList<>();

                for (com.telvivel.homeconnect.hcpservice.protobuf.WifiNetworks.ProtoWifiNetworks protoWifiNetworks : networkInfoChangeContext.getWifiNetworksList())
                {
                    WifiNetworks networks = new WifiNetworks(protoWifiNetworks.getSsid(), protoWifiNetworks.getRssi());
                    wifiNetworksList.add(networks);
                }

                this.wifiNetworks.set(wifiNetworksList);
            }
        }
    }

    @Override
    public ObservableValue<List<NetworkDetails>> networkDetails() {
        return this.networkDetails;
    }

    protected void setBrand(ProductBrand brand) {
        this.brand = brand;
    }

    protected void setDeviceDescriptionVersion(String deviceDescriptionVersion) {
        this.deviceDescriptionVersion = deviceDescriptionVersion;
    }

    @Override
    public ObservableValue<List<String>> pairableHomeApplianceIdentifiers()
    {
        return pairableHomeApplianceIdentifiers;
    }

    @Override
    public ObservableValue<List<PairedHomeAppliance>> pairedHomeAppliances()
    {
        return pairedHomeAppliances;
    }

    protected void setGroup(HomeApplianceGroup group) {
        this.group = group;
    }

    protected void setModel(String model) {
        this.model = model;
    }

    /**
     * Copies the appliance-wide fields from a description message, rebuilds the pairable groups
     * from scratch, then links entities via resolveReferences. Only entities already in the maps
     * get linked, so entity changes must be applied before this call for their entities to be
     * linked.
     */
    protected void applyDescription(com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceDescription.ProtoHomeApplianceDescription haDescription)
    {
        this.brand = ProductBrand.Companion.getProductBrand(haDescription.getBrand());
        this.deviceDescriptionVersion = haDescription.getDeviceDescriptionVersion();
        this.group = HomeApplianceGroup.fromProto(haDescription.getGroup());
        this.model = haDescription.getModel();
        // The proto's start and select flags map to the active-program and selected-program
        // fields.
        this.validateActiveProgramOnSubmit = haDescription.getValidateOnStart();
        this.validateSelectedProgramOnSubmit = haDescription.getValidateOnSelect();
        this.fullActiveProgramOptionSet = haDescription.getFullStartOptionSet();
        this.fullSelectedProgramOptionSet = haDescription.getFullSelectOptionSet();
        List<PairableHomeApplianceGroup> pairableGroups = new ArrayList<>();

        for (PairableGroup.ProtoPairableGroup pairableHaGroup : haDescription.getPairableGroupListList()) {
            PairableHomeApplianceGroupImpl pairableHomeApplianceGroup = new PairableHomeApplianceGroupImpl(HomeApplianceGroup.fromProto(pairableHaGroup.getHaGroup()), pairableHaGroup.getIsPairingAllowed());
            pairableGroups.add(pairableHomeApplianceGroup);
        }

        this.pairableHomeApplianceGroups = pairableGroups;
        resolveReferences();
    }

    /**
     * Updates only the pairing-allowed flag of groups already built by applyDescription, matched
     * by group. Groups in the message with no existing counterpart are ignored, and none are added
     * or removed. applyDescription must have run first, because the list is null until then.
     */
    protected void updatePairableGroups(Lists.ProtoLists lists)
    {
        for (PairableGroup.ProtoPairableGroup pairableHaGroup : lists.getPairableGroupListList()) {
            for (PairableHomeApplianceGroup homeApplianceGroup : pairableHomeApplianceGroups) {
                if (!(homeApplianceGroup instanceof PairableHomeApplianceGroupImpl))
                    continue;

                PairableHomeApplianceGroupImpl homeApplianceGroupImpl = (PairableHomeApplianceGroupImpl) homeApplianceGroup;
                if (HomeApplianceGroup.fromProto(pairableHaGroup.getHaGroup()) == homeApplianceGroup.getGroup()) {
                    homeApplianceGroupImpl.pairingAllowedProperty.set(pairableHaGroup.getIsPairingAllowed());
                }
            }
        }
    }

    /**
     * Replaces the paired appliance list with a newly built one, so an empty message leaves an
     * empty list.
     */
    protected void setPairedHomeAppliances(List<com.telvivel.homeconnect.hcpservice.protobuf.PairedHomeAppliance.ProtoPairedHomeAppliance> pairedAppliances)
    {
        List<PairedHomeAppliance> paired = new ArrayList<>();

        for (com.telvivel.homeconnect.hcpservice.protobuf.PairedHomeAppliance.ProtoPairedHomeAppliance item : pairedAppliances) {
            paired.add(new PairedHomeApplianceImpl(item.getInternalID(), item.getIdentifier(), item.getName(), HomeApplianceGroup.fromProto(item.getHaGroup()), item.getIsConnected(), item.getIsProtected()));
        }

        this.pairedHomeAppliances.set(paired);
    }

    @Override
    public ObservableValue<List<WifiNetworks>> wifiNetworks()
    {
        return wifiNetworks;
    }

    @Override
    public ObservableValue<List<WifiSettings>> wifiSettings()
    {
        return wifiSettings;
    }

    /**
     * Unchecked cast: T is whatever the caller asks for and is not checked at runtime. A missing
     * key gives null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> CommandDescriptionImpl<T> getCommand(String key) {
        return (CommandDescriptionImpl<T>) this.commandDescriptions.get(key);
    }

    /**
     * The cast matches every event this class stores; a missing key gives null.
     */
    @Override
    public EventImpl getEvent(String key) {
        return (EventImpl) this.events.get(key);
    }

    @Override
    public ProgramDescriptionImpl getProgramDescription(String key) {
        return (ProgramDescriptionImpl) this.programDescriptions.get(key);
    }

    /**
     * Returns null for a missing key. If the stored entry is not a GenericPropertyImpl, the
     * ClassCastException is caught and logged with the stored class name, and null is returned.
     * The type argument T is erased and never checked.
     */
    @Override
    @SuppressWarnings("unchecked")
    @Nullable
    public <T> GenericPropertyImpl<T> getProperty(String key) {
        GenericPropertyImpl<T> property = null;
        try {
            property = (GenericPropertyImpl<T>) this.properties.get(key);
        } catch (NullPointerException e) {
            String errorMessage = String.format("Error while getting property %s due to NullPointerException:", key);
            logger.error(errorMessage, e);
        } catch (ClassCastException e) {
            Object cachedValue = this.properties.get(key);
            String classType = (cachedValue != null) ? cachedValue.getClass().getName() : "Null";
            String errorMessage = String.format("While getting property %s found that the saved value is of unsupported type %s, error:", key, classType);
            logger.error(errorMessage, e);
        }
        return property;
    }
}
