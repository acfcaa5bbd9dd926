/*
 * Models a JSON record of one packet and its receipts as read through Gson. The top-level fields
 * describe the packet and its sender, and the list read from the "detailList" key holds one
 * ReceiveListBean per entry. Fields without @SerializedName are matched by their own names, while
 * annotated ones are matched by the key in the annotation. Amounts use different types: int for
 * packet money, double for diamond totals and float for each entry's amount.
 */
package com.pelridor.xchat_core.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RedEnvelopeRecordBean implements Serializable {

    private int packetId;
    private int packetMoney;
    private int packetNum;
    private int recvPacketNum;
    private double recvDiamondNum;
    private String sendAvatar;
    private String sendNickName;
    private long sendUid;
    private double recvTotalDiamondNum;
    private int recvTotalPacketNum;
    private int totalBestNum;
    /**
     * Filled from the JSON key "detailList" rather than the field name. It stays null when that
     * key is absent, so check it before iterating.
     */
    @SerializedName(value = "detailList")
    private List<ReceiveListBean> receiveListBeans;

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public int getPacketMoney() {
        return packetMoney;
    }

    public void setPacketMoney(int packetMoney) {
        this.packetMoney = packetMoney;
    }

    public int getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(int packetNum) {
        this.packetNum = packetNum;
    }

    public int getRecvPacketNum() {
        return recvPacketNum;
    }

    public void setRecvPacketNum(int recvPacketNum) {
        this.recvPacketNum = recvPacketNum;
    }

    public double getRecvDiamondNum() {
        return recvDiamondNum;
    }

    public void setRecvDiamondNum(double recvDiamondNum) {
        this.recvDiamondNum = recvDiamondNum;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public void setSendNickName(String sendNickName) {
        this.sendNickName = sendNickName;
    }

    public long getSendUid() {
        return sendUid;
    }

    public void setSendUid(long sendUid) {
        this.sendUid = sendUid;
    }

    public double getRecvTotalDiamondNum() {
        return recvTotalDiamondNum;
    }

    public void setRecvTotalDiamondNum(double recvTotalDiamondNum) {
        this.recvTotalDiamondNum = recvTotalDiamondNum;
    }

    public int getRecvTotalPacketNum() {
        return recvTotalPacketNum;
    }

    public void setRecvTotalPacketNum(int recvTotalPacketNum) {
        this.recvTotalPacketNum = recvTotalPacketNum;
    }

    public int getTotalBestNum() {
        return totalBestNum;
    }

    public void setTotalBestNum(int totalBestNum) {
        this.totalBestNum = totalBestNum;
    }

    public List<ReceiveListBean> getReceiveListBeans() {
        return receiveListBeans;
    }

    public void setReceiveListBeans(List<ReceiveListBean> receiveListBeans) {
        this.receiveListBeans = receiveListBeans;
    }

    /**
     * One element of the detail list. Its sendNick, sendAvatar and amount fields are filled from
     * the JSON keys recvNickName, recvAvatar and diamondNum, so the getters return whatever those
     * keys held.
     */
    public class ReceiveListBean implements Serializable {

        private int packetId;
        private int sendUid;
        @SerializedName(value = "recvNickName")
        private String sendNick;
        @SerializedName(value = "recvAvatar")
        private String sendAvatar;
        private long createTime;
        @SerializedName(value = "diamondNum")
        private float amount;
        /**
         * Keeps the raw int from JSON, and isBest() turns it into a boolean.
         */
        private int isBest;

        public int getPacketId() {
            return packetId;
        }

        public void setPacketId(int packetId) {
            this.packetId = packetId;
        }

        public int getSendUid() {
            return sendUid;
        }

        public void setSendUid(int sendUid) {
            this.sendUid = sendUid;
        }

        public String getSendNick() {
            return sendNick;
        }

        public void setSendNick(String sendNick) {
            this.sendNick = sendNick;
        }

        public String getSendAvatar() {
            return sendAvatar;
        }

        public void setSendAvatar(String sendAvatar) {
            this.sendAvatar = sendAvatar;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        /**
         * True only when the stored value is exactly 1; 0, 2 or any other value gives false.
         */
        public boolean isBest() {
            return isBest == 1;
        }

        /**
         * Takes the raw int rather than a boolean. For example, setBest(1) then isBest() returns
         * true, while setBest(2) then isBest() returns false.
         */
        public void setBest(int best) {
            isBest = best;
        }
    }
}
