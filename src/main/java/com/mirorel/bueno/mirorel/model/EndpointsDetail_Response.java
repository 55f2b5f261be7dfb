/*
 * Maps a JSON reply that carries a success flag and a list of endpoint entries through Gson. Each
 * entry, an instance of the inner Endpoint class, holds SIP user, password, endpoint id, host
 * name, protocol and provider strings. Callers check success and then iterate getEndpoints,
 * reading each entry through its getters.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EndpointsDetail_Response {

    /**
     * Starts as null, so when the JSON has no endpoints key getEndpoints returns null rather than
     * an empty list.
     */
    @SerializedName("endpoints")
    private List<Endpoint> endpoints = null;
    /**
     * A boxed Boolean: a missing success key leaves it null, and unboxing that in a condition
     * throws NullPointerException.
     */
    @SerializedName("success")
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<Endpoint> getEndpoints() {
        return endpoints;
    }

    public void setEndpoints(List<Endpoint> endpoints) {
        this.endpoints = endpoints;
    }

    /**
     * A non-static inner class, so code outside Gson must build an Endpoint through an existing
     * EndpointsDetail_Response instance, as in outer.new Endpoint().
     */
    public class Endpoint {

        @SerializedName("androidSipUser")
        private String androidSipUser;
        @SerializedName("androidSipPass")
        private String androidSipPass;
        @SerializedName("androidSipEndpointId")
        private String androidSipEndpointId;
        @SerializedName("androidHostName")
        private String androidHostName;
        /**
         * The JSON key is androidsipProtocol with a lower-case s, and both the field and the
         * annotation use exactly that spelling.
         */
        @SerializedName("androidsipProtocol")
        private String androidsipProtocol;
        @SerializedName("androidProvider")
        private String androidProvider;

        public String getAndroidSipUser() {
            return androidSipUser;
        }

        public void setAndroidSipUser(String androidSipUser) {
            this.androidSipUser = androidSipUser;
        }

        public String getAndroidSipPass() {
            return androidSipPass;
        }

        public void setAndroidSipPass(String androidSipPass) {
            this.androidSipPass = androidSipPass;
        }

        public String getAndroidSipEndpointId() {
            return androidSipEndpointId;
        }

        public void setAndroidSipEndpointId(String androidSipEndpointId) {
            this.androidSipEndpointId = androidSipEndpointId;
        }

        public String getAndroidHostName() {
            return androidHostName;
        }

        public void setAndroidHostName(String androidHostName) {
            this.androidHostName = androidHostName;
        }

        public String getAndroidsipProtocol() {
            return androidsipProtocol;
        }

        public void setAndroidsipProtocol(String androidsipProtocol) {
            this.androidsipProtocol = androidsipProtocol;
        }

        public String getAndroidProvider() {
            return androidProvider;
        }

        public void setAndroidProvider(String androidProvider) {
            this.androidProvider = androidProvider;
        }

    }

}
