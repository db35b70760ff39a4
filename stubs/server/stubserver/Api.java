// Stand-in for the platform's backend server (not the real one): the /api paths, each answer
// computed from the in-memory Store and the request, in the envelope {code, message, data}
// (code 1 success, 0 business failure, -1 not logged in).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.Store.Card;
import stubserver.Store.Coupon;
import stubserver.Store.Debt;
import stubserver.Store.Invest;
import stubserver.Store.Message;
import stubserver.Store.Project;
import stubserver.Store.Record;
import stubserver.Store.User;

import static stubserver.Store.money;
import static stubserver.Store.json;
import static stubserver.Store.round2;

final class Api {

	static final double WITHDRAW_FEE = 2.00;
	static final double ASSIGNMENT_FEE_RATE = 0.5;
	static final double PLAT_MANAGE_FEE_RATE = 0.1;
	static final int FREE_WITHDRAWS_PER_MONTH = 3;

	private static final Set<String> PUBLIC = new HashSet<String>(Arrays.asList("/api/cms", "/api/cms/checkVersion",
			"/api/cms/listHelpers", "/api/cms/listNotice", "/api/index", "/api/start", "/api/start/regMachineCode",
			"/api/project", "/api/project/debtProject", "/api/project/listProject", "/api/project/listDebtProject",
			"/api/verifyCode/checkPhoneCode", "/api/verifyCode/sendPhoneCode", "/api/login", "/api/login/autoLogin",
			"/api/login/bindOldUser", "/api/login/thirdLogin", "/api/login/resetPassword", "/api/register"));

	private final StubServer server;
	private final Store store;

	Api(StubServer server) {
		this.server = server;
		this.store = server.store;
	}

	private static JSONObject ok(Object data) { return json("code", 1, "message", "成功", "data", data); }

	private static JSONObject ok(Object data, String message) { return json("code", 1, "message", message, "data", data); }

	private static JSONObject fail(String message) { return json("code", 0, "message", message, "data", new JSONObject()); }

