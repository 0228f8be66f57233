/*
 * Sends orders and level changes through MainActivity to the local account server, with the
 * IabHelper stub in place of Google Play. ORDER and ROLE are left open so each test closes the
 * JSON with or without the field under test. The tests then compare the server's recorded orders
 * and roles with counts taken beforehand.
 */
package com.ralreria.blshz.ar;

import static com.ralreria.blshz.ar.Screens.*;
import static com.ralreria.blshz.ar.Start.*;
import static org.junit.Assert.*;

import com.android.vending.util.IabHelper;

import gameserver.AccountServer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zty.sdk.game.GameSDK;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	private static final String ORDER = "{\"serverId\":\"s1\",\"roleId\":\"r1\",\"roleLv\":12,\"serverName\":\"S1\","
			+ "\"roleName\":\"Bob\",\"orderNum\":\"cp-1\",\"price\":1999,\"ratio\":10,\"title\":\"Gems\"";
	private static final String ROLE = "{\"ServerId\":\"s1\",\"RoleLevel\":30,\"ServerName\":\"S1\"";

	private MainActivity main;
	private AccountServer server;

	@Before
	public void setUp() throws Exception {
		main = launch();
		// start hands back the server already running in this JVM, so orders and roles keep
		// entries from earlier tests.
		server = AccountServer.start(AccountServer.PORT);
	}

	@Test
	public void orderGoesToTheServerAndAnUnpaidPurchaseFails() throws Exception {
		firstLogin(main);
		int orders = server.orders.size();
		main.CSDKOrderGoods(ORDER + ",\"goodsId\":\"gems_100\"}");
		// paidPurchases is 0, so the stub answers User canceled. and this toast appears, after the
		// order has already reached the server.
		assertEquals("Payment failed! Reason: Payment failed", nextToast(0));
		assertEquals(orders + 1, server.orders.size());
		// orders keeps insertion order, so index orders is the new entry; price 1999 arrives as
		// money 19.99.
		Map<String, String> order = server.orders.values().toArray(new Map[0])[orders];
		assertEquals("19.99", order.get("money"));
		assertEquals("gems_100", order.get("productId"));
		assertEquals("cp-1", order.get("cpOrderId"));
		assertEquals(GameSDK.getInstance().account.getUserid(), order.get("userid"));
	}

	@Test
	public void paidPurchaseIsConsumed() throws Exception {
		firstLogin(main);
		// The stub takes one paid purchase: it counts this down to 0 and adds gems_200 to the
		// inventory, which consuming then empties again.
		IabHelper.paidPurchases = 1;
		main.CSDKOrderGoods(ORDER + ",\"goodsId\":\"gems_200\"}");
		waitFor(() -> IabHelper.paidPurchases == 0);
		assertNull(IabHelper.inventory.getPurchase("gems_200"));
	}

	@Test
	public void badOrderJsonAndRefusedOrder() throws Exception {
		main.CSDKLogin();
		main.CSDKOrderGoods(ORDER + "}");
		assertEquals("1001", json(message("OnCSDKOrderResult")).getString("code"));
		assertEquals("Unknown", json(message("OnCSDKOrderResult")).getString("orderId"));
		main.CSDKOrderGoods(ORDER + ",\"goodsId\":\"gems_100\"}");
		// firstLogin was not run, so the order reaches the server without userid and is refused
		// with this message.
		assertEquals("参数错误: userid", nextToast(0));
	}

	@Test
	public void levelChangeReportsTheRole() throws Exception {
		firstLogin(main);
		int roles = server.roles.size();
		main.CSDKLevelChange(ROLE + "}");
		main.CSDKLevelChange(ROLE + ",\"RoleName\":\"Bob\"}");
		waitFor(() -> server.roles.size() > roles);
		// The first report lacks RoleName. The pause makes sure it did not reach the server late,
		// so exactly one new role is expected.
		Thread.sleep(100);
		assertEquals(roles + 1, server.roles.size());
		Map<String, String> role = server.roles.get(roles);
		assertEquals("Bob", role.get("roleName"));
		assertEquals("30", role.get("roleLevel"));
		assertEquals(GameSDK.getInstance().account.getUserid(), role.get("userid"));
	}
}
