package stubserver;

/**
 * Handing a taken order back (reassign, the driver's cancel) and the passenger's payment of a
 * ride, on the orders OrderApi keeps (TripApi runs them up to the fees).
 * <ul>
 * <li>reassign {orderId, reason, remark?, payType?, money?} and reassignOrderCrossCityReassign
 * {orderIds (comma-joined), ...}: the driver hands orders not yet under way (2-4) back to the
 * platform (11 改派中, the reason kept). Once the driver has set off (3, 4) the fee
 * queryReassignMoney quotes is due: payType "3" takes it from the driver's balance; the online
 * ways (1 WeChat, 2 Alipay, 4 UnionPay) stay unpaid here and are refused, the order unchanged.</li>
 * <li>cancleOrder {orderId, remark "reason;详细原因:detail"}: the driver cancels an order before
 * the passenger is aboard (2-4): 10 已取消 by the driver.</li>
 * </ul>
 */
public final class RideApi {

    private static final String DETAIL = ";详细原因:";

    private final StubServer server;

    RideApi(StubServer server) {
        this.server = server;
        server.registerShared("reassign", call -> {
            reassign(call, own(call, call.intParam("orderId")));
            return null;
        });
        server.registerShared("reassignOrderCrossCityReassign", call -> {
            for (String id : call.param("orderIds").split(",")) {
                try {
                    reassign(call, own(call, Integer.parseInt(id.trim())));
                } catch (NumberFormatException e) {
                    throw ApiError.refused("参数错误：orderIds");
                }
            }
            return null;
        });
        server.registerShared("cancleOrder", call -> {
            Order order = own(call, call.intParam("orderId"));
            if (order.state < 2 || order.state > 4) {
                throw ApiError.refused("当前状态不能取消订单");
            }
            String remark = call.opt("remark", "");
            int split = remark.indexOf(DETAIL);
            order.state = 10;
            order.info.addProperty("cancelUser", "司机");
            order.info.addProperty("cancelPayMoney", 0.0);
            order.info.addProperty("cancelReason", split < 0 ? remark : remark.substring(0, split));
            order.info.addProperty("cancelRemark", split < 0 ? "" : remark.substring(split + DETAIL.length()));
            return null;
        });
    }

    // ---- acting as the other parties ----

    /** The passenger pays a ride waiting for payment (7) online: 8 待评价; the driver is told by push. */
    public void payOrder(int orderId) {
        synchronized (server.store) {
            Order order = server.orders.find(orderId);
            if (order.state != 7) {
                throw new IllegalStateException("order " + orderId + " is not waiting for payment");
            }
            order.state = 8;
            server.push(order.driverId, "ORDER_STATUS", order.simple());
        }
    }

    // ---- helpers ----

    private void reassign(Call call, Order order) throws ApiError {
        if (order.state < 2 || order.state > 4) {
            throw ApiError.refused("当前状态不能改派");
        }
        String reason = call.param("reason");
        // The fee queryReassignMoney (TripApi) quotes: due once the driver has set off.
        double fee = order.state > 2 ? 5.0 : 0;
        if (fee > 0) {
            String payType = call.opt("payType", "");
            if (payType.isEmpty()) {
                throw ApiError.refused("请支付改派费");
            }
            if (!"3".equals(payType)) {
                throw ApiError.refused("在线支付未完成，请使用余额支付");
            }
            Driver driver = call.driver();
            double balance = driver.info.has("balance") ? driver.info.get("balance").getAsDouble() : 0;
            if (balance < fee) {
                throw ApiError.refused("余额不足");
            }
            driver.info.addProperty("balance", balance - fee);
            order.info.addProperty("reassignMoney", fee);
        }
        order.state = 11;
        order.info.addProperty("reassignReason", reason);
        order.info.addProperty("reassignRemark", call.opt("remark", ""));
    }

    private Order own(Call call, int id) throws ApiError {
        int driverId = call.driver().id;
        for (Order order : server.orders.orders) {
            if (order.id == id && order.driverId == driverId) {
                return order;
            }
        }
        throw ApiError.refused("订单不存在");
    }
}
