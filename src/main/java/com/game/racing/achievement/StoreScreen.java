/*
 * Store screen whose state is held in static fields shared with the purchase actions in this
 * package. It has two views, the upgrade rows (revive plus the current tier of magnets, wings and
 * bonuses) and a grid of six coin packs, along with a not-enough-coins dialog that actions open
 * through showConfirm. draw advances a step counter, then handles back and routes input through
 * updateStore, while update renders the matching view. loadStoreAssets loads the atlas, the
 * buttons and the layout once; until it has run, the buttons used for drawing and input are null.
 */
package com.game.racing.achievement;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.racing.assets.GameAssets;
import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.engine.BaseScreen;
import com.game.racing.engine.DimQuad;
import com.game.racing.framework.GameHost;
import com.game.racing.sprite.BackKeyState;
import com.game.racing.sprite.StaticSprite;

public class StoreScreen extends BaseScreen {

	public static TextureRegion[] bgRegions = new TextureRegion[3];

	public static TextureRegion[] buttonRegions = new TextureRegion[2];

	public static StaticSprite coinPack1Button;

	public static StaticSprite coinPack2Button;

	public static StaticSprite coinPack3Button;

	public static StaticSprite coinPack4Button;

	public static StaticSprite coinPack5Button;

	public static StaticSprite coinPack6Button;

	/**
	 * Scroll extent values; buildLayout sets them from the laid-out rows.
	 */
	private static float scrollRange = 0;
	private static float scrollOffset = 0;
	private static float maxScroll = 0;
	/**
	 * Two groups of name pairs. buildLayout loads both names of each pair into itemRegions, so
	 * every pair must hold exactly two names.
	 */
	private static final String[][][] itemKeys = new String[][][] {
			{ { "Relive", "HELMT" } },
			{ { "Lodestone", "magnets" }, { "CLOUD", "WINGS" },
					{ "Snow", "BONUSES" } } };
	/**
	 * Only the outer dimension is sized here; buildLayout creates the inner arrays.
	 */
	public static TextureRegion[][][] itemRegions = new TextureRegion[itemKeys.length][][];
	public static TextureRegion itemsRegion;
	public static TextureRegion upgradesRegion;
	public static float shiftX = 0;
	public static TextureRegion numberRegion;
	public static TextureRegion coinsRegion;
	// Every tier of each upgrade: magnets, wings, bonuses
	static final ShopItem[][] storeItems = new ShopItem[][] {
			{
					new ShopItem("500", 0,
							"Enable Magnets to collect  coins automatically in 10s.",
							new MagnetPurchase()),
					new ShopItem("5,000", 0,
							"Upgrade Magnets to increase occurrence odds.",
							new MagnetUpgradePurchase()),
					new ShopItem("20,000", 0,
							"Collect coins automatically in 15s.",
							new BuyLargeBoostAction()),
					new ShopItem("FULL", 0, "FULL", new EmptyAction()) },
			{
					new ShopItem("1000", 1,
							"Enable Wings to fly up and not collide for 10s.",
							new BuySmallBoostAction()),
					new ShopItem("10,000", 1,
							"Upgrade Wings to increase  occurrence odds.",
							new BuyMediumBoostAction()),
					new ShopItem("50,000", 1,
							"Upgrade to fly up and not  collide for 15s.",
							new BuyBigBoostAction()),
					new ShopItem("FULL", 1, "FULL.", new WingsMaxedAction()) },
			{
					new ShopItem("300", 2,
							"Enable Bonuses to add 1000 points per time.",
							new BuyMiniBoostAction()),
					new ShopItem("3000", 2,
							"Upgrade Bonuses to increase occurrence odds.",
							new BonusPurchase()),
					new ShopItem("15,000", 2,
							"Enable Bonuses to add 5000 points per time.",
							new BonusFullPurchase()),
					new ShopItem("FULL", 2, "FULL.", new NoOpAction()) } };
	// Revive item, then the current tier of each upgrade
	private static final ShopItem[][] upgradeItems = new ShopItem[][] {
			{ new ShopItem("1000", 0, "Save you and continue runn-ing.",
					new ReviveAction()) },
			{ storeItems[0][SaveData.upgradeLevels[0]],
					storeItems[1][SaveData.upgradeLevels[1]],
					storeItems[2][SaveData.upgradeLevels[2]] } };
	/**
	 * Has one row per upgradeItems row. upgradeItems picks each upgrade's tier from
	 * SaveData.upgradeLevels only once, when the class is initialized; for example, a magnet level
	 * of 1 selects the "5,000" MagnetUpgradePurchase. A level outside 0 to 3 would throw during
	 * initialization.
	 */
	public static ShopItemButton[][] upgradeButtons = new ShopItemButton[upgradeItems.length][];
	/**
	 * Y of the UPGRADES heading, set in buildLayout.
	 */
	private static float midY;
	/**
	 * Pulse state: the scale rises until it passes 1.5, then falls to a floor of 0.4.
	 */
	private static boolean pulseGrowing = true;
	private static float pulseScale = 1.0F;
	/**
	 * Set only after loadStoreAssets has built everything, so later calls reuse the static assets.
	 */
	public static boolean assetsLoaded = false;
	/**
	 * Set to true by the purchase actions when coins are short; while true it takes all store
	 * input.
	 */
	public static boolean showConfirm = false;
	private static float barHeight = 20.0F;
	/**
	 * Y of the ITEMS heading and the top from which buildLayout stacks rows downward.
	 */
	private static float topY = 610.0F;
	/**
	 * When true, the coin-pack grid replaces the upgrade rows.
	 */
	public static boolean showStore = false;
	public static StaticSprite storeButton;
	public static TextureRegion[] cabinetRegions = new TextureRegion[2];
	public static TextureRegion pack1Region;
	public static TextureRegion[] levelRegions = new TextureRegion[3];
	public static TextureRegion storeRegion2;
	public static TextureRegion storeLightRegion;
	public static TextureRegion storeLight2Region;
	public static TextureRegion pack2Region;
	public static TextureRegion pack3Region;
	public static TextureRegion pack4Region;
	public static TextureRegion pack5Region;
	public static TextureRegion pack6Region;
	public static TextureRegion[] bangRegions = new TextureRegion[2];
	public static TextureRegion hangRegion;
	private static StaticSprite getCoinButton;
	private static StaticSprite cancelButton;
	public static TextureRegion[] moneyRegions = new TextureRegion[4];
	private static float baseOffset;

