/*
 * Reads the HTML link, PDF link and version of a legal document from a response that may or may
 * not wrap them in a data object.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.data.LegalData;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.Map;

/**
 * Maps JSON object to {@link LegalData}.
 */

public class LegalDataMapper implements ResponseMapper<LegalData, Void> {

  /**
   * Used only when the data wrapper is present.
   */
  private static final TagLogger LOG = LoggerKt.getLoggerForClass(LegalDataMapper.class);

  @SuppressWarnings("unchecked")
  @Override
  public LegalData parse(final Object inJsonObject, final Void optParam) {
    Map<String, Object> localizedLegalMap = (Map<String, Object>) inJsonObject;

    if (localizedLegalMap.containsKey("data")) {
      // the actual response may be wrapped in a 'data' object
      localizedLegalMap = MappingUtils.getDataMap(LOG, localizedLegalMap);
    }

    LegalData legalData = new LegalData();
    legalData.setHtmlURL((String) localizedLegalMap.get("html"));
    legalData.setPdfURL((String) localizedLegalMap.get("pdf"));
    // A missing version becomes 0; a present one must be an Integer, so a Long or Double throws
    // ClassCastException.
    legalData.setVersion((localizedLegalMap.get("version") != null
      ? (Integer) localizedLegalMap.get("version")
      : 0));

    return legalData;
  }
}
