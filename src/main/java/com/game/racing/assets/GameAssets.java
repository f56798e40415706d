/*
 * Loads and draws the game's graphics and sound assets in two ways. The first is one shared libGDX
 * AssetManager: its queue, load and ensure methods only enqueue names, which the get methods can
 * fetch once the manager has finished loading. The second is the create methods, which build
 * atlases, textures, sounds and music at once, outside the manager. loadMenuAssets builds the
 * common atlas and its regions synchronously, and the draw helpers read those static regions, so
 * it must run before any of them. The level, character, traffic and scene loaders take asset names
 * from LevelConfig tables, several of them at LevelConfig.selectedIndex.
 */
package com.game.racing.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.game.racing.animation.AnimatedSprite;
import com.game.racing.animation.DrawableLoader;
import com.game.racing.engine.core.mesh.MeshLibrary;
import com.game.racing.rapidmoto.R;
import com.game.racing.rapidmoto.RapidMotoActivity;

public class GameAssets
{
	/**
	 * Single manager behind every queue, ensure, get, isAssetLoaded and unloadAsset call; atlases,
	 * textures, sounds and music built by the create methods are not tracked here.
	 */
	public static AssetManager assetManager = new AssetManager();
	/**
	 * commonAtlas is set by loadMenuAssets and storeAtlas by loadStoreAtlas; both are built
	 * directly, so they stay null until those methods run.
	 */
	public static TextureAtlas commonAtlas, storeAtlas;
	public static TextureRegion background;
	public static TextureRegion treeRegion,recklessRegion,loadingRegion,bgCmnRegion,hangRegion;
	public static AnimatedSprite loadingSprite, titleSprite;
	/**
	 * Six slots filled by loadMenuAssets; slot 5 is the background that the money and item panels
	 * draw at (0, 655).
	 */
	public static TextureRegion[] moneyRegions = new TextureRegion[6];
	public static TextureRegion coverRegion;
	public static TextureRegion buttonA, buttonB;
	
	/**
	 * Horizontal step between glyphs in drawDigits; each glyph is drawn 2 units wider than this
	 * step, so neighbours overlap slightly.
	 */
	public static float glyphWidth = 18f; // font letters horizontal width

	/**
	 * Wraps the atlas region in a new TextureRegion on every call, so a caller can change the
	 * returned region without touching the atlas's own. findRegion yields null for an unknown
	 * name, and the copy constructor then throws a NullPointerException instead of returning null.
	 */
	public static TextureRegion newRegion(TextureAtlas atlas, String regionName)
	{
		return new TextureRegion(atlas.findRegion(regionName));
	}

	/**
	 * Valid only after queueMeshLibrary and a finished load; AssetManager.get throws for a name
	 * that is not loaded yet.
	 */
	public static MeshLibrary getMeshLibrary(String meshLibraryName)
	{
		return assetManager.get(meshLibraryName, MeshLibrary.class);
	}

	public static void loadMenuAssets()
	{
		// Built directly rather than queued, so every region below can be cut from it at once
		// without waiting for the manager.
		commonAtlas = createAtlas("common");
		
		// The background atlas is created inline and only this one region from it is kept.
		background = newRegion(createAtlas("background"), "Main Interface_BG");
		bgCmnRegion = newRegion(commonAtlas, "bg_cmn");
		treeRegion = newRegion(commonAtlas, "tree");
		recklessRegion = newRegion(commonAtlas, "Reckless");
		loadingRegion = newRegion(commonAtlas, "loading");
		hangRegion = newRegion(commonAtlas, "hang");
		moneyRegions[0] = newRegion(commonAtlas, "UI_SELECT_MoneyMain");
		moneyRegions[1] = newRegion(commonAtlas, "UI_SELECT_Moneyleft");
		moneyRegions[2] = newRegion(commonAtlas, "UI_SELECT_Moneymiddle");
		moneyRegions[3] = newRegion(commonAtlas, "UI_SELECT_Moneyright");
		moneyRegions[4] = newRegion(commonAtlas, "money");
		moneyRegions[5] = newRegion(commonAtlas, "up_bg");
		coverRegion = newRegion(commonAtlas, "Main Interface_cover");
		buttonA = newRegion(commonAtlas, "BUTTON_A");
		buttonB = newRegion(commonAtlas, "BUTTON_B");
		
        // Drawables are loaded by resource ID through the application context, which requires
        // Gdx.app to be the RapidMotoActivity; each loadDrawable must come before the getDrawable
        // for the same ID.
        DrawableLoader.loadDrawable(R.drawable.actions_role, ((RapidMotoActivity)Gdx.app).getApplicationContext());
        
        DrawableLoader.loadDrawable(R.drawable.light, ((RapidMotoActivity)Gdx.app).getApplicationContext());
        
        DrawableLoader.loadDrawable(R.drawable.title, ((RapidMotoActivity)Gdx.app).getApplicationContext());

        titleSprite = new AnimatedSprite(DrawableLoader.getDrawable(R.drawable.title), commonAtlas, new Vector2(-247, 515), false, true);
    	
    	// Both animated sprites are started here, so they are already running when the menu first
    	// draws them.
    	titleSprite.start();
        
        DrawableLoader.loadDrawable(R.drawable.loading, ((RapidMotoActivity)Gdx.app).getApplicationContext());

        loadingSprite = new AnimatedSprite(DrawableLoader.getDrawable(R.drawable.loading), commonAtlas, new Vector2(0, 515), true);
    	
    	loadingSprite.start();
    	
    	
        // These three are loaded now, but no sprite is built from them in this method.
        DrawableLoader.loadDrawable(R.drawable.fly, ((RapidMotoActivity)Gdx.app).getApplicationContext());
        DrawableLoader.loadDrawable(R.drawable.ready, ((RapidMotoActivity)Gdx.app).getApplicationContext());
        DrawableLoader.loadDrawable(R.drawable.coin, ((RapidMotoActivity)Gdx.app).getApplicationContext());

		
	}

