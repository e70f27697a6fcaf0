/*
 * Answers the cross-city calls from the seed's cities and lines and from OrderApi's orders. Its
 * own state is the sort list: setOrderCrossCitySort moves ids to its end, trip() ranks by it, and
 * all drivers share it. Much is fixed: queryDriver ignores the day and gives every shift the
 * calling driver, rating 5.0, price 0 and a plate built from the driver id. queryCityOrderInfo
 * always gives 110 as the emergency number.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Cross-city trips (order type 3) on the lines of the seed ("杭州市-嘉兴市": start and end city by name),
 * on the orders OrderApi keeps; process and orderStateSocket are TripApi's.
 * <ul>
 * <li>queryOpenCity: the cities lines start from (one group per city, the site id is the city code);
 * with startSiteId the cities the lines from it reach.</li>
 * <li>queryLines_by_line {startId, endId}, queryDriver {lineId, day}: the line's shifts that day, each
 * run by the calling driver with 4 passenger seats (lineShiftDriverId = shift id); querySeat {id}: the
 * seats taken on that shift by orders not cancelled.</li>
 * <li>queryLocation {siteId}: the city's area, a circle of 50 km round its centre; areaMonitoring
 * {lonLat, siteId}: 0 inside, -1 outside.</li>
 * <li>queryOrderMoney: TripApi's fare (10 yuan for 3 km, 2 yuan a km after) per person, the whole car
 * (travelMode 2) pays for all seats. orderCrossCity stores the order (state 2, the driver's own) and
 * answers its id; qrCode {id} answers the QR text of that order's bill (unpaid until the passenger
 * pays).</li>
 * <li>queryCityOrderInfo {orderId}: the trip of that order: the driver's type-3 orders on the same
 * shift not cancelled, in the driver's order (setOrderCrossCitySort {orderId} puts it in front of the
 * trip's orders still under way, state below 6);
 * serverMoney is the total of their fares.</li>
 * </ul>
 */
public final class CityApi {

    private final StubServer server;
    /** The driver's order of the passengers: order ids as set by setOrderCrossCitySort. */
    private final List<Integer> sort = new ArrayList<>();

