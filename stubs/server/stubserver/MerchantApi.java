package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the backend's merchant coupons (ui/merchant): a driver applies as a merchant, the
 * back office audits the application and gives the merchant coupons, drivers are handed coupons,
 * and the merchant writes them off by code.
 * <ul>
 * <li>registeredMerchant {address, businessLicense, contactName, contactPhone, name, headImg}
 * stores the application with auditStatus "1" (waiting); refused while one waits or is approved.</li>
 * <li>getMerchant answers the driver's merchant (bean Data): auditStatus "" (none), "1" waiting,
 * "2" approved, "3" rejected with auditNote; state "1" normal, "2" frozen.</li>
 * <li>getMerchantCoupon {type, pageNum, size}: the merchant's coupons, type 1 running (end time to
 * come), 2 ended, each with receive (coupons handed out) and writeOff (used) counts.</li>
 * <li>getMyMerchantCoupon {type}: the driver's own coupons (MerchantCouponData), type 1 usable,
 * 2 used or expired.</li>
 * <li>getUserMerchantCoupon {code}: a handed-out coupon of the calling merchant (CouponDetailData,
 * status 1 usable, 2 used, 3 expired); other codes are refused.</li>
 * <li>writeOffMerchantCoupon {code} marks a usable coupon used and records it in the history;
 * getWriteOffHistory {id} lists a coupon's write-offs (name, phone, writeOffTime).</li>
 * </ul>
 */
public final class MerchantApi {

    private final StubServer server;
    /** Merchant by the driver id that applied. */
    private final Map<Integer, JsonObject> merchants = new LinkedHashMap<>();
    private final List<JsonObject> coupons = new ArrayList<>();
    /** Handed-out coupons by code. */
    private final Map<String, JsonObject> handed = new LinkedHashMap<>();
    private final List<JsonObject> writeOffs = new ArrayList<>();
    private int nextId = 1;

