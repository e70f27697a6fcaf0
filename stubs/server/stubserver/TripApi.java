package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Running an order the driver has taken (the trip screens, carpool and small cargo), on the orders
 * OrderApi keeps. Shared endpoints are registered with registerShared, so an area registered
 * earlier keeps its own.
 * <ul>
 * <li>queryOrderInfo: the order (Order.detail) with what the trip screens read: historyNum (the
 * passenger's orders), emergencyCall, canOperation, reservation, reassign, waitTime, orderMoney,
 * payManner, spellSuccess, the cargo's userName/userPhone, differenceMoney, driverImg, fees.</li>
 * <li>process {state}: moves the order on one state at a time (2..6; the same state again is
 * accepted). Small cargo: 4 -> 5 needs the pickup code given, 5 -> 6 the delivery code and the
 * photo (driverImg); 12 (price difference paid) goes back to 5. 4 records waitTime, 6
 * endServiceTime.</li>
 * <li>orderStateSocket: {"code", "msg", "orderId", "orderType", "state"} as the screens read it
 * (a code as a string: "0000" under way, "1234" done with, "1001" cancelled or reassigned).</li>
 * <li>Carpool: orders placed with the same poolId (the platform's match) make one trip;
 * queryOrderInfo1 lists them with the head count and the total of their fees.</li>
 * <li>Fees: the fare is 10 yuan for the first 3 km and 2 yuan a km after (start to end);
 * a carpool order pays it per person, 20% off when matched with others. queryAdditionalFee gives
 * the extra items (tolls, parking, bridges) the driver fills in; confirmFees1 stores the fare and
 * the items (state 7, paid online), confirmFees with type 2 is paid to the driver in cash (9).</li>
 * <li>Small cargo: sendVerificationCode issues the code the sender (at pickup) or the receiver (at
 * delivery) reads out (pickupCode(orderId) gives it to tests); fillInPickUpCode checks it;
 * makeUpTheDifference asks the sender for a price difference (8), which payDifference pays (12).</li>
 * </ul>
 */
public final class TripApi {

    private static final String[] EXTRA_FEES = {"高速费", "停车费", "过桥费"};

    private final StubServer server;
    /** orderId -> the code last issued and not yet used. */
    private final Map<Integer, String> codes = new HashMap<>();
    private final Random random = new Random();

    TripApi(StubServer server) {
        this.server = server;
        server.registerShared("queryOrderInfo", call -> info(own(call)));
        server.registerShared("queryOrderInfo1", this::pool);
        server.registerShared("orderStateSocket", this::state);
        server.registerShared("process", this::process);
        server.registerShared("updatePeopleNum", call -> {
            Order order = own(call);
            int people = call.intParam("peopleNum");
            if (people < 1 || people > 4) {
                throw ApiError.refused("乘车人数为1-4人");
            }
            order.info.addProperty("peopleNumber", String.valueOf(people));
            return null;
        });
        server.registerShared("queryMoneyInfo", call -> money(own(call)));
        server.registerShared("queryMoneyInfo1", call -> money(own(call)));
        server.registerShared("queryAdditionalFee", call -> {
            call.driver();
            String orderId = call.opt("orderId", "");
            if (!orderId.isEmpty()) {
                Order order = own(call);
                if (order.info.has("additionalFee") && !order.text("additionalFee").isEmpty()) {
                    return JsonParser.parseString(order.text("additionalFee"));
                }
            }
            JsonArray rows = new JsonArray();
            for (String name : EXTRA_FEES) {
                JsonObject row = new JsonObject();
                row.addProperty("name", name);
                row.addProperty("amount", "0");
                rows.add(row);
            }
            return rows;
        });
        server.registerShared("confirmFees1", call -> {
            Order order = own(call);
            requireState(order, 6);
            double travel = Double.parseDouble(call.opt("travelFee", String.valueOf(fare(order))));
            double extra = 0;
            String items = call.opt("additionalFee", "");
            if (!items.isEmpty()) {
                for (JsonElement item : JsonParser.parseString(items).getAsJsonArray()) {
                    String amount = item.getAsJsonObject().get("amount").getAsString();
                    extra += amount.isEmpty() ? 0 : Double.parseDouble(amount);
                }
                order.info.addProperty("additionalFee", items);
            }
            order.info.addProperty("orderMoney", travel + extra);
            order.info.addProperty("payManner", 1);
            order.state = 7;
            return null;
        });
        server.registerShared("confirmFees", call -> {
            Order order = own(call);
            requireState(order, 6);
            if (!order.info.has("orderMoney")) {
                order.info.addProperty("orderMoney", fare(order));
            }
            boolean cash = call.intParam("type") == 2;
            order.info.addProperty("payManner", cash ? 2 : 1);
            order.state = cash ? 9 : 7;
            return null;
        });
        server.registerShared("sendVerificationCode", call -> {
            Order order = own(call);
            if (!isCargo(order) || order.state < 4 || order.state > 6) {
                throw ApiError.refused("当前状态无需验证码");
            }
            codes.put(order.id, String.format(Locale.ROOT, "%04d", random.nextInt(10000)));
            return null;
        });
        server.registerShared("fillInPickUpCode", call -> {
            Order order = own(call);
            String code = codes.get(order.id);
            if (code == null || !code.equals(call.param("pickUpCode").trim())) {
                throw ApiError.refused("验证码错误");
            }
            codes.remove(order.id);
            order.info.addProperty(order.state >= 5 && order.state <= 6 ? "deliveryChecked" : "pickupChecked", true);
            return null;
        });
        server.registerShared("makeUpTheDifference", call -> {
            Order order = own(call);
            if (!isCargo(order) || order.state != 4 && order.state != 8) {
                throw ApiError.refused("当前状态不能补差价");
            }
            double difference = Double.parseDouble(call.param("difference"));
            if (difference <= 0) {
                throw ApiError.refused("金额不能小于0元");
            }
            order.info.addProperty("differenceMoney", String.valueOf(difference));
            order.state = 8;
            return null;
        });
        server.registerShared("queryReassignMoney", call -> {
            Order order = own(call);
            JsonObject data = new JsonObject();
            // Free before the driver sets off; afterwards the passenger has waited: 5 yuan.
            if (order.state > 2) {
                data.addProperty("amount", "5.0");
            }
            return data;
        });
    }

    // ---- acting as the other parties ----

    /** The code the sender or receiver of this small-cargo order reads out, or null. */
    public String pickupCode(int orderId) {
        synchronized (server.store) {
            return codes.get(orderId);
        }
    }

    /** The sender pays the price difference (12); the driver is told by push. */
    public void payDifference(int orderId) {
        synchronized (server.store) {
            Order order = server.orders.find(orderId);
            order.state = 12;
            server.push(order.driverId, "ORDER_STATUS", order.simple());
        }
    }

    // ---- endpoints ----

    private Object process(Call call) throws ApiError {
        Order order = own(call);
        int to = call.intParam("state");
        boolean next = to == order.state + 1 && order.state >= 2 && order.state <= 5;
        boolean paidBack = isCargo(order) && order.state == 12 && to == 5;
        if (to != order.state && !next && !paidBack) {
            throw ApiError.refused("订单状态已变更");
        }
        if (isCargo(order) && to == 5 && order.state == 4 && !order.info.has("pickupChecked")) {
            throw ApiError.refused("请先输入取货验证码");
        }
        if (isCargo(order) && to == 6 && order.state == 5) {
            if (!order.info.has("deliveryChecked") || call.opt("driverImg", "").isEmpty()) {
                throw ApiError.refused("请先拍照并输入收货验证码");
            }
            order.info.addProperty("driverImg", call.param("driverImg"));
        }
        long now = System.currentTimeMillis();
        if (to == 4 && order.state != 4) {
            order.info.addProperty("waitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now)));
        }
        if (to == 6 && order.state != 6) {
            order.info.addProperty("endServiceTime", OrderApi.time(now));
        }
        order.info.addProperty("driverLat", call.opt("lat", ""));
        order.info.addProperty("driverLon", call.opt("lon", ""));
        order.state = to;
        return null;
    }

    private Object state(Call call) throws ApiError {
        Order order = own(call);
        JsonObject body = order.simple();
        String code;
        String msg;
        if (order.state == 10 || order.state == 11 || order.state == 12 && !isCargo(order)) {
            code = "1001";
            msg = order.state == 11 ? "订单已改派" : "订单已取消";
        } else if (order.state == 7 || order.state == 9 || order.state == 8 && !isCargo(order)) {
            code = "1234";
            msg = "订单已完成";
        } else {
            code = "0000";
            msg = "SUCCESS";
        }
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", order.simple());
        return new StubServer.Raw(body);
    }

    private Object pool(Call call) throws ApiError {
        Order order = own(call);
        List<Order> members = members(order);
        int pageNum = call.params.containsKey("pageNum") ? call.intParam("pageNum") : 1;
        int size = call.params.containsKey("size") ? call.intParam("size") : members.size();
        JsonArray rows = new JsonArray();
        int people = 0;
        double total = 0;
        for (int i = 0; i < members.size(); i++) {
            Order member = members.get(i);
            people += Integer.parseInt(member.info.has("peopleNumber") ? member.text("peopleNumber") : "1");
            if (member.state >= 6 && member.state <= 9) {
                total += member.info.has("orderMoney") ? member.number("orderMoney") : fare(member);
            }
            if (i >= (pageNum - 1) * size && i < pageNum * size) {
                JsonObject row = info(member);
                row.add("moneyInfo1Warpper", money(member));
                rows.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("emergencyCall", emergencyCall());
        data.addProperty("line", order.text("startAddress") + "-" + order.text("endAddress"));
        data.addProperty("orderNumber", String.valueOf(members.size()));
        data.add("orders", rows);
        data.addProperty("peopleNumber", String.valueOf(people));
        data.addProperty("serverMoney", String.valueOf(total));
        data.addProperty("totalMoney", String.valueOf(total));
        return data;
    }

    private JsonObject money(Order order) {
        double km = km(order);
        JsonObject m = new JsonObject();
        m.add("additionalFee", order.info.has("additionalFee") && !order.text("additionalFee").isEmpty()
                ? JsonParser.parseString(order.text("additionalFee")) : new JsonArray());
        for (String name : new String[]{"couponMoney", "discount", "discountMoney", "duration", "durationMoney",
                "holidayFee", "longDistance", "longDistanceMoney", "parkMoney", "redPacketMoney", "roadTollMoney",
                "wait", "waitMoney"}) {
            m.addProperty(name, 0.0);
        }
        m.addProperty("mileage", km);
        m.addProperty("startMileage", 3.0);
        m.addProperty("startMoney", 10.0);
        m.addProperty("mileageMoney", Math.max(0, km - 3) * 2);
        m.addProperty("orderMoney", order.info.has("orderMoney") ? order.number("orderMoney") : fare(order));
        return m;
    }

    // ---- helpers ----

    /** The order as the trip screens read it. */
    private JsonObject info(Order order) {
        JsonObject d = order.detail();
        int history = 0;
        for (Order other : server.orders.orders) {
            history += other.text("phone").equals(order.text("phone")) ? 1 : 0;
        }
        d.addProperty("historyNum", history);
        d.addProperty("emergencyCall", emergencyCall());
        d.addProperty("spellSuccess", members(order).size() > 1 ? 1 : 0);
        d.addProperty("orderMoney", order.info.has("orderMoney") ? order.number("orderMoney") : fare(order));
        for (String name : new String[]{"reservation", "reassign", "payManner"}) {
            if (!d.has(name)) {
                d.addProperty(name, 0);
            }
        }
        for (String name : new String[]{"waitTime", "differenceMoney", "driverImg", "note", "endServiceTime",
                "thankYouFee", "userName", "userPhone", "cancelUser", "cancelReason", "cancelRemark"}) {
            if (!d.has(name)) {
                d.addProperty(name, "");
            }
        }
        for (String name : new String[]{"timeOutMoney", "returnMoney", "cancelPayMoney"}) {
            if (!d.has(name)) {
                d.addProperty(name, 0.0);
            }
        }
        if (!d.has("canOperation")) {
            d.addProperty("canOperation", "1");
        }
        return d;
    }

    /** The orders of the same carpool trip, in the order they were placed (the order alone if none). */
    private List<Order> members(Order order) {
        List<Order> list = new ArrayList<>();
        String pool = order.text("poolId");
        for (Order other : server.orders.orders) {
            if (other == order || !pool.isEmpty() && pool.equals(other.text("poolId")) && other.driverId == order.driverId) {
                list.add(other);
            }
        }
        return list;
    }

    private double fare(Order order) {
        double one = 10 + Math.max(0, km(order) - 3) * 2;
        if (!order.isCarpool()) {
            return round(one);
        }
        int people = Integer.parseInt(order.info.has("peopleNumber") ? order.text("peopleNumber") : "1");
        return round(one * people * (members(order).size() > 1 ? 0.8 : 1));
    }

    private static double km(Order order) {
        return OrderApi.distanceKm(order.number("startLat"), order.number("startLon"), order.number("endLat"), order.number("endLon"));
    }

    private static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    private String emergencyCall() {
        JsonElement phone = server.store.seed.get("emergencyCall");
        return phone == null ? "110" : phone.getAsString();
    }

    private static boolean isCargo(Order order) {
        return order.type == 4 || order.type == 5;
    }

    private static void requireState(Order order, int state) throws ApiError {
        if (order.state != state) {
            throw ApiError.refused("订单状态已变更");
        }
    }

    private Order own(Call call) throws ApiError {
        int driverId = call.driver().id;
        int id = call.intParam("orderId");
        for (Order order : server.orders.orders) {
            if (order.id == id && order.driverId == driverId) {
                return order;
            }
        }
        throw ApiError.refused("订单不存在");
    }
}
