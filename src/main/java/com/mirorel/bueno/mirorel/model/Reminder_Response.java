/*
 * Parses call reminders split into two lists under callReminders, one pending and one completed.
 * Each reminder has an id, the phone number to remind about, an expected time, a completed date
 * and a nested contact of which only the name is read. The path to a name is getCallReminders,
 * then either list, then getRemindToContact and getName, and any step can be null when the reply
 * omits that level.
 */
package com.mirorel.bueno.mirorel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Reminder_Response {

    @SerializedName("callReminders")
    private CallReminders callReminders;

    public CallReminders getCallReminders() {
        return callReminders;
    }

    public class CallReminders {
        /**
         * This string must equal the JSON key exactly; any other spelling leaves this list null.
         */
        @SerializedName("callremindersPendding")
        private List<CallReminder> callremindersPendding = null;
        @SerializedName("callremindersCompleted")
        private List<CallReminder> callremindersCompleted = null;

        public List<CallReminder> getCallremindersPendding() {
            return callremindersPendding;
        }

        public List<CallReminder> getCallremindersCompleted() {
            return callremindersCompleted;
        }

        public class CallReminder {
            @SerializedName("_id")
            private String id;
            @SerializedName("remindToPhoneNumber")
            private String remindToPhoneNumber;
            /**
             * Times and dates stay as raw strings; no parsing or time-zone handling happens here.
             */
            @SerializedName("expectedTime")
            private String expectedTime;
            @SerializedName("completedDate")
            private String completedDate;
            @SerializedName("remindToContact")
            private RemindToContact remindToContact;

            public String getId() {
                return id;
            }

            public String getRemindToPhoneNumber() {
                return remindToPhoneNumber;
            }

            public String getExpectedTime() {
                return expectedTime;
            }

            public String getCompletedDate() {
                return completedDate;
            }

            public RemindToContact getRemindToContact() {
                return remindToContact;
            }

            public class RemindToContact {
                @SerializedName("name")
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