	/**
	 * Clearing showConfirm keeps a dialog left open on an earlier visit from showing when the
	 * screen is entered again.
	 */
	public StoreScreen(GameHost game) {
		super(game);
		setupView();
		overlayWanted = false;
		music = SoundManager.menuMusic;
		SoundManager.playMusic(music);
		showConfirm = false;
		AchievementScreen.tracker.reset();
	}

	/**
	 * Converts the balance to text on each call and draws its digits at (55, 735) over the coin
	 * panel.
	 */
	public static void drawCoins(SpriteBatch batch, TextureRegion[] moneyRegions) {
		String coinsStr = "" + SaveData.coins;
		batch.draw(GameAssets.moneyRegions[5], 0, 655);
		if (25 + coinsStr.length() * GameAssets.glyphWidth < 100) {
		}
		GameAssets.drawDigits(batch, 55, 735, coinsStr);
	}

	/**
	 * Priority runs dialog, then the current view; the store button is updated after either view's
	 * buttons but is ignored while the dialog is open.
	 */
	public static void updateStore(float deltaTime) {
		if (showConfirm) {
			// "Not enough coins"
			isDialogTouched();
		} else if (showStore) {
			updateCoinPacks();
			storeButton.updateState();
		} else {
			updateUpgrades();
			storeButton.updateState();
		}
	}

	/**
	 * Expects the batch to be already begun, as it is inside update. It dims the whole screen,
	 * then draws the panel as two halves, the second mirrored at x 230, then the buttons and two
	 * text lines.
	 */
	public static void drawNotEnoughDialog() {
		dimQuad.render(batch);
		batch.draw(GameAssets.buttonA, 0.0F, 230.0F);
		batch.drawFlipX(GameAssets.buttonA, 230.0F, 190.0F);
		getCoinButton.draw(batch);
		cancelButton.draw(batch);
		batch.draw(hangRegion, 0, 620);
		font.draw(batch, "It is not enough!!!", 85.0F,
				705.0F);
		font.draw(batch, "Do you want more?", 80.0F, 675.0F);
	}