	public static void drawTree(SpriteBatch spriteBatch)
	{
		spriteBatch.draw(treeRegion, 230, 600);
	}

	/**
	 * Draws each character as the atlas region named "w" plus that character, 20 units high. For
	 * example, "305" at left 50 places glyphs at x 50, 68 and 86, each 20 wide. Any character
	 * without such a region fails in newRegion, and an empty string draws nothing.
	 */
	public static void drawDigits(SpriteBatch spriteBatch, float digitLeft, float digitBottom, String digits)
	{
		float drawWidth = glyphWidth + 2f;
		for(int i = 0; i < digits.length(); i++)
		{
			spriteBatch.draw(newRegion(commonAtlas, "w" + digits.substring(i, i + 1)), digitLeft, digitBottom, drawWidth, 20);
			digitLeft += glyphWidth;
		}
	}

	public static void drawCenteredDigits(SpriteBatch spriteBatch, float centerX, float digitBottom, String digits, float digitWidth, float digitHeight)
	{
		// Starts half the total width left of the centre. For example, centre 240, width 20 and
		// "123" give a left edge of 210 and glyphs at 210, 230 and 250.
		float digitLeft = centerX - (digitWidth * digits.length()) / 2;
		float drawWidth = digitWidth + 2f;
		for(int i = 0; i < digits.length(); i++)
		{
			spriteBatch.draw(newRegion(commonAtlas, "w" + digits.substring(i, i + 1)), digitLeft, digitBottom, drawWidth, digitHeight);
			digitLeft += digitWidth;
		}
	}

	public static void drawWrappedText(SpriteBatch spriteBatch, String text, float x, float y, BitmapFont font,
			float scaleX, float scaleY, int charsPerLine, int lineStep)
	{
		// The scale applies only to this call; the reset to 1 at the end discards whatever scale
		// the font had before.
		font.setScale(scaleX, scaleY);
		int offset = 0;
		int length = text.length();
		// Draws charsPerLine characters per line and moves y down by lineStep for each line.
		// Example: 25 chars with charsPerLine 10 gives [0,10), [10,20), [20,25). Exactly 20 chars
		// gives two lines and no empty third one. charsPerLine must be above 0, or the loop never
		// ends.
		for(; length > charsPerLine; length -= charsPerLine)
		{
			font.draw(spriteBatch, text, x, y, offset, offset + charsPerLine);
			offset += charsPerLine;
			y -= lineStep;
		}
		font.draw(spriteBatch, text, x, y, offset, offset + length);
		font.setScale(1);
	}
	
	public static void drawPanelRight(SpriteBatch spriteBatch, TextureRegion[] items)
	{
		// The coin count becomes a string through concatenation, so each digit maps to one "w"
		// region in drawDigits.
		String s = "" + SaveData.coins;
		spriteBatch.draw(moneyRegions[5], 0, 655);
		drawDigits(spriteBatch, 50, 735, s);
		// Needs at least one item; this is the same as drawPanelLeft except that the item sits at
		// y 680 instead of 675.
		spriteBatch.draw(items[0], 360, 680);
	}
  	
	public static void drawPanelLeft(SpriteBatch spriteBatch, TextureRegion[] items)
	{
		String s = "" + SaveData.coins;
		spriteBatch.draw(moneyRegions[5], 0, 655);
		drawDigits(spriteBatch, 50, 735, s);
		// Needs at least one item, drawn 5 units lower than in drawPanelRight.
		spriteBatch.draw(items[0], 360, 675);
	}
  	
