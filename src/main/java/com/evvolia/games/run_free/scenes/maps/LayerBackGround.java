/*
 * Drives one parallax layer of a side-scrolling background for one map. Static tables give, per
 * map and layer, a tiled base image with its offset and scroll rates, a set of decoration images,
 * one or more placement patterns for them, and optional fever data. An instance is bound to one
 * map and layer by setDatas, which also creates the layer's own scene; createSprites then fills
 * the current 800-pixel screen and the one to its right. Each frame doAction moves the base tiles
 * and the objects horizontally, shifts the layer origin back by one screen width whenever it
 * scrolls past it, and places the scene vertically. Objects that finish scrolling go into a pool
 * and are reused by image id.
 */
package com.evvolia.games.run_free.scenes.maps;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.util.GameUtil;

import java.util.Vector;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;

public class LayerBackGround
{
	/**
	 * Screen width in layer coordinates. It is both the limit up to which base tiles are laid and
	 * the step by which the layer origin wraps in scrollLayer; LAYER_HEIGHT is not read by any
	 * method here.
	 */
	public static final int LAYER_WIDTH = 800;
	public static final int LAYER_HEIGHT = 800;
	
	/**
	 * Column indexes into a LAYERS row, which is [image_id, x, y, width, height, speedRate,
	 * speed]. The rate at index 5 is a percentage of the game's full speed and also drives
	 * vertical parallax; the value at index 6 is a constant drift in tenths of a pixel per frame.
	 */
	public static final int LAYER_INFO_SPEED = 6;
	public static final int LAYER_INFO_SPEED_RATE = 5;

	/**
	 * Column indexes into one OBJECT_POSITIONS entry [rsrcIndex, x, y, flag]; entries with only
	 * three values are read as having flag 0.
	 */
	public static final int POS_RSRC_INDEX = 0;
	public static final int POS_X = 1;
	public static final int POS_Y = 2;
	public static final int POS_FLAG = 3;
	
	/**
	 * When this bit is tested true on a newly built object, that object is told not to scroll via
	 * setIsScroll(false).
	 */
	public static final int POS_FLAG_NOSCROLL = 1<<0;
	
	/**
	 * Objects whose flag passes the GameUtil.isAndValue test with this value ignore the layer's x
	 * offset. They are placed only once: getBGObjects skips them for the next screen and refuses
	 * to build a second one while one with the same image is active.
	 */
	public static final int POS_FLAG_FIX = 3;

	// [MAP][LAYER0=sky---LAYER6]
	// [image_id, x, y, width, height, speedRate, speed]
	public static final int[][][] LAYERS = new int[][][]{
		// MAP0
		new int[][]{
			new int[]{ //[LAYER0=sky]
				R.drawable.bg00_000, 0, -220, 94, 577, 5, -1
			},
			new int[]{ //[LAYER1=far]
				R.drawable.bg00_100, 0, 180, 801, 166, 10, 0
			},
			new int[]{ //[LAYER2=middle]
				0, 0, 50, 0, 0, 20, 0
			},
			new int[]{ //[LAYER3=middle back]
				0, 0, 40, 0, 0, 30, 0
			},
			new int[]{ //[LAYER4=near]
				R.drawable.bg00_400, 0, 375, 201, 161, 50, -3
			},
			null,	// LAYER5=front(fore)
			new int[]{ //[LAYER6]
				R.drawable.bg00_600, 0, 510, 201, 136, 105, 0
			},
		},
		
		// MAP1
		new int[][]{
			new int[]{ //[LAYER0=sky]
				R.drawable.bg01_000, 0, -220, 95, 584, 5, -1
			},
			new int[]{ //[LAYER1=far]
				R.drawable.bg01_100, 0, 180, 201, 166, 10, 0
			},
			new int[]{ //[LAYER2=middle]
				0, 0, 50, 0, 0, 20, 0
			},
			new int[]{ //[LAYER3=middle back]
				0, 0, 40, 0, 0, 30, 0
			},
			new int[]{ //[LAYER4=near]
				R.drawable.bg01_400, 0, 375, 201, 285, 50, 0
			},
			null,	// LAYER5=front(fore)
			new int[]{ //[LAYER6]
				R.drawable.bg01_600, 0, 480, 201, 199, 105, 0
			},
		},
		
		// MAP2
		new int[][]{
			new int[]{ //[LAYER0=sky]
				R.drawable.bg02_000, 0, -220, 94, 577, 5, -1
			},
			new int[]{ //[LAYER1=far]
				R.drawable.bg02_100, 0, 180, 801, 192, 10, 0
			},
			new int[]{ //[LAYER2=middle]
				0, 0, 280, 0, 0, 20, 0
			},
			new int[]{ //[LAYER3=middle back]
				R.drawable.bg02_300, 0, 300, 201, 88, 30, 0
			},
			new int[]{ //[LAYER4=near]
				R.drawable.bg02_400, 0, 385, 201, 408, 50, -3
			},
			null,	// LAYER5=front(fore)
			new int[]{ //[LAYER6]
				R.drawable.bg02_600, 0, 500, 201, 136, 105, 0
			},
		},
		
		// MAP3
		new int[][]{
			new int[]{ //[LAYER0=sky]
				R.drawable.bg03_000, 0, -220, 94, 577, 5, -1
			},
			new int[]{ //[LAYER1=far]
				R.drawable.bg03_100, 0, 140, 801, 206, 10, 0
			},
			new int[]{ //[LAYER2=middle]
				0, 0, 50, 0, 0, 20, 0
			},
			new int[]{ //[LAYER3=middle back]
				0, 0, 40, 0, 0, 30, 0
			},
			new int[]{ //[LAYER4=near]
				R.drawable.bg03_400, 0, 388, 201, 365, 50, 0
			},
			null,	// LAYER5=front(fore)
			new int[]{ //[LAYER6]
				R.drawable.bg03_600, 0, 480, 201, 136, 105, 0
			},
		},
		
		// MAP4
		new int[][]{
			new int[]{ //[LAYER0=sky]
				R.drawable.bg04_000, 0, -220, 94, 577, 5, -1
			},
			new int[]{ //[LAYER1=far]
				R.drawable.bg04_100, 0, 180, 801, 167, 10, 0
			},
			new int[]{ //[LAYER2=middle]
				R.drawable.bg04_200, 0, 260, 801, 85, 20, 0
			},
			new int[]{ //[LAYER3=middle back]
				0, 0, 290, 0, 0, 30, 0
			},
			new int[]{ //[LAYER4=near]
				R.drawable.bg04_400, 0, 495, 206, 380, 50, -3
			},
			null,	// LAYER5=front(fore)
			new int[]{ //[LAYER6]
				R.drawable.bg04_600, 0, 480, 201, 136, 105, 0
			},
		},
	};

