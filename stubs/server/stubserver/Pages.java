// Stand-in for the platform's backend server (not the real one): the HTML pages it serves. Plain
// content pages (/page/...), and the custody bank's pages (/pay/...), which stand in for the outside
// payment service: each acts when loaded and answers through the app's scheme with exactly one
// yucai-yc://<route>/<url-encoded {code,message,data}> link, followed by script.
package stubserver;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

final class Pages {

	private final StubServer server;
	private final Store store;
	final Map<String, String> titles = new HashMap<String, String>();

	Pages(StubServer server) {
		this.server = server;
		this.store = server.store;
	}

	/** the page for this request, or null for an unknown path. */
	String handle(StubServer.Req r) throws Exception {
		String path = r.path;
		if (path.startsWith("/page/")) {
			String slug = path.substring(6);
			String title = titles.get(slug);
			if (title == null) title = slug;
			if (slug.equals("activity")) {
				return html(title, "<p>活动中心</p><a href=\"" + server.page("activity-invite", "邀请好友赢红包") + "\">邀请好友赢红包</a>");
			}
			return html(title, "<p>" + esc(title) + "</p>"
					+ "<div id=\"_share_url\" style=\"display:none\">" + server.url(path) + "</div>"
					+ "<div id=\"_share_img\" style=\"display:none\">" + server.img("share") + "</div>"
					+ "<div id=\"_share_title\" style=\"display:none\">" + esc(title) + "</div>"
					+ "<div id=\"_share_content\" style=\"display:none\">" + esc(title) + "</div>");
		}
		if (!path.startsWith("/pay/")) {
			return null;
		}
		String name = path.substring(5);
		Store.User u = r.user;
		if (name.equals("custodyLogin")) {
			return html("存管账户", u == null ? "<p>请先登录</p>" : "<p>存管账户：" + esc(u.loginId) + "</p><p>状态："
					+ (u.custody ? "已开通" : "未开通") + "</p><p>可用余额：" + Store.money(u.available) + "元</p>");
		}
		if (name.equals("addCard")) {
			if (u == null || !u.custody) return html("绑定银行卡", "<p>" + (u == null ? "请先登录" : "请先开通存管账户") + "</p>");
			String number = r.param("cardNumber").length() > 0 ? r.param("cardNumber") : "6222" + Store.code6() + Store.code6();
			String bank = r.param("bankName").length() > 0 ? r.param("bankName") : "工商银行";
			store.addCard(u, bank, number);
			return html("绑定银行卡", "<p>绑定成功：" + esc(bank) + " " + Store.mask(number, 4, 4) + "</p><p>请点击完成返回</p>");
		}
		String route;
		String title;
		Object[] result;
		if (name.equals("openAccount")) {
			route = "register"; title = "开通存管账户";
			result = u == null ? fail("请先登录") : openAccount(u);
		} else if (name.equals("autoInvest")) {
			route = "autoinvestagreement"; title = "自动投标协议";
			result = u == null ? fail("请先登录") : autoInvest(u);
		} else if (name.equals("recharge")) {
			route = "recharge"; title = "充值";
			result = u == null ? fail("请先登录") : !server.paymentsPaid ? fail("支付未完成") : recharge(u, r);
		} else if (name.equals("withdraw")) {
			route = "withdrawal"; title = "提现";
			result = u == null ? fail("请先登录") : !server.paymentsPaid ? fail("支付未完成") : withdraw(u, r);
		} else if (name.equals("invest")) {
			boolean debt = r.params.containsKey("debtassignmentId");
			route = debt ? "debtinvest" : "invest"; title = "投标";
			result = u == null ? fail("请先登录") : !server.paymentsPaid ? fail("支付未完成")
					: debt ? debtInvest(u, r) : invest(u, r);
		} else {
			return null;
		}
		JSONObject json = Store.json("code", result[0], "message", result[1]);
		if (result.length > 2) json.put("data", result[2]);
		String link = "yucai-yc://" + route + "/" + URLEncoder.encode(json.toString(), "UTF-8").replace("+", "%20");
		return html(title, "<p>" + esc((String) result[1]) + "</p><a id=\"result\" href=\"" + link + "\">返回</a>"
				+ "<script>setTimeout(function(){location.href=document.getElementById('result').href;},300);</script>");
	}

	private static Object[] fail(String message) { return new Object[] { 0, message }; }

	private Object[] openAccount(Store.User u) {
		u.custody = true;
		store.message(u, "存管账户开通成功", "您的第三方资金存管账户已开通。");
		return new Object[] { 1, "开户成功" };
	}

	private Object[] autoInvest(Store.User u) {
		if (!u.custody) return fail("请先开通存管账户");
		u.autoInvestStatus = true;
		if (u.autoConfig == null) u.autoConfig = Api.defaultAutoConfig(store);
		return new Object[] { 1, "自动投标协议签署成功" };
	}

