package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The home tab and the order intake: the passengers' orders (Order), the drivers' duty, the
 * activities the back office sets and the drivers' appeals.
 * <ul>
 * <li>Duty: work with type (comma-joined ids: the driver's service types, 8 = carpool orders too,
 * 9 = fixed-price orders too) goes on duty taking those; work without type goes off duty.
 * queryHomeData's work is 1 on duty, 2 off. queryMyBusiness lists the driver's service types (state
 * 2 while taken on duty, else 1).</li>
 * <li>Intake: placeOrder (a passenger's order) offers the order by push ("ORDER_NEW", state 1, 30
 * seconds to grab) to every driver on duty taking its type whose order switch (MineApi) is on;
 * grabOrder gives it to the first driver who asks (state 2); assignOrder gives it to a driver
 * (pushed with state 2); cancelOrder (the passenger) ends it (10, or 12 with a fee to pay) and
 * pushes "ORDER_CANCEL" to its driver; reassignOrder ends it for its driver the same way (10) and
 * assigns a copy to another driver.</li>
 * <li>Lists: queryOrderList state 1 (服务中: the driver's orders under way, a booked one only once
 * it has set off) and 2 (待服务: booked orders not set off); queryMyAllOrder state 1 all, 2 not yet
 * boarded (2-4), 3 cancelled (10). Newest first, pages of size from pageNum 1.</li>
 * <li>Activities (addActivity): a month's target of finished orders (states 6-9 taken that month)
 * with a reward; queryMyActivity the current month's, queryHistoryActivity the earlier months,
 * queryHistoryActivityInfo one month's, queryActivityIncome the rewards of the targets reached.</li>
 * <li>Appeals: turnAppeal gives an order's overtime (endServiceTime after arriveTimeExpect, in
 * minutes); submitAppeal stores one (state 1 待审核) on the driver's own order; dealAppeal (the back
 * office) agrees (2, with the money returned) or refuses (3); appealHistory lists them.</li>
 * </ul>
 */
public final class OrderApi {

    /** A month's target set by the back office. */
    public static final class Activity {
        public final String month;
        public final String content;
        public final int target;
        public final double reward;

        Activity(String month, String content, int target, double reward) {
            this.month = month;
            this.content = content;
            this.target = target;
            this.reward = reward;
        }
    }

    private final StubServer server;
    public final List<Order> orders = new ArrayList<>();
    /** driverId -> the business ids taken while on duty; absent when off duty. */
    public final Map<Integer, Set<Integer>> onDuty = new HashMap<>();
    public final List<Activity> activities = new ArrayList<>();
    /** Appeals, each with id, driverId, orderId, content, imgList, state, ... (AppealBeanData). */
    public final List<JsonObject> appeals = new ArrayList<>();
    private int nextId = 1;