    MerchantApi(StubServer server) {
        this.server = server;
        server.register("registeredMerchant", call -> {
            Driver driver = call.driver();
            JsonObject old = merchants.get(driver.id);
            if (old != null && !"3".equals(old.get("auditStatus").getAsString())) {
                throw ApiError.refused("已提交过申请");
            }
            JsonObject merchant = old != null ? old : new JsonObject();
            if (old == null) {
                merchant.addProperty("id", String.valueOf(nextId++));
                merchant.addProperty("state", "1");
            }
            for (String name : new String[]{"address", "businessLicense", "contactName", "contactPhone", "name", "headImg"}) {
                merchant.addProperty(name, call.param(name));
            }
            merchant.addProperty("auditStatus", "1");
            merchant.addProperty("auditNote", "");
            merchants.put(driver.id, merchant);
            return null;
        });
        server.register("getMerchant", call -> {
            JsonObject merchant = merchants.get(call.driver().id);
            if (merchant != null) {
                return merchant;
            }
            JsonObject none = new JsonObject();
            for (String name : new String[]{"address", "auditNote", "auditStatus", "businessLicense", "contactName",
                    "contactPhone", "headImg", "id", "name", "state"}) {
                none.addProperty(name, "");
            }
            return none;
        });
        server.register("getMerchantCoupon", call -> {
            JsonObject merchant = approved(call);
            boolean running = "1".equals(call.opt("type", "1"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject coupon : coupons) {
                if (coupon.get("merchantId").getAsString().equals(merchant.get("id").getAsString())
                        && expired(coupon) != running) {
                    JsonObject row = coupon.deepCopy();
                    int receive = 0;
                    int used = 0;
                    for (JsonObject h : handed.values()) {
                        if (h.get("couponId").getAsInt() == coupon.get("id").getAsInt()) {
                            receive++;
                            used += h.get("used").getAsBoolean() ? 1 : 0;
                        }
                    }
                    row.addProperty("receive", String.valueOf(receive));
                    row.addProperty("writeOff", String.valueOf(used));
                    list.add(row);
                }
            }
            return page(list, call);
        });
        server.register("getMyMerchantCoupon", call -> {
            int driverId = call.driver().id;
            boolean usable = "1".equals(call.opt("type", "1"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject h : handed.values()) {
                JsonObject coupon = coupon(h);
                if (h.get("driverId").getAsInt() == driverId
                        && usable == (!h.get("used").getAsBoolean() && !expired(coupon))) {
                    JsonObject merchant = merchantById(coupon.get("merchantId").getAsString());
                    JsonObject row = coupon.deepCopy();
                    row.addProperty("code", h.get("code").getAsString());
                    row.addProperty("merchantId", merchant.get("id").getAsInt());
                    row.addProperty("merchantName", merchant.get("name").getAsString());
                    for (String name : new String[]{"address", "contactName", "contactPhone", "headImg"}) {
                        row.add(name, merchant.get(name));
                    }
                    list.add(row);
                }
            }
            return page(list, call);
        });
        server.register("getUserMerchantCoupon", call -> detail(ownCoupon(call)));
        server.register("writeOffMerchantCoupon", call -> {
            JsonObject h = ownCoupon(call);
            if (h.get("used").getAsBoolean()) {
                throw ApiError.refused("该券已使用");
            }
            if (expired(coupon(h))) {
                throw ApiError.refused("该券已过期");
            }
            h.addProperty("used", true);
            Driver user = call.store.drivers.get(h.get("driverId").getAsInt());
            JsonObject entry = new JsonObject();
            entry.addProperty("couponId", h.get("couponId").getAsInt());
            entry.addProperty("name", user.profile().get("name").getAsString());
            entry.addProperty("phone", user.phone);
            entry.addProperty("writeOffTime", format(new Date()));
            writeOffs.add(0, entry);
            return null;
        });
        server.register("getWriteOffHistory", call -> {
            int couponId = call.intParam("id");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject entry : writeOffs) {
                if (entry.get("couponId").getAsInt() == couponId) {
                    list.add(entry);
                }
            }
            return page(list, call);
        });
    }

    /** The back office approves the driver's merchant application. */
    public void approve(int driverId) {
        synchronized (server.store) {
            merchants.get(driverId).addProperty("auditStatus", "2");
        }
    }

    /** The back office rejects the driver's merchant application with a reason. */
    public void reject(int driverId, String note) {
        synchronized (server.store) {
            merchants.get(driverId).addProperty("auditStatus", "3");
            merchants.get(driverId).addProperty("auditNote", note);
        }
    }

    /**
     * The back office gives the driver's (approved) merchant a coupon: type 1 takes discount off a
     * purchase of fullAmount, another type is described by content. Returns the coupon's id.
     */
    public int addCoupon(int merchantDriverId, int type, String name, double discount, int fullAmount,
                         String content, int totalNum, Date endTime) {
        synchronized (server.store) {
            JsonObject coupon = new JsonObject();
            int id = nextId++;
            coupon.addProperty("id", id);
            coupon.addProperty("activityId", String.valueOf(id));
            coupon.addProperty("merchantId", merchants.get(merchantDriverId).get("id").getAsString());
            coupon.addProperty("type", type);
            coupon.addProperty("name", name);
            coupon.addProperty("discount", discount);
            coupon.addProperty("fullAmount", fullAmount);
            coupon.addProperty("content", content);
            coupon.addProperty("totalNum", totalNum);
            coupon.addProperty("endTime", format(endTime));
            coupons.add(coupon);
            return id;
        }
    }

    /** A driver receives one of the coupon couponId (as the user app would); returns its code. */
    public String give(int couponId, int driverId) {
        synchronized (server.store) {
            String code = "MC" + couponId + "D" + driverId + "N" + (handed.size() + 1);
            JsonObject h = new JsonObject();
            h.addProperty("code", code);
            h.addProperty("couponId", couponId);
            h.addProperty("driverId", driverId);
            h.addProperty("used", false);
            handed.put(code, h);
            return code;
        }
    }

    private JsonObject approved(Call call) throws ApiError {
        JsonObject merchant = merchants.get(call.driver().id);
        if (merchant == null || !"2".equals(merchant.get("auditStatus").getAsString())) {
            throw ApiError.refused("您还不是商家");
        }
        return merchant;
    }

    /** The handed-out coupon of the code, if it is one of the calling merchant's. */
    private JsonObject ownCoupon(Call call) throws ApiError {
        JsonObject merchant = approved(call);
        JsonObject h = handed.get(call.param("code"));
        if (h == null || !coupon(h).get("merchantId").getAsString().equals(merchant.get("id").getAsString())) {
            throw ApiError.refused("无效的优惠券");
        }
        return h;
    }

    private JsonObject detail(JsonObject h) {
        JsonObject coupon = coupon(h);
        Driver user = server.store.drivers.get(h.get("driverId").getAsInt());
        JsonObject d = coupon.deepCopy();
        d.addProperty("code", h.get("code").getAsString());
        d.addProperty("status", h.get("used").getAsBoolean() ? 2 : expired(coupon) ? 3 : 1);
        d.addProperty("phone", user.phone);
        d.addProperty("userName", user.profile().get("name").getAsString());
        d.addProperty("merchantName", merchantById(coupon.get("merchantId").getAsString()).get("name").getAsString());
        return d;
    }

    private JsonObject coupon(JsonObject h) {
        for (JsonObject coupon : coupons) {
            if (coupon.get("id").getAsInt() == h.get("couponId").getAsInt()) {
                return coupon;
            }
        }
        throw new IllegalStateException("no coupon " + h);
    }

    private JsonObject merchantById(String id) {
        for (JsonObject merchant : merchants.values()) {
            if (merchant.get("id").getAsString().equals(id)) {
                return merchant;
            }
        }
        throw new IllegalStateException("no merchant " + id);
    }

    private static boolean expired(JsonObject coupon) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .parse(coupon.get("endTime").getAsString()).before(new Date());
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /** The page pageNum (from 1) of size entries (defaults 1 and 10). */
    private static JsonArray page(List<JsonObject> list, Call call) throws ApiError {
        int pageNum = call.params.containsKey("pageNum") ? call.intParam("pageNum") : 1;
        int size = call.params.containsKey("size") ? call.intParam("size") : 10;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, (pageNum - 1) * size); i < Math.min(list.size(), pageNum * size); i++) {
            page.add(list.get(i));
        }
        return page;
    }
}
