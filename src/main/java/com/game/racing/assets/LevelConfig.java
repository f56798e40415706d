/*
 * Holds the game's shared asset-name tables and quad geometry, plus a few mutable fields: the
 * selected index, road offsets and road length. GameAssets reads motoNames, motoTextures,
 * motoShadowTextureSets, characterNames and characterTextures at selectedIndex, and walks
 * carNames, sceneNames, ttTextures and cloudTextures whole, to queue assets. The static block sets
 * the starting road values, setRoadOffsets moves them with a camera Y, and setQuadScale rewrites
 * the shared quad corners in place.
 */
package com.game.racing.assets;

import com.badlogic.gdx.math.Vector2;

public class LevelConfig {
	
	/**
	 * The 0 here is replaced by 120 in the static block below.
	 */
	public static float roadLength = 0;

    /**
     * Must stay within 0 to 3, because each of the five arrays read at this index in GameAssets
     * has four entries.
     */
    public static int selectedIndex = 0;
	public static float nearLeftX = 0;
	public static float nearRightX = 0;
	public static float farLeftX = 0;
	public static float farRightX = 0;
	/**
	 * Six entries, the same count as carNames; they add up to 90.
	 */
	public static int[] spawnWeights = new int[] {10,10,10,10,20,30};
	
	public static final String[] sceneNames = {"cj00","cj01","cj02","cj03","cj04","cj05"};
	/**
	 * One row per entry of sceneNames, with rows of different lengths.
	 */
	public static final String[][] sceneObjects = {{"ROAD","CACTUS","MOUNTAIN","DOOR"},
												 {"Road","House","Tree","Tree2","Add","Light","Wall"},
												 {"Road","pillar","Wall"},
												 {"ROAD","HOUSE","Brigde","TREE","ADD","DOOR"},
												 {"Road","Mountain","DOOR-2","Tree"},
												 {"ROAD","WALL_2","DOOR"}};
	/**
	 * Six rows like sceneObjects, but each row is shorter than the matching object row.
	 */
	public static final String[][] sceneTextures = {{"ROAD00.jpg","CACTUS.jpg","DOOR&MOUNTAINT.jpg"},
													{"ROAD01.jpg","WALL&House.jpg","TREE01.png","ADD01.png","LIGHT01.png"},
													{"ROAD02.jpg","part2.jpg","part4.jpg"},
													{"ROAD.jpg","HOUSE&Brigde.jpg","TREE.png","DOOR&ADD.jpg"},
													{"Tree&Road.png","PART1+2.jpg"},
													{"ROAD&DOOR.jpg","WALL.jpg"}};

	public static final String[] carNames = {"car1","car2","car3","car4","bus","truck"};
    
    public static final String[][] carParts = { { "CAR1", "Light_left", "Light_right", "CAR_shadow" },
                                                   { "CAR2", "Light_left", "Light_right", "CAR_shadow" },
                                                   { "DD1", "DD1_left", "DD1_right", "DD1_shadow" },
                                                   { "DD2", "DD2_left", "DD2_right", "DD2_shadow" },
                                                   { "BUS", "Light_left", "Light_right", "BUS_shadow" },
                                                   { "Truck", "Light_left", "Light_right", "Truck_shadow" }  };

    /**
     * Three rows, unlike the six-row carNames and carParts.
     */
    public static final String[][] carTextureNames = { { "CARS_1.jpg", "CARS_2.jpg" }, { "BUS.jpg" }, { "Truck.jpg" } };


    public static final String[] motoNames = {"moto2","moto0","moto1","moto3"};
    /**
     * One row per entry of motoNames; the second and third rows have three names, the others four.
     */
    public static final String[][] motoParts = { { "Moto-1", "Shadow", "jiasu", "weiqi" },
                                                    { "Moto", "Shadow", "jiasu" },
                                                    { "Moto", "Shadow_fat", "jiasu" },
                                                    { "moto", "Shadow", "jiasu", "weiqi" } };
    
    private static final String[][] motoPartsDefault = { { "Shadow" },
    												    { "jiasu" },
    												    { "weiqi" }  };
    
    private static final String[][] motoPartsBoost = { { "Shadow" },
    												  { "jiasu" },
    												  { "jiasu" }  };
    
    private static final String[][] motoPartsFat = { { "Shadow_fat" },
    												{ "jiasu" },
    												{ "jiasu" }  };
    
    private static final String[][] motoPartsAlt = { { "Shadow" },
    											    { "jiasu" },
    											    { "weiqi" }  };
    
    /**
     * Four sets, one per entry of motoNames, each made of three single-name rows; the Default and
     * Alt sets hold the same names.
     */
    public static final String[][][] motoPartSets = { motoPartsDefault, motoPartsBoost, motoPartsFat, motoPartsAlt };
    