	/**
	 * Decoration images per map and layer, indexed by the rsrcIndex column of OBJECT_POSITIONS;
	 * each row [imageId, sx, sy, width, height] is handed whole to the BGObject constructor. Any
	 * rsrcIndex used in OBJECT_POSITIONS must exist here for the same map and layer, or
	 * getBGObjects fails on the lookup.
	 */
	public static final int[][][][] RSRC_OBJECTS = new int[][][][]{
		// [MAP][LAYER0=sky---LAYER6]
		/* [imgeId, sx, sy, width, height] */
		// MAP0
		new int[][][]{
			new int[][]{ //[LAYER0=sky]
				new int[]{
					R.drawable.bg00_001, 0, 0, 359, 56
				},
				new int[]{
					R.drawable.bg00_002, 0, 0,
					435, 77,
				},
			},
			null,	// LAYER1=far
			new int[][]{ //[LAYER2=middle]
				new int[]{
					R.drawable.bg00_200, 0, 0, 96, 76
				},
				new int[]{
					R.drawable.bg00_201, 0, 0, 111, 81
				},
				new int[]{
					R.drawable.bg00_202, 0, 0, 93, 101
				},
				new int[]{
					R.drawable.bg00_203, 0, 0, 95, 97
				},
				new int[]{
					R.drawable.bg00_204, 0, 0, 132, 84
				},
				new int[]{
					R.drawable.bg00_210, 0, 0, 69, 129
				},
				new int[]{
					R.drawable.bg00_211, 0, 0, 73, 41
				},
				new int[]{
					R.drawable.bg00_212, 0, 0, 54, 38
				},
				new int[]{
					R.drawable.bg00_220, 0, 0, 11, 132
				},
				new int[]{
					R.drawable.bg00_221, 0, 0, 201, 20
				},
				new int[]{
					R.drawable.bg00_222, 0, 0, 201, 35
				},
				new int[]{
					R.drawable.bg00_223, 0, 0, 201, 35
				},

			},
			new int[][]{ //[LAYER3=middle back]
				new int[]{
					R.drawable.bg00_300, 0, 0, 161, 77
				},
				new int[]{
					R.drawable.bg00_301, 0, 0, 161, 77
				},
				new int[]{
					R.drawable.bg00_302, 0, 0, 161, 77
				},
				new int[]{
					R.drawable.bg00_303, 0, 0, 161, 77
				},
				new int[]{
					R.drawable.bg00_310, 0, 0, 74, 58
				},
			},
			null,	// LAYER4=near
			new int[][]{ //[LAYER5=front]
				new int[]{
					R.drawable.bg00_510, 0, 0, 118, 702
				},
			},
			null,	// LAYER6
		},

		// MAP1
		new int[][][]{
			new int[][]{ //[LAYER0=sky]
				new int[]{
					R.drawable.bg01_001, 0, 0, 102, 99
				},
				new int[]{
					R.drawable.bg01_010, 0, 0,
					500, 199,
				},
				new int[]{
					R.drawable.bg01_011, 0, 0,
					233, 52,
				},
				new int[]{
					R.drawable.bg01_012, 0, 0,
					225, 50,
				},
				new int[]{
					R.drawable.bg01_020, 0, 0,
					56, 21,
				},
				new int[]{
					R.drawable.bg01_021, 0, 0,
					30, 13,
				},
			},
			null,	// LAYER1=far
			new int[][]{ //[LAYER2=middle]
				new int[]{
					R.drawable.bg01_210, 0, 0, 427, 94
				},
				new int[]{
					R.drawable.bg01_211, 0, 0, 383, 129
				},
				new int[]{
					R.drawable.bg01_212, 0, 0, 462, 131
				},
				new int[]{
					R.drawable.bg01_213, 0, 0, 459, 76,
				},
				new int[]{
					R.drawable.bg01_214, 0, 0, 145, 58,
				},
				new int[]{
					R.drawable.bg01_215, 0, 0, 82, 66,
				},
				new int[]{
					R.drawable.bg01_216, 0, 0, 45, 56,
				},
				new int[]{
					R.drawable.bg01_217, 0, 0, 138, 58,
				},
				new int[]{
					R.drawable.bg01_218, 0, 0, 140, 107,
				},

			},
			new int[][]{ //[LAYER3=middle back]
				new int[]{
					R.drawable.bg01_300, 0, 0, 161, 77
				},
				new int[]{
					R.drawable.bg01_301, 0, 0, 161, 77
				},
				new int[]{
					R.drawable.bg01_310, 0, 0, 34, 43
				},
				new int[]{
					R.drawable.bg01_311, 0, 0, 71, 52
				},
			},
			new int[][]{ //[LAYER4=near]
				new int[]{
					R.drawable.bg01_410, 0, 0, 103, 111
				},
				new int[]{
					R.drawable.bg01_411, 0, 0, 102, 116
				},
				new int[]{
					R.drawable.bg01_412, 0, 0, 120, 105
				},
				new int[]{
					R.drawable.bg01_413, 0, 0, 99, 94
				},
				new int[]{
					R.drawable.bg01_420, 0, 0, 44, 46
				},
				new int[]{
					R.drawable.bg01_421, 0, 0, 49, 42
				},
				new int[]{
					R.drawable.bg01_422, 0, 0, 45, 33,
				},
				new int[]{
					R.drawable.bg01_423, 0, 0, 47, 40,
				},
			},
			new int[][]{ //[LAYER5=front]
				new int[]{
					R.drawable.bg01_510, 0, 0, 228, 700
				},
			},
			null,	// LAYER6
		},
		

		// MAP2
		new int[][][]{
			new int[][]{ //[LAYER0=sky]
				new int[]{
					R.drawable.bg02_010, 0, 0,
					222, 104,
				},
				new int[]{
					R.drawable.bg02_011, 0, 0,
					253, 122,
				},
				new int[]{
					R.drawable.bg02_012, 0, 0,
					303, 125,
				},
			},
			null,	// LAYER1=far
			new int[][]{ //[LAYER2=middle]
				new int[]{
					R.drawable.bg02_210, 0, 0, 129, 186
				},
				new int[]{
					R.drawable.bg02_211, 0, 0,
					126, 121
				},
				new int[]{
					R.drawable.bg02_212, 0, 0, 206, 132
				},
				new int[]{
					R.drawable.bg02_213, 0, 0, 220, 102
				},
			},
			new int[][]{ //[LAYER3=middle back]
				new int[]{
					R.drawable.bg02_300, 0, 0, 201, 88
				},
				new int[]{
					R.drawable.bg02_310, 0, 0, 100, 62
				},
				new int[]{
					R.drawable.bg02_311, 0, 0, 115, 61
				},
				new int[]{
					R.drawable.bg02_312, 0, 0, 76, 69
				},
				new int[]{
					R.drawable.bg02_313, 0, 0, 44, 62
				},
				new int[]{
					R.drawable.bg02_314, 0, 0, 43, 60
				},
			},
			new int[][]{ //[LAYER4=near]
				new int[]{
					R.drawable.bg02_410, 0, 0, 103, 54
				},
				new int[]{
					R.drawable.bg02_411, 0, 0, 92, 42
				},
				new int[]{
					R.drawable.bg02_412, 0, 0, 58, 32
				},
				new int[]{
					R.drawable.bg02_413, 0, 0, 46, 28,
				},
				new int[]{
					R.drawable.bg02_414, 0, 0, 40, 25,
				},
				new int[]{
					R.drawable.bg02_415, 0, 0, 136, 132,
				},
				new int[]{
					R.drawable.bg02_420, 0, 0, 403, 197,
				},
				new int[]{
					R.drawable.bg02_421, 0, 0, 391, 167,
				},
				new int[]{
					R.drawable.bg02_422, 0, 0, 198, 167,
				},
				new int[]{
					R.drawable.bg02_423, 0, 0, 217, 317,
				},
				new int[]{
					R.drawable.bg02_430, 0, 0, 143, 225,
				},
			},
			null,	// LAYER5=front
			null,	// LAYER6
		},
		
		// MAP3
		new int[][][]{
			new int[][]{ //[LAYER0=sky]
				new int[]{
					R.drawable.bg03_001, 0, 0, 288, 153
				},
				new int[]{
					R.drawable.bg03_002, 0, 0, 195, 91
				},
				new int[]{
					R.drawable.bg03_003, 0, 0, 213, 107
				},
			},
			null,	// LAYER1=far
			new int[][]{ //[LAYER2=middle]
				new int[]{
					R.drawable.bg03_200, 0, 0, 112, 140
				},
				new int[]{
					R.drawable.bg03_201, 0, 0, 92, 100
				},
				new int[]{
					R.drawable.bg03_202, 0, 0, 105, 94
				},
				new int[]{
					R.drawable.bg03_203, 0, 0, 114, 120
				},
				new int[]{
					R.drawable.bg03_204, 0, 0, 165, 164
				},
				new int[]{
					R.drawable.bg03_210, 0, 0, 44, 90,
				},
				new int[]{
					R.drawable.bg03_211, 0, 0, 45, 90,
				},
				new int[]{
					R.drawable.bg03_212, 0, 0, 66, 40,
				},
				new int[]{
					R.drawable.bg03_213, 0, 0, 60, 81,
				},
				new int[]{
					R.drawable.bg03_214, 0, 0, 62, 40,
				},

			},
			new int[][]{ //[LAYER3=middle back]
				new int[]{
					R.drawable.bg03_300, 0, 0, 201, 95
				},
				new int[]{
					R.drawable.bg03_301, 0, 0, 201, 95
				},
				new int[]{
					R.drawable.bg03_302, 0, 0, 201, 95
				},
				new int[]{
					R.drawable.bg03_310, 0, 0, 58, 40
				},
				new int[]{
					R.drawable.bg03_311, 0, 0, 58, 40
				},
				new int[]{
					R.drawable.bg03_312, 0, 0, 63, 84
				},
				new int[]{
					R.drawable.bg03_313, 0, 0, 46, 99
				},
				new int[]{
					R.drawable.bg03_320, 0, 0, 39, 31
				},
				new int[]{
					R.drawable.bg03_321, 0, 0, 37, 28
				},
				new int[]{
					R.drawable.bg03_322, 0, 0, 37, 29
				},
				new int[]{
					R.drawable.bg03_323, 0, 0, 29, 33
				},
				new int[]{
					R.drawable.bg03_324, 0, 0, 48, 37
				},
				new int[]{
					R.drawable.bg03_325, 0, 0, 53, 36
				},
				new int[]{
					R.drawable.bg03_326, 0, 0, 41, 30
				},
				new int[]{
					R.drawable.bg03_327, 0, 0, 39, 30
				},
				new int[]{
					R.drawable.bg03_328, 0, 0, 65, 43
				},
				new int[]{
					R.drawable.bg03_330, 0, 0, 62, 35
				},
				new int[]{
					R.drawable.bg03_331, 0, 0, 63, 35
				},
				new int[]{
					R.drawable.bg03_332, 0, 0, 69, 37
				},
			},
			new int[][]{ //[LAYER4=near]
				new int[]{
					R.drawable.bg03_410, 0, 0, 117, 41
				},
				new int[]{
					R.drawable.bg03_411, 0, 0, 39, 44
				},
				new int[]{
					R.drawable.bg03_412, 0, 0, 47, 45
				},
				new int[]{
					R.drawable.bg03_413, 0, 0, 39, 44,
				},
			},
			null,	// LAYER5=front(fore)
			null,	// LAYER6
		},

		// MAP4
		new int[][][]{
			new int[][]{ //[LAYER0=sky]
				new int[]{
					R.drawable.bg04_001, 0, 0, 208, 196
				},
				new int[]{
					R.drawable.bg04_010, 0, 0, 405, 139
				},
				new int[]{
					R.drawable.bg04_011, 0, 0,
					365, 113,
				},
				new int[]{
					R.drawable.bg04_012, 0, 0,
					233, 109,
				},
				new int[]{
					R.drawable.bg04_013, 0, 0,
					112, 74,
				},
			},
			null,	// LAYER1=far
			new int[][]{ //[LAYER2=middle]
				new int[]{
					R.drawable.bg04_210, 0, 0, 78, 105
				},
				new int[]{
					R.drawable.bg04_211, 0, 0, 80, 109
				},
				new int[]{
					R.drawable.bg04_220, 0, 0, 129, 110
				},
				new int[]{
					R.drawable.bg04_221, 0, 0, 129, 110
				},
				new int[]{
					R.drawable.bg04_222, 0, 0, 164, 124
				},
				new int[]{
					R.drawable.bg04_223, 0, 0, 154, 109,
				},
			},
			new int[][]{ //[LAYER3=middle back]
				new int[]{
					R.drawable.bg04_300, 0, 0, 201, 206
				},
				new int[]{
					R.drawable.bg04_301, 0, 0, 201, 206
				},
				new int[]{
					R.drawable.bg04_302, 0, 0, 201, 206
				},
				new int[]{
					R.drawable.bg04_310, 0, 0, 180, 61
				},
				new int[]{
					R.drawable.bg04_311, 0, 0, 185, 72
				},
				new int[]{
					R.drawable.bg04_320, 0, 0, 100, 100
				},
				new int[]{
					R.drawable.bg04_321, 0, 0, 100, 100
				},
				new int[]{
					R.drawable.bg04_322, 0, 0, 100, 100
				},
				new int[]{
					R.drawable.bg04_323, 0, 0, 72, 91
				},
				new int[]{
					R.drawable.bg04_324, 0, 0, 43, 50
				},
				new int[]{
					R.drawable.bg04_325, 0, 0, 46, 41
				},
				new int[]{
					R.drawable.bg04_330, 0, 0, 51, 94
				},
				new int[]{
					R.drawable.bg04_331, 0, 0, 58, 90
				},
				new int[]{
					R.drawable.bg04_332, 0, 0, 65, 96
				},
				new int[]{
					R.drawable.bg04_333, 0, 0, 73, 59,
				},
			},
			null,	// LAYER4=near
			null,	// LAYER5=front
			null,	// LAYER6
		},
	};
	
