/*
 * Parses a user's phone numbers, reached as data.numbers, where each element wraps its details one
 * level down under a number key. A number's details are its id, contact name, phone number,
 * country, short name and the two flags smsEnabled and numberVerify, all read as strings. Reading
 * one value takes getData, getNumbers, an element, getNumber and a getter, and any of these steps
 * can give null when the reply omits that level.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserNumbers_Response {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        @SerializedName("numbers")
        private List<Numbers> numbers = null;

        public List<Numbers> getNumbers() {
            return numbers;
        }

        public class Numbers {
            @SerializedName("number")
            private Number number;

            public Number getNumber() {
                return number;
            }

            /**
             * Inside Numbers this name refers to this inner class and hides java.lang.Number, so
             * code here that needs the JDK type must use its full name.
             */
            public class Number {
                @SerializedName("_id")
                private String id;
                @SerializedName("contactName")
                private String contactName;
                @SerializedName("phoneNumber")
                private String phoneNumber;
                @SerializedName("country")
                private String country;
                @SerializedName("shortName")
                private String shortName;
                /**
                 * A JSON true arrives as the text "true", so test the flag with string equality.
                 */
                @SerializedName("smsEnabled")
                private String smsEnabled;
                @SerializedName("numberVerify")
                private String numberVerify;

                public String getId() {
                    return id;
                }

                public String getContactName() {
                    return contactName;
                }

                public String getPhoneNumber() {
                    return phoneNumber;
                }

                public String getCountry() {
                    return country;
                }

                public String getShortName() {
                    return shortName;
                }

                public String getSmsEnabled() {
                    return smsEnabled;
                }

                public String getNumberVerify() {
                    return numberVerify;
                }
            }
        }
    }
}
