/*
 * Drives the Android launcher under Robolectric and checks what reaches the game through its
 * billing manager, its activity-result hand-off and the intents it starts. Before each test the
 * BillingHelper is reset, the launcher is built through its full start, and Prefs is restarted.
 * Tests then give the helper prices, paid purchases or owned products through its test methods.
 * Results come back through one Callback that records each code in order and keeps the last result
 * object. take() hands the codes over and clears them, so each assertion sees only the codes since
 * the last take(), and coin counts are read from the BonusData singleton.
 */
package com.alvaza.cookie.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alvaza.cookie.Callback;
import com.alvaza.cookie.GameContext;
import com.alvaza.cookie.GameScreen;
import com.alvaza.cookie.Info;
import com.alvaza.cookie.Prefs;
import com.alvaza.cookie.data.BonusData;
import com.alvaza.cookie.game.BaseState;
import com.alvaza.cookie.game.MapState;
import com.alvaza.cookie.popup.Container;
import com.alvaza.cookie.popup.TapListener;
import com.inapp.billing.BillingHelper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Android start under Robolectric: the launcher is built and started as the program does it,
 * with its BillingManager on the billing stand-in. Robolectric has no OpenGL ES, so libGDX's check for
 * it is answered yes (NoGLCheck) and the game's create(), which runs on the GL thread once a surface
 * exists, never runs: what the game shows in a window (dialogs) is where these tests stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.NoGLCheck.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {
	/**
	 * Store product ids for the three coin packs and for remove-ads. The product list reports the
	 * packs under ids 6, 7 and 8, with 400, 1100 and 2400 coins.
	 */
	static final String PACK1 = "com.alvaza.cookie.android.coins.pack1", PACK2 = "com.alvaza.cookie.android.coins.pack2",
			PACK3 = "com.alvaza.cookie.android.coins.pack3", NO_ADS = "com.alvaza.cookie.android.remove.ads";

	/**
	 * Robolectric applies a shadow only to classes it instruments, which is why the Config lists
	 * the backend package. isInAndroidSdk is false because AndroidGraphics is a libGDX class.
	 */
	@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
	public static class NoGLCheck {
		@Implementation
		protected boolean checkGL20() {
			return true;
		}
	}

	/** The menu screen, with the text ids of the messages it would show in a window. */
	static class Menu extends MapState {
		/**
		 * Title ids in the order the dialogs were asked for; the message ids are not kept.
		 */
		final List<Integer> shown = new ArrayList<>();

		Menu(GameContext game) {
			super(game, "menu");
		}

		/**
		 * Overridden so no dialog is opened; only the title id is recorded, which is what the
		 * tests compare.
		 */
		@Override
		public void showDialogFromTextId(int titleId, int messageId) {
			shown.add(titleId);
		}

		/**
		 * Sends a tap on a container with the given id through the game's own ItemTapListener, so
		 * the settings entries are reached the way a tap reaches them. The constructor is looked
		 * up by reflection and made accessible, so it can be called even if it is not public to
		 * this package.
		 */
		void tap(int id) throws Exception {
			Constructor<?> c = Class.forName("com.alvaza.cookie.game.ItemTapListener").getDeclaredConstructor(MapState.class);
			c.setAccessible(true);
			Container item = new Container();
			item.setId(id);
			((TapListener) c.newInstance(this)).onTap(item);
		}
	}

	ActivityController<AndroidLauncher> controller;
	AndroidLauncher launcher;
	BillingManager billing;
	/**
	 * Every callback code in arrival order, emptied by take().
	 */
	final List<Integer> codes = new ArrayList<>();
	/**
	 * The result object of the latest callback, overwritten on each call.
	 */
	Object data;
	final Callback callback = (code, result) -> {
		codes.add(code);
		data = result;
	};

	@Before
	public void start() throws Exception {
		// Reset before the activity is built, so the billing manager the launcher creates starts
		// with no prices or purchases left from an earlier test.
		BillingHelper.testReset();
		// setup() takes the activity through its whole start, which is where billing is set up.
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		launcher = controller.get();
		billing = launcher.billing;
		// Restarted after the launcher is up, so the tests start from 200 coins and the ads flag
		// off, as the purchase tests assert.
		Prefs.restart();
	}

	int coins() {
		return BonusData.getInstance().getCoins();
	}

	List<Integer> take() {
		List<Integer> taken = new ArrayList<>(codes);
		codes.clear();
		return taken;
	}

	/**
	 * With no active network, billing calls fail at once: a product query reports -1 and the
	 * settings entries show title 61.
	 */
	void offline() {
		shadowOf((ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * dispose() drops the connection. The next consumeOwnedPurchases connects again before
	 * reporting 1, because nothing is owned.
	 */
	@Test
	public void billingIsSetUpWhenTheLauncherStarts() {
		assertSame(billing, launcher.getBilling());
		assertSame(launcher, ((GameScreen) launcher.getApplicationListener()).getGameHost());
		assertTrue(billing.isBillingReady());
		assertFalse(billing.isBusy());
		billing.dispose();
		assertFalse(billing.isBillingReady());
		billing.consumeOwnedPurchases(callback);
		assertEquals(Arrays.asList(1), take());
		assertTrue(billing.isBillingReady());
	}

	@Test
	public void productListHasTheStorePricesAndEachPacksCoins() {
		// Before any price is given, the query reports -3 and no list. Once all three packs have
		// prices it reports 1 with one Info per pack, holding the id, the price string as its name
		// and the coin count.
		billing.queryProductDetails(callback);
		assertEquals(Arrays.asList(-3), take());
		assertNull(data);
		BillingHelper.testGivePrice(PACK1, "0,99 €");
		BillingHelper.testGivePrice(PACK2, "2,49 €");
		BillingHelper.testGivePrice(PACK3, "4,99 €");
		billing.queryProductDetails(callback);
		assertEquals(Arrays.asList(1), take());
		StringBuilder items = new StringBuilder();
		for (Object item : (List<?>) data)
			items.append(((Info) item).getId() + " " + ((Info) item).getName() + " " + ((Info) item).getCount() + "; ");
		assertEquals("6 0,99 € 400; 7 2,49 € 1100; 8 4,99 € 2400; ", items.toString());
		assertFalse(billing.isBusy());
		offline();
		billing.queryProductDetails(callback);
		assertEquals(Arrays.asList(-1), take());
	}

	/**
	 * Without a paid purchase, buyBooster(7) reports -5 and leaves the 200 coins. With one it
	 * reports 4 and adds pack 2's 1100 coins, giving 1300. Id 4 reports 11 and turns the ads flag
	 * on without touching the coins.
	 */
	@Test
	public void unpaidPurchaseFailsAndPaidPackIsConsumedForItsCoins() {
		billing.buyBooster(7, callback);
		assertEquals(Arrays.asList(-5), take());
		assertEquals(200, coins());
		assertFalse(billing.isBusy());
		BillingHelper.testGivePaidPurchase();
		billing.buyBooster(7, callback);
		assertEquals(Arrays.asList(4), take());
		assertEquals(1300, coins());
		billing.consumeOwnedPurchases(callback);
		assertEquals("consumed, so nothing is left to restore", Arrays.asList(1), take());
		BillingHelper.testGivePaidPurchase();
		billing.buyBooster(4, callback);
		assertEquals(Arrays.asList(11), take());
		assertTrue(BonusData.getInstance().getAds());
		assertEquals(1300, coins());
	}

	/**
	 * Restore reports one code per owned product, then 1. Remove-ads gives 2 on every run. Pack 3
	 * gives 5 and 2400 coins (200 + 2400 = 2600) and is consumed, so the second run sees only
	 * remove-ads. Buying pack 1 while it is owned consumes it: 2 for remove-ads, 3 for the pack,
	 * then 1, and 2600 + 400 = 3000 coins.
	 */
	@Test
	public void restoreGivesBackRemoveAdsAndConsumesOwnedPacks() {
		BillingHelper.testGiveOwned(NO_ADS);
		BillingHelper.testGiveOwned(PACK3);
		billing.consumeOwnedPurchases(callback);
		assertEquals(Arrays.asList(2, 5, 1), take());
		assertTrue(BonusData.getInstance().getAds());
		assertEquals(2600, coins());
		billing.consumeOwnedPurchases(callback);
		assertEquals(Arrays.asList(2, 1), take());
		assertEquals(2600, coins());
		BillingHelper.testGiveOwned(PACK1);
		billing.buyBooster(6, callback);
		assertEquals("an owned pack is consumed instead of bought", Arrays.asList(2, 3, 1), take());
		assertEquals(3000, coins());
	}

	/**
	 * Request code 10001 reaches the launcher's callbacks because billing has no purchase waiting,
	 * and billing also refuses result data that is not an Intent. After destroy, billing is
	 * disposed, a purchase reports -2, and results are refused.
	 */
	@Test
	public void activityResultIsHandedOnAndDestroyDisposesBilling() {
		List<Integer> results = new ArrayList<>();
		launcher.callbacks = new NullLauncherCallbacks() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				results.add(requestCode);
			}
		};
		launcher.onActivityResult(10001, Activity.RESULT_CANCELED, new Intent());
		assertEquals("billing awaits no result, so it goes on", Arrays.asList(10001), results);
		assertFalse(billing.onActivityResult(10001, Activity.RESULT_OK, "not an intent"));
		controller.pause().stop().destroy();
		assertFalse(billing.isBillingReady());
		billing.buyBooster(6, callback);
		assertEquals(Arrays.asList(-2), take());
		assertFalse(billing.onActivityResult(10001, Activity.RESULT_OK, new Intent()));
	}

	/** The store page, sharing and the support mail */
	@Test
	public void storePageShareAndSupportMailAreIntents() {
		launcher.openStorePage();
		Intent store = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.alvaza.cookie.android", store.getDataString());
		launcher.share("Cookie", "I passed level 5. Come and play", "Share...");
		Intent chooser = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Cookie", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I passed level 5. Come and play", share.getStringExtra(Intent.EXTRA_TEXT));
		launcher.sendMessage(null, "Support ", null, null);
		Intent mail = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals("Support \n", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Remove ads and restore purchases, from the settings dialog's entries */
	@Test
	public void removeAdsAndRestoreFromTheSettingsDialog() throws Exception {
		// The menu state is built on the launcher's game screen, so its taps reach the same
		// billing manager. Tap 60 buys remove-ads and tap 33 restores purchases. A successful
		// remove-ads purchase shows no dialog, a restore shows title 34, and offline each entry
		// shows title 61.
		Menu menu = new Menu((GameScreen) launcher.getApplicationListener());
		menu.tap(60);
		assertFalse("unpaid", BonusData.getInstance().getAds());
		assertFalse(billing.isBusy());
		BillingHelper.testGivePaidPurchase();
		menu.tap(60);
		assertTrue(BonusData.getInstance().getAds());
		assertEquals(Arrays.asList(), menu.shown);
		BillingHelper.testGiveOwned(PACK2);
		menu.tap(33);
		assertEquals(1300, coins());
		assertEquals("restore done", Arrays.asList(34), menu.shown);
		offline();
		menu.tap(33);
		menu.tap(60);
		assertEquals("offline", Arrays.asList(34, 61, 61), menu.shown);
	}

	/** The coin shop and its messages */
	@Test
	public void coinShopListsThePacksAndBuyingShowsItsMessages() {
		// notifyListener with the menu's host delivers the three-pack product list to the
		// callback. The menu's own callback turns purchase results into dialogs: 85 for an unpaid
		// pack 3 and 35 once billing is disposed. The paid purchase adds 2400 coins with no
		// dialog.
		Menu menu = new Menu((GameScreen) launcher.getApplicationListener());
		BillingHelper.testGivePrice(PACK1, "$0.99");
		BillingHelper.testGivePrice(PACK2, "$2.49");
		BillingHelper.testGivePrice(PACK3, "$4.99");
		BaseState.notifyListener(menu.getHost(), callback);
		assertEquals(3, ((List<?>) data).size());
		billing.buyBooster(8, menu.getCallback());
		assertEquals("unpaid", Arrays.asList(85), menu.shown);
		BillingHelper.testGivePaidPurchase();
		billing.buyBooster(8, menu.getCallback());
		assertEquals(2600, coins());
		billing.dispose();
		billing.buyBooster(8, menu.getCallback());
		assertEquals(Arrays.asList(85, 35), menu.shown);
	}
}
