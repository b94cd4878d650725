/*
 * Builds an EasyReorderServiceShopLinkData from a response. It first checks the response is
 * non-null, then takes its data map via MappingUtils.getDataMap. It reads "shopUrl" and
 * "accessToken" and passes a non-empty check on both to checkAndLog before constructing the
 * result.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import android.text.TextUtils;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.data.EasyReorderServiceShopLinkData;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.Map;

public class EasyReorderShopLinkMapper implements ResponseMapper<
        EasyReorderServiceShopLinkData,
        Object> {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(EasyReorderShopLinkMapper.class);

    @Override
    public EasyReorderServiceShopLinkData map(Object from, Object to) {
        Map<String, Object> response = (Map<String, Object>) from;
        MappingUtils.checkAndLog(LOG, () -> response != null, true,
                "The data supplied to the mapping is null.");

        final Map<String, Object> linkData =
                MappingUtils.getDataMap(LOG, response);

        // The link is read from the "shopUrl" key. The token key is "accessToken", the same as in
        // the settings-link response.
        final String shopLink = (String) linkData.get("shopUrl");
        final String token = (String) linkData.get("accessToken");

        MappingUtils.checkAndLog(LOG, () -> !TextUtils.isEmpty(shopLink) && !TextUtils.isEmpty(token),true,
                "The data supplied to the mapping does not contain \"shopUrl\" or \"accessToken\" data or one of the values is empty. Data: {}",
                linkData);

        return new EasyReorderServiceShopLinkData(shopLink, token);
    }
}