	public static void drawMoneyPanel(SpriteBatch spriteBatch, TextureRegion[] items)
	{
		String s = "" + SaveData.coins;
		spriteBatch.draw(moneyRegions[5], 0, 655);
		drawDigits(spriteBatch, 50, 735, s);
		// Uses the second item, so items needs at least two entries; it is drawn at x 365.
		spriteBatch.draw(items[1], 365, 675);
	}
  	
	/**
	 * Like drawDigits, but the caller sets the glyph step and height; like drawCenteredDigits
	 * without the centring.
	 */
	public static void drawDigitsSpaced(SpriteBatch spriteBatch, float digitLeft, float digitBottom, String digits, float digitWidth, float digitHeight)
	{
		float drawWidth = digitWidth + 2f;
		for(int i = 0; i < digits.length(); i++)
		{
			spriteBatch.draw(newRegion(commonAtlas, "w" + digits.substring(i, i + 1)), digitLeft, digitBottom, drawWidth, digitHeight);
			digitLeft += digitWidth;
		}
	}

  	/**
  	 * Unlike the other panels, this draws no moneyRegions background: the coin digits go at (185,
  	 * 705) and items[0] at (40, 680).
  	 */
  	public static void drawScorePanel(SpriteBatch spriteBatch, TextureRegion[] items)
  	{
  		String s = "" + SaveData.coins;
  		drawDigits(spriteBatch, 185, 705, s);
		spriteBatch.draw(items[0], 40, 680);
  	}

	/**
	 * Only enqueues; fetch with getMeshLibrary after the manager has finished loading.
	 */
	public static void queueMeshLibrary(String meshLibraryName)
  	{
  		// queue mesh library asset for LOADING
  		assetManager.load(meshLibraryName, MeshLibrary.class);
  	}

	public static void ensureMeshLibrary(String meshLibraryName)
	{
		// isLoaded is false while a name is only queued, so this check does not stop a second
		// enqueue of a name still waiting in the queue.
		if(!assetManager.isLoaded(meshLibraryName))
		{
			queueMeshLibrary(meshLibraryName);
		}
	}

  	/**
  	 * Enqueues unconditionally; ensureAtlas is the variant that skips names already loaded.
  	 */
  	public static void queueAtlas(String textureAtlasName)
  	{
  		// queue atlas asset for LOADING
  		assetManager.load(textureAtlasName, TextureAtlas.class);
  	}

    /**
     * Built at once and not registered with the manager, so isAssetLoaded and unloadAsset do not
     * see it; the caller holds the only reference.
     */
    public static TextureAtlas createAtlas(String textureAtlasName)
    {
    	// create atlas directly
    	return new TextureAtlas(textureAtlasName);
    }

	public static void ensureAtlas(String textureAtlasName)
	{
		if(!assetManager.isLoaded(textureAtlasName))
		{
			queueAtlas(textureAtlasName);
		}
	}

    public static Texture createMipmapTexture(String textureName)
    {
    	// create texture directly
        Texture tex = new Texture(Gdx.files.internal(textureName), true);
        tex.setFilter(TextureFilter.MipMap, TextureFilter.Linear);
        return tex;
    }

    public static Texture createLinearTexture(String textureName)
    {
    	// create texture directly
        Texture tex = new Texture(Gdx.files.internal(textureName));
        tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        return tex;
    }

	public static void loadMipmapTexture(String textureName)
	{
		// queue texture asset for LOADING
		TextureParameter tp = new TextureParameter();
		tp.minFilter = TextureFilter.MipMap;
		tp.magFilter = TextureFilter.Linear;
		tp.genMipMaps = true;
		assetManager.load(textureName, Texture.class, tp);
	}

	public static void ensureMipmapTexture(String textureName)
	{
		// Same rule as ensureMeshLibrary: only finished loads are detected, not names still
		// waiting in the queue.
		if(!assetManager.isLoaded(textureName))
		{
			loadMipmapTexture(textureName);
		}
	}

	public static void loadPlainTexture(String textureName)
	{
		// queue texture asset for LOADING
		TextureParameter tp = new TextureParameter();
		tp.minFilter = TextureFilter.Linear;
		tp.magFilter = TextureFilter.Linear;
		tp.genMipMaps = false;
		assetManager.load(textureName, Texture.class, tp);
	}

	public static void ensurePlainTexture(String textureName)
	{
		if(!assetManager.isLoaded(textureName))
		{
			loadPlainTexture(textureName);
		}
	}

