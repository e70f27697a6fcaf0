package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A passenger's order as the stand-in keeps it. Order types: 1 快车, 2 出租车, 3 跨城出行,
 * 4 小件物流-同城, 5 小件物流-跨城, 6 包车. States (the app's): 1 待接单, 2 待出发, 3 待到达预约地点,
 * 4 待乘客上车, 5 服务中, 6 完成服务, 7 待支付, 8 待评价, 9 已完成, 10 已取消, 11 改派中,
 * 12 取消待支付. The details are kept under the app's field names (OrderBean.DataBean) in info:
 * startAddress, startLat, startLon, endAddress, endLat, endLon, travelTime ("yyyy-MM-dd HH:mm:ss"),
 * reservation (0 now, 1 booked), rideType ("3" carpool), peopleNumber, remark, tipMoney, nickName,
 * phone, cargoType, userImg, arriveTimeExpect, ...; screens that move the order on add their own.
 */
public class Order {
    public final int id;
    public final int type;
    public int state = 1;
    /** The driver serving it, 0 while nobody has it. */
    public int driverId;
    /** When a driver took it (grab or assignment), in milliseconds; 0 before. */
    public long takenAt;
    public final JsonObject info;

    public Order(int id, int type, JsonObject info) {
        this.id = id;
        this.type = type;
        this.info = info;
    }

    public String text(String name) {
        JsonElement value = info.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public double number(String name) {
        String value = text(name);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    public boolean isCarpool() {
        return type == 1 && "3".equals(text("rideType"));
    }

    /** The order as OrderBean.DataBean reads it (queryPushOrder, queryOrderInfo). */
    public JsonObject detail() {
        JsonObject d = info.deepCopy();
        d.addProperty("orderId", id);
        d.addProperty("orderType", type);
        d.addProperty("orderState", state);
        d.addProperty("orderName", typeName(type));
        d.addProperty("travelTime_", text("travelTime"));
        for (String name : new String[]{"remark", "endAddress", "arriveTimeExpect", "userImg", "cargoType", "rideType", "type"}) {
            if (!d.has(name)) {
                d.addProperty(name, "");
            }
        }
        if (!d.has("tipMoney")) {
            d.addProperty("tipMoney", 0.0);
        }
        if (!d.has("peopleNumber")) {
            d.addProperty("peopleNumber", "1");
        }
        return d;
    }

    /** The order as a list row (OrderListBean.DataBean). */
    public JsonObject row() {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("type", type);
        r.addProperty("state", state);
        r.addProperty("name", typeName(type) + "订单");
        r.addProperty("time", text("travelTime"));
        r.addProperty("startAddress", text("startAddress"));
        r.addProperty("endAddress", text("endAddress"));
        r.addProperty("remark", text("remark"));
        r.addProperty("peopleNumber", info.has("peopleNumber") ? text("peopleNumber") : "1");
        r.addProperty("user", text("nickName") + "-" + text("phone"));
        r.addProperty("cargoNumber", ("1".equals(text("cargoType")) ? "普通小件X" : "贵重物品X") + text("peopleNumber"));
        r.addProperty("userImg", text("userImg"));
        r.addProperty("driverImg", text("driverImg"));
        r.addProperty("arriveTimeExpect", text("arriveTimeExpect"));
        r.addProperty("redMoney", number("tipMoney"));
        r.addProperty("timeOutState", "1".equals(text("timeOutState")) ? 1 : 2);
        r.addProperty("rideType", text("rideType"));
        r.addProperty("spellSuccess", info.has("spellSuccess") ? text("spellSuccess") : "0");
        return r;
    }

    /** The push data of this order (bean.OrderSimpleData). */
    public JsonObject simple() {
        JsonObject s = new JsonObject();
        s.addProperty("orderId", id);
        s.addProperty("state", state);
        s.addProperty("orderType", type);
        s.addProperty("carpooling", "");
        return s;
    }

    public static String typeName(int type) {
        switch (type) {
            case 1: return "快车";
            case 2: return "出租车";
            case 3: return "跨城出行";
            case 4: return "小件物流-同城";
            case 5: return "小件物流-跨城";
            case 6: return "包车";
            default: return "";
        }
    }
}
