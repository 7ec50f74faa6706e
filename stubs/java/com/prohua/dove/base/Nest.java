// Stand-in for the Dove network library (com.prohua.dove): the settings Dove.birth builds from.
package com.prohua.dove.base;

import java.util.HashMap;

public class Nest {
    private String baseUrl;
    private final HashMap<String, String> globalParams = new HashMap<>();
    private final HashMap<String, String> headers = new HashMap<>();
    private int connectTime, disconnectTime; // seconds
    private Class interfaceClass;

    public static Nest build() {
        return new Nest();
    }

    public Nest setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public Nest addGlobalParams(HashMap<String, String> params) {
        globalParams.putAll(params);
        return this;
    }

    public Nest addHeaders(HashMap<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    public Nest setConnectTime(int seconds) {
        connectTime = seconds;
        return this;
    }

    public Nest setDisconnectTime(int seconds) {
        disconnectTime = seconds;
        return this;
    }

    public Nest setInterfaceClass(Class cls) {
        interfaceClass = cls;
        return this;
    }

    public String getBaseUrl() { return baseUrl; }
    public HashMap<String, String> getGlobalParams() { return globalParams; }
    public HashMap<String, String> getHeaders() { return headers; }
    public int getConnectTime() { return connectTime; }
    public int getDisconnectTime() { return disconnectTime; }
    public Class getInterfaceClass() { return interfaceClass; }
}
