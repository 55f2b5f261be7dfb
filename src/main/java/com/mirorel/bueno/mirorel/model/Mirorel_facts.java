/*
 * Holds an Id and a facts string. The one-argument constructor leaves Id null, and the no-argument
 * one leaves both null until setters fill them.
 */
package com.mirorel.bueno.mirorel.model;

public class Mirorel_facts {
private String Id;

    public String getId() {
        return Id;
    }

    public Mirorel_facts(String id, String facts) {
        Id = id;
        this.facts = facts;
    }

    public void setId(String id) {
        Id = id;
    }

    private String facts;
    public Mirorel_facts(String facts) {
        this.facts = facts;
    }
    public Mirorel_facts() {
    }

    public String getFacts() {
        return facts;
    }

    public void setFacts(String facts) {
        this.facts = facts;
    }
}
