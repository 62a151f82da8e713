package com.talvivik.offline.ui.share.group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The movies sent to one receiver (ip), with both sides' details. Passed to
 * TransferDataSendService as the "gPList" extra.
 */
public class ShareGroup implements Serializable {

    private String ip;
    private String senderId;
    private String receiverId;
    private String senderName;
    private String receiverName;
    private String senderDetails;
    private String receiverDetails;
    private int senderImage;
    private int receiverImage;
    private List<ShareGroupItem> items = new ArrayList<ShareGroupItem>();

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getSenderDetails() {
        return senderDetails;
    }

    public void setSenderDetails(String senderDetails) {
        this.senderDetails = senderDetails;
    }

    public String getReceiverDetails() {
        return receiverDetails;
    }

    public void setReceiverDetails(String receiverDetails) {
        this.receiverDetails = receiverDetails;
    }

    public int getSenderImage() {
        return senderImage;
    }

    public void setSenderImage(int senderImage) {
        this.senderImage = senderImage;
    }

    public int getReceiverImage() {
        return receiverImage;
    }

    public void setReceiverImage(int receiverImage) {
        this.receiverImage = receiverImage;
    }

    public List<ShareGroupItem> getItems() {
        return items;
    }

    public void setItems(List<ShareGroupItem> items) {
        this.items = items;
    }
}
