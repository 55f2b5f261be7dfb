/*
 * Holds one endpoint's username, password, domain, protocol, provider name and integer id as a
 * plain bean with package-access fields.
 */
package com.mirorel.bueno.mirorel.model;

public class Endpoints_Model {
    /**
     * With package access, other classes in this package can read and write these fields directly,
     * bypassing the accessors.
     */
    String e_uname;
    String e_pass;
    String e_domain;
    String e_protocol;
    String e_providername;
    int id;

    public Endpoints_Model() {
    }

    /**
     * Fills only username and password; domain, protocol and provider name stay null and id stays
     * 0.
     */
    public Endpoints_Model(String e_um, String e_p) {
        e_uname=e_um;
        e_pass=e_p;
    }

    /**
     * Sets all six values in order: e_um to e_uname, e_p to e_pass, e_d to e_domain, e_pr to
     * e_protocol and e_pn to e_providername.
     */
    public Endpoints_Model(int id,String e_um, String e_p, String e_d, String e_pr,String e_pn) {
        this.id=id;
        e_uname=e_um;
        e_pass=e_p;
        e_domain=e_d;
        e_protocol=e_pr;
        e_providername=e_pn;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getE_uname() {
        return e_uname;
    }

    public void setE_uname(String e_uname) {
        this.e_uname = e_uname;
    }

    public String getE_pass() {
        return e_pass;
    }

    public void setE_pass(String e_pass) {
        this.e_pass = e_pass;
    }

    public String getE_domain() {
        return e_domain;
    }

    public void setE_domain(String e_domain) {
        this.e_domain = e_domain;
    }

    public String getE_protocol() {
        return e_protocol;
    }

    public void setE_protocol(String e_protocol) {
        this.e_protocol = e_protocol;
    }

    public String getE_providername() {
        return e_providername;
    }

    public void setE_providername(String e_providername) {
        this.e_providername = e_providername;
    }
}
