/*
 * Stands in for a home appliance and talks to the native library in both directions. The outbound
 * apply calls and recursiveApply first serialize their argument to protobuf bytes. Then, under a
 * private lock, they forward it only while serviceReady is set and the library pointer is
 * non-zero; otherwise the call is dropped. Inbound calls such as executeCommand, selectProgram,
 * setProperty and startProgram parse protobuf bytes and convert each value with the converter
 * chosen by that property's value type in the appliance description. They record the outcome in
 * the shared HomeApplianceTestingListenerImpl and pass back its configured return value.
 */
package com.telvivel.homeconnect.hcpservice;

import android.annotation.SuppressLint;

import com.telvivel.homeconnect.hcpservice.converter.Converter;
import com.telvivel.homeconnect.hcpservice.converter.ConverterFactory;
import com.telvivel.homeconnect.hcpservice.protobuf.EntityChangeContext.ProtoEntityChanges;
import com.telvivel.homeconnect.hcpservice.protobuf.EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext;
import com.telvivel.homeconnect.hcpservice.protobuf.Lists;
import com.telvivel.homeconnect.hcpservice.protobuf.PairedHomeAppliance.ProtoPairedHomeAppliance;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import rx.functions.Action0;
import rx.functions.Func1;

public class HomeApplianceTestingImpl extends HomeApplianceImpl implements HomeApplianceTesting, TestingProxyLibraryListener
{
	/**
	 * Single recorder shared by every inbound call; tests reach it through
	 * getHomeApplianceTestingListener and use it both to set what those calls return and to read
	 * what was recorded.
	 */
	private final HomeApplianceTestingListenerImpl listener = new HomeApplianceTestingListenerImpl();
	/**
	 * Held across reading the library pointer and making the native call, so the ready check and
	 * the use of that pointer happen as one step among this class's methods.
	 */
	private final Object lock = new Object();

	@SuppressLint("Assert")
	public HomeApplianceTestingImpl(final ThreadPoolExecutor executor, final Func1<Action0, Runnable> runnableFactory, final HomeApplianceConfiguration configuration) {
		super(executor, runnableFactory, configuration);
	}

	@Override
	public HomeApplianceTestingListener getHomeApplianceTestingListener() {
		return listener;
	}

	@Override
	public void apply(final EntityChangeContext context) {
		// Serialization happens before taking the lock, so the lock covers only the pointer check
		// and the native call; the other outbound methods follow the same order.
		byte[] data = toProtoContextBuilder(context).build().toByteArray();

		synchronized (lock) {
			long libraryPointer = libraryCommunicator.getLibraryPointer();
			// The call is skipped when the service is not ready or the pointer is zero; nothing is
			// queued, retried or reported, so the caller cannot tell that the change was dropped.
			if (serviceReady && 0 != libraryPointer) {
				libraryCommunicator.apply(libraryPointer, data);
			}
		}
	}

	@Override
	public void applyAssistedPairingCompleted() {
		synchronized (lock) {
			long libraryPointer = libraryCommunicator.getLibraryPointer();
			if (serviceReady && 0 != libraryPointer) {
				libraryCommunicator.applyAssistedPairingCompleted(libraryPointer);
			}
		}
	}

	@Override
	public void applyCommunicationError(final int errorValue, String message) {
		synchronized (lock) {
			long libraryPointer = libraryCommunicator.getLibraryPointer();
			if (serviceReady && 0 != libraryPointer) {
				libraryCommunicator.applyCommunicationError(libraryPointer, errorValue, message);
			}
		}
	}

	@Override
	public void applyConnectionError(final ConnectionError connectionError) {
		synchronized (lock) {
			long libraryPointer = libraryCommunicator.getLibraryPointer();
			if (serviceReady && 0 != libraryPointer) {
				// Only the enum's integer value crosses to the native side.
				libraryCommunicator.applyConnectionError(libraryPointer, connectionError.getValue());
			}
		}
	}

	@Override
	public void applyDeregisterCompleted() {
		synchronized (lock) {
			long libraryPointer = libraryCommunicator.getLibraryPointer();
			if (serviceReady && 0 != libraryPointer) {
				libraryCommunicator.applyDeregisterCompleted(libraryPointer);
			}
		}
	}

	@Override
	public void applyError(final ErrorState errorState) {
		synchronized (lock) {
			long libraryPointer = libraryCommunicator.getLibraryPointer();
			if (serviceReady && 0 != libraryPointer) {
				libraryCommunicator.applyError(libraryPointer, errorState.getValue());
			}
		}
	}

	@Override
	public void applyGet(final EntityChangeContext context) {
		byte[] data = toProtoContextBuilder(context).build().toByteArray();

		synchronized (lock) {
			long libraryPointer = libraryCommunicator.getLibraryPointer();
			if (serviceReady && 0 != libraryPointer) {
				libraryCommunicator.applyGet(libraryPointer, data);
			}
		}
	}

