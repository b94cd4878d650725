package com.quatato.android.infrastructure.server.entitys;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * The actions of an optimization, decoded from its Base64 data by OptimizationActionsParser.
 */
public class OptimizationActions {

    /**
     * Null when the decoded JSON has no actions array.
     */
    private Action[] actions;

    public Action[] getActions() {
        return actions;
    }

    public static class Action {

        private Asset asset;

        public Asset getAsset() {
            return asset;
        }

        /**
         * What an action shows: type 1 is a notification, type 2 opens the web one tag url. The
         * content is a JSON string, parsed on demand into a Content.
         */
        public static class Asset {

            private int type;
            private String content;

            /**
             * Zero when the asset JSON has no type, which matches neither 1 nor 2.
             */
            public int type() {
                return type;
            }

            public String getContent() {
                return content;
            }

            /**
             * Null when the content is missing or is not valid JSON.
             */
            public Content getContentObject() {
                if (content == null) {
                    return null;
                }
                // Only JsonSyntaxException becomes null; any other exception from parsing
                // propagates.
                try {
                    // Nothing is cached, so every call parses the string again with a new Gson.
                    return new Gson().fromJson(content, Content.class);
                } catch (JsonSyntaxException e) {
                    return null;
                }
            }

            /**
             * One answer the user can give to a notification.
             */
            public static class Response {

                private String label;
                private String target;
                private String sentiment;
                private String code;
                private String imageUrl;
                private String targetUrl;

                public String getLabel() {
                    return label;
                }

                public String getTarget() {
                    return target;
                }

                public String getSentiment() {
                    return sentiment;
                }

                public String getCode() {
                    return code;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getTargetUrl() {
                    return targetUrl;
                }
            }
        }
    }
}
