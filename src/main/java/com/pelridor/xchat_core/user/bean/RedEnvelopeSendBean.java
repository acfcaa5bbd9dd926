/*
 * Models a JSON summary of sent packets as read through Gson. It holds a total taken from the
 * "sendTotalPacketMoney" key and a list taken from "detailList", each element a SendListBean
 * carrying per-packet counts, amounts and a type code. Fields without @SerializedName match JSON
 * keys of the same name.
 */
package com.pelridor.xchat_core.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RedEnvelopeSendBean implements Serializable {

    /**
     * Read from sendTotalPacketMoney as a double, while each entry's packetMoney is an int.
     */
    @SerializedName(value = "sendTotalPacketMoney")
    private double sendTotal;
    /**
     * Stays null when the JSON has no detailList key, and an empty array yields an empty list.
     */
    @SerializedName(value = "detailList")
    private List<SendListBean> sendListBeans;

    public double getSendTotal() {
        return sendTotal;
    }

    public void setSendTotal(double sendTotal) {
        this.sendTotal = sendTotal;
    }

    public List<SendListBean> getSendListBeans() {
        return sendListBeans;
    }

    public void setSendListBeans(List<SendListBean> sendListBeans) {
        this.sendListBeans = sendListBeans;
    }

    /**
     * Holder for one list element, whose setters and getters store and return values unchanged.
     */
    public class SendListBean {

        private long packetId;
        private long createTime;
        private float amount;
        private int packetMoney;
        private int packetNum;
        private int recvNum;
        private int type;

        public long getPacketId() {
            return packetId;
        }

        public void setPacketId(long packetId) {
            this.packetId = packetId;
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

        public int getRecvNum() {
            return recvNum;
        }

        public void setRecvNum(int recvNum) {
            this.recvNum = recvNum;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