	// [MAP][LAYER][PATTERN][OBJECT] = [rsrcIndex, x, y, (flag)]
	public static final int[][][][][] OBJECT_POSITIONS = new int[][][][][]{
		// MAP0
		new int[][][][]{
			new int[][][]{ //[LAYER0=sky]
				new int[][]{		// PATTERN00
					new int[]{
						0, 25, 395
					},
					new int[]{
						0, 435, 410
					},
					new int[]{
						1, (775 - 500), 334
					},
				},
				new int[][]{		// PATTERN01
					new int[]{
						0, (175 - 120), 385
					},
					new int[]{
						0, (675 - 125), 400
					},
					new int[]{
						1, 175, 295
					},
					new int[]{
						1, (675 - 200), 320
					},
				},
			},
			null,	// LAYER1=far
			new int[][][]{ //[LAYER2=middle]
				new int[][]{		// PATTERN00
					new int[]{
						3, 55, 184
					},
					new int[]{
						2, (376 - 200), 180
					},
					new int[]{
						1, 275, 200
					},
					new int[]{
						0, (775 - 360), 205
					},
					new int[]{
						4, 547, 197
					},
					new int[]{
						1, 687, 200
					},
					new int[]{
						5, (120 - 115), 157
					},
					new int[]{
						5, (240 - 115), 157
					},
					new int[]{
						5, (487 - 115), 157
					},
					new int[]{
						5, (779 - 115), 157
					},
					new int[]{
						6, (346 - 115), 245
					},
					new int[]{
						6, (611 - 115), 245
					},
					new int[]{
						7, (387 - 115), 248
					},
					new int[]{
						8, -3, 149
					},
					new int[]{
						9, 1, 159,
					},
					new int[]{
						10, 1, 179,
					},
					new int[]{
						8, 197, 149
					},
					new int[]{
						9, 201, 159,
					},
					new int[]{
						10, 201, 179,
					},
					new int[]{
						8, 397, 149
					},
					new int[]{
						9, 401, 159,
					},
					new int[]{
						10, 401, 179,
					},
					new int[]{
						8, 597, 149
					},
					new int[]{
						9, 601, 159,
					},
					new int[]{
						10, 601, 179,
					},
				},
			},
			new int[][][]{ //[LAYER3=middle back]
				new int[][]{		// PATTERN00
					new int[]{
						0, 0, 260
					},
					new int[]{
						1, (200 - 40), 260
					},
					new int[]{
						2, (400 - 80), 260
					},
					new int[]{
						3, (600 - 120), 260
					},
					new int[]{
						2, (800 - 160), 260
					},
					new int[]{
						4, (0 + 10), 245
					},
					new int[]{
						4, (534 - 10), 250
					},
					new int[]{
						4, (600 - 6), 247
					},
				},
			},
			null,	// LAYER4=near
			new int[][][]{ //[LAYER5=front]
				new int[][]{		// PATTERN00
					new int[]{
						0, 217, 0
					},
				},
			},
			null,	// LAYER6
		},
		
		// MAP1
		new int[][][][]{
			new int[][][]{ //[LAYER0=sky]
				new int[][]{		// PATTERN00
					new int[]{
						0, 480, 220, 3
					},
					new int[]{
						1, 76, 305,
					},
					new int[]{
						2, 576, 345,
					},
					new int[]{
						4, 511, 311
					},
					new int[]{
						5, 628, 304
					},
				},
				new int[][]{		// PATTERN01
					new int[]{
						0, 480, 220, 3
					},
					new int[]{
						3, 120, 330,
					},
					new int[]{
						2, 529, 359
					},
					new int[]{
						3, 305, 298
					},
					new int[]{
						4, 233, 291
					},
					new int[]{
						5, 312, 310
					},
				},
			},
			null,	// LAYER1=far
			new int[][][]{ //[LAYER2=middle]
				new int[][]{		// PATTERN00
					new int[]{
						0, 32, 120
					},
					new int[]{
						1, 326, 131,
					},
					new int[]{
						4, 20 - 1, 201,
					},
					new int[]{
						5, 718 - 5, 140
					},
				},
				new int[][]{		// PATTERN01
					new int[]{
						7, 17 - 5, 140
					},
					new int[]{
						2, 37 - 5, 100
					},
					new int[]{
						3, 332 - 6, 171
					},
					new int[]{
						6, 469 - 0, 180
					},
					new int[]{
						8, 304 - 0, 127
					},
				},
			},
			new int[][][]{ //[LAYER3=middle back]
				new int[][]{		// PATTERN00
					new int[]{
						0, 0, 260
					},
					new int[]{
						1, (200 - 40), 260
					},
					new int[]{
						1, (400 - 80), 260
					},
					new int[]{
						0, 480, 260
					},
					new int[]{
						1, 640, 260
					},
					new int[]{
						2, 59, 278
					},
					new int[]{
						3, 606, 270
					},
				},
			},
			new int[][][]{ //[LAYER4=near]
				new int[][]{		// PATTERN00
					new int[]{
						0, 75, -76,
					},
					new int[]{
						1, 253, -86,
					},
					new int[]{
						2, 474 - 5, -76,
					},
					new int[]{
						3, 698 - 5, -65,
					},
					new int[]{
						4, 37 - 0, 47,
					},
					new int[]{
						5, 339 - 0, 23
					},
					new int[]{
						6, 414 - 0, 77,
					},
					new int[]{
						7, 555 - 0, 47,
					},
				},
			},
			new int[][][]{ //[LAYER5=front]
				new int[][]{		// PATTERN00
					new int[]{
						0, 217, 0,
					},
				},
			},
			null,	// LAYER6
		},
		
		// MAP2
		new int[][][][]{
			new int[][][]{ //[LAYER0=sky]
				new int[][]{		// PATTERN00
					new int[]{
						0, 20, 200,
					},
					new int[]{
						1, 221, 310
					},
					new int[]{
						2, 452, 237
					},
				},
			},
			null,	// LAYER1=far
			new int[][][]{ //[LAYER2=middle]
				new int[][]{		// PATTERN00
					new int[]{
						0, 35, -124
					},
					new int[]{
						1, 229 - 35, -74
					},
					new int[]{
						2, 423 - 35, -58
					},
					new int[]{
						3, 600 - 35, -28
					},
				},
			},
			new int[][][]{ //[LAYER3=middle back]
				new int[][]{		// PATTERN00
					new int[]{
						0, 27, -4,
					},
					new int[]{
						1, 221, 4
					},
					new int[]{
						2, 320, 19
					},
					new int[]{
						3, 572, -3
					},
					new int[]{
						4, 585, 24
					},
				},
			},
			new int[][][]{ //[LAYER4=near]
				new int[][]{		// PATTERN00
					new int[]{
						0, 21 - 0, 20,
					},
					new int[]{
						1, 424, 20
					},
					new int[]{
						2, 725 - 0, 30
					},
					new int[]{
						3, 651 - 0, 21,
					},
					new int[]{
						4, 356 - 0, 65
					},
					new int[]{
						5, 516 - 0, -25
					},
					new int[]{
						6, 88 - 0, -100,
					},
					new int[]{
						8, 466 - 0, -80
					},
				},
				new int[][]{		// PATTERN01
					new int[]{
						0, 21 - 0, 20,
					},
					new int[]{
						1, 424, 20
					},
					new int[]{
						2, 725 - 0, 30
					},
					new int[]{
						3, 651 - 0, 21,
					},
					new int[]{
						4, 356 - 0, 65
					},
					new int[]{
						5, 184, 0,
					},
					new int[]{
						7, 388 - 0, -87
					},
					new int[]{
						9, 19 - 0, -190
					},
				},
			},
			null,	// LAYER5=front
			null,	// LAYER6
		},

		// MAP3
		new int[][][][]{
			new int[][][]{ //[LAYER0=sky]
				new int[][]{		// PATTERN00
					new int[]{
						0, 22, 220
					},
					new int[]{
						1, 322, 279,
					},
					new int[]{
						2, 576, 243
					},
				},
			},
			null,	// LAYER1=far
			new int[][][]{ //[LAYER2=middle]
				new int[][]{		// PATTERN00
					new int[]{
						0, 32, 146,
					},
					new int[]{
						1, 230, 186,
					},
					new int[]{
						2, 367, 189
					},
					new int[]{
						3, 517, 166
					},
					new int[]{
						4, 631, 122
					},
					new int[]{
						5, 122, 196
					},
					new int[]{
						6, 166, 196
					},
					new int[]{
						7, 301, 246
					},
					new int[]{
						8, 457, 205
					},
					new int[]{
						9, 620, 247
					},
				},
			},
			new int[][][]{ //[LAYER3=middle back]
				new int[][]{		// PATTERN00
					new int[]{
						0, 0, 260
					},
					new int[]{
						1, 200, 260
					},
					new int[]{
						2, 400, 260
					},
					new int[]{
						0, 600, 260,
					},
					new int[]{
						3, 0 + 3, 270,
					},
					new int[]{
						4, 201, 315
					},
					new int[]{
						5, 322, 264
					},
					new int[]{
						6, 637, 264
					},
					new int[]{
						7, 100, 310
					},
					new int[]{
						8, 164, 290
					},
					new int[]{
						9, 346, 329
					},
					new int[]{
						10, 442, 296
					},
					new int[]{
						11, 550, 303
					},
					new int[]{
						12, 523, 320
					},
					new int[]{
						13, 703, 287
					},
					new int[]{
						14, 745, 320
					},
					new int[]{
						15, 407, 315
					},
					new int[]{
						16, 0 + 4, 329
					},
					new int[]{
						17, 269, 328
					},
					new int[]{
						18, 468, 329
					},
				},
			},
			new int[][][]{ //[LAYER4=near]
				new int[][]{		// PATTERN00
					new int[]{
						0, 47, 30,
					},
					new int[]{
						1, 249, 62,
					},
					new int[]{
						2, 425, 5,
					},
					new int[]{
						3, 703, 27,
					},
				},
			},
			null,	// LAYER5=front
			null,	// LAYER6
		},

		// MAP4
		new int[][][][]{
			new int[][][]{ //[LAYER0=sky]
				new int[][]{		// PATTERN00
					new int[]{
						0, -25, 195, 3
					},
					new int[]{
						1, 45, 222
					},
					new int[]{
						2, 319, 303
					},
					new int[]{
						3, 233, 329
					},
					new int[]{
						4, 426, 223
					},
				},
			},
			null,	// LAYER1=far
			new int[][][]{ //[LAYER2=middle]
				new int[][]{		// PATTERN00
					new int[]{
						0, 6, -61
					},
					new int[]{
						1, 340, -66
					},
					new int[]{
						2, 89, -68
					},
					new int[]{
						3, 238, -68
					},
					new int[]{
						4, 449, -81
					},
					new int[]{
						5, 626, -66
					},
				},
			},
			new int[][][]{ //[LAYER3=middle back]
				new int[][]{		// PATTERN00
					new int[]{
						0, 0, 0, 
					},
					new int[]{
						1, 200, 0, 
					},
					new int[]{
						2, 400, 0, 
					},
					new int[]{
						0, 600, 0, 
					},
					new int[]{
						3, 56, 10, 
					},
					new int[]{
						4, 491, 18, 
					},
					new int[]{
						5, 119, 36, 
					},
					new int[]{
						6, 256, 54, 
					},
					new int[]{
						7, 366, 29, 
					},
					new int[]{
						8, 402, -43, 
					},
					new int[]{
						9, 501, 46, 
					},
					new int[]{
						10, 532, 64, 
					},
					new int[]{
						11, 600, 13, 
					},
					new int[]{
						12, 200, 80,
					},
					new int[]{
						13, 714, 77,
					},
					new int[]{
						14, 545, 64,
					},
				},
			},
			null,	// LAYER4=near
			null,	// LAYER5=front
			null,	// LAYER6
		},
	};
	
	
	//=====================================
	// フィーバー用オブジェクト登録
	public static final int[][][][][] RSRC_OBJECTS_FEVER = new int[][][][][]{
		// MAP0
		new int[][][][]{
			null,	// LAYER0=sky
			null,	// LAYER1=far
			null,	// LAYER2=middle
			null,	// LAYER3=middle back
			null,	// LAYER4=near
			new int[][][]{ //[LAYER5=front]
				new int[][]{ //PATTERN00
					new int[]{
						R.drawable.bg00_511, -17, 48, 177, 40, 101318915
					},
					new int[]{
						R.drawable.bg00_511, 75, 48, 177, 40, 101318915
					},
				},
			},
			null,	// LAYER6
		},
		null,	// MAP1
		null,	// MAP2
		null,	// MAP3
		null,	// MAP4
	};

