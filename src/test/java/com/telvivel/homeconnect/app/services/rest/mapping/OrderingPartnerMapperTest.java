/*
 * Feeds OrderingPartnerMapper a nested map shaped like a decoded JSON answer, with data.partners
 * holding a list of partner maps. It checks that only the entry with every field filled becomes an
 * OrderingPartner, and that the partner with an empty name is left out instead of failing the
 * parse.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import static org.junit.Assert.assertEquals;

import com.telvivel.homeconnect.app.services.rest.data.OrderingPartner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderingPartnerMapperTest {

    /**
     * The keys follow the answer format; id is read back as getIdentifier and partnerIconUrl as
     * getIconUrl.
     */
    private static Map<String, Object> partner(String id, String name, String icon, String description) {
        Map<String, Object> partner = new HashMap<>();
        partner.put("id", id);
        partner.put("name", name);
        partner.put("partnerIconUrl", icon);
        partner.put("description", description);
        return partner;
    }

    @Test
    public void mapsCompletePartnersAndSkipsIncompleteOnes() {
        Map<String, Object> answer = Collections.singletonMap("data", Collections.singletonMap("partners",
                Arrays.asList(partner("p1", "Shop", "https://icons/p1.png", "Delivers tabs"),
                        partner("p2", "", "https://icons/p2.png", "No name"))));

        // The second argument is null; nothing beyond the answer map is needed here.
        List<OrderingPartner> partners = new OrderingPartnerMapper().parse(answer, null);

        assertEquals(1, partners.size());
        assertEquals("p1", partners.get(0).getIdentifier());
        assertEquals("Shop", partners.get(0).getName());
        assertEquals("https://icons/p1.png", partners.get(0).getIconUrl());
        assertEquals("Delivers tabs", partners.get(0).getDescription());
    }
}
