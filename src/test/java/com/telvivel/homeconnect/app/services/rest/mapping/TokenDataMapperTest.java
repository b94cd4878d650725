/*
 * Maps a token answer, given as a map like decoded JSON, through TokenDataMapper into TokenData
 * and checks each field. It then shows that an answer without access_token makes map throw a
 * RuntimeException with the message "Input Data not valid.".
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.telvivel.homeconnect.app.services.rest.data.TokenData;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenDataMapperTest {

    private static Map<String, Object> tokenAnswer() {
        Map<String, Object> answer = new HashMap<>();
        answer.put("token_type", "Bearer");
        answer.put("access_token", "a-token");
        // A Double, the way JSON parsers give numbers; the mapper turns 3600.0 into the long 3600.
        answer.put("expires_in", 3600.0);
        answer.put("refresh_token", "r-token");
        answer.put("scope", "IdentifyAppliance Monitor");
        return answer;
    }

    @Test
    public void mapsTokenAnswer() {
        // called through the interface name the REST layer uses
        ResponseMapper<TokenData, Void> mapper = new TokenDataMapper();
        // Goes through parse on the ResponseMapper type, while the failure test calls map
        // directly.
        TokenData token = mapper.parse(tokenAnswer(), null);

        assertEquals("Bearer", token.getTokenType());
        assertEquals("a-token", token.getAccessToken());
        assertEquals(3600L, token.getAccessTokenExpirationTime());
        assertEquals("r-token", token.getRefreshToken());
        assertEquals("IdentifyAppliance Monitor", token.getScope());
        // The answer has no id_token key, so the field stays null.
        assertNull(token.getIdToken());
    }

    @Test
    public void rejectsAnswerWithoutAccessToken() {
        Map<String, Object> answer = tokenAnswer();
        answer.remove("access_token");
        try {
            new TokenDataMapper().map(answer, null);
            // This line is reached only if map returns normally, which fails the test.
            fail("an answer without access_token must not map");
        } catch (RuntimeException expected) {
            assertEquals("Input Data not valid.", expected.getMessage());
        }
    }
}