	/**
	 * Scene that holds every tile and object of this layer. Its vertical position carries the
	 * layer's y offset, so tiles and objects are created at y relative to it.
	 */
	protected Scene mLayerScene = null;
	/**
	 * Both indexes stay -1 until setDatas runs, and most methods index the static tables with
	 * them, so setDatas must come first.
	 */
	protected int mMapIndex = -1;
	protected int mLayerIndex = -1;
	/**
	 * The LAYERS row for this map and layer. It is null for the front layer (index 5) in every
	 * map.
	 */
	protected int[] mLayerInfo = null;
	/**
	 * Base-image tiles ordered left to right; actionLayers treats the last element as the
	 * rightmost tile.
	 */
	protected Vector<Shape> mBGSprites = new Vector<Shape>();
	/**
	 * Not read or written by any method here.
	 */
	protected Shape[] mDropEffectSprites = null;
	/**
	 * Objects currently placed on the current or next screen; each frame they are moved, and those
	 * that report they are finished leave for the pool.
	 */
	protected Vector<BGObject> mBGObjs = new Vector<BGObject>();
	/**
	 * Pool of hidden objects waiting for reuse; getBGObjects takes from it by matching image id
	 * before building a new BGObject.
	 */
	protected Vector<BGObject> mUselessBGObjs = new Vector<BGObject>();
	// [x, y] of the layer
	protected float[] mPosition = new float[2];

