/*
 * Runs an overworld-only storm whose intensity comes either from the world's day count (day times
 * 100, capped at day 100) or from a level set by command. Each server tick, onLevelTick recomputes
 * the level and calls onLevelChange once per change to send warnings and set weather. Every
 * configured interval it calls applyTyphoon for wind, particles, water, tree breaking, lightning
 * and sound. Water placed by the storm and blocks it removes are recorded in trackedWater and
 * brokenBlocks, so cleanup can undo them gradually during weak automatic storms, or all at once on
 * stop or reset.
 */
package com.example.typhoon.core;

import com.example.typhoon.Config;
import com.example.typhoon.ModParticles;
import com.example.typhoon.TyphoonSimulator;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 台风引擎：实体风推 + 粒子视觉 + 临时流体 + 雷击 + 氛围音。
 *
 *  - 1~100 天自动增长，1 天 = 100 强度
 *  - 临时放置的水和被拔起的树木方块会被记录，台风减弱后自动撤回/恢复
 */
public class TyphoonManager {

    private static final Logger LOGGER = LogManager.getLogger(TyphoonSimulator.MODID);

    /**
     * Cap on the day used for the automatic level, so the automatic level tops out at 100 * 100 =
     * 10000, which equals MAX_LEVEL.
     */
    public static final int MAX_DAY = 100;
    /**
     * Divisor for the 0..1 intensity fraction (norm) in applyTyphoon, and upper bound of the start
     * command's argument.
     */
    public static final int MAX_LEVEL = 10_000;
    private static final int LEVEL_PER_DAY = 100;
    /**
     * Upper bound on trackedWater entries; spreadRealWater and placeTempWater both stop adding
     * once it is reached.
     */
    private static final int WATER_CAP = 6000;
    /**
     * breakTreesNear records at most one block per call and checks this first, so brokenBlocks
     * never grows past 600 entries.
     */
    private static final int BROKEN_CAP = 600;
    /**
     * How many blocks above the player's feet spreadRealWater may raise water before it stops
     * climbing.
     */
    private static final int WATER_Y_CEIL = 12;

    /**
     * Starts at -1 and is set back to -1 by the start and setday commands, so the next tick's
     * comparison differs and onLevelChange announces even an unchanged level.
     */
    private int lastEffectiveLevel = -1;
    /**
     * Copies kept for the info and config commands. cachedDay is only written in automatic mode,
     * so during a manual override it holds the last automatic day.
     */
    private int cachedDay = 0, cachedLevel = 0;
    /**
     * Counts ticks only while the storm is enabled. The 10-tick tree check runs inside
     * applyTyphoon, which itself runs only on multiples of the interval, so trees break only when
     * both divide the count; an interval of 3 gives every 30 ticks.
     */
    private int tickCounter = 0;
    /**
     * Decremented once per applyTyphoon call, not per tick. With an interval of 5, a cooldown of
     * 40 therefore lasts 200 ticks.
     */
    private int lightningCooldown = 40;
    /**
     * Counts applyTyphoon calls in the same way; it is reset to 120 after each round of ambient
     * sounds.
     */
    private int bgmCooldown = 0;

    /**
     * The manual and override fields below are set only by commands, and calmAndCleanup restores
     * all of them to these defaults.
     */
    private boolean manualOverride = false;
    private int manualLevel = 0;
    private double windMul = 1.0;
    private boolean manualTsunami = false;
    private boolean manualFlood = false;
    private boolean lightningActive = true;
    private boolean realWaterActive = false;
    /**
     * -1 means no override; getRadius uses this value only when it is positive.
     */
    private int affectRadiusOverride = -1;

    /**
     * Holds only positions where placeTempWater turned air into water. Removal code clears a
     * position only if it still holds water, so water that was already in the world is never
     * touched.
     */
    private final Set<BlockPos> trackedWater = new HashSet<>();
    /**
     * Maps each position this code set to air to the state it had before, for restoreBroken.
     */
    private final Map<BlockPos, BlockState> brokenBlocks = new HashMap<>();

