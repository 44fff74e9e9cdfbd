/*
 * Holds the game's fixed display text as public static constants: single labels and messages in
 * Korean, and arrays of mission, trophy, item, partner, map, popup, rank and store text in
 * Chinese. Callers pick array entries by position, which is why many rows carry their index as a
 * trailing comment. The class has no methods or instance state. Its only work is static
 * initialization, where one popup row reads the ticket count and price from Store.
 */
package com.evvolia.games.run_free.gamedatas;

import com.evvolia.games.run_free.ui.Store;
import com.evvolia.util.StringUtil;

/**
 * Only the static fields are of use here; final fixes each array reference, but its elements can
 * still be reassigned.
 */
public class TextData {
	public final static String TXT_EMPTY         = "";
	public final static String TXT_CNT           = "개";
	public final static String TXT_WON           = "원";
	public final static String TXT_RING          = "링";
	public final static String TXT_OK            = "확인";
	public final static String TXT_YES           = "예";
	public final static String TXT_NO            = "아니오";
	public final static String TXT_BUY           = "구매";
	public final static String TXT_CANCEL        = "취소";

	public final static String TXT_PAY_DONE      = "링을 구매하였습니다.";
	public final static String TXT_FREECHARGE_DONE = "링을 무료충전 받았습니다!";
	public final static String TXT_PAY           = "결제";
	public final static String TXT_FREECHARGE    = "무료 포인트 받기";
	
	
	/**
	 * STORE_TXT_GUBUN's separator text is also written inline in the pack entries of STORE_TXTS,
	 * so editing one leaves the other unchanged.
	 */
	public final static String STORE_TXT_TRY_PAY = "보유 링이 부족하여 링을 구매합니다.";
	public final static String STORE_TXT_GUBUN   = "\n---------------\n";
	
	/**
	 * Has 42 entries, indexed 0 to 41, in runs of rising goals of one kind. Inserting or removing
	 * an entry shifts the index of every entry after it.
	 */
	public final static String[] MISSION_TEXTS = {
		"跑动距离达 100m ",			//0
		"跑动距离达 200m ",			//1
		"跑动距离达 300m ",			//2
		"跑动距离达 400m ",			//3
		"跑动距离达 500m ",			//4
		"获得 3000点 分数",			//5
		"获得 5000点 分数",			//6
		"获得 8000点 分数",			//7
		"获得 15000点 分数",		//8
		"获得 20000点 分数",		//9
		"狂热累计 3次",				//10
		"狂热累计 5次",				//11
		"狂热累计 7次",				//12
		"累计 x3狂热 1次 使用",		//13
		"累计 x6狂热 1次 使用",		//14
		"累计 x12狂热 1次 使用",	//15
		"跳跃次数达 50次",			//16
		"跳跃次数达 70次",			//17
		"跳跃次数达 100次",			//18
		"2段跳达 50次", 			//19
		"2段跳达 70次", 			//20
		"2段跳达 100次", 			//21
		"狂热跳跃达 20次", 			//22
		"狂热跳跃达 50次",			//23
		"狂热状态 2段跳 20次",		//24
		"狂热状态 2段跳 55次",		//25
		"收集 100个 铜戒指",		//26
		"收集 200个 铜戒指",		//27
		"收集 100个 银戒指",		//28
		"收集 200个 银戒指",		//29
		"收集 50个 金戒指",			//30
		"收集 100个 金戒指",		//31
		"小个金枪鱼(红色)获得 6次",	//32
		"小个金枪鱼(红色)获得 4次",	//33
		"不使用小鸟特技跑动距离达 100m ", // 34
		"不使用小鸟特技跑动距离达 150m ", // 35
		"不使用小鸟特技获得 1500点 分数", // 36
		"不使用小鸟特技获得 3000点 分数", // 37
		"不使用狂热距离达 400m ", 		// 38
		"不使用狂热距离达 1000m ",		// 39
		"不使用狂热获得分数 10000点",	// 40
		"不使用狂热获得分数 20000点",	// 41
	};
	
