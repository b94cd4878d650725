/*
 * Reads the client compatibility flags from a response, unwrapping its data map through
 * MappingUtils with this class's logger, and builds a CompatibilityData from the two Boolean
 * values.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.data.CompatibilityData;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.Map;

/**
 * Maps JSON object to {@link CompatibilityData}.
 */
public class CompatibilityMapper extends BaseMapper<CompatibilityData, Void> {
  private static final TagLogger LOG = LoggerKt.getLoggerForClass(CompatibilityMapper.class);

  /**
   * Instance constants naming the two keys read from the data map.
   */
  private final String CLIENT_SUPPORTED_KEY = "clientSupported";
  private final String UPDATE_AVAILABLE_KEY = "updateAvailable";

  public CompatibilityMapper(DatabaseManager databaseManager) {
    super(databaseManager);
  }

  @SuppressWarnings("unchecked")
  @Override
  public CompatibilityData parse(final Object inJsonObject, final Void nothing) {
    Map<String, Object> compatibilityMap = MappingUtils.getDataMap(LOG, (Map<String, Object>) inJsonObject);
    // Absent keys give null, which is handed to the constructor as is; a non-Boolean value throws
    // ClassCastException.
    return new CompatibilityData((Boolean) compatibilityMap.get(CLIENT_SUPPORTED_KEY),
      (Boolean) compatibilityMap.get(UPDATE_AVAILABLE_KEY));
  }
}
