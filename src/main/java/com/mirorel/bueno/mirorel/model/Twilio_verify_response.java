/*
 * Maps a paged JSON reply parsed by Gson into a list of credentials and a meta block that
 * describes the page. Through SerializedName, the meta block's fields follow snake_case JSON keys
 * such as page_size, while the Java names stay camelCase.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Twilio_verify_response {

    @SerializedName("credentials")
    private List<Object> credentials = null;
    @SerializedName("meta")
    private Meta meta;

    public List<Object> getCredentials() {
        return credentials;
    }

    public void setCredentials(List<Object> credentials) {
        this.credentials = credentials;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }



    /**
     * Non-static inner class, so code that constructs one with new needs an enclosing
     * Twilio_verify_response instance.
     */
    public class Meta {

        /**
         * Boxed Integers stay null when their key is absent.
         */
        @SerializedName("page")
        private Integer page;
        @SerializedName("page_size")
        private Integer pageSize;
        @SerializedName("first_page_url")
        private String firstPageUrl;
        /**
         * Typed Object, so it holds whatever JSON value arrives, such as null or a string, and
         * callers must cast it before use; the same holds for nextPageUrl.
         */
        @SerializedName("previous_page_url")
        private Object previousPageUrl;
        @SerializedName("url")
        private String url;
        @SerializedName("next_page_url")
        private Object nextPageUrl;
        @SerializedName("key")
        private String key;

        public Integer getPage() {
            return page;
        }

        public void setPage(Integer page) {
            this.page = page;
        }

        public Integer getPageSize() {
            return pageSize;
        }

        public void setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
        }

        public String getFirstPageUrl() {
            return firstPageUrl;
        }

        public void setFirstPageUrl(String firstPageUrl) {
            this.firstPageUrl = firstPageUrl;
        }

        public Object getPreviousPageUrl() {
            return previousPageUrl;
        }

        public void setPreviousPageUrl(Object previousPageUrl) {
            this.previousPageUrl = previousPageUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Object getNextPageUrl() {
            return nextPageUrl;
        }

        public void setNextPageUrl(Object nextPageUrl) {
            this.nextPageUrl = nextPageUrl;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

    }

}
