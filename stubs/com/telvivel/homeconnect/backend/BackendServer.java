/*
 * STAND-IN, not the product's back end: a small HTTP server on this machine that plays the cloud
 * back end and its sign-in for the start and the tests. It keeps everything in memory (one
 * account with its user, appliances, settings and notifications, and the documents the app
 * writes), issues and checks its own OAuth tokens, and answers the paths that the app's
 * DefaultRestClient calls. The app reaches it through its REST address setting
 * (RestClient.placeholderState), never through the fixed hosts of HubBackend.
 */
package com.telvivel.homeconnect.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class BackendServer {

    public static final String HCA_JSON = "application/vnd.bsh.hca.v1+json";
    private static final String INVITATIONS = "/userInvitation/homeAppliance/invitations";
    private static final int NOTIFICATIONS_PAGE = 20;
    private static final String SMART_DEVICES = "/account/smartdevices";
    private static final String SETUP_INSTRUCTIONS = "/content/setupinstructions";
    private static final String ADRS_APPLIANCES = "/integratedServices/adrs/appliances/";
    private static final String ERS = "/integratedServices/ers/";
    private static final String TAB_COUNTERS = "/account/tabCounters";
    private static final String INVENTORY = "/inventory/items";
    private static final String PUSH_CATEGORIES = "/account/pushNotification/categories";
    private static final String FAVORITES = "/account/favorites";
    private static final String NEST = "/integratedServices/nest/settings";
    private static final String OR_SETTINGS = "/account/orsettings";
    private static final String PHONE_VERIFICATION = "/registration/phoneverification";
    private static final String GLOBAL_ASSETS = "/account/assets/globalAssets";
    /** A plain picture (a solid square), as the demo appliances show, for the partners. */
    private static final String SQUARE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR42mNIqO2GIwbiOABGohaBjIbfDgAAAABJRU5ErkJggg==";
    /** Seconds until a phone number can be sent another PIN. */
    private static final int PIN_LOCK_SECONDS = 60;
    /** The favorite slots an appliance keeps favorites in (BSH.Common.Setting.Favorite.001 ...). */
    private static final int FAVORITE_SLOTS = 4;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;
    /** Documents by path; GET answers them, PUT/POST change them, DELETE removes them. */
    private final Map<String, Object> documents = new ConcurrentHashMap<>();
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Set<String> authorizationCodes = ConcurrentHashMap.newKeySet();
    /** The files of the account's media, by appliance id and media identifier. */
    private final Map<String, byte[]> mediaFiles = new ConcurrentHashMap<>();
    /** The PINs sent to phone numbers (the text messages), and the numbers whose PIN was confirmed. */
    private final Map<String, String> sentPins = new ConcurrentHashMap<>();
    private final Set<String> verifiedPhones = ConcurrentHashMap.newKeySet();
    /** The tokens handed out with a partner's shop or settings link: the pairing whose page each opens. */
    private final Map<String, String> partnerTokens = new ConcurrentHashMap<>();
    private final String hcId = "stand-in-account";
    /** Who hears that a resource of the account changed (the HCA link, which tells the app), or null. */
    private static volatile Consumer<String> resourceListener;
    /** The changes of this account not told yet. */
    private static final List<String> untold = new ArrayList<>();
    private String password = "secret";

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        synchronized (BackendServer.class) {
            untold.clear();
        }
        seed();
        server.start();
    }

    /** Starts a server on the port (0 picks a free one). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in back end at " + backend.url());
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The account's appliances as stored here; tests and the start add appliances through it. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> appliances() {
        return (List<Map<String, Object>>) details().get("homeAppliances");
    }

    /**
     * Links the account to Nest (as the partner's sign-in would): an active link with the given households (by name, the
     * first one primary, holding every appliance of the account) and the four Nest features, each off and for every appliance.
     */
    @SuppressWarnings("unchecked")
    public synchronized void connectNest(String... householdNames) {
        List<Object> households = new ArrayList<>();
        for (String name : householdNames) {
            List<Object> members = new ArrayList<>();
            if (households.isEmpty()) {
                for (Map<String, Object> appliance : appliances()) {
                    members.add(appliance.get("identifier"));
                }
            }
            households.add(new LinkedHashMap<>(Map.of("householdId", "household-" + households.size(), "name", name,
                    "primary", households.isEmpty(), "homeAppliances", members)));
        }
        List<Object> features = new ArrayList<>();
        for (String feature : List.of("ComingHome", "LeavingHome", "Emergency", "OnHoliday")) {
            List<Object> members = new ArrayList<>();
            for (Map<String, Object> appliance : appliances()) {
                members.add(new LinkedHashMap<>(Map.of("haId", appliance.get("identifier"), "active", false)));
            }
            features.add(new LinkedHashMap<>(Map.of("key", "IntegratedServices.Nest.Setting." + feature, "active", false, "homeAppliances", members)));
        }
        documents.put(NEST, new LinkedHashMap<>(Map.of("state", "active", "households", households, "features", features)));
    }

    /**
     * Gives an appliance with a camera its object recognition settings: on, notifications off, and a storage advice
     * (switched on) for each food info id.
     */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> addObjectRecognition(String haId, String... foodInfoIds) {
        List<Object> advices = new ArrayList<>();
        for (String foodInfoId : foodInfoIds) {
            advices.add(new LinkedHashMap<>(Map.of("foodInfoId", foodInfoId, "enabled", true)));
        }
        Map<String, Object> setting = new LinkedHashMap<>(Map.of("enabled", true, "notifications", false, "advices", advices));
        ((List<Object>) documents.get(OR_SETTINGS)).add(new LinkedHashMap<>(Map.of("haId", haId, "setting", setting)));
        return setting;
    }

    /**
     * An image the camera of an appliance took (its detail image a secure image of the account) with the objects recognized
     * on it; returns where the feedback on its recognition is kept.
     */
    @SuppressWarnings("unchecked")
    public synchronized List<Object> addCameraImage(String haId, String imageId) {
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("feature", "Refrigeration.Common.Camera.Image." + imageId);
        image.put("timestamp", System.currentTimeMillis() / 1000);
        image.put("previewImageId", imageId + "-preview");
        image.put("detailImageId", imageId);
        image.put("quality", "good");
        image.put("orstate", "processed");
        List<Map<String, Object>> cameras = (List<Map<String, Object>>) documents.computeIfAbsent("/account/camera", key -> new ArrayList<>());
        Map<String, Object> camera = entry(cameras, "haId", haId);
        if (camera == null) {
            camera = new LinkedHashMap<>(Map.of("haId", haId, "images", new ArrayList<>()));
            cameras.add(camera);
        }
        ((List<Object>) camera.get("images")).add(image);
        documents.put("/account/secureImage/" + imageId + "/ordata", new LinkedHashMap<>(Map.of("objects", new ArrayList<>())));
        return (List<Object>) documents.computeIfAbsent("/account/secureImage/" + imageId + "/feedback", key -> new ArrayList<>());
    }

    /** The PIN last sent to the phone number (what its text message says), or null. */
    public String sentPin(String phoneNumber) {
        return sentPins.get(phoneNumber);
    }

    /** Whether the phone number's PIN was confirmed. */
    public boolean phoneVerified(String phoneNumber) {
        return verifiedPhones.contains(phoneNumber);
    }

    /** The account's Nest settings as stored here (null while not linked). */
    @SuppressWarnings("unchecked")
    public Map<String, Object> nest() {
        return (Map<String, Object>) documents.get(NEST);
    }

    /** The account's favorite programs as stored here. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> favorites() {
        return (List<Map<String, Object>>) documents.get(FAVORITES);
    }

    public Map<String, Object> addAppliance(String haId, String type, String brand, String name) {
        Map<String, Object> appliance = new LinkedHashMap<>();
        appliance.put("identifier", haId);
        appliance.put("type", type);
        appliance.put("brand", brand);
        appliance.put("vib", type + "-" + haId);
        appliance.put("name", name);
        appliance.put("enumber", type + "/01");
        appliance.put("serialnumber", haId);
        appliance.put("ddfversion", 1);
        appliance.put("ddfrevision", 0);
        // the key material of the appliance's encrypted local connection, made per appliance
        Map<String, Object> aes = new LinkedHashMap<>();
        aes.put("key", randomKey(32));
        aes.put("iv", randomKey(16));
        appliance.put("aes", aes);
        // the account's holder is the appliance's one user, its super user
        Map<String, Object> holder = (Map<String, Object>) details().get("user");
        Map<String, Object> owner = new LinkedHashMap<>();
        owner.put("hcId", hcId);
        owner.put("firstname", holder.get("firstname"));
        owner.put("lastname", holder.get("lastname"));
        owner.put("su", true);
        appliance.put("users", new ArrayList<>(List.of(owner)));
        appliances().add(appliance);
        return appliance;
    }

    private static String randomKey(int bytes) {
        byte[] key = new byte[bytes];
        new SecureRandom().nextBytes(key);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(key);
    }

    /** Sets who hears that a resource of the account changed (null: nobody); it hears first the changes it missed. */
    public static synchronized void onResourceChanged(Consumer<String> listener) {
        resourceListener = listener;
        while (listener != null && !untold.isEmpty()) {
            listener.accept(untold.remove(0));
        }
    }

    /** A change is told over the HCA link; while the link is down, once it is up again. */
    private static synchronized void changed(String resource) {
        Consumer<String> listener = resourceListener;
        if (listener != null) {
            listener.accept(resource);
        } else {
            untold.add(resource);
        }
    }

    /** Issues an access token as a completed sign-in would. */
    public String signIn() {
        String token = UUID.randomUUID().toString();
        accessTokens.add(token);
        return token;
    }

    private void seed() {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("email", "user@localhost");
        user.put("firstname", "Stand");
        user.put("lastname", "In");
        user.put("country", "DE");
        user.put("language", "en");
        user.put("trackingEnabled", false);
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("user", user);
        details.put("homeAppliances", new ArrayList<>());
        details.put("smartDevices", new ArrayList<>());
        details.put("loginType", "email");
        documents.put("/account/details", details);
        documents.put("/account/settings", new LinkedHashMap<>());
        documents.put("/account/notifications", new ArrayList<>());
        documents.put("/account/notifications/status", new LinkedHashMap<>(Map.of("newNotificationsAvailable", false)));
        documents.put("/integratedServices/adrs/appliances", new LinkedHashMap<>(Map.of("appliances", new ArrayList<>())));
        documents.put("/integratedServices/sdk/clients", new ArrayList<>());
        documents.put("/version", new LinkedHashMap<>(Map.of("version", "stand-in")));
        documents.put("/compatibility", new LinkedHashMap<>(Map.of("clientSupported", true, "updateAvailable", false)));
        documents.put(INVITATIONS, new LinkedHashMap<>(Map.of("homeAppliances", new ArrayList<>())));
        // the setup instructions the content service holds, one per way of connecting an appliance
        List<Object> instructions = new ArrayList<>();
        for (String category : List.of("setup.wifi.sap", "setup.wifi.wps", "setup.lan", "setup.wifi.pairing")) {
            instructions.add(new LinkedHashMap<>(Map.of("category", category, "title", category, "description", category,
                    "locale", "en", "url", url() + "/content/pages/" + category + ".html")));
        }
        documents.put(SETUP_INSTRUCTIONS, instructions);
        // the demo appliances the pairing start offers, each with a plain picture (a solid square)
        List<Object> demos = new ArrayList<>();
        for (String[] demo : new String[][] {{"DEMO-SMV-01", "Dishwasher", "BOSCH"}, {"DEMO-HBG-01", "Oven", "SIEMENS"}, {"DEMO-WAT-01", "Washer", "BOSCH"}}) {
            demos.add(new LinkedHashMap<>(Map.of("vib", demo[0], "type", demo[1], "brand", demo[2], "serialnumber", demo[0] + "-1",
                    "image", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR42mNIqO2GIwbiOABGohaBjIbfDgAAAABJRU5ErkJggg==")));
        }
        documents.put("/demo/homeappliances", demos);
        // the appliances' tab counters (by haId) and the push categories the user can switch
        documents.put(TAB_COUNTERS, new ArrayList<>());
        documents.put(INVENTORY, new ArrayList<>());
        // the object recognition settings of the account's appliances with a camera
        documents.put(OR_SETTINGS, new ArrayList<>());
        // the account's favorite programs and the colours a favorite can take
        documents.put(FAVORITES, new ArrayList<>());
        documents.put(FAVORITES + "/colors", new ArrayList<>(List.of("#E2001A", "#F39200", "#009FE3", "#3AAA35")));
        documents.put(PUSH_CATEGORIES, new LinkedHashMap<>(Map.of("categories", new ArrayList<>(List.of(
                new LinkedHashMap<>(Map.of("name", "Offers", "enabled", true)), new LinkedHashMap<>(Map.of("name", "Tips", "enabled", true)))))));
        // the legal documents: their versions and where their texts are (served under /legal/)
        for (String legal : List.of("tos", "dpt")) {
            documents.put("/account/" + legal, new LinkedHashMap<>(Map.of("version", 1,
                    "html", url() + "/legal/" + legal + ".html", "pdf", url() + "/legal/" + legal + ".pdf")));
        }
        // the versions of them the account has accepted
        documents.put("/account/legal", new LinkedHashMap<>(Map.of("tos", 1, "dpt", 1)));
        // the app's configuration for every user, signed in or not: the app's store page of each region's build and the
        // legal page (imprint, terms and privacy) that the onboarding and the profile link to (plain pages here)
        List<Object> globalAssets = new ArrayList<>(List.of(new LinkedHashMap<>(Map.of("key", "Legal.Global.Link", "data", url() + "/content/pages/legal.html"))));
        for (String region : List.of("REU", "RGC", "RNA", "RUS")) {
            globalAssets.add(new LinkedHashMap<>(Map.of("key", "Configuration.AppStore." + region + ".Android.Link",
                    "data", url() + "/content/pages/store-" + region + ".html")));
        }
        documents.put(GLOBAL_ASSETS, globalAssets);
        // the account's teasers: two recipes, on home and the discover pages (tips and tricks)
        List<Object> teasers = new ArrayList<>();
        for (String title : List.of("Summer recipes", "Descaling")) {
            String uri = "homeconnect://openRecipe?sourceId=r" + (teasers.size() + 1);
            Map<String, Object> data = new LinkedHashMap<>(Map.of("locale", "en", "contextType", "Account", "title", title, "subTitle", "Recipes",
                    "technicalType", "Teaser", "uri", uri, "resources", new ArrayList<>(),
                    "actions", new ArrayList<>(List.of(Map.of("title", "Open", "technicalType", "Link", "uri", uri)))));
            teasers.add(new LinkedHashMap<>(Map.of("identifier", "teaser-" + teasers.size(), "lastModified", teasers.size(), "state", "approved",
                    "teaserStyle", "StandardTeaser", "placement", new ArrayList<>(List.of("home", "discover", "discover.tipsandtricks")), "teaserData", data)));
        }
        documents.put("/account/teasers", teasers);
        // the account's other assets: the page of the partner apps that can be connected, and the one step reorder service on
        documents.put("/account/assets/otherAssets", new ArrayList<>(List.of(new LinkedHashMap<>(Map.of(
                "key", "IntegratedServices.Sdk.PartnerApplications.Link", "data", url() + "/content/pages/partnerapps.html")),
                new LinkedHashMap<>(Map.of("key", "IntegratedServices.OneStepReorderService.Enabled", "data", "true")))));
        // the partners the easy reorder service orders consumables from
        documents.put(ERS + "partners", new LinkedHashMap<>(Map.of("partners", new ArrayList<>())));
        partner("Tab shop");
    }

    /** A one-page PDF document showing a line of text. */
    private static byte[] pdf(String text) {
        String content = "BT /F1 12 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** Raises a notification for the account (created: seconds since the epoch) with one action opening the given uri. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> addNotification(String id, String title, long created, String actionUri) {
        Map<String, Object> notification = new LinkedHashMap<>();
        notification.put("id", id);
        notification.put("key", "Account.Notification." + id);
        notification.put("title", title);
        notification.put("description", title);
        notification.put("level", "hint");
        notification.put("scope", "global");
        notification.put("status", "present");
        notification.put("created", created);
        notification.put("context", new LinkedHashMap<>(Map.of("source", "Other", "type", "Account", "id", hcId)));
        notification.put("actions", new ArrayList<>(List.of(new LinkedHashMap<>(Map.of("key", "Open", "title", "Open", "execution", actionUri, "order", 1)))));
        ((List<Object>) documents.get("/account/notifications")).add(notification);
        return notification;
    }

    /** Stores a media item (its mediaType "image" or "video", or such a MIME type) of an appliance with its file; fetchMediaList lists it. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> addMedia(String haId, String identifier, String mediaType, byte[] file) {
        Map<String, Object> media = new LinkedHashMap<>();
        media.put("identifier", identifier);
        media.put("haId", haId);
        media.put("timestamp", System.currentTimeMillis()); // in ms, as the app reads it
        media.put("position", "0");
        media.put("mediaType", mediaType);
        media.put("uploadStatus", "uploaded");
        ((List<Object>) documents.computeIfAbsent("/account/media/" + haId, key -> new ArrayList<>())).add(media);
        mediaFiles.put(haId + "/" + identifier, file);
        return media;
    }

    /** Connects a partner app (an SDK client) to the account. */
    @SuppressWarnings("unchecked")
    public synchronized void addPartnerApp(String clientId, String clientName) {
        Map<String, Object> client = new LinkedHashMap<>();
        client.put("clientId", clientId);
        client.put("clientName", clientName);
        client.put("creationDate", System.currentTimeMillis());
        client.put("iconUrl", null);
        client.put("scope", new ArrayList<>(List.of("IdentifyAppliance")));
        ((List<Object>) documents.get("/integratedServices/sdk/clients")).add(client);
    }

    /** The tab counter of an appliance, switched on, as the appliance reports the tabs it has left and the user's lack threshold. */
    @SuppressWarnings("unchecked")
    public synchronized void setTabCounter(String haId, int tabsAvailable, int tabsLackThreshold) {
        ((List<Object>) documents.get(TAB_COUNTERS)).add(new LinkedHashMap<>(Map.of("haId", haId, "enabled", true,
                "tabsAvailable", tabsAvailable, "tabsLackThreshold", tabsLackThreshold)));
    }

    /** Links an appliance to the replenishment service: active, ordering tabs when the count is at the threshold. */
    @SuppressWarnings("unchecked")
    public synchronized void addAdrsAppliance(String haId, int thresholdValue) {
        ((List<Object>) ((Map<String, Object>) documents.get("/integratedServices/adrs/appliances")).get("appliances")).add(new LinkedHashMap<>(
                Map.of("haIdentifier", haId, "state", "active", "order", "possible", "thresholdValue", thresholdValue)));
    }

    /** A consumable of an appliance (its type, e.g. DISHWASHER_TABS) that the user reorders from the partner shop it is paired with. */
    @SuppressWarnings("unchecked")
    public synchronized void addConsumable(String haId, String type, String name, String partnerName) {
        Map<String, Object> partner = new LinkedHashMap<>(Map.of("id", partner(partnerName).get("id"), "name", partnerName,
                "pairingId", UUID.randomUUID().toString()));
        Map<String, Object> consumable = new LinkedHashMap<>(Map.of("id", type, "name", name, "description", name,
                "orderStatus", "none", "oneStepPartnerAvailable", true, "partner", partner));
        List<Object> appliances = (List<Object>) ((Map<String, Object>) documents.computeIfAbsent("/integratedServices/ers/consumables",
                key -> new LinkedHashMap<>(Map.of("homeAppliances", new ArrayList<>())))).get("homeAppliances");
        appliances.add(new LinkedHashMap<>(Map.of("homeApplianceId", haId, "consumables", new ArrayList<>(List.of(consumable)))));
        changed(ERS + "consumables");
    }

    /** The reorder service's partner of that name (its icon a plain square, its page one of the stand-in's), made at its first use. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> partner(String name) {
        List<Map<String, Object>> partners = (List<Map<String, Object>>) ((Map<String, Object>) documents.get(ERS + "partners")).get("partners");
        Map<String, Object> partner = entry(partners, "name", name);
        if (partner == null) {
            String id = "partner-" + name.hashCode();
            partner = new LinkedHashMap<>(Map.of("id", id, "name", name, "partnerIconUrl", SQUARE, "description", url() + "/content/pages/" + id + ".html"));
            partners.add(partner);
        }
        return partner;
    }

    /** The tab orders the replenishment service has placed, oldest first. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> adrsOrders() {
        return new ArrayList<>((List<Map<String, Object>>) documents.getOrDefault("/integratedServices/adrs/orders", new ArrayList<>()));
    }

    /** What the app-support check answers: whether this client is still supported, and whether an update exists. */
    @SuppressWarnings("unchecked")
    public synchronized void setCompatibility(boolean clientSupported, boolean updateAvailable) {
        Map<String, Object> compatibility = (Map<String, Object>) documents.get("/compatibility");
        compatibility.put("clientSupported", clientSupported);
        compatibility.put("updateAvailable", updateAvailable);
    }

    /** Publishes a new version of a legal document ("tos" or "dpt"), which the account then has to accept. */
    @SuppressWarnings("unchecked")
    public synchronized void publishLegal(String legal) {
        Map<String, Object> document = (Map<String, Object>) documents.get("/account/" + legal);
        document.put("version", ((Number) document.get("version")).intValue() + 1);
    }

    /**
     * The HCA code the back end closes the account's link with while a legal document waits for acceptance: 4606 both,
     * 4607 the terms of use, 4608 the data protection text; 0 when all are accepted.
     */
    @SuppressWarnings("unchecked")
    public synchronized int pendingLegalCode() {
        Map<String, Object> accepted = (Map<String, Object>) documents.get("/account/legal");
        boolean tos = !accepted.get("tos").equals(((Map<String, Object>) documents.get("/account/tos")).get("version"));
        boolean dpt = !accepted.get("dpt").equals(((Map<String, Object>) documents.get("/account/dpt")).get("version"));
        return tos && dpt ? 4606 : tos ? 4607 : dpt ? 4608 : 0;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> details() {
        return (Map<String, Object>) documents.get("/account/details");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // the JVM's client sends a PUT/POST on a kept-alive connection that may already be dropped, and fails it: one connection per request
        exchange.getResponseHeaders().add("Connection", "close");
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/security/oauth/")) {
                handleOAuth(exchange, method, path, body);
                return;
            }
            // the content service's files (manuals, instruction pages) are public, like the version and compatibility
            boolean open = path.equals("/version") || path.equals("/compatibility") || path.equals(GLOBAL_ASSETS) || path.startsWith("/content/manuals/") || path.startsWith("/content/pages/")
                    || path.startsWith("/legal/") || path.startsWith(PHONE_VERIFICATION) || path.startsWith("/tos/") || path.startsWith("/dpt/") || (path.equals("/account") && method.equals("POST"))
                    || (path.startsWith("/ers/") && method.equals("GET"));
            if (!open && !authorized(exchange)) {
                error(exchange, 401, "invalid_token");
                return;
            }
            handleResource(exchange, method, path, body);
        } catch (RuntimeException e) {
            error(exchange, 400, String.valueOf(e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    private boolean authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") && accessTokens.contains(header.substring(7));
    }

    /** Authorization code flow and token refresh, as the app's OAuth client uses them. */
    private void handleOAuth(HttpExchange exchange, String method, String path, String body) throws IOException {
        if (path.endsWith("/authorize") && method.equals("GET")) {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String code = UUID.randomUUID().toString();
            authorizationCodes.add(code);
            String location = query.get("redirect_uri") + "?code=" + code + (query.containsKey("state") ? "&state=" + query.get("state") : "");
            exchange.getResponseHeaders().add("Location", location);
            exchange.sendResponseHeaders(302, -1);
            return;
        }
        if (!path.endsWith("/token") || !method.equals("POST")) {
            error(exchange, 404, "not_found");
            return;
        }
        Map<String, String> params = form(body);
        String grant = params.get("grant_type");
        boolean granted;
        if ("authorization_code".equals(grant)) {
            granted = authorizationCodes.remove(params.get("code"));
        } else if ("refresh_token".equals(grant)) {
            String old = refreshTokens.remove(String.valueOf(params.get("refresh_token")));
            granted = old != null && accessTokens.remove(old);
        } else if ("password".equals(grant)) {
            granted = password.equals(params.get("password"));
        } else {
            granted = false;
        }
        if (!granted) {
            error(exchange, 400, "invalid_grant");
            return;
        }
        String accessToken = signIn();
        String refreshToken = UUID.randomUUID().toString();
        refreshTokens.put(refreshToken, accessToken);
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("token_type", "Bearer");
        token.put("access_token", accessToken);
        token.put("expires_in", 3600);
        token.put("refresh_token", refreshToken);
        token.put("scope", "IdentifyAppliance Monitor Control Settings");
        send(exchange, 200, "application/json", token);
    }

    @SuppressWarnings("unchecked")
    private void handleResource(HttpExchange exchange, String method, String path, String body) throws IOException {
        Object input = body.isEmpty() ? null : gson.fromJson(body, Object.class);
        Map<String, Object> fields = input instanceof Map ? (Map<String, Object>) input : new HashMap<>();
        if (path.startsWith("/legal/") && method.equals("GET")) {
            String name = path.substring("/legal/".length());
            String title = name.startsWith("tos.") ? "Terms of use" : "Data protection";
            byte[] text = name.endsWith(".pdf") ? pdf(title) : ("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", name.endsWith(".pdf") ? "application/pdf" : "text/html");
            exchange.sendResponseHeaders(200, text.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(text);
            }
            return;
        }
        if (path.matches("/(tos|dpt)/[^/]+") && method.equals("GET")) {
            // a country's legal document: the stand-in has the same texts for every country
            wrapped(exchange, documents.get("/account" + path.substring(0, 4)));
            return;
        }
        if (path.equals("/account/legal") && method.equals("PUT")) {
            // the account accepts the current version of a document (a negative version leaves its acceptance as it was), with a
            // country change those of the new country
            Map<String, Object> accepted = (Map<String, Object>) documents.get(path);
            for (String legal : List.of("tos", "dpt")) {
                int version = fields.containsKey(legal) ? ((Number) fields.get(legal)).intValue() : -1;
                if (version >= 0 && !((Map<String, Object>) documents.get("/account/" + legal)).get("version").equals(version)) {
                    error(exchange, 409, legal + " version " + version + " is not the current one");
                    return;
                } else if (version >= 0) {
                    accepted.put(legal, version);
                }
            }
            if (fields.containsKey("country")) {
                ((Map<String, Object>) details().get("user")).put("country", fields.get("country"));
            }
            noContent(exchange);
            return;
        }
        if (path.startsWith("/account/homeappliances/") && path.contains("/users/")) {
            applianceUser(exchange, method, path.substring("/account/homeappliances/".length()), fields);
            return;
        }
        if (path.startsWith(INVENTORY) && !(path.equals(INVENTORY) && method.equals("GET"))) {
            inventory(exchange, method, path, fields);
            return;
        }
        if (path.startsWith(TAB_COUNTERS + "/") && method.equals("PUT")) {
            // an appliance's tab counter, made at its first change
            String haId = path.substring(TAB_COUNTERS.length() + 1);
            Map<String, Object> counter = entry((List<Map<String, Object>>) documents.get(TAB_COUNTERS), "haId", haId);
            if (counter == null) {
                counter = new LinkedHashMap<>(Map.of("haId", haId, "enabled", false));
                ((List<Object>) documents.get(TAB_COUNTERS)).add(counter);
            }
            counter.putAll(fields);
            noContent(exchange);
            changed(TAB_COUNTERS);
            return;
        }
        if (path.startsWith(PUSH_CATEGORIES + "/") && method.equals("PUT")) {
            Map<String, Object> category = entry((List<Map<String, Object>>) ((Map<String, Object>) documents.get(PUSH_CATEGORIES)).get("categories"),
                    "name", path.substring(PUSH_CATEGORIES.length() + 1));
            if (category == null) {
                error(exchange, 404, "no push category " + path);
            } else {
                category.putAll(fields);
                noContent(exchange);
            }
            return;
        }
        if (path.equals(PHONE_VERIFICATION) && method.equals("POST")) {
            // a new PIN is sent to the phone number
            String pin = String.format("%06d", new SecureRandom().nextInt(1000000));
            sentPins.put(String.valueOf(fields.get("cellphone")), pin);
            wrapped(exchange, new LinkedHashMap<>(Map.of("lockTime", String.valueOf(PIN_LOCK_SECONDS))));
            return;
        }
        if (path.equals(PHONE_VERIFICATION + "/confirmation") && method.equals("POST")) {
            String phone = String.valueOf(fields.get("cellphone"));
            if (sentPins.containsKey(phone) && sentPins.get(phone).equals(fields.get("pin"))) {
                verifiedPhones.add(phone);
                noContent(exchange);
            } else {
                error(exchange, 400, "wrong PIN");
            }
            return;
        }
        if (path.startsWith(OR_SETTINGS + "/") && method.equals("PUT")) {
            // {haId} changes an appliance's object recognition setting, {haId}/advices/{foodInfoId} one of its advices
            String[] keys = path.substring(OR_SETTINGS.length() + 1).split("/");
            Map<String, Object> appliance = entry((List<Map<String, Object>>) documents.get(OR_SETTINGS), "haId", keys[0]);
            Map<String, Object> setting = appliance == null ? null : (Map<String, Object>) appliance.get("setting");
            Map<String, Object> target = setting == null || keys.length == 1 ? setting
                    : keys.length == 3 ? entry((List<Map<String, Object>>) setting.get("advices"), "foodInfoId", keys[2]) : null;
            if (target == null) {
                error(exchange, 404, "no object recognition setting " + path);
            } else {
                target.putAll(fields);
                noContent(exchange);
            }
            return;
        }
        if (path.matches("/account/secureImage/[^/]+/feedback") && method.equals("POST")) {
            // feedback on the recognition of a secure image the account has
            String image = path.substring(0, path.length() - "/feedback".length());
            if (!documents.containsKey(image + "/ordata")) {
                error(exchange, 404, "no secure image " + image);
            } else {
                ((List<Object>) documents.computeIfAbsent(path, key -> new ArrayList<>())).add(new LinkedHashMap<>(fields));
                noContent(exchange);
            }
            return;
        }
        if (path.startsWith(NEST + "/")) {
            nest(exchange, method, path.substring(NEST.length() + 1).split("/"), fields);
            return;
        }
        if (path.startsWith(FAVORITES + "/") || (path.equals(FAVORITES) && method.equals("POST"))) {
            favorite(exchange, method, path, fields);
            return;
        }
        if (path.startsWith("/account/homeappliances/")) {
            String haId = path.substring("/account/homeappliances/".length());
            Map<String, Object> appliance = null;
            for (Map<String, Object> candidate : appliances()) {
                if (haId.equals(candidate.get("identifier"))) {
                    appliance = candidate;
                }
            }
            if (appliance == null) {
                error(exchange, 404, "unknown appliance " + haId);
            } else if (method.equals("DELETE")) {
                appliances().remove(appliance);
                noContent(exchange);
            } else if (method.equals("PUT")) {
                appliance.putAll(fields);
                noContent(exchange);
                changed("/account/details");
            } else {
                wrapped(exchange, appliance);
            }
            return;
        }
        if (path.startsWith(INVITATIONS) && !method.equals("GET")) {
            invitation(exchange, method, path, fields);
            return;
        }
        if (path.startsWith(SMART_DEVICES)) {
            smartDevice(exchange, method, path, fields);
            return;
        }
        if (path.startsWith("/content/") || path.equals("/time")) {
            content(exchange, path, form(exchange.getRequestURI().getRawQuery()));
            return;
        }
        if (path.startsWith("/account/media/")) {
            media(exchange, method, path, form(exchange.getRequestURI().getRawQuery()).get("mediaType"));
            return;
        }
        if (path.matches(ERS + "(partners/[^/]+/shop|pairing/[^/]+(/settings)?)") || (path.matches("/ers/(shop|settings)/[^/]+") && method.equals("GET"))) {
            ers(exchange, method, path);
            return;
        }
        if (path.startsWith(ADRS_APPLIANCES) && path.indexOf('/', ADRS_APPLIANCES.length()) > 0) {
            adrs(exchange, method, path);
            return;
        }
        if (path.endsWith("/auth/token") && method.equals("GET")) {
            // a partner sign-in (replenishment, easy reorder) hands its code on: the account is linked to the partner
            String code = form(exchange.getRequestURI().getRawQuery()).get("code");
            if (code == null || code.isEmpty()) {
                error(exchange, 400, "no code");
            } else {
                documents.put(path.substring(0, path.length() - "/auth/token".length()) + "/link", new LinkedHashMap<>(Map.of("code", code)));
                noContent(exchange);
            }
            return;
        }
        if (path.startsWith("/easyStart/") && method.equals("POST")) {
            easyStart(exchange, path.substring("/easyStart/".length()), fields);
            return;
        }
        if (path.startsWith("/devicedescriptions/")) {
            // the stand-in appliances describe themselves: empty description and mapping documents
            Map<String, Object> files = new LinkedHashMap<>();
            files.put("ddf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><device/>");
            files.put("fmf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><featureMappingFile/>");
            wrapped(exchange, files);
            return;
        }
        switch (path) {
            case "/account/details/user":
                ((Map<String, Object>) details().get("user")).putAll(fields);
                noContent(exchange);
                changed("/account/details");
                return;
            case "/account/password":
                if (!password.equals(fields.get("oldPassword"))) {
                    // the account domain's error 604, wrong password, as the answer's code: the app reads 3000 + 1604 = 4604
                    error(exchange, 1604, "wrong password");
                } else {
                    password = (String) fields.get("password");
                    noContent(exchange);
                }
                return;
            case "/account/demo/homeappliances":
                String serial = fields.containsKey("serialnumber") ? (String) fields.get("serialnumber") : UUID.randomUUID().toString();
                addAppliance("DEMO-" + serial, (String) fields.get("vib"), "DEMO", (String) fields.get("vib")).put("demo", true);
                noContent(exchange);
                return;
            case "/account/homeappliances":
                if (method.equals("POST")) {
                    addAppliance((String) fields.get("identifier"), (String) fields.get("type"), (String) fields.get("brand"), null)
                            .put("vib", fields.get("vib"));
                    noContent(exchange);
                    changed("/account/details");
                    return;
                }
                break;
            case "/account/notifications":
                if (method.equals("GET")) {
                    // newest first, a page at a time; a page after the first starts below the creation time given
                    Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
                    long before = query.containsKey("createdBefore") ? Long.parseLong(query.get("createdBefore")) : Long.MAX_VALUE;
                    List<Map<String, Object>> page = new ArrayList<>();
                    for (Map<String, Object> notification : (List<Map<String, Object>>) documents.get(path)) {
                        if (((Number) notification.get("created")).longValue() < before) {
                            page.add(notification);
                        }
                    }
                    page.sort((a, b) -> Long.compare(((Number) b.get("created")).longValue(), ((Number) a.get("created")).longValue()));
                    wrapped(exchange, new ArrayList<>(page.subList(0, Math.min(NOTIFICATIONS_PAGE, page.size()))));
                    return;
                }
                break;
            case "/account":
                if (method.equals("POST")) {
                    // a registration: the stand-in's one account becomes the new user's (signed out, no appliances yet)
                    Map<String, Object> user = (Map<String, Object>) details().get("user");
                    if (!String.valueOf(fields.get("email")).equals(fields.get("emailConfirmation"))) {
                        error(exchange, 400, "email confirmation differs");
                    } else if (fields.get("email").equals(user.get("email"))) {
                        error(exchange, 409, "account exists");
                    } else {
                        documents.clear();
                        accessTokens.clear();
                        seed();
                        password = (String) fields.remove("password");
                        fields.remove("emailConfirmation");
                        ((Map<String, Object>) details().get("user")).putAll(fields);
                        noContent(exchange);
                    }
                    return;
                }
                if (method.equals("DELETE")) {
                    documents.clear();
                    accessTokens.clear();
                    seed();
                    noContent(exchange);
                    return;
                }
                break;
            default:
                break;
        }
        Object document = documents.get(path);
        switch (method) {
            case "GET":
                if (document == null) {
                    error(exchange, 404, "no resource " + path);
                } else {
                    wrapped(exchange, document);
                }
                return;
            case "POST":
                if (document instanceof List) {
                    ((List<Object>) document).add(input);
                } else {
                    merge(path, document, fields);
                }
                noContent(exchange);
                return;
            case "PUT":
                merge(path, document, fields);
                noContent(exchange);
                return;
            case "DELETE":
                if (documents.remove(path) == null) {
                    int slash = path.lastIndexOf('/');
                    Object parent = documents.get(path.substring(0, slash));
                    String id = path.substring(slash + 1);
                    // an entry of a collection (a notification, a partner app) is named by its id
                    boolean removed = parent instanceof List && ((List<Map<String, Object>>) parent).removeIf(entry -> id.equals(entry.get("id")) || id.equals(entry.get("clientId")));
                    if (!removed && (!(parent instanceof Map) || ((Map<String, Object>) parent).remove(id) == null)) {
                        error(exchange, 404, "no resource " + path);
                        return;
                    }
                }
                noContent(exchange);
                return;
            default:
                error(exchange, 405, method);
        }
    }

    private static Map<String, Object> entry(List<Map<String, Object>> entries, String key, String value) {
        for (Map<String, Object> candidate : entries) {
            if (value.equals(candidate.get(key))) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * The appliances' inventory: POST of the collection adds an item, GET of /{id} gives the items of that item or appliance id,
     * PUT of /{itemId} changes an item, DELETE removes it.
     */
    @SuppressWarnings("unchecked")
    private void inventory(HttpExchange exchange, String method, String path, Map<String, Object> fields) throws IOException {
        List<Map<String, Object>> items = (List<Map<String, Object>>) documents.get(INVENTORY);
        if (path.equals(INVENTORY) && method.equals("POST")) {
            Map<String, Object> item = new LinkedHashMap<>(fields);
            String itemId = UUID.randomUUID().toString();
            item.put("itemId", itemId);
            item.put("status", "active");
            Object expiration = fields.get("expirationDate");
            item.put("expirationIndicator", expiration instanceof Number && ((Number) expiration).longValue() < System.currentTimeMillis() / 1000 ? "expired" : "fresh");
            item.put("origin", new LinkedHashMap<>(Map.of("manual", new LinkedHashMap<>(Map.of("id", itemId)))));
            items.add(item);
            wrapped(exchange, new LinkedHashMap<>(Map.of("itemId", itemId)));
            return;
        }
        String id = path.substring(path.lastIndexOf('/') + 1);
        if (method.equals("GET")) {
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> item : items) {
                if (id.equals(item.get("itemId")) || id.equals(item.get("haId"))) {
                    found.add(item);
                }
            }
            wrapped(exchange, found);
            return;
        }
        Map<String, Object> item = entry(items, "itemId", id);
        if (item == null) {
            error(exchange, 404, "no inventory item " + id);
        } else if (method.equals("DELETE")) {
            items.remove(item);
            noContent(exchange);
        } else if (method.equals("PUT")) {
            item.putAll(fields);
            noContent(exchange);
        } else {
            error(exchange, 405, method);
        }
    }

    /**
     * The account's Nest settings: PUT of households/{id} with primary makes it the primary household, PUT or DELETE of
     * households/{id}/homeAppliances/{haId} moves an appliance into that household or out of it; PUT of features/{key}
     * (and of features/{key}/homeAppliances/{haId}) switches a feature on or off (for one appliance).
     */
    @SuppressWarnings("unchecked")
    private void nest(HttpExchange exchange, String method, String[] path, Map<String, Object> fields) throws IOException {
        Map<String, Object> nest = nest();
        if (nest == null) {
            error(exchange, 404, "Nest is not linked");
            return;
        }
        List<Map<String, Object>> entries = (List<Map<String, Object>>) nest.get(path[0]);
        Map<String, Object> entry = entries == null || path.length < 2 ? null : entry(entries, path[0].equals("households") ? "householdId" : "key", path[1]);
        if (entry == null) {
            error(exchange, 404, "no Nest resource " + String.join("/", path));
        } else if (path[0].equals("households") && path.length == 2 && method.equals("PUT") && Boolean.TRUE.equals(fields.get("primary"))) {
            for (Map<String, Object> household : entries) {
                household.put("primary", household == entry);
            }
            noContent(exchange);
        } else if (path[0].equals("households") && path.length == 4 && (method.equals("PUT") || method.equals("DELETE"))) {
            // an appliance is in one household at most
            for (Map<String, Object> household : entries) {
                ((List<Object>) household.get("homeAppliances")).remove(path[3]);
            }
            if (method.equals("PUT")) {
                ((List<Object>) entry.get("homeAppliances")).add(path[3]);
            }
            noContent(exchange);
        } else if (path[0].equals("features") && method.equals("PUT") && fields.get("active") instanceof Boolean) {
            Map<String, Object> target = path.length == 4 ? entry((List<Map<String, Object>>) entry.get("homeAppliances"), "haId", path[3]) : entry;
            if (target == null) {
                error(exchange, 404, "no Nest resource " + String.join("/", path));
                return;
            }
            target.put("active", fields.get("active"));
            noContent(exchange);
        } else {
            error(exchange, 405, method);
        }
    }

    /**
     * The account's favorite programs: POST of the collection stores one for an appliance of the account, PUT of /{identifier}
     * changes its given fields, DELETE removes it; GET of /{haId}/metadata tells the appliance's free favorite slots and the colours.
     */
    @SuppressWarnings("unchecked")
    private void favorite(HttpExchange exchange, String method, String path, Map<String, Object> fields) throws IOException {
        List<Map<String, Object>> favorites = (List<Map<String, Object>>) documents.get(FAVORITES);
        if (method.equals("POST")) {
            if (entry(appliances(), "identifier", String.valueOf(fields.get("homeApplianceId"))) == null) {
                error(exchange, 404, "unknown appliance " + fields.get("homeApplianceId"));
                return;
            }
            Map<String, Object> favorite = new LinkedHashMap<>(fields);
            favorite.put("identifier", UUID.randomUUID().toString());
            favorite.put("creationDate", System.currentTimeMillis() / 1000);
            favorites.add(favorite);
            wrapped(exchange, favorite);
            return;
        }
        String key = path.substring(FAVORITES.length() + 1);
        if (method.equals("GET") && key.endsWith("/metadata")) {
            String haId = key.substring(0, key.length() - "/metadata".length());
            int taken = 0;
            for (Map<String, Object> favorite : favorites) {
                if (haId.equals(favorite.get("homeApplianceId")) && Boolean.TRUE.equals(favorite.get("haFavorite"))) {
                    taken++;
                }
            }
            Map<String, Object> metadata = new LinkedHashMap<>();
            metadata.put("slotsAvailable", taken < FAVORITE_SLOTS);
            metadata.put("hexColors", documents.get(FAVORITES + "/colors"));
            wrapped(exchange, metadata);
            return;
        }
        Map<String, Object> favorite = entry(favorites, "identifier", key);
        if (favorite == null) {
            error(exchange, 404, "no favorite " + key);
        } else if (method.equals("DELETE")) {
            favorites.remove(favorite);
            noContent(exchange);
        } else if (method.equals("PUT")) {
            favorite.putAll(fields);
            wrapped(exchange, favorite);
        } else {
            error(exchange, 405, method);
        }
    }

    /** {haId}/users/{hcId}: DELETE removes the user from the appliance, PUT with su true hands the super user rights to it. */
    @SuppressWarnings("unchecked")
    private void applianceUser(HttpExchange exchange, String method, String key, Map<String, Object> fields) throws IOException {
        String haId = key.substring(0, key.indexOf("/users/"));
        String userId = key.substring(key.indexOf("/users/") + "/users/".length());
        Map<String, Object> appliance = entry(appliances(), "identifier", haId);
        List<Map<String, Object>> users = appliance == null ? new ArrayList<>() : (List<Map<String, Object>>) appliance.get("users");
        Map<String, Object> user = entry(users, "hcId", userId);
        if (user == null) {
            error(exchange, 404, "no user " + key);
        } else if (method.equals("DELETE")) {
            users.remove(user);
            noContent(exchange);
        } else if (method.equals("PUT")) {
            if (Boolean.TRUE.equals(fields.get("su"))) {
                for (Map<String, Object> other : users) {
                    other.put("su", false);
                }
            }
            user.putAll(fields);
            noContent(exchange);
        } else {
            error(exchange, 405, method);
        }
    }

    /** PUT of /{deviceId} registers a mobile device (its push id) or updates it; DELETE of the collection logs out every device. */
    @SuppressWarnings("unchecked")
    private void smartDevice(HttpExchange exchange, String method, String path, Map<String, Object> fields) throws IOException {
        List<Map<String, Object>> devices = (List<Map<String, Object>>) details().get("smartDevices");
        if (method.equals("DELETE") && path.equals(SMART_DEVICES)) {
            devices.clear();
            noContent(exchange);
        } else if (method.equals("PUT") && path.startsWith(SMART_DEVICES + "/")) {
            String id = path.substring(SMART_DEVICES.length() + 1);
            Map<String, Object> device = null;
            for (Map<String, Object> candidate : devices) {
                if (id.equals(candidate.get("identifier"))) {
                    device = candidate;
                }
            }
            if (device == null) {
                device = new LinkedHashMap<>(Map.of("identifier", id, "type", "smartphone", "tokenValid", true));
                devices.add(device);
            }
            device.putAll(fields);
            wrapped(exchange, new LinkedHashMap<>(Map.of("resourceId", id)));
        } else {
            error(exchange, 405, method);
        }
    }

    /** The content service: setup instructions (by category, and the categories for a vib), appliance documents and their pages; and the server time. */
    @SuppressWarnings("unchecked")
    private void content(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        List<Map<String, Object>> instructions = (List<Map<String, Object>>) documents.get(SETUP_INSTRUCTIONS);
        if (path.equals("/time")) {
            wrapped(exchange, new LinkedHashMap<>(Map.of("time", System.currentTimeMillis() / 1000)));
        } else if (path.equals(SETUP_INSTRUCTIONS + "/categories")) {
            // every appliance connects the ways the instructions describe
            List<Object> categories = new ArrayList<>();
            for (Map<String, Object> instruction : instructions) {
                categories.add(new LinkedHashMap<>(Map.of("category", instruction.get("category"))));
            }
            wrapped(exchange, categories);
        } else if (path.equals(SETUP_INSTRUCTIONS)) {
            for (Map<String, Object> instruction : instructions) {
                if (instruction.get("category").equals(query.get("category"))) {
                    wrapped(exchange, instruction);
                    return;
                }
            }
            error(exchange, 404, "no setup instructions " + query.get("category"));
        } else if (path.equals("/content/documents")) {
            // the user manual, as a PDF and as a web page, of each of the account's appliances of that model: the key the app
            // asks with is the appliance's vib, with its customer index where it has one ("vib/ki")
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> appliance : appliances()) {
                String model = appliance.get("vib") + (appliance.get("customerindex") == null ? "" : "/" + appliance.get("customerindex"));
                if (model.equals(query.get("enumber"))) {
                    found.add(new LinkedHashMap<>(Map.of("url", url() + "/content/manuals/" + appliance.get("identifier") + ".pdf",
                            "documentType", "USERMANUAL", "contentType", "PDF")));
                    found.add(new LinkedHashMap<>(Map.of("url", url() + "/content/pages/manual-" + appliance.get("identifier") + ".html",
                            "documentType", "USERMANUAL", "contentType", "WEB")));
                }
            }
            wrapped(exchange, found);
        } else if (path.startsWith("/content/manuals/") && path.endsWith(".pdf")) {
            String haId = path.substring("/content/manuals/".length(), path.length() - ".pdf".length());
            for (Map<String, Object> appliance : appliances()) {
                if (haId.equals(appliance.get("identifier"))) {
                    file(exchange, "application/pdf", pdf("User manual " + appliance.get("name")));
                    return;
                }
            }
            error(exchange, 404, "no manual " + haId);
        } else if (path.startsWith("/content/pages/")) {
            String name = path.substring("/content/pages/".length());
            file(exchange, "text/html", ("<html><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            error(exchange, 404, "no resource " + path);
        }
    }

    /** GET of /account/media/{haId} lists an appliance's media (of one type when asked), GET of /{identifier} gives the media file, DELETE removes the media item. */
    @SuppressWarnings("unchecked")
    private void media(HttpExchange exchange, String method, String path, String mediaType) throws IOException {
        String key = path.substring("/account/media/".length());
        String haId = key.contains("/") ? key.substring(0, key.indexOf('/')) : key;
        List<Map<String, Object>> items = (List<Map<String, Object>>) documents.getOrDefault("/account/media/" + haId, new ArrayList<>());
        if (!key.contains("/") && method.equals("GET")) {
            List<Object> listed = new ArrayList<>();
            for (Map<String, Object> item : items) {
                if (mediaType == null || String.valueOf(item.get("mediaType")).startsWith(mediaType)) {
                    listed.add(item);
                }
            }
            wrapped(exchange, listed);
            return;
        }
        String id = key.substring(key.indexOf('/') + 1);
        Map<String, Object> media = null;
        for (Map<String, Object> candidate : items) {
            if (id.equals(candidate.get("identifier"))) {
                media = candidate;
            }
        }
        if (media == null || !mediaFiles.containsKey(key)) {
            error(exchange, 404, "no media " + key);
        } else if (method.equals("DELETE")) {
            items.remove(media);
            mediaFiles.remove(key);
            noContent(exchange);
        } else {
            file(exchange, String.valueOf(media.get("mediaType")).startsWith("video") ? "video/mp4" : "image/png", mediaFiles.get(key));
        }
    }

    /** The replenishment service of one of the account's appliances: GET /pairing gives its sign-in address, POST /order orders tabs now. */
    @SuppressWarnings("unchecked")
    private void adrs(HttpExchange exchange, String method, String path) throws IOException {
        String rest = path.substring(ADRS_APPLIANCES.length());
        String haId = rest.substring(0, rest.indexOf('/'));
        boolean known = false;
        for (Map<String, Object> appliance : appliances()) {
            known |= haId.equals(appliance.get("identifier"));
        }
        if (!known) {
            error(exchange, 404, "unknown appliance " + haId);
        } else if (method.equals("GET") && rest.endsWith("/pairing")) {
            wrapped(exchange, new LinkedHashMap<>(Map.of("adrsAuthUrl", url() + "/adrs/api/v1/lwa/teaser?haId=" + haId)));
        } else if (method.equals("POST") && rest.endsWith("/order")) {
            List<Object> orders = (List<Object>) documents.computeIfAbsent("/integratedServices/adrs/orders", key -> new ArrayList<>());
            orders.add(new LinkedHashMap<>(Map.of("haId", haId, "timestamp", System.currentTimeMillis() / 1000)));
            // the linked appliance's order is under way (placed) until it is delivered
            Map<String, Object> linked = entry((List<Map<String, Object>>) ((Map<String, Object>) documents.get("/integratedServices/adrs/appliances")).get("appliances"), "haIdentifier", haId);
            if (linked != null) {
                linked.put("order", "placed");
            }
            noContent(exchange);
            changed("/integratedServices/adrs/appliances");
        } else {
            error(exchange, 405, method);
        }
    }

    /**
     * The easy reorder service of the account's consumables: GET partners/{partnerId}/shop and pairing/{pairingId}/settings give
     * the partner's page for the pairing with a token for it, DELETE pairing/{pairingId} ends the pairing; the partner's pages
     * (/ers/shop/{pairingId}, /ers/settings/{pairingId}) open with that token.
     */
    @SuppressWarnings("unchecked")
    private void ers(HttpExchange exchange, String method, String path) throws IOException {
        String[] keys = path.substring(path.startsWith(ERS) ? ERS.length() : "/ers/".length()).split("/");
        String key = keys[0].equals("partners") ? "id" : "pairingId";
        Map<String, Object> paired = null;
        Map<String, Object> partner = null;
        Map<String, Object> consumables = (Map<String, Object>) documents.getOrDefault(ERS + "consumables", new HashMap<>());
        for (Map<String, Object> appliance : (List<Map<String, Object>>) consumables.getOrDefault("homeAppliances", new ArrayList<>())) {
            for (Map<String, Object> consumable : (List<Map<String, Object>>) appliance.get("consumables")) {
                Map<String, Object> candidate = (Map<String, Object>) consumable.get("partner");
                if (candidate != null && keys[1].equals(candidate.get(key))) {
                    paired = consumable;
                    partner = candidate;
                }
            }
        }
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (partner == null) {
            error(exchange, 404, "no pairing " + path);
        } else if (path.startsWith("/ers/")) {
            if (header == null || !header.startsWith("Bearer ") || !keys[1].equals(partnerTokens.get(header.substring("Bearer ".length())))) {
                error(exchange, 401, "invalid_token");
            } else {
                file(exchange, "text/html", ("<html><body><h1>" + partner.get("name") + "</h1><p>" + keys[0] + " of " + paired.get("name")
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            }
        } else if (method.equals("GET") && keys.length == 3) {
            String token = UUID.randomUUID().toString();
            partnerTokens.put(token, (String) partner.get("pairingId"));
            wrapped(exchange, new LinkedHashMap<>(Map.of(keys[2].equals("shop") ? "shopUrl" : "settingsLink",
                    url() + "/ers/" + keys[2] + "/" + partner.get("pairingId"), "accessToken", token)));
        } else if (method.equals("DELETE") && keys.length == 2) {
            paired.remove("partner");
            partnerTokens.values().removeIf(keys[1]::equals);
            noContent(exchange);
            changed(ERS + "consumables");
        } else {
            error(exchange, 405, method);
        }
    }

    private void file(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** POST of the collection invites a recipient to an appliance; DELETE of /{invitationId} cancels that invitation. */
    @SuppressWarnings("unchecked")
    private void invitation(HttpExchange exchange, String method, String path, Map<String, Object> fields) throws IOException {
        List<Map<String, Object>> entries = (List<Map<String, Object>>) ((Map<String, Object>) documents.get(INVITATIONS)).get("homeAppliances");
        if (method.equals("POST") && path.equals(INVITATIONS)) {
            Map<String, Object> entry = null;
            for (Map<String, Object> candidate : entries) {
                if (candidate.get("homeApplianceId").equals(fields.get("homeApplianceId"))) {
                    entry = candidate;
                }
            }
            if (entry == null) {
                entry = new LinkedHashMap<>(Map.of("homeApplianceId", fields.get("homeApplianceId"), "invitations", new ArrayList<>()));
                entries.add(entry);
            }
            Map<String, Object> invitation = new LinkedHashMap<>(fields);
            invitation.put("invitationId", UUID.randomUUID().toString());
            invitation.put("timestamp", System.currentTimeMillis());
            ((List<Map<String, Object>>) entry.get("invitations")).add(invitation);
            noContent(exchange);
        } else if (method.equals("DELETE") && path.startsWith(INVITATIONS + "/")) {
            String id = path.substring(INVITATIONS.length() + 1);
            boolean removed = false;
            for (Map<String, Object> entry : entries) {
                removed |= ((List<Map<String, Object>>) entry.get("invitations")).removeIf(invitation -> id.equals(invitation.get("invitationId")));
            }
            if (removed) {
                noContent(exchange);
            } else {
                error(exchange, 404, "no invitation " + id);
            }
        } else {
            error(exchange, 405, method);
        }
    }

    @SuppressWarnings("unchecked")
    private void merge(String path, Object document, Map<String, Object> fields) {
        if (document instanceof Map) {
            ((Map<String, Object>) document).putAll(fields);
        } else {
            documents.put(path, new LinkedHashMap<>(fields));
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /**
     * The easy start's recommendation for the answers chosen so far (an appliance type's resource, its steps' request names as
     * keys): for dishwashing, pots and pans take the eco program with the intensive zone, glasses and delicate tableware alone the
     * quick program, other tableware the eco program; nothing while no tableware is chosen, nor for other types.
     */
    private void easyStart(HttpExchange exchange, String type, Map<String, Object> answers) throws IOException {
        List<Object> programs = new ArrayList<>();
        List<?> tableware = answers.get("tableware") instanceof List ? (List<?>) answers.get("tableware") : List.of();
        if (type.equals("dishwashing") && !tableware.isEmpty()) {
            String prefix = "EasyStart.DishCare.Tableware.";
            boolean pans = tableware.contains(prefix + "Pan");
            boolean delicate = List.of(prefix + "Glas", prefix + "Sensitive").containsAll(tableware);
            String program = "Dishcare.Dishwasher.Program." + (delicate ? "Quick45" : "Eco50");
            List<Object> options = new ArrayList<>();
            if (pans) {
                options.add(Map.of("featureKey", "Dishcare.Dishwasher.Option.IntensivZone", "value", true));
            }
            String command = gson.toJson(Map.of("commandDescriptionV1", Map.of("program", Map.of("featureKey", program, "options", options))));
            programs.add(new LinkedHashMap<>(Map.of("program", program, "hcCommandString", command, "messages", new ArrayList<>())));
        }
        wrapped(exchange, new LinkedHashMap<>(Map.of("programs", programs, "messages", new ArrayList<>())));
    }

    /** Answers in the back end's envelope: the account id beside the data. */
    private void wrapped(HttpExchange exchange, Object data) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("hcId", hcId);
        envelope.put("data", data);
        send(exchange, 200, HCA_JSON, envelope);
    }

    private void noContent(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(204, -1);
    }

    private void error(HttpExchange exchange, int code, String description) throws IOException {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("key", code == 401 ? "invalid_token" : "error");
        error.put("description", description);
        send(exchange, code, HCA_JSON, Map.of("error", error));
    }

    private void send(HttpExchange exchange, int code, String contentType, Object json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