	/**
	 * The headings move with scrollY. In the upgrade view the open dialog replaces the coin
	 * counter and store button, and the achievement popup is drawn last so it sits on top.
	 */
	public static void drawStore() {
		batch.draw(GameAssets.bgCmnRegion, 0, 0);
		if (!showStore) {
			batch.draw(itemsRegion, (279), topY + scrollY);
			batch.draw(upgradesRegion, (68), midY + scrollY);

			for (int i = 0; i < upgradeButtons.length; i++) {

				for (int j = 0; j < upgradeButtons[i].length; j++) {
					upgradeButtons[i][j].drawRow(batch);
				}
			}

			if (showConfirm) {
				drawNotEnoughDialog();
			} else {
				drawCoins(batch, bangRegions);
				pulseBar();
				storeButton.draw(batch);
			}
		} else {
			drawStoreButtons();
			drawCoins(batch, bangRegions);
			pulseBar();
			batch.draw(storeRegion2, 365.0F, 700.0F);
		}

		AchievementScreen.renderPopup(batch, smoothedDelta);
	}

	/**
	 * Each price label sits at the button's position plus (55, -30); for example, the first button
	 * at (65, 470) gets its label at (120, 440).
	 */
	public static void drawStoreButtons() {
		coinPack1Button.draw(batch);
		batch.draw(pack1Region, 120, 440);
		coinPack2Button.draw(batch);
		batch.draw(pack2Region, 330, 440);
		coinPack3Button.draw(batch);
		batch.draw(pack3Region, 120, 270);
		coinPack4Button.draw(batch);
		batch.draw(pack4Region, 330, 270);
		coinPack5Button.draw(batch);
		batch.draw(pack5Region, 120, 95);
		coinPack6Button.draw(batch);
		batch.draw(pack6Region, 330, 95);
	}

	/**
	 * The store atlas is loaded first because every region and sprite below comes from it, and
	 * buildLayout runs last because it also reads that atlas.
	 */
	public static void loadStoreAssets() {
		if (!assetsLoaded) {
			GameAssets.loadStoreAtlas();
			loadCoinPackAssets();

			moneyRegions[0] = GameAssets.newRegion(GameAssets.storeAtlas,
					"BANG_BG");
			moneyRegions[1] = GameAssets.newRegion(GameAssets.storeAtlas,
					"UI_SELECT_Moneyleft");
			moneyRegions[2] = GameAssets.newRegion(GameAssets.storeAtlas,
					"UI_SELECT_Moneymiddle");
			moneyRegions[3] = GameAssets.newRegion(GameAssets.storeAtlas,
					"UI_SELECT_Moneyright");

			bangRegions[0] = GameAssets.newRegion(GameAssets.storeAtlas,
					"BANG_BASKET");
			bangRegions[1] = GameAssets.newRegion(GameAssets.storeAtlas,
					"BANG_WHITE");

			bgRegions[0] = GameAssets.newRegion(GameAssets.storeAtlas,
					"BG_UP_half");
			bgRegions[1] = GameAssets.newRegion(GameAssets.storeAtlas,
					"BG_MIDDLE_half");
			bgRegions[2] = GameAssets.newRegion(GameAssets.storeAtlas,
					"BG_DOWN_half");

			hangRegion = GameAssets.newRegion(GameAssets.storeAtlas,
					"BG_Hang");

			stripRegions[0] = GameAssets.newRegion(GameAssets.storeAtlas,
					"Strips_UP");
			stripRegions[1] = GameAssets.newRegion(GameAssets.storeAtlas,
					"Strips_MID");
			stripRegions[2] = GameAssets.newRegion(GameAssets.storeAtlas,
					"Strips_DOWN");

			buttonRegions[0] = GameAssets.newRegion(GameAssets.storeAtlas,
					"BUTTON_BUY_COINS");
			buttonRegions[1] = GameAssets.newRegion(GameAssets.storeAtlas,
					"BUTTON_UPGRADES");

			cabinetRegions[0] = GameAssets.newRegion(GameAssets.storeAtlas,
					"Cabinet");
			cabinetRegions[1] = GameAssets.newRegion(GameAssets.storeAtlas,
					"Cabinet_2");

			levelRegions[0] = GameAssets.newRegion(GameAssets.storeAtlas,
					"level1");
			levelRegions[1] = GameAssets.newRegion(GameAssets.storeAtlas,
					"level2");
			levelRegions[2] = GameAssets.newRegion(GameAssets.storeAtlas,
					"level3");

			getCoinButton = new StaticSprite(280, 220, GameAssets.storeAtlas,
					"GET COIN");
			cancelButton = new StaticSprite(15, 260, GameAssets.storeAtlas,
					"CANCEL");

			getCoinButton.action = new ShowStoreAction();

			cancelButton.action = new HideDialogAction();

			buildLayout();
			assetsLoaded = true;
		}
	}

