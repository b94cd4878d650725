/*
 * Reads a response's data map and copies its ddf and fmf strings into a new DDFData. Each path is
 * left null when its key is absent.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.data.DDFData;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.Map;

public class DdfMapper implements ResponseMapper<DDFData, Void> {

  private static final TagLogger LOG = LoggerKt.getLoggerForClass(DdfMapper.class);


  @Override
  public DDFData parse(Object object, Void params) {

    Map<String, Object> ddfMap = (Map<String, Object>) object;
    // Replaces the response map with its inner data map before the two paths are read.
    ddfMap = MappingUtils.getDataMap(LOG, ddfMap);

    DDFData ddfData = new DDFData();

    ddfData.setDdfPath((String) ddfMap.get("ddf"));
    ddfData.setFmfPath((String) ddfMap.get("fmf"));

    return ddfData;
  }

}