	/**
	 * Leaves the layer unbound; setDatas must be called before any sprite or scroll method.
	 */
	public LayerBackGround()
	{
	}

	public LayerBackGround(int mapIndex, int layerIndex)
	{
		setDatas(mapIndex, layerIndex);
	}

	/**
	 * Binds the layer to a LAYERS row and copies that row's x and y into mPosition. The scene is
	 * created only on the first call, so later calls with another layer keep the scene at the y it
	 * was first given.
	 */
	public void setDatas(int mapIndex, int layerIndex)
	{
		mMapIndex = mapIndex;
		mLayerIndex = layerIndex;
		mLayerInfo = LAYERS[mapIndex][layerIndex];
		// A null row (the front layer) leaves mPosition as it was, which on a new instance is 0,
		// 0.
		if (mLayerInfo != null)
		{
			mPosition[0] = mLayerInfo[1];
			mPosition[1] = mLayerInfo[2];
		}
		if (mLayerScene == null)
		{
			// The scene is created at the layer's y. setLayerSceneScroll later recomputes that
			// position every frame from scrollY and the same y.
			mLayerScene = SpriteManager.createScene(mPosition[1], false);
		}
	}

	/**
	 * Does nothing when setDatas has never been called, because no scene exists yet.
	 */
	public void attachLayerScene(Scene parent)
	{
		if (mLayerScene != null)
		{
			parent.attachChild(mLayerScene);
		}
	}

