/*
 * Holds six string values that the constructor sets together; each can then be read or replaced on
 * its own through its getter and setter. No value is checked, so any field may hold null or an
 * empty string.
 */
package com.mirorel.bueno.mirorel.model;

public class ActiveSubUsers {
    String _id;
    String provider;
    String extensionNumber;
    String fullName;
    String sipUser;
    String webIdentity;

    /**
     * webIdentity comes last here, although its accessors come first in the class. Arguments are
     * matched by position, so swapping two adjacent strings still compiles but stores each value
     * in the wrong field.
     */
    public ActiveSubUsers(String _id, String provider, String extensionNumber, String fullName, String sipUser,String webIdentity) {
        this._id = _id;
        this.provider = provider;
        this.extensionNumber = extensionNumber;
        this.fullName = fullName;
        this.sipUser = sipUser;
        this.webIdentity=webIdentity;
    }

    public String getWebIdentity() {
        return webIdentity;
    }

    public void setWebIdentity(String webIdentity) {
        this.webIdentity = webIdentity;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getExtensionNumber() {
        return extensionNumber;
    }

    public void setExtensionNumber(String extensionNumber) {
        this.extensionNumber = extensionNumber;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getSipUser() {
        return sipUser;
    }

    public void setSipUser(String sipUser) {
        this.sipUser = sipUser;
    }

}