    OrderApi(StubServer server) {
        this.server = server;
        server.register("queryHomeData", this::homeData);
        server.register("work", this::work);
        server.register("queryMyBusiness", call -> {
            Driver driver = call.driver();
            List<JsonObject> list = new ArrayList<>();
            Set<Integer> taken = onDuty.getOrDefault(driver.id, Set.of());
            for (int type : serviceTypes(driver)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", type);
                row.addProperty("name", Order.typeName(type));
                row.addProperty("state", taken.contains(type) ? 2 : 1);
                row.addProperty("type", type);
                list.add(row);
            }
            return list;
        });
        server.register("queryOrderList", call -> {
            int driverId = call.driver().id;
            int state = call.intParam("state");
            return page(call, mine(driverId, o -> {
                boolean waiting = o.state == 2 && "1".equals(o.text("reservation"));
                boolean underWay = o.state >= 2 && o.state <= 7 || o.state == 11 || o.state == 12;
                return state == 2 ? waiting : underWay && !waiting;
            }));
        });
        server.register("queryMyAllOrder", call -> {
            int driverId = call.driver().id;
            int state = call.intParam("state");
            return page(call, mine(driverId, o -> state == 1 || state == 2 && o.state >= 2 && o.state <= 4
                    || state == 3 && o.state == 10));
        });
        server.register("queryPushOrder", call -> {
            call.driver();
            Order order = order(call);
            JsonObject detail = order.detail();
            double lat = Double.parseDouble(call.opt("lat", "0"));
            double lon = Double.parseDouble(call.opt("lon", "0"));
            detail.addProperty("startDistance", distanceKm(lat, lon, order.number("startLat"), order.number("startLon")));
            return detail;
        });
        server.register("grabOrder", call -> {
            Driver driver = call.driver();
            Order order = order(call);
            if (order.state == 10 || order.state == 12) {
                throw ApiError.refused("订单已取消");
            }
            if (order.state != 1) {
                throw ApiError.refused("订单已被抢");
            }
            take(order, driver.id);
            return null;
        });
        server.register("queryMyActivity", call -> {
            int driverId = call.driver().id;
            String month = month(System.currentTimeMillis());
            return page(call, activityRows(driverId, month));
        });
        server.register("queryHistoryActivity", call -> {
            int driverId = call.driver().id;
            String current = month(System.currentTimeMillis());
            Set<String> months = new LinkedHashSet<>();
            activities.stream().map(a -> a.month).filter(m -> m.compareTo(current) < 0)
                    .sorted(Comparator.reverseOrder()).forEach(months::add);
            List<JsonObject> list = new ArrayList<>();
            for (String month : months) {
                int reached = 0;
                int all = 0;
                for (Activity a : activities) {
                    if (a.month.equals(month)) {
                        all++;
                        reached += finished(driverId, month) >= a.target ? 1 : 0;
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("time", month);
                row.addProperty("carryOutStr", reached == all ? "已完成" : "完成" + reached + "/" + all + "项");
                list.add(row);
            }
            return page(call, list);
        });
        server.register("queryHistoryActivityInfo", call -> page(call, activityRows(call.driver().id, call.param("time"))));
        server.register("queryActivityIncome", call -> {
            int driverId = call.driver().id;
            List<JsonObject> list = new ArrayList<>();
            for (Activity a : activities) {
                if (finished(driverId, a.month) >= a.target) {
                    JsonObject row = new JsonObject();
                    row.addProperty("amount", a.reward);
                    row.addProperty("day", a.month);
                    row.addProperty("name", a.content);
                    list.add(row);
                }
            }
            return page(call, list);
        });
        server.register("turnAppeal", call -> {
            Order order = ownOrder(call);
            JsonObject data = new JsonObject();
            data.addProperty("timeOut", overtime(order));
            data.addProperty("endServiceTime", order.text("endServiceTime"));
            return data;
        });
        server.register("submitAppeal", call -> {
            Order order = ownOrder(call);
            JsonObject appeal = new JsonObject();
            appeal.addProperty("id", nextId++);
            appeal.addProperty("driverId", order.driverId);
            appeal.addProperty("orderId", order.id);
            appeal.addProperty("content", call.param("content"));
            appeal.addProperty("imgList", call.opt("imgList", ""));
            appeal.addProperty("createTime", time(System.currentTimeMillis()));
            appeal.addProperty("dealTime", "");
            appeal.addProperty("remark", "");
            appeal.addProperty("state", 1);
            appeal.addProperty("returnMoney", 0.0);
            appeal.addProperty("deductMoney", order.number("timeOutMoney"));
            appeal.addProperty("timeOut", overtime(order));
            appeal.addProperty("travelTime", order.text("travelTime"));
            appeal.addProperty("endServiceTime", order.text("endServiceTime"));
            appeals.add(appeal);
            return null;
        });
        server.register("appealHistory", call -> {
            int driverId = call.driver().id;
            List<JsonObject> list = new ArrayList<>();
            for (int i = appeals.size() - 1; i >= 0; i--) {
                if (appeals.get(i).get("driverId").getAsInt() == driverId) {
                    list.add(appeals.get(i));
                }
            }
            return page(call, list);
        });
    }

    // ---- acting as the other parties ----

    /**
     * A passenger places an order of this type (details under the app's field names, see Order);
     * it is offered to the drivers on duty that take it. Returns the order.
     */
    public Order placeOrder(int type, JsonObject info) {
        synchronized (server.store) {
            Order order = new Order(nextId++, type, info);
            if (!info.has("travelTime")) {
                info.addProperty("travelTime", time(System.currentTimeMillis()));
            }
            orders.add(order);
            for (Map.Entry<Integer, Set<Integer>> duty : onDuty.entrySet()) {
                Set<Integer> taken = duty.getValue();
                if (taken.contains(type) && (!order.isCarpool() || taken.contains(8))
                        && server.mine.takesOrders(duty.getKey(), type)) {
                    JsonObject data = order.simple();
                    data.addProperty("time", 30);
                    server.push(duty.getKey(), "ORDER_NEW", data);
                }
            }
            return order;
        }
    }

    /** The back office gives an open order to this driver, who is told by push (state 2). */
    public void assignOrder(int orderId, int driverId) {
        synchronized (server.store) {
            Order order = find(orderId);
            take(order, driverId);
            JsonObject data = order.simple();
            data.addProperty("time", 30);
            server.push(driverId, "ORDER_NEW", data);
        }
    }

    /**
     * The back office reassigns an order to another driver: it ends for its driver as cancelled
     * (10, told by "ORDER_CANCEL") and goes on as a new order given to the other one.
     */
    public Order reassignOrder(int orderId, int driverId) {
        synchronized (server.store) {
            Order order = find(orderId);
            Order next = new Order(nextId++, order.type, order.info.deepCopy());
            order.state = 10;
            order.info.addProperty("cancelUser", "平台改派");
            server.push(order.driverId, "ORDER_CANCEL", order.simple());
            orders.add(next);
            assignOrder(next.id, driverId);
            return next;
        }
    }

    /** The passenger cancels: 10, or 12 when a cancel fee is to be paid; its driver is told. */
    public void cancelOrder(int orderId, double fee) {
        synchronized (server.store) {
            Order order = find(orderId);
            order.state = fee > 0 ? 12 : 10;
            order.info.addProperty("cancelUser", "乘客");
            order.info.addProperty("cancelPayMoney", fee);
            if (order.driverId != 0) {
                server.push(order.driverId, "ORDER_CANCEL", order.simple());
            }
        }
    }

    public void addActivity(String month, String content, int target, double reward) {
        synchronized (server.store) {
            activities.add(new Activity(month, content, target, reward));
        }
    }

    /** The back office decides an appeal: agreed (2) with the money returned, or refused (3). */
    public void dealAppeal(int appealId, boolean agree, double returnMoney) {
        synchronized (server.store) {
            for (JsonObject appeal : appeals) {
                if (appeal.get("id").getAsInt() == appealId) {
                    appeal.addProperty("state", agree ? 2 : 3);
                    appeal.addProperty("returnMoney", agree ? returnMoney : 0.0);
                    appeal.addProperty("dealTime", time(System.currentTimeMillis()));
                }
            }
        }
    }

    public Order find(int orderId) {
        for (Order order : orders) {
            if (order.id == orderId) {
                return order;
            }
        }
        throw new IllegalArgumentException("no order " + orderId);
    }

    // ---- endpoints ----

    private Object homeData(Call call) throws ApiError {
        Driver driver = call.driver();
        long now = System.currentTimeMillis();
        String today = time(now).substring(0, 10);
        String month = month(now);
        JsonObject data = new JsonObject();
        data.addProperty("dayNum", mine(driver.id, o -> o.takenAt > 0 && time(o.takenAt).startsWith(today)).size());
        data.addProperty("mouthNum", mine(driver.id, o -> o.takenAt > 0 && month(o.takenAt).equals(month)).size());
        data.add("score", driver.profile().get("score"));
        data.addProperty("activity", activityRows(driver.id, month).size());
        data.addProperty("licensePlate", driver.profile().get("licensePlate").getAsString());
        data.addProperty("brand", driver.profile().get("brand").getAsString());
        data.addProperty("work", onDuty.containsKey(driver.id) ? 1 : 2);
        return data;
    }

    private Object work(Call call) throws ApiError {
        Driver driver = call.driver();
        String type = call.opt("type", "");
        if (type.isEmpty()) {
            onDuty.remove(driver.id);
            return null;
        }
        List<Integer> services = serviceTypes(driver);
        Set<Integer> taken = new LinkedHashSet<>();
        for (String id : type.split(",")) {
            int business = Integer.parseInt(id.trim());
            if (!services.contains(business) && business != 8 && business != 9) {
                throw ApiError.refused("未开通该业务");
            }
            taken.add(business);
        }
        if (taken.stream().noneMatch(services::contains)) {
            throw ApiError.refused("请选择接单业务");
        }
        onDuty.put(driver.id, taken);
        return null;
    }

    // ---- helpers ----

    private void take(Order order, int driverId) {
        order.driverId = driverId;
        order.state = 2;
        order.takenAt = System.currentTimeMillis();
    }

    private Order order(Call call) throws ApiError {
        int id = call.intParam("orderId");
        for (Order order : orders) {
            if (order.id == id) {
                return order;
            }
        }
        throw ApiError.refused("订单不存在");
    }

    private Order ownOrder(Call call) throws ApiError {
        Driver driver = call.driver();
        Order order = order(call);
        if (order.driverId != driver.id) {
            throw ApiError.refused("订单不存在");
        }
        return order;
    }

    /** The driver's orders passing the test, newest taken first. */
    private List<JsonObject> mine(int driverId, Predicate<Order> test) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.driverId == driverId && test.test(order)) {
                list.add(order);
            }
        }
        list.sort(Comparator.comparingLong((Order o) -> o.takenAt).thenComparingInt(o -> o.id).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (Order order : list) {
            rows.add(order.row());
        }
        return rows;
    }

