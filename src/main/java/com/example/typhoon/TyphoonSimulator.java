/*
 * Mod entry point, built by the loader with the mod event bus, the container and the running side.
 * It registers the common config, attaches the particle register, and adds client handlers only on
 * the client. It then puts a TyphoonManager instance on the game event bus.
 */
package com.example.typhoon;

import com.example.typhoon.client.ClientModHandlers;
import com.example.typhoon.core.TyphoonManager;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 台风模拟器 - 主类
 */
@Mod(TyphoonSimulator.MODID)
public class TyphoonSimulator
{
    public static final String MODID = "typhoonsim";
    public static final String VERSION = "1.2.1";

    private static final Logger LOGGER = LogManager.getLogger(MODID);

    public TyphoonSimulator(IEventBus modEventBus, ModContainer modContainer, Dist dist)
    {
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // Registering the class hooks the static load and reload handlers, which fill Config's
        // static fields from SPEC.
        modEventBus.register(Config.class);

        // 模组粒子类型注册（TYPHOON_RAIN / TYPHOON_FOAM）
        ModParticles.PARTICLE_TYPES.register(modEventBus);

        // 客户端相关的模组总线事件处理（仅客户端）
        if (dist.isClient()) modEventBus.register(ClientModHandlers.class);

        NeoForge.EVENT_BUS.register(new TyphoonManager());
        LOGGER.info("台风模拟器 v{} 已加载 / Typhoon Simulator loaded", VERSION);
    }
}