	/**
	 * One row per stage. The first row has four texts and the others five, so index 4 exists only
	 * from the second row on. Every text starts with six spaces of padding.
	 */
	public final static String[][] MISSION_STAGE_TEXTS = {
		{
			"      完成跳跃 15次",
			"      使用后距离达到 100m ",
			"      使用后分数达 3500点",
			"      使用次数达 16次"
		},
		{
			"      使用后击落敌人 10次",
			"      完成 2段跳 12次",
			"      使用后分数达 5000点",
			"      使用后距离达到 150m ",
			"      使用狂热达 3次",
		},
		{
			"      使用后收集物品 150个",
			"      收集 150个铜戒指",
			"      收集 150个银戒指",
			"      收集 x3狂热 1次 使用",
			"      使用后距离达到 200m ",
		},
		{
			"      使用后飞行距离达 70m ",
			"      收集小个金枪鱼(红色) 8只",
			"      收集小个金枪鱼(红色) 16只",
			"      不用狂热距离达到 250m ",
			"      不用狂热分数达到 7000点",
		},
		{
			"      击退敌人 60次",
			"      使用后激活狂热状态 4次",
			"      使用后累计 x4狂热 1次 激活",
			"      不使用狂热距离达 300m ",
			"      不使用狂热分数达到 9000点",
		},
	};
	
	/**
	 * Each row is a pair: the trophy title at index 0 and its condition at index 1. There are 49
	 * rows, indexed 0 to 48.
	 */
	public final static String[][] TROPHY_TEXTS = {
		{ "奇迹真的出现了!"		, "完成全部成就 100%" },		//0
		{ "千里之行始于足下"	, "里程碑 1000m" }, 			//1
		{ "熟悉周围的戒指境"	, "里程碑 10000m" },		//2
		{ "环游全国"			, "里程碑 50000m" },			//3
		{ "环游世界"			, "里程碑 200000m" },		//4
		{ "扎实的基本功"		, "第一次跳跃" },			//5
		{ "跳跃大师"			, "跳跃 200次" }, 			//6
		{ "超级玛丽奥"			, "跳跃 5000次" },	 			//7
		{ "跳跃者"			, "2段跳 100次" },			//8
		{ "漂浮者"			, "2段跳 200次" },			//9
		{ "空中飞人"			, "2段跳 1000次" },			//10
		{ "马戏团"			, "滑动或俯冲 50次" },		//11
		{ "奇迹般地"			, "滑动或俯冲 200次" },		//12
		{ "杂技大师"			, "滑动或俯冲 500次" },		//13
		{ "市场中交易"			, "获得 1000点数" },			//14
		{ "真空吸尘器"			, "获得 50000点数" },		//15
		{ "黑洞"				, "获得 200000点数" },		//16
		{ "风之子"			, "飞行距离 100m" },			//17
		{ "风暴"				, "飞行距离 1000m" },		//18
		{ "台风"				, "飞行距离 5000m" },		//19
		{ "清道夫"			, "躲避敌人啃食攻击 100次" },	//20
		{ "空中猎人"			, "躲避敌人啃食攻击 1000次" },//21
		{ "空中之王"			, "躲避敌人啃食攻击 5000次" },//22

		{ "雏鸟"				, "击落敌人 10次" },//23
		{ "射手"				, "击落敌人 100次" },//24
		{ "神枪手"			, "击落敌人 500次" },//25
		{ "狂热时间!"		, "激活狂热状态 100次" },	//26
		{ "速度狂"			, "激活狂热状态 300次" },	//27
		{ "流星"				, "激活狂热状态 600次" },	//28

		{ "噢, 你必须买下来"		, "500个戒指" },	//29
		{ "新圣降临"			, "5000个戒指" },	//30
		{ "VVIP"			, "50000个戒指" },	//31
		
		{ "菜鸟"				, "第一次注册排行" },	//32
		{ "选举区"			, "入门级排行" },	//33
		{ "全国区"			, "名声在外" },	//34
		{ "国家队"			, "进入中等排行" },	//35
		{ "世界级超级明星"		, "进入高级排行" },	//36
		{ "英雄传说"			, "进入顶级排行" },//37
		
		{ "第一次被攻击", 			"第一次遇到障碍并被击败" } , 	//38
		{ "无限挑战",				"游戏 100次" },				//39
		{ "游戏之殇",				"结束游戏 100次" },			//40
		{ "1+1",				"点击主菜单中其它推荐游戏" },	//41
		{ "母亲的怀抱",	"孵化出所有蛋" },	//42
		{ "疯狂训练",	"训练所有鸟等级达到 MAX" },	//43
		{ "蓝鸟村庄",	"村庄关卡 任务全部通关" },	//44
		{ "热带雏鸟",	"热带关卡任务通关" },	//45
		{ "冰冻的企鹅",	"极地关卡任务通关" },//46
		{ "猫头鹰 苏黎士",	"山地关卡任务通关" },//47
		{ "沙漠之鹰",	"沙漠关卡任务通关" },//48
	};
	