	JSONObject handle(StubServer.Req r) throws Exception {
		String path = r.path.length() > 1 && r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
		expireDebts();
		if (!PUBLIC.contains(path) && r.user == null) {
			return json("code", -1, "message", "请先登录");
		}
		User u = r.user;
		long now = System.currentTimeMillis();
		switch (path) {
		// ---- site, home, CMS ----
		case "/api/start":
			return ok(json("imageUrl", server.img(store.config.getString("splashImage") + "_" + r.intParam("width", 0) + "x" + r.intParam("height", 0)),
					"httpUrl", server.page("splash", "启动页活动")));
		case "/api/start/regMachineCode":
			if (r.param("deviceToken").length() > 0) store.deviceTokens.put(r.param("deviceToken"), u != null ? u.loginId : "");
			return ok(new JSONObject());
		case "/api/index":
			return index(r, u);
		case "/api/cms":
			return ok(cms());
		case "/api/cms/listHelpers": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (int i = 0; i < store.helps.size(); i++)
				items.add(json("cmsId", String.valueOf(i + 1), "title", store.helps.get(i), "hrefUrl", server.page("help-" + (i + 1), store.helps.get(i))));
			return ok(page(r, items));
		}
		case "/api/cms/listNotice": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Store.Cms c : store.cms) {
				if (String.valueOf(c.type).equals(r.param("type")) || r.param("type").isEmpty()) {
					JSONObject j = json("cmsId", String.valueOf(c.id), "createTime", Store.date(c.time), "title", c.title,
							"hrefUrl", server.page("cms-" + c.id, c.title));
					if (c.image != null) j.put("cmsImg", server.img(c.image));
					items.add(j);
				}
			}
			return ok(page(r, items));
		}
		case "/api/cms/checkVersion": {
			String latest = store.version.getString("version");
			if (compareVersions(r.param("version"), latest) >= 0) {
				return fail("已是最新版本");
			}
			return ok(json("version", latest, "appFileUrl", server.url("/download/app-" + latest + ".apk"),
					"updateMemo", store.version.optString("updateMemo"), "mustUpdate", store.version.optBoolean("mustUpdate")));
		}
		case "/api/cms/applyOpinion":
			if (r.param("opinion").isEmpty()) return fail("请输入反馈内容");
			store.feedback.add(u.loginId + "|" + r.param("name") + "|" + r.param("opinion"));
			return ok(new JSONObject(), "感谢您的反馈");

		// ---- login, register, codes ----
		case "/api/login": {
			User found = store.userByLogin(r.param("username"));
			if (found == null) found = store.userByMobile(r.param("username"));
			if (found == null || !found.password.equals(r.param("password"))) return fail("用户名或密码错误");
			server.openSession(r, found);
			return ok(userJson(found, true), "登录成功");
		}
		case "/api/login/autoLogin":
			if (u == null || r.param("accessKey").isEmpty()) return json("code", -1, "message", "请先登录");
			server.openSession(r, u);
			return ok(userJson(u, true), "登录成功");
		case "/api/login/bindOldUser": {
			User found = store.userByLogin(r.param("username"));
			if (found == null || !found.password.equals(r.param("password"))) return fail("用户名或密码错误");
			String openId = store.pendingOpenIds.remove(r.param("ycOpenID"));
			if (openId == null) return fail("第三方账号已失效，请重新授权");
			store.openIds.put(openId, found.id);
			server.openSession(r, found);
			return ok(userJson(found, true), "绑定成功");
		}
		case "/api/login/thirdLogin": {
			if (r.param("openID").isEmpty()) return json("code", 0, "message", "授权失败", "data", json("correctOpenID", false, "ycOpenID", ""));
			String openId = r.param("platform") + ":" + r.param("openID");
			Integer id = store.openIds.get(openId);
			if (id != null) {
				User found = store.user(id);
				server.openSession(r, found);
				return ok(userJson(found, true), "登录成功");
			}
			String handle = "yc" + Store.hex(8);
			store.pendingOpenIds.put(handle, openId);
			return json("code", 0, "message", "请注册或绑定已有账号", "data", json("correctOpenID", true, "ycOpenID", handle));
		}
		case "/api/login/verifyHeart":
			r.setCookies.add(StubServer.COOKIE + "=" + server.token(u) + "; Path=/");
			return ok(new JSONObject());
		case "/api/login/loginOut":
			server.closeSessions(u);
			r.setCookies.add(StubServer.COOKIE + "=; Path=/; Max-Age=0");
			return ok(new JSONObject(), "已退出");
		case "/api/login/resetPassword": {
			String bound = store.phoneTokens.remove(r.param("phoneTokenId"));
			if (bound == null || !bound.startsWith("resetPassword|")) return fail("验证已失效，请重新获取验证码");
			User found = store.userByMobile(bound.substring(14));
			if (found == null) return fail("该手机号未注册");
			if (!validPassword(r.param("newPassword"))) return fail("密码为6-12位字母或数字");
			found.password = r.param("newPassword");
			return ok(new JSONObject(), "密码重置成功");
		}
		case "/api/verifyCode/sendPhoneCode": {
			String phone = r.param("phone"), pageId = r.param("pageId");
			if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
			if (pageId.equals("register") && store.userByMobile(phone) != null) return fail("该手机号已注册");
			if (pageId.equals("resetPassword") && store.userByMobile(phone) == null) return fail("该手机号未注册");
			String code = Store.code6();
			store.codes.put(pageId + "|" + phone, code);
			return ok(json("debug", true, "phoneCode", code), "验证码已发送");
		}
		case "/api/verifyCode/checkPhoneCode": {
			String phone = r.param("phone"), pageId = r.param("pageId");
			String code = store.codes.get(pageId + "|" + phone);
			if (code == null || !code.equals(r.param("verifyCode"))) return fail("验证码错误");
			if (pageId.equals("register") && store.userByMobile(phone) != null) return fail("该手机号已注册");
			if (pageId.equals("resetPassword") && store.userByMobile(phone) == null) return fail("该手机号未注册");
			String token = Store.hex(12);
			store.phoneTokens.put(token, pageId + "|" + phone);
			JSONObject data = json("phoneTokenId", token);
			if (pageId.equals("register")) {
				data.put("regUserRuleUrl", server.page("reg-rule", "注册协议"));
				data.put("regPrivacyRuleUrl", server.page("reg-privacy", "隐私条款"));
			}
			return ok(data);
		}
		case "/api/register":
			return register(r);

		// ---- user ----
		case "/api/home":
			return ok(userJson(u, true));
		case "/api/user/safeAuth":
			return ok(json("mobile", u.mobile, "hasCorp", "corp".equals(u.userType), "email", u.email, "userfundStatus", u.custody,
					"userRealName", u.name, "securityStatus", u.custody));
		case "/api/user/addUserInfo":
			if (r.param("uName").isEmpty() || !r.param("idCard").matches("\\d{17}[\\dXx]")) return fail("请输入正确的姓名和身份证号");
			u.name = r.param("uName");
			u.idNumber = r.param("idCard");
			return ok(new JSONObject(), "实名认证成功");
		case "/api/user/sendEmailCode": {
			String pageId = r.param("pageId");
			if (!r.param("email").contains("@")) return fail("请输入正确的邮箱");
			String code = Store.code6();
			store.codes.put(pageId + "|u" + u.id + "|" + r.param("email"), code);
			return ok(json("debug", true, "emailCode", code), "验证码已发送");
		}
		case "/api/user/addUserEmail": {
			String code = store.codes.get("addEmail|u" + u.id + "|" + r.param("email"));
			if (code == null || !code.equals(r.param("verifyCode"))) return fail("验证码错误");
			store.codes.remove("addEmail|u" + u.id + "|" + r.param("email"));
			u.email = r.param("email");
			return ok(new JSONObject(), "邮箱绑定成功");
		}
		case "/api/user/checkEmailCode": {
			// the code was sent to this address: the current one in step 1, the new one in step 2
			String code = store.codes.get("changeEmail|u" + u.id + "|" + r.param("email"));
			if (code == null || !code.equals(r.param("verifyCode"))) return fail("验证码错误");
			if (!r.param("email").equals(u.email)) {
				u.email = r.param("email");
				store.codes.remove("changeEmail|u" + u.id + "|" + r.param("email"));
				return ok(new JSONObject(), "邮箱修改成功");
			}
			return ok(new JSONObject(), "验证成功");
		}
		case "/api/user/checkPhoneCode": {
			String code = store.codes.get("changeMobile|" + r.param("phone"));
			if (!r.param("phone").equals(u.mobile) || code == null || !code.equals(r.param("verifyCode"))) return fail("验证码错误");
			store.codes.remove("changeMobile|" + r.param("phone"));
			String token = Store.hex(12);
			store.phoneTokens.put(token, "changeMobile|u" + u.id);
			return ok(json("phoneTokenId", token));
		}
		case "/api/user/modfiyMobile": {
			String bound = store.phoneTokens.get(r.param("phoneTokenId"));
			if (!("changeMobile|u" + u.id).equals(bound)) return fail("验证已失效，请重新验证原手机号");
			String code = store.codes.get("changeMobile|" + r.param("phone"));
			if (code == null || !code.equals(r.param("verifyCode"))) return fail("验证码错误");
			if (store.userByMobile(r.param("phone")) != null) return fail("该手机号已被使用");
			store.phoneTokens.remove(r.param("phoneTokenId"));
			store.codes.remove("changeMobile|" + r.param("phone"));
			u.mobile = r.param("phone");
			return ok(new JSONObject(), "手机号修改成功");
		}
		case "/api/user/modifyPassword":
			if (!u.password.equals(r.param("oldPassword"))) return fail("原密码错误");
			if (!validPassword(r.param("newPassword"))) return fail("密码为6-12位字母或数字");
			u.password = r.param("newPassword");
			u.accessKey = Store.hex(16);
			u.secretKey = Store.hex(20);
			return ok(json("accessKey", u.accessKey, "secretKey", u.secretKey), "密码修改成功");
		case "/api/user/uploadHeadImg": {
			byte[] file = r.files.get("file");
			if (file == null || file.length == 0) return fail("请选择图片");
			String imgPath = "/img/upload/" + u.id + "-" + store.id() + ".png";
			store.uploads.put(imgPath, file);
			u.headImageUrl = server.url(imgPath);
			return ok(json("headImgUrl", u.headImageUrl), "头像上传成功");
		}
		case "/api/user/listMessage": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Message m : store.mine(store.messages, u)) items.add(messageJson(m));
			return ok(page(r, items));
		}
		case "/api/user/showMessage": {
			Message m = message(u, r.param("keyId"));
			if (m == null) return fail("消息不存在");
			m.read = true;
			return ok(messageJson(m).put("messageCount", store.unread(u)));
		}
		case "/api/user/readMessage":
		case "/api/user/delMessage":
			for (String id : r.param("keyId").split(",")) {
				Message m = message(u, id.trim());
				if (m == null) continue;
				if (path.endsWith("readMessage")) m.read = true;
				else store.messages.remove(m);
			}
			return ok(json("messageCount", store.unread(u)), path.endsWith("readMessage") ? "已读" : "删除成功");

		// ---- money overview ----
		case "/api/home/accounTotalassets": {
			double dueIn = dueIn(u);
			return ok(json("availableMoney", u.available, "dueInAmount", dueIn, "dueOutAmount", 0, "totalFrozenAmount", u.frozen,
					"totalMoney", round2(u.available + u.frozen + dueIn), "withdrawAmount", u.available));
		}
		case "/api/home/receiveIncome": {
			double[] m = receive(u);
			return ok(json("receivedInterest", money(m[3]), "dueInInterest", money(m[1]), "totalRevenue", money(m[3] + commissionTotal(u))));
		}
		case "/api/home/receiveMoney": {
			double[] m = receive(u);
			return ok(json("receivablePrincipal", money(m[0]), "receivableInterest", money(m[1]), "receivableTotalMoney", money(m[0] + m[1]),
					"receivedPrincipal", money(m[2]), "receivedInterest", money(m[3]), "receivedTotalMoney", money(m[2] + m[3])));
		}
		case "/api/home/investIncome": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			boolean repaid = "1".equals(r.param("repayStatus"));
			for (Invest v : store.mine(store.invests, u)) {
				if (v.repaid != repaid || v.transferred) continue;
				Project p = store.project(v.projectId);
				String[] amt = Store.wan(v.amount);
				items.add(json("projectTitle", p.title, "bidStatus", v.repaid ? "已回款" : "bidding".equals(p.status(now)) ? "投标中" : "还款中",
						"actualInterest", money(v.interest()), "actualInterestUnit", "元", "annualRate", money(v.rate),
						"borrowPeriod", p.period, "borrowPeriodUnit", p.unit, "investAmountStr", amt[0], "investAmountUnit", amt[1],
						"investPeriod", v.days, "investPeriodUnit", "天",
						"indueMoneyStatus", (v.repaid ? "已于" : "预计") + Store.date(v.repayTime()) + "回款",
						"investTime", Store.time(v.time), "hasBankDraft", "DRAFT_BANK".equals(p.typeCode)));
			}
			return ok(page(r, items));
		}

		// ---- coupons ----
		case "/api/home/coupon": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Coupon c : store.mine(store.coupons, u)) if (String.valueOf(c.type).equals(r.param("type"))) items.add(couponJson(c, now));
			return ok(page(r, items));
		}
		case "/api/home/assignCoupon": {
			JSONObject def = store.redeemCodes.get(r.param("couponCode").toUpperCase(java.util.Locale.ROOT));
			if (def == null) return fail("兑换码无效");
			for (Coupon c : store.mine(store.coupons, u)) if (("兑换码" + def.getString("code")).equals(c.memo)) return fail("该兑换码已使用");
			Coupon c = store.addCoupon(u, def.getInt("type"), def.getDouble("amount"), 0, def.getInt("days"), "兑换码" + def.getString("code"));
			return ok(couponJson(c, now), "兑换成功");
		}
		case "/api/home/cashCoupon": {
			Coupon c = store.coupon(u, r.param("id"));
			if (c == null || c.type != 0 || !c.usable(now)) return fail("该红包不可兑现");
			if (invested(u) < c.minInvest) return fail("累计投资满" + money(c.minInvest) + "元后可兑现");
			c.used = true;
			c.usedTime = now;
			u.available = round2(u.available + c.amount);
			store.record(store.fundChanges, u, "红包兑现", c.amount, "+");
			return ok(new JSONObject(), "红包已兑现" + money(c.amount) + "元");
		}
		case "/api/home/experienceProject": {
			Coupon c = store.coupon(u, r.param("couponId"));
			if (c == null || c.type != 1 || !c.usable(now)) return fail("体验金不可用");
			for (Project p : store.projects)
				if (p.experience() && "bidding".equals(p.status(now)) && now >= p.saleStart) return ok(json("projectId", String.valueOf(p.id)));
			return fail("暂无可投资的体验标");
		}

		// ---- projects ----
		case "/api/project/listProject": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			boolean bank = "bank".equals(r.param("typeCode"));
			for (Project p : store.projects) if (bank == "bank".equals(p.kind)) items.add(projectItem(p, now));
			return ok(page(r, items));
		}
		case "/api/project": {
			Project p = store.project(r.param("id"));
			return p == null ? fail("项目不存在") : ok(projectDetail(p, u, now));
		}
		case "/api/project/checkProjectPwd": {
			Project p = store.project(r.param("projectId"));
			if (p == null) return fail("项目不存在");
			return p.bidPassword == null || p.bidPassword.equals(r.param("projectPwd")) ? ok(new JSONObject(), "验证通过") : fail("邀请码错误");
		}
		case "/api/project/investProject": {
			Project p = store.project(r.param("id"));
			if (p == null) return fail("项目不存在");
			JSONArray coupons = new JSONArray();
			if (p.experience()) for (Coupon c : store.mine(store.coupons, u)) if (c.type == 1 && c.usable(now)) coupons.put(couponJson(c, now));
			return ok(json("mediacyAgreementUrl", server.page("agreement-" + p.id, "居间服务协议"), "riskProvisionUrl", server.page("risk", "风险提示书"),
					"couponOnly", p.experience(), "unCoupon", coupons, "availableMoney", u.available, "minBidAmount", p.minBid,
					"unBidAmount", p.remaining));
		}
		case "/api/project/listDebtProject": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Debt d : store.debts) if (!"4".equals(d.status)) items.add(0, debtItem(d, now));
			return ok(page(r, items));
		}
		case "/api/project/debtProject": {
			Debt d = store.debt(r.param("id"));
			return d == null ? fail("转让不存在") : ok(debtDetail(d, u, now));
		}
		case "/api/project/investDebt": {
			Debt d = store.debt(r.param("id"));
			if (d == null) return fail("转让不存在");
			return ok(json("mediacyAgreementUrl", server.page("debt-agreement-" + d.id, "债权转让协议"), "riskProvisionUrl", server.page("risk", "风险提示书"),
					"couponOnly", false, "availableMoney", u.available, "unAssignedUnit", d.units - d.assigned));
		}

		// ---- debt transfer ----
		case "/api/debt/listAllowDebt": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Invest v : store.mine(store.invests, u)) {
				if (!transferable(v, now)) continue;
				String[] amt = Store.wan(v.amount);
				items.add(json("keyId", String.valueOf(v.id), "projectTitle", store.project(v.projectId).title, "annualRateStr", money(v.rate),
						"investAmount", amt[0], "investAmountUnit", amt[1], "repayDate", Store.date(v.repayTime())));
			}
			return ok(page(r, items));
		}
		case "/api/debt/debtassignmentForm": {
			Invest v = store.invest(r.param("investId"));
			if (v == null || v.userId != u.id || !transferable(v, now)) return fail("该投资不可转让");
			return ok(assignmentForm(v, now));
		}
		case "/api/debt/applyDebtassignment": {
			Invest v = store.invest(r.param("investId"));
			if (v == null || v.userId != u.id || !transferable(v, now)) return fail("该投资不可转让");
			int units = r.intParam("unit", 0);
			double per = r.number("amountPerUnit");
			double price = round2(units * per), ref = Store.referencePrice(v, now);
			if (units <= 0 || !(per > 0)) return fail("转让份额或价格有误");
			if (price < round2(v.amount * 0.9) - 0.01 || price > ref + 0.01) return fail("转让价格超出允许范围");
			Debt d = store.listDebt(v, units, per);
			store.message(u, "债权转让申请成功", store.project(v.projectId).title + "的债权已挂出转让，共" + units + "份。");
			return ok(json("id", String.valueOf(d.id)), "转让申请已提交");
		}
		case "/api/debt/listDebtAssignment": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Debt d : store.mine(store.debts, u)) {
				String[] pr = Store.wan(d.principal);
				items.add(json("id", String.valueOf(d.id), "projectTitle", store.project(d.projectId).title, "assignmentPrincipal", pr[0],
						"assignmentPrincipalUnit", pr[1], "amountPerNum", money(d.perUnit), "amountPerNumUnit", "元", "unit", d.units,
						"raiseDeadline", d.raiseDeadline, "status", debtStatusName(d.status), "assignedUnit", String.valueOf(d.assigned),
						"createTime", Store.time(d.createTime)));
			}
			return ok(page(r, items));
		}
		case "/api/debt/listInvestDebt": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Invest v : store.mine(store.invests, u)) {
				if (!v.fromDebt) continue;
				String[] paid = Store.wan(v.paid);
				items.add(json("keyId", String.valueOf(v.id), "projectTitle", store.project(v.projectId).title,
						"investIncome", money(v.amount + v.interest() - v.paid), "investIncomeUnit", "元",
						"assignmentAnnualRate", money(v.rate), "investMoneyStr", paid[0], "investMoneyUnit", paid[1], "buyNum", v.buyNum,
						"assignmentDate", Store.time(v.time), "status", v.repaid ? "已回款" : "收益中"));
			}
			return ok(page(r, items));
		}

		// ---- funds, cards, records, smart bidding ----
		case "/api/userfund/listBankCard": {
			JSONArray cards = new JSONArray();
			for (Card c : store.mine(store.cards, u)) cards.put(cardJson(c));
			return ok(json("addBankcardUrl", server.payUrl("addCard", u), "data", cards));
		}
		case "/api/userfund/delUserbankcard": {
			for (Card c : store.mine(store.cards, u)) {
				if (String.valueOf(c.id).equals(r.param("bankId"))) {
					store.cards.remove(c);
					return ok(new JSONObject(), "银行卡已删除");
				}
			}
			return fail("银行卡不存在");
		}
		case "/api/userfund/withdrawIndex": {
			if (!u.custody) return fail("请先开通第三方资金托管账户");
			int free = FREE_WITHDRAWS_PER_MONTH - withdrawsThisMonth(u, now);
			return ok(json("withdrawUrl", server.payUrl("withdraw", u), "noticeTitle", "提现须知",
					"noticeMemo", "提现申请提交后1-2个工作日到账；每月前" + FREE_WITHDRAWS_PER_MONTH + "笔提现手续费由平台承担。",
					"availableMoney", money(u.available), "payWithCost", "自付手续费" + money(WITHDRAW_FEE) + "元",
					"freeWithCost", "平台承担手续费（本月剩余" + Math.max(0, free) + "次）", "costPaidByPlatform", Math.max(0, free),
					"userName", u.name.isEmpty() ? u.loginId : u.name));
		}
		case "/api/userfund/cancelWithdraw": {
			for (Record w : store.mine(store.withdraws, u)) {
				if (String.valueOf(w.id).equals(r.param("keyId"))) {
					if (w.checked || !"1".equals(w.status)) return fail("该提现已审核，无法撤回");
					w.status = "4";
					u.frozen = round2(u.frozen - w.amount);
					u.available = round2(u.available + w.amount);
					store.record(store.fundChanges, u, "提现撤回", w.amount, "+");
					return ok(new JSONObject(), "提现已撤回");
				}
			}
			return fail("提现记录不存在");
		}
		case "/api/userfund/listFundchange": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Record f : store.mine(store.fundChanges, u))
				items.add(json("name", f.name, "transactionTime", Store.time(f.time), "changedMoney", money(f.amount), "keyId", String.valueOf(f.id),
						"memo", f.memo, "changeType", f.sign));
			return ok(page(r, items));
		}
		case "/api/userfund/listRechargeRecord": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Record f : store.mine(store.recharges, u))
				items.add(json("name", f.name, "createTime", Store.time(f.time), "amount", money(f.amount), "keyId", String.valueOf(f.id)));
			return ok(page(r, items));
		}
		case "/api/userfund/listWithdrawRecord": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Record w : store.mine(store.withdraws, u)) {
				if ("4".equals(w.status)) continue;
				Card c = null;
				for (Card k : store.cards) if (k.id == w.cardId) c = k;
				items.add(json("name", w.name, "createTime", Store.time(w.time), "amount", money(w.amount), "keyId", String.valueOf(w.id),
						"hasChecked", w.checked, "statusName", "1".equals(w.status) ? "审核中" : "已到账", "status", w.status,
						"bankname", c == null ? "" : c.bankName, "cardnumber", c == null ? "" : Store.mask(c.cardNumber, 4, 4),
						"withdrawFee", money(w.fee)));
			}
			return ok(page(r, items));
		}
		case "/api/userfund/autoInvestConfig":
			return ok(autoInvestJson(u));
		case "/api/userfund/saveAutoInvestConfig": {
			if (!u.autoInvestStatus) return fail("请先签署自动投标协议");
			JSONObject c = u.autoConfig;
			c.put("enabled", "1".equals(r.param("autoinvestconfig.status")));
			c.put("isInvestMaxAmountStr", "1".equals(r.param("autoinvestconfig.isInvestMaxAmountStr")) ? "是" : "否");
			c.put("amountPerInvest", String.valueOf(r.intParam("autoinvestconfig.amountPerInvest", 0)));
			c.put("reservedAmount", r.intParam("autoinvestconfig.reservedAmount", 0));
			for (String k : new String[] { "investPriorityStr", "creditStartStr", "creditEndStr", "borrowPeriodStartStr",
					"borrowPeriodEndStr", "rateStartStr", "rateEndStr" })
				if (r.params.containsKey("autoinvestconfig." + k)) c.put(k, r.param("autoinvestconfig." + k));
			return ok(autoInvestJson(u), "保存成功");
		}

		// ---- broker (invitations and commission) ----
		case "/api/broker":
			return ok(broker(u, now));
		case "/api/broker/detail": {
			double[] c = store.commission(u, 0, Long.MAX_VALUE);
			return ok(json("totalBorkerFee", money(c[0]), "awardBorkerFee", money(c[1]), "oneLevelBorkerFee", money(c[2]), "twoLevelBorkerFee", money(c[3])));
		}
		case "/api/broker/monthlyDetail": {
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.set(r.intParam("year", 2014), r.intParam("month", 1) - 1, 1);
			long from = cal.getTimeInMillis();
			cal.add(Calendar.MONTH, 1);
			double[] c = store.commission(u, from, cal.getTimeInMillis());
			return ok(json("totalBorkerFee", money(c[0]), "awardBorkerFee", money(c[1]), "oneLevelBorkerFee", money(c[2]), "twoLevelBorkerFee", money(c[3])));
		}
		case "/api/broker/friendList": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (User f : store.friends(u, "2".equals(r.param("type")) ? 2 : 1))
				items.add(0, json("name", Store.mask(f.loginId, 1, 1), "account", Store.mask(f.mobile, 3, 4), "date", Store.date(f.regTime)));
			return ok(page(r, items));
		}
		default:
			return json("code", 0, "message", "接口不存在: " + path, "data", new JSONObject());
		}
	}

	// ---- handlers too long for the switch ----

	private JSONObject index(StubServer.Req r, User u) throws Exception {
		long now = System.currentTimeMillis();
		JSONObject data = new JSONObject();
		if (!"false".equals(r.param("banner"))) {
			JSONArray banners = new JSONArray();
			for (String[] b : store.banners) banners.put(json("imageUrl", server.img(b[0]), "hrefUrl", server.page("banner-" + b[0], b[1])));
			data.put("bannerImgs", banners);
		}
		if (!"false".equals(r.param("notice"))) {
			JSONArray notices = new JSONArray();
			for (Store.Cms c : store.cms) {
				if (c.type == 1) notices.put(json("title", c.title, "content", c.content, "href", server.page("cms-" + c.id, c.title)));
			}
			data.put("notices", notices);
		}
		if (!"false".equals(r.param("project"))) {
			Project best = null;
			for (Project p : store.projects) {
				boolean open = "bidding".equals(p.status(now)) && now >= p.saleStart && !p.experience();
				if (open && (best == null || p.recommend && !best.recommend)) best = p;
			}
			data.put("project", projectItem(best != null ? best : store.projects.get(0), now));
		}
		data.put("sysremind", json("title", store.config.optString("sysremindTitle"), "description", store.config.optString("sysremindDescription")));
		data.put("securityIdc", store.config.optString("securityIdc"));
		data.put("ycActivityUrl", server.page("activity", "活动中心"));
		data.put("couponMoney", store.config.optString("couponMoney"));
		data.put("regUserTips", store.config.optString("regUserTips"));
		return ok(data);
	}

	private JSONObject cms() {
		JSONObject c = store.config;
		return json("serviceTime", c.optString("serviceTime"), "serviceTel", c.optString("serviceTel"), "wxPublicNo", c.optString("wxPublicNo"),
				"weiboUrl", server.page("weibo", c.optString("weiboName")), "weiboName", c.optString("weiboName"), "QQ", c.optString("QQ"),
				"email", c.optString("email"), "securityUrl", server.page("security", "安全保障"), "introductionUrl", server.page("introduction", "平台介绍"),
				"aptitudeUrl", server.page("aptitude", "资质荣誉"), "footprintUrl", server.page("footprint", "发展历程"));
	}

	private JSONObject register(StubServer.Req r) throws Exception {
		String phone = r.param("cellphone");
		String bound = store.phoneTokens.get(r.param("phoneTokenId"));
		if (!("register|" + phone).equals(bound)) return fail("手机验证已失效，请重新获取验证码");
		String code = store.codes.get("register|" + phone);
		if (code == null || !code.equals(r.param("cellcode"))) return fail("验证码错误");
		if (store.userByMobile(phone) != null) return fail("该手机号已注册");
		String name = r.param("userName");
		if (!name.matches("[A-Za-z][A-Za-z0-9_]{3,19}")) return fail("用户名为4-20位字母、数字或下划线，以字母开头");
		if (store.userByLogin(name) != null) return fail("该用户名已被使用");
		if (!validPassword(r.param("password"))) return fail("密码为6-12位字母或数字");
		String ref = r.param("refferee");
		if (!ref.isEmpty() && store.userByCode(ref) == null) return fail("推荐人邀请码不存在");
		String openId = null;
		if (!r.param("ycOpenID").isEmpty()) {
			openId = store.pendingOpenIds.get(r.param("ycOpenID"));
			if (openId == null) return fail("第三方账号已失效，请重新授权");
		}
		store.phoneTokens.remove(r.param("phoneTokenId"));
		store.codes.remove("register|" + phone);
		User u = store.newUser(name, r.param("password"), phone, ref.isEmpty() ? "" : store.userByCode(ref).borkerNum);
		if ("corp".equals(r.param("user.userType"))) {
			u.userType = "corp";
			u.name = r.param("user.name");
			for (String k : new String[] { "newBusinessCard", "businessNumber", "corpCode", "taxNumber", "newBusinessCardNo" })
				u.corp.put(k, r.param("userExt." + k));
		}
		if (openId != null) {
			store.pendingOpenIds.remove(r.param("ycOpenID"));
			store.openIds.put(openId, u.id);
		}
		double gift = store.config.optDouble("registerCouponAmount", 0);
		if (gift > 0) store.addCoupon(u, 1, gift, 0, 15, "注册体验金");
		store.message(u, "欢迎注册", "欢迎加入，祝您投资愉快！");
		server.openSession(r, u);
		JSONObject data = userJson(u, true);
		data.put("message", "<p>恭喜您注册成功！</p><p>已为您发放" + money(gift) + "元体验金。</p>");
		return ok(data, "注册成功");
	}

	JSONObject userJson(User u, boolean keys) throws Exception {
		long now = System.currentTimeMillis();
		double dueIn = dueIn(u), revenue = receive(u)[3] + commissionTotal(u);
		String[] total = Store.wan(u.available + u.frozen + dueIn), avail = Store.wan(u.available), due = Store.wan(dueIn),
				rev = Store.wan(revenue), frozen = Store.wan(u.frozen);
		int unused = 0;
		for (Coupon c : store.mine(store.coupons, u)) if (c.usable(now)) unused++;
		JSONObject j = json("userId", String.valueOf(u.id), "loginId", u.loginId, "nickName", u.nickName, "name", u.name, "sex", u.sex,
				"birthday", "", "qq", "", "email", u.email, "mobile", u.mobile, "idNumber", Store.mask(u.idNumber, 4, 4),
				"headImageUrl", u.headImageUrl != null ? u.headImageUrl : server.img("head-default"), "borkerNum", u.borkerNum,
				"isCorp", "corp".equals(u.userType), "regNo", u.corp.optString("businessNumber"), "auditorStatus", !u.name.isEmpty(),
				"securityStatus", u.custody, "status", 1, "result", "", "tokenId", server.token(u),
				"cookieExpiexTime", store.config.optInt("cookieExpireSeconds", 1680), "rechargeUrl", server.payUrl("recharge", u),
				"messageCount", store.unread(u), "ycActivityUrl", server.page("activity", "活动中心"),
				"totalMoney", total[0], "totalMoneyUnit", total[1], "availableMoney", avail[0], "availableMoneyUnit", avail[1],
				"dueInAmount", due[0], "dueInAmountUnit", due[1], "totalRevenue", rev[0], "totalRevenueUnit", rev[1],
				"totalFrozenAmount", frozen[0], "totalFrozenAmountUnit", frozen[1], "couponNumForUnused", String.valueOf(unused),
				"userbankcardNum", String.valueOf(store.mine(store.cards, u).size()), "userrateNum", "0",
				"defaultRechargeMoney", "100", "defaultWithdrawMoney", "100", "userfundEnable", u.custody,
				"userfundSecurityPayUrl", server.payUrl("openAccount", u), "userfundSecurityLoginUrl", server.payUrl("custodyLogin", u),
				"hasNewCard", "1".equals(u.corp.optString("newBusinessCard")), "newBusinessCardNo", u.corp.optString("newBusinessCardNo"),
				"businessNumber", u.corp.optString("businessNumber"), "corpCode", u.corp.optString("corpCode"),
				"taxNumber", u.corp.optString("taxNumber"));
		if (keys) {
			j.put("accessKey", u.accessKey);
			j.put("secretKey", u.secretKey);
		}
		return j;
	}

	private JSONObject projectItem(Project p, long now) throws Exception {
		String status = p.status(now);
		String[] amt = Store.wan(p.amount);
		double min = p.rates[0], max = p.rates[p.rates.length - 1];
		JSONArray icons = new JSONArray();
		if (p.newInvestorOnly) icons.put(json("title", "新手", "color", "#FF6600"));
		if (p.recommend) icons.put(json("title", "推荐", "color", "#E53935"));
		if (p.bidPassword != null) icons.put(json("title", "定向", "color", "#1E88E5"));
		if (p.experience()) icons.put(json("title", "体验", "color", "#43A047"));
		return json("id", String.valueOf(p.id), "title", p.title, "annualRateStr", money(min), "borrowPeriodForMonth", p.period,
				"dayOrMonth", p.unit, "borrowAmountStr", amt[0], "borrowAmountUnit", amt[1], "newInvestorOnly", p.newInvestorOnly,
				"recommendProject", p.recommend, "experienceProject", p.experience(), "status", status,
				"schedule", Math.floor((p.amount - p.remaining) * 10000 / p.amount) / 100,
				"remainderTime", now < p.saleStart ? -1 : "bidding".equals(status) ? p.saleEnd - now : 0,
				"hasVariableRate", p.rates.length > 1, "minAnnualRateStr", money(min), "maxAnnualRateStr", money(max),
				"hasAddAnnualRate", p.addRate > 0, "additionalAnnualRateStr", money(p.addRate), "type", "commonProject", "icons", icons);
	}

	private JSONObject projectDetail(Project p, User u, long now) throws Exception {
		JSONObject j = projectItem(p, now);
		JSONArray rates = new JSONArray(), tiers = new JSONArray();
		for (int i = 0; i < p.rates.length; i++) {
			rates.put(p.rates[i]);
			tiers.put(p.tiers[i]);
		}
		// the tier bounds end with the maximum amount (the app interpolates between bounds and caps input at the last)
		tiers.put(Math.max((long) p.remaining, p.tiers[p.tiers.length - 1]));
		common(j, p, u, now, p.saleStart);
		j.put("unBidAmount", money(p.remaining)).put("unBidAmountUnit", "元").put("minBidAmount", money(p.minBid))
				.put("creditTitle", "信用等级 " + p.credit).put("creditMemo", "借款方经平台风控审核，评级为" + p.credit + "。")
				.put("hasBidPassword", p.bidPassword != null).put("investDay", p.days).put("futuresRate", 0.35)
				.put("currentBankRate", 1.5).put("variableRateArray", rates).put("variableMoneyArray", tiers)
				.put("shareTitle", p.title).put("shareDetail", p.title + " 年化" + money(p.rates[0]) + "%");
		return j;
	}

	/** the keys project and debt details share. */
	private void common(JSONObject j, Project p, User u, long now, long start) throws Exception {
		j.put("projectTypeCode", p.typeCode).put("paymentmodeName", p.payment).put("creditCode", p.credit)
				.put("hrefUrl", server.page("project-" + p.id, p.title + " 项目详情"))
				.put("remainderDesc", now < start ? "距开售" : "距结束").put("remainderBeginTime", Math.max(0, start - now))
				.put("investSubmitUrl", server.payUrl("invest", u)).put("shareUrl", server.page("project-" + p.id, p.title))
				.put("shareImg", server.img("share")).put("hasInsurance", "DRAFT_BANK".equals(p.typeCode))
				.put("contractNo", "HT" + p.id);
		if ("DRAFT_BANK".equals(p.typeCode)) {
			j.put("insuranceNo", "BX" + p.id).put("insuranceTip", "本项目已投保履约保证保险")
					.put("insuranceUrl", server.page("insurance-" + p.id, "保险保障"));
		}
	}

	private JSONObject debtItem(Debt d, long now) throws Exception {
		Project p = store.project(d.projectId);
		double price = d.units * d.perUnit;
		String[] pr = Store.wan(price);
		return json("id", String.valueOf(d.id), "projectTitle", p.title + "（转让）", "assignmentAnnualRate", money(buyerRate(d)),
				"remainRepayDay", String.valueOf(d.remainDays), "remainRepayDayUnit", "天", "finalPriceStr", pr[0], "finalPriceUnit", pr[1],
				"status", d.status, "schedule", Math.floor(d.assigned * 10000d / d.units) / 100,
				"remainderTime", "1".equals(d.status) ? Math.max(1001, d.createTime + d.raiseDeadline * Store.DAY - now) : 0,
				"icons", new JSONArray().put(json("title", "转让", "color", "#8E24AA")));
	}

	private JSONObject debtDetail(Debt d, User u, long now) throws Exception {
		JSONObject j = debtItem(d, now);
		Project p = store.project(d.projectId);
		common(j, p, u, now, d.createTime);
		return j.put("actualInterest", money(d.principal + d.interest - d.units * d.perUnit))
				.put("unAssignedUnit", d.units - d.assigned).put("interestPerUnit", d.interestPerUnit()).put("amountPerUnit", d.perUnit)
				.put("assignmentPrincipal", d.principal).put("assignableUnit", d.units)
				.put("shareTitle", p.title + "债权转让").put("shareDetail", "转让年化" + money(buyerRate(d)) + "%");
	}

	/** the yearly rate a buyer earns at the asking price. */
	private static double buyerRate(Debt d) {
		double price = d.units * d.perUnit, back = d.principal + d.interest;
		return round2((back - price) / price * 36500 / d.remainDays);
	}

	private JSONObject assignmentForm(Invest v, long now) throws Exception {
		Project p = store.project(v.projectId);
		double ref = Store.referencePrice(v, now), accrued = ref - v.amount, total = v.interest();
		int unit = Math.max(1, (int) (v.amount / 100));
		return json("projectTypeCode", p.typeCode, "title", p.title, "assignmentPrincipal", money(v.amount), "discount", "1.00",
				"debtReferencePrice", ref, "receivedAmount", 0, "receivableAmount", round2(v.amount + total),
				"investHoldDay", v.heldDays(now), "remainRepayDay", v.remainDays(now), "finalPrice", ref,
				"amountPerUnit", round2(ref / unit), "unit", unit, "startPrice", round2(v.amount * 0.9), "endPrice", ref,
				"receivedInterest", 0, "investAmount", v.original, "assignmentInterest", round2(total - accrued),
				"assignmentFeeRate", ASSIGNMENT_FEE_RATE, "platManageFeeRate", PLAT_MANAGE_FEE_RATE);
	}

	private JSONObject couponJson(Coupon c, long now) throws Exception {
		String code = c.used ? "used" : c.overdue(now) ? "overdue" : "available";
		String name = c.used ? "已使用" : c.overdue(now) ? "已过期" : "可使用";
		return json("keyId", String.valueOf(c.id), "userId", String.valueOf(c.userId), "amount", money(c.amount) + "元",
				"amountMoney", (long) c.amount, "status", code, "statusCode", code, "statusName", name, "addDate", Store.date(c.addTime),
				"usedDate", c.used ? Store.date(c.usedTime) : "", "dueDate", Store.date(c.dueTime), "resultName", "到期",
				"withdrawable", c.type == 0, "memo", c.memo,
				"exchangeTip", c.minInvest > 0 ? "累计投资满" + money(c.minInvest) + "元后可兑现" : "可直接兑现到账户余额",
				"couponType", c.type == 0 ? "redpacket" : "experience", "forfirstinvestborrowOnly", false,
				"dayLimit", (int) ((c.dueTime - c.addTime) / Store.DAY), "forExperienceProjectOnly", c.type == 1,
				"overdue", c.overdue(now), "used", c.used);
	}

	private static JSONObject messageJson(Message m) {
		return json("keyId", String.valueOf(m.id), "hasRead", m.read, "title", m.title, "createTime", Store.time(m.time), "content", m.content);
	}

	private JSONObject cardJson(Card c) {
		return json("bankId", String.valueOf(c.id), "bankName", c.bankName, "bankImg", server.img("bank-" + Math.abs(c.bankName.hashCode())),
				"cardNumber", Store.mask(c.cardNumber, 4, 4), "createTime", Store.time(c.time));
	}

	private JSONObject autoInvestJson(User u) throws Exception {
		JSONObject j = json("autoInvestStatus", u.autoInvestStatus, "autoInvestConfJumpUrl", server.payUrl("autoInvest", u));
		if (u.autoInvestStatus) {
			j.put("investPriorityDict", new JSONArray(Arrays.asList("收益优先", "期限优先", "金额优先")));
			j.put("creditDict", new JSONArray(Arrays.asList("不限", "AAA", "AA", "A", "BBB")));
			j.put("borrowPeriodDict", new JSONArray(Arrays.asList("不限", "1个月", "3个月", "6个月", "12个月")));
			j.put("rateDict", new JSONArray(Arrays.asList("不限", "6%", "8%", "10%", "12%")));
			j.put("data", new JSONObject(u.autoConfig.toString()).put("availableMoney", money(u.available)));
		}
		return j;
	}

	static JSONObject defaultAutoConfig(Store store) {
		return json("keyId", String.valueOf(store.id()), "enabled", false, "investPriorityStr", "收益优先", "isInvestMaxAmountStr", "否",
				"amountPerInvest", "1000", "reservedAmount", 0, "creditStartStr", "不限", "creditEndStr", "不限",
				"borrowPeriodStartStr", "不限", "borrowPeriodEndStr", "不限", "rateStartStr", "不限", "rateEndStr", "不限");
	}

	private JSONObject broker(User u, long now) throws Exception {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long today = cal.getTimeInMillis();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		double[] all = store.commission(u, 0, Long.MAX_VALUE);
		String medal = all[0] >= 1000 ? "jinpaijingjiren" : all[0] >= 100 ? "yinpaijingjiren" : "tongpaijingjiren";
		String medalName = all[0] >= 1000 ? "金牌经纪人" : all[0] >= 100 ? "银牌经纪人" : "铜牌经纪人";
		return json("loginId", u.loginId, "brokerfeeName", medalName, "brokerfeeCode", medal,
				"todayTotalBorkerFee", money(store.commission(u, today, Long.MAX_VALUE)[0]),
				"thisMonthBorkerFee", money(store.commission(u, cal.getTimeInMillis(), Long.MAX_VALUE)[0]), "totalBorkerFee", money(all[0]),
				"oneLevelFriends", String.valueOf(store.friends(u, 1).size()), "twoLevelFriends", String.valueOf(store.friends(u, 2).size()),
				"shareUrl", server.page("invite-" + u.borkerNum, "邀请好友注册"), "brokerUrl", server.page("broker-guide", "经纪人攻略"),
				"qrcodeUrl", server.img("qrcode-" + u.borkerNum), "borkerNum", u.borkerNum,
				"oneLevelBrokerFee", money(all[2]), "oneLevelInvestAmount", money(store.friendInvest(u, 1, 0, Long.MAX_VALUE)),
				"twoLevelBrokerFee", money(all[3]), "twoLevelInvestAmount", money(store.friendInvest(u, 2, 0, Long.MAX_VALUE)));
	}

	// ---- rules ----

	private boolean transferable(Invest v, long now) {
		return !v.repaid && !v.transferred && !v.fromDebt && v.couponId == null && v.onSaleDebt == 0 && v.amount > 0
				&& v.remainDays(now) > 1 && !"bidding".equals(store.project(v.projectId).status(now));
	}

	/** listings past their raise deadline fail; the unsold part goes back to the seller. */
	private void expireDebts() {
		long now = System.currentTimeMillis();
		for (Debt d : store.debts) {
			if ("1".equals(d.status) && now > d.createTime + d.raiseDeadline * Store.DAY) {
				d.status = d.assigned > 0 ? "3" : "4";
				Invest v = store.invest(String.valueOf(d.investId));
				if (v != null) v.onSaleDebt = 0;
			}
		}
	}

	private static String debtStatusName(String status) {
		return "1".equals(status) ? "转让中" : "2".equals(status) ? "已满额" : "3".equals(status) ? "已转让" : "已撤销";
	}

	/** {receivable principal, receivable interest, received principal, received interest}. */
	private double[] receive(User u) {
		double[] m = new double[4];
		for (Invest v : store.mine(store.invests, u)) {
			if (v.transferred) continue;
			double principal = v.couponId != null ? 0 : v.amount;
			m[v.repaid ? 2 : 0] += principal;
			m[v.repaid ? 3 : 1] += v.interest();
		}
		for (int i = 0; i < 4; i++) m[i] = round2(m[i]);
		return m;
	}

	private double dueIn(User u) {
		double[] m = receive(u);
		return round2(m[0] + m[1]);
	}

	private double commissionTotal(User u) { return store.commission(u, 0, Long.MAX_VALUE)[0]; }

	private double invested(User u) {
		double sum = 0;
		for (Invest v : store.mine(store.invests, u)) if (v.couponId == null) sum += v.paid;
		return sum;
	}

	private int withdrawsThisMonth(User u, long now) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(now);
		int month = cal.get(Calendar.MONTH), year = cal.get(Calendar.YEAR), n = 0;
		for (Record w : store.mine(store.withdraws, u)) {
			cal.setTimeInMillis(w.time);
			if (!"4".equals(w.status) && cal.get(Calendar.MONTH) == month && cal.get(Calendar.YEAR) == year && w.fee == 0) n++;
		}
		return n;
	}

	private Message message(User u, String id) {
		for (Message m : store.mine(store.messages, u)) if (String.valueOf(m.id).equals(id)) return m;
		return null;
	}

	private static boolean validPassword(String p) { return p.matches("[A-Za-z0-9]{6,12}"); }

	/** dotted versions compared number by number; a version that is not a number counts as older. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p, q;
			try {
				p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
				q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
			} catch (NumberFormatException e) {
				return -1;
			}
			if (p != q) return p < q ? -1 : 1;
		}
		return 0;
	}

	/** the page of items asked for (pageNo from 1, pageSize default 20); everything without pageNo. */
	private static JSONArray page(StubServer.Req r, List<JSONObject> items) {
		JSONArray out = new JSONArray();
		int size = Math.max(1, r.intParam("pageSize", 20)), no = r.intParam("pageNo", 0);
		int from = no <= 0 ? 0 : (no - 1) * size, to = no <= 0 ? items.size() : Math.min(items.size(), from + size);
		for (int i = from; i < to; i++) out.put(items.get(i));
		return out;
	}
}