	private Object[] recharge(Store.User u, StubServer.Req r) {
		if (!u.custody) return fail("请先开通存管账户");
		double amount = r.number("amount");
		if (!(amount > 0)) return fail("充值金额有误");
		u.available = Store.round2(u.available + amount);
		store.record(store.recharges, u, "快捷充值", amount, "+");
		store.record(store.fundChanges, u, "充值", amount, "+");
		store.message(u, "充值到账", "您充值的" + Store.money(amount) + "元已到账。");
		return new Object[] { 1, "充值成功", Store.json("availableMoney", Store.money(u.available)) };
	}

	private Object[] withdraw(Store.User u, StubServer.Req r) {
		if (!u.custody) return fail("请先开通存管账户");
		double amount = r.number("withdrawAmount");
		Store.Card card = null;
		for (Store.Card c : store.mine(store.cards, u)) if (String.valueOf(c.id).equals(r.param("bankcardId"))) card = c;
		if (card == null) return fail("请选择银行卡");
		if (!(amount > 0) || amount > u.available) return fail("提现金额有误");
		double fee = "2".equals(r.param("costSource")) ? 0 : Api.WITHDRAW_FEE;
		u.available = Store.round2(u.available - amount);
		u.frozen = Store.round2(u.frozen + amount);
		Store.Record w = store.record(store.withdraws, u, "提现", amount, "-");
		w.cardId = card.id; w.fee = fee;
		store.record(store.fundChanges, u, "提现冻结", amount, "-").memo = card.bankName + " " + Store.mask(card.cardNumber, 4, 4);
		return new Object[] { 1, "提现申请已提交" };
	}

	private Object[] invest(Store.User u, StubServer.Req r) {
		Store.Project p = store.project(r.param("projectId"));
		long now = System.currentTimeMillis();
		if (p == null) return fail("项目不存在");
		if (!"bidding".equals(p.status(now)) || now < p.saleStart) return fail("项目当前不可投资");
		Store.Coupon coupon = null;
		double amount = r.number("amount");
		if (r.param("couponId").length() > 0) {
			coupon = store.coupon(u, r.param("couponId"));
			if (coupon == null || coupon.type != 1 || !coupon.usable(now)) return fail("体验金不可用");
			amount = coupon.amount;
		} else {
			if (p.experience()) return fail("体验标只能用体验金投资");
			if (!u.custody) return fail("请先开通存管账户");
		}
		if (!(amount > 0) || amount > p.remaining) return fail("投资金额超过剩余可投金额");
		if (amount < p.minBid && p.remaining >= p.minBid) return fail("起投金额为" + Store.money(p.minBid) + "元");
		if (coupon == null && amount > u.available) return fail("账户余额不足");
		p.remaining = Store.round2(p.remaining - amount);
		Store.Invest v = store.invest(u, p, amount);
		if (coupon != null) {
			coupon.used = true; coupon.usedTime = now; v.couponId = String.valueOf(coupon.id); v.paid = 0;
		} else {
			u.available = Store.round2(u.available - amount);
			store.record(store.fundChanges, u, "投资" + p.title, amount, "-");
		}
		store.message(u, "投资成功", "您已成功投资" + p.title + " " + Store.money(amount) + "元。");
		return new Object[] { 1, "投资成功" };
	}

	private Object[] debtInvest(Store.User u, StubServer.Req r) {
		Store.Debt d = store.debt(r.param("debtassignmentId"));
		if (d == null || !"1".equals(d.status)) return fail("该转让不可购买");
		if (d.sellerId == u.id) return fail("不能购买自己转让的债权");
		if (!u.custody) return fail("请先开通存管账户");
		int units = r.intParam("unit", 0);
		if (units <= 0 || units > d.units - d.assigned) return fail("购买份额有误");
		double cost = Store.round2(units * d.perUnit);
		if (cost > u.available) return fail("账户余额不足");
		Store.Invest from = store.invest(String.valueOf(d.investId));
		Store.User seller = store.user(d.sellerId);
		double principal = Store.round2(d.principalPerUnit() * units);
		Store.Project p = store.project(d.projectId);
		u.available = Store.round2(u.available - cost);
		store.record(store.fundChanges, u, "购买债权" + p.title, cost, "-");
		double fee = Math.max(1, Store.round2(cost * Api.ASSIGNMENT_FEE_RATE / 100));
		seller.available = Store.round2(seller.available + cost - fee);
		store.record(store.fundChanges, seller, "债权转让" + p.title, cost - fee, "+").memo = "手续费" + Store.money(fee);
		from.amount = Store.round2(from.amount - principal);
		Store.Invest v = store.invest(u, p, principal);
		v.rate = d.rate; v.days = from.days; v.repayAt = from.repayAt; v.fromDebt = true; v.debtId = d.id; v.buyNum = units; v.paid = cost;
		d.assigned += units;
		if (d.assigned >= d.units) {
			d.status = "3";
			from.transferred = true;
			from.onSaleDebt = 0;
		}
		store.message(u, "债权购买成功", "您已成功购买" + p.title + "债权" + units + "份。");
		return new Object[] { 1, "购买成功" };
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<meta http-equiv=\"description\" content=\"" + esc(title) + "\"><title>" + esc(title) + "</title></head><body>"
				+ body + "</body></html>";
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
