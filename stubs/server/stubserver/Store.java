package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in's state, all in memory: drivers, login sessions (appid -> driver and token), the
 * SMS codes issued per phone, the drivers' last positions, and the seed data. Every access runs
 * under the server's lock (StubServer synchronizes on the Store).
 */
public class Store {

    /** One login: the appid the app sends with every request and the token that keys its sign. */
    public static class Session {
        public final String appid;
        public final String token;
        public final int driverId;

        Session(String appid, String token, int driverId) {
            this.appid = appid;
            this.token = token;
            this.driverId = driverId;
        }
    }

    private final SecureRandom random = new SecureRandom();
    public final JsonObject seed;
    public final Map<Integer, Driver> drivers = new HashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<String, String> captchas = new HashMap<>();
    /** The last "point" line each driver's app sent over the push socket. */
    public final Map<Integer, JsonObject> positions = new HashMap<>();
    private int nextDriverId = 1;

    public Store(JsonObject seed) {
        this.seed = seed;
    }

    public Driver driverByPhone(String phone) {
        for (Driver driver : drivers.values()) {
            if (driver.phone.equals(phone)) {
                return driver;
            }
        }
        return null;
    }

    public Driver addDriver(String phone, String passwordHash) {
        int id = nextDriverId++;
        Driver driver = new Driver(id, phone, passwordHash, seed.get("terminalBase").getAsLong() + id);
        drivers.put(id, driver);
        return driver;
    }

    public Session login(Driver driver) {
        Session session = new Session(hex(8), hex(16), driver.id);
        sessions.put(session.appid, session);
        return session;
    }

    public boolean tokenMatches(int driverId, String token) {
        for (Session session : sessions.values()) {
            if (session.driverId == driverId && session.token.equals(token)) {
                return true;
            }
        }
        return false;
    }

    /** Refuses a code other than the one last issued for phone. */
    public void checkCaptcha(String phone, String code) throws ApiError {
        String issued = captchas.get(phone);
        if (issued == null || !issued.equals(code)) {
            throw ApiError.refused("验证码错误");
        }
    }

    /** Issues a new 6-digit code for phone, replacing any earlier one. */
    public String issueCaptcha(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        captchas.put(phone, code);
        return code;
    }

    public String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }
}
