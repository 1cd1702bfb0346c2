/*
 * Pairs a Name with a Value as two Strings, each null until set through its setter.
 */
package com.my.resellerApp.entity;

public class ServerListBean {
    private String Name, Value;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
