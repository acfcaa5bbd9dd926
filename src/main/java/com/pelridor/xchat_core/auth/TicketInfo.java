package com.pelridor.xchat_core.auth;

/**
 * Answer of the ticket request: the ticket that signs every request of the account uid.
 */
public class TicketInfo {

    private long uid;
    private String ticket;

    public long getUid() {
        return uid;
    }

    public String getTicket() {
        return ticket;
    }
}