    /**
     * Post-tick handler. It picks the effective level, fires change handling, then runs effects
     * and cleanup on their own tick multiples.
     */
    @SubscribeEvent
    public void onLevelTick(LevelTickEvent.Post event) {
        // Skips client-side levels; all placement and entity pushing needs the server level.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Only the overworld is processed. The tracked positions carry no dimension, so the shared
        // state must refer to a single level.
        if (level.dimension() != Level.OVERWORLD) return;

        // While disabled, tracked water keeps receding a little every tick, but broken blocks are
        // not restored here and tickCounter does not advance.
        if (!Config.typhoonEnabled) {
            if (!trackedWater.isEmpty()) recedeWater(level);
            return;
        }

        int effectiveLevel;
        if (manualOverride) {
            effectiveLevel = manualLevel;
        } else {
            // Day is derived from day time. Day time 50000 gives 50000 / 24000 = 2, so day 3 and
            // level 300; day 150 is capped to 100, giving level 10000.
            long dayTime = level.getDayTime();
            int day = (int) (dayTime / 24000L) + 1;
            int capped = Math.min(day, MAX_DAY);
            effectiveLevel = capped * LEVEL_PER_DAY;
            // The uncapped day is stored, so info can show days beyond 100 while the level stays
            // at 10000.
            cachedDay = day;
        }
        cachedLevel = effectiveLevel;

        // In automatic mode the level changes only at a day boundary, and after day 100 it stops
        // changing, so no further warnings are sent.
        if (effectiveLevel != lastEffectiveLevel) {
            lastEffectiveLevel = effectiveLevel;
            onLevelChange(level, effectiveLevel, manualOverride);
        }

        tickCounter++;
        // Clamped to at least 1 so the modulo never divides by zero.
        int interval = Math.max(1, Config.entityUpdateInterval);
        if (tickCounter % interval == 0) {
            applyTyphoon(level, effectiveLevel);
        }

        // Gradual cleanup runs every 20 ticks, independent of the interval. It runs only for
        // automatic storms below 1000 (days 1 to 9) and only when manual flood is off, so manual
        // and stronger storms keep their water.
        if (tickCounter % 20 == 0 && effectiveLevel < 1000 && !manualOverride && !manualFlood) {
            recedeWater(level);
            restoreBroken(level);
        }
    }

