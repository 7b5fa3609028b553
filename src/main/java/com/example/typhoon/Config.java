/*
 * Declares the mod's common config options with NeoForge's ModConfigSpec builder and copies their
 * values into plain public static fields for quick reads. The static initializer defines every
 * option on one shared builder and then builds SPEC from it. SPEC is what the main class registers
 * with the mod container. When the config is loaded or reloaded, the two event handlers call bake,
 * which copies each spec value into its matching static field. Until the first bake runs, those
 * fields hold their initializers, which match the spec defaults.
 */
package com.example.typhoon;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * 台风模拟器配置
 */
public class Config
{
    /**
     * Shared by the whole static block. Every define call must run before build at the end of the
     * block, or the option would not be part of SPEC.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Assigned once, as the last step of the static initializer. It is final, so it cannot be
     * rebuilt later.
     */
    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.BooleanValue TYPHOON_ENABLED;

    private static final ModConfigSpec.DoubleValue WIND_STRENGTH;

    private static final ModConfigSpec.BooleanValue RAIN_ACCUMULATION;

    /** 默认启用海啸衍生灾害（可被 /typhoon tsunami 指令覆盖） */
    private static final ModConfigSpec.BooleanValue TSUNAMI_ENABLED;

    /** 默认启用极端暴雨洪水（默认关闭） */
    private static final ModConfigSpec.BooleanValue FLOOD_ENABLED;

    private static final ModConfigSpec.BooleanValue LIGHTNING_ENABLED;
    private static final ModConfigSpec.DoubleValue LIGHTNING_CHANCE;
    /** 是否用模组自定义粒子渲染天气（false=不再发射模组粒子，以兼容 Iris / OptiFine 光影） */
    private static final ModConfigSpec.BooleanValue CUSTOM_WEATHER_RENDERING;

    private static final ModConfigSpec.IntValue ENTITY_UPDATE_INTERVAL;
    private static final ModConfigSpec.IntValue PARTICLE_CAP;
    private static final ModConfigSpec.IntValue COMMAND_PERMISSION_LEVEL;
    private static final ModConfigSpec.BooleanValue REAL_WATER_ENABLED;
    private static final ModConfigSpec.IntValue AFFECT_RADIUS;
    /** 是否启用树木风力破坏 */
    private static final ModConfigSpec.BooleanValue TREE_BREAK_ENABLED;
    /** 是否启用极端天气浓雾氛围 */
    private static final ModConfigSpec.BooleanValue FOG_ENABLED;
    /** 是否启用环绕环境音 */
    private static final ModConfigSpec.BooleanValue BGM_ENABLED;

    // 已解析的静态值
    public static boolean typhoonEnabled     = true;
    /**
     * These values change only when bake runs. Before the first load they equal the defaults
     * passed to define below, so both places must be edited together when a default changes.
     */
    public static double  windStrength       = 1.0;
    public static boolean rainAccumulation   = false;
    public static boolean tsunamiEnabled     = false;
    public static boolean floodEnabled       = false;
    public static boolean lightningEnabled   = true;
    public static double  lightningChance    = 0.02;
    public static boolean customWeatherRendering = true;
    public static int     entityUpdateInterval = 10;
    public static int     particleCap        = 40;
    public static int     commandPermissionLevel = 2;
    public static boolean realWaterEnabled     = false;
    public static int     affectRadius         = 48;
    public static boolean treeBreakEnabled      = false;
    public static boolean fogEnabled            = true;
    public static boolean bgmEnabled            = true;