	@Override
	public void applyPairableGroups(List<HomeApplianceGroup> homeApplianceGroups) {
		// An empty group list still builds and sends an empty ProtoLists message.
		Lists.ProtoLists.Builder builder = Lists.ProtoLists.newBuilder();

		for(HomeApplianceGroup homeApplianceGroup: homeApplianceGroups) {
			builder.addGroupList(homeApplianceGroup.toProto());
		}

		byte[] data = builder.build().toByteArray();

		synchronized (lock) {
			long libraryPointer = libraryCommunicator.getLibraryPointer();
			if (serviceReady && 0 != libraryPointer) {
				libraryCommunicator.applyPairableGroups(libraryPointer, data);
			}
		}
	}

	@Override
	public void applyPairedHomeAppliances(final List<PairedHomeAppliance> pairedHomeAppliances) {
		Lists.ProtoLists.Builder builder = Lists.ProtoLists.newBuilder();

		for(PairedHomeAppliance pairedHomeAppliance: pairedHomeAppliances) {
			// Each appliance is copied field by field into its proto form, with the group
			// converted by its own toProto, and appended in list order.
			ProtoPairedHomeAppliance.Builder protoBuilder = ProtoPairedHomeAppliance.newBuilder();
			protoBuilder.setInternalID(pairedHomeAppliance.getInternalID());
			protoBuilder.setIdentifier(pairedHomeAppliance.getIdentifier());
			protoBuilder.setName(pairedHomeAppliance.getName());
			protoBuilder.setHaGroup(pairedHomeAppliance.getGroup().toProto());
			protoBuilder.setIsConnected(pairedHomeAppliance.getIsConnected());
			protoBuilder.setIsProtected(pairedHomeAppliance.getIsProtected());
			builder.addPairedHAList(protoBuilder.build());
		}

		byte[] data = builder.build().toByteArray();

		synchronized (lock) {
			long libraryPointer = libraryCommunicator.getLibraryPointer();
			if (serviceReady && 0 != libraryPointer) {
				libraryCommunicator.applyPairedHomeAppliances(libraryPointer, data);
			}
		}
	}

	@Override
	public void applyPost(final EntityChangeContext context) {
		byte[] data = toProtoContextBuilder(context).build().toByteArray();

		synchronized (lock) {
			long libraryPointer = libraryCommunicator.getLibraryPointer();
			if (serviceReady && 0 != libraryPointer) {
				libraryCommunicator.applyPost(libraryPointer, data);
			}
		}
	}

	@Override
	public boolean deregisterPairedHomeAppliance(final String identifier) {
		// Nothing reaches the library; the identifier is only recorded, and the listener's
		// configured return value (false until set) comes back.
		return listener.recordDeregisterHomeAppliance(identifier);
	}

	@Override
	public EntityChangeContext descriptionChangeContext(String key, String context) {
		return new EntityChangeContext(key, context);
	}

	@Override
	public EntityChangeContext descriptionChangeContext(String key) {
		return new EntityChangeContext(key);
	}

	@Override
	public EntityChangeContext eventChangeContext(String key, EventState value) {
		// The event state is reduced to its wire name and stored as the raw value, exactly like
		// any other value change.
		return valueChangeContext(key, EventState.toWireName(value));
	}

	@Override
	public boolean executeCommand(final byte[] data) {
		// Stays false when parsing fails or when the message holds no changes.
		boolean result = false;

		try {
			ProtoEntityChanges protoEntityChanges = ProtoEntityChanges.parseFrom(data);

			// Every change is recorded, but result is overwritten on each pass, so the returned
			// flag is the one from the last recorded change.
			for (ProtoEntityChangeContext protoEntityChangeContext : protoEntityChanges.getChangesList()) {
				String key = protoEntityChangeContext.getKey();

				// Unlike toValueMap, a null from a failed extraction is still recorded under its
				// key here.
				Object value = extractValue(protoEntityChangeContext);

				result = listener.recordExecutedCommand(key, value);
			}
		} catch (InvalidProtocolBufferException e) {
			String logMessage = String.format("When executing a command, failed to parse protoChangesMessage %s, error:", data.toString());
			logger.error(logMessage, e);
		}

		return result;
	}

	@Override
	public void recursiveApply(final EntityChangeContext context) {
		byte[] data = toProtoContextBuilder(context).build().toByteArray();

		synchronized (lock) {
			long libraryPointer = libraryCommunicator.getLibraryPointer();
			if (serviceReady && 0 != libraryPointer) {
				libraryCommunicator.recursiveApply(libraryPointer, data);
			}
		}
	}