	/**
	 * Builds the base tiles first. It then fills the visible screen with objects (false) and the
	 * screen one LAYER_WIDTH to its right (true), so the next screen already exists when
	 * scrollLayer wraps.
	 */
	public void createSprites()
	{
		createBGSprites();
		createBGObjects(false);
		createBGObjects(true);
	}

	/**
	 * Releases every object in both the active list and the pool through BGObject.clearSprites and
	 * empties both lists. The tile list is only emptied here; its shapes are not passed to
	 * SpriteManager.
	 */
	public void clearSprites()
	{
		mBGSprites.clear();
		int size = mBGObjs.size();
		for (int i = 0; i < size; i++)
		{
			BGObject bgObj = mBGObjs.elementAt(i);
			bgObj.clearSprites();
		}
		mBGObjs.clear();
		size = mUselessBGObjs.size();
		for (int i = 0; i < size; i++)
		{
			BGObject bgObj = mUselessBGObjs.elementAt(i);
			bgObj.clearSprites();
		}
		mUselessBGObjs.clear();
	}

	public int getMapIndex()
	{
		return mMapIndex;
	}

	/**
	 * Rebuilds the layer for a new run. The current tiles go to SpriteManager's reusable sprites,
	 * and all active objects are hidden and pooled. createSprites then lays new tiles and picks
	 * new object patterns, reusing pooled objects where their images match.
	 */
	public void initCreateDatas()
	{
		SpriteManager.addUselessSprite(mBGSprites);
		initBGObjects(mBGObjs);
		createSprites();
	}