    static
    {
        BUILDER.comment("台风模拟器 配置 (typhoonsim)");

        TYPHOON_ENABLED = BUILDER
            .comment("是否启用台风模拟器主逻辑")
            .define("typhoonEnabled", true);

        WIND_STRENGTH = BUILDER
            .comment("风力强度倍率 (0.0 = 无风, 2.0 = 两倍)")
            .defineInRange("windStrength", 1.0, 0.0, 2.0);

        RAIN_ACCUMULATION = BUILDER
            .comment("启用降雨积水：在低洼空气处生成临时水（仅替换为空气，可自动回退，默认关闭以防破坏地形）")
            .define("rainAccumulation", false);

        TSUNAMI_ENABLED = BUILDER
            .comment("默认启用海啸衍生灾害（也可被 /typhoon tsunami 指令覆盖，默认关闭）")
            .define("tsunamiEnabled", false);

        FLOOD_ENABLED = BUILDER
            .comment("默认启用极端暴雨洪水（默认关闭）")
            .define("floodEnabled", false);

        LIGHTNING_ENABLED = BUILDER
            .comment("启用定向雷击")
            .define("lightningEnabled", true);

        LIGHTNING_CHANCE = BUILDER
            .comment("每次雷击判定触发概率 (0.0-1.0)")
            .defineInRange("lightningChance", 0.02, 0.0, 1.0);

        CUSTOM_WEATHER_RENDERING = BUILDER
            .comment("启用模组自定义天气渲染（关闭后不再发射模组粒子，可兼容 Iris / OptiFine 光影，避免闪烁）")
            .define("customWeatherRendering", true);

        // The range starts at 1, so the interval can never be zero.
        ENTITY_UPDATE_INTERVAL = BUILDER
            .comment("实体受力更新间隔（游戏刻），越大越省性能")
            .defineInRange("entityUpdateInterval", 10, 1, 100);

        // Zero is inside the range and is the documented way to stop particle emission.
        PARTICLE_CAP = BUILDER
            .comment("每个玩家每次最多发射的粒子数（0 = 不发射）")
            .defineInRange("particleCap", 40, 0, 200);

        // The range of 0 to 4 matches the comment's levels, from all players (0) up to server
        // owner (4).
        COMMAND_PERMISSION_LEVEL = BUILDER
            .comment("管理员指令所需权限等级（0 = 所有玩家, 2 = OP, 4 = 服主）")
            .defineInRange("commandPermissionLevel", 2, 0, 4);

        REAL_WATER_ENABLED = BUILDER
            .comment("启用真实流体水系统（动态水流/积水/海啸，默认关闭以防影响性能与原版存档）")
            .define("realWaterEnabled", false);

        // Bounded to 8 to 128 blocks with a default of 48. The comment ties this one radius to
        // wind, water and fog alike.
        AFFECT_RADIUS = BUILDER
            .comment("台风影响半径（方块），也是风力/水体/雾气作用范围")
            .defineInRange("affectRadius", 48, 8, 128);

        TREE_BREAK_ENABLED = BUILDER
            .comment("启用树木/方块风力破坏（仅破坏树叶/原木且可回退，默认关闭）")
            .define("treeBreakEnabled", false);

        FOG_ENABLED = BUILDER
            .comment("极端天气下启用浓雾暗化环境（依赖原版天气渲染）")
            .define("fogEnabled", true);

        BGM_ENABLED = BUILDER
            .comment("启用氛围环境音（循环原版环境音，默认开启）")
            .define("bgmEnabled", true);

        // Freezes every option defined above into the spec. It must stay the last statement in the
        // block.
        SPEC = BUILDER.build();
    }

    /**
     * The handlers are static because the main class registers Config.class itself, not an
     * instance, on the mod event bus.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent.Loading event) { bake(); }

    /**
     * Runs when the config file changes on disk, so the static fields follow edits without a
     * restart.
     */
    @SubscribeEvent
    static void onReload(final ModConfigEvent.Reloading event) { bake(); }

    /**
     * Copies each spec value into its matching field, unboxing the wrapped Boolean, Double and
     * Integer values. A new option needs three edits: define it above, add a field, and add a line
     * here. Without the line here, the field keeps its initializer forever.
     */
    private static void bake()
    {
        typhoonEnabled     = TYPHOON_ENABLED.get();
        windStrength       = WIND_STRENGTH.get();
        rainAccumulation   = RAIN_ACCUMULATION.get();
        tsunamiEnabled     = TSUNAMI_ENABLED.get();
        floodEnabled       = FLOOD_ENABLED.get();
        lightningEnabled   = LIGHTNING_ENABLED.get();
        lightningChance    = LIGHTNING_CHANCE.get();
        customWeatherRendering = CUSTOM_WEATHER_RENDERING.get();
        entityUpdateInterval = ENTITY_UPDATE_INTERVAL.get();
        particleCap        = PARTICLE_CAP.get();
        commandPermissionLevel = COMMAND_PERMISSION_LEVEL.get();
        realWaterEnabled     = REAL_WATER_ENABLED.get();
        affectRadius         = AFFECT_RADIUS.get();
        treeBreakEnabled     = TREE_BREAK_ENABLED.get();
        fogEnabled           = FOG_ENABLED.get();
        bgmEnabled           = BGM_ENABLED.get();
    }
}
