package stubserver;

import com.google.gson.JsonObject;

/**
 * A driver's account: login data and the profile as the app sends and reads it (profile field
 * names are the app's: name, headImgUrl, idCard, type, ...).
 */
public class Driver {
    /** Registration started (phone and password only). */
    public static final String REGISTERING = "1";
    /** Registration papers handed in (updateDriver). */
    public static final String SUBMITTED = "2";

    public final int id;
    public String phone;
    /** Lower-case hex MD5 of the password. */
    public String passwordHash;
    public String state = REGISTERING;
    public final long terminalId;
    public final JsonObject info = new JsonObject();

    public Driver(int id, String phone, String passwordHash, long terminalId) {
        this.id = id;
        this.phone = phone;
        this.passwordHash = passwordHash;
        this.terminalId = terminalId;
    }

    private String text(String name) {
        return info.has(name) ? info.get(name).getAsString() : "";
    }

    private double number(String name) {
        return info.has(name) ? info.get(name).getAsDouble() : 0;
    }

    /** The profile in the app's UserInfoBean shape. */
    public JsonObject profile() {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("phone", phone);
        p.addProperty("state", state);
        p.addProperty("name", text("name"));
        p.addProperty("avatar", text("headImgUrl"));
        p.addProperty("sex", info.has("sex") ? info.get("sex").getAsInt() : 0);
        for (String name : new String[]{"idCard", "idCardImgUrl1", "idCardImgUrl2", "driveCardImgUrl",
                "driverContactAddress", "driverContactAddress_", "getDriverLicenseDate", "networkCarlssueImg",
                "taxiAptitudeCard", "placeOfEmployment", "placeOfPractice", "type", "licensePlate", "brand"}) {
            p.addProperty(name, text(name));
        }
        p.addProperty("orderNum", info.has("orderNum") ? info.get("orderNum").getAsString() : "0");
        p.addProperty("score", info.has("score") ? info.get("score").getAsDouble() : 5.0);
        for (String name : new String[]{"balance", "laveBusinessMoney", "businessMoney"}) {
            p.addProperty(name, number(name));
        }
        return p;
    }
}
