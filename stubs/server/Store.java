// Part of the server stand-in (see AppServer): the accounts and their tickets, shared by all modules.
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Store {

    /** The code a request gets when its ticket is missing or no longer valid. */
    public static final int TICKET_INVALID = 401;

    public static class Account {
        public final long uid;
        public final long erbanNo;
        public String phone;
        public String passwordHash;
        public String salt;
        public String ticket;
        /** The profile, in the field names the app's UserInfo reads. */
        public final Map<String, Object> info = new LinkedHashMap<>();
        /** Whether the new user has had its welcome (a recommended room owner or the new-user red packet). */
        boolean welcomed;

        Account(long uid, long erbanNo) {
            this.uid = uid;
            this.erbanNo = erbanNo;
            info.put("uid", uid);
            info.put("erbanNo", erbanNo);
        }
    }

    private final AtomicLong nextUid = new AtomicLong(90001);
    private final SecureRandom random = new SecureRandom();
    public final Map<Long, Account> accounts = new ConcurrentHashMap<>();

    public synchronized Account create(String phone) {
        long uid = nextUid.getAndIncrement();
        Account account = new Account(uid, 6000000 + uid);
        account.phone = phone;
        accounts.put(uid, account);
        return account;
    }

    public Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone != null && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    public Account byUid(long uid) {
        return accounts.get(uid);
    }

    /** The account, or an ApiException when there is none with that uid. */
    public Account require(long uid) {
        Account account = accounts.get(uid);
        if (account == null) {
            throw new AppServer.ApiException(404, "用户不存在");
        }
        return account;
    }

    public Account authenticate(String uid, String ticket) {
        Account account = null;
        try {
            account = uid == null ? null : accounts.get(Long.parseLong(uid.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (account == null && ticket != null) {
            for (Account a : accounts.values()) {
                if (ticket.equals(a.ticket)) {
                    account = a;
                }
            }
        }
        if (account == null || account.ticket == null || !account.ticket.equals(ticket)) {
            throw new AppServer.ApiException(TICKET_INVALID, "ticket 无效，请重新登录");
        }
        return account;
    }

    public void setPassword(Account account, String password) {
        account.salt = token(8);
        account.passwordHash = hash(account.salt, password);
    }

    public boolean checkPassword(Account account, String password) {
        return account.passwordHash != null && password != null
                && account.passwordHash.equals(hash(account.salt, password));
    }

    public String newTicket(Account account) {
        account.ticket = token(16);
        return account.ticket;
    }

    public String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    public int randomInt(int bound) {
        return random.nextInt(bound);
    }

    private static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : digest) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