    public static final String[] motoTextures = {"Moto-2.jpg","MOTO0.jpg","Moto.jpg","moto3.jpg"};
    /**
     * Each shadow set has one shadow image in row 0 and three images in row 1; loadLevelAssets
     * queues all four images of the selected set.
     */
    private static final String[][] motoShadowTexturesA = { { "Shadow_1.png" }, { "tt12.png", "tt22.png", "tt32.png" } };
    private static final String[][] motoShadowTexturesB = { { "Shadow_cat.png" }, { "tt10.png", "tt20.png", "tt30.png" } };
    private static final String[][] motoShadowTexturesC = { { "Shadow_fat_1.png" }, { "tt11.png", "tt21.png", "tt31.png" } };
    private static final String[][] motoShadowTexturesD = { { "Shadow4.png" }, { "tt13.png", "tt23.png", "tt33.png" } };
    public static final String[] ttTextures = { "tt1.png", "tt2.png", "tt3.png" };
    /**
     * Same order and length as motoNames, because both are read at selectedIndex.
     */
    public static final String[][][] motoShadowTextureSets = { motoShadowTexturesA, motoShadowTexturesB, motoShadowTexturesC, motoShadowTexturesD };
	
    public static final String[] characterNames = {"gay","cat","fat","savage"};
    
    public static final String[][] characterParts = { { "Motorcyclist-1", "Action-1", "Action-2", "Action-3", "Actiuon-Hand" },
                                                   { "Cat-Girl", "Action-1", "Action-2", "Action-3", "Action-4", "Action-Hair-1", "Action-Hair-2", "Action-Hair-3" },
                                                   { "Fat", "Action-0", "Action-2", "Action-leg-left", "Action-leg-right", "Action-s", "Action-left", "Action-right" },
                                                   { "role", "role_ACT_B1", "role_ACT_B2", "role_ACT_B3", "role_ACT_B2", "role_ACT_YU1", "role_ACT_YU2", "role_ACT_YU3", "role_ACT_YU2" }  };
    
    public static final String[] characterTextures = { "Motorcyclist-1.jpg", "CAT-GIRL.jpg", "Fat-2.jpg", "ROLE.jpg" };
    
    public static final String[] foodNames = { "Food-left", "Food-right", "Food_light_left", "Food_light_right" };

    /**
     * final fixes only the array; setQuadScale changes these four Vector2 objects in place, so
     * every holder of the array sees the current scale. The corners run (-,-), (+,-), (+,+), (-,+)
     * around the square.
     */
    public static final Vector2[] unitQuadCorners = { new Vector2(-0.5f, -0.5f), new Vector2(0.5f, -0.5f), new Vector2(0.5f, 0.5f), new Vector2(-0.5f, 0.5f)};
    
    /**
     * Same corner order, with half-size 1; setQuadScale never changes this array.
     */
    public static final Vector2[] unitQuadCornersLarge = { new Vector2(-1.0f, -1.0f), new Vector2(1.0f, -1.0f), new Vector2(1.0f, 1.0f), new Vector2(-1.0f, 1.0f) };

    public static final String[] foodTextures = {"Food-1.png","Food-3.png","Food-5.png","Food-7.png"};

    public static final String[] cloudTextures = {"cloud1.png","cloud2.png","cloud3.png"};
    public static final String[] motoAtlasNames = { "moto00", "moto01", "moto02" };

	static
	{
		// Runs after the field initializers above, so these values replace their zeros.
		nearLeftX = 5;
		nearRightX = -35;
		farLeftX = 5;
		farRightX = -35;
		roadLength = 120;
	}
	
	public static void setRoadOffsets(float cameraY)
	{
		
		// Near and far get the same offsets. For example, cameraY 100 gives 105 for both left
		// values and 60 for both right values.
		nearLeftX = cameraY + 5;
		nearRightX = cameraY - 40;
		farLeftX = cameraY + 5;
		farRightX = cameraY - 40;

	}
	
	public static void setQuadScale(boolean food)
	{
		
		// false restores a 1-unit square with corners at ±0.5; true makes it a 60-unit square with
		// corners at ±30, keeping the same corner order.
		if(!food)
		{
			unitQuadCorners[0].set(-0.5f, -0.5f);
			unitQuadCorners[1].set(0.5f, -0.5f);
			unitQuadCorners[2].set(0.5f, 0.5f);
			unitQuadCorners[3].set(-0.5f, 0.5f);
		}
		else
		{
			unitQuadCorners[0].set(-30f, -30f);
			unitQuadCorners[1].set(30f, -30f);
			unitQuadCorners[2].set(30f, 30f);
			unitQuadCorners[3].set(-30f, 30f);
		}
	}

}
