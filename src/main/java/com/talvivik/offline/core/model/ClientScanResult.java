/*
 * Describes one peer found on the network: its address, hardware address, device, reachability and
 * user details. UserInfoJson writes lists of it to JSON and reads them back. The fields are public
 * and also have getters and setters, and Jackson fills them after calling the empty constructor.
 */
package com.talvivik.offline.core.model;

import com.talvivik.offline.core.service.UserService;

public class ClientScanResult {

    public String ipAddr;
    public String hWAddr;
    public String device;
    public boolean rechable;
    public boolean client;
    public String username;
    public String clientName;
    public int clientImage;
    public String clientId;
    public String clientNumber;
    /**
     * Read from UserService.serverPort whenever an object is built, so each object keeps, as a
     * string, the port that was current when it was created.
     */
    public String port = UserService.serverPort+"";
    public  boolean master;

    public ClientScanResult() {
    }

    /**
     * Takes the user details first and the network details after them, unlike the field order.
     * client, clientNumber and master keep their defaults (false, null, false), and port keeps its
     * initializer value.
     */
    public ClientScanResult(String username, String clientName, int clientImage, String clientId, String ipAddr, String hWAddr, String device, boolean rechable) {
        this.ipAddr = ipAddr;
        this.hWAddr = hWAddr;
        this.device = device;
        this.rechable = rechable;
        this.username = username;
        this.clientName = clientName;
        this.clientImage = clientImage;
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public int getClientImage() {
        return clientImage;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientNumber() {
        return clientNumber;
    }

    public String getDevice() {
        return device;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public String getUsername() {
        return username;
    }

    public String gethWAddr() {
        return hWAddr;
    }

    public boolean isRechable() {
        return rechable;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientImage(int clientImage) {
        this.clientImage = clientImage;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setClientNumber(String clientNumber) {
        this.clientNumber = clientNumber;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public void setRechable(boolean rechable) {
        this.rechable = rechable;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void sethWAddr(String hWAddr) {
        this.hWAddr = hWAddr;
    }
}