    /**
     * At level 0 or below (reachable through "start 0"), calmAndCleanup also clears
     * manualOverride. The next tick then computes the day-based level, which differs from 0, and
     * announces it. In effect "start 0" returns the storm to automatic mode.
     */
    private void onLevelChange(ServerLevel level, int effectiveLevel, boolean manual) {
        if (effectiveLevel <= 0) {
            calmAndCleanup(level);
            for (ServerPlayer p : level.players())
                p.sendSystemMessage(prefix().append(Component.translatable("typhoon.stopped").withStyle(ChatFormatting.GREEN)));
            return;
        }
        Component title = Component.translatable("typhoon.warn_title")
                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD);
        Component subtitle = Component.translatable("typhoon.warn_subtitle",
                        manual ? "手动" : cachedDay, effectiveLevel)
                .withStyle(ChatFormatting.GOLD);
        for (ServerPlayer p : level.players()) {
            p.sendSystemMessage(prefix().append(
                    Component.translatable(warningKey(effectiveLevel)).withStyle(ChatFormatting.YELLOW)));
            // Fade-in, stay and fade-out in ticks (10, 120, 20). The subtitle is sent before the
            // title so it is already set when the title packet makes the client show both.
            p.connection.send(new ClientboundSetTitlesAnimationPacket(10, 120, 20));
            p.connection.send(new ClientboundSetSubtitleTextPacket(subtitle));
            p.connection.send(new ClientboundSetTitleTextPacket(title));
        }
        boolean thunder = effectiveLevel >= 1000;
        // Zero clear time, rain for 24000 ticks, raining on. Thunder is on only from level 1000
        // upward and only while fogEnabled is set.
        level.setWeatherParameters(0, 24000, true, thunder && Config.fogEnabled);
    }

    private void applyTyphoon(ServerLevel level, int effectiveLevel) {
        // Fraction of full strength. Level 300 gives 0.03, and level 10000 gives 1.0.
        double norm = Mth.clamp(effectiveLevel / (double) MAX_LEVEL, 0.0, 1.0);
        double t = level.getGameTime() * 0.001;
        // A slow linear drift plus two slow sines, so the wind direction rotates over game time
        // and wobbles instead of turning at a constant rate.
        double angle = t * 0.6 + Math.sin(t * 0.17) * 1.5 + Math.sin(t * 0.043) * 0.8;
        // Unit vector of the wind in the horizontal plane.
        double wx = Math.sin(angle), wz = Math.cos(angle);

        // Pressure drops from 1013 to 893 at full strength. The boost is then 1 + 120 / 1013 *
        // 0.3, about 1.0355, so pressure adds at most about 3.5% to the push.
        double pressure = 1013 - norm * 120;
        double pressureBoost = 1.0 + (1013 - pressure) / 1013.0 * 0.3;
        int radius = getRadius();
        // The storm eye is fixed at world x 0, z 0; only its horizontal coordinates are used.
        BlockPos eye = new BlockPos(0, 64, 0);
        double eyeX = eye.getX(), eyeZ = eye.getZ();

        // Configured tsunamis need level 5000 or more, while the manual switch forces them at any
        // level. Tree breaking needs level 8000 or more, and lightning needs both the runtime
        // toggle and the config flag.
        boolean tsunami = manualTsunami || (Config.tsunamiEnabled && norm >= 0.5);
        boolean flood = manualFlood || Config.floodEnabled || Config.rainAccumulation;
        boolean realWater = realWaterActive || Config.realWaterEnabled;
        boolean lightning = lightningActive && Config.lightningEnabled;
        boolean treeBreak = Config.treeBreakEnabled && norm >= 0.8;

        List<ServerPlayer> players = level.players();
        double r2 = radius * (double) radius;

        // 1) 风推生物 + 复合效果
        for (Entity e : level.getEntities().getAll()) {
            if (!(e instanceof LivingEntity living)) continue;
            boolean near = false; double nearestDx = 0, nearestDz = 0;
            // An entity counts as near if it is within radius of any player, measured horizontally
            // with the square of the distance; the loop stops at the first such player.
            for (ServerPlayer p : players) {
                double dx = e.getX() - p.getX(), dz = e.getZ() - p.getZ();
                if (dx * dx + dz * dz <= r2) { near = true; nearestDx = dx; nearestDz = dz;
                    if (dx * dx + dz * dz <= radius * radius) break; }
            }
            if (!near) continue;

            double dist = Math.sqrt((e.getX() - eyeX)*(e.getX() - eyeX) + (e.getZ() - eyeZ)*(e.getZ() - eyeZ));
            // Distance from the eye is scaled by the radius and clamped to 0.3..1.6. With radius
            // 64, an entity 200 blocks out gets 1.6, and one 10 blocks out gets 0.3.
            double distFactor = Mth.clamp(dist / Math.max(8, radius), 0.3, 1.6);
            double factor = (living instanceof ServerPlayer) ? 0.4 : 1.0;
            // At full strength, with wind and config multipliers of 1 and a distFactor of 1.6,
            // this gives 0.32 * 1.0355 * 1.6 * 0.08 ≈ 0.042 per call. Players get 0.4 of that,
            // about 0.017, and a tsunami multiplies it by 2.5.
            double push = norm * 0.32 * windMul * Config.windStrength * pressureBoost * distFactor * 0.08 * factor;
            if (tsunami) push *= 2.5;
            double max = tsunami ? 1.4 : 1.0;

            Vec3 d = living.getDeltaMovement();
            // Only horizontal velocity is pushed and clamped to ±max; vertical velocity is kept.
            double nx = Mth.clamp(d.x + wx * push, -max, max);
            double nz = Mth.clamp(d.z + wz * push, -max, max);
            living.setDeltaMovement(nx, d.y, nz);
            if (realWater && living.isInWater()) {
                // This second set adds 0.15 (0.3 during a tsunami) after the clamp, so in water an
                // entity's speed can go past max by that amount.
                living.setDeltaMovement(nx + wx * 0.15 * (tsunami?2:1), d.y, nz + wz * 0.15 * (tsunami?2:1));
            }

            // 高等级时伤害露天生物
            if (Config.lightningEnabled && effectiveLevel >= 7000 && living instanceof Mob mob) {
                if (level.canSeeSky(living.blockPosition()) && level.random.nextFloat() < (norm - 0.7)) {
                    mob.hurt(level.damageSources().magic(), 1.0f);
                }
            }
        }

        // 2) 雨粒子
        if (Config.customWeatherRendering && Config.particleCap > 0) {
            ParticleOptions rain = ModParticles.TYPHOON_RAIN.get();
            // Particles per player per call. A cap of 200 at norm 0.5 gives 103; the +3 keeps a
            // light drizzle at low levels.
            int count = (int) (norm * Config.particleCap) + 3;
            for (ServerPlayer p : players) spawnParticles(level, p, rain, count);
        }

        // 3) 真实水系统 / 积水 / 洪水
        if (realWater) {
            if (norm >= 0.1 && effectiveLevel >= 1000) {
                for (ServerPlayer p : players) { spreadRealWater(level, p, radius);
                    if (Config.customWeatherRendering) spawnFoam(level, p); }
            } else if (Config.rainAccumulation && norm >= 0.05) {
                for (ServerPlayer p : players) spawnFloodWater(level, p, 2, 0.15);
            }
        } else if (flood && norm >= 0.1 && effectiveLevel >= 1500) {
            // A radius of 3 with step 2 probes offsets -3, -1, 1, 3 on each axis, which is 16
            // positions.
            for (ServerPlayer p : players) spawnFloodWater(level, p, 3, 0.5);
        }

        // 4) 海啸：顺风方向前推浪涌
        if (tsunami && norm >= 0.3) {
            for (ServerPlayer p : players) {
                spawnTsunamiSurge(level, p, wx, wz);
            }
        }

        // 5) 树木被风拔起
        if (treeBreak && tickCounter % 10 == 0) {
            for (ServerPlayer p : players) breakTreesNear(level, p, radius);
        }

        // 6) 雷击
        if (lightning && norm >= 0.1) {
            // The cooldown resets to 20 calls at level 7000 or more and to 40 below. The base
            // chance is doubled from level 5000.
            lightningCooldown--;
            if (lightningCooldown <= 0) {
                lightningCooldown = (norm >= 0.7) ? 20 : 40;
                // The players check comes before nextInt, which would fail on a bound of 0.
                if (!players.isEmpty() && level.random.nextDouble() < Config.lightningChance * (norm >= 0.5 ? 2 : 1)) {
                    ServerPlayer target = players.get(level.random.nextInt(players.size()));
                    // The strike point is within ±10 blocks of a random player horizontally and 2
                    // blocks above their feet.
                    double x = target.getX() + (level.random.nextDouble() - 0.5) * 20;
                    double y = target.getY() + 2;
                    double z = target.getZ() + (level.random.nextDouble() - 0.5) * 20;
                    strikeLightning(level, x, y, z);
                }
            }
        }

        // 7) BGM
        if (Config.bgmEnabled && norm >= 0.1) {
            bgmCooldown--;
            if (bgmCooldown <= 0) {
                bgmCooldown = 120;
                for (ServerPlayer p : players) {
                    // Rain is played only above level 3000. The underwater loop is played whenever
                    // real water or a tsunami is active. A null player makes each sound reach
                    // every nearby listener.
                    if (norm > 0.3)
                        level.playSound(null, p.getX(), p.getY(), p.getZ(),
                                SoundEvents.WEATHER_RAIN_ABOVE, SoundSource.WEATHER, 0.5f, 1.0f);
                    if (realWater || tsunami)
                        level.playSound(null, p.getX(), p.getY(), p.getZ(),
                                SoundEvents.AMBIENT_UNDERWATER_LOOP, SoundSource.AMBIENT, 0.4f, 1.0f);
                }
            }
        }
    }

    /**
     * The radius command accepts 8..128; without an override the configured radius is used as-is.
     */
    private int getRadius() { return affectRadiusOverride > 0 ? affectRadiusOverride : Config.affectRadius; }

    private void spawnParticles(ServerLevel level, ServerPlayer player, ParticleOptions particle, int count) {
        double r = 8.0;
        for (int i = 0; i < count; i++) {
            // The particles fill a 16 by 16 block square centred on the player, 2 to 8 blocks
            // above their feet.
            double x = player.getX() + (level.random.nextDouble() - 0.5) * 2 * r;
            double z = player.getZ() + (level.random.nextDouble() - 0.5) * 2 * r;
            double y = player.getY() + level.random.nextDouble() * 6 + 2;
            level.sendParticles(particle, x, y, z, 1, 0.2, 0.2, 0.2, 0.0);
        }
    }
    private void spawnFoam(ServerLevel level, ServerPlayer player) {
        ParticleOptions foam = ModParticles.TYPHOON_FOAM.get();
        // Sends 1 to 3 foam particles within ±4 blocks horizontally and ±1 block of the player's
        // feet.
        int n = level.random.nextInt(3) + 1;
        for (int i = 0; i < n; i++) {
            double x = player.getX() + (level.random.nextDouble() - 0.5) * 8;
            double z = player.getZ() + (level.random.nextDouble() - 0.5) * 8;
            double y = player.getY() - 1 + level.random.nextDouble() * 2;
            level.sendParticles(foam, x, y, z, 1, 0.3, 0.1, 0.3, 0.0);
        }
    }

    /**
     * Proceeds on 60% of calls. It grows water outward from an existing tracked block within the
     * radius. It picks the first match in hash-set order, not the nearest.
     */
    private void spreadRealWater(ServerLevel level, ServerPlayer player, int radius) {
        if (level.random.nextDouble() > 0.6) return;
        if (trackedWater.size() >= WATER_CAP) return;
        int px = Mth.floor(player.getX()), py = Mth.floor(player.getY()), pz = Mth.floor(player.getZ());
        BlockPos src = null;
        for (BlockPos p : trackedWater) {
            if (Math.abs(p.getX() - px) <= radius && Math.abs(p.getZ() - pz) <= radius) { src = p; break; }
        }
        // With no tracked water nearby, it seeds one block below the feet. placeTempWater fills
        // only air, so this seed appears only where that block is air.
        if (src == null) { placeTempWater(level, new BlockPos(px, py - 1, pz)); return; }
        int[][] offs = {{1,0},{-1,0},{0,1},{0,-1}};
        int[] o = offs[level.random.nextInt(offs.length)];
        // The new block is one of the four horizontal neighbours of the source, 30% of the time
        // one block higher. It stops once that height would exceed the player's block by more than
        // WATER_Y_CEIL.
        int ny = src.getY() + (level.random.nextDouble() < 0.3 ? 1 : 0);
        if (ny > py + WATER_Y_CEIL) return;
        placeTempWater(level, new BlockPos(src.getX() + o[0], ny, src.getZ() + o[1]));
    }

    private void spawnFloodWater(ServerLevel level, ServerPlayer player, int radius, double chance) {
        // Passes on a fraction `chance` of calls. Each grid point is then filled with probability
        // 0.5, one block below the player's feet.
        if (level.random.nextDouble() > chance) return;
        int px = Mth.floor(player.getX()), py = Mth.floor(player.getY()), pz = Mth.floor(player.getZ());
        for (int dx = -radius; dx <= radius; dx += 2)
            for (int dz = -radius; dz <= radius; dz += 2)
                if (level.random.nextDouble() > 0.5) placeTempWater(level, new BlockPos(px + dx, py - 1, pz + dz));
    }

    private void spawnTsunamiSurge(ServerLevel level, ServerPlayer player, double wx, double wz) {
        int px = Mth.floor(player.getX()), py = Mth.floor(player.getY()), pz = Mth.floor(player.getZ());
        // The surge sits 4 to 7 blocks downwind. The (int) cast truncates toward zero, so wx 0.7
        // with ahead 5 moves 3 blocks, not 4.
        int ahead = 4 + level.random.nextInt(4);
        int bx = px + (int)(wx * ahead);
        int bz = pz + (int)(wz * ahead);
        // Fills a three-block column from below the feet up to head height. Only air cells in it
        // become water.
        for (int i = 0; i < 3; i++) placeTempWater(level, new BlockPos(bx, py - 1 + i, bz));
    }

    private void breakTreesNear(ServerLevel level, ServerPlayer player, int radius) {
        if (brokenBlocks.size() >= BROKEN_CAP) return;
        int px = Mth.floor(player.getX()), py = Mth.floor(player.getY()), pz = Mth.floor(player.getZ());
        // One random probe per call, in a square of side 2 * radius + 1 around the player, 0 to 5
        // blocks above their feet.
        int dx = level.random.nextInt(radius * 2 + 1) - radius;
        int dz = level.random.nextInt(radius * 2 + 1) - radius;
        int dy = level.random.nextInt(6);
        BlockPos pos = new BlockPos(px + dx, py + dy, pz + dz);
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return;
        // The test is by block class, so any leaves or rotated-pillar block qualifies, not only
        // tree logs.
        if (!(state.getBlock() instanceof LeavesBlock) && !(state.getBlock() instanceof RotatedPillarBlock)) return;
        if (brokenBlocks.containsKey(pos)) return;
        brokenBlocks.put(pos, state);
        // The original state is recorded before the block is set to air; setting air this way
        // drops no items.
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    private void strikeLightning(ServerLevel level, double x, double y, double z) {
        // Spawns an ordinary lightning bolt entity at the exact coordinates, so vanilla bolt
        // behaviour applies there.
        LightningBolt bolt = new LightningBolt(EntityType.LIGHTNING_BOLT, level);
        bolt.setPos(x, y, z);
        level.addFreshEntity(bolt);
    }

    private void placeTempWater(ServerLevel level, BlockPos pos) {
        if (trackedWater.size() >= WATER_CAP) return;
        // A position already tracked is skipped, so the set never holds duplicates and later
        // removal stays one-to-one.
        if (trackedWater.contains(pos)) return;
        if (level.getBlockState(pos).isAir()) {
            level.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
            trackedWater.add(pos);
        }
    }

    private void recedeWater(ServerLevel level) {
        if (trackedWater.isEmpty()) return;
        // Removes about 2% of the tracked set per call, at least 1. 500 entries give 10, and the
        // rate falls as the set shrinks.
        int toRemove = Math.max(1, trackedWater.size() / 50);
        Iterator<BlockPos> it = trackedWater.iterator();
        for (int n = 0; it.hasNext() && n < toRemove; n++) {
            BlockPos p = it.next();
            if (level.getBlockState(p).is(Blocks.WATER))
                level.setBlockAndUpdate(p, Blocks.AIR.defaultBlockState());
            // The entry is dropped even when the block is no longer water, so a block someone
            // placed there is left alone and forgotten.
            it.remove();
        }
    }

    /**
     * Restores everything at once, but only at positions that are still air. The map is cleared
     * afterwards, so positions that were built over are not retried.
     */
    private void restoreBroken(ServerLevel level) {
        if (brokenBlocks.isEmpty()) return;
        for (Map.Entry<BlockPos, BlockState> e : brokenBlocks.entrySet()) {
            if (level.getBlockState(e.getKey()).isAir())
                level.setBlockAndUpdate(e.getKey(), e.getValue());
        }
        brokenBlocks.clear();
    }

    /**
     * Unlike recedeWater, this removes all tracked water in one pass, then restores broken blocks.
     */
    private void clearAll(ServerLevel level) {
        for (BlockPos p : trackedWater)
            if (level.getBlockState(p).is(Blocks.WATER))
                level.setBlockAndUpdate(p, Blocks.AIR.defaultBlockState());
        trackedWater.clear();
        restoreBroken(level);
    }

    /**
     * Resets every command-set field and clears the weather: 6000 ticks of clear sky, rain and
     * thunder off. lastEffectiveLevel and cachedDay are left unchanged.
     */
    private void calmAndCleanup(ServerLevel level) {
        manualOverride = false; manualLevel = 0;
        manualTsunami = false; manualFlood = false;
        lightningActive = true; windMul = 1.0;
        realWaterActive = false; affectRadiusOverride = -1;
        level.setWeatherParameters(6000, 0, false, false);
        clearAll(level);
    }

    /**
     * A new component is built on each call because append changes a MutableComponent; a shared
     * instance would pile up the text of every message.
     */
    private MutableComponent prefix() {
        return Component.translatable("typhoon.prefix")
                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD);
    }

    /**
     * Thresholds on the effective level. 999 maps to low, 3000 to super, and 9000 or more to
     * ultimate.
     */
    private String warningKey(int level) {
        if (level < 1000) return "typhoon.level.low";
        if (level < 3000) return "typhoon.level.strong";
        if (level < 6000) return "typhoon.level.super";
        if (level < 9000) return "typhoon.level.doom";
        return "typhoon.level.ultimate";
    }

    // ================= 指令 =================
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // help and info are open to all players. Every other subcommand checks the configured
        // permission level each time it is used.
        event.getDispatcher().register(
            Commands.literal("typhoon")
                .then(Commands.literal("help").executes(ctx -> help(ctx.getSource())))
                .then(Commands.literal("info").executes(ctx -> info(ctx.getSource())))
                .then(Commands.literal("start").requires(src -> src.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.byId(Config.commandPermissionLevel))))
                    .then(Commands.argument("intensity", IntegerArgumentType.integer(0, MAX_LEVEL))
                        .executes(ctx -> {
                            int lv = IntegerArgumentType.getInteger(ctx, "intensity");
                            // Sets the manual level. It stays in force until stop, reset or "start
                            // 0" returns the storm to automatic mode.
                            manualOverride = true; manualLevel = Mth.clamp(lv, 0, MAX_LEVEL);
                            lastEffectiveLevel = -1;
                            ctx.getSource().sendSuccess(() -> Component.translatable("typhoon.command.start", manualLevel), true);
                            return 1;
                        })))
                .then(Commands.literal("stop").requires(src -> src.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.byId(Config.commandPermissionLevel))))
                    .executes(ctx -> { calmAndCleanup(ctx.getSource().getServer().overworld());
                        // Stop and reset run the same cleanup. lastEffectiveLevel is not reset, so
                        // the next automatic level is announced only if it differs from the last
                        // one handled.
                        ctx.getSource().sendSuccess(() -> Component.translatable("typhoon.stopped").withStyle(ChatFormatting.GREEN), true); return 1; }))
                .then(Commands.literal("radius").requires(src -> src.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.byId(Config.commandPermissionLevel))))
                    .then(Commands.argument("value", IntegerArgumentType.integer(8, 128))
                        .executes(ctx -> { int v = IntegerArgumentType.getInteger(ctx, "value");
                            // Stays in force until calmAndCleanup clears it.
                            affectRadiusOverride = v;
                            ctx.getSource().sendSuccess(() -> Component.translatable("typhoon.command.radius", v), true); return 1; })))
                .then(Commands.literal("setday").requires(src -> src.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.byId(Config.commandPermissionLevel))))
                    .then(Commands.argument("day", IntegerArgumentType.integer(1, MAX_DAY))
                        .executes(ctx -> { int day = IntegerArgumentType.getInteger(ctx, "day");
                            ServerLevel lvl = ctx.getSource().getServer().overworld();
                            // Moves day time to the start of the chosen day; day 5 becomes 96000.
                            // It also drops any manual override so the day-based level takes
                            // effect on the next tick.
                            lvl.setDayTime((day - 1) * 24000L); manualOverride = false;
                            lastEffectiveLevel = -1;
                            ctx.getSource().sendSuccess(() -> Component.translatable("typhoon.command.setday", day), true); return 1; })))
                .then(Commands.literal("wind").requires(src -> src.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.byId(Config.commandPermissionLevel))))
                    .then(Commands.argument("mult", IntegerArgumentType.integer(0, 200))
                        .executes(ctx -> { int m = IntegerArgumentType.getInteger(ctx, "mult");
                            // The percentage becomes a multiplier; 150 gives 1.5, and 0 stops the
                            // wind push entirely.
                            windMul = m / 100.0;
                            ctx.getSource().sendSuccess(() -> Component.translatable("typhoon.command.wind", String.format("%.2f", windMul)), true); return 1; })))
                .then(Commands.literal("tsunami").requires(src -> src.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.byId(Config.commandPermissionLevel))))
                    .then(Commands.argument("state", StringArgumentType.word())
                        .executes(ctx -> { manualTsunami = "on".equalsIgnoreCase(StringArgumentType.getString(ctx, "state"));
                            // Any word other than "on", in any letter case, switches the tsunami
                            // off.
                            ctx.getSource().sendSuccess(() -> Component.translatable("typhoon.command.toggle", "海啸", manualTsunami?"开启":"关闭"), true); return 1; })))
                .then(Commands.literal("flood").requires(src -> src.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.byId(Config.commandPermissionLevel))))
                    .then(Commands.argument("state", StringArgumentType.word())
                        .executes(ctx -> { manualFlood = "on".equalsIgnoreCase(StringArgumentType.getString(ctx, "state"));
                            // Flood parsing works the same way: only "on" enables it.
                            ctx.getSource().sendSuccess(() -> Component.translatable("typhoon.command.toggle", "洪水", manualFlood?"开启":"关闭"), true); return 1; })))
                .then(Commands.literal("lightning").requires(src -> src.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.byId(Config.commandPermissionLevel))))
                    .then(Commands.argument("state", StringArgumentType.word())
                        .executes(ctx -> { lightningActive = !"off".equalsIgnoreCase(StringArgumentType.getString(ctx, "state"));
                            // Lightning is the reverse: only "off" disables it, and any other word
                            // turns it on.
                            ctx.getSource().sendSuccess(() -> Component.translatable("typhoon.command.toggle", "雷击", lightningActive?"开启":"关闭"), true); return 1; })))
                .then(Commands.literal("water").requires(src -> src.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.byId(Config.commandPermissionLevel))))
                    .then(Commands.literal("real").then(Commands.argument("state", StringArgumentType.word())
                        .executes(ctx -> { realWaterActive = "on".equalsIgnoreCase(StringArgumentType.getString(ctx, "state"));
                            // The runtime switch is combined with the config flag by OR, so "off"
                            // here cannot disable real water that the config enables.
                            ctx.getSource().sendSuccess(() -> Component.translatable("typhoon.command.toggle", "真实水系统", realWaterActive?"开启":"关闭"), true); return 1; }))))
                 .then(Commands.literal("config").requires(src -> src.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.byId(Config.commandPermissionLevel))))
                     .executes(ctx -> configPanel(ctx.getSource())))
                .then(Commands.literal("reset").requires(src -> src.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.byId(Config.commandPermissionLevel))))
                    .executes(ctx -> { calmAndCleanup(ctx.getSource().getServer().overworld());
                        // Performs the same full cleanup as stop but sends a different
                        // confirmation.
                        ctx.getSource().sendSuccess(() -> Component.translatable("typhoon.reset.done").withStyle(ChatFormatting.GREEN), true); return 1; }))
        );
    }

    /**
     * Sends the title and one usage line per subcommand, each as its own chat message. None is
     * broadcast to operators.
     */
    private int help(CommandSourceStack src) {
        src.sendSuccess(() -> prefix().append(Component.translatable("typhoon.help.title").withStyle(ChatFormatting.GOLD)), false);
        for (String line : new String[]{"typhoon help","typhoon info","typhoon start <强度>","typhoon stop",
                "typhoon radius <数值>","typhoon tsunami on|off","typhoon flood on|off",
                "typhoon lightning on|off","typhoon water real on|off",
                "typhoon setday <天>","typhoon wind <0-200>","typhoon config","typhoon reset"}) {
            src.sendSuccess(() -> Component.literal("  /" + line).withStyle(ChatFormatting.YELLOW), false);
        }
        return 1;
    }

    /**
     * Shows the values last cached by the tick handler, so they can lag by a tick. It lists
     * runtime switches and config flags separately because both feed the effective flags in
     * applyTyphoon.
     */
    private int configPanel(CommandSourceStack src) {
        boolean realWater = realWaterActive || Config.realWaterEnabled;
        MutableComponent c = Component.literal("")
                .append(prefix())
                .append(Component.translatable("typhoon.config.title").withStyle(ChatFormatting.GOLD))
                .append(Component.literal("\n"))
                .append(Component.translatable("typhoon.command.info", cachedLevel, manualOverride ? "手动" : "第 " + cachedDay + " 天").withStyle(ChatFormatting.YELLOW))
                .append(Component.literal("\n"))
                .append(Component.literal(String.format("风力倍率: %.2f  影响半径: %d  海啸:%s 洪水:%s 雷击:%s 真实水:%s",
                        windMul, getRadius(), manualTsunami?"开":"关", manualFlood?"开":"关", lightningActive?"开":"关", realWater?"开":"关")).withStyle(ChatFormatting.GRAY))
                .append(Component.literal("\n"))
                .append(Component.literal(String.format("配置: 总开关:%s 风力强度:%.2f 积水:%s 海啸默认:%s 洪水默认:%s 雷击:%s 真实水默认:%s 树木破坏:%s 渲染:%s 雾:%s 氛围音:%s 权限:%d",
                        Config.typhoonEnabled, Config.windStrength, Config.rainAccumulation, Config.tsunamiEnabled,
                        Config.floodEnabled, Config.lightningEnabled, Config.realWaterEnabled, Config.treeBreakEnabled,
                        Config.customWeatherRendering, Config.fogEnabled, Config.bgmEnabled, Config.commandPermissionLevel)).withStyle(ChatFormatting.GRAY));
        src.sendSuccess(() -> c, false); return 1;
    }

    /**
     * Gives a one-line summary. Real water is shown as on when either the runtime switch or the
     * config flag is set, matching applyTyphoon.
     */
    private int info(CommandSourceStack src) {
        boolean realWater = realWaterActive || Config.realWaterEnabled;
        String mode = manualOverride ? "手动" : "第 " + cachedDay + " 天";
        Component msg = Component.literal("")
                .append(prefix())
                .append(Component.translatable("typhoon.command.info", cachedLevel, mode).withStyle(ChatFormatting.YELLOW))
                .append(Component.literal(" | 海啸:" + (manualTsunami?"开":"关") + " 洪水:" + (manualFlood?"开":"关")
                        + " 雷击:" + (lightningActive?"开":"关") + " 真实水:" + (realWater?"开":"关")).withStyle(ChatFormatting.GRAY));
        src.sendSuccess(() -> msg, false); return 1;
    }
}