    private List<JsonObject> activityRows(int driverId, String month) {
        List<JsonObject> list = new ArrayList<>();
        int done = finished(driverId, month);
        for (Activity a : activities) {
            if (a.month.equals(month)) {
                JsonObject row = new JsonObject();
                row.addProperty("content", a.content);
                row.addProperty("carryOut", "已完成" + Math.min(done, a.target) + "/" + a.target + "单");
                list.add(row);
            }
        }
        return list;
    }

    /** Orders the driver took in the month and finished (states 6-9). */
    private int finished(int driverId, String month) {
        int n = 0;
        for (Order order : orders) {
            if (order.driverId == driverId && order.takenAt > 0 && month(order.takenAt).equals(month)
                    && order.state >= 6 && order.state <= 9) {
                n++;
            }
        }
        return n;
    }

    /** Minutes the delivery ended after the time the passenger asked for, 0 if not late. */
    private static int overtime(Order order) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date expected = format.parse(order.text("arriveTimeExpect"));
            Date ended = format.parse(order.text("endServiceTime"));
            return (int) Math.max(0, (ended.getTime() - expected.getTime()) / 60000);
        } catch (ParseException e) {
            return 0;
        }
    }

    private static List<Integer> serviceTypes(Driver driver) {
        List<Integer> types = new ArrayList<>();
        for (String type : driver.profile().get("type").getAsString().split(",")) {
            if (type.trim().matches("\\d+")) {
                types.add(Integer.parseInt(type.trim()));
            }
        }
        return types;
    }

    private static JsonArray page(Call call, List<JsonObject> list) throws ApiError {
        int pageNum = call.params.containsKey("pageNum") ? call.intParam("pageNum") : 1;
        int size = call.params.containsKey("size") ? call.intParam("size") : 10;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, (pageNum - 1) * size); i < Math.min(list.size(), pageNum * size); i++) {
            JsonObject row = list.get(i).deepCopy();
            row.remove("driverId");
            page.add(row);
        }
        return page;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return Math.round(6371.0 * 2 * Math.asin(Math.sqrt(a)) * 100) / 100.0;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    static String month(long millis) {
        return time(millis).substring(0, 7);
    }
}