	/**
	 * Builds two columns at x 65 and 275 and three rows at y 470, 300 and 130. Each BuyPack action
	 * index is one less than its button's number.
	 */
	public static void loadCoinPackAssets() {
		pack1Region = GameAssets.newRegion(GameAssets.storeAtlas, "199");
		pack2Region = GameAssets.newRegion(GameAssets.storeAtlas, "499");
		pack3Region = GameAssets.newRegion(GameAssets.storeAtlas, "999");
		pack4Region = GameAssets.newRegion(GameAssets.storeAtlas, "1999");
		pack5Region = GameAssets.newRegion(GameAssets.storeAtlas, "4999");
		pack6Region = GameAssets.newRegion(GameAssets.storeAtlas, "9999");
		storeRegion2 = GameAssets.newRegion(GameAssets.storeAtlas,
				"STORE 2");
		coinPack1Button = new StaticSprite(65, 470, GameAssets.storeAtlas,
				"K1");
		coinPack2Button = new StaticSprite(275, 470, GameAssets.storeAtlas,
				"K2");
		coinPack3Button = new StaticSprite(65, 300, GameAssets.storeAtlas,
				"K3");
		coinPack4Button = new StaticSprite(275, 300, GameAssets.storeAtlas,
				"K4");
		coinPack5Button = new StaticSprite(65, 130, GameAssets.storeAtlas,
				"K5");
		coinPack6Button = new StaticSprite(275, 130, GameAssets.storeAtlas,
				"K6");
		storeButton = new StaticSprite(365, 700, GameAssets.storeAtlas,
				"STORE");
		storeLightRegion = GameAssets.newRegion(GameAssets.storeAtlas,
				"STORE_light");
		storeLight2Region = GameAssets.newRegion(GameAssets.storeAtlas,
				"STORE 2_light");

		coinPack1Button.action = new BuyPack0Action();
		
		coinPack2Button.action = new BuyPack1Action();
		
		coinPack3Button.action = new BuyPack2Action();
		
		coinPack4Button.action = new BuyPack3Action();
		
		coinPack5Button.action = new BuyPack4Action();
		
		coinPack6Button.action = new BuyPack5Action();

		storeButton.action = new ToggleFlagListener();
	}

	public static float scrollY = 0;

	private static float barBase = 650.0F;
	private static float scrollSpeed = 30.0F;
	private static int stateIndex = 2;

	/**
	 * Get-coin is checked first, and cancel is updated only when get-coin returns false, so at
	 * most one dialog button responds per frame.
	 */
	public static boolean isDialogTouched() {
		return getCoinButton.updateState() ? true : cancelButton.updateState();
	}

	/**
	 * Buttons are checked in order and checking stops at the first that returns true, so later
	 * buttons are not updated that frame.
	 */
	public static void updateCoinPacks() {
		if (coinPack1Button.updateState()) {
			return;
		} else if (coinPack2Button.updateState()) {
			return;
		} else if (coinPack3Button.updateState()) {
			return;
		} else if (coinPack4Button.updateState()) {
			return;
		} else if (coinPack5Button.updateState()) {
			return;
		} else if (coinPack6Button.updateState()) {
		}
	}

	/**
	 * Back first leaves the coin-pack view for the upgrades, and only a second back from the
	 * upgrades returns to the menu.
	 */
	private void handleBack() {
		if (BackKeyState.releasedEdge) {
			if (!showStore) {
				game.setScreen(new MenuScreen(game));
			} else {
				showStore = false;
			}
		}
	}

