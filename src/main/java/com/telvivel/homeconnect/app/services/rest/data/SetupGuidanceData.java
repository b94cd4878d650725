package com.telvivel.homeconnect.app.services.rest.data;

/**
 * The "data" member of a setup guidance answer, filled by Gson.
 */
public class SetupGuidanceData {
}
