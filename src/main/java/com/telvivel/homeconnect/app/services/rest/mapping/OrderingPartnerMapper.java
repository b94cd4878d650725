/*
 * Builds the list of ordering partners from a response without touching the database. A null
 * response, or one whose data map has no partners list, is logged and throws a RuntimeException.
 * Otherwise a partner entry becomes an OrderingPartner only when id, name, partnerIconUrl and
 * description are all non-empty. Null or incomplete entries are logged as errors and skipped, so
 * the result may be shorter than the input or even empty.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import android.text.TextUtils;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.data.OrderingPartner;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.List;
import java.util.Map;

public class OrderingPartnerMapper implements ResponseMapper<List<OrderingPartner>, Object> {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(OrderingPartnerMapper.class);

    @Override
    public List<OrderingPartner> parse(Object responseData, Object context) {
        List<OrderingPartner> partnersList = ListUtils.listOf(new OrderingPartner[0]);

        Map<String, Object> inputData = (Map) responseData;

        if (inputData == null) {
            logger.debug("The data supplied to the mapping is null.");
            throw new RuntimeException("Input Data not valid.");
        }

        final Map<String, Object> data = MappingUtils.getDataMap(logger, inputData);

        List<Map<String, Object>> partners = (List<Map<String, Object>>) data.get("partners");

        if (partners == null) {
            logger.warn("The data supplied to the mapping does not contain \"partners\" data. Data: {}", data);
            throw new RuntimeException("Input Data not valid.");
        }

        for (Map<String, Object> partner : partners) {
            OrderingPartner orderingPartner = null;
            if (partner != null) {
                String partnerId = (String) partner.get("id");
                String partnerName = (String) partner.get("name");
                String partnerIconURL = (String) partner.get("partnerIconUrl");
                // The partner URL is read from the description key.
                String partnerUrl = (String) partner.get("description");
                if (hasAllFields(partnerId, partnerName, partnerIconURL, partnerUrl)) {
                    orderingPartner = new OrderingPartner(partnerId, partnerName, partnerIconURL, partnerUrl);
                }
            }

            // orderingPartner stays null both for a null entry and for missing fields, so this
            // single branch logs both cases.
            if (orderingPartner != null) {
                partnersList.add(orderingPartner);
            } else {
                logger.error("The delivered partner data was not complete. Creation of partner object was skipped. Data: {}", partner);
            }
        }

        return partnersList;
    }

    /**
     * TextUtils.isEmpty is true for null and for "", so a field that is absent, null or empty
     * fails the check. For example, an icon URL of "" drops the partner.
     */
    private static boolean hasAllFields(String id, String name, String icon, String url) {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(icon) && !TextUtils.isEmpty(url);
    }
}
