/*
 * Stand-in for the service-address entity of the camera maker's player SDK (not available).
 * Which app service a query named: a host and a port. Nothing in the stand-ins connects to it.
 */
package com.taltalia.qvplayer.publico.entity;

public class QvServerInfo {
    private final String host;
    private final int port;

    public QvServerInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return "QvServerInfo{host='" + host + "', port=" + port + '}';
    }
}