	public static TextureRegion[] stripRegions = new TextureRegion[3];

	/**
	 * Worked example: the offset starts at 630, and the single revive row lands at 500. Before the
	 * second group, midY becomes 450 and the offset 470, so the three upgrade rows land at 340,
	 * 210 and 80. That gives scrollRange 530, maxScroll 50 and barHeight 250*650/530, about 306.6.
	 */
	private static void buildLayout() {
		itemsRegion = GameAssets.newRegion(GameAssets.storeAtlas, "ITEMS");
		for (int i = 0; i < itemKeys.length; i++) {
			itemRegions[i] = new TextureRegion[itemKeys[i].length][];
			for (int j = 0; j < itemKeys[i].length; j++) {
				itemRegions[i][j] = new TextureRegion[2];
				for (int k = 0; k < 2; k++) {
					itemRegions[i][j][k] = GameAssets.newRegion(
							GameAssets.storeAtlas, itemKeys[i][j][k]);
				}
			}
		}
		upgradesRegion = GameAssets.newRegion(GameAssets.storeAtlas, "UPGRADES");
		float upgradeOffset = topY + 20;
		for (int i = 0; i < upgradeButtons.length; i++) {
			// Group 1 gets an extra 50-unit gap below the previous row for the UPGRADES heading.
			if (i == 1) {
				midY = upgradeOffset - 50;
				upgradeOffset = midY + 20;
			}

			upgradeButtons[i] = new ShopItemButton[upgradeItems[i].length];
			for (int j = 0; j < upgradeButtons[i].length; j++) {
				upgradeOffset = upgradeOffset - 130;
				upgradeButtons[i][j] = new ShopItemButton(upgradeOffset, i,
						upgradeItems[i][j]);
			}
		}

		numberRegion = GameAssets.newRegion(GameAssets.storeAtlas, "NUMBER");
		coinsRegion = GameAssets.newRegion(GameAssets.storeAtlas, "COINS");
		scrollRange = topY - upgradeOffset;
		maxScroll = scrollRange - 480;
		scrollOffset = 0;
		barHeight = 250 * barBase / scrollRange;
	}

	/**
	 * A full 480 by 800 quad rendered behind the dialog.
	 */
	private static DimQuad dimQuad = new DimQuad(480, 800, 0.65F);

	private void drawScreen() {
		drawStore();
	}

	/**
	 * Advances by smoothedDelta each frame. The top is not clamped, so 1.49 plus 0.02 reaches 1.51
	 * before it turns, while the bottom is clamped back to exactly 0.4.
	 */
	private static void pulseBar() {
		if (pulseGrowing) {
			pulseScale += smoothedDelta;
			if (pulseScale > 1.5F) {
				pulseGrowing = false;
			}
		} else {
			pulseScale -= smoothedDelta;
			if (pulseScale < 0.4F) {
				pulseGrowing = true;
				pulseScale = 0.4F;
			}
		}
	}

	// 二维数组需要二维的扫描
	private static void updateUpgrades() {
		// Unlike the coin packs, every row is updated each frame.
		for (int i = 0; i < upgradeButtons.length; i++) {
			for (int j = 0; j < upgradeButtons[i].length; j++) {
				upgradeButtons[i][j].updateRow();
			}
		}
	}

	@Override
	public void update(float deltaTime) {

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		batch.begin();
		batch.draw(GameAssets.bgCmnRegion, 0, 0);

		switch (frameCount) {
		case 2:
			drawScreen();
			break;

		default:
			break;
		}

		batch.end();
	}

	@Override
	public void draw(float deltaTime) {
		switch (frameCount) {
		case 0:
			frameCount = 1;
			break;
		case 1:
			frameCount = 2;
			break;
		case 2:
			handleBack();
			updateStore(deltaTime);
			break;
		default:
			break;
		}

	}

	@Override
	public void onDispose() {
		SaveData.saveStoreDelta(scrollY);
		frameCount = 0;
	}

	public void setupView() {
	}

	@Override
	public void onPause() {
	}
	
	@Override
	public void onResume() {
	}	

}