	// hides the objects and moves them to the reuse pool
	protected void initBGObjects(Vector<BGObject> objs)
	{
		int size = objs.size();
		for (int i = 0; i < size; i++)
		{
			BGObject bgObj = objs.elementAt(i);
			bgObj.setVisible(false, false);
			mUselessBGObjs.add(bgObj);
		}
		// The list is cleared after the loop rather than element by element, so the loop's indexes
		// stay valid while every object is copied into the pool.
		objs.clear();
	}

	/**
	 * Lays base tiles from the layer's x to the right edge of the screen. It stops at once for a
	 * null row or a row whose image id is 0, as in the middle layers of several maps that have
	 * only objects.
	 */
	public void createBGSprites()
	{
		if (mLayerInfo == null || mLayerInfo[0] <= 0)
		{
			return;
		}
		float x = mLayerInfo[1];
		// Tiles sit at y 0 because the layer's own y is applied to the whole scene.
		float y = 0.0f;
		int width = mLayerInfo[3];
		int height = mLayerInfo[4];
		// tile the layer image across the screen, overlapping by one pixel
		while (x < LAYER_WIDTH)
		{
			Shape sprite = createBGSprite(x, y, width, height);
			// Each step advances one pixel less than the tile width, so neighbours overlap. With a
			// reported width of 201 starting at x 0, tiles go to 0, 200, 400 and 600, after which
			// x is 800 and the loop ends.
			x += sprite.getWidth() - 1.0f;
		}
	}

	/**
	 * Creates one tile in this layer's scene and appends it to mBGSprites. Callers therefore
	 * always add tiles in left-to-right order.
	 */
	protected Shape createBGSprite(float x, float y, int width, int height)
	{
		Shape sprite = SpriteManager.createSprite(mLayerScene, mLayerInfo[0], x, y, width, height, 0, true);
		// The sky layer's tile is set to 801 pixels wide. If getWidth reports that width,
		// createBGSprites stops after a single tile, since 0 + 801 - 1 reaches 800.
		if (mLayerIndex == 0)
		{
			SpriteManager.setWidthSprite(sprite, 801.0f);
		}
		mBGSprites.add(sprite);
		return sprite;
	}

	/**
	 * Places one randomly chosen pattern of objects, either on the visible screen or, when
	 * isNextLayer is true, one LAYER_WIDTH further right. Layers with no positions get no objects.
	 */
	public void createBGObjects(boolean isNextLayer)
	{
		int[][][] positions = OBJECT_POSITIONS[mMapIndex][mLayerIndex];
		if (positions == null)
		{
			return;
		}
		// Pattern coordinates are relative to the current layer origin. With mPosition[0] at 5
		// after a wrap, objects for the next screen start at 805.
		float layerX = mPosition[0] + (isNextLayer ? LAYER_WIDTH : 0);
		float layerY = 0.0f;
		// Picks one pattern index with GameUtil.getRandomInt over 0 to positions.length - 1.
		// Layers with a single pattern always repeat the same layout.
		int objectPattern = GameUtil.getRandomInt(0, positions.length - 1);
		int[][] layerPatterns = positions[objectPattern];
		int size = layerPatterns.length;
		for (int i = 0; i < size; i++)
		{
			getBGObjects(layerPatterns[i], layerX, layerY, isNextLayer);
		}
	}

	/**
	 * Turns one placement entry into an active object and returns it, or returns null when a fixed
	 * object must not be placed again. Every non-null result is appended to mBGObjs.
	 */
	public BGObject getBGObjects(int[] objPos, float layerX, float layerY, boolean isNextLayer)
	{
		int rsrcIndex = objPos[POS_RSRC_INDEX];
		int[] rsrcData = RSRC_OBJECTS[mMapIndex][mLayerIndex][rsrcIndex];
		int rsrcId = rsrcData[0];
		// The flag column is optional, so shorter entries count as flag 0 and are neither fixed
		// nor non-scrolling.
		int flag = objPos.length > POS_FLAG ? objPos[POS_FLAG] : 0;

		// reuse a pooled object with the same image
		BGObject bgObj = null;
		int size = mUselessBGObjs.size();
		for (int i = 0; i < size; i++)
		{
			BGObject useless = mUselessBGObjs.elementAt(i);
			if (useless != null && useless.isBGObject(rsrcId))
			{
				// A fixed object is not placed again for the next screen. The matching pooled
				// object is left in the pool and the entry is skipped.
				if (isNextLayer && GameUtil.isAndValue(flag, POS_FLAG_FIX))
				{
					return null;
				}
				mUselessBGObjs.removeElementAt(i);
				bgObj = useless;
				break;
			}
		}

		// Fixed objects are placed at their pattern x as is; others are shifted by the layer
		// origin. For example, entry x 480 with layerX 805 lands at 1285.
		float x = objPos[POS_X] + (GameUtil.isAndValue(flag, POS_FLAG_FIX) ? 0.0f : layerX);
		float y = objPos[POS_Y] + layerY;
		if (bgObj != null)
		{
			bgObj.setPosition(x, y);
		}
		else
		{
			// Reached only when no pooled object has this image id.
			if (GameUtil.isAndValue(flag, POS_FLAG_FIX))
			{
				// a fixed object exists only once
				int objCount = mBGObjs.size();
				for (int i = 0; i < objCount; i++)
				{
					BGObject obj = mBGObjs.elementAt(i);
					if (obj != null && obj.isBGObject(rsrcId))
					{
						return null;
					}
				}
			}
			// Fever data is looked up only when both the map's and the layer's fever tables exist;
			// the same rsrcIndex picks the entry. In the shown tables only map 0, layer 5 has any.
			int[][] feverData = RSRC_OBJECTS_FEVER[mMapIndex] != null && RSRC_OBJECTS_FEVER[mMapIndex][mLayerIndex] != null
					? RSRC_OBJECTS_FEVER[mMapIndex][mLayerIndex][rsrcIndex] : null;
			bgObj = new BGObject(mLayerScene, rsrcData, x, y, feverData);
			// The no-scroll setting is applied only when a new object is built. A reused object
			// keeps whatever scroll setting it was built with.
			if (GameUtil.isAndValue(flag, POS_FLAG_NOSCROLL))
			{
				bgObj.setIsScroll(false);
			}
		}
		// Only objects for the visible screen are made visible here; objects for the next screen
		// are left as they are.
		if (!isNextLayer)
		{
			bgObj.setVisible(true, false);
		}
		mBGObjs.add(bgObj);
		return bgObj;
	}