	@Override
	public boolean selectProgram(final String key, final byte[] data) {
		boolean result = false;

		try {
			ProtoEntityChanges protoEntityChanges = ProtoEntityChanges.parseFrom(data);

			// The option map comes from the message, while the program key comes from the
			// argument, not from the bytes.
			Map<String,Object> values = toValueMap(protoEntityChanges);

			result = listener.recordSelectedProgram(key, values);
		} catch (InvalidProtocolBufferException e) {
			String logMessage = String.format("When selecting program %s, failed to parse protoChangesMessageForOptions %s, error:", key, data.toString());
			logger.error(logMessage, e);
		}

		return result;
	}

	@Override
	public boolean setProperty(final byte[] data) {
		boolean result = false;

		try {
			// Unlike executeCommand, these bytes hold a single change context, not a
			// ProtoEntityChanges wrapper.
			ProtoEntityChangeContext protoEntityChangeContext = ProtoEntityChanges.ProtoEntityChangeContext.parseFrom(data);

			String key = protoEntityChangeContext.getKey();

			Object value = extractValue(protoEntityChangeContext);

			result = listener.recordChangedProperty(key, value);
		} catch (InvalidProtocolBufferException e) {
			String logMessage = String.format("When modifying a property, failed to parse protoChangesMessage %s, error:", data.toString());
			logger.error(logMessage, e);
		}

		return result;
	}

	@Override
	public boolean startPairingOtherHomeAppliance(final String identifier) {
		return listener.recordPairingOtherHomeAppliance(identifier);
	}

	@Override
	public boolean startProgram(final String key, final byte[] data) {
		boolean result = false;

		try {
			ProtoEntityChanges protoEntityChanges = ProtoEntityChanges.parseFrom(data);

			Map<String,Object> values = toValueMap(protoEntityChanges);

			result = listener.recordStartedProgram(key, values);
		} catch (InvalidProtocolBufferException e) {
			String logMessage = String.format("When starting program %s, failed to parse protoChangesMessageForOptions %s, error:", key, data.toString());
			logger.error(logMessage, e);
		}

		return result;
	}

	@Override
	public boolean update(final String key) {
		// Only the key is recorded; no value is read or converted.
		return listener.recordUpdatedProperty(key);
	}

	@Override
	public EntityChangeContext valueChangeContext(String key, Object value) {
		// The raw value is kept as given; a converter for it is chosen only when
		// toProtoContextBuilder serializes the context by the key's value type.
		EntityChangeContext context = new EntityChangeContext(key);
		context.setRawValue(value);
		return context;
	}

	/**
	 * Builds an option map from all changes in the message. A change whose value cannot be
	 * extracted is logged and left out, and a repeated key keeps the later change. For example,
	 * changes A=1, B with no value, A=2 yield {A=2}.
	 */
	private Map<String, Object> toValueMap(final ProtoEntityChanges protoEntityChanges) {
		Map<String,Object> values = new HashMap<>();

		for (ProtoEntityChangeContext protoChangeContext : protoEntityChanges.getChangesList()) {
			String optionKey = protoChangeContext.getKey();

			Object value = extractValue(protoChangeContext);

			if (null != value) {
				values.put(optionKey, value);
			} else {
				logger.error("When assembling a list of key/value pairs encountered an unexpected failure to extract a value when processing entity change context for option with referenced property key %s",
						optionKey);
			}
		}

		return values;
	}

	/**
	 * The converter follows from the key's value type as the appliance knows it; a context with a
	 * null key is serialized with a null converter, leaving that case to
	 * EntityChangeContext.toProto.
	 */
	private ProtoEntityChangeContext.Builder toProtoContextBuilder(final EntityChangeContext context) {
		Converter converter = null;

		if (null != context.getKey()) {
			ValueType type = getValueType(context.getKey());
			converter = ConverterFactory.getInstance().getConverterForType(type);
		}

		return context.toProto(converter);
	}

	/**
	 * Returns null, after logging why, in three cases: the key names no property in the appliance
	 * description, no converter exists for the property's value type, or the change carries no
	 * value. Otherwise the proto value is passed through that converter.
	 */
	private Object extractValue(final ProtoEntityChangeContext protoChangeContext) {
		Object value = null;

		String key = protoChangeContext.getKey();

		GenericProperty property = super.getHomeApplianceDescription().getProperty(key);

		if (null != property) {
			ValueType type = property.getValueType();

			Converter converter = ConverterFactory.getInstance().getConverterForType(type);

			if (null != converter) {
				if (protoChangeContext.hasValue()) {
					value = converter.convert(protoChangeContext.getValue());
				} else {
					logger.error("Expected but failed to extract a proper value when processing change context for property with key %s",
							key);
				}
			} else {
				logger.error("Failed to find any valid converter for property with key %s",
						key);
			}
		} else {
			logger.error("When processing an entity change context expected but failed to find a property with key %s",
					key);
		}

		return value;
	}
}