	/**
	 * Nine names in the same order as the pack entries at STORE_TXTS rows 7 to 15. Indices 0 and
	 * 1, 2 and 3, and 4 and 5 repeat a name for the large and small pack.
	 */
	public final static String[] ITEM_NAMES = {
		"猫粮", "猫粮",	"羽毛", "羽毛", "摸彩袋", "摸彩袋", "急救箱", "绷带", "机票",
	};
	
	/**
	 * Two rows of five names, with the same position in each row.
	 */
	public final static String[][] PARTNER_NAMES = {
		{"白色 Al", "红色 Al", "紫色 Al", "绿色 Al", "黄色 Al"},
		{"蓝鸟", "雏鸟", "企鹅", "猫头鹰", "鹰"},		
	};
	
	public final static String[] TAKEITEM_NAMES = {
		"心",
		"铜戒指",
		"银戒指",
		"金戒指",
		"绿苹果",
		"红苹果",
		"小金枪鱼(红色)",
		"大金枪鱼(蓝色)",
	};
	
	/**
	 * Six names for five regions: index 5 repeats index 0.
	 */
	public final static String[] MAP_NAMES = {
		"村庄",
		"热带",
		"极地",
		"山地",
		"沙漠",
		"村庄",
	};
	
	/**
	 * Row lengths vary. Multi-part rows hold fragments, and their "##" markers stay as literal
	 * text here. Row 9 is built once, when TextData is initialized. Store.getItemCount(8) and
	 * Store.getItemPrice(8) are read at that point, and the price is formatted by
	 * StringUtil.setThousandUnit, so a later change in count or price never reaches this text.
	 * Building it also initializes Store if that has not happened yet.
	 */
	public final static String[][] POPUP_MSG = {
		{ "加载中..." },					//0
		{ "正在更新..." },					//1
		{ "验证中..." },					//2
		{ "如果您购买了此物品\n存储上限将达到 9999个\n所以您不能完成此购买。" }, 	//3
		{ "戒指不足.\n进入商店." },		//4
		{ "##" , 	"##" , 		""		, 	"## \n ", "",		" \n 免费获取金币", 	"", 						" \n ( 1 金币可兑换 2.5 戒指 )" },	//5
		{ "购买戒指失败.\n请稍候再试." },	//6
		{ "##%" , " 成功!!" , 	"##" , "(s)","获得." },	//7
		{ "您确定要退出游戏吗?" }, //8
		{
			"'机票'不足\n无法进入关卡.\n\n您需要获得足够机票.",			//9
			"机票  ",		Store.getItemCount(8) + "",  "( ", 	StringUtil.setThousandUnit(Store.getItemPrice(8))+"戒指" , " )个",	"您要购买?",
		}, 
		{
			"'机票'不足\n无法进入关卡.\n\n您要使用机票吗?\n(1 张机票 = 下载 1次)",			//10
		},
		{ "排行榜更新失败.\n请稍候再试.." },	//11
		{ "机票正在使用中.\n如果您返回世界地图\n机票将再次使用\n并返回当前关卡.\n您确定要返回世界地图吗?" }, 					// 12
		{ "商店中的蛋正在孵化.\n您可以进入商店查看." }, 	// 13
		{ "当前网络未连接\n网络断开." }, 	// 14
		{ "当前机票正在使用.\n请选择您要进入的关卡." }, 	// 15
		{  "孵化蛋完成.", "##戒指", 	" 需要消耗."   }, 	// 16
		{  "##", 	"##戒指", 		"收到一个礼物."   }, 	// 17
	};
	
