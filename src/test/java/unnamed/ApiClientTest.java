package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenriro.ipcallsc.Model.ShopAdActView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** The server stand-in, through ApiClient: answers from the data file and its own state. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
	private static final String FILES = "http://127.0.0.1:8086/files/";
	private StubServer server;
	private AppConfig config;
	private final ApiClient api = new ApiClient();

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		config = TestSupport.signIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void assertRefused(ApiResult result, String error) {
		assertFalse(result.success);
		assertEquals(error, result.error);
	}

	@Test
	public void loginAnswersTokenAndServicePhoneOrRefuses() throws Exception {
		ApiResult ok = api.login("13900000000", "654321");
		assertTrue(ok.success);
		assertEquals("4008001234", ok.servicePhone);
		assertFalse(ok.token.isEmpty());
		assertRefused(api.login("13900000000", "123456"), "密码错误");
		assertRefused(api.login("13700000000", "123456"), "账号不存在");
	}

	@Test
	public void unknownOrOtherAccountsTokenRefused() throws Exception {
		String token = config.token;
		config.token = "0123456789abcdef";
		assertRefused(api.getAmount(), "登录已失效，请重新登录");
		config.token = token;
		config.account = "13900000000"; // a token is good only for the account that logged in
		assertRefused(api.call("10086"), "登录已失效，请重新登录");
		assertTrue(server.calls().isEmpty());
	}

	@Test
	public void callIsPlacedForTheAccount() throws Exception {
		assertTrue(api.call("02088886666").success);
		assertRefused(api.call(""), "号码不能为空");
		assertEquals(Arrays.asList("13800000000:02088886666"), server.calls());
	}

	@Test
	public void versionComesFromDataFile() throws Exception {
		ApiResult v = api.getVersion();
		assertTrue(v.success);
		assertEquals(1, v.versionCode);
		assertEquals(FILES + "app.apk", v.url);
		assertFalse(v.force);
	}

	@Test
	public void cardAddsCoinsOnceAndShowsAgainAsError() throws Exception {
		ApiResult amount = api.getAmount();
		assertEquals("20.50", amount.curAmount);
		assertEquals("100.00", amount.totalAmount);
		ApiResult card = api.getCard("CARD0001");
		assertTrue(card.success);
		assertEquals("幸福面包房", card.info.shopName());
		assertEquals(FILES + "card.png", card.info.cardImageUrl());
		ApiResult again = api.getCard("CARD0001");
		assertRefused(again, "您已领取过该会员卡的云通币");
		assertEquals(FILES + "card.png", again.info.cardImageUrl());
		assertRefused(api.getCard("NOCARD"), "无效的会员卡");
		amount = api.getAmount();
		assertEquals("30.50", amount.curAmount);
		assertEquals("110.00", amount.totalAmount);
	}

	@Test
	public void refereeCodeIsKeptOnce() throws Exception {
		assertEquals("", api.getReferees().referralCode);
		assertRefused(api.submitReferees(" "), "请输入推荐码");
		assertTrue(api.submitReferees("R123").success);
		assertEquals("R123", api.getReferees().referralCode);
		assertRefused(api.submitReferees("R456"), "您已经提交过推荐码");
	}

	@Test
	public void adsArePagedAndEachRewardClaimedOncePerAccount() throws Exception {
		List<ShopAdActView> ads = api.getAds(0).adList;
		assertEquals(3, ads.size());
		ShopAdActView first = ads.get(0);
		assertEquals("1", first.getId());
		assertEquals("幸福面包房", first.getShopName());
		assertEquals("5", first.getActMinsPer());
		assertEquals(FILES + "ad1.html", first.getActUrl());
		assertEquals(1, first.getDuration());
		assertEquals(0, first.getStatus());
		assertEquals("2", api.getAds(1).adPage.get(0).getId());
		assertTrue(api.getAds(3).adPage.isEmpty());

		assertTrue(api.claimReward("1").success);
		assertRefused(api.claimReward("1"), "今日已领取过该广告的奖励");
		assertRefused(api.claimReward("9"), "广告不存在");
		first = api.getAds(0).adList.get(0);
		assertEquals(1, first.getStatus());
		assertEquals(1, first.getSignStatus());

		ApiResult other = api.login("13900000000", "654321");
		config.account = "13900000000";
		config.token = other.token;
		assertTrue(api.claimReward("1").success);
	}

	@Test
	public void codeStatusTurnsOnClaimAndClaimsOnce() throws Exception {
		ApiResult code = api.queryCode("SIGNGIF1");
		assertTrue(code.success);
		assertEquals(FILES + "code.gif", code.info.codeImageUrl());
		assertEquals("0", code.info.status());
		assertTrue(api.claimCode("SIGNGIF1").success);
		assertEquals("1", api.queryCode("SIGNGIF1").info.status());
		assertRefused(api.claimCode("SIGNGIF1"), "该签到码已领取");
		assertEquals("0", api.queryCode("SIGNPNG2").info.status());
		assertRefused(api.queryCode("NOCODE"), "无效的签到码");
		assertRefused(api.claimCode("NOCODE"), "无效的签到码");
	}
}