	/**
	 * Per-frame entry point. It reads mLayerInfo without a null check, so it is only for layers
	 * that have a LAYERS row.
	 */
	public void doAction(float fullSpeed, float scrollY)
	{
		// Horizontal speed is the layer's percentage of fullSpeed plus its drift in tenths. Map
		// 0's near layer (rate 50, drift -3) with fullSpeed -10 gives -5 - 0.3 = -5.3 pixels per
		// frame.
		float speed = mLayerInfo[LAYER_INFO_SPEED_RATE] / 100.0f * fullSpeed + mLayerInfo[LAYER_INFO_SPEED] / 10.0f;
		scrollLayer(speed);
		setLayerSceneScroll(scrollY);
		// Children are re-sorted every frame because scrolling may have just attached new tiles or
		// objects to the scene.
		mLayerScene.sortChildren();
	}

	/**
	 * Moves the layer by speed and wraps its origin one screen to the right when needed. Negative
	 * speeds scroll leftward.
	 */
	protected void scrollLayer(float speed)
	{
		// The wrap is checked before the move, so the origin never falls below -LAYER_WIDTH. From
		// -795 with speed -6, the sum is -1, so the origin becomes 5, the next screen's objects
		// are created at 805, and the move leaves the origin at -1.
		if (mPosition[0] + speed + LAYER_WIDTH < 0.0f)
		{
			mPosition[0] += LAYER_WIDTH;
			createBGObjects(true);
		}
		mPosition[0] += speed;
		actionLayers(speed);
		actionBGObjects(speed);
	}

	/**
	 * Places the layer scene vertically for a camera offset scrollY and returns the resulting y.
	 * doAction ignores the return value.
	 */
	protected float setLayerSceneScroll(float scrollY)
	{
		if (mLayerInfo != null)
		{
			int scrollRate = mLayerInfo[LAYER_INFO_SPEED_RATE];
			// A rate of exactly 100 moves the scene with the camera unscaled and adds no layer y.
			// A null LAYERS row does the same.
			if (scrollRate != 100)
			{
				if (scrollRate < 100)
				{
					// The near layer uses the rate of the layer behind it (index 3) for vertical
					// movement whenever scrollY is non-zero. In map 0 its 50 becomes 30, so
					// scrollY 50 gives 50 * 30 / 500 = 3, plus its y of 375, for 378.
					if (mLayerIndex == 4 && scrollY != 0.0f)
					{
						scrollRate = LAYERS[mMapIndex][mLayerIndex - 1][LAYER_INFO_SPEED_RATE];
					}
					scrollY *= scrollRate / 500.0f;
				}
				// Rates below 100 are scaled by rate / 500; for example, the far layer at rate 10
				// with scrollY 50 moves only 1 pixel, to 181. Rates above 100, like 105 for layer
				// 6, keep scrollY unscaled but still add the layer y: 50 + 510 = 560.
				scrollY += mLayerInfo[2];
			}
		}
		mLayerScene.setPosition(0.0f, scrollY);
		return scrollY;
	}

	public Scene getLayerScene()
	{
		return mLayerScene;
	}

	/**
	 * Scrolls the base tiles, adds new tiles on the right and recycles tiles that have left the
	 * screen.
	 */
	protected void actionLayers(float speed)
	{
		int size = mBGSprites.size();
		if (size <= 0)
		{
			return;
		}
		int lastIndex = size - 1;
		// The last tile is the rightmost one, and it is the only tile that is checked for a gap to
		// the right edge.
		Shape sprite = mBGSprites.elementAt(lastIndex);
		SpriteManager.setEntityVisible(sprite, true);
		// the first layer keeps its sprites in place
		if (mLayerIndex == 0)
		{
			// The sky layer's tiles are only made visible here, never moved or recycled.
			return;
		}
		SpriteManager.moveSprite(sprite, speed, 0.0f);
		// One pixel is taken off the right edge so new tiles overlap, as in createBGSprites.
		float right = SpriteManager.getSpriteRight(sprite) - 1.0f;
		// New tiles are appended past lastIndex, so they are not moved again by the loop below in
		// the same frame they were created.
		while (right < LAYER_WIDTH)
		{
			right += createBGSprite(right, 0.0f, mLayerInfo[3], mLayerInfo[4]).getWidth() - 1.0f;
		}
		// The loop runs from right to left, so removing an element does not shift the indexes
		// still to be visited. The tile that was last at the start is never recycled in the same
		// frame.
		for (int i = lastIndex - 1; i >= 0; i--)
		{
			Shape prevSprite = mBGSprites.elementAt(i);
			SpriteManager.moveSprite(prevSprite, speed, 0.0f);
			// Tiles that SpriteManager reports as gone leave the list and go back to
			// SpriteManager's reusable sprites.
			if (SpriteManager.isDisappearSprite(prevSprite))
			{
				SpriteManager.addUselessSprite(prevSprite);
				mBGSprites.removeElementAt(i);
			}
			else
			{
				SpriteManager.setEntityVisible(prevSprite, true);
			}
		}
	}

	protected void actionBGObjects(float speed)
	{
		actionBGObjects(speed, mBGObjs);
	}

	/**
	 * Moves each object by speed in fever or normal mode. Any object whose actionObject returns
	 * false is moved from objs into the pool.
	 */
	protected void actionBGObjects(float speed, Vector<BGObject> objs)
	{
		int size = objs.size();
		for (int i = 0; i < size; i++)
		{
			BGObject bgObj = objs.elementAt(i);
			if (!bgObj.actionObject(speed, 0.0f, Runner.isFever()))
			{
				mUselessBGObjs.addElement(bgObj);
				objs.removeElementAt(i);
				// The index and size are stepped back after a removal, so the element that slid
				// into slot i is still visited.
				i--;
				size--;
			}
		}
	}
}