    CityApi(StubServer server) {
        this.server = server;
        server.register("queryOpenCity", call -> {
            String start = call.opt("startSiteId", "");
            JsonArray groups = new JsonArray();
            for (JsonElement c : server.store.seed.getAsJsonArray("cities")) {
                JsonObject city = c.getAsJsonObject();
                String name = city.get("name").getAsString();
                boolean open = false;
                for (JsonElement l : server.store.seed.getAsJsonArray("lines")) {
                    String[] ends = l.getAsJsonObject().get("name").getAsString().split("-");
                    open |= start.isEmpty() ? ends[0].equals(name) : ends[1].equals(name) && ends[0].equals(cityName(start));
                }
                if (open) {
                    JsonObject site = new JsonObject();
                    site.addProperty("id", city.get("code").getAsInt());
                    site.addProperty("name", name);
                    JsonArray sites = new JsonArray();
                    sites.add(site);
                    JsonObject group = new JsonObject();
                    group.addProperty("name", name);
                    group.add("sites", sites);
                    groups.add(group);
                }
            }
            return groups;
        });
        server.register("queryLines_by_line", call -> {
            call.driver();
            String name = cityName(call.param("startId")) + "-" + cityName(call.param("endId"));
            JsonArray rows = new JsonArray();
            for (JsonElement l : server.store.seed.getAsJsonArray("lines")) {
                if (l.getAsJsonObject().get("name").getAsString().equals(name)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", l.getAsJsonObject().get("id").getAsInt());
                    row.addProperty("name", name);
                    rows.add(row);
                }
            }
            return rows;
        });
        server.register("queryDriver", call -> {
            Driver driver = call.driver();
            JsonObject line = line(call.intParam("lineId"));
            JsonArray rows = new JsonArray();
            for (JsonElement s : line.getAsJsonArray("shifts")) {
                JsonObject shift = s.getAsJsonObject();
                int taken = taken(shift.get("id").getAsInt()).size();
                JsonObject row = new JsonObject();
                row.addProperty("lineShiftDriverId", shift.get("id").getAsInt());
                row.addProperty("carId", driver.id);
                row.addProperty("driverId", driver.id);
                row.addProperty("serverCarModelId", 1);
                row.addProperty("startTime", shift.get("time").getAsString());
                row.addProperty("allTime", "");
                row.addProperty("name", driver.phone);
                row.addProperty("headImgUrl", "");
                row.addProperty("carLicensePlate", "浙A" + String.format("%05d", driver.id));
                row.addProperty("brand", "");
                row.addProperty("carColor", "");
                row.addProperty("evaluate", 5.0);
                row.addProperty("number", taken);
                row.addProperty("price", 0.0);
                row.addProperty("laveSeatNumber", String.valueOf(4 - taken));
                row.addProperty("totalSeat", 5);
                row.addProperty("laveSeat", 4 - taken);
                rows.add(row);
            }
            return rows;
        });
        server.register("querySeat", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("content", String.join(",", taken(call.intParam("id"))));
            return data;
        });
        server.register("queryLocation", call -> {
            JsonObject city = city(call.param("siteId"));
            JsonObject area = new JsonObject();
            area.addProperty("type", 2);
            area.addProperty("province", city.get("province").getAsString());
            area.addProperty("city", city.get("name").getAsString());
            area.addProperty("district", "");
            area.addProperty("coordinate", city.get("lon").getAsDouble() + "," + city.get("lat").getAsDouble() + ";50000");
            JsonArray rows = new JsonArray();
            rows.add(area);
            return rows;
        });
        server.register("areaMonitoring", call -> {
            JsonObject city = city(call.param("siteId"));
            String[] lonLat = call.param("lonLat").split(",");
            double dLat = (Double.parseDouble(lonLat[1]) - city.get("lat").getAsDouble()) * 111;
            double dLon = (Double.parseDouble(lonLat[0]) - city.get("lon").getAsDouble()) * 96;
            return Math.sqrt(dLat * dLat + dLon * dLon) <= 50 ? 0 : -1;
        });
        server.register("queryOrderMoney", call -> {
            double km = km(call.param("startLonLat"), call.param("endLonLat"));
            int people = "2".equals(call.param("travelMode")) ? call.intParam("totalSeat") - 1 : call.intParam("peopleNumber");
            JsonObject data = new JsonObject();
            data.addProperty("distance", Math.round(km * 10) / 10.0);
            data.addProperty("price", String.valueOf(fare(km) * Math.max(people, 1)));
            data.addProperty("money", fare(km) * Math.max(people, 1));
            data.addProperty("orderId", "");
            return data;
        });
        server.register("orderCrossCity", call -> {
            Driver driver = call.driver();
            JsonObject info = new JsonObject();
            for (String name : new String[]{"startAddress", "startLat", "startLon", "endAddress", "endLat", "endLon",
                    "lineId", "lineShiftDriverId", "peopleNumber", "seatNumber", "travelMode", "travelTime", "passengersPhone"}) {
                info.addProperty(name, call.param(name));
            }
            info.addProperty("nickName", call.opt("passengers", call.param("passengersPhone")));
            info.addProperty("phone", call.param("passengersPhone"));
            info.addProperty("additionalFee", call.opt("additionalFee", ""));
            double km = km(call.param("startLon") + "," + call.param("startLat"), call.param("endLon") + "," + call.param("endLat"));
            int people = "2".equals(call.param("travelMode")) ? call.intParam("totalSeat") - 1 : call.intParam("peopleNumber");
            info.addProperty("payMoney", fare(km) * Math.max(people, 1));
            Order order = server.orders.placeOrder(3, info);
            order.driverId = driver.id;
            order.takenAt = System.currentTimeMillis();
            order.state = 2;
            JsonObject data = new JsonObject();
            data.addProperty("id", order.id);
            return data;
        });
        server.register("qrCode", call -> {
            Order order = server.orders.find(call.intParam("id"));
            JsonObject data = new JsonObject();
            data.addProperty("billNo", "B" + order.id);
            data.addProperty("billQRCode", server.url() + "pay/" + order.id + "?money=" + order.number("payMoney"));
            data.addProperty("billDate", order.text("travelTime"));
            return data;
        });
        server.register("queryCityOrderInfo", call -> {
            Order first = server.orders.find(call.intParam("orderId"));
            JsonArray rows = new JsonArray();
            int people = 0;
            double money = 0;
            for (Order order : trip(first)) {
                JsonObject row = new JsonObject();
                row.addProperty("orderId", order.id);
                row.addProperty("orderState", order.state);
                for (String name : new String[]{"nickName", "phone", "seatNumber", "startAddress", "endAddress", "waitTime"}) {
                    row.addProperty(name, order.text(name));
                }
                row.addProperty("travelTime_", order.text("travelTime"));
                for (String name : new String[]{"peopleNumber", "startLat", "startLon", "endLat", "endLon", "payMoney"}) {
                    row.addProperty(name, order.number(name));
                }
                row.addProperty("reassign", order.state <= 3 ? 1 : 0);
                rows.add(row);
                people += (int) order.number("peopleNumber");
                money += order.number("payMoney");
            }
            JsonObject data = new JsonObject();
            data.addProperty("line", line((int) first.number("lineId")).get("name").getAsString());
            data.addProperty("peopleNumber", people);
            data.addProperty("serverMoney", money);
            data.addProperty("emergencyCall", "110");
            data.add("orders", rows);
            return data;
        });
        server.register("setOrderCrossCitySort", call -> {
            Order order = server.orders.find(call.intParam("orderId"));
            List<Order> trip = trip(order);
            trip.remove(order);
            int at = 0;
            while (at < trip.size() && trip.get(at).state >= 6) {
                at++;
            }
            trip.add(at < trip.size() ? at : 0, order);
            for (Order o : trip) {
                sort.remove((Integer) o.id);
                sort.add(o.id);
            }
            return null;
        });
    }

    /** The orders of the trip order belongs to (same driver and shift, not cancelled), in the driver's order. */
    private List<Order> trip(Order first) {
        List<Order> trip = new ArrayList<>();
        for (Order order : server.orders.orders) {
            if (order.type == 3 && order.driverId == first.driverId && order.state != 10 && order.state != 12
                    && order.text("lineShiftDriverId").equals(first.text("lineShiftDriverId"))) {
                trip.add(order);
            }
        }
        trip.sort((a, b) -> Integer.compare(rank(a), rank(b)));
        return trip;
    }

    private int rank(Order order) {
        int at = sort.indexOf(order.id);
        return at < 0 ? Integer.MAX_VALUE / 2 + order.id : at;
    }

    private List<String> taken(int shiftId) {
        List<String> seats = new ArrayList<>();
        for (Order order : server.orders.orders) {
            if (order.type == 3 && order.state != 10 && order.state != 12 && order.text("lineShiftDriverId").equals(String.valueOf(shiftId))) {
                for (String seat : order.text("seatNumber").split(",")) {
                    if (!seat.isEmpty()) {
                        seats.add(seat);
                    }
                }
            }
        }
        return seats;
    }

    private JsonObject line(int id) throws ApiError {
        for (JsonElement l : server.store.seed.getAsJsonArray("lines")) {
            if (l.getAsJsonObject().get("id").getAsInt() == id) {
                return l.getAsJsonObject();
            }
        }
        throw ApiError.refused("线路不存在");
    }

    private JsonObject city(String code) throws ApiError {
        for (JsonElement c : server.store.seed.getAsJsonArray("cities")) {
            if (c.getAsJsonObject().get("code").getAsString().equals(code)) {
                return c.getAsJsonObject();
            }
        }
        throw ApiError.refused("城市未开通");
    }

    private String cityName(String code) throws ApiError {
        return city(code).get("name").getAsString();
    }

    private static double km(String startLonLat, String endLonLat) throws ApiError {
        String[] a = startLonLat.split(",");
        String[] b = endLonLat.split(",");
        if (a.length < 2 || b.length < 2) {
            throw ApiError.refused("请选择上下车地点");
        }
        double dLat = (Double.parseDouble(a[1]) - Double.parseDouble(b[1])) * 111;
        double dLon = (Double.parseDouble(a[0]) - Double.parseDouble(b[0])) * 96;
        return Math.sqrt(dLat * dLat + dLon * dLon);
    }

    private static double fare(double km) {
        return Math.round((10 + Math.max(0, km - 3) * 2) * 100) / 100.0;
    }
}