	/**
	 * Five rank suffixes, where index 1 is an empty string.
	 */
	public final static String[] RANK_TEXTS = {
		"/",
		"",
		"点",
		"m",
		"%",
	};
	
	/**
	 * Rows 1 to 5 describe partners, row 6 the colour option, and rows 7 to 15 the item packs.
	 * Rows 0 and 16 keep "##" markers as literal text.
	 */
	public final static String[][] STORE_TXTS = {
		{"鸡蛋正在孵化.\n孵化完成速度 : ", "##%"},
		{"训练大师. 帮助小猫滑动前行\n或者在空中突然减速."},
		{"炸弹. Al 看上去像个炸弹\n敌人将被炸落."},
		{"贪食企鹅. 吸食前方\n所有物品. ※从未满足."},
		
		{"飞翔猫头鹰. 小猫可以和猫头鹰一起飞行.\n训练后会增加飞行时间."},
		{"孪生鹰. 是鹰的同类\n使用快速啃食进攻."},
		{"当您应用选中的颜色\n小猫就会被染色美化."},
		{"恢复x100\n---------------\n猫咪最爱的香草.\n狂热状态栏恢复速度\n8% 提升.\n游戏中使用 100次.\n---------------\n"},
		{"叶子x10\n---------------\n猫最喜爱的植物.\n狂热状态恢复提升\n5% 速度.\n游戏中应用 10次.\n---------------\n"},
		{"羽毛x100\n---------------\n传说中鸟类的羽毛.\n鸟状态条恢复提升\n8% 速度.\n游戏中应用 100次.\n---------------\n"},
		{"羽毛x10\n---------------\n传说中鸟类的羽毛.\n鸟状态条恢复提升\n5% 速度.\n游戏中应用 10次.\n---------------\n"},
		{"摸彩袋x100\n---------------\n神秘的摸彩袋.\n游戏中获得戒指机率\n12% 增加.\n游戏中应用 100次.\n---------------\n"},
		{"摸彩袋x10\n---------------\n神秘的摸彩袋. \n游戏中获得戒指机率\n8% 增加.\n游戏中应用 10次.\n---------------\n"},
		{"急救箱x100\n---------------\n应急专用. \n最大化生命数(心)\n增加 2生命.\n游戏中应用 100次.\n---------------\n"},
		{"绷带x10\n---------------\n应急专用.\n最大化生命数(心)\n增加 1生命.\n游戏中应用 10次.\n---------------\n"},
		{"机票x10\n---------------\n通过飞机.\n进入未解锁关卡\n解锁\n10个关卡.\n---------------\n"},
		{"现存 : ##개"},
	};
	
	/**
	 * Two lines of hint text for a locked map entry.
	 */
	public final static String[] WORLDMAP_TEXT_LOCK_MISSIONS = { "您可以开启关卡 进行冒险.", "机票可用于一次性冒险体验." };
	/**
	 * Two suffixes for the reasons a stage is still locked.
	 */
	public final static String[] WORLDMAP_TEXT_UNLOCK_CASES = { " 关卡\n完成关卡挑战","\n孵化中" };
};