    public static Sound createSound(String soundName)
    {
    	// Reads from internal files, and a missing or unreadable file throws here;
    	// SoundManager.loadSounds catches that case.
    	return Gdx.audio.newSound(Gdx.files.internal(soundName));
    }
    
    public static Music createMusic(String musicName)
    {
    	// Built outside the manager, so the caller owns the Music object.
    	return Gdx.audio.newMusic(Gdx.files.internal(musicName));
    }

	public static Texture getTexture(String textureName)
	{
		// Like getMeshLibrary, this throws unless the texture finished loading through the
		// manager.
		return assetManager.get(textureName, Texture.class);
	}

	public static TextureAtlas getTextureAtlas(String atlasName)
	{
		return assetManager.get(atlasName, TextureAtlas.class);
	}

	public static void unloadAsset(String assetName)
	{
		// unload asset if it is loaded
		if(isAssetLoaded(assetName))
		{
			assetManager.unload(assetName);
		}
	}

	public static boolean isAssetLoaded(String assetName)
	{
		return assetManager.isLoaded(assetName);
	}

	public static void loadLevelAssets()
    {

		// For example, selectedIndex 1 queues "MOTO0.jpg" with mipmaps, then "Shadow_cat.png" and
		// tt10, tt20 and tt30 from the shadow set, the three ttTextures, and the mesh library
		// "moto0". Each call goes through the unconditional queue methods, not the ensure ones.
		loadMipmapTexture(LevelConfig.motoTextures[LevelConfig.selectedIndex]);
        
        // Walks both rows of the selected shadow set: one shadow image, then three further images.
        for (int i = 0; i < LevelConfig.motoShadowTextureSets[LevelConfig.selectedIndex].length; i++) {
            for (int k = 0; k < LevelConfig.motoShadowTextureSets[LevelConfig.selectedIndex][i].length; k++) {
                loadPlainTexture(LevelConfig.motoShadowTextureSets[LevelConfig.selectedIndex][i][k]);
            }
        }
        
        for (int i = 0; i < LevelConfig.ttTextures.length; i++) {
        	loadPlainTexture(LevelConfig.ttTextures[i]);
        }
        
    	queueMeshLibrary(LevelConfig.motoNames[LevelConfig.selectedIndex]);
		
    }
	
	public static void loadSpeedAtlases()
    {
    	queueAtlas("s1");
    	queueAtlas("s2");
    }

	public static void loadCharacterAssets()
    {
		
		// For example, selectedIndex 2 queues "Fat-2.jpg" with mipmaps and the mesh library "fat".
		loadMipmapTexture(LevelConfig.characterTextures[LevelConfig.selectedIndex]);
		
    	queueMeshLibrary(LevelConfig.characterNames[LevelConfig.selectedIndex]);
		
    }

	public static void loadShineMeshes()
	{
		ensureMeshLibrary("shine");
	}

	public static void loadTrafficAssets()
    {

		// The fixed bound 6 matches the six entries of LevelConfig.carNames.
		for (int i = 0; i < 6; i++) {
			ensureMeshLibrary(LevelConfig.carNames[i]);
		}
        
		ensureMeshLibrary("food");
		
    }

	public static void loadSceneMeshes()
    {

		// The fixed bound 6 matches the six entries of LevelConfig.sceneNames.
		for (int i = 0; i < 6; i++) {
			ensureMeshLibrary(LevelConfig.sceneNames[i]);
		}
		
    }
	
	public static void loadPropTextures()
    {
		// Uses the ensure variants, so a repeat call skips props that have already finished
		// loading.
		ensureMipmapTexture("Light.png");
		ensurePlainTexture("prop.jpg");
		loadCloudTextures();
		ensureMeshLibrary("prop");
    }

	public static void loadMenuAtlas()
	{
    	queueAtlas("menu");
	}

	public static void loadPlayAtlas()
    {
    	ensureAtlas("play");
    }

	private static void loadCloudTextures()
    {
        int i = 0;
        // Walks every name in LevelConfig.cloudTextures as a plain, non-mipmapped texture.
        while (i < LevelConfig.cloudTextures.length) 
        {
            ensurePlainTexture(LevelConfig.cloudTextures[i]);
            i++;
        }
	}

	public static void loadAll()
    {
		// Only queues the player's level, character, prop and play-atlas assets; traffic, scene,
		// shine and speed assets need their own calls, and nothing here can be fetched until the
		// manager finishes loading.
		loadLevelAssets();
		loadCharacterAssets();
		loadPropTextures();
		loadPlayAtlas();
    }

	public static void loadStoreAtlas() {
		// Builds a new atlas directly on every call and replaces the previous reference.
		storeAtlas = createAtlas("store");
	}

}
