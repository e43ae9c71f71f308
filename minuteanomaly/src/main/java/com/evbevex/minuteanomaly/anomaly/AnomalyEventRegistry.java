package com.evbevex.minuteanomaly.anomaly;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_11978;
import net.minecraft.class_11;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1493;
import net.minecraft.class_1540;
import net.minecraft.class_1541;
import net.minecraft.class_1542;
import net.minecraft.class_1545;
import net.minecraft.class_1548;
import net.minecraft.class_1560;
import net.minecraft.class_1613;
import net.minecraft.class_1614;
import net.minecraft.class_1640;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1667;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2735;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_4836;
import net.minecraft.class_5134;
import net.minecraft.class_5743;

/**
 * Static-only catalogue of every anomaly. An event exists for the manager only if registerAll
 * registers it here, so an entry removed from this list is never handed over.
 */
public final class AnomalyEventRegistry {
    /**
     * Private so the class is never instantiated. Callers use the static registerAll.
     */
    private AnomalyEventRegistry() {
    }

    // Builds each anomaly event with its stage set, rarity and start/tick/end handlers and hands it to the manager.
    public static void registerAll(AnomalyManager manager) {
        // Argument order in every call is: id, display name, an uppercase text, two integers,
        // rarity, stage set, then start, tick and end handlers as method references. Across this
        // list the first integer runs from 12 to 48 and the second from 1 to 5. Keep new entries
        // in that order, since swapping the two integers or the two strings still compiles.
        manager.registerEvent(event("reality_crack", "Reality Crack", "REALITY CRACKED", 34, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.STRONGHOLD),
                AnomalyEventRegistry::realityCrackStart, AnomalyEventRegistry::realityCrackTick, AnomalyEventRegistry::cleanupActiveEnd));
        // noJumpEnd is used only by this event, so it can change without touching any other entry.
        manager.registerEvent(event("gravity_lock_anomaly", "Gravity Lock Anomaly", "GRAVITY LOCKED", 32, 3,
                AnomalyEvent.Rarity.COMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::gravityLockStart, AnomalyEventRegistry::gravityLockTick, AnomalyEventRegistry::noJumpEnd));
        // The handlers are named hotbarRoulette rather than after this id. Look up its behaviour
        // by the method reference, not by searching for the id.
        manager.registerEvent(event("hand_desync_anomaly", "Hand Desync Anomaly", "HAND LINK LOST", 36, 3,
                AnomalyEvent.Rarity.COMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::hotbarRouletteStart, AnomalyEventRegistry::hotbarRouletteTick, AnomalyEventRegistry::cleanupActiveEnd));
        manager.registerEvent(event("void_pulse", "Void Pulse", "THE VOID BREATHES", 24, 2,
                AnomalyEvent.Rarity.COMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::voidPulseStart, AnomalyEventRegistry::voidPulseTick, AnomalyEventRegistry::cleanupActiveEnd));
        manager.registerEvent(event("two_elements", "Two Elements", "ELEMENTS ARE SHIFTING", 32, 3,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::twoElementsStart, AnomalyEventRegistry::twoElementsTick, AnomalyEventRegistry::twoElementsEnd));
        // The handlers carry a "2" suffix (blackout2*), like many below. That suffix is part of
        // the method names, not of the id, which stays "blackout".
        manager.registerEvent(event("blackout", "Blackout", "THE LIGHT IS GONE", 30, 3,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::blackout2Start, AnomalyEventRegistry::blackout2Tick, AnomalyEventRegistry::blackout2End));
        manager.registerEvent(event("temporal_skip", "Temporal Skip", "TIME IS STUTTERING", 28, 3,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::temporalSkipStart, AnomalyEventRegistry::temporalSkipTick, AnomalyEventRegistry::cleanupActiveEnd));
        manager.registerEvent(event("gravity_well", "Gravity Well", "GRAVITY WELL", 30, 3,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::gravityWellStart, AnomalyEventRegistry::gravityWellTick, AnomalyEventRegistry::cleanupActiveEnd));
        manager.registerEvent(event("mirror_entity", "Mirror Entity", "YOUR COPY HAS AWOKEN", 36, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::mirrorEntity2Start, AnomalyEventRegistry::mirrorEntity2Tick, AnomalyEventRegistry::mirrorEntity2End));
        // removeTrackedMobs ends exactly five events: zombie_apocalypse, loot_runner,
        // reality_hunter, predator_protocol and the_observer. Edits to it affect all five.
        manager.registerEvent(event("zombie_apocalypse", "Zombie Apocalypse", "INFECTION PROTOCOL ACTIVATED", 40, 5,
                AnomalyEvent.Rarity.DISASTER, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::zombieApocalypseStart, AnomalyEventRegistry::zombieApocalypseTick, AnomalyEventRegistry::removeTrackedMobs));
        manager.registerEvent(event("mob_mutation", "Mob Mutation", "MUTATION DETECTED", 32, 3,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::mobMutation2Start, AnomalyEventRegistry::mobMutation2Tick, AnomalyEventRegistry::mobMutation2End));
        manager.registerEvent(event("entity_corruption", "Entity Corruption", "ENTITIES CORRUPTED", 32, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::entityCorruption2Start, AnomalyEventRegistry::entityCorruption2Tick, AnomalyEventRegistry::entityCorruption2End));
        manager.registerEvent(event("dimension_echo", "Dimension Echo", "DIMENSIONS HAVE MIXED", 34, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.NETHER),
                AnomalyEventRegistry::dimensionEcho2Start, AnomalyEventRegistry::dimensionEcho2Tick, AnomalyEventRegistry::dimensionEcho2End));

        // After the blank line the list goes on with the same argument layout. The blank lines
        // only group entries and carry no meaning in the calls.
        manager.registerEvent(event("arrow_storm", "Arrow Storm", "ARROW RAIN", 28, 3,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::arrowStormStart, AnomalyEventRegistry::arrowStormTick, AnomalyEventRegistry::cleanupActiveEnd));
        manager.registerEvent(event("inventory_earthquake", "Inventory Earthquake", "INVENTORY IS SHAKING", 30, 3,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::inventoryEarthquake2Start, AnomalyEventRegistry::inventoryEarthquake2Tick, AnomalyEventRegistry::inventoryEarthquake2End));
        manager.registerEvent(event("reality_rewrite", "Reality Rewrite", "REALITY IS BEING REWRITTEN", 32, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.STRONGHOLD),
                AnomalyEventRegistry::realityRewrite2Start, AnomalyEventRegistry::realityRewrite2Tick, AnomalyEventRegistry::realityRewrite2End));
        manager.registerEvent(event("time_collapse", "Time Collapse", "TIME IS COLLAPSING", 34, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::timeCollapseStart, AnomalyEventRegistry::timeCollapseTick, AnomalyEventRegistry::cleanupActiveEnd));
        // Set.of(END) allows the END stage alone, unlike the from(...) sets used by almost every
        // other entry. crystal_distortion is the only other event built this way.
        manager.registerEvent(event("final_breach", "Final Breach", "FINAL BREACH", 48, 5,
                AnomalyEvent.Rarity.DISASTER, Set.of(AnomalyEvent.GameStage.END),
                AnomalyEventRegistry::finalBreach2Start, AnomalyEventRegistry::finalBreach2Tick, AnomalyEventRegistry::finalBreach2End));

        manager.registerEvent(event("living_stone", "Living Stone", "STONE IS MOVING", 30, 2,
                AnomalyEvent.Rarity.COMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::livingStone2Start, AnomalyEventRegistry::livingStone2Tick, AnomalyEventRegistry::livingStone2End));
        // The start and tick come from different handler names, bombardmentStart and
        // fallingHazardTick, and neither matches the id. Renaming either method breaks only this
        // entry.
        manager.registerEvent(event("red_zone", "Red Zone", "DANGER ZONE", 28, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::bombardmentStart, AnomalyEventRegistry::fallingHazardTick, AnomalyEventRegistry::cleanupActiveEnd));
        manager.registerEvent(event("nether_leakage", "Nether Leakage", "THE NETHER IS LEAKING", 34, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.NETHER),
                AnomalyEventRegistry::netherLeakage2Start, AnomalyEventRegistry::netherLeakage2Tick, AnomalyEventRegistry::netherLeakage2End));
        manager.registerEvent(event("anomaly_minefield", "Anomaly Minefield", "FIELD DISTORTED", 30, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::anomalyMinefield2Start, AnomalyEventRegistry::anomalyMinefield2Tick, AnomalyEventRegistry::anomalyMinefield2End));
        // The handlers are named portalDistortion although the id is flicker_teleport.
        manager.registerEvent(event("flicker_teleport", "Flicker Teleport", "SPACE IS FLICKERING", 22, 2,
                AnomalyEvent.Rarity.COMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::portalDistortionStart, AnomalyEventRegistry::portalDistortionTick, AnomalyEventRegistry::cleanupActiveEnd));
        manager.registerEvent(event("falling_sky", "Falling Sky", "THE SKY IS FALLING", 32, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::fallingSkyStart, AnomalyEventRegistry::fallingSkyTick, AnomalyEventRegistry::cleanupActiveEnd));
        // The handlers are named mimicChest although the id is corrupted_chest.
        manager.registerEvent(event("corrupted_chest", "Corrupted Chest", "CHEST CORRUPTED", 28, 2,
                AnomalyEvent.Rarity.COMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::mimicChestStart, AnomalyEventRegistry::mimicChestTick, AnomalyEventRegistry::cleanupActiveEnd));
        // The handlers are named lootGoblin although the id is loot_runner. Its end is the shared
        // removeTrackedMobs, not cleanupActiveEnd.
        manager.registerEvent(event("loot_runner", "Loot Runner", "LOOT IS RUNNING", 24, 1,
                AnomalyEvent.Rarity.COMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::lootGoblinStart, AnomalyEventRegistry::lootGoblinTick, AnomalyEventRegistry::removeTrackedMobs));
        manager.registerEvent(event("hunter_protocol", "Hunter Protocol", "HUNT PROTOCOL ACTIVE", 34, 3,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::hunterProtocol2Start, AnomalyEventRegistry::hunterProtocol2Tick, AnomalyEventRegistry::hunterProtocol2End));
        // The handlers are named lavaRing although the id is lava_veins.
        manager.registerEvent(event("lava_veins", "Lava Veins", "LAVA HAS RISEN", 28, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.NETHER),
                AnomalyEventRegistry::lavaRingStart, AnomalyEventRegistry::lavaRingTick, AnomalyEventRegistry::cleanupActiveEnd));
        manager.registerEvent(event("frozen_collapse", "Frozen Collapse", "THE WORLD IS FREEZING", 32, 3,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::frozenCollapseStart, AnomalyEventRegistry::frozenCollapseTick, AnomalyEventRegistry::cleanupActiveEnd));
        manager.registerEvent(event("creeper_signal", "Creeper Signal", "CREEPER SIGNAL DETECTED", 30, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::creeperSignal2Start, AnomalyEventRegistry::creeperSignal2Tick, AnomalyEventRegistry::creeperSignal2End));
        manager.registerEvent(event("reverse_fall", "Reverse Fall", "FALLING WENT UP", 30, 2,
                AnomalyEvent.Rarity.COMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::reverseFall2Start, AnomalyEventRegistry::reverseFall2Tick, AnomalyEventRegistry::reverseFall2End));
        manager.registerEvent(event("containment_cage", "Containment Cage", "CONTAINMENT ACTIVE", 32, 3,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::containmentCage2Start, AnomalyEventRegistry::containmentCage2Tick, AnomalyEventRegistry::containmentCage2End));
        manager.registerEvent(event("breach_siren", "Breach Siren", "BREACH SIREN", 30, 3,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::breachSiren2Start, AnomalyEventRegistry::breachSiren2Tick, AnomalyEventRegistry::breachSiren2End));
        manager.registerEvent(event("anomaly_beacon", "Anomaly Beacon", "ANOMALY BEACON ACTIVE", 32, 3,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::anomalyBeaconStart, AnomalyEventRegistry::anomalyBeaconTick, AnomalyEventRegistry::cleanupActiveEnd));
        // Like final_breach, this passes Set.of(END) instead of from(...), so its stage set holds
        // END and nothing else.
        manager.registerEvent(event("crystal_distortion", "Crystal Distortion", "CRYSTALS DISTORTED", 32, 4,
                AnomalyEvent.Rarity.RARE, Set.of(AnomalyEvent.GameStage.END),
                AnomalyEventRegistry::crystalDistortion2Start, AnomalyEventRegistry::crystalDistortion2Tick, AnomalyEventRegistry::crystalDistortion2End));
        manager.registerEvent(event("shulker_glitch", "Shulker Glitch", "THE END IS TESTING YOU", 30, 3,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.STRONGHOLD),
                AnomalyEventRegistry::shulkerGlitch2Start, AnomalyEventRegistry::shulkerGlitch2Tick, AnomalyEventRegistry::shulkerGlitch2End));
        // The handlers are named fireTrail although the id is burning_timeline.
        manager.registerEvent(event("burning_timeline", "Burning Timeline", "YOUR TRAIL IS BURNING", 30, 3,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.NETHER),
                AnomalyEventRegistry::fireTrailStart, AnomalyEventRegistry::fireTrailTick, AnomalyEventRegistry::cleanupActiveEnd));
        // The handlers are named ghastPreview although the id is hostile_weather.
        manager.registerEvent(event("hostile_weather", "Hostile Weather", "WEATHER IS AGAINST YOU", 30, 3,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::ghastPreviewStart, AnomalyEventRegistry::ghastPreviewTick, AnomalyEventRegistry::cleanupActiveEnd));
        manager.registerEvent(event("unstable_tools", "Unstable Tools", "TOOLS ARE GLITCHING", 30, 2,
                AnomalyEvent.Rarity.COMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::unstableTools2Start, AnomalyEventRegistry::unstableTools2Tick, AnomalyEventRegistry::unstableTools2End));
        manager.registerEvent(event("ender_swap", "Ender Swap", "POSITION SWAP", 30, 3,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::enderSwap2Start, AnomalyEventRegistry::enderSwap2Tick, AnomalyEventRegistry::enderSwap2End));
        manager.registerEvent(event("anomaly_swarm", "Anomaly Swarm", "THE SWARM APPROACHES", 32, 2,
                AnomalyEvent.Rarity.COMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::anomalySwarm2Start, AnomalyEventRegistry::anomalySwarm2Tick, AnomalyEventRegistry::anomalySwarm2End));
        // The handlers are named piglinDebt although the id is wither_trace.
        manager.registerEvent(event("wither_trace", "Wither Trace", "WITHER TRACE", 30, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.NETHER),
                AnomalyEventRegistry::piglinDebtStart, AnomalyEventRegistry::piglinDebtTick, AnomalyEventRegistry::cleanupActiveEnd));
        // The handlers are named fakeDragon although the id is dragon_rehearsal.
        manager.registerEvent(event("dragon_rehearsal", "Dragon Rehearsal", "THE DRAGON REHEARSES", 34, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.STRONGHOLD),
                AnomalyEventRegistry::fakeDragonStart, AnomalyEventRegistry::fakeDragonTick, AnomalyEventRegistry::cleanupActiveEnd));
        // One of exactly two BLESSING entries, with supply_drop. Both use 1 as the second integer
        // and from(EARLY) as the stage set.
        manager.registerEvent(event("last_signal", "Last Signal", "LAST SIGNAL", 26, 1,
                AnomalyEvent.Rarity.BLESSING, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::lastSignal2Start, AnomalyEventRegistry::lastSignal2Tick, AnomalyEventRegistry::lastSignal2End));
        // The handlers are named resourceTemptation although the id is supply_drop. This is the
        // other BLESSING entry.
        manager.registerEvent(event("supply_drop", "Supply Drop", "SUPPLY DROP", 22, 1,
                AnomalyEvent.Rarity.BLESSING, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::resourceTemptationStart, AnomalyEventRegistry::resourceTemptationTick, AnomalyEventRegistry::cleanupActiveEnd));
        manager.registerEvent(event("broken_physics", "Broken Physics", "PHYSICS DISABLED", 30, 2,
                AnomalyEvent.Rarity.COMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::brokenPhysics2Start, AnomalyEventRegistry::brokenPhysics2Tick, AnomalyEventRegistry::brokenPhysics2End));
        manager.registerEvent(event("dimensional_ambush", "Dimensional Ambush", "AMBUSH FROM ANOTHER DIMENSION", 34, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.NETHER),
                AnomalyEventRegistry::dimensionalAmbush2Start, AnomalyEventRegistry::dimensionalAmbush2Tick, AnomalyEventRegistry::dimensionalAmbush2End));
        manager.registerEvent(event("obsidian_bloom", "Obsidian Bloom", "OBSIDIAN IS GROWING", 32, 2,
                AnomalyEvent.Rarity.COMMON, from(AnomalyEvent.GameStage.NETHER),
                AnomalyEventRegistry::obsidianBloom2Start, AnomalyEventRegistry::obsidianBloom2Tick, AnomalyEventRegistry::obsidianBloom2End));
        manager.registerEvent(event("echo_damage", "Echo Damage", "DAMAGE REPEATS", 28, 3,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::echoDamageStart, AnomalyEventRegistry::echoDamageTick, AnomalyEventRegistry::cleanupActiveEnd));
        manager.registerEvent(event("mob_blackout", "Mob Blackout", "ENEMIES CHANGED POSITIONS", 30, 3,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::mobBlackout2Start, AnomalyEventRegistry::mobBlackout2Tick, AnomalyEventRegistry::mobBlackout2End));
        // From here through zero_air_anomaly the ids end in "_anomaly". The suffix is part of the
        // id string and must be kept exactly as written wherever the id is matched.
        manager.registerEvent(event("erasing_line_anomaly", "Erasing Line", "THE WORLD IS BEING ERASED", 32, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::erasingLineStart, AnomalyEventRegistry::erasingLineTick, AnomalyEventRegistry::erasingLineEnd));
        manager.registerEvent(event("delayed_actions_anomaly", "Action Delay", "ACTIONS ARE LAGGING", 30, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::delayedActionsStart, AnomalyEventRegistry::delayedActionsTick, AnomalyEventRegistry::delayedActionsEnd));
        manager.registerEvent(event("traitor_shadow_anomaly", "Traitor Shadow", "THE SHADOW HAS SPLIT OFF", 32, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::traitorShadowStart, AnomalyEventRegistry::traitorShadowTick, AnomalyEventRegistry::traitorShadowEnd));
        manager.registerEvent(event("house_without_exit_anomaly", "House With No Exit", "THE HOUSE HAS CLOSED", 34, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::houseWithoutExitStart, AnomalyEventRegistry::houseWithoutExitTick, AnomalyEventRegistry::houseWithoutExitEnd));
        manager.registerEvent(event("lying_path_anomaly", "Deceptive Route", "THE ROUTE IS LYING", 30, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::lyingPathStart, AnomalyEventRegistry::lyingPathTick, AnomalyEventRegistry::lyingPathEnd));
        manager.registerEvent(event("hotbar_thief_anomaly", "Hotbar Thief", "HOTBAR IS LEAKING", 28, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::hotbarThiefStart, AnomalyEventRegistry::hotbarThiefTick, AnomalyEventRegistry::hotbarThiefEnd));
        manager.registerEvent(event("sky_press_anomaly", "Sky Press", "THE SKY IS DESCENDING", 32, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::skyPressStart, AnomalyEventRegistry::skyPressTick, AnomalyEventRegistry::skyPressEnd));
        manager.registerEvent(event("silence_threshold_anomaly", "Silence Threshold", "NOISE IS DANGEROUS", 30, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::silenceThresholdStart, AnomalyEventRegistry::silenceThresholdTick, AnomalyEventRegistry::silenceThresholdEnd));
        manager.registerEvent(event("reverse_eye_anomaly", "Reverse Eye", "DO NOT LOOK AWAY", 32, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::reverseEyeStart, AnomalyEventRegistry::reverseEyeTick, AnomalyEventRegistry::reverseEyeEnd));
        manager.registerEvent(event("stolen_direction_anomaly", "Direction Theft", "DIRECTION STOLEN", 30, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::stolenDirectionStart, AnomalyEventRegistry::stolenDirectionTick, AnomalyEventRegistry::stolenDirectionEnd));
        manager.registerEvent(event("black_hunger_anomaly", "Black Hunger", "HUNGER IS COMING", 34, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::blackHungerStart, AnomalyEventRegistry::blackHungerTick, AnomalyEventRegistry::blackHungerEnd));
        manager.registerEvent(event("impossible_staircase_anomaly", "Staircase That Is Not There", "THE STAIRS LEAD NOWHERE", 34, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::impossibleStaircaseStart, AnomalyEventRegistry::impossibleStaircaseTick, AnomalyEventRegistry::impossibleStaircaseEnd));
        manager.registerEvent(event("pain_exchange_anomaly", "Pain Trade", "COMBAT REFLECTS", 30, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::painExchangeStart, AnomalyEventRegistry::painExchangeTick, AnomalyEventRegistry::painExchangeEnd));
        manager.registerEvent(event("lost_jump_anomaly", "Lost Jump", "GRAVITY REMEMBERED YOUR JUMPS", 30, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::lostJumpStart, AnomalyEventRegistry::lostJumpTick, AnomalyEventRegistry::lostJumpEnd));
        manager.registerEvent(event("dead_route_anomaly", "Dead Route", "NO GOING BACK", 32, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::deadRouteStart, AnomalyEventRegistry::deadRouteTick, AnomalyEventRegistry::deadRouteEnd));
        manager.registerEvent(event("zero_gravity_layer_anomaly", "Weightless Layer", "WEIGHTLESS LAYER", 32, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::zeroGravityLayerStart, AnomalyEventRegistry::zeroGravityLayerTick, AnomalyEventRegistry::zeroGravityLayerEnd));
        manager.registerEvent(event("blue_pause_anomaly", "Blue Pause", "THE WORLD FREEZES", 30, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::bluePauseStart, AnomalyEventRegistry::bluePauseTick, AnomalyEventRegistry::bluePauseEnd));
        manager.registerEvent(event("living_depth_anomaly", "Living Depth", "THE DEPTH IS WATCHING", 32, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::livingDepthStart, AnomalyEventRegistry::livingDepthTick, AnomalyEventRegistry::livingDepthEnd));
        manager.registerEvent(event("foreign_hand_anomaly", "Alien Hand", "THE HAND IS NOT YOURS", 30, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::foreignHandStart, AnomalyEventRegistry::foreignHandTick, AnomalyEventRegistry::foreignHandEnd));
        manager.registerEvent(event("three_bad_exits_anomaly", "Three Bad Exits", "CHOOSE A BAD EXIT", 30, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::threeBadExitsStart, AnomalyEventRegistry::threeBadExitsTick, AnomalyEventRegistry::threeBadExitsEnd));
        manager.registerEvent(event("living_bridge_anomaly", "Living Bridge", "THE BRIDGE IS MOVING", 32, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::livingBridgeStart, AnomalyEventRegistry::livingBridgeTick, AnomalyEventRegistry::livingBridgeEnd));
        manager.registerEvent(event("air_overheat_anomaly", "Air Overheat", "THE AIR IS BOILING", 32, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.NETHER),
                AnomalyEventRegistry::airOverheatStart, AnomalyEventRegistry::airOverheatTick, AnomalyEventRegistry::airOverheatEnd));
        manager.registerEvent(event("last_safe_block_anomaly", "Last Safe Block", "THE FLOOR RULE HAS CHANGED", 32, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::lastSafeBlockStart, AnomalyEventRegistry::lastSafeBlockTick, AnomalyEventRegistry::lastSafeBlockEnd));
        manager.registerEvent(event("red_windows_hunt_anomaly", "Red Window Hunt", "THE WINDOWS LOOK BACK", 30, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::redWindowsHuntStart, AnomalyEventRegistry::redWindowsHuntTick, AnomalyEventRegistry::redWindowsHuntEnd));
        manager.registerEvent(event("frame_threshold_anomaly", "Frame Threshold", "THE WORLD MOVES IN FRAMES", 34, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::frameThresholdStart, AnomalyEventRegistry::frameThresholdTick, AnomalyEventRegistry::frameThresholdEnd));
        manager.registerEvent(event("black_sarcophagus_anomaly", "Black Sarcophagus", "RADIATION IS RISING", 34, 4,
                AnomalyEvent.Rarity.DISASTER, from(AnomalyEvent.GameStage.NETHER),
                AnomalyEventRegistry::blackSarcophagusStart, AnomalyEventRegistry::blackSarcophagusTick, AnomalyEventRegistry::blackSarcophagusEnd));
        manager.registerEvent(event("reality_cursor_anomaly", "Reality Cursor", "THE WORLD IS BEING EDITED", 32, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::realityCursorStart, AnomalyEventRegistry::realityCursorTick, AnomalyEventRegistry::realityCursorEnd));
        // black_star_anomaly (RARE) and black_star (DISASTER) are separate entries with separate
        // ids and handler sets. Renaming one to the other's id would make two registrations share
        // one id.
        manager.registerEvent(event("black_star_anomaly", "Black Star", "A BLACK STAR HAS APPEARED", 30, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.STRONGHOLD),
                AnomalyEventRegistry::blackStarAnomalyStart, AnomalyEventRegistry::blackStarAnomalyTick, AnomalyEventRegistry::blackStarAnomalyEnd));
        manager.registerEvent(event("world_undo_anomaly", "World Rollback", "THE WORLD PRESSED CTRL+Z", 32, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::worldUndoStart, AnomalyEventRegistry::worldUndoTick, AnomalyEventRegistry::worldUndoEnd));
        manager.registerEvent(event("personal_storm_anomaly", "Personal Storm", "THE STORM HAS LOCKED ON", 32, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::personalStormStart, AnomalyEventRegistry::personalStormTick, AnomalyEventRegistry::personalStormEnd));
        manager.registerEvent(event("betrayer_safe_zone_anomaly", "Traitor Circle", "SAFETY IS LYING", 30, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::betrayerSafeZoneStart, AnomalyEventRegistry::betrayerSafeZoneTick, AnomalyEventRegistry::betrayerSafeZoneEnd));
        manager.registerEvent(event("mirror_debt_anomaly", "Mirror Debt", "THE COPY IS CATCHING UP", 32, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::mirrorDebtStart, AnomalyEventRegistry::mirrorDebtTick, AnomalyEventRegistry::mirrorDebtEnd));
        manager.registerEvent(event("bone_forest_anomaly", "Bone Forest", "THE GROUND GROWS BONES", 32, 4,
                AnomalyEvent.Rarity.UNCOMMON, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::boneForestStart, AnomalyEventRegistry::boneForestTick, AnomalyEventRegistry::boneForestEnd));
        manager.registerEvent(event("hunter_threads_anomaly", "Hunter Threads", "THREADS CUT THROUGH SPACE", 30, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::hunterThreadsStart, AnomalyEventRegistry::hunterThreadsTick, AnomalyEventRegistry::hunterThreadsEnd));
        manager.registerEvent(event("zero_air_anomaly", "Zero Air", "AIR IS GONE", 32, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::zeroAirStart, AnomalyEventRegistry::zeroAirTick, AnomalyEventRegistry::zeroAirEnd));

        // This entry mixes a dedicated start/tick pair with the shared cleanupActiveEnd. A change
        // to that shared method reaches here too.
        manager.registerEvent(event("living_ground", "Living Ground", "THE GROUND HAS AWOKEN", 34, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::livingGroundStart, AnomalyEventRegistry::livingGroundTick, AnomalyEventRegistry::cleanupActiveEnd));
        // Its end handler is removeFakeDrops, which no other event uses. Its first integer, 12, is
        // the lowest in the list; every other entry uses 22 or more.
        manager.registerEvent(event("false_death", "False Death", "YOU ARE ALREADY DEAD", 12, 2,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::falseDeathStart, AnomalyEventRegistry::falseDeathTick, AnomalyEventRegistry::removeFakeDrops));

        // The handlers carry the "2" suffix (worldInsideBlock2*). The id has no such suffix.
        manager.registerEvent(event("world_inside_block", "World Inside Block", "THERE IS A WORLD INSIDE THE BLOCK", 30, 2,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::worldInsideBlock2Start, AnomalyEventRegistry::worldInsideBlock2Tick, AnomalyEventRegistry::worldInsideBlock2End));

        // A DISASTER that ends with cleanupActiveEnd, unlike most DISASTER entries, which have
        // their own end handler or removeTrackedMobs.
        manager.registerEvent(event("falling_star", "Falling Star", "A STAR IS FALLING", 36, 5,
                AnomalyEvent.Rarity.DISASTER, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::fallingStarStart, AnomalyEventRegistry::fallingStarTick, AnomalyEventRegistry::cleanupActiveEnd));

        manager.registerEvent(event("false_resources", "False Resources", "DO NOT TRUST WHAT YOU SEE", 30, 3,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.EARLY),
                AnomalyEventRegistry::falseResourcesStart, AnomalyEventRegistry::falseResourcesTick, AnomalyEventRegistry::cleanupActiveEnd));
        // DISASTER entries appear both with from(STRONGHOLD) and from(NETHER), from(DIAMOND) or
        // from(EARLY). Rarity and stage set are set independently per entry.
        manager.registerEvent(event("world_compression", "World Compression", "THE WORLD HAS COMPRESSED", 36, 5,
                AnomalyEvent.Rarity.DISASTER, from(AnomalyEvent.GameStage.STRONGHOLD),
                AnomalyEventRegistry::worldCompression2Start, AnomalyEventRegistry::worldCompression2Tick, AnomalyEventRegistry::worldCompression2End));

        // Shares removeTrackedMobs with predator_protocol below. Both ids name a hunter, but their
        // start and tick handlers are separate methods.
        manager.registerEvent(event("reality_hunter", "Reality Hunter", "IT FOUND YOU", 45, 5,
                AnomalyEvent.Rarity.DISASTER, from(AnomalyEvent.GameStage.STRONGHOLD),
                AnomalyEventRegistry::realityHunterStart, AnomalyEventRegistry::realityHunterTick, AnomalyEventRegistry::removeTrackedMobs));
        manager.registerEvent(event("predator_protocol", "Predator Protocol", "HUNTER ACTIVATED", 36, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::predatorProtocolStart, AnomalyEventRegistry::predatorProtocolTick, AnomalyEventRegistry::removeTrackedMobs));

        // This is the DISASTER black_star, distinct from black_star_anomaly above. Its handlers
        // use the blackStarDisaster stem, while that entry uses blackStarAnomaly.
        manager.registerEvent(event("black_star", "Black Star Disaster", "BIG BLACK STAR", 40, 5,
                AnomalyEvent.Rarity.DISASTER, from(AnomalyEvent.GameStage.STRONGHOLD),
                AnomalyEventRegistry::blackStarDisasterStart, AnomalyEventRegistry::blackStarDisasterTick, AnomalyEventRegistry::blackStarDisasterEnd));

        manager.registerEvent(event("glitched_chunk", "Glitched Chunk", "CHUNK CORRUPTED", 34, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::glitchedChunk2Start, AnomalyEventRegistry::glitchedChunk2Tick, AnomalyEventRegistry::glitchedChunk2End));

        // The handlers are named observer* while the id is the_observer. The end is the shared
        // removeTrackedMobs.
        manager.registerEvent(event("the_observer", "The Observer", "DO NOT LOOK AT IT", 32, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::observerStart, AnomalyEventRegistry::observerTick, AnomalyEventRegistry::removeTrackedMobs));

        manager.registerEvent(event("dimension_collapse", "Dimension Collapse", "DIMENSIONS ARE COLLIDING", 36, 5,
                AnomalyEvent.Rarity.DISASTER, from(AnomalyEvent.GameStage.NETHER),
                AnomalyEventRegistry::dimensionCollapse2Start, AnomalyEventRegistry::dimensionCollapse2Tick, AnomalyEventRegistry::dimensionCollapse2End));

        // A DISASTER from(NETHER) whose end is the shared cleanupActiveEnd.
        manager.registerEvent(event("anomaly_storm", "Anomaly Storm", "ANOMALY STORM", 34, 5,
                AnomalyEvent.Rarity.DISASTER, from(AnomalyEvent.GameStage.NETHER),
                AnomalyEventRegistry::anomalyStormStart, AnomalyEventRegistry::anomalyStormTick, AnomalyEventRegistry::cleanupActiveEnd));

        manager.registerEvent(event("parasite_zone", "Parasite Zone", "PARASITE DETECTED", 34, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::parasiteZoneStart, AnomalyEventRegistry::parasiteZoneTick, AnomalyEventRegistry::cleanupActiveEnd));

        manager.registerEvent(event("reality_infection", "Reality Infection", "INFECTION IS SPREADING", 34, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::realityInfection2Start, AnomalyEventRegistry::realityInfection2Tick, AnomalyEventRegistry::realityInfection2End));

        manager.registerEvent(event("entity_merge", "Entity Merge", "MERGE DETECTED", 32, 4,
                AnomalyEvent.Rarity.RARE, from(AnomalyEvent.GameStage.DIAMOND),
                AnomalyEventRegistry::entityMerge2Start, AnomalyEventRegistry::entityMerge2Tick, AnomalyEventRegistry::entityMerge2End));

        // The last entry. Its 45 ties with reality_hunter as the second-highest first integer
        // after final_breach's 48.
        manager.registerEvent(event("reality_breach", "Reality Breach", "REALITY BREACH", 45, 5,
                AnomalyEvent.Rarity.DISASTER, from(AnomalyEvent.GameStage.STRONGHOLD),
                AnomalyEventRegistry::realityBreach2Start, AnomalyEventRegistry::realityBreach2Tick, AnomalyEventRegistry::realityBreach2End));
    }

    /*
     * Builds anomaly events and holds their start and tick callbacks. Callbacks keep per-event state
     * in active.data under string keys ("mobs", "rewarded", "armed", "marks", "positions",
     * "challengeStart"), which later ticks read back, so a key must keep the same name and type in
     * both places.
     */
    private static AnomalyEvent event(String id, String title, String description, int duration, int danger, AnomalyEvent.Rarity rarity,
                                      Set<AnomalyEvent.GameStage> stages, AnomalyEvent.EventStart start, AnomalyEvent.EventTick tick, AnomalyEvent.EventEnd end) {
        return new AnomalyEvent(id, title, mechanicTagFor(id), description, duration, danger, rarity, stages, start, tick, end);
    }

    /**
     * Ids without a case are returned unchanged. For example "falling_sky" becomes
     * "sky_falling_hazards", and any other id is its own tag.
     */
    private static String mechanicTagFor(String id) {
        return switch (id) {
            case "gravity_lock_anomaly" -> "gravity_lock";
            case "hand_desync_anomaly" -> "hand_desync";
            case "frozen_collapse" -> "ice_zone_survival";
            case "falling_sky" -> "sky_falling_hazards";
            case "zombie_apocalypse" -> "infection_waves";
            case "reality_breach" -> "reality_breach_combo";
            default -> id;
        };
    }

    /**
     * Returns a new set with min and every later stage, by enum ordinal. Reordering GameStage
     * changes which stages qualify.
     */
    private static Set<AnomalyEvent.GameStage> from(AnomalyEvent.GameStage min) {
        Set<AnomalyEvent.GameStage> out = new HashSet<>();
        for (AnomalyEvent.GameStage stage : AnomalyEvent.GameStage.values()) if (stage.ordinal() >= min.ordinal()) out.add(stage);
        return out;
    }

    /**
     * One goblin per player within 10 blocks. Failed spawns are skipped, so the list can be
     * shorter than the player count. The effects last the whole event.
     */
    private static void lootGoblinStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            class_1642 goblin = spawnMob(c, class_1299.field_6051, world, c.randomNearbySafe(world, p.method_24515(), 10));
            if (goblin == null) continue;
            goblin.method_5665(class_2561.method_43470("Loot Goblin"));
            goblin.method_5880(true);
            goblin.method_7217(true);
            // Math.min lowers current health to 10 but never raises it above the maximum.
            goblin.method_6033(Math.min(10.0F, goblin.method_6063()));
            Objects.requireNonNull(goblin.method_5996(class_5134.field_23719)).method_6192(0.31D);
            goblin.method_6092(new class_1293(class_1294.field_5904, active.durationTicks, 0));
            goblin.method_6092(new class_1293(class_1294.field_5912, active.durationTicks, 0));
            mobs.add(goblin);
        }
        active.data.put("mobs", mobs);
        active.data.put("rewarded", false);
    }

    /**
     * Pays out only once. The first goblin that is dead or removed gives loot to one random player
     * and sets "rewarded", so with several goblins only the first kill counts. Live goblins are
     * pushed away from the nearest player within 20 blocks.
     */
    private static void lootGoblinTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (Boolean.TRUE.equals(active.data.get("rewarded"))) return;
        for (class_1297 e : entities(active, "mobs")) {
            if (!e.method_5805() || !(e instanceof class_1308 mob)) {
                // Entities that are alive but not class_1308 are skipped here. Only dead or
                // removed ones trigger the reward.
                if (e.method_31481() || !e.method_5805()) {
                    c.randomPlayer().ifPresent(p -> rewardGoblin(c, p));
                    active.data.put("rewarded", true);
                    return;
                }
                continue;
            }
            c.nearestPlayer((class_3218) mob.method_73183(), mob.method_23317(), mob.method_23318(), mob.method_23321(), 20.0).ifPresent(p -> {
                // 0.12 push for the first 100 ticks of each 120-tick cycle, then a weak 0.01 push
                // for 20 ticks. For example, ageTicks 230 gives 230 % 120 = 110, so the weak push
                // applies.
                class_243 away = mob.method_73189().method_1020(p.method_73189()).method_1029().method_1021(active.ageTicks % 120 < 100 ? 0.12 : 0.01);
                mob.method_5762(away.field_1352, 0.02, away.field_1350);
            });
        }
    }

    private static void rewardGoblin(AnomalyManager c, class_3222 p) {
        AnomalyEvent.GameStage stage = c.stage();
        List<class_1799> loot = new ArrayList<>();
        // Tiers go by stage: EARLY or below, DIAMOND, NETHER and later except END. Everything
        // else, including END, falls to the last tier.
        if (stage.ordinal() <= AnomalyEvent.GameStage.EARLY.ordinal()) {
            loot.add(new class_1799(class_1802.field_8176, 6));
            loot.add(new class_1799(class_1802.field_8620, 3));
            loot.add(new class_1799(class_1802.field_8107, 12));
            loot.add(new class_1799(class_1802.field_8810, 12));
        } else if (stage == AnomalyEvent.GameStage.DIAMOND) {
            loot.add(new class_1799(class_1802.field_8695, 4));
            loot.add(new class_1799(class_1802.field_8634, 1));
            loot.add(new class_1799(class_1802.field_8436, 1));
        } else if (stage.ordinal() >= AnomalyEvent.GameStage.NETHER.ordinal() && stage != AnomalyEvent.GameStage.END) {
            loot.add(new class_1799(class_1802.field_8695, 6));
            // A failed roll makes a stack of count 0 (75% of the time here). Such stacks are
            // filtered out before they are given.
            loot.add(new class_1799(class_1802.field_8183, c.random().method_43057() < 0.25F ? 1 : 0));
            loot.add(new class_1799(class_1802.field_8814, 2));
        } else {
            loot.add(new class_1799(class_1802.field_8634, 3));
            loot.add(new class_1799(class_1802.field_8463, c.random().method_43057() < 0.18F ? 1 : 0));
        }
        // Skips the empty stacks that failed rolls produce.
        for (class_1799 stack : loot) if (!stack.method_7960()) p.method_31548().method_7398(stack);
        p.method_51469().method_8396(null, p.method_24515(), class_3417.field_14627, class_3419.field_15248, 1.0F, 1.3F);
    }

    private static void hunterSquadStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            int count = c.scaledAmount(3, 25);
            for (int i = 0; i < count; i++) {
                // On HARD or above, half the spawns are field_6105 and the rest are split evenly.
                // Below HARD it is 50/50 between the other two.
                class_1299<? extends class_1308> type = c.config().isAtLeast(AnomalyConfig.Difficulty.HARD) && c.random().method_43056()
                        ? class_1299.field_6105 : (c.random().method_43056() ? class_1299.field_6051 : class_1299.field_6137);
                class_1308 mob = spawnMobRaw(c, type, world, c.randomNearbySafe(world, p.method_24515(), 18));
                if (mob == null) continue;
                if (mob instanceof class_1642) mob.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8475));
                // The lead buff goes only to index 0. If that spawn returned null, this squad has
                // no lead.
                if (c.config().difficulty == AnomalyConfig.Difficulty.INSANE && i == 0) buffBoss(mob, "Lead Hunter", 55, 1);
                mob.method_5980(p);
                mobs.add(mob);
            }
        }
        active.data.put("mobs", mobs);
    }

    private static void meteorStrikeStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_2338> marks = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            // The offset on each axis is between 5 and 11 blocks with a random sign, so the mark
            // is never right on the player. The ground search below may still move it by up to 3.
            class_2338 pos = p.method_24515().method_10069(c.random().method_39332(5, 11) * (c.random().method_43056() ? 1 : -1), 0, c.random().method_39332(5, 11) * (c.random().method_43056() ? 1 : -1));
            pos = c.randomNearbyGround(world, pos, 3);
            marks.add(pos);
            worlds(active).put(pos, world);
            world.method_65096(class_2398.field_11240, pos.method_10263() + 0.5, pos.method_10264() + 0.2, pos.method_10260() + 0.5, 60, 1.0, 0.2, 1.0, 0.03);
            world.method_8396(null, pos, class_3417.field_15152.comp_349(), class_3419.field_15251, 0.25F, 0.55F);
        }
        active.data.put("marks", marks);
        active.data.put("armed", false);
    }

    private static void delayedStrikeTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (Boolean.TRUE.equals(active.data.get("armed"))) return;
        for (class_2338 pos : positions(active)) {
            class_3218 world = worlds(active).get(pos);
            if (world != null) world.method_65096(class_2398.field_11251, pos.method_10263() + 0.5, pos.method_10264() + 2, pos.method_10260() + 0.5, 8, 0.7, 1.5, 0.7, 0.04);
        }
        // Warning particles are shown every tick for 60 ticks (3 seconds at 20 ticks per second).
        // "armed" is set before the blasts, so they happen only once.
        if (active.ageTicks < 60) return;
        active.data.put("armed", true);
        for (class_2338 pos : positions(active)) {
            class_3218 world = worlds(active).get(pos);
            c.smallBlast(world, pos.method_10084(), 1.0F);
            // Each mark becomes one of two blocks for 600 ticks. Half the time a second block
            // is placed above it for 240 ticks.
            c.temporaryBlock(world, pos, c.random().method_43056() ? class_2246.field_10092.method_9564() : class_2246.field_10540.method_9564(), 600);
            if (c.random().method_43056()) c.temporaryBlock(world, pos.method_10084(), class_2246.field_10036.method_9564(), 240);
        }
    }

    private static void creeperMinefieldStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            int count = c.scaledAmount(4, 25);
            for (int i = 0; i < count; i++) {
                class_2338 pos = c.randomNearbySafe(world, p.method_24515(), 13);
                world.method_8396(null, pos, class_3417.field_15057, class_3419.field_15251, 0.7F, 0.8F);
                // 65% of spots get a mob, and 15% of those are charged (about 10% of all spots).
                // The other spots only show particles. Every spot plays the same sound, so decoys
                // can't be told apart by ear.
                if (c.random().method_43057() < 0.65F) {
                    class_1548 creeper = spawnMob(c, class_1299.field_6046, world, pos);
                    if (creeper != null && c.random().method_43057() < 0.15F) chargeCreeperByReflection(world, creeper);
                } else {
                    world.method_65096(class_2398.field_11251, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 25, 0.4, 0.1, 0.4, 0.03);
                }
            }
        }
    }

    private static void fakeFuseTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (!active.every(25)) return;
        // Every 25 ticks it replays the sound the minefield spots use.
        for (class_3222 p : c.players()) p.method_51469().method_8396(null, p.method_24515(), class_3417.field_15057, class_3419.field_15251, 0.4F, 0.9F);
    }

    private static void mimicChestStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_2338> chests = new ArrayList<>();
        active.data.put("challengeStart", new HashMap<>());
        active.data.put("rewarded", new HashSet<>());
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            class_2338 pos = c.randomNearbyGround(world, p.method_24515(), 8);
            // The chest outlasts the event by 40 ticks.
            c.temporaryBlock(world, pos, class_2246.field_10034.method_9564(), active.durationTicks + 40);
            // These positions later become keys in the challenge map and the rewarded set.
            chests.add(pos.method_10062());
            worlds(active).put(pos.method_10062(), world);
            world.method_65096(class_2398.field_38002, pos.method_10263() + 0.5, pos.method_10264() + 1.1, pos.method_10260() + 0.5, 60, 0.8, 0.5, 0.8, 0.04);
            world.method_8396(null, pos, class_3417.field_14731, class_3419.field_15245, 0.9F, 0.6F);
        }
        active.data.put("positions", chests);
    }

    private static void mimicChestTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // computeIfAbsent keeps the tick working even if start never put these keys.
        @SuppressWarnings("unchecked") Map<class_2338, Integer> challenge = (Map<class_2338, Integer>) active.data.computeIfAbsent("challengeStart", k -> new HashMap<class_2338, Integer>());
        @SuppressWarnings("unchecked") Set<class_2338> rewarded = (Set<class_2338>) active.data.computeIfAbsent("rewarded", k -> new HashSet<class_2338>());
        for (class_3222 p : c.players()) {
            for (class_2338 pos : positions(active)) {
                class_3218 world = worlds(active).get(pos);
                if (rewarded.contains(pos) || world != p.method_51469()) continue;
                // The chest itself (its particles and pulses) runs in the pass of the first
                // player in its world, so it acts once per tick whoever else is there.
                boolean chestPass = world.method_18456().get(0) == p;
                double dist = p.method_5707(class_243.method_24953(pos));
                // The challenge start tick is recorded only once per chest, the first time any
                // player is within the 16 threshold.
                if (dist < 16 && !challenge.containsKey(pos)) {
                    challenge.put(pos, active.ageTicks);
                    world.method_8396(null, pos, class_3417.field_23116, class_3419.field_15251, 0.9F, 0.65F);
                    c.showActionbarThrottled(p, class_2561.method_43470("CHEST CORRUPTED • survive the seal").method_27692(class_124.field_1079), active, 20);
                    for (class_2338 web : ring(pos, 2)) if (c.random().method_43057() < 0.35F) c.temporaryBlock(world, web, class_2246.field_10343.method_9564(), 160);
                }
                Integer start = challenge.get(pos);
                if (start == null) {
                    if (chestPass && active.every(20)) world.method_65096(class_2398.field_38002, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, 10, 0.5, 0.4, 0.5, 0.02);
                    continue;
                }
                // Ticks since this chest's challenge began. Pulses fire at ages 0, 30, 60, 90 and
                // 120, so 5 pulses, and the reward comes at 160.
                int age = active.ageTicks - start;
                if (chestPass && age % 30 == 0 && age < 150) {
                    world.method_65096(class_2398.field_38908, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, 1, 0, 0, 0, 0);
                    for (class_1297 e : world.method_8333(null, new class_238(pos).method_1014(4.0D), class_1297::method_5805)) {
                        class_243 away = e.method_73189().method_1020(class_243.method_24953(pos)).method_1029().method_1021(0.35D);
                        e.method_5762(away.field_1352, 0.1, away.field_1350);
                    }
                    if (c.random().method_43057() < 0.7F) {
                        class_1614 sf = spawnMob(c, class_1299.field_6125, world, c.randomNearbySafe(world, pos, 4));
                        if (sf != null) list(active, "mobs", class_1297.class).add(sf);
                    }
                }
                // Rounds the remaining seconds up. Age 0 gives 179 / 20 = 8s, age 141 gives 38 /
                // 20 = 1s, and Math.max keeps it from going negative.
                c.showActionbarThrottled(p, class_2561.method_43470("CHEST SEAL: " + Math.max(0, (160 - age + 19) / 20) + "s").method_27692(class_124.field_1061), active, 20);
                // Adding the chest to rewarded makes later ticks skip it, so the drop happens once
                // per chest.
                if (age >= 160) {
                    rewarded.add(pos);
                    world.method_8396(null, pos, class_3417.field_14982, class_3419.field_15245, 0.9F, 1.1F);
                    world.method_65096(class_2398.field_11220, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, 60, 0.6, 0.6, 0.6, 0.04);
                    world.method_8649(new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5, new class_1799(class_1802.field_8620, 3)));
                    if (c.stage().ordinal() >= AnomalyEvent.GameStage.DIAMOND.ordinal()) world.method_8649(new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 1.3, pos.method_10260() + 0.5, new class_1799(class_1802.field_27063, 2)));
                }
            }
        }
    }

    private static void enderSwapStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            List<class_1309> list = world.method_8390(class_1309.class, p.method_5829().method_1014(24), e -> !(e instanceof class_1657) && e.method_5805());
            if (list.isEmpty()) continue;
            class_1309 mob = list.get(c.random().method_43048(list.size()));
            class_2338 playerPos = p.method_24515();
            class_2338 mobPos = mob.method_24515();
            // The swap happens only if both spots pass isSafeStandPos. Otherwise this player is
            // skipped.
            if (!c.isSafeStandPos(world, mobPos) || !c.isSafeStandPos(world, playerPos)) continue;
            class_243 pp = p.method_73189(); class_243 mp = mob.method_73189();
            // pp and mp are read before either teleport, so the mob gets the player's old position
            // and not the new one.
            p.method_5859(mp.field_1352, mp.field_1351, mp.field_1350); mob.method_5859(pp.field_1352, pp.field_1351, pp.field_1350);
            world.method_65096(class_2398.field_11214, mp.field_1352, mp.field_1351 + 1, mp.field_1350, 70, 0.8, 1.0, 0.8, 0.2);
            world.method_8396(null, p.method_24515(), class_3417.field_14879, class_3419.field_15248, 1.0F, 0.8F);
        }
    }

    private static void gravityTrapStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : c.players()) {
            // A short 55-tick effect, then a second one that lasts the whole event.
            p.method_6092(new class_1293(class_1294.field_5902, 55, 0));
            p.method_6092(new class_1293(class_1294.field_5906, active.durationTicks, 0));
            p.method_51469().method_8396(null, p.method_24515(), class_3417.field_14703, class_3419.field_15248, 0.7F, 1.6F);
        }
    }

    private static void gravityTrapTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (active.every(15)) c.particlesForAll(class_2398.field_11207, 12, 0.8, 1.2, 0.8, 0.02);
    }

    private static void sniperTowerStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            class_2338 base = c.randomNearbyGround(world, p.method_24515(), 16);
            // A 7-block column (y 0 to 6), a ring at y 7, and the mob on top at y 8. The blocks
            // outlast the event by 40 ticks.
            for (int y = 0; y < 7; y++) c.temporaryBlock(world, base.method_10086(y), class_2246.field_10445.method_9564(), active.durationTicks + 40);
            for (class_2338 pos : ring(base.method_10086(7), 1)) c.temporaryBlock(world, pos, class_2246.field_10161.method_9564(), active.durationTicks + 40);
            class_1613 skel = spawnMob(c, class_1299.field_6137, world, base.method_10086(8));
            if (skel != null) {
                skel.method_5665(class_2561.method_43470("Sniper Skeleton"));
                skel.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8102));
                skel.method_6092(new class_1293(class_1294.field_5912, active.durationTicks, 0));
                skel.method_5980(p);
                mobs.add(skel);
            }
        }
        active.data.put("mobs", mobs);
    }

    private static void webAmbushStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            class_2338 center = p.method_24515();
            // 55% of ring tiles get a block, and it lasts exactly as long as the event.
            for (class_2338 pos : ring(center, 2)) if (c.random().method_43057() < 0.55F) c.temporaryBlock(world, pos, class_2246.field_10343.method_9564(), active.durationTicks);
            int count = c.scaledAmount(3, 25);
            for (int i = 0; i < count; i++) {
                // On HARD or above, 25% of spawns are field_6084.
                class_1299<? extends class_1308> type = c.config().isAtLeast(AnomalyConfig.Difficulty.HARD) && c.random().method_43057() < 0.25F ? class_1299.field_6084 : class_1299.field_6079;
                mobs.add(spawnMobRaw(c, type, world, c.randomNearbySafe(world, center, 8)));
            }
        }
        active.data.put("mobs", mobs);
    }

    private static void phantomDiveStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            int count = c.scaledAmount(3, 20);
            for (int i = 0; i < count; i++) {
                // Spawns 12 to 19 blocks above the player, since method_43048(8) gives 0 to 7.
                class_2338 pos = p.method_24515().method_10069(c.random().method_39332(-10, 10), 12 + c.random().method_43048(8), c.random().method_39332(-10, 10));
                class_1308 phantom = spawnMob(c, class_1299.field_6078, world, pos);
                if (phantom == null) continue;
                // As in the hunter squad, only a successful first spawn gets the boss buff.
                if (c.config().difficulty == AnomalyConfig.Difficulty.INSANE && i == 0) buffBoss(phantom, "Nightmare", 45, 1);
                phantom.method_5980(p);
                mobs.add(phantom);
            }
        }
        active.data.put("mobs", mobs);
    }

    private static void lavaRingStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // Starts "armed" as false for the tick to read. The particles spread 3 blocks flat around
        // the player with no vertical spread.
        active.data.put("armed", false);
        for (class_3222 p : c.players()) {
            c.showActionbarThrottled(p, class_2561.method_43470("2 seconds until the fire circle").method_27692(class_124.field_1061), active, 20);
            p.method_51469().method_65096(class_2398.field_11240, p.method_23317(), p.method_23318() + 0.1, p.method_23321(), 50, 3.0, 0.0, 3.0, 0.01);
        }
    }

    /*
     * Start and tick handlers for the anomaly events. Per-event state lives in active.data under
     * string keys such as "armed", "positions", "mobs", "slot", "held", "rewarded" and "pulse". Values
     * are read back with casts, so each key must keep the type written here.
     */
    private static void lavaRingTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // This is a one-shot trigger. A missing "armed" key counts as not armed, because
        // Boolean.TRUE.equals is false for null. The ring is built on the first tick at age 40 or
        // later and never again.
        if (!Boolean.TRUE.equals(active.data.get("armed")) && active.ageTicks >= 40) {
            active.data.put("armed", true);
            for (class_3222 player : c.players()) {
                class_3218 world = player.method_51469();
                class_2338 ring = player.method_24515();
                // A negative difficulty bonus is clamped to 0, so the radius is never below 3.
                int radius = 3 + Math.max(0, c.config().difficultyBonus());
                for (class_2338 pos : squareRing(ring, radius)) {
                    // Ring positions whose measure from the centre is under 5 are skipped.
                    if (pos.method_10262(ring) >= 5) {
                        // With block destruction disallowed, the second state is always used.
                        // Otherwise a coin flip chooses between the two.
                        class_2680 state = c.config().allow_block_destruction && c.random().method_43056() ? class_2246.field_10164.method_9564() : class_2246.field_10092.method_9564();
                        // Blocks last the event duration, capped at 360 ticks.
                        c.temporaryBlock(world, pos, state, Math.min(active.durationTicks, 360));
                    }
                }
                world.method_8396(null, ring, class_3417.field_15013, class_3419.field_15251, 1.0f, 0.8f);
            }
        }
    }

    /**
     * "armed" is reset so that blockCollapseTick removes the stored positions exactly once.
     */
    private static void blockCollapseStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        active.data.put("armed", false);
        List<class_2338> holes = new ArrayList<class_2338>();
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            for (int i = 0; i < c.scaledAmount(8, 20); ++i) {
                // Candidates lie one below the player's position, offset by -5..5 on x and z.
                class_2338 pos = player.method_24515().method_10069(c.random().method_39332(-5, 5), -1, c.random().method_39332(-5, 5));
                // Candidates under 2 from the player's position are dropped, so the count per
                // player can fall below scaledAmount.
                if (pos.method_10262(player.method_24515()) < 2.0) continue;
                holes.add(pos);
                world.method_65096(new class_2388(class_2398.field_11206, class_2246.field_10340.method_9564()), pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, 10, 0.2, 0.1, 0.2, 0.01);
            }
        }
        // This list holds positions gathered around all players. blockCollapseTick reads it back
        // through positions(active).
        active.data.put("positions", holes);
    }

    private static void blockCollapseTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // The collapse fires once, on the first tick at age 35 or later.
        if (!Boolean.TRUE.equals(active.data.get("armed")) && active.ageTicks >= 35) {
            active.data.put("armed", true);
            for (class_3222 player : c.players()) {
                // Every stored position is cleared in every player's world, not only around the
                // player who produced it.
                for (class_2338 pos : AnomalyEventRegistry.positions(active)) {
                    c.temporaryBlock(player.method_51469(), pos, class_2246.field_10124.method_9564(), 160);
                }
            }
        }
    }

    private static void bountyMarkStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // On HARD or above, the hunter squad spawns first, and then the effect is applied.
        if (c.config().isAtLeast(AnomalyConfig.Difficulty.HARD)) {
            AnomalyEventRegistry.hunterSquadStart(c, active);
        }
        for (class_3222 player : c.players()) {
            player.method_6092(new class_1293(class_1294.field_5912, active.durationTicks, 0));
        }
    }

    private static void bountyMarkTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (!active.every(20)) {
            return;
        }
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            world.method_65096(new class_5743(0xFF0000, 0x770000, 1.5f), player.method_23317(), player.method_23318() + 2.2, player.method_23321(), 18, 0.4, 0.4, 0.4, 0.02);
            // Mobs inside the player's box grown by 32 that pass the predicate are given this
            // player. A mob near several players receives each one in loop order.
            List<class_1308> mobs = world.method_8390(class_1308.class, player.method_5829().method_1014(32.0), class_1309::method_5805);
            for (class_1308 mob : mobs) {
                mob.method_5980(player);
            }
        }
    }

    private static void portalLeakStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_1297> spawned = new ArrayList<class_1297>();
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            for (int i = 0; i < c.scaledAmount(4, 30); ++i) {
                // Before the NETHER stage, the first type is never chosen. From NETHER on, the
                // split is 25% first type and 37.5% each for the other two.
                class_1299<? extends class_1308> type = c.stage().ordinal() >= AnomalyEvent.GameStage.NETHER.ordinal() && c.random().method_43057() < 0.25f ? class_1299.field_6099 : (c.random().method_43056() ? class_1299.field_22281 : class_1299.field_6050);
                spawned.add(AnomalyEventRegistry.spawnMobRaw(c, type, world, c.randomNearbySafe(world, player.method_24515(), 13)));
            }
            world.method_65096(class_2398.field_11214, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 120, 3.0, 1.5, 3.0, 0.25);
        }
        active.data.put("mobs", spawned);
    }

    private static void timeBombStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // The slot is 0..8. Messages show it as 1..9.
        int slot = c.random().method_43048(9);
        active.data.put("slot", slot);
        active.data.put("held", 0);
        for (class_3222 player : c.players()) {
            c.showActionbarThrottled(player, class_2561.method_43470("Danger slot: " + (slot + 1)).method_27695(class_124.field_1061, class_124.field_1067), active, 20);
        }
    }

    private static void timeBombTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        int slot = (Integer)active.data.getOrDefault("slot", 0);
        for (class_3222 player : c.players()) {
            if (player.method_31548().method_67532() == slot) {
                // "held" is one counter shared by all players. Each player holding the slot adds 1
                // per tick, so two players reach 45 in 23 ticks instead of 45.
                int held = (Integer)active.data.getOrDefault("held", 0) + 1;
                active.data.put("held", held);
                c.showActionbarThrottled(player, class_2561.method_43470("BOMB IN HAND: slot " + (slot + 1)).method_27692(class_124.field_1061), active, 20);
                if (held % 45 == 0) {
                    // The x and z offsets are each 2..4, so the blast is never centred on the
                    // player's own position.
                    c.smallBlast(player.method_51469(), player.method_24515().method_10069(c.random().method_39332(2, 4), 0, c.random().method_39332(2, 4)), 0.7f);
                }
                continue;
            }
            // Players not holding the slot are reminded only on every 20th tick.
            if (!active.every(20)) continue;
            c.showActionbarThrottled(player, class_2561.method_43470("Do not hold slot " + (slot + 1)).method_27692(class_124.field_1065), active, 20);
        }
    }

    private static void bossMinuteStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        String[] names = new String[]{"Creeper Baron", "Sniper Skeleton", "Hell Courier", "Tier Two Carrier", "Ambush King"};
        List<class_1297> spawned = new ArrayList<class_1297>();
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            // The roll is 0..4. Value 4 falls to the default branch, so each type has a 1 in 5
            // chance.
            class_1299 bossType = switch (c.random().method_43048(5)) {
                default -> class_1299.field_6051;
                case 0 -> class_1299.field_6046;
                case 1 -> class_1299.field_6137;
                case 2 -> class_1299.field_6099;
                case 3 -> class_1299.field_6117;
            };
            class_1299<? extends class_1308> type = bossType;
            class_1308 mob = AnomalyEventRegistry.spawnMobRaw(c, type, world, c.randomNearbySafe(world, player.method_24515(), 18));
            // A failed spawn is skipped and not recorded in "mobs".
            if (mob == null) continue;
            // The name is rolled independently of the type. The third value grows by 15 per stage
            // ordinal, e.g. ordinal 2 gives 55 + 30 = 85.
            AnomalyEventRegistry.buffBoss(mob, names[c.random().method_43048(names.length)], 55 + c.stage().ordinal() * 15, 1);
            mob.method_5980(player);
            spawned.add(mob);
        }
        active.data.put("mobs", spawned);
    }

    private static void creeperDeliveryStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_1297> spawned = new ArrayList<class_1297>();
        for (class_3222 player : c.players()) {
            class_1548 creeper = AnomalyEventRegistry.spawnMob(c, class_1299.field_6046, player.method_51469(), c.randomNearbySafe(player.method_51469(), player.method_24515(), 16));
            if (creeper == null) continue;
            creeper.method_5665(class_2561.method_43470((String)"Courier"));
            creeper.method_5880(true);
            creeper.method_6092(new class_1293(class_1294.field_5904, active.durationTicks, 0));
            creeper.method_5980(player);
            spawned.add(creeper);
        }
        active.data.put("mobs", spawned);
        // "rewarded" starts false for this event.
        active.data.put("rewarded", false);
    }

    private static void arrowStormStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            world.method_65096(class_2398.field_11205, player.method_23317(), player.method_23318() + 0.1, player.method_23321(), 80, 5.0, 0.0, 5.0, 0.01);
        }
    }

    private static void arrowStormTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (!active.every(15)) {
            return;
        }
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            // The volley count per player is re-read on each 15-tick volley.
            int count = c.scaledAmount(5, 20);
            for (int i = 0; i < count; ++i) {
                class_1297 arrow = class_1299.field_6122.method_5883(world, class_3730.field_16467);
                // Creation may return null. That arrow is simply skipped.
                if (arrow == null) continue;
                // Arrows start 14 above the player, within ±7 on x and z.
                class_2338 pos = player.method_24515().method_10069(c.random().method_39332(-7, 7), 14, c.random().method_39332(-7, 7));
                // A pitch of 90 and the purely downward velocity send each arrow straight down.
                arrow.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0.0f, 90.0f);
                arrow.method_18800(0.0, -1.4, 0.0);
                world.method_8649(arrow);
            }
            world.method_8396(null, player.method_24515(), class_3417.field_14600, class_3419.field_15251, 0.7f, 0.8f);
        }
    }

    private static void prisonBoxStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            class_2338 center = player.method_24515();
            // The box is a 5×5 footprint, 4 high, with the player at the centre of the bottom
            // layer. Walls are where |x| or |z| is 2, plus the whole y = 3 roof. That gives 16 × 3
            // wall blocks + 25 roof blocks = 73, minus the 2 skipped for the opening = 71 blocks.
            for (int x = -2; x <= 2; ++x) {
                for (int y = 0; y <= 3; ++y) {
                    for (int z = -2; z <= 2; ++z) {
                        boolean wall = Math.abs(x) == 2 || Math.abs(z) == 2 || y == 3;
                        if (!wall) continue;
                        class_2338 pos = center.method_10069(x, y, z);
                        // leave a two-block high opening in the +x wall
                        if (x == 2 && z == 0 && y <= 1) continue;
                        // Exactly one wall block, at x = -2, z = 0, y = 1, uses a different state
                        // from the rest.
                        c.temporaryBlock(world, pos, x == -2 && z == 0 && y == 1 ? class_2246.field_10566.method_9564() : class_2246.field_10576.method_9564(), active.durationTicks);
                    }
                }
            }
        }
    }

    private static void reverseGravityStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            // The block under the player is replaced for 240 ticks. The effect lasts 320 ticks.
            c.temporaryBlock(world, player.method_24515().method_10074(), c.random().method_43056() ? class_2246.field_10382.method_9564() : class_2246.field_10030.method_9564(), 240);
            player.method_6092(new class_1293(class_1294.field_5906, 320, 0));
            player.method_5762(0.0, 1.55, 0.0);
            world.method_8396(null, player.method_24515(), class_3417.field_14702, class_3419.field_15248, 1.0f, 0.75f);
        }
    }

    private static void endermanTaxStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            for (int i = 0; i < c.scaledAmount(3, 20); ++i) {
                class_1560 enderman = AnomalyEventRegistry.spawnMob(c, class_1299.field_6091, world, c.randomNearbySafe(world, player.method_24515(), 13));
                // Only the first enderman per player is given the player, and only on HARD or
                // above. Failed spawns are ignored.
                if (enderman == null || !c.config().isAtLeast(AnomalyConfig.Difficulty.HARD) || i != 0) continue;
                enderman.method_5980(player);
            }
            // There are 10 attempts, with no retry. Positions are ±6 on x and z and -1..2 on y. A
            // position that fails any of the three state checks is left alone, so fewer than 10
            // blocks may be removed.
            for (int i = 0; i < 10; ++i) {
                class_2680 state;
                class_2338 pos = player.method_24515().method_10069(c.random().method_39332(-6, 6), c.random().method_39332(-1, 2), c.random().method_39332(-6, 6));
                if ((state = world.method_8320(pos)).method_26215() || state.method_31709() || state.method_27852(class_2246.field_10398)) continue;
                c.temporaryBlock(world, pos, class_2246.field_10124.method_9564(), 500);
            }
        }
    }

    private static void fireTrailStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : c.players()) {
            player.method_6092(new class_1293(class_1294.field_5918, active.durationTicks, 0));
        }
    }

    private static void fireTrailTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // This runs every 16 ticks on EASY and every 8 ticks otherwise.
        if (!active.every(c.config().difficulty == AnomalyConfig.Difficulty.EASY ? 16 : 8)) {
            return;
        }
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            class_2338 pos = player.method_24515();
            // A block is placed only where both the fluid check and the block check pass at the
            // player's position.
            if (!world.method_8316(pos).method_15769() || !world.method_8320(pos).method_26215()) continue;
            // 25% first state, 75% second, each for 140 ticks.
            c.temporaryBlock(world, pos, c.random().method_43057() < 0.25f ? class_2246.field_10092.method_9564() : class_2246.field_10036.method_9564(), 140);
        }
    }

    private static void frozenPanicStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : c.players()) {
            player.method_6092(new class_1293(class_1294.field_5909, active.durationTicks, 1));
        }
    }

    private static void frozenPanicTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (!active.every(20)) {
            return;
        }
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            for (int i = 0; i < 6; ++i) {
                class_2338 pos = player.method_24515().method_10069(c.random().method_39332(-5, 5), -1, c.random().method_39332(-5, 5));
                // The matching block underfoot is converted for the whole event. The random draw
                // is taken last, so no random value is consumed when canReplaceTemporary fails.
                if (world.method_8320(pos).method_27852(class_2246.field_10382)) {
                    c.temporaryBlock(world, pos, class_2246.field_10295.method_9564(), active.durationTicks);
                    continue;
                }
                if (!c.canReplaceTemporary(world, pos.method_10084()) || !(c.random().method_43057() < 0.15f)) continue;
                c.temporaryBlock(world, pos.method_10084(), class_2246.field_27879.method_9564(), 160);
            }
            world.method_65096(class_2398.field_28013, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 20, 2.0, 1.0, 2.0, 0.03);
        }
    }

    private static void darknessHuntStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : c.players()) {
            // The effect is capped at 360 ticks. The spawned mob is not stored in "mobs".
            player.method_6092(new class_1293(class_1294.field_38092, Math.min(active.durationTicks, 360), 0));
            player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14967, class_3419.field_15251, 0.7f, 0.75f);
            AnomalyEventRegistry.spawnMobRaw(c, AnomalyEventRegistry.randomBasicHostile(c), player.method_51469(), c.randomNearbySafe(player.method_51469(), player.method_24515(), 12));
        }
    }

    private static void darknessHuntTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (!active.every(30)) {
            return;
        }
        for (class_3222 player : c.players()) {
            player.method_51469().method_8396(null, player.method_24515().method_10069(c.random().method_39332(-7, 7), 0, c.random().method_39332(-7, 7)), c.random().method_43056() ? class_3417.field_15057 : class_3417.field_14696, class_3419.field_15251, 0.55f, 0.8f);
        }
    }

    private static void randomSafeTeleportStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            // If no safe spot is found, the player is not moved and no particles or sound play.
            c.findSafeNear(world, player.method_24515(), 20, 40).ifPresent(safe -> {
                player.method_5859(safe.method_10263() + 0.5, safe.method_10264(), safe.method_10260() + 0.5);
                world.method_65096(class_2398.field_11214, safe.method_10263() + 0.5, safe.method_10264() + 1, safe.method_10260() + 0.5, 80, 0.7, 1.0, 0.7, 0.25);
                world.method_8396(null, safe, class_3417.field_14879, class_3419.field_15248, 1.0f, 1.0f);
            });
        }
    }

    private static void ghastPreviewStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : c.players()) {
            player.method_51469().method_8396(null, player.method_24515(), class_3417.field_15130, class_3419.field_15251, 0.8f, 0.8f);
        }
    }

    private static void ghastPreviewTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (!active.every(35)) {
            return;
        }
        for (class_3222 player : c.players()) {
            class_2338 target = player.method_24515().method_10069(c.random().method_39332(-8, 8), 0, c.random().method_39332(-8, 8));
            c.smallBlast(player.method_51469(), target, 0.8f);
            // The blast always happens. The extra spawn needs the NETHER stage or later and a 20%
            // roll, and it appears 12 above the player.
            if (c.stage().ordinal() < AnomalyEvent.GameStage.NETHER.ordinal() || !(c.random().method_43057() < 0.2f)) continue;
            AnomalyEventRegistry.spawnMob(c, class_1299.field_6107, player.method_51469(), player.method_24515().method_10086(12));
        }
    }

    private static void chargedCreeperHuntStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        List<class_1297> spawned = new ArrayList<class_1297>();
        for (class_3222 player : c.players()) {
            class_3218 world = player.method_51469();
            for (int i = 0; i < c.scaledAmount(3, 20); ++i) {
                class_1548 creeper;
                class_2338 pos = c.randomNearbySafe(world, player.method_24515(), 18);
                // Particles show even when the spawn at pos fails.
                world.method_65096(class_2398.field_29644, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, 60, 0.6, 0.8, 0.6, 0.1);
                if ((creeper = AnomalyEventRegistry.spawnMob(c, class_1299.field_6046, world, pos)) == null) continue;
                AnomalyEventRegistry.chargeCreeperByReflection(world, creeper);
                creeper.method_5980(player);
                spawned.add(creeper);
            }
        }
        active.data.put("mobs", spawned);
    }

    private static void inventoryEarthquakeStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // Hotbars are shuffled immediately, then every 45 ticks through the tick handler.
        AnomalyEventRegistry.shuffleAllHotbars(c);
    }

    private static void inventoryEarthquakeTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (active.every(45)) {
            AnomalyEventRegistry.shuffleAllHotbars(c);
        }
    }

    private static void hotbarRouletteStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // Start reuses the tick logic, so whether anything happens at start depends on
        // every(interval) at the current age.
        AnomalyEventRegistry.hotbarRouletteTick(c, active);
    }

    private static void hotbarRouletteTick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (!c.config().hotbar_roulette_enabled) {
            return;
        }
        // The interval is never below 10 ticks, whatever the config says.
        int interval = Math.max(10, c.config().hotbar_roulette_interval_ticks);
        if (!active.every(interval)) {
            return;
        }
        for (class_3222 player : c.players()) {
            int selected = c.random().method_43048(9);
            int old = player.method_31548().method_67532();
            // never land on the slot that is already selected
            if (selected == old) {
                // Adding 1..8 modulo 9 can never return the old slot. Example: old 8, roll 0 gives
                // (8 + 1 + 0) % 9 = 0.
                selected = (selected + 1 + c.random().method_43048(8)) % 9;
            }
            player.method_31548().method_61496(selected);
            // Both handlers are updated and the new index is sent through field_13987 after the
            // slot changes, so all views hold the same selection.
            player.field_7512.method_7623();
            player.field_7498.method_7623();
            player.field_13987.method_14364(new class_2735(selected));
            // Particles and the short effect come only on multiples of twice the interval.
            if (!active.every(interval * 2)) continue;
            player.method_51469().method_65096(class_2398.field_29644, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 12, 0.35, 0.35, 0.35, 0.03);
            player.method_6092(new class_1293(class_1294.field_5916, 35, 0, true, false, false));
        }
    }

    private static void gravityLockStart(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // When the curse is disabled, the whole event does nothing and "pulse" is never written,
        // so readers must handle its absence.
        if (!c.config().no_jump_curse_enabled) {
            return;
        }
        for (class_3222 player : c.players()) {
            // Jumping stays blocked 10 ticks past the event duration. The second effect is capped
            // at 200 ticks.
            c.blockJumpFor(player, active.durationTicks + 10);
            player.method_6092(new class_1293(class_1294.field_5909, active.durationTicks, 0, true, false, false));
            player.method_6092(new class_1293(class_1294.field_5901, Math.min(active.durationTicks, 200), 0, true, false, false));
            player.method_51469().method_65096(class_2398.field_23190, player.method_23317(), player.method_23318() + 0.2, player.method_23321(), 80, 0.9, 0.25, 0.9, 0.07);
            player.method_51469().method_8396(null, player.method_24515(), class_3417.field_23117.comp_349(), class_3419.field_15248, 0.8f, 0.65f);
        }
        active.data.put("pulse", 0);
    }

    /**
     * Runs only when the curse is enabled. The jump block lasts 10 ticks longer than the event,
     * and the temporary blocks last exactly durationTicks.
     */
    private static void noJumpArenaStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        if (!c.config().no_jump_curse_enabled) return;
        for (class_3222 p : c.players()) {
            c.blockJumpFor(p, a.durationTicks + 10);
            class_3218 w = p.method_51469();
            class_2338 base = p.method_24515();
            // Makes 12 draws per player within ±5 on x and z at the player's own height. Skipped
            // draws are not retried and repeats are possible, so fewer than 12 distinct blocks may
            // be placed.
            for (int i = 0; i < 12; i++) {
                class_2338 pos = base.method_10069(c.random().method_39332(-5, 5), 0, c.random().method_39332(-5, 5));
                // Drops candidates whose method_10262 value against base is below 4, so the tiles
                // nearest the player's own position stay untouched.
                if (pos.method_10262(base) < 4) continue;
                c.temporaryBlock(w, pos, c.random().method_43056() ? class_2246.field_10114.method_9564() : class_2246.field_10625.method_9564(), a.durationTicks);
            }
        }
    }
    /**
     * The arena uses the same per-tick pressure as gravity lock, so changes there apply to both
     * events.
     */
    private static void noJumpArenaTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        gravityLockTick(c, a);
    }

    /**
     * The config check returns before the mob pass at the bottom too, so with the curse off no
     * entity is affected at all.
     */
    private static void gravityLockTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        if (!c.config().no_jump_curse_enabled) return;
        for (class_3222 p : c.players()) {
            // This is refreshed every tick for 45 ticks, so the block only lapses about 45 ticks
            // after ticking stops, unless noJumpEnd clears it first.
            c.blockJumpFor(p, 45);
            p.method_6092(new class_1293(class_1294.field_5909, 25, 0, true, false, false));

            class_3218 w = p.method_51469();
            class_243 v = p.method_18798();
            // Exempt players skip only the two velocity changes below. The 35-tick push further
            // down still reaches them.
            boolean exempt = p.method_5799() || p.method_6101() || p.method_6128();

            if (!exempt) {
                // Any upward speed above 0.01 becomes a fixed -0.18, with horizontal speed scaled
                // by 0.45. For example, (0.4, 0.42, 0.2) becomes (0.18, -0.18, 0.09).
                if (v.field_1351 > 0.01) {
                    p.method_18800(v.field_1352 * 0.45, -0.18, v.field_1350 * 0.45);
                    // Every velocity change in this method is followed by setting field_64356.
                    // Keep the pair together when adding more.
                    p.field_64356 = true;
                }
                if (a.every(8)) {
                    p.method_5762(0, -0.055, 0);
                    p.field_64356 = true;
                }
            }

            if (a.every(10)) {
                w.method_65096(class_2398.field_46763, p.method_23317(), p.method_23318() + 0.05, p.method_23321(), 16, 0.65, 0.04, 0.65, 0.025);
                class_2338 under = p.method_24515().method_10074();
                if (w.method_8320(under).method_26212(w, under)) {
                    w.method_65096(new class_2388(class_2398.field_11217, w.method_8320(under)), p.method_23317(), p.method_23318() + 0.02, p.method_23321(), 8, 0.35, 0.03, 0.35, 0.015);
                }
            }
            // This block is not gated by exempt, so every 35 ticks all players get the -0.22 push
            // regardless of their state.
            if (a.every(35)) {
                w.method_65096(class_2398.field_23190, p.method_23317(), p.method_23318() + 0.2, p.method_23321(), 35, 1.1, 0.25, 1.1, 0.10);
                w.method_8396(null, p.method_24515(), class_3417.field_43154, class_3419.field_15248, 0.4f, 0.45f);
                p.method_5762(0, -0.22, 0);
                p.field_64356 = true;
            }
            c.showActionbarThrottled(p, class_2561.method_43470("GRAVITY IS PRESSING DOWN").method_27692(class_124.field_1064), a, 20);
        }

        // The 55-tick effect outlasts the 40-tick interval by 15 ticks, so it stays on between
        // passes. Boxes around nearby players can overlap, so an entity may be handled twice in
        // one pass.
        if (a.every(40)) {
            for (class_3222 p : c.players()) {
                class_238 box = p.method_5829().method_1014(18.0);
                for (class_1309 e : p.method_51469().method_8390(class_1309.class, box, living -> !(living instanceof class_1657))) {
                    e.method_6092(new class_1293(class_1294.field_5909, 55, 0, true, false, false));
                    class_243 v = e.method_18798();
                    // Only upward motion is replaced. Horizontal speed is kept as is.
                    if (v.field_1351 > 0) e.method_18800(v.field_1352, -0.05, v.field_1350);
                }
            }
        }
    }

    /**
     * Only players returned by c.players() at this moment are unblocked. Anyone else keeps the
     * block until its timer runs out.
     */
    private static void noJumpEnd(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) c.unblockJump(p);
    }

    private static void skeletonCrossfireStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        List<class_1297> ents = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            // Null spawns are skipped without a retry, so the stored list can be shorter than the
            // requested count.
            for (int i = 0; i < c.scaledAmount(4, 25); i++) {
                class_2338 pos = c.randomNearbySafe(w, p.method_24515(), 18);
                // Only the first mob per player gets this offset.
                if (i == 0) pos = pos.method_10086(3);
                class_1613 s = spawnMob(c, class_1299.field_6137, w, pos);
                if (s != null) { s.method_5980(p); ents.add(s); }
            }
        }
        // Replaces any earlier "mobs" entry for this event.
        a.data.put("mobs", ents);
    }

    private static void zombieBreakInStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) { zombieApocalypseStart(c, a); }

    private static void zombieApocalypseStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        List<class_1297> ents = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            w.method_8396(null, p.method_24515(), class_3417.field_17265, class_3419.field_15251, 1.4f, 0.45f);
            w.method_8396(null, p.method_24515(), class_3417.field_15163, class_3419.field_15251, 0.55f, 0.80f);
            p.method_6092(new class_1293(class_1294.field_38092, 90, 0, true, true, true));
            p.method_6092(new class_1293(class_1294.field_5907, 45, 0, true, false, false));
            // Capped at 26 per player, whatever scaledAmount returns.
            int count = Math.min(26, c.scaledAmount(10, 35));
            for (int i = 0; i < count; i++) {
                class_1642 z = spawnMob(c, class_1299.field_6051, w, c.randomNearbySafe(w, p.method_24515(), 20));
                if (z == null) continue;
                z.method_5980(p);
                if (c.random().method_43057() < 0.22f) z.method_7217(true);
                if (c.random().method_43057() < 0.45f) z.method_5673(class_1304.field_6173, new class_1799(c.random().method_43056() ? class_1802.field_8475 : class_1802.field_8528));
                if (c.random().method_43057() < 0.35f) z.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8743));
                if (c.random().method_43057() < 0.22f) z.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8523));
                // Lasts the whole event. The amplifier is 1 at HARD or above, otherwise 0.
                z.method_6092(new class_1293(class_1294.field_5904, a.durationTicks, c.config().isAtLeast(AnomalyConfig.Difficulty.HARD) ? 1 : 0));
                z.method_6092(new class_1293(class_1294.field_5912, 80, 0));
                // If the first spawn returned null, the continue above skips index 0 for good, and
                // that player gets no boss.
                if (i == 0) buffBoss(z, "Infection Carrier", 70, 1);
                ents.add(z);
            }
        }
        a.data.put("mobs", ents);
        // Counter for the reinforcement waves in the tick below.
        a.data.put("waves", 0);
    }

    private static void zombieApocalypseTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // Runs every tick, before the 70-tick gate.
        trackTargetsTick(c, a);
        if (!a.every(70)) return;
        int waves = (int) a.data.getOrDefault("waves", 0);
        if (waves >= 3) return;
        // The counter is bumped before the alive check, so a wave skipped for having too many mobs
        // still uses up one of the three.
        a.data.put("waves", waves + 1);
        List<class_1297> list = entities(a, "mobs");
        // Null and dead entries are filtered here rather than removed, so the list only grows.
        long alive = list.stream().filter(e -> e != null && e.method_5805()).count();
        // The limit counts living mobs across all players together: 44 at HARD or above, 34 below.
        if (alive > (c.config().isAtLeast(AnomalyConfig.Difficulty.HARD) ? 44 : 34)) return;
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            w.method_65096(class_2398.field_22247, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 90, 7.0, 2.4, 7.0, 0.03);
            w.method_8396(null, p.method_24515(), class_3417.field_17265, class_3419.field_15251, 1.0f, 0.60f);
            int wave = Math.min(c.config().isAtLeast(AnomalyConfig.Difficulty.HARD) ? 12 : 8, c.scaledAmount(5, 25));
            for (int i = 0; i < wave; i++) {
                // Only class_1642 instances are configured and added to the list. Any other
                // spawned mob goes untracked and never counts toward the alive limit.
                class_1308 m = spawnMobRaw(c, c.random().method_43057() < 0.18f ? class_1299.field_6071 : class_1299.field_6051, w, c.randomNearbySafe(w, p.method_24515(), 24));
                if (m instanceof class_1642 z) {
                    z.method_5980(p);
                    z.method_6092(new class_1293(class_1294.field_5904, 400, c.config().isAtLeast(AnomalyConfig.Difficulty.HARD) ? 1 : 0));
                    z.method_6092(new class_1293(class_1294.field_5912, 60, 0));
                    if (c.random().method_43057() < 0.35f) z.method_5673(class_1304.field_6173, new class_1799(c.random().method_43056() ? class_1802.field_8699 : class_1802.field_8062));
                    if (c.random().method_43057() < 0.22f) z.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8743));
                    if (c.random().method_43057() < 0.12f) z.method_7217(true);
                    list.add(z);
                }
            }
        }
    }

    private static void anvilLockOnStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) { prepareHazardMarks(c, a, "anvil"); }
    private static void tntCountdownStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) { prepareHazardMarks(c, a, "tnt"); }
    private static void bombardmentStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) { prepareHazardMarks(c, a, "blast"); }

    private static void prepareHazardMarks(AnomalyManager c, AnomalyEvent.ActiveEvent a, String type) {
        List<class_2338> marks = new ArrayList<>();
        a.data.put("hazard", type);
        // Reset so each start re-arms the tick below exactly once.
        a.data.put("armed", false);
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            for (int i = 0; i < c.scaledAmount(4, 20); i++) {
                class_2338 pos = c.randomNearbyGround(w, p.method_24515(), 9);
                marks.add(pos);
                worlds(a).put(pos, w);
                w.method_65096(type.equals("anvil") ? class_2398.field_11205 : class_2398.field_11240, pos.method_10263() + 0.5, pos.method_10264() + 0.1, pos.method_10260() + 0.5, 35, 0.5, 0.0, 0.5, 0.02);
            }
            w.method_8396(null, p.method_24515(), class_3417.field_15047.comp_349(), class_3419.field_15251, 1f, 0.7f);
        }
        // Marks from all players go into one shared list, each acting in its own world.
        a.data.put("positions", marks);
    }

    private static void fallingHazardTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // Telegraph first, punish after a short delay.
        if (!Boolean.TRUE.equals(a.data.get("armed")) && a.ageTicks >= 45) {
            a.data.put("armed", true);
            // A missing type is treated as "blast". Any type that is not "anvil" or "tnt" also
            // falls through to the blast branch.
            String type = (String) a.data.getOrDefault("hazard", "blast");
            for (class_2338 pos : positions(a)) {
                class_3218 w = worlds(a).get(pos);
                if (type.equals("anvil")) {
                    class_2338 top = pos.method_10086(14);
                    c.temporaryBlock(w, top, class_2246.field_10535.method_9564(), 300);
                } else if (type.equals("tnt")) {
                    class_1541 tnt = new class_1541(w, pos.method_10263() + 0.5, pos.method_10264() + 0.2, pos.method_10260() + 0.5, null);
                    // Fuse is 80 ticks with 25% chance, otherwise 45. The spawn decision below
                    // uses a separate random draw.
                    tnt.method_6967(c.random().method_43057() < 0.25f ? 80 : 45);
                    // The TNT is spawned with about 75% chance, or always on INSANE. Otherwise
                    // only particles appear and the entity is never added.
                    if (c.random().method_43057() > 0.25f || c.config().difficulty == AnomalyConfig.Difficulty.INSANE) w.method_8649(tnt); else w.method_65096(class_2398.field_11251, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 40, 0.5, 0.4, 0.5, 0.03);
                } else {
                    c.smallBlast(w, pos, 0.9f);
                }
            }
        }
    }

    private static void silverfishOutbreakStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            for (int i = 0; i < c.scaledAmount(5, 20); i++) spawnMob(c, class_1299.field_6125, w, c.randomNearbySafe(w, p.method_24515(), 8));
            // Eight draws within ±5 horizontally and ±1 vertically. Only positions already holding
            // field_10340 are replaced, each for 600 ticks.
            for (int i = 0; i < 8; i++) {
                class_2338 pos = p.method_24515().method_10069(c.random().method_39332(-5, 5), c.random().method_39332(-1, 1), c.random().method_39332(-5, 5));
                if (w.method_8320(pos).method_27852(class_2246.field_10340)) c.temporaryBlock(w, pos, class_2246.field_10277.method_9564(), 600);
            }
        }
    }

    private static void piglinDebtStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        List<class_1297> piglins = new ArrayList<>();
        for (class_3222 p : c.players()) {
            for (int i = 0; i < c.scaledAmount(4, 20); i++) {
                class_4836 pig = spawnMob(c, class_1299.field_22281, p.method_51469(), c.randomNearbySafe(p.method_51469(), p.method_24515(), 12));
                if (pig != null) { pig.method_5980(p); piglins.add(pig); }
            }
            // Shown once at start, not on every tick.
            c.showActionbarThrottled(p, class_2561.method_43470("Drop gold if you want to negotiate").method_27692(class_124.field_1065), a, 20);
        }
        a.data.put("mobs", piglins);
    }

    private static void piglinDebtTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        if (!a.every(20)) return;
        for (class_3222 p : c.players()) {
            List<class_1542> gold = p.method_51469().method_8390(class_1542.class, p.method_5829().method_1014(8), item -> item.method_6983().method_31574(class_1802.field_8695));
            if (!gold.isEmpty()) {
                // Any gold near any player pacifies every tracked mob in the event, not only those
                // close to the dropper.
                for (class_1297 e : entities(a, "mobs")) if (e instanceof class_1308 m) { m.method_5980(null); m.method_6092(new class_1293(class_1294.field_5911, 160, 1)); }
                // Only the first found item entity is consumed per player per 20-tick check,
                // however many were found.
                gold.get(0).method_31472();
            }
        }
    }

    private static void blazeTurretStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        List<class_1297> ents = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            class_2338 base = c.randomNearbyGround(w, p.method_24515(), 15).method_10086(2);
            for (class_2338 ring : ring(base, 1)) c.temporaryBlock(w, ring, class_2246.field_10266.method_9564(), a.durationTicks);
            class_1545 blaze = spawnMob(c, class_1299.field_6099, w, base.method_10084());
            if (blaze != null) { blaze.method_5665(class_2561.method_43470("Firing Point")); blaze.method_5980(p); ents.add(blaze); }
        }
        a.data.put("mobs", ents);
    }

    private static void anomalyBeaconStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        List<class_2338> beacons = new ArrayList<>();
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            class_2338 base = c.randomNearbyGround(w, p.method_24515(), 10);
            c.temporaryBlock(w, base, class_2246.field_22423.method_9564(), a.durationTicks);
            c.temporaryBlock(w, base.method_10084(), class_2246.field_23152.method_9564(), a.durationTicks);
            // The upper block is stored, and the tick checks that exact block.
            beacons.add(base.method_10084());
        }
        a.data.put("positions", beacons);
    }

    private static void anomalyBeaconTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        if (!a.every(20)) return;
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            for (class_2338 b : positions(a)) {
                // Once this block is gone, the beacon stops buffing.
                if (!w.method_8320(b).method_27852(class_2246.field_23152)) continue;
                w.method_65096(class_2398.field_22246, b.method_10263() + 0.5, b.method_10264() + 1, b.method_10260() + 0.5, 30, 1.0, 1.0, 1.0, 0.04);
                // Affects every living mob within the box, not just the event's own. Effects last
                // 60 ticks against a 20-tick interval, so they stay on without a gap.
                for (class_1308 mob : w.method_8390(class_1308.class, new class_238(b).method_1014(18), class_1309::method_5805)) {
                    mob.method_6092(new class_1293(class_1294.field_5910, 60, 0));
                    mob.method_6092(new class_1293(class_1294.field_5904, 60, 0));
                }
            }
        }
    }

    private static void disappearingFloorStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) { blockCollapseStart(c, a); }
    private static void disappearingFloorTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) { blockCollapseTick(c, a); }

    private static void fakeDragonStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) p.method_51469().method_8396(null, p.method_24515(), class_3417.field_14671, class_3419.field_15251, 0.8f, 0.65f);
    }

    private static void fakeDragonTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        if (!a.every(32)) return;
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            w.method_65096(class_11978.method_74410(class_2398.field_11216, 1.0f), p.method_23317(), p.method_23318() + 1.5, p.method_23321(), 35, 4.0, 1.0, 4.0, 0.08);
            // The offset can be 0 on both axes, putting the blast on the player's own position.
            c.smallBlast(w, p.method_24515().method_10069(c.random().method_39332(-8, 8), 0, c.random().method_39332(-8, 8)), 0.75f);
        }
    }

    private static void wolfPackStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        List<class_1297> ents = new ArrayList<>();
        for (class_3222 p : c.players()) for (int i = 0; i < c.scaledAmount(4, 20); i++) {
            class_1493 w = spawnMob(c, class_1299.field_6055, p.method_51469(), c.randomNearbySafe(p.method_51469(), p.method_24515(), 12));
            // Below HARD the wolves spawn with no target set.
            if (w != null) { if (c.config().isAtLeast(AnomalyConfig.Difficulty.HARD)) w.method_5980(p); ents.add(w); }
        }
        a.data.put("mobs", ents);
    }

    private static void shulkerPreviewStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) {
            p.method_6092(new class_1293(class_1294.field_5906, 360, 0));
            // A negative difficultyBonus is floored at 0, so at least one mob always spawns per
            // player.
            for (int i = 0; i < 1 + Math.max(0, c.config().difficultyBonus()); i++) spawnMob(c, class_1299.field_6109, p.method_51469(), c.randomNearbySafe(p.method_51469(), p.method_24515(), 12));
        }
    }

    private static void poisonSwampStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) p.method_6092(new class_1293(class_1294.field_5899, 200, 0));
    }

    private static void poisonSwampTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        if (!a.every(35)) return;
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            w.method_65096(class_2398.field_11249, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 20, 2.0, 1.0, 2.0, 0.04);
            if (c.random().method_43057() < 0.25f) {
                class_1299<? extends class_1308> type = c.random().method_43056() ? class_1299.field_6069 : class_1299.field_6145;
                // About one spawn per player every 35 ticks at 25% odds. These mobs are not
                // tracked in "mobs".
                spawnMobRaw(c, type, w, c.randomNearbySafe(w, p.method_24515(), 10));
            }
        }
    }

    private static void witchDealStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            class_1640 witch = spawnMob(manager, class_1299.field_6145, player.method_51469(), manager.randomNearbySafe(player.method_51469(), player.method_24515(), 8));
            // On HARD or above a spawned witch targets the player 75% of the time, otherwise 35%.
            // A failed spawn skips targeting.
            if (witch != null && manager.random().method_43057() < (manager.config().isAtLeast(AnomalyConfig.Difficulty.HARD) ? 0.75f : 0.35f)) {
                witch.method_5980(player);
            }
            // A coin flip chooses one of two effects, each lasting 240 ticks.
            class_1293 effect = manager.random().method_43056()
                    ? new class_1293(class_1294.field_5924, 240, 0)
                    : new class_1293(class_1294.field_5911, 240, 0);
            player.method_6092(effect);
        }
    }

    private static void fallingMobsStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            // The count comes from scaledAmount(5, 20) and is re-read on every loop check.
            for (int i = 0; i < manager.scaledAmount(5, 20); i++) {
                // Mobs spawn 14 blocks above the player's block, scattered up to 8 in x and z.
                class_2338 pos = player.method_24515().method_10069(manager.random().method_39332(-8, 8), 14, manager.random().method_39332(-8, 8));
                class_1308 mob = spawnMobRaw(manager, randomBasicHostile(manager), world, pos);
                if (mob != null) {
                    mob.method_6092(new class_1293(class_1294.field_5906, 100, 0));
                    mob.method_5980(player);
                    mobs.add(mob);
                }
            }
        }
        // Only mobs that actually spawned are stored under "mobs".
        active.data.put("mobs", mobs);
    }

    private static void resourceTemptationStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_2338> positions = new ArrayList<>();
        // Set before the loop so the tick handler finds a Boolean even with no players.
        active.data.put("sprung", false);
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_2338 pos = manager.randomNearbyGround(world, player.method_24515(), 9);
            // This relies on GameStage declaration order: the DIAMOND stage and any later one get
            // the first block, earlier stages the second.
            class_2680 ore = manager.stage().ordinal() >= AnomalyEvent.GameStage.DIAMOND.ordinal()
                    ? class_2246.field_10442.method_9564() : class_2246.field_10212.method_9564();
            for (class_2338 p : ring(pos, 1)) {
                // Each ring position gets ore with a 45% chance, so a ring can end up empty. The
                // center is recorded either way.
                if (manager.random().method_43057() < 0.45f) {
                    manager.temporaryBlock(world, p, ore, active.durationTicks);
                }
            }
            positions.add(pos);
            world.method_65096(class_2398.field_11211, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, 30, 1.0, 1.0, 1.0, 0.02);
        }
        active.data.put("positions", positions);
    }

    private static void resourceTemptationTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // Once sprung, the trap never fires again for this event.
        if (Boolean.TRUE.equals(active.data.get("sprung"))) {
            return;
        }
        for (class_3222 player : manager.players()) {
            for (class_2338 pos : positions(active)) {
                // The first player near any recorded position springs the trap. The return stops
                // the scan, so one trigger spawns mobs around only that position.
                if (player.method_5707(class_243.method_24953(pos)) < 16.0) {
                    class_3218 world = player.method_51469();
                    for (int i = 0; i < manager.scaledAmount(3, 20); i++) {
                        // Mobs appear around the trap position, not around the player.
                        spawnMobRaw(manager, randomBasicHostile(manager), world, manager.randomNearbySafe(world, pos, 8));
                    }
                    active.data.put("sprung", true);
                    return;
                }
            }
        }
    }

    private static void slowHandsStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            player.method_6092(new class_1293(class_1294.field_5901, active.durationTicks, 0));
            player.method_6092(new class_1293(class_1294.field_5911, active.durationTicks, 0));
            spawnMobRaw(manager, randomBasicHostile(manager), player.method_51469(), manager.randomNearbySafe(player.method_51469(), player.method_24515(), 10));
        }
    }

    private static void anomalyCloneStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_1642 clone = spawnMob(manager, class_1299.field_6051, player.method_51469(), manager.randomNearbySafe(player.method_51469(), player.method_24515(), 12));
            if (clone != null) {
                buffBoss(clone, "Bad Copy " + player.method_5477().getString(), 60.0, 1);
                for (class_1304 slot : class_1304.values()) {
                    clone.method_5673(slot, player.method_6118(slot).method_7972());
                }
                clone.method_5980(player);
                mobs.add(clone);
            }
        }
        active.data.put("mobs", mobs);
    }

    private static void raidSirenStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            player.method_51469().method_8396(null, player.method_24515(), class_3417.field_15047.comp_349(), class_3419.field_15251, 1.0f, 0.9f);
        }
    }

    private static void raidSirenTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // Exact equality makes this fire once, on the tick whose ageTicks is 50. If that tick is
        // never passed in, the squad never comes.
        if (active.ageTicks == 50) {
            hunterSquadStart(manager, active);
        }
    }

    /**
     * This event reuses the reality breach behaviour unchanged.
     */
    private static void disasterWheelStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        realityBreachStart(manager, active);
    }

    private static void realityBreachStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        String[][] combos = new String[][]{
                {"reality_hunter", "blackout", "parasite_zone"},
                {"gravity_lock_anomaly", "zombie_apocalypse"},
                {"hand_desync_anomaly", "predator_protocol"},
                {"black_star", "reality_rewrite"},
                {"dimension_collapse", "entity_corruption"},
                {"living_ground", "falling_star"},
                {"world_compression", "reality_hunter"},
                {"reality_crack", "hunter_protocol", "red_zone"}
        };
        manager.particlesForAll(class_2398.field_23190, 180, 4.0, 2.0, 4.0, 0.22);
        for (class_3222 player : manager.players()) {
            player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14792, class_3419.field_15250, 0.8f, 0.65f);
            player.method_6092(new class_1293(class_1294.field_38092, 90, 0, true, true, true));
        }
        // One combo is picked uniformly, and all of its ids are triggered.
        String[] chosen = combos[manager.random().method_43048(combos.length)];
        for (String id : chosen) {
            manager.triggerComboEvent(id);
        }
        // On INSANE, half the time one extra combo event is added. The chosen ids are passed in as
        // a set to exclude them.
        if (manager.config().difficulty == AnomalyConfig.Difficulty.INSANE && manager.random().method_43056()) {
            manager.triggerRandomComboEvent(new HashSet<>(Arrays.asList(chosen)));
        }
    }

    private static void safeRoomScamStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_2338> rooms = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_2338 base = manager.randomNearbyGround(world, player.method_24515(), 8);
            // Hollow 5x4x5 shell: walls, floor and roof only
            for (int x = -2; x <= 2; x++) {
                for (int y = 0; y <= 3; y++) {
                    for (int z = -2; z <= 2; z++) {
                        // With x and z in -2..2 and y in 0..3 the box is 5x4x5 = 100 positions.
                        // The 3x2x3 interior (|x|,|z| ≤ 1, y 1..2) fails all four tests, so 82
                        // blocks are placed and 18 stay empty.
                        if (Math.abs(x) == 2 || Math.abs(z) == 2 || y == 0 || y == 3) {
                            manager.temporaryBlock(world, base.method_10069(x, y, z), class_2246.field_10161.method_9564(), active.durationTicks);
                        }
                    }
                }
            }
            // The chest is placed inside the hollow interior, and before fillChest, so there is a
            // block there to fill.
            manager.temporaryBlock(world, base.method_10069(0, 1, 0), class_2246.field_10034.method_9564(), active.durationTicks);
            fillChest(world, base.method_10069(0, 1, 0), List.of(new class_1799(class_1802.field_8229, 4), new class_1799(class_1802.field_8255, 1)));
            rooms.add(base);
            worlds(active).put(base, world);
        }
        active.data.put("positions", rooms);
        active.data.put("sprung", false);
    }

    private static void safeRoomScamTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // The ambush waits until the event is 80 ticks old and fires at most once.
        if (Boolean.TRUE.equals(active.data.get("sprung")) || active.ageTicks < 80) {
            return;
        }
        // Every room gets one batch of scaledAmount(5, 20) spawns, in its own world, so 2 players
        // with 2 rooms give 2 batches.
        for (class_2338 room : positions(active)) {
            class_3218 world = worlds(active).get(room);
            for (int i = 0; i < manager.scaledAmount(5, 20); i++) {
                spawnMobRaw(manager, randomBasicHostile(manager), world, manager.randomNearbySafe(world, room, 10));
            }
        }
        // Set even when there are no players, so the ambush is attempted once per event and never
        // retried.
        active.data.put("sprung", true);
    }

    private static void portalDistortionStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        manager.particlesForAll(class_2398.field_11214, 120, 2.0, 1.0, 2.0, 0.2);
    }

    private static void portalDistortionTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (!active.every(70)) {
            return;
        }
        for (class_3222 player : manager.players()) {
            // Teleports to the middle of a safe block found by findSafeNear(…, 3, 7). With no
            // result the player stays put.
            manager.findSafeNear(player.method_51469(), player.method_24515(), 3, 7).ifPresent(pos -> player.method_5859(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5));
        }
    }

    private static void mobEvolutionStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            // Only living mobs within 20 of the player's box are candidates. One is spawned if
            // none exist.
            List<class_1308> mobs = world.method_8390(class_1308.class, player.method_5829().method_1014(20.0), class_1309::method_5805);
            if (mobs.isEmpty()) {
                class_1308 spawned = spawnMobRaw(manager, randomBasicHostile(manager), world, manager.randomNearbySafe(world, player.method_24515(), 10));
                if (spawned != null) {
                    mobs.add(spawned);
                }
            }
            if (mobs.isEmpty()) {
                continue;
            }
            class_1308 mob = mobs.get(manager.random().method_43048(mobs.size()));
            if (mob != null) {
                // The first value is min(80, mob.method_6063() + 35): 20 gives 55, and 45 or more
                // caps at 80.
                buffBoss(mob, "Evolved Mob", Math.min(80.0f, mob.method_6063() + 35.0f), 1);
                mob.method_5980(player);
            }
        }
    }

    private static void anomalyTraderStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_1297 trader = class_1299.field_17713.method_5883(world, class_3730.field_16467);
            // The position is computed even if the trader could not be created, and is then
            // unused.
            class_2338 pos = manager.randomNearbySafe(world, player.method_24515(), 8);
            if (trader != null) {
                // Placed at the block's center with a random yaw between 0 and 360.
                trader.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, manager.random().method_43057() * 360.0f, 0.0f);
                trader.method_5665(class_2561.method_43470("Anomaly Trader"));
                trader.method_5880(true);
                world.method_8649(trader);
                mobs.add(trader);
            }
        }
        active.data.put("mobs", mobs);
    }

    private static void finalExamStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            player.method_6092(new class_1293(class_1294.field_5911, 240, 0));
            player.method_6092(new class_1293(class_1294.field_5906, 300, 0));
        }
        // Both starts share this event's data, boss first, then the hunter squad.
        bossMinuteStart(manager, active);
        hunterSquadStart(manager, active);
    }

    private static void finalExamEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            player.method_31548().method_7398(new class_1799(class_1802.field_8463, 1));
            player.method_6092(new class_1293(class_1294.field_5924, 200, 1));
        }
    }

    private static void bridgeBreakerStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        active.data.put("armed", true);
    }

    private static void bridgeBreakerTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (!active.every(20)) {
            return;
        }
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_2338 center = player.method_24515();
            // Every 20 ticks, five random spots one block under the player, up to 5 away in x and
            // z, are tested.
            for (int i = 0; i < 5; i++) {
                class_2338 p = center.method_10069(manager.random().method_39332(-5, 5), -1, manager.random().method_39332(-5, 5));
                // Spots whose method_10262 value to the center is under 3.0 are skipped, so the
                // blocks right beneath the player stay.
                if (p.method_10262(center) < 3.0) {
                    continue;
                }
                class_2680 state = world.method_8320(p);
                // Only these four block types can break; anything else is left alone.
                if (state.method_27852(class_2246.field_10445) || state.method_27852(class_2246.field_10515)
                        || state.method_27852(class_2246.field_10161) || state.method_27852(class_2246.field_10566)) {
                    world.method_65096(class_2398.field_11251, p.method_10263() + 0.5, p.method_10264() + 1, p.method_10260() + 0.5, 10, 0.2, 0.2, 0.2, 0.02);
                    if (manager.random().method_43057() < 0.5f) {
                        // Particles show for every matching block, but only half of them are
                        // removed, for 160 ticks.
                        manager.temporaryBlock(world, p, class_2246.field_10124.method_9564(), 160);
                    }
                }
            }
        }
    }

    private static void endCrystalPanicStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        manager.particlesForAll(class_11978.method_74410(class_2398.field_11216, 1.0f), 120, 3.0, 2.0, 3.0, 0.08);
    }

    private static void endCrystalPanicTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (!active.every(45)) {
            return;
        }
        for (class_3222 player : manager.players()) {
            // Blasts hit only players in this one dimension; others are unaffected.
            if (player.method_51469().method_27983() == class_1937.field_25181) {
                manager.smallBlast(player.method_51469(), player.method_24515().method_10069(manager.random().method_39332(-10, 10), 0, manager.random().method_39332(-10, 10)), 0.7f);
            }
        }
    }

    private static void obsidianBloomStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_2338 center = player.method_24515();
            for (int i = 0; i < manager.scaledAmount(16, 15); i++) {
                class_2338 p = center.method_10069(manager.random().method_39332(-5, 5), manager.random().method_39332(-1, 2), manager.random().method_39332(-5, 5));
                // Spots under 5.0 from the center are skipped, so fewer blocks than the scaled
                // count are placed.
                if (p.method_10262(center) < 5.0) {
                    continue;
                }
                manager.temporaryBlock(world, p, class_2246.field_10540.method_9564(), active.durationTicks);
                world.method_65096(class_2398.field_11214, p.method_10263() + 0.5, p.method_10264() + 0.8, p.method_10260() + 0.5, 8, 0.2, 0.4, 0.2, 0.05);
            }
        }
    }

    private static void echoDamageStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            player.method_6092(new class_1293(class_1294.field_5907, 40, 0, true, false, false));
            player.method_51469().method_65096(class_2398.field_11249, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 40, 0.6, 0.8, 0.6, 0.08);
        }
    }

    private static void echoDamageTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (!active.every(60)) {
            return;
        }
        for (class_3222 player : manager.players()) {
            // Every 60 ticks, only players whose method_6032 value is above 6.0 get the effect.
            if (player.method_6032() > 6.0f) {
                player.method_6092(new class_1293(class_1294.field_5899, 45, 0, true, true, true));
                player.method_51469().method_65096(class_2398.field_11209, player.method_23317(), player.method_23318() + 1.2, player.method_23321(), 8, 0.3, 0.5, 0.3, 0.02);
            }
        }
    }

    private static void lastChanceBlessingStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            // Low-health players (and a random share of the rest) get the stronger blessing
            if (!(player.method_6032() <= 8.0f) && !(manager.random().method_43057() < 0.35f)) {
                player.method_6092(new class_1293(class_1294.field_5904, 400, 0));
            } else {
                player.method_6092(new class_1293(class_1294.field_5924, 360, 1));
                player.method_6092(new class_1293(class_1294.field_5898, 600, 1));
                // The extra item is a 25% bonus on the stronger branch only.
                if (manager.random().method_43057() < 0.25f) {
                    player.method_31548().method_7398(new class_1799(class_1802.field_8463, 1));
                }
            }
            player.method_51469().method_65096(class_2398.field_11220, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 80, 0.8, 1.0, 0.8, 0.12);
        }
    }

    private static void realityCrackStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        portalDistortionStart(manager, active);
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            world.method_65096(class_2398.field_23190, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 120, 2.5, 1.5, 2.5, 0.18);
            if (manager.random().method_43057() < 0.55f) {
                // Fires with a 55% chance per player. The mob appears 2 blocks above a safe spot
                // up to 16 away and is added to the event's shared entity list.
                class_1308 mob = spawnMobRaw(manager, manager.random().method_43056() ? class_1299.field_6091 : class_1299.field_6078, world, manager.randomNearbySafe(world, player.method_24515(), 16).method_10086(2));
                if (mob != null) {
                    mob.method_6092(new class_1293(class_1294.field_5912, active.durationTicks, 0));
                    mob.method_5980(player);
                    entitiesList(active).add(mob);
                }
            }
        }
    }

    private static void realityCrackTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // The distortion teleport runs before the 45-tick gate, so it keeps its own every-70
        // cadence.
        portalDistortionTick(manager, active);
        if (!active.every(45)) {
            return;
        }
        for (class_3222 player : manager.players()) {
            class_238 box = player.method_5829().method_1014(18.0);
            // Only non-player living entities within 18 of the player's box are affected. Each
            // gets one of two effects at random for 80 ticks.
            for (class_1309 entity : player.method_51469().method_8390(class_1309.class, box, e -> !(e instanceof class_1657))) {
                entity.method_6092(new class_1293(manager.random().method_43056() ? class_1294.field_5904 : class_1294.field_5910, 80, 0, true, true, true));
                if (entity.method_73183() instanceof class_3218 serverWorld) {
                    serverWorld.method_65096(class_2398.field_11214, entity.method_23317(), entity.method_23318() + 1.0, entity.method_23321(), 12, 0.4, 0.7, 0.4, 0.08);
                }
            }
        }
    }

    private static void voidPulseStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // All three lists are created before the loop so list() finds them. Every player's
        // centers, islands and danger cells share these lists.
        active.data.put("voidCenters", new ArrayList<>());
        active.data.put("safeIslands", new ArrayList<>());
        active.data.put("voidDanger", new ArrayList<>());
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            // The center is the block under the player's feet.
            class_2338 center = player.method_24515().method_10074().method_10062();
            list(active, "voidCenters", class_2338.class).add(center);
            // Walks a 17x17 square at the center's height only (y range 0).
            for (class_2338 p : class_2338.method_25996(center, 8, 0, 8)) {
                // The 3x3 patch around the center stays a safe island
                if (Math.abs(p.method_10263() - center.method_10263()) < 2 && Math.abs(p.method_10260() - center.method_10260()) < 2) {
                    list(active, "safeIslands", class_2338.class).add(p.method_10062());
                    world.method_65096(class_2398.field_11211, p.method_10263() + 0.5, p.method_10264() + 1.05, p.method_10260() + 0.5, 5, 0.2, 0.05, 0.2, 0.01);
                    continue;
                }
                // Positions more than 3 from the center are always marked as danger. Closer ones
                // outside the island are marked with a 45% chance. Corners of the 17x17 square
                // beyond 8 are dropped, e.g. offset (5,5) gives about 7.07 and is kept, while
                // (6,6) gives about 8.49 and is skipped.
                double dist = Math.sqrt(p.method_10262(center));
                if (dist <= 8.0 && (dist > 3.0 || manager.random().method_43057() < 0.45f) && manager.canReplaceTemporary(world, p)) {
                    list(active, "voidDanger", class_2338.class).add(p.method_10062());
                    // Only about a third of danger positions get a block, and it outlasts the
                    // event by 20 ticks. The danger list records every marked position either way.
                    if (manager.random().method_43057() < 0.33f) {
                        manager.temporaryBlock(world, p, class_2246.field_23869.method_9564(), active.durationTicks + 20);
                    }
                }
            }
            world.method_8396(null, player.method_24515(), class_3417.field_28081, class_3419.field_15251, 0.9f, 0.45f);
            world.method_65096(class_2398.field_23190, player.method_23317(), player.method_23318() + 0.2, player.method_23321(), 120, 4.0, 0.25, 4.0, 0.12);
            // The action bar message is throttled with an interval of 20.
            manager.showActionbarThrottled(player, class_2561.method_43470("THE VOID INHALES: find bright islands").method_27692(class_124.field_1064), active, 20);
        }
    }

    private static void voidPulseTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // Every 60 ticks: warning phase from tick 35 to 54, then the pulse hits at tick 55.
        boolean warning = active.ageTicks % 60 >= 35 && active.ageTicks % 60 < 55;
        // For example, ageTicks 115 gives 115 % 60 = 55, a pulse. Ticks 95 to 114 are its warning
        // window.
        boolean pulse = active.ageTicks % 60 == 55;
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            // This runs inside the per-player loop, so each danger position rolls its 18% chance
            // once per player per warning tick.
            for (class_2338 p : list(active, "voidDanger", class_2338.class)) {
                if (warning && manager.random().method_43057() < 0.18F) {
                    world.method_65096(class_2398.field_11233, p.method_10263() + 0.5, p.method_10264() + 1.05, p.method_10260() + 0.5, 2, 0.15, 0.05, 0.15, 0.01);
                }
            }
            for (class_2338 p : list(active, "safeIslands", class_2338.class)) {
                if (active.every(12)) world.method_65096(class_2398.field_11207, p.method_10263() + 0.5, p.method_10264() + 1.08, p.method_10260() + 0.5, 3, 0.18, 0.04, 0.18, 0.01);
            }
            if (pulse) {
                class_2338 below = player.method_24515().method_10074();
                boolean safe = false;
                // A player counts as safe if any island is within 2.0 of the block below them. The
                // loop only sets the flag and never clears it.
                for (class_2338 sPos : list(active, "safeIslands", class_2338.class)) if (sPos.method_10262(below) <= 2.0) safe = true;
                world.method_8396(null, player.method_24515(), class_3417.field_38830, class_3419.field_15251, 0.65F, 0.55F);
                if (!safe) {
                    // The push uses only the first entry of "voidCenters", so that list must be
                    // non-empty whenever a pulse finds a player away from every island.
                    class_243 away = player.method_73189().method_1020(class_243.method_24953(list(active, "voidCenters", class_2338.class).get(0))).method_1029().method_1021(0.35);
                    player.method_5762(away.field_1352, 0.18, away.field_1350);
                    player.field_64356 = true;
                    // Damage is dealt only above 4.0 health and the amount passed is at most 3.0.
                    // At 4.0 or below the player gets an effect instead.
                    if (player.method_6032() > 4.0F) dealDamage(player, player.method_48923().method_48831(), manager.config().isAtLeast(AnomalyConfig.Difficulty.HARD) ? 3.0F : 2.0F);
                    else player.method_6092(new class_1293(class_1294.field_5909, 45, 0, true, false, false));
                }
            }
            manager.showActionbarThrottled(player, class_2561.method_43470(warning ? "VOID PULSE: stand on a bright island" : "THE VOID BREATHES").method_27692(warning ? class_124.field_1076 : class_124.field_1064), active, 20);
        }
    }

    private static void temporalSkipStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // The key is "pos_" plus the player's UUID, and temporalSkipTick reads the same key.
        // timeCollapse shares these keys through its calls.
        for (class_3222 player : manager.players()) active.data.put("pos_" + player.method_5667(), player.method_24515());
    }

    private static void temporalSkipTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            // When the 45-tick save and the 80-tick return fire on the same tick, the save runs
            // first, so the player is sent to where they already stand.
            if (active.every(45)) active.data.put("pos_" + player.method_5667(), player.method_24515());
            if (active.every(80)) {
                Object old = active.data.get("pos_" + player.method_5667());
                // The pattern match also covers a missing key, for example a player who joined
                // after the start. If the saved position fails the safety check, the player stays
                // put and the entry is kept.
                if (old instanceof class_2338 pos && manager.isSafeStandPos(player.method_51469(), pos)) {
                    player.method_5859(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
                    player.method_51469().method_65096(class_2398.field_11214, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 70, 0.8, 1.0, 0.8, 0.16);
                }
            }
        }
    }

    private static void gravityWellStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_2338> centers = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_2338 center = manager.randomNearbySafe(player.method_51469(), player.method_24515(), 8);
            centers.add(center);
            worlds(active).put(center, player.method_51469());
            player.method_51469().method_65096(class_2398.field_23190, center.method_10263() + 0.5, center.method_10264() + 1, center.method_10260() + 0.5, 120, 1.6, 1.0, 1.6, 0.16);
        }
        active.data.put("positions", centers);
    }

    private static void gravityWellTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_2338 center : positions(active)) {
            class_3218 world = worlds(active).get(center);
            world.method_65096(class_2398.field_11214, center.method_10263() + 0.5, center.method_10264() + 1, center.method_10260() + 0.5, 8, 0.7, 0.7, 0.7, 0.08);
            class_238 box = new class_238(center).method_1014(12.0);
            for (class_1297 entity : world.method_8333(null, box, class_1297::method_5805)) {
                // Players are pulled at 0.035 and other entities at 0.075. The vertical part
                // is cut to 35% on the next line.
                class_243 pull = class_243.method_24953(center).method_1020(entity.method_73189()).method_1029().method_1021(entity instanceof class_1657 ? 0.035 : 0.075);
                entity.method_5762(pull.field_1352, pull.field_1351 * 0.35, pull.field_1350);
            }
            // This is an equality check, so the blast happens on exactly one tick, 25 before
            // the end, and only if this runs on that tick.
            if (active.ageTicks == active.durationTicks - 25) manager.smallBlast(world, center.method_10084(), 0.6F);
        }
    }

    private static void entityCorruptionStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            class_238 box = player.method_5829().method_1014(22.0);
            // A mob in two players' boxes is rolled once per player, so the last player to pass
            // the 45% roll becomes its target.
            for (class_1308 mob : player.method_51469().method_8390(class_1308.class, box, class_1309::method_5805)) {
                if (manager.random().method_43057() < 0.45F) {
                    mob.method_6092(new class_1293(class_1294.field_5904, active.durationTicks, 1));
                    mob.method_6092(new class_1293(class_1294.field_5912, active.durationTicks, 0));
                    mob.method_6092(new class_1293(class_1294.field_5910, active.durationTicks, 0));
                    mob.method_5980(player);
                }
            }
        }
    }

    private static void entityCorruptionTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (!active.every(30)) return;
        for (class_3222 player : manager.players()) player.method_51469().method_65096(class_2398.field_11249, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 30, 3.0, 1.0, 3.0, 0.07);
    }

    private static void dimensionEchoStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            for (int i = 0; i < manager.scaledAmount(4, 30); i++) {
                // The stage checks compare ordinals, so GameStage must declare END after NETHER.
                // END or later gives one fixed type, NETHER a coin flip between two, and earlier
                // stages a different coin flip.
                class_1299<? extends class_1308> type = manager.stage().ordinal() >= AnomalyEvent.GameStage.END.ordinal() ? class_1299.field_6091 : manager.stage().ordinal() >= AnomalyEvent.GameStage.NETHER.ordinal()
                    ? (manager.random().method_43056() ? class_1299.field_6099 : class_1299.field_6050)
                    : (manager.random().method_43056() ? class_1299.field_6091 : class_1299.field_6137);
                class_1308 mob = spawnMobRaw(manager, type, world, manager.randomNearbySafe(world, player.method_24515(), 18));
                // Failed spawns are skipped, so "mobs" holds only entities that exist.
                if (mob != null) { mob.method_5980(player); mobs.add(mob); }
            }
            world.method_65096(class_2398.field_11214, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 100, 4.0, 2.0, 4.0, 0.18);
        }
        active.data.put("mobs", mobs);
    }

    private static void realityRewriteStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_2338 center = player.method_24515();
            for (int i = 0; i < manager.scaledAmount(30, 20); i++) {
                class_2338 p = center.method_10069(manager.random().method_39332(-7, 7), manager.random().method_39332(-2, 2), manager.random().method_39332(-7, 7));
                // Rolls that land too close are skipped, not retried, so fewer blocks than
                // scaledAmount may be placed.
                if (p.method_10262(center) < 6.0) continue;
                // Five outcomes: the default branch takes roll 4.
                class_2680 state = switch (manager.random().method_43048(5)) {
                    case 0 -> class_2246.field_23869.method_9564();
                    case 1 -> class_2246.field_22423.method_9564();
                    case 2 -> class_2246.field_27159.method_9564();
                    case 3 -> class_2246.field_10286.method_9564();
                    default -> class_2246.field_37568.method_9564();
                };
                manager.temporaryBlock(world, p, state, active.durationTicks);
            }
        }
    }

    private static void realityRewriteTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (!active.every(40)) return;
        manager.particlesForAll(class_2398.field_23190, 45, 2.0, 1.0, 2.0, 0.12);
    }

    private static void timeCollapseStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // Reusing the temporal skip shares its "pos_" keys and its 45/80-tick rhythm.
        temporalSkipStart(manager, active);
        for (class_3222 player : manager.players()) {
            // Both effects last 80 ticks, the same as the return-jump interval.
            player.method_6092(new class_1293(class_1294.field_5909, 80, 0, true, true, true));
            player.method_6092(new class_1293(class_1294.field_5917, 80, 0, true, true, true));
        }
    }

    private static void timeCollapseTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        temporalSkipTick(manager, active);
        if (active.every(50)) for (class_3222 player : manager.players()) player.method_51469().method_65096(class_2398.field_11214, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 35, 1.5, 1.0, 1.5, 0.04);
    }

    private static void livingGroundStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_2338> blocks = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_2338 center = player.method_24515();
            for (int i = 0; i < manager.scaledAmount(36, 20); i++) {
                // The position is one below the player's feet, so it samples the ground layer.
                // Too-close, non-replaceable and air positions are skipped.
                class_2338 p = center.method_10069(manager.random().method_39332(-9, 9), -1, manager.random().method_39332(-9, 9));
                if (p.method_10262(center.method_10074()) < 6.0 || !manager.canReplaceTemporary(world, p)) continue;
                class_2680 old = world.method_8320(p);
                if (old.method_26215()) continue;
                // Half the time the raised block copies the ground block, otherwise one of two
                // blocks at one in four each.
                class_2680 up = manager.random().method_43056() ? old : (manager.random().method_43056() ? class_2246.field_28681.method_9564() : class_2246.field_28685.method_9564());
                manager.temporaryBlock(world, p.method_10084(), up, active.durationTicks);
                world.method_65096(new class_2388(class_2398.field_11217, old), p.method_10263() + 0.5, p.method_10264() + 1.0, p.method_10260() + 0.5, 8, 0.3, 0.25, 0.3, 0.02);
                // The stored position is the raised block above the ground, not the ground block.
                blocks.add(p.method_10084());
            }
        }
        active.data.put("positions", blocks);
    }

    private static void livingGroundTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (!active.every(30)) return;
        for (class_3222 player : manager.players()) player.method_51469().method_65096(class_2398.field_17741, player.method_23317(), player.method_23318(), player.method_23321(), 45, 7.0, 0.5, 7.0, 0.03);
    }

    private static void falseDeathStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_1297> drops = new ArrayList<>();
        // The map is stored before the loop so the cast on later iterations always finds it. Each
        // player's UUID maps to the position the first copy had when it spawned.
        active.data.put("truth", new HashMap<UUID, class_2338>());
        for (class_3222 player : manager.players()) {
            // This runs once per player and shows the title to everyone, so each player sees it
            // once for every player present.
            manager.showTitleToAll(class_2561.method_43470("You died").method_27695(class_124.field_1079, class_124.field_1067), class_2561.method_43470("REALITY IS DOUBTING").method_27692(class_124.field_1080));
            player.method_6092(new class_1293(class_1294.field_38092, 80, 0, true, false, false));
            player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14904, class_3419.field_15248, 0.9F, 0.8F);
            for (int i = 0; i < 5; i++) {
                class_1542 fake = new class_1542(player.method_51469(), player.method_23317() + (manager.random().method_39332(-2, 2) * 0.25), player.method_23318() + 0.4, player.method_23321() + (manager.random().method_39332(-2, 2) * 0.25), new class_1799(class_1802.field_8511, 1));
                fake.method_6982(200);
                player.method_51469().method_8649(fake);
                drops.add(fake);
            }
            for (int i = 0; i < 3; i++) {
                class_1642 copy = spawnMob(manager, class_1299.field_6051, player.method_51469(), manager.randomNearbySafe(player.method_51469(), player.method_24515(), 7));
                if (copy != null) {
                    copy.method_5665(class_2561.method_43470(i == 0 ? "True Trail" : "False Trail"));
                    copy.method_5880(true);
                    copy.method_6092(new class_1293(i == 0 ? class_1294.field_5912 : class_1294.field_5905, active.durationTicks, 0, true, false, false));
                    drops.add(copy);
                    // A "truth" entry exists only when the first copy (i == 0) spawned. If that
                    // spawn returns null, the player has no entry even if the other two copies
                    // appear.
                    if (i == 0) ((Map<UUID, class_2338>) active.data.get("truth")).put(player.method_5667(), copy.method_24515());
                }
            }
        }
        // "mobs" holds both the fake items and the trail copies. Tick 70 takes the items away;
        // the copies stay for the whole duration, until removeFakeDrops ends the event.
        active.data.put("mobs", drops);
    }

    private static void falseDeathTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            if (active.ageTicks < 60) manager.showActionbarThrottled(player, class_2561.method_43470("REALITY IS DOUBTING").method_27692(class_124.field_1079), active, 20);
            else manager.showActionbarThrottled(player, class_2561.method_43470("go to the dim light, not the shadows").method_27692(class_124.field_1080), active, 20);
            if (active.every(20)) player.method_51469().method_65096(class_2398.field_23114, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 12, 2.0, 0.5, 2.0, 0.03);
        }
        // This is a single-shot removal of the fake items at exactly tick 70, after the "REALITY
        // IS DOUBTING" message switches at tick 60. The trail copies the hint points to stay.
        if (active.ageTicks == 70) for (class_1297 entity : entities(active, "mobs")) if (entity instanceof class_1542) entity.method_31472();
    }

    private static void removeFakeDrops(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_1297 entity : entities(active, "mobs")) if (entity != null) entity.method_31472();
    }

    private static void worldInsideBlockStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_2338> rooms = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_2338 base = manager.randomNearbyGround(world, player.method_24515(), 10);
            // The room is 7x5x7. The shell is the four walls with |x| or |z| of 3, plus the floor
            // at y = 0 and the roof at y = 4.
            for (int x = -3; x <= 3; x++) for (int y = 0; y <= 4; y++) for (int z = -3; z <= 3; z++) {
                boolean shell = Math.abs(x) == 3 || Math.abs(z) == 3 || y == 0 || y == 4;
                class_2338 p = base.method_10069(x, y, z);
                // Shell cells are placed whether or not canReplaceTemporary allows it. The pattern
                // alternates on the parity of x+y+z, and Java's % keeps the sign, so (-3+0+0)%2 is
                // -1, not 1. Odd sums of either sign still get the second block.
                if (shell) manager.temporaryBlock(world, p, (x + z + y) % 2 == 0 ? class_2246.field_28896.method_9564() : class_2246.field_27159.method_9564(), active.durationTicks);
                else if (manager.canReplaceTemporary(world, p)) manager.temporaryBlock(world, p, class_2246.field_10124.method_9564(), active.durationTicks);
            }
            // The chest goes in after the loop because base+(0,1,0) is an interior cell, and the
            // loop has already set it to the interior block. Placing the chest first would let the
            // loop overwrite it.
            manager.temporaryBlock(world, base.method_10069(0, 1, 0), class_2246.field_10034.method_9564(), active.durationTicks);
            // The third stack depends on whether the stage has reached NETHER.
            fillChest(world, base.method_10069(0, 1, 0), List.of(new class_1799(class_1802.field_8229, 4), new class_1799(class_1802.field_8620, 3), new class_1799(manager.stage().ordinal() >= AnomalyEvent.GameStage.NETHER.ordinal() ? class_1802.field_8634 : class_1802.field_8107, 4)));
            rooms.add(base);
            worlds(active).put(base, world);
            world.method_65096(class_2398.field_11207, base.method_10263() + 0.5, base.method_10264() + 2, base.method_10260() + 0.5, 90, 2.0, 2.0, 2.0, 0.05);
        }
        active.data.put("positions", rooms);
    }

    private static void worldInsideBlockTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (!active.every(60)) return;
        for (class_2338 pos : positions(active)) worlds(active).get(pos).method_65096(class_2398.field_11214, pos.method_10263() + 0.5, pos.method_10264() + 2, pos.method_10260() + 0.5, 30, 2.0, 2.0, 2.0, 0.08);
    }

    private static void fallingStarStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_2338> marks = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_2338 mark = manager.randomNearbyGround(world, player.method_24515(), 18);
            marks.add(mark);
            worlds(active).put(mark, world);
            world.method_65096(class_2398.field_11240, mark.method_10263() + 0.5, mark.method_10264() + 0.2, mark.method_10260() + 0.5, 140, 2.5, 0.2, 2.5, 0.04);
            world.method_8396(null, mark, class_3417.field_14671, class_3419.field_15251, 0.8F, 0.5F);
        }
        active.data.put("positions", marks);
        active.data.put("fallen", false);
    }

    private static void fallingStarTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_2338 pos : positions(active)) worlds(active).get(pos).method_65096(class_2398.field_11240, pos.method_10263() + 0.5, pos.method_10264() + 6, pos.method_10260() + 0.5, 12, 0.5, 3.0, 0.5, 0.03);
        // "fallen" makes the fall happen once, on the first tick at or after 70.
        // Boolean.TRUE.equals also treats a missing value as not fallen. The particles above run
        // every tick regardless.
        if (active.ageTicks < 70 || Boolean.TRUE.equals(active.data.get("fallen"))) return;
        active.data.put("fallen", true);
        // Every stored mark is handled once, in the world it was made in: one blast, ring, chest
        // and guard each.
        for (class_2338 center : positions(active)) {
            class_3218 world = worlds(active).get(center);
            // The blast runs before the ring and chest are placed at that spot.
            manager.smallBlast(world, center.method_10084(), 1.2F);
            for (class_2338 p : ring(center, 3)) manager.temporaryBlock(world, p, manager.random().method_43056() ? class_2246.field_10540.method_9564() : class_2246.field_27159.method_9564(), active.durationTicks);
            manager.temporaryBlock(world, center, class_2246.field_10034.method_9564(), active.durationTicks);
            // The last item has a 22% chance of being the rarer of the two.
            fillChest(world, center, List.of(new class_1799(class_1802.field_8620, 6), new class_1799(class_1802.field_8695, 4), new class_1799(class_1802.field_27063, 8), new class_1799(class_1802.field_8281, 3), new class_1799(manager.random().method_43057() < 0.22F ? class_1802.field_8477 : class_1802.field_8713, 1)));
            class_1308 guard = spawnMobRaw(manager, class_1299.field_6076, world, manager.randomNearbySafe(world, center, 5));
            if (guard != null) buffBoss(guard, "Star Guardian", 48.0, 0);
        }
    }

    private static void falseResourcesStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_2338> lures = new ArrayList<>();
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            for (int i = 0; i < 5; i++) {
                class_2338 p = manager.randomNearbyGround(world, player.method_24515(), 22);
                // Lures are placed without a canReplaceTemporary check, half one block and half
                // the other.
                manager.temporaryBlock(world, p, manager.random().method_43056() ? class_2246.field_10442.method_9564() : class_2246.field_10034.method_9564(), active.durationTicks);
                world.method_65096(class_2398.field_11211, p.method_10263() + 0.5, p.method_10264() + 1, p.method_10260() + 0.5, 20, 0.4, 0.4, 0.4, 0.02);
                lures.add(p);
            }
        }
        active.data.put("positions", lures);
    }

    private static void falseResourcesTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (!active.every(20)) return;
        for (class_3222 player : manager.players()) for (class_2338 lure : positions(active)) {
            // Each lure within 16.0 of a player can, every 20 ticks, spawn a hostile with 45%
            // chance per player. The spawned mob is not kept.
            if (player.method_24515().method_10262(lure) <= 16.0) {
                player.method_51469().method_65096(class_2398.field_11203, lure.method_10263() + 0.5, lure.method_10264() + 1, lure.method_10260() + 0.5, 50, 0.7, 0.7, 0.7, 0.06);
                if (manager.random().method_43057() < 0.45F) spawnMobRaw(manager, randomBasicHostile(manager), player.method_51469(), manager.randomNearbySafe(player.method_51469(), lure, 4));
            }
        }
    }

    private static void worldCompressionStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469();
            class_2338 c = p.method_24515();
            for (int i = 0; i < m.scaledAmount(42, 20); i++) {
                class_2338 pos = c.method_10069(m.random().method_39332(-10, 10), m.random().method_39332(-1, 4), m.random().method_39332(-10, 10));
                // Near positions are skipped rather than retried, so fewer blocks than
                // scaledAmount may be placed.
                if (pos.method_10262(c) < 8.0) continue;
                m.temporaryBlock(w, pos, m.random().method_43056() ? class_2246.field_27115.method_9564() : class_2246.field_10286.method_9564(), e.durationTicks);
            }
        }
    }

    private static void worldCompressionTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        if (!e.every(25)) return;
        for (class_3222 p : m.players()) {
            class_243 v = p.method_18798();
            // Horizontal speed is cut to 70% every 25 ticks, while vertical speed is left
            // unchanged.
            p.method_18800(v.field_1352 * 0.7, v.field_1351, v.field_1350 * 0.7);
            p.method_51469().method_65096(class_2398.field_11214, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 70, 3.0, 1.0, 3.0, 0.2);
        }
    }

    private static void realityHunterStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469();
            // spawnMobRaw can return null; that player simply gets no hunter.
            class_1308 mob = spawnMobRaw(m, class_1299.field_6076, w, m.randomNearbySafe(w, p.method_24515(), 24));
            if (mob == null) continue;
            buffBoss(mob, "It", 500.0, 1);
            mob.method_6092(new class_1293(class_1294.field_5907, e.durationTicks, 4));
            mob.method_6092(new class_1293(class_1294.field_5912, e.durationTicks, 0));
            mob.method_5980(p);
            mobs.add(mob);
        }
        // This is read back by entities(e, "mobs") on each tick.
        e.data.put("mobs", mobs);
    }

    private static void realityHunterTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        for (class_1297 ent : entities(e, "mobs")) {
            // The list keeps every spawned mob, so non-mobs and dead ones are skipped here.
            if (!(ent instanceof class_1308 mob) || !mob.method_5805()) continue;
            class_3218 w = (class_3218) mob.method_73183();
            m.nearestPlayer(w, mob.method_23317(), mob.method_23318(), mob.method_23321(), 80.0).ifPresent(p -> {
                mob.method_5980(p);
                // The 0.08 push is applied every tick. The y part is dropped when applied below,
                // so the chase is horizontal only.
                class_243 dir = p.method_73189().method_1020(mob.method_73189()).method_1029().method_1021(0.08);
                mob.method_5762(dir.field_1352, 0.0, dir.field_1350);
                w.method_65096(class_2398.field_23114, mob.method_23317(), mob.method_23318() + 1.2, mob.method_23321(), 8, 0.3, 0.8, 0.3, 0.03);
                // Inside this range, 7 is taken off the player's current value but never below 1.
                // For example, 5 becomes 1 and 20 becomes 13.
                if (mob.method_5858(p) < 3.2) {
                    p.method_6033(Math.max(1.0F, p.method_6032() - 7.0F));
                    p.method_6092(new class_1293(class_1294.field_5911, 100, 1));
                    // The player is only moved if a spot 4 to 9 away is found; otherwise they stay
                    // put.
                    m.findSafeNear(w, p.method_24515(), 4, 9).ifPresent(pos -> p.method_5859(pos.method_10263()+0.5,pos.method_10264(),pos.method_10260()+0.5));
                }
            });
        }
    }

    private static void predatorProtocolStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 p : m.players()) {
            class_1308 mob = spawnMobRaw(m, class_1299.field_6117, p.method_51469(), m.randomNearbySafe(p.method_51469(), p.method_24515(), 22));
            if (mob == null) continue;
            buffBoss(mob, "Hunter", 70.0, 1);
            mob.method_6092(new class_1293(class_1294.field_5904, e.durationTicks, 2));
            mob.method_6092(new class_1293(class_1294.field_5905, 80, 0));
            mob.method_5980(p);
            mobs.add(mob);
        }
        e.data.put("mobs", mobs);
    }

    private static void predatorProtocolTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        // Target tracking runs every tick, before the 55-tick gate.
        trackTargetsTick(m, e);
        if (!e.every(55)) return;
        for (class_1297 ent : entities(e, "mobs")) {
            if (ent instanceof class_1308 mob) {
                mob.method_6092(new class_1293(class_1294.field_5905, 60, 0));
                mob.method_5762(0.0, 0.28, 0.0);
            }
        }
    }

    private static void blackStarStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        List<class_2338> centers = new ArrayList<>();
        for (class_3222 p : m.players()) {
            class_2338 center = p.method_24515().method_10086(8);
            centers.add(center);
            worlds(e).put(center, p.method_51469());
            p.method_51469().method_65096(class_2398.field_23190, center.method_10263() + 0.5, center.method_10264(), center.method_10260() + 0.5, 200, 2.0, 2.0, 2.0, 0.15);
            p.method_51469().method_8396(null, center, class_3417.field_14703, class_3419.field_15251, 1.0F, 0.35F);
        }
        // This is read back by positions(e) on each tick.
        e.data.put("positions", centers);
    }

    private static void blackStarTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        // Every center is processed once per pass, in the world it was made in.
        for (class_2338 center : positions(e)) {
            class_3218 w = worlds(e).get(center);
            class_243 cv = class_243.method_24953(center);
            w.method_65096(class_2398.field_23190, cv.field_1352, cv.field_1351, cv.field_1350, 15, 1.2, 1.2, 1.2, 0.08);
            class_238 box = new class_238(center).method_1014(18.0);
            // Pull every living entity in range toward the star; dropped items are pulled harder
            for (class_1297 ent : w.method_8333(null, box, class_1297::method_5805)) {
                // The direction is normalized, so the pull strength does not change with
                // distance.
                class_243 pull = cv.method_1020(ent.method_73189()).method_1029().method_1021(ent instanceof class_1542 ? 0.18 : 0.05);
                ent.method_5762(pull.field_1352, pull.field_1351, pull.field_1350);
            }
            if (e.every(70)) m.smallBlast(w, center.method_10087(7), 0.5F);
        }
    }

    private static void glitchedChunkStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        List<class_2338> points = new ArrayList<>();
        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469();
            class_2338 base = p.method_24515();
            for (int i = 0; i < m.scaledAmount(55, 15); i++) {
                class_2338 pos = base.method_10069(m.random().method_39332(-8, 8), m.random().method_39332(-2, 3), m.random().method_39332(-8, 8));
                // Skipped positions are neither placed nor recorded in points. The default branch
                // covers 1 in 5 rolls.
                if (pos.method_10262(base) < 5.0) continue;
                class_2680 state = switch (m.random().method_43048(5)) {
                    case 0 -> class_2246.field_10538.method_9564();
                    case 1 -> class_2246.field_9997.method_9564();
                    case 2 -> class_2246.field_10206.method_9564();
                    case 3 -> class_2246.field_37568.method_9564();
                    default -> class_2246.field_10124.method_9564();
                };
                m.temporaryBlock(w, pos, state, e.durationTicks);
                points.add(pos);
                worlds(e).put(pos, w);
            }
        }
        e.data.put("positions", points);
    }

    private static void glitchedChunkTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        if (!e.every(30)) return;
        for (class_2338 pos : positions(e)) {
            worlds(e).get(pos).method_65096(class_2398.field_11249, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 2, 0.2, 0.2, 0.2, 0.01);
        }
    }

    private static void observerStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 p : m.players()) {
            class_1308 mob = spawnMobRaw(m, class_1299.field_6091, p.method_51469(), m.randomNearbySafe(p.method_51469(), p.method_24515(), 18));
            if (mob == null) continue;
            mob.method_5665(class_2561.method_43470("Observer"));
            mob.method_5880(true);
            mob.method_6092(new class_1293(class_1294.field_5912, e.durationTicks, 0));
            mobs.add(mob);
        }
        e.data.put("mobs", mobs);
    }

    private static void observerTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        for (class_1297 ent : entities(e, "mobs")) {
            if (!(ent instanceof class_1308 mob) || !mob.method_5805()) continue;
            class_3218 w = (class_3218) mob.method_73183();
            m.nearestPlayer(w, mob.method_23317(), mob.method_23318(), mob.method_23321(), 26.0).ifPresent(p -> {
                // Too close: the observer vanishes and reappears farther away
                if (mob.method_5858(p) < 16.0) {
                    w.method_65096(class_2398.field_11203, mob.method_23317(), mob.method_23318()+1.0, mob.method_23321(), 25, 0.5, 0.8, 0.5, 0.04);
                    m.findSafeNear(w, p.method_24515(), 12, 22).ifPresent(pos -> mob.method_5859(pos.method_10263()+0.5,pos.method_10264(),pos.method_10260()+0.5));
                }
                // Looking straight at the observer is punished
                if (p.method_5828(1.0F).method_1026(mob.method_73189().method_1020(p.method_73189()).method_1029()) > 0.92) {
                    p.method_6092(new class_1293(class_1294.field_5919, 35, 0, true, true, true));
                    p.method_6092(new class_1293(class_1294.field_5911, 80, 0, true, true, true));
                }
            });
        }
    }

    private static void dimensionCollapseStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469();
            class_2338 c = p.method_24515();
            for (int i=0;i<m.scaledAmount(38, 20);i++) {
                class_2338 pos = c.method_10069(m.random().method_39332(-9,9), m.random().method_39332(-1,3), m.random().method_39332(-9,9));
                // Same near-skip as above, so the placed count can fall short.
                if (pos.method_10262(c) < 8.0) continue;
                m.temporaryBlock(w,pos,m.random().method_43056() ? class_2246.field_10515.method_9564() : class_2246.field_10471.method_9564(), e.durationTicks);
            }
            for (int i=0;i<m.scaledAmount(4, 25);i++) {
                class_1308 mob = spawnMobRaw(m,m.random().method_43056()?class_1299.field_6099:class_1299.field_6091, w,m.randomNearbySafe(w,c,18));
                // Mobs go into the event's entity list so they can be handled on later ticks.
                if (mob != null) { mob.method_5980(p); entitiesList(e).add(mob); }
            }
        }
    }

    private static void dimensionCollapseTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        trackTargetsTick(m,e);
        if (e.every(25)) m.particlesForAll(class_2398.field_11214, 45, 4.0, 2.0, 4.0, 0.18);
    }

    private static void anomalyStormStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : m.players()) {
            // The duration is at least 900 ticks even for short events.
            p.method_51469().method_27910(0, Math.max(900,e.durationTicks),true,true);
            p.method_51469().method_8396(null,p.method_24515(),class_3417.field_14865,class_3419.field_15252,1.0F,0.8F);
        }
    }

    private static void anomalyStormTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        if (!e.every(35)) return;
        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469();
            // The particles below are emitted even when the lightning entity can't be created.
            class_2338 strike = m.randomNearbyGround(w,p.method_24515(),15);
            class_1297 lightning = class_1299.field_6112.method_5883(w, class_3730.field_16467);
            if (lightning != null) {
                lightning.method_5808(strike.method_10263()+0.5,strike.method_10264(),strike.method_10260()+0.5,0.0F,0.0F);
                w.method_8649(lightning);
            }
            w.method_65096(class_2398.field_29644, strike.method_10263()+0.5, strike.method_10264()+1, strike.method_10260()+0.5, 80, 1.0,1.0,1.0,0.1);
            // Each player rolls separately, so more players means more chances of a combo event.
            if (m.random().method_43057() < 0.35F) m.triggerRandomComboEvent(Set.of("reality_breach"));
        }
    }

    private static void parasiteZoneStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469(); class_2338 c = p.method_24515();
            for (int i=0;i<m.scaledAmount(30,20);i++) {
                class_2338 pos = c.method_10069(m.random().method_39332(-8,8),-1,m.random().method_39332(-8,8));
                m.temporaryBlock(w,pos,m.random().method_43056()?class_2246.field_37568.method_9564():class_2246.field_28681.method_9564(), e.durationTicks);
            }
            for (int i=0;i<m.scaledAmount(5,20);i++) {
                class_1308 mob = spawnMobRaw(m,m.random().method_43056()?class_1299.field_6125:class_1299.field_6079,w,m.randomNearbySafe(w,c,12));
                if (mob != null) { mob.method_5980(p); entitiesList(e).add(mob); }
            }
        }
    }
    private static void parasiteZoneTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        trackTargetsTick(m,e); if(e.every(50)) for(class_3222 p: m.players()) { p.method_6092(new class_1293(class_1294.field_5899,45,0,true,true,true)); p.method_51469().method_65096(class_2398.field_17741,p.method_23317(),p.method_23318()+0.4,p.method_23321(),35,4.0,1.0,4.0,0.02); }
    }

    private static void realityInfectionStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        entityCorruptionStart(m,e);
        // Each mob gets a 40% roll per nearby player, so one in range of two players is rolled
        // twice. The new value is the old one plus 22, capped at 90.
        for (class_3222 p : m.players()) for(class_1308 mob: p.method_51469().method_8390(class_1308.class,p.method_5829().method_1014(24.0),class_1309::method_5805)) if(m.random().method_43057()<0.4F) buffBoss(mob,"Infected " + mob.method_5864().toString(),Math.min(90.0F,mob.method_6063()+22.0F),0);
    }
    /**
     * The returned mob is not stored, so these spawns are not tracked in e.data.
     */
    private static void realityInfectionTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) { entityCorruptionTick(m,e); if(e.every(65)) for(class_3222 p: m.players()) spawnMobRaw(m,randomBasicHostile(m),p.method_51469(),m.randomNearbySafe(p.method_51469(),p.method_24515(),16)); }

    private static void entityMergeStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        List<class_1297> mobs = new ArrayList<>();
        for (class_3222 p : m.players()) {
            class_3218 w=p.method_51469();
            List<class_1308> near=w.method_8390(class_1308.class,p.method_5829().method_1014(20.0),class_1309::method_5805);
            // With two or more nearby mobs, one absorbs the other; otherwise a fresh merged mob is spawned
            if(near.size()>=2){ class_1308 a=near.get(m.random().method_43048(near.size())); class_1308 b=near.get(m.random().method_43048(near.size())); if(a!=b) b.method_31472(); buffBoss(a,"Merge",Math.min(120.0F,a.method_6063()+45.0F),1); a.method_6092(new class_1293(class_1294.field_5904,e.durationTicks,1)); a.method_5980(p); mobs.add(a); continue;}
            class_1308 created=spawnMobRaw(m,class_1299.field_6134,w,m.randomNearbySafe(w,p.method_24515(),18)); if(created!=null){buffBoss(created,"Merge",85.0,0); created.method_5980(p); mobs.add(created);}
        }
        e.data.put("mobs",mobs);
    }

    /**
     * marks starts empty so the tick can read it before the first wave.
     */
    private static void fallingSkyStart(AnomalyManager m, AnomalyEvent.ActiveEvent e) { e.data.put("wave",0); e.data.put("marks",new ArrayList<class_2338>()); for(class_3222 p: m.players()) p.method_51469().method_8396(null,p.method_24515(),class_3417.field_14671,class_3419.field_15251,0.55F,0.6F); }
    private static void fallingSkyTick(AnomalyManager m, AnomalyEvent.ActiveEvent e) {
        // Mark impact points first, then drop something on them once armed
        if(e.every(70)) {
            // This switch has no default, so a new difficulty constant must be added here or it
            // won't compile.
            List<class_2338> marks=new ArrayList<>(); int count=switch(m.config().difficulty){case EASY->5;case NORMAL->8;case HARD->13;case INSANE->19;};
            for(class_3222 p: m.players()) { class_3218 w=p.method_51469(); for(int i=0;i<count;i++){ class_2338 mark=m.randomNearbyGround(w,p.method_24515(),14); marks.add(mark); worlds(e).put(mark,w); w.method_65096(class_2398.field_46763,mark.method_10263()+0.5,mark.method_10264()+0.15,mark.method_10260()+0.5,24,0.35,0.05,0.35,0.02); w.method_8396(null,mark,class_3417.field_26980,class_3419.field_15251,0.25F,0.55F);} }
            // Drops land 34 ticks after the marks appear. For example, marks shown at age 140 arm
            // at 174. Because 34 is under the 70-tick mark interval, each set of marks fires
            // before the next set replaces it.
            e.data.put("marks",marks); e.data.put("armedAt",e.ageTicks+34);
        }
        // armedAt must be stored as an Integer for this cast to succeed.
        if(e.data.containsKey("armedAt") && e.ageTicks >= (Integer)e.data.get("armedAt")) {
            // The marks list holds points from every player, and each gets one drop, in the world
            // it was made in. With 2 players at NORMAL that is 16 marks, so 16 drops.
            List<class_2338> marks=(List<class_2338>)e.data.getOrDefault("marks",new ArrayList<class_2338>());
            for(class_2338 mark: marks) {
                class_3218 w=worlds(e).get(mark);
                // Rolls of 4 and up spawn a mob, so INSANE's seventh value raises the mob
                // share from 2 in 6 to 3 in 7. When TNT anomalies are off, a roll of 2 also
                // falls through to the mob branch.
                int roll=m.random().method_43048(m.config().isAtLeast(AnomalyConfig.Difficulty.INSANE)?7:6);
                if(roll==0) class_1540.method_40005(w,mark.method_10086(18),class_2246.field_10535.method_9564());
                else if(roll==1) class_1540.method_40005(w,mark.method_10086(18),class_2246.field_10445.method_9564());
                else if(roll==2 && m.config().allow_tnt_anomalies){class_1541 tnt=new class_1541(w,mark.method_10263()+0.5,mark.method_10264()+14,mark.method_10260()+0.5,null); tnt.method_6967(70); w.method_8649(tnt);}
                else if(roll==3){class_1667 arrow=new class_1667(class_1299.field_6122,w); arrow.method_5808(mark.method_10263()+0.5,mark.method_10264()+15,mark.method_10260()+0.5,0.0F,90.0F); arrow.method_18800(0.0,-1.35,0.0); w.method_8649(arrow);}
                else { class_1308 mob=spawnMobRaw(m,randomBasicHostile(m),w,mark.method_10086(12)); if(mob!=null) mob.method_6092(new class_1293(class_1294.field_5906,50,0)); }
            }
            // Clearing armedAt stops the drop from repeating every tick, and the empty list keeps
            // old marks out of the next wave.
            e.data.remove("armedAt"); e.data.put("marks",new ArrayList<class_2338>());
        }
    }

    /**
     * Seeds the per-event state before any tick reads it. Every temporary block lasts
     * durationTicks + 20, so it stays 20 ticks past the event's end.
     */
    private static void frozenCollapseStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        List<class_1297> mobs = new ArrayList<>();
        active.data.put("cold", new HashMap<UUID, Double>());
        active.data.put("warmPockets", new ArrayList<class_2338>());
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            class_2338 center = player.method_24515();
            for (int i = 0; i < 4; i++) {
                class_2338 pocket = manager.randomNearbySafe(world, center, 10);
                list(active, "warmPockets", class_2338.class).add(pocket.method_10062());
                manager.temporaryBlock(world, pocket.method_10074(), class_2246.field_10092.method_9564(), active.durationTicks + 20);
            }
            for (int i = 0; i < 110; i++) {
                // There are 110 random samples within -11..11 horizontally and -1..2 vertically.
                // Positions can repeat, and most of the area is left untouched.
                class_2338 p = center.method_10069(manager.random().method_39332(-11, 11), manager.random().method_39332(-1, 2), manager.random().method_39332(-11, 11));
                class_2680 old = world.method_8320(p);
                if (old.method_27852(class_2246.field_10382)) {
                    manager.temporaryBlock(world, p, class_2246.field_10295.method_9564(), active.durationTicks + 20);
                } else if (old.method_26215() && world.method_8320(p.method_10074()).method_26212(world, p.method_10074()) && manager.random().method_43057() < 0.18F) {
                    manager.temporaryBlock(world, p, manager.random().method_43056() ? class_2246.field_27879.method_9564() : class_2246.field_10225.method_9564(), active.durationTicks + 20);
                } else if (old.method_27852(class_2246.field_10219) && manager.random().method_43057() < 0.22F) {
                    manager.temporaryBlock(world, p, class_2246.field_10491.method_9564(), active.durationTicks + 20);
                }
            }
            // The count scales with difficulty, for example ordinal 2 gives 4 per player. A null
            // result from spawnMob is skipped, so fewer may appear.
            for (int i = 0; i < 2 + manager.config().difficulty.ordinal(); i++) {
                class_1613 skel = spawnMob(manager, class_1299.field_6137, world, manager.randomNearbySafe(world, center, 14));
                if (skel != null) {
                    skel.method_5665(class_2561.method_43470("Ice Predator"));
                    skel.method_5880(true);
                    skel.method_6092(new class_1293(class_1294.field_5904, active.durationTicks, 0));
                    skel.method_6092(new class_1293(class_1294.field_5912, active.durationTicks, 0));
                    skel.method_5980(player);
                    mobs.add(skel);
                }
            }
            world.method_8396(null, center, class_3417.field_15081, class_3419.field_15251, 1.0F, 0.45F);
            world.method_65096(class_2398.field_28013, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 120, 4.0, 1.0, 4.0, 0.04);
        }
        // The list gathers mobs from every player's area and is stored only once all players are
        // processed.
        active.data.put("mobs", mobs);
    }

    @SuppressWarnings("unchecked")
    private static void frozenCollapseTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // computeIfAbsent lets the tick run even if the start step never seeded "cold".
        Map<UUID, Double> cold = (Map<UUID, Double>) active.data.computeIfAbsent("cold", k -> new HashMap<UUID, Double>());
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            boolean nearWarm = false;
            // nearWarm becomes true if any stored pocket gives a method_10262 value under 10.0
            // against the player's position.
            for (class_2338 p : list(active, "warmPockets", class_2338.class)) {
                if (active.every(10)) world.method_65096(class_2398.field_11240, p.method_10263() + 0.5, p.method_10264() + 1, p.method_10260() + 0.5, 5, 0.25, 0.1, 0.25, 0.01);
                if (p.method_10262(player.method_24515()) < 10.0) nearWarm = true;
            }
            double value = cold.getOrDefault(player.method_5667(), 0.0);
            // Cold rises by 0.22 per tick away from a warm pocket, capped at 12.0, and falls by
            // 0.65 per tick near one, floored at 0.0. Starting from 0 it passes 7.0 after 32 ticks
            // (7.04) and 10.0 after 46 ticks (10.12). A full 12.0 drains back to 0 in 19 ticks.
            value = nearWarm ? Math.max(0.0, value - 0.65) : Math.min(12.0, value + 0.22);
            cold.put(player.method_5667(), value);
            // Each player adds one crack position every 35 ticks to their own list. Cracks pile up
            // until that player's 55-tick pass below consumes and clears them.
            if (active.every(35)) {
                class_2338 crack = player.method_24515().method_10069(manager.random().method_39332(-6, 6), -1, manager.random().method_39332(-6, 6));
                list(active, "iceCracks_" + player.method_5667(), class_2338.class).add(crack.method_10062());
                world.method_65096(class_2398.field_28013, crack.method_10263() + 0.5, crack.method_10264() + 1.1, crack.method_10260() + 0.5, 18, 0.35, 0.05, 0.35, 0.02);
            }
            if (active.every(55)) {
                // The pass walks a copy, so anything added to the player's cracks during it cannot
                // disturb the iteration before the clear.
                for (class_2338 crack : new ArrayList<class_2338>(list(active, "iceCracks_" + player.method_5667(), class_2338.class))) {
                    manager.temporaryBlock(world, crack.method_10084(), class_2246.field_10225.method_9564(), 90);
                    world.method_65096(class_2398.field_11230, crack.method_10263() + 0.5, crack.method_10264() + 1.2, crack.method_10260() + 0.5, 20, 0.35, 0.5, 0.35, 0.03);
                    if (crack.method_10262(player.method_24515().method_10074()) < 5.0) {
                        player.method_5762(0.0, 0.18, 0.0);
                        player.field_64356 = true;
                    }
                }
                list(active, "iceCracks_" + player.method_5667(), class_2338.class).clear();
            }
            // The 45-tick effect is reapplied on every tick while cold is above 7.0, so it lingers
            // for up to 45 ticks after cold falls back.
            if (value > 7.0) player.method_6092(new class_1293(class_1294.field_5909, 45, 1, true, false, false));
            // Damage needs cold above 10.0, a 30-tick boundary and health above 3.0. Each hit
            // takes 1.0, so this source alone never takes a player from above 3.0 to below 2.0.
            if (value > 10.0 && active.every(30) && player.method_6032() > 3.0F) dealDamage(player, player.method_48923().method_48836(), 1.0F);
            world.method_65096(class_2398.field_28013, player.method_23317(), player.method_23318() + 0.8, player.method_23321(), 25, 4.0, 1.0, 4.0, 0.03);
            manager.showActionbarThrottled(player, class_2561.method_43470(nearWarm ? "WARM POCKET" : "COLD: " + Math.round(value)).method_27692(nearWarm ? class_124.field_1065 : class_124.field_1075), active, 20);
            for (class_1309 mob : world.method_8390(class_1309.class, player.method_5829().method_1014(14.0), e -> !(e instanceof class_1657))) {
                mob.method_6092(new class_1293(class_1294.field_5909, 35, 0, true, false, false));
            }
        }
    }

    private static void erasingLineStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_22248, class_3417.field_28081);
        active.data.put("lineOffset", 8);
    }
    private static void erasingLineTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            // The line starts 10 blocks ahead and moves one block closer every 35 ticks, stopping
            // at 2. For example, at ageTicks 140 the offset is 10 - 4 = 6, and it reaches 2 at
            // ageTicks 280.
            int offset = Math.max(2, 10 - active.ageTicks / 35);
            class_2338 base = player.method_24515().method_10069(0, -1, offset);
            if (active.every(8)) {
                for (int x = -5; x <= 5; x++) {
                    class_2338 p = base.method_10069(x, 0, 0);
                    manager.temporaryBlock(world, p, class_2246.field_10506.method_9564(), 80);
                    world.method_65096(class_2398.field_11209, p.method_10263() + 0.5, p.method_10264() + 1, p.method_10260() + 0.5, 3, 0.1, 0.1, 0.1, 0.01);
                }
            }
            // The line always lies ahead, so it is the blocks left behind by earlier passes that
            // a player can stand on.
            if (world.method_8320(player.method_24515().method_10074()).method_27852(class_2246.field_10506)) dealDamage(player, world.method_48963().method_48831(), 2.0F);
        }
    }
    private static void erasingLineEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
    }

    private static void delayedActionsStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_11215, class_3417.field_14725.comp_349());
        active.data.put("marks", new ArrayList<class_2338>());
    }
    @SuppressWarnings("unchecked")
    private static void delayedActionsTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 player : manager.players()) {
            class_3218 world = player.method_51469();
            // Each player's queued actions fall due in that player's own pass, world and reach.
            Map<class_2338, Integer> queuedBlocks = (Map<class_2338, Integer>) active.data.computeIfAbsent("queuedBlocks_" + player.method_5667(), k -> new HashMap<class_2338, Integer>());
            Map<UUID, Integer> queuedHits = (Map<UUID, Integer>) active.data.computeIfAbsent("queuedHits_" + player.method_5667(), k -> new HashMap<UUID, Integer>());
            manager.showActionbarThrottled(player, class_2561.method_43470("ACTIONS ARE LAGGING • think 2 sec ahead").method_27692(class_124.field_1075), active, 20);
            if (active.every(38)) {
                class_2338 ghost = player.method_24515().method_10079(player.method_5735(), 2).method_10074();
                if (manager.canReplaceTemporary(world, ghost)) {
                    // Queued blocks are keyed by position, so queuing the same spot again replaces
                    // its due tick instead of adding a second entry.
                    queuedBlocks.put(ghost.method_10062(), active.ageTicks + 40);
                    // The marker lasts 42 ticks and the queued action fires at ageTicks + 40, so
                    // the marker is still in place when the replacement block is placed.
                    manager.temporaryBlock(world, ghost, class_2246.field_10271.method_9564(), 42);
                    list(active, "marks", class_2338.class).add(ghost.method_10062());
                    world.method_8396(null, ghost, class_3417.field_26980, class_3419.field_15248, 0.45F, 1.5F);
                }
            }
            if (active.every(50)) {
                List<class_1309> targets = world.method_8390(class_1309.class, player.method_5829().method_1014(5.0), e -> !(e instanceof class_1657) && e.method_5805());
                if (!targets.isEmpty()) {
                    class_1309 target = targets.get(0);
                    // Only the first living target found is queued. Keying by UUID means a new hit
                    // on the same target overwrites the earlier due tick.
                    queuedHits.put(target.method_5667(), active.ageTicks + 40);
                    world.method_65096(class_2398.field_11227, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
                }
            }
            // The iterator's remove drops entries while walking the map. Removing through the map
            // itself here would throw ConcurrentModificationException.
            Iterator<java.util.Map.Entry<class_2338, Integer>> bit = queuedBlocks.entrySet().iterator();
            while (bit.hasNext()) {
                var entry = bit.next();
                if (active.ageTicks >= entry.getValue()) {
                    manager.temporaryBlock(world, entry.getKey(), class_2246.field_10445.method_9564(), 80);
                    world.method_65096(class_2398.field_11204, entry.getKey().method_10263() + 0.5, entry.getKey().method_10264() + 1, entry.getKey().method_10260() + 0.5, 18, 0.25, 0.25, 0.25, 0.02);
                    bit.remove();
                }
            }
            Iterator<java.util.Map.Entry<UUID, Integer>> hitIt = queuedHits.entrySet().iterator();
            while (hitIt.hasNext()) {
                var entry = hitIt.next();
                // A due hit is removed whether or not it lands. If the entity is gone or its
                // method_5858 value is 36.0 or more, the hit is discarded.
                if (active.ageTicks >= entry.getValue()) {
                    class_1297 e = world.method_66347(entry.getKey());
                    if (e instanceof class_1309 living && living.method_5858(player) < 36.0) {
                        dealDamage(living, player.method_48923().method_48802(player), 3.0F);
                        world.method_65096(class_2398.field_11205, living.method_23317(), living.method_23318() + 1.0, living.method_23321(), 12, 0.2, 0.3, 0.2, 0.04);
                    }
                    hitIt.remove();
                }
            }
        }
    }
    private static void delayedActionsEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
        // The data is cleared only after cleanupActiveEnd, which is handed the event with its
        // stored entries still present.
        active.data.clear();
    }

    private static void traitorShadowStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_11251, class_3417.field_38068);
        for (class_3222 p : manager.players()) spawnShadow(manager, active, p, "Traitor Shadow");
    }
    private static void traitorShadowTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        trackTargetsTick(manager, active);
        if (active.every(20)) {
            for (class_1297 e : entities(active, "mobs")) {
                if (e instanceof class_1308 m) m.method_6092(new class_1293(class_1294.field_5904, 30, 0));
            }
        }
    }
    private static void traitorShadowEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
    }

    private static void houseWithoutExitStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_11204, class_3417.field_14574);
        for (class_3222 p : manager.players()) buildTemporaryHouse(manager, active, p.method_51469(), p.method_24515());
        active.data.put("doorPhase", 0);
    }
    private static void houseWithoutExitTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (active.every(50)) {
            for (class_3222 p : manager.players()) {
                class_3218 w = p.method_51469();
                class_2338 b = p.method_24515();
                // Each block lasts 60 ticks and is placed every 50 ticks, so consecutive blocks
                // overlap for 10 ticks.
                manager.temporaryBlock(w, b.method_10069(manager.random().method_39332(-3, 3), 1, manager.random().method_39332(-3, 3)), class_2246.field_10124.method_9564(), 60);
                manager.showActionbarThrottled(p, class_2561.method_43470("find the real exit").method_27692(class_124.field_1080), active, 20);
            }
        }
    }
    private static void houseWithoutExitEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
    }

    private static void lyingPathStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_11211, class_3417.field_15045);
        active.data.put("pathStep", 0);
        for (class_3222 p : manager.players()) buildMovingPath(manager, active, p.method_51469(), p.method_24515());
    }
    private static void lyingPathTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : manager.players()) {
            class_3218 w = p.method_51469();
            if (active.every(30)) {
                class_2338 n = p.method_24515().method_10079(p.method_5735(), manager.random().method_39332(3, 7)).method_10069(manager.random().method_39332(-2, 2), 0, manager.random().method_39332(-2, 2));
                // There is a 22% chance of one block state and otherwise the other. Each lasts 50
                // ticks, longer than the 30-tick spacing.
                manager.temporaryBlock(w, n, manager.random().method_43057() < 0.22 ? class_2246.field_10002.method_9564() : class_2246.field_10174.method_9564(), 50);
                if (manager.random().method_43057() < 0.18) manager.smallBlast(w, n, 0.35F);
            }
            manager.showActionbarThrottled(p, class_2561.method_43470("THE ROUTE IS LYING").method_27692(class_124.field_1054), active, 20);
        }
    }
    private static void lyingPathEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
    }

    private static void hotbarThiefStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_11246, class_3417.field_15197);
        for (class_3222 p : manager.players()) stealHotbarVisual(manager, active, p);
    }
    private static void hotbarThiefTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (active.every(40)) {
            for (class_3222 p : manager.players()) {
                int s = p.method_31548().method_67532();
                // The modulo keeps the slot index within 0..8. For example, slot 8 plus 1 plus a
                // roll of 3 gives 12 % 9 = 3.
                int ns = (s + 1 + manager.random().method_43048(8)) % 9;
                p.method_31548().method_61496(ns);
                p.field_7512.method_7623();
                manager.showActionbarThrottled(p, class_2561.method_43470("hotbar is rotating").method_27692(class_124.field_1076), active, 20);
            }
        }
        for (class_1297 e : entities(active, "temp")) {
            if (e.method_5805()) e.method_5762(0.0, 0.02, 0.0);
        }
    }
    private static void hotbarThiefEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
    }

    private static void skyPressStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_22247, class_3417.field_14785);
        for (class_3222 p : manager.players()) buildSkyPress(manager, active, p.method_51469(), p.method_24515());
        active.data.put("pressY", 9);
    }
    private static void skyPressTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        if (active.every(30)) {
            for (class_3222 p : manager.players()) {
                // Every 30 ticks each player is pushed down by 0.18. field_64356 is set together
                // with the velocity change, as the crack knockback also does.
                p.method_5762(0.0, -0.18, 0.0);
                p.field_64356 = true;
                p.method_51469().method_65096(class_2398.field_11237, p.method_23317(), p.method_23318() + 3.0, p.method_23321(), 25, 3.0, 0.3, 3.0, 0.02);
                manager.showActionbarThrottled(p, class_2561.method_43470("the slab is descending").method_27692(class_124.field_1063), active, 20);
            }
        }
    }
    private static void skyPressEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
    }

    private static void silenceThresholdStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_38908, class_3417.field_38830);
        active.data.put("noise", 0.0);
    }
    private static void silenceThresholdTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : manager.players()) {
            // There is one noise value shared by all players. Each player's pass reads it, adds to
            // or drains it, and writes it back, so everyone's movement feeds the same total within
            // a tick.
            double noise = (Double) active.data.getOrDefault("noise", 0.0);
            // Noise grows by five times the method_37267 value while method_5715 is false.
            // Otherwise it drains by 0.35 per tick, never below 0.0.
            if (!p.method_5715()) noise += p.method_18798().method_37267() * 5.0; else noise = Math.max(0.0, noise - 0.35);
            // Crossing 8.0 hits every living entity in the 6-block inflated box for 3.0, then
            // resets the shared noise to zero. The next burst needs a fresh build-up.
            if (noise > 8.0) {
                p.method_51469().method_65096(class_2398.field_38908, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
                for (class_1309 e : p.method_51469().method_8390(class_1309.class, p.method_5829().method_1014(6.0), class_1309::method_5805)) dealDamage(e, p.method_48923().method_48831(), 3.0F);
                noise = 0.0;
            }
            active.data.put("noise", noise);
            manager.showActionbarThrottled(p, class_2561.method_43470("noise: " + Math.round(noise)).method_27692(class_124.field_1080), active, 20);
        }
    }
    private static void silenceThresholdEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
    }

    private static void reverseEyeStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_38002, class_3417.field_14967);
        for (class_3222 p : manager.players()) spawnShadow(manager, active, p, "Reverse Eye");
    }
    private static void reverseEyeTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (class_1297 e : entities(active, "mobs")) {
            if (e instanceof class_1308 mob && mob.method_5805()) {
                // A player is drawn again for every mob on every tick, so the look target can
                // switch each tick. The ±0.08 nudge on x and z is applied only on 20-tick
                // boundaries.
                manager.randomPlayer().ifPresent(p -> {
                    mob.method_5980(p);
                    if (active.every(20)) mob.method_5762(p.method_23317() > mob.method_23317() ? 0.08 : -0.08, 0.0, p.method_23321() > mob.method_23321() ? 0.08 : -0.08);
                });
            }
        }
    }
    private static void reverseEyeEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
    }

    private static void stolenDirectionStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, class_2398.field_29644, class_3417.field_23117.comp_349());
        active.data.put("dir", manager.random().method_43048(4));
        active.data.put("lastPos", new HashMap<>());
        active.data.put("lastAllowed", new HashMap<>());
        active.data.put("anchors", new ArrayList<class_2338>());
        for (class_3222 p : manager.players()) {
            for (int i = 0; i < 2; i++) {
                class_2338 anchor = manager.randomNearbySafe(p.method_51469(), p.method_24515(), 7);
                list(active, "anchors", class_2338.class).add(anchor.method_10062());
                // The markers last durationTicks + 20, matching the lifetime used for the frozen
                // collapse blocks.
                addTempItemMarker(active, p.method_51469(), anchor, new class_1799(class_1802.field_8251), active.durationTicks + 20);
            }
        }
    }

    /*
     * Start, tick and end handlers for each anomaly. All per-event state lives in active.data under
     * string keys, and the tick handlers recreate missing maps with computeIfAbsent.
     */
    /**
     * dir picks the blocked heading: 1 forward, 2 left, 3 right. Any other value, including a
     * missing "dir", blocks backward.
     */
    private static void stolenDirectionTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        int dir = (int) active.data.getOrDefault("dir", 0);
        Map<UUID, class_243> lastPos = (Map<UUID, class_243>) active.data.computeIfAbsent("lastPos", i -> new HashMap<UUID, class_243>());
        Map<UUID, class_243> lastAllowed = (Map<UUID, class_243>) active.data.computeIfAbsent("lastAllowed", i -> new HashMap<UUID, class_243>());
        for (class_3222 p : m.players()) {
            class_243 pos = p.method_73189();
            // On a player's first tick old equals pos, so movement is zero and can't count as a
            // violation.
            class_243 old = lastPos.getOrDefault(p.method_5667(), pos);
            class_243 movement = pos.method_1020(old);
            double yaw = Math.toRadians(p.method_36454());
            // With yaw 0, forward is (0,0,1) and left is (1,0,0). The two stay perpendicular for
            // every yaw because their dot product is -sin·cos + cos·sin = 0.
            class_243 forward = new class_243(-Math.sin(yaw), 0, Math.cos(yaw)).method_1029();
            class_243 left = new class_243(Math.cos(yaw), 0, Math.sin(yaw)).method_1029();
            class_243 right = left.method_1021(-1);
            class_243 blocked = switch (dir) {
                case 1 -> forward;
                case 2 -> left;
                case 3 -> right;
                default -> forward.method_1021(-1);
            };
            String label = switch (dir) {
                case 1 -> "NO FORWARD";
                case 2 -> "NO LEFT";
                case 3 -> "NO RIGHT";
                default -> "NO GOING BACK";
            };
            // horizontal movement along the forbidden direction
            double projection = movement.field_1352 * blocked.field_1352 + movement.field_1350 * blocked.field_1350;
            // Only horizontal travel of more than 0.025 along the blocked heading in one tick
            // counts. Ticks where p.method_5799() or p.method_6101() hold are never corrected.
            if (projection > 0.025 && !p.method_5799() && !p.method_6101()) {
                // Falls back to old when no allowed position has been recorded yet. The current Y
                // is kept, so only X and Z are reset.
                class_243 safe = lastAllowed.getOrDefault(p.method_5667(), old);
                p.method_5859(safe.field_1352, pos.field_1351, safe.field_1350);
                class_243 v = p.method_18798();
                // blocked has length 1, so this takes 0.18 off the velocity along the blocked
                // heading.
                p.method_18800(v.field_1352 - blocked.field_1352 * 0.18, v.field_1351, v.field_1350 - blocked.field_1350 * 0.18);
                p.field_64356 = true;
                p.method_51469().method_65096(class_2398.field_29644, p.method_23317(), p.method_23318() + 0.2, p.method_23321(), 18, 0.4, 0.1, 0.4, 0.04);
            } else {
                // lastAllowed only advances on ticks that pass, so repeated violations keep
                // returning the player to the same spot.
                lastAllowed.put(p.method_5667(), pos);
            }
            // The position is read again instead of reusing pos, so the next movement is measured
            // from the corrected spot.
            lastPos.put(p.method_5667(), p.method_73189());
            m.showActionbarThrottled(p, class_2561.method_43470(label).method_27692(class_124.field_1061), active, 20);
            if (active.every(20)) {
                // The marker sits two blocks along the blocked heading, rounded per axis. For
                // example, blocked (0.71,0,0.71) gives an offset of (1,0,1).
                class_2338 marker = p.method_24515().method_10069((int) Math.round(blocked.field_1352 * 2), 0, (int) Math.round(blocked.field_1350 * 2)).method_10074();
                p.method_51469().method_65096(class_2398.field_29644, marker.method_10263() + 0.5, marker.method_10264() + 1.05, marker.method_10260() + 0.5, 8, 0.25, 0.05, 0.25, 0.02);
            }
        }
    }
    private static void stolenDirectionEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
    }
    private static void blackHungerStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11233, class_3417.field_15163);
        for (class_3222 p : m.players()) {
            markMovingTrail(m, active, p.method_51469(), p.method_24515());
        }
    }
    private static void blackHungerTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        if (active.every(10)) {
            for (class_3222 p : m.players()) {
                class_3218 w = p.method_51469();
                // Every 10 ticks each player gets one block one level down, offset between -5 and
                // 5 on X and Z.
                class_2338 under = p.method_24515().method_10069(m.random().method_39332(-5, 5), -1, m.random().method_39332(-5, 5));
                m.temporaryBlock(w, under, class_2246.field_10458.method_9564(), 80);
                // Every entity passing method_5805 within 1.5 of that block takes 1.5 damage. An
                // entity near several players' picks can be hit more than once per pulse.
                for (class_1297 entity : w.method_8333(null, new class_238(under).method_1014(1.5), class_1297::method_5805)) {
                    dealDamage(entity, w.method_48963().method_48831(), 1.5f);
                }
            }
        }
    }
    private static void blackHungerEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
    }
    private static void impossibleStaircaseStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_23190, class_3417.field_26980);
        for (class_3222 p : m.players()) {
            buildMovingPath(m, active, p.method_51469(), p.method_24515());
        }
    }
    private static void impossibleStaircaseTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        if (active.every(45)) {
            for (class_3222 p : m.players()) {
                // The block goes 3 ahead along p.method_5735() and is raised a random 0 to 3.
                class_2338 front = p.method_24515().method_10079(p.method_5735(), 3).method_10086(m.random().method_39332(0, 3));
                m.temporaryBlock(p.method_51469(), front, class_2246.field_10175.method_9564(), 70);
                m.showActionbarThrottled(p, class_2561.method_43470("THE STAIRS LEAD NOWHERE").method_27692(class_124.field_1076), active, 20);
            }
        }
    }
    private static void impossibleStaircaseEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
    }
    private static void painExchangeStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11209, class_3417.field_15150);
        active.data.put("arena", true);
    }
    private static void painExchangeTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        if (active.every(20)) {
            for (class_3222 p : m.players()) {
                m.showActionbarThrottled(p, class_2561.method_43470("COMBAT REFLECTS • use the environment").method_27692(class_124.field_1061), active, 20);
                // The 35-tick effect is renewed every 20 ticks, so it doesn't lapse while the
                // event runs.
                p.method_6092(new class_1293(class_1294.field_5911, 35, 0, true, false, false));
                p.method_51469().method_65096(class_2398.field_11209, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 20, 3.0, 0.1, 3.0, 0.02);
            }
        }
    }
    private static void painExchangeEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
    }
    private static void lostJumpStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11204, class_3417.field_14919);
        active.data.put("jumpDebt", new HashMap<UUID, Integer>());
        active.data.put("wasGround", new HashMap<UUID, Boolean>());
        active.data.put("jumpMarkers", new ArrayList<class_2338>());
    }
    /**
     * Each detected jump adds one debt. Every 45 ticks one debt is removed, but only if the player
     * is on the ground and didn't jump that tick. Reaching the limit launches the player and
     * resets debt to 0.
     */
    private static void lostJumpTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        Map<UUID, Integer> debtMap = (Map<UUID, Integer>) active.data.computeIfAbsent("jumpDebt", i -> new HashMap<UUID, Integer>());
        Map<UUID, Boolean> wasGround = (Map<UUID, Boolean>) active.data.computeIfAbsent("wasGround", i -> new HashMap<UUID, Boolean>());
        for (class_3222 p : m.players()) {
            // On the first tick the previous ground state defaults to the current one, so no jump
            // is seen.
            boolean previousGround = wasGround.getOrDefault(p.method_5667(), p.method_24828());
            // A jump means grounded last tick, airborne now, with upward velocity above 0.08.
            boolean jumped = previousGround && !p.method_24828() && p.method_18798().field_1351 > 0.08 && !p.method_5799() && !p.method_6101();
            int debt = debtMap.getOrDefault(p.method_5667(), 0);
            if (jumped) {
                debt++;
                class_2338 mark = p.method_24515().method_10074().method_10062();
                list(active, "jumpMarkers", class_2338.class).add(mark);
                p.method_51469().method_65096(class_2398.field_11204, p.method_23317(), p.method_23318() + 0.1, p.method_23321(), 18, 0.35, 0.08, 0.35, 0.02);
                // Pitch rises 0.08 per debt, e.g. debt 3 gives 0.94.
                p.method_51469().method_8396(null, p.method_24515(), class_3417.field_14919, class_3419.field_15248, 0.45f, 0.7f + debt * 0.08f);
            } else if (active.every(45) && debt > 0 && p.method_24828()) {
                debt--;
            }

            // The limit is 4 on HARD and INSANE, otherwise 5.
            int limit = m.config().difficulty == AnomalyConfig.Difficulty.HARD || m.config().difficulty == AnomalyConfig.Difficulty.INSANE ? 4 : 5;
            if (debt >= limit) {
                p.method_51469().method_65096(class_2398.field_11236, p.method_23317(), p.method_23318() + 0.3, p.method_23321(), 1, 0.1, 0.1, 0.1, 0.0);
                p.method_6092(new class_1293(class_1294.field_5906, 55, 0, true, false, false));
                // The launch is 0.95 upward plus 0.45 of the look direction on X and Z.
                p.method_5762(p.method_5828(1.0f).field_1352 * 0.45, 0.95, p.method_5828(1.0f).field_1350 * 0.45);
                p.field_64356 = true;
                debt = 0;
            }
            debtMap.put(p.method_5667(), debt);
            wasGround.put(p.method_5667(), p.method_24828());
            // The red colour starts one below the limit, e.g. 3/4 on HARD. Debt is reset before
            // display, so the limit itself is never shown.
            m.showActionbarThrottled(p, class_2561.method_43470("JUMP DEBT: " + debt + "/" + limit).method_27692(debt >= limit - 1 ? class_124.field_1061 : class_124.field_1075), active, 20);
        }
    }
    private static void lostJumpEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
        // active.data is cleared only after cleanupActiveEnd has run with it.
        active.data.clear();
    }
    private static void deadRouteStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_22246, class_3417.field_21951);
        active.data.put("warningTrail", new HashMap<class_2338, Integer>());
        active.data.put("dangerTrail", new HashMap<class_2338, Integer>());
        active.data.put("lastTrailRecord", new HashMap<UUID, Integer>());
    }
    private static void deadRouteTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        Map<class_2338, Integer> warning = (Map<class_2338, Integer>) active.data.computeIfAbsent("warningTrail", i -> new HashMap<class_2338, Integer>());
        Map<class_2338, Integer> danger = (Map<class_2338, Integer>) active.data.computeIfAbsent("dangerTrail", i -> new HashMap<class_2338, Integer>());
        Map<UUID, Integer> lastRecord = (Map<UUID, Integer>) active.data.computeIfAbsent("lastTrailRecord", i -> new HashMap<UUID, Integer>());

        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469();
            // The -1000 default makes the first tick always record.
            int last = lastRecord.getOrDefault(p.method_5667(), -1000);
            // Each player records at most one trail block per 6 ticks.
            if (active.ageTicks - last >= 6) {
                class_2338 pos = p.method_24515().method_10074().method_10062();
                if (w.method_8320(pos).method_26212(w, pos)) {
                    // A trail block is warned for 28 ticks before it turns dangerous. Stepping on
                    // it again rewrites the deadline.
                    warning.put(pos, active.ageTicks + 28);
                    worlds(active).put(pos, w);
                    w.method_65096(class_2398.field_22246, pos.method_10263() + 0.5, pos.method_10264() + 1.05, pos.method_10260() + 0.5, 5, 0.2, 0.05, 0.2, 0.01);
                }
                lastRecord.put(p.method_5667(), active.ageTicks);
            }
            m.showActionbarThrottled(p, class_2561.method_43470("DO NOT RETURN ALONG YOUR TRAIL").method_27692(class_124.field_1079), active, 20);
        }
        // warned blocks turn dangerous once their delay runs out
        Iterator<Map.Entry<class_2338, Integer>> wi = warning.entrySet().iterator();
        while (wi.hasNext()) {
            Map.Entry<class_2338, Integer> e = wi.next();
            class_2338 pos = e.getKey();
            // Each warned block acts in the world it was recorded in.
            class_3218 w = worlds(active).get(pos);
            if (w != null) {
                w.method_65096(class_2398.field_22246, pos.method_10263() + 0.5, pos.method_10264() + 1.08, pos.method_10260() + 0.5, 2, 0.2, 0.03, 0.2, 0.005);
            }
            if (active.ageTicks >= e.getValue()) {
                // A danger entry lasts 200 ticks. The placed block lasts 210, so it outlives the
                // entry by 10.
                danger.put(pos, active.ageTicks + 200);
                if (w != null) m.temporaryBlock(w, pos, class_2246.field_22090.method_9564(), 210);
                wi.remove();
            }
        }
        Iterator<Map.Entry<class_2338, Integer>> di = danger.entrySet().iterator();
        while (di.hasNext()) {
            Map.Entry<class_2338, Integer> e = di.next();
            class_2338 pos = e.getKey();
            // The comparison is strict, so a danger block still acts on its expiry tick.
            if (active.ageTicks > e.getValue()) {
                di.remove();
                continue;
            }
            class_3218 w = worlds(active).get(pos);
            if (active.every(8)) {
                w.method_65096(class_2398.field_11233, pos.method_10263() + 0.5, pos.method_10264() + 1.05, pos.method_10260() + 0.5, 3, 0.2, 0.05, 0.2, 0.01);
            }
            class_238 box = new class_238(pos).method_1009(0.65, 0.8, 0.65);
            for (class_1297 entity : w.method_8333(null, box, class_1297::method_5805)) {
                // Players at 3 health or less get the effect instead of damage. Other players
                // take 2 and non-players 3, every 20 ticks.
                if (entity instanceof class_3222 sp && sp.method_6032() <= 3.0f) {
                    sp.method_6092(new class_1293(class_1294.field_5909, 30, 0));
                } else if (active.every(20)) {
                    dealDamage(entity, w.method_48963().method_48831(), entity instanceof class_1657 ? 2.0f : 3.0f);
                }
                class_243 away = entity.method_73189().method_1020(class_243.method_24953(pos));
                // The push is skipped within squared distance 0.01 of the block centre, where
                // the direction would be unstable.
                if (away.method_1027() > 0.01) entity.method_5762(away.method_1029().field_1352 * 0.12, 0.05, away.method_1029().field_1350 * 0.12);
            }
        }
    }
    private static void deadRouteEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
        active.data.clear();
    }
    private static void zeroGravityLayerStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11207, class_3417.field_14891);
        // The layer starts at the first player's Y, or 70 with no players.
        active.data.put("layerY", m.players().isEmpty() ? 70 : m.players().get(0).method_31478());
        active.data.put("direction", 1);
    }
    private static void zeroGravityLayerTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        int y = (int) active.data.getOrDefault("layerY", 70);
        int dir = (int) active.data.getOrDefault("direction", 1);
        if (active.every(40)) {
            y += dir;
            // The heading flips only after Y leaves 40..110, so the layer reaches 39 or 111 before
            // turning. For example, 110 going up becomes 111, then 110 again.
            if (y < 40 || y > 110) dir = -dir;
            active.data.put("layerY", y);
            active.data.put("direction", dir);
        }
        for (class_3222 p : m.players()) {
            // Players within 2.2 of the layer get the effect and a 0.03 upward push each tick.
            if (Math.abs(p.method_23318() - y) < 2.2) {
                p.method_6092(new class_1293(class_1294.field_5906, 35, 0, true, false, false));
                p.method_5762(0, 0.03, 0);
                p.field_64356 = true;
            }
            p.method_51469().method_65096(class_2398.field_11207, p.method_23317(), y, p.method_23321(), 20, 5.0, 0.05, 5.0, 0.02);
        }
    }
    private static void zeroGravityLayerEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
    }
    private static void bluePauseStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_29642, class_3417.field_14700);
        active.data.put("frozen", false);
    }
    private static void bluePauseTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        // alternates frozen and unfrozen phases of 50 ticks
        boolean freeze = (active.ageTicks / 50) % 2 == 0;
        for (class_3222 p : m.players()) {
            m.showActionbarThrottled(p, class_2561.method_43470(freeze ? "WORLD FROZEN" : "THE WORLD IS CATCHING UP").method_27692(class_124.field_1078), active, 20);
            // p itself is excluded from its own query, but other living entities within 18,
            // including other players, are affected.
            for (class_1297 e : p.method_51469().method_8333(p, p.method_5829().method_1014(18.0), class_1297::method_5805)) {
                if (freeze) {
                    // Adds the negative of the current velocity, cancelling it every frozen tick.
                    e.method_5762(-e.method_18798().field_1352, -e.method_18798().field_1351, -e.method_18798().field_1350);
                    e.method_5875(true);
                } else {
                    e.method_5875(false);
                }
            }
        }
    }
    private static void bluePauseEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : m.players()) {
            // The radius is 24 rather than 18 so entities that moved slightly out of range are
            // also reset.
            for (class_1297 e : p.method_51469().method_8333(p, p.method_5829().method_1014(24.0), class_1297::method_5805)) {
                e.method_5875(false);
            }
        }
        cleanupActiveEnd(m, active);
    }
    private static void livingDepthStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_38002, class_3417.field_38060);
        active.data.put("fragile", new ArrayList<class_2338>());
        for (class_3222 p : m.players()) {
            // Each player gets 24 random spots within 6 on X and Z, one below. Duplicates and
            // overlaps between players are kept.
            for (int i = 0; i < 24; i++) {
                class_2338 b = p.method_24515().method_10069(m.random().method_39332(-6, 6), -1, m.random().method_39332(-6, 6));
                list(active, "fragile", class_2338.class).add(b);
                p.method_51469().method_65096(class_2398.field_38002, b.method_10263() + 0.5, b.method_10264() + 1, b.method_10260() + 0.5, 5, 0.1, 0.1, 0.1, 0.01);
            }
        }
    }
    private static void livingDepthTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : m.players()) {
            for (class_2338 b : list(active, "fragile", class_2338.class)) {
                // This runs every tick while the player stands on a fragile spot, so the block and
                // effect are reapplied as long as they stay there.
                if (p.method_24515().method_10074().equals(b)) {
                    m.temporaryBlock(p.method_51469(), b, class_2246.field_10124.method_9564(), 45);
                    p.method_6092(new class_1293(class_1294.field_5906, 60, 0));
                }
            }
            m.showActionbarThrottled(p, class_2561.method_43470("THE DEPTH IS WATCHING").method_27692(class_124.field_1064), active, 20);
        }
    }
    private static void livingDepthEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
    }

    private static void foreignHandStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11205, class_3417.field_14879);
        active.data.put("nextForced", 45);
        active.data.put("warned", new HashSet<UUID>());
    }
    private static void foreignHandTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        int next = (int) active.data.getOrDefault("nextForced", 45);
        // The warning shows during the last 25 ticks before the forced switch.
        int left = next - active.ageTicks;
        for (class_3222 p : m.players()) {
            if (left <= 25 && left > 0) {
                m.showActionbarThrottled(p, class_2561.method_43470("THE HAND IS NOT YOURS — SHIFT cancels action").method_27692(class_124.field_1061), active, 20);
                p.method_51469().method_65096(class_2398.field_11205, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 8, 0.4, 0.35, 0.4, 0.03);
            }
            // Sneaking players are skipped for this switch.
            if (active.ageTicks >= next && !p.method_5715()) {
                // force a different hotbar slot
                int current = p.method_31548().method_67532();
                // Adding 1 to 8 before the modulo never lands on the current slot. For example,
                // current 8 with a roll of 0 gives 0.
                int slot = (current + 1 + m.random().method_43048(8)) % 9;
                p.method_31548().method_61496(slot);
                p.field_7512.method_7623();
                p.field_7498.method_7623();
                p.field_13987.method_14364(new class_2735(slot));
                p.method_23667(p.method_6058(), true);
            }
        }
        // The next switch comes 45 to 64 ticks later, and one deadline is shared by all players.
        if (active.ageTicks >= next) active.data.put("nextForced", active.ageTicks + 45 + m.random().method_43048(20));
    }
    private static void foreignHandEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
    }

    private static void threeBadExitsStart(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11214, class_3417.field_19197);
        for (class_3222 p : m.players()) {
            buildChoiceArches(m, active, p.method_51469(), p.method_24515());
        }
        active.data.put("chosen", false);
    }
    private static void threeBadExitsTick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        // The equality check means this fires once, on tick 200 only.
        if (active.ageTicks == 200) {
            for (class_3222 p : m.players()) {
                p.method_6092(new class_1293(class_1294.field_5903, 140, 0));
                p.method_31548().method_7398(new class_1799(class_1802.field_8071, 2));
            }
        }
        for (class_3222 p : m.players()) m.showActionbarThrottled(p, class_2561.method_43470("CHOOSE A BAD EXIT").method_27692(class_124.field_1065), active, 20);
    }
    private static void threeBadExitsEnd(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(m, active);
    }

    /**
     * Seeds the bridge one block ahead so the first tick's temporary block is not placed at the
     * player's own position.
     */
    private static void livingBridgeStart(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        sceneBase(c, e, class_2398.field_11211, class_3417.field_14718);
        e.data.put("bridgeStep", 1);
    }

    private static void livingBridgeTick(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : c.players()) {
            // bridgeStep is one value shared by every player, read fresh on each pass, so an
            // increment made for an earlier player already applies to later players on the same
            // tick.
            int step = (int) e.data.getOrDefault("bridgeStep", 1);
            class_2338 b = p.method_24515().method_10079(p.method_5735(), step).method_10074();
            c.temporaryBlock(p.method_51469(), b, class_2246.field_10161.method_9564(), 100);
            // The step grows by one every 20 ticks and stops at 18, so the plank lands at most 18
            // blocks ahead along the facing direction.
            if (e.every(20)) e.data.put("bridgeStep", Math.min(18, step + 1));
            // Past step 6, a second temporary block is also set four blocks behind the player, one
            // level down, for 60 ticks.
            if (step > 6) c.temporaryBlock(p.method_51469(), p.method_24515().method_10079(p.method_5735().method_10153(), 4).method_10074(), class_2246.field_10124.method_9564(), 60);
        }
    }

    private static void livingBridgeEnd(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        cleanupActiveEnd(c, e);
    }

    private static void airOverheatStart(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        sceneBase(c, e, class_2398.field_11240, class_3417.field_14993);
        e.data.put("heat", 0.0);
    }

    private static void airOverheatTick(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : c.players()) {
            // heat is shared across players and each player adds 0.35, so with more players it
            // climbs faster.
            double heat = (double) e.data.getOrDefault("heat", 0.0);
            heat += 0.35;
            // ageTicks % 90 above 65 gives a cooling window of ticks 66 to 89, which is 24 of
            // every 90. There the net change is 0.35 - 1.4 = -1.05 per tick, never below zero.
            boolean cool = (e.ageTicks % 90) > 65;
            if (cool) {
                heat = Math.max(0, heat - 1.4);
                p.method_51469().method_65096(class_2398.field_11202, p.method_23317(), p.method_23318() + 1, p.method_23321(), 25, 2.0, 1.0, 2.0, .05);
            } else {
                p.method_51469().method_65096(class_2398.field_11240, p.method_23317(), p.method_23318() + 1, p.method_23321(), 30, 4.0, 1.0, 4.0, .04);
            }
            // From 0 with one player, heat passes 10 after 29 warm ticks (29 * 0.35 = 10.15). It
            // then drops to 6, so the next hit comes about 12 ticks later.
            if (heat > 10) {
                dealDamage(p, p.method_48923().method_48794(), 1.5f);
                p.method_6092(new class_1293(class_1294.field_5911, 60, 0));
                heat = 6;
            }
            e.data.put("heat", heat);
            c.showActionbarThrottled(p, class_2561.method_43470("HEAT: " + Math.round(heat)).method_27692(class_124.field_1065), e, 20);
        }
    }

    private static void airOverheatEnd(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        cleanupActiveEnd(c, e);
    }

    // ---------------- The last safe block ----------------
    private static void lastSafeBlockStart(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        sceneBase(c, e, class_2398.field_17741, class_3417.field_14793.comp_349());
        e.data.put("safeBlock", class_2246.field_10219);
        e.data.put("phaseStart", 0);
        e.data.put("safeTiles", new ArrayList<class_2338>());
        for (class_3222 p : c.players()) chooseNearbySafeFloorRule(c, e, p);
    }

    private static void lastSafeBlockTick(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        // The list is rebuilt on tick 1 and every 120 ticks, each time giving a fresh 60-tick
        // grace period.
        if (e.ageTicks == 1 || e.every(120)) {
            e.data.put("phaseStart", e.ageTicks);
            list(e, "safeTiles", class_2338.class).clear();
            for (class_3222 p : c.players()) chooseNearbySafeFloorRule(c, e, p);
        }
        class_2248 safe = (class_2248) e.data.getOrDefault("safeBlock", class_2246.field_10219);
        int phaseStart = (int) e.data.getOrDefault("phaseStart", 0);
        // For the first 60 ticks of each phase the bar only announces the block and no damage is
        // dealt.
        boolean grace = e.ageTicks - phaseStart < 60;
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            c.showActionbarThrottled(p, class_2561.method_43470(grace ? "GET READY • " + safe.method_9518().getString() : "SAFE: " + safe.method_9518().getString()).method_27692(grace ? class_124.field_1054 : class_124.field_1060), e, 20);
            if (e.every(8)) {
                for (class_2338 b : list(e, "safeTiles", class_2338.class)) {
                    w.method_65096(class_2398.field_11211, b.method_10263() + .5, b.method_10264() + 1.05, b.method_10260() + .5, 3, .12, .05, .12, .01);
                }
            }
            if (!grace) {
                class_2680 under = w.method_8320(p.method_24515().method_10074());
                // Damage is spaced every 25 ticks on HARD and above, otherwise every 35. The
                // damage itself is 3 on INSANE, 2 on HARD and 1.5 below that.
                if (!under.method_27852(safe) && e.every(c.config().isAtLeast(AnomalyConfig.Difficulty.HARD) ? 25 : 35)) {
                    float dmg = c.config().isAtLeast(AnomalyConfig.Difficulty.INSANE) ? 3f : (c.config().isAtLeast(AnomalyConfig.Difficulty.HARD) ? 2f : 1.5f);
                    // At 4 health or less no damage is dealt. The player instead gets a 50-tick
                    // effect and a small upward push, so this rule cannot bring health below that
                    // mark.
                    if (p.method_6032() > 4f) dealDamage(p, p.method_48923().method_48830(), dmg);
                    else {
                        p.method_6092(new class_1293(class_1294.field_5909, 50, 0, true, false, false));
                        p.method_5762(0, 0.08, 0);
                        p.field_64356 = true;
                    }
                }
            }
        }
    }

    private static void lastSafeBlockEnd(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        cleanupActiveEnd(c, e);
    }

    /**
     * The first call of a phase (safeTiles still empty) picks one random block and stores it in
     * safeBlock, replacing any earlier choice; later calls of that phase lay the same block.
     */
    private static void chooseNearbySafeFloorRule(AnomalyManager c, AnomalyEvent.ActiveEvent e, class_3222 p) {
        class_2248[] choices = new class_2248[]{class_2246.field_10219, class_2246.field_10340, class_2246.field_10102, class_2246.field_10295, class_2246.field_10566, class_2246.field_10161};
        class_3218 w = p.method_51469();
        class_2248 chosen = list(e, "safeTiles", class_2338.class).isEmpty() ? choices[c.random().method_43048(choices.length)] : (class_2248) e.data.get("safeBlock");
        e.data.put("safeBlock", chosen);
        class_2338 base = p.method_24515().method_10074();
        int made = 0;
        int[][] routes = new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {-1, 1}, {1, -1}, {-1, -1}};
        for (int[] dir : routes) {
            // Eight directions times radius 1 to 5 gives 40 candidates, but at most 24 tiles are
            // placed per call. Since the cap is shared across directions, the last directions can
            // end up with none.
            for (int r = 1; r <= 5 && made < 24; r++) {
                // Each candidate is nudged by a random -1..1 on x and z, so the rays are not
                // perfectly straight lines.
                class_2338 b = base.method_10069(dir[0] * r + c.random().method_39332(-1, 1), 0, dir[1] * r + c.random().method_39332(-1, 1));
                if (c.canReplaceTemporary(w, b)) {
                    // Tiles last 30 ticks longer than the event.
                    c.temporaryBlock(w, b, chosen.method_9564(), e.durationTicks + 30);
                    // safeTiles collects the tiles of every player, so the particle loop marks all
                    // of them for everyone.
                    list(e, "safeTiles", class_2338.class).add(b.method_10062());
                    w.method_65096(class_2398.field_11211, b.method_10263() + .5, b.method_10264() + 1.05, b.method_10260() + .5, 10, .2, .05, .2, .02);
                    made++;
                }
            }
        }
    }

    // ---------------- Red windows hunt ----------------
    private static void redWindowsHuntStart(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        sceneBase(c, e, class_2398.field_46763, class_3417.field_14967);
        e.data.put("windows", new ArrayList<class_2338>());
        for (class_3222 p : c.players()) {
            for (int i = 0; i < 5; i++) {
                // Offsets lie within ±7 horizontally and 1 to 4 above the player. Five windows are
                // placed per player, and all go into one shared list.
                class_2338 b = p.method_24515().method_10069(c.random().method_39332(-7, 7), c.random().method_39332(1, 4), c.random().method_39332(-7, 7));
                c.temporaryBlock(p.method_51469(), b, class_2246.field_10272.method_9564(), e.durationTicks + 20);
                list(e, "windows", class_2338.class).add(b);
                worlds(e).put(b, p.method_51469());
            }
        }
    }

    private static void redWindowsHuntTick(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : c.players()) {
            for (class_2338 b : list(e, "windows", class_2338.class)) {
                // Every window within 8 blocks in the player's world counts on its own, so several
                // close windows each apply the effect and each deal damage on the 60-tick beat.
                if (worlds(e).get(b) == p.method_51469() && class_243.method_24953(b).method_1022(p.method_33571()) < 8.0) {
                    p.method_6092(new class_1293(class_1294.field_5919, 30, 0));
                    if (e.every(60)) dealDamage(p, p.method_48923().method_48831(), 1.5f);
                }
            }
            c.showActionbarThrottled(p, class_2561.method_43470("look briefly").method_27692(class_124.field_1061), e, 20);
        }
    }

    private static void redWindowsHuntEnd(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        cleanupActiveEnd(c, e);
    }

    // ---------------- Frame threshold ----------------
    private static void frameThresholdStart(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        sceneBase(c, e, class_2398.field_11224, class_3417.field_15047.comp_349());
        e.data.put("lastPos", new HashMap<UUID, class_2338>());
    }

    private static void frameThresholdTick(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        // The cycle is 50 ticks: ticks 0 to 24 allow movement, ticks 25 to 49 freeze.
        boolean move = ((e.ageTicks / 25) % 2) == 0;
        for (class_3222 p : c.players()) {
            Map<UUID, class_2338> m = (Map<UUID, class_2338>) e.data.get("lastPos");
            // A player with no stored position defaults to the current one, so they are not
            // punished on the first frozen tick.
            class_2338 old = m.getOrDefault(p.method_5667(), p.method_24515());
            if (!move && !p.method_24515().equals(old)) {
                p.method_5859(old.method_10263() + .5, old.method_10264(), old.method_10260() + .5);
                dealDamage(p, p.method_48923().method_48831(), 1f);
            }
            // Positions are recorded only while movement is allowed, so a frozen player is pulled
            // back to where they stood at the end of the last move window.
            if (move) m.put(p.method_5667(), p.method_24515());
            c.showActionbarThrottled(p, class_2561.method_43470(move ? "FRAME ACTIVE" : "PAUSE: DO NOT MOVE").method_27692(move ? class_124.field_1060 : class_124.field_1061), e, 20);
        }
    }

    private static void frameThresholdEnd(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        cleanupActiveEnd(c, e);
    }

    // ---------------- Black sarcophagus ----------------
    private static void blackSarcophagusStart(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        sceneBase(c, e, class_2398.field_28803, class_3417.field_19344);
        for (class_3222 p : c.players()) buildSarcophagus(c, e, p.method_51469(), p.method_24515());
        e.data.put("radiation", 0.0);
    }

    private static void blackSarcophagusTick(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : c.players()) {
            // radiation is shared and rises by 0.22 per player per tick. It is never lowered, so
            // once past 8 (37 ticks with one player) the effect and damage repeat every tick until
            // the event ends.
            double r = (double) e.data.getOrDefault("radiation", 0.0) + 0.22;
            e.data.put("radiation", r);
            if (r > 8) {
                p.method_6092(new class_1293(class_1294.field_5916, 80, 0));
                dealDamage(p, p.method_48923().method_48831(), 1f);
            }
            c.showActionbarThrottled(p, class_2561.method_43470("RADIATION: " + Math.round(r)).method_27692(class_124.field_1060), e, 20);
        }
    }

    private static void blackSarcophagusEnd(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        // Clears the effect applied during the tick so it does not outlast the event.
        for (class_3222 p : c.players()) p.method_6016(class_1294.field_5916);
        cleanupActiveEnd(c, e);
    }

    // ---------------- Reality cursor ----------------
    private static void realityCursorStart(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        sceneBase(c, e, class_2398.field_29644, class_3417.field_14762);
        e.data.put("cursorMarks", new ArrayList<class_2338>());
    }

    private static void realityCursorTick(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        for (class_3222 p : c.players()) {
            if (e.every(35)) {
                class_2338 b = p.method_24515().method_10069(c.random().method_39332(-5, 5), -1, c.random().method_39332(-5, 5));
                // Each mark lasts 38 ticks, three more than the 35-tick spawn interval.
                c.temporaryBlock(p.method_51469(), b, class_2246.field_10049.method_9564(), 38);
                list(e, "cursorMarks", class_2338.class).add(b);
                worlds(e).put(b, p.method_51469());
            }
            // cursorMarks is never cleared, so every 70 ticks each player re-places every mark so
            // far made in their world, including other players' marks, for 60 ticks.
            if (e.every(70)) for (class_2338 b : list(e, "cursorMarks", class_2338.class)) if (worlds(e).get(b) == p.method_51469()) c.temporaryBlock(p.method_51469(), b, class_2246.field_10092.method_9564(), 60);
            c.showActionbarThrottled(p, class_2561.method_43470("THE WORLD IS BEING EDITED").method_27692(class_124.field_1054), e, 20);
        }
    }

    private static void realityCursorEnd(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        cleanupActiveEnd(c, e);
    }

    // ---------------- Black star ----------------
    private static void blackStarAnomalyStart(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        e.data.put("positions", new ArrayList<class_2338>());
        e.data.put("temp", new ArrayList<class_2338>());
        e.data.put("mobs", new ArrayList<UUID>());
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            class_2338 center = p.method_24515().method_10086(6).method_10062();
            list(e, "positions", class_2338.class).add(center);
            worlds(e).put(center, w);
            w.method_65096(class_2398.field_23190, center.method_10263() + .5, center.method_10264(), center.method_10260() + .5, 140, 1.4, 1.4, 1.4, .12);
            w.method_8396(null, center, class_3417.field_14703, class_3419.field_15251, .9f, .45f);
            addTempItemMarker(e, w, center, new class_1799(class_1802.field_8634), e.durationTicks + 20);
        }
    }

    private static void blackStarAnomalyTick(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        // positions holds one center per player, and each center pulls once per tick, in the
        // world it was made in.
        for (class_2338 bp : positions(e)) {
            class_3218 w = worlds(e).get(bp);
            class_243 center = class_243.method_24953(bp);
            w.method_65096(class_2398.field_23190, center.field_1352, center.field_1351, center.field_1350, 18, 1.0, 1.0, 1.0, .06);
            for (class_1297 ent : w.method_8333(null, new class_238(bp).method_1014(13.0), class_1297::method_5805)) {
                class_243 delta = center.method_1020(ent.method_73189());
                // Entities almost exactly at the center are skipped so a near-zero vector is
                // never normalized.
                if (delta.method_1027() < .01) continue;
                double power = ent instanceof class_1542 ? .16 : (ent instanceof class_3222 ? .045 : .06);
                class_243 pull = delta.method_1029().method_1021(power);
                // Vertical pull is scaled to 35% so entities drift toward the center more
                // sideways than up.
                ent.method_5762(pull.field_1352, pull.field_1351 * .35, pull.field_1350);
                if (ent instanceof class_1309 le && delta.method_1033() < 2.1 && e.every(20)) dealDamage(le, w.method_48963().method_48831(), 1f);
            }
            if (e.every(75)) {
                w.method_65096(class_2398.field_11236, center.field_1352, center.field_1351, center.field_1350, 1, 0, 0, 0, 0);
                for (class_1297 ent : w.method_8333(null, new class_238(bp).method_1014(9.0), class_1297::method_5805)) {
                    class_243 out = ent.method_73189().method_1020(center);
                    if (out.method_1027() > .01) {
                        class_243 push = out.method_1029().method_1021(.34);
                        ent.method_5762(push.field_1352, .16, push.field_1350);
                    }
                }
            }
        }
    }

    private static void blackStarAnomalyEnd(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        cleanupActiveEnd(c, e);
    }

    // ---------------- Black star disaster ----------------
    private static void blackStarDisasterStart(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        e.data.put("positions", new ArrayList<class_2338>());
        e.data.put("temp", new ArrayList<class_2338>());
        e.data.put("mobs", new ArrayList<UUID>());
        e.data.put("orbitSeed", c.random().method_43048(360));
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            class_2338 center = p.method_24515().method_10086(8).method_10062();
            list(e, "positions", class_2338.class).add(center);
            worlds(e).put(center, w);
            w.method_65096(class_2398.field_23190, center.method_10263() + .5, center.method_10264(), center.method_10260() + .5, 260, 3.0, 2.3, 3.0, .18);
            w.method_65096(class_2398.field_11233, center.method_10263() + .5, center.method_10264(), center.method_10260() + .5, 100, 2.0, 1.5, 2.0, .03);
            w.method_8396(null, center, class_3417.field_14792, class_3419.field_15251, 1f, .55f);
            addTempItemMarker(e, w, center, new class_1799(class_1802.field_38746), e.durationTicks + 20);
        }
    }

    private static void blackStarDisasterTick(AnomalyManager c, AnomalyEvent.ActiveEvent e) {
        // Three 90-tick phases repeat: pull for ticks 0 to 89, orbit for 90 to 179, impulse for
        // 180 to 269.
        int phase = (e.ageTicks / 90) % 3;
        int seed = (int) e.data.getOrDefault("orbitSeed", 0);
        // Each center acts once, in the world it was made in; its phase shows to that world's
        // players.
        for (class_2338 bp : positions(e)) {
            class_3218 w = worlds(e).get(bp);
            class_243 center = class_243.method_24953(bp);
            w.method_65096(class_2398.field_23190, center.field_1352, center.field_1351, center.field_1350, 35, 2.3, 1.8, 2.3, .11);
            w.method_65096(class_2398.field_11233, center.field_1352, center.field_1351, center.field_1350, 10, 1.3, 1.0, 1.3, .02);
            if (e.every(20)) {
                // The ring turns 7 degrees per tick, so between the 20-tick redraws it jumps
                // 140 degrees.
                int angleBase = seed + e.ageTicks * 7;
                // The ring sits 8 below the center but never lower than one above the world's
                // minimum height.
                int groundY = Math.max(w.method_31607() + 1, bp.method_10264() - 8);
                for (int i = 0; i < 8; i++) {
                    double angle = Math.toRadians(angleBase + i * 45.0);
                    // The eight points lie 45 degrees apart and alternate between radius 5 and
                    // radius 8. Points 0, 3 and 6 use the first block state.
                    int radius = (i % 2 == 0) ? 5 : 8;
                    class_2338 orbit = new class_2338(bp.method_10263() + (int) Math.round(Math.cos(angle) * radius), groundY, bp.method_10260() + (int) Math.round(Math.sin(angle) * radius));
                    class_2680 state = (i % 3 == 0) ? class_2246.field_10092.method_9564() : class_2246.field_22423.method_9564();
                    c.temporaryBlock(w, orbit, state, 45);
                    w.method_65096(class_2398.field_23190, orbit.method_10263() + .5, orbit.method_10264() + 1, orbit.method_10260() + .5, 12, .25, .45, .25, .04);
                }
            }
            for (class_1297 ent : w.method_8333(null, new class_238(bp).method_1014(24.0), class_1297::method_5805)) {
                class_243 toCenter = center.method_1020(ent.method_73189());
                if (toCenter.method_1027() < .01) continue;
                class_243 dir = toCenter.method_1029();
                class_243 radial = ent.method_73189().method_1020(center);
                // (-z, 0, x) is the radial offset turned 90 degrees in the horizontal plane,
                // which gives the orbit direction.
                class_243 tangent = new class_243(-radial.field_1350, 0, radial.field_1352);
                if (tangent.method_1027() > .01) tangent = tangent.method_1029();
                if (phase == 0) {
                    double power = (ent instanceof class_1542) ? .24 : (ent instanceof class_3222 ? .075 : .1);
                    ent.method_5762(dir.field_1352 * power, dir.field_1351 * power * .3, dir.field_1350 * power);
                    for (class_3222 p : w.method_18456()) c.showActionbarThrottled(p, class_2561.method_43470("PHASE: PULL").method_27692(class_124.field_1064), e, 20);
                } else if (phase == 1) {
                    double orbit = (ent instanceof class_1542) ? .18 : .08;
                    ent.method_5762(tangent.field_1352 * orbit + dir.field_1352 * .035, .025, tangent.field_1350 * orbit + dir.field_1350 * .035);
                    // The ring damage applies when the distance to the center is between 4.6
                    // and 7.4 blocks.
                    if (ent instanceof class_1309 le && e.every(30) && Math.abs(toCenter.method_1033() - 6.0) < 1.4) dealDamage(le, w.method_48963().method_48831(), 1f);
                    for (class_3222 p : w.method_18456()) c.showActionbarThrottled(p, class_2561.method_43470("PHASE: ORBIT").method_27692(class_124.field_1076), e, 20);
                } else {
                    if (e.every(55)) {
                        class_243 out = ent.method_73189().method_1020(center);
                        if (out.method_1027() > .01) {
                            class_243 push = out.method_1029().method_1021(ent instanceof class_3222 ? .55 : .75);
                            ent.method_5762(push.field_1352, .32, push.field_1350);
                        }
                        w.method_65096(class_2398.field_11236, center.field_1352, center.field_1351, center.field_1350, 2, .4, .4, .4, 0);
                        w.method_8396(null, bp, class_3417.field_15152.comp_349(), class_3419.field_15251, .8f, .65f);
                    }
                    for (class_3222 p : w.method_18456()) c.showActionbarThrottled(p, class_2561.method_43470("PHASE: IMPULSE").method_27692(class_124.field_1061), e, 20);
                }
                if (ent instanceof class_1309 le && toCenter.method_1033() < 2.3 && e.every(20)) {
                    dealDamage(le, w.method_48963().method_48831(), 2f);
                    le.method_6092(new class_1293(class_1294.field_5909, 40, 1));
                }
            }
        }
    }

    /*
     * Start, tick and end handlers for anomaly events, which apply effects, particles, sounds and blocks to players.
     */
    private static void blackStarDisasterEnd(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // Each center is handled once, in its own world: velocities near it are scaled by
        // 0.25 and the 45% fragment drop is rolled once. Drops appear 7 blocks below the
        // center, at the middle of the block.
        for(class_2338 center:positions(a)) { class_3218 w=worlds(a).get(center); class_238 box=new class_238(center).method_1014(24.0); for(class_1297 e:w.method_8333(null,box,class_1297::method_5805)) e.method_18799(e.method_18798().method_1021(0.25)); if(c.random().method_43057()<0.45f) { class_1542 drop=new class_1542(w, center.method_10263()+0.5, center.method_10264()-7, center.method_10260()+0.5, new class_1799(class_1802.field_38746, 1)); drop.method_5665(class_2561.method_43470("Compressed Fragment")); drop.method_5880(true); w.method_8649(drop);} }
        AnomalyEventRegistry.cleanupActiveEnd(c,a);
    }
    private static void worldUndoStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_23190, class_3417.field_43154); a.data.put("snapshots",new HashMap<UUID, class_2338>());
    }
    private static void worldUndoTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        Map<UUID, class_2338> m=(Map<UUID, class_2338>)a.data.get("snapshots");
        // Positions are saved every 60 ticks and restored every 100 ticks. When both fall on one
        // tick, the save comes first, so the rewind goes to the position just recorded. Players
        // with no save yet are not moved.
        for(class_3222 p: c.players()) { if(a.every(60)) m.put(p.method_5667(),p.method_24515()); if(a.every(100)&&m.containsKey(p.method_5667())) { class_2338 b=m.get(p.method_5667()); p.method_51469().method_65096(class_2398.field_23190,p.method_23317(),p.method_23318()+1,p.method_23321(),50,1,1,1,0.1); p.method_5859(b.method_10263()+0.5,b.method_10264(),b.method_10260()+0.5);} c.showActionbarThrottled(p,class_2561.method_43470("THE WORLD PRESSED CTRL+Z").method_27692(class_124.field_1062),a,20);}
    }
    private static void worldUndoEnd(AnomalyManager c, AnomalyEvent.ActiveEvent a) { AnomalyEventRegistry.cleanupActiveEnd(c,a);}


    private static void personalStormStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_11204, class_3417.field_14865);
        // The weather runs 60 ticks past the event. It is set once per player, so a shared world
        // gets it repeatedly.
        for(class_3222 p: c.players()) { class_3218 w=p.method_51469(); w.method_27910(0,a.durationTicks+60,true,true);}
    }
    private static void personalStormTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        if(a.every(45)) for(class_3222 p: c.players()) AnomalyEventRegistry.strikeMarkedLightning(c,p.method_51469(),p.method_24515());
    }
    private static void personalStormEnd(AnomalyManager c, AnomalyEvent.ActiveEvent a) { AnomalyEventRegistry.cleanupActiveEnd(c,a);}


    private static void betrayerSafeZoneStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_11211, class_3417.field_14703); a.data.put("betray",false);
    }
    private static void betrayerSafeZoneTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // The zone is safe for the first 120 ticks and hostile after that.
        boolean bad=a.ageTicks>120;
        // While hostile, players are lifted by 0.15 every 30 ticks.
        for(class_3222 p: c.players()) { p.method_51469().method_65096(bad? class_2398.field_11209: class_2398.field_11211,p.method_23317(),p.method_23318()+0.1,p.method_23321(),30,4,0.05,4,0.01); if(bad) { p.method_6092(new class_1293(class_1294.field_5909,30,1)); if(a.every(30)) p.method_5762(0,0.15,0);} else p.method_6092(new class_1293(class_1294.field_5907,30,0)); c.showActionbarThrottled(p,class_2561.method_43470(bad?"THE ZONE BETRAYED YOU":"THE ZONE IS SAFE FOR NOW").method_27692(bad?class_124.field_1061:class_124.field_1060),a,20);}
    }
    private static void betrayerSafeZoneEnd(AnomalyManager c, AnomalyEvent.ActiveEvent a) { AnomalyEventRegistry.cleanupActiveEnd(c,a);}


    private static void mirrorDebtStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_11215, class_3417.field_43154); for(class_3222 p:c.players()) AnomalyEventRegistry.spawnShadow(c,a,p,"Mirror Debt"); a.data.put("trail",new ArrayList<class_2338>());
    }
    private static void mirrorDebtTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // A position is added every 10 ticks per player, and the trail is never trimmed here.
        if(a.every(10)) for(class_3222 p:c.players()) AnomalyEventRegistry.list(a,"trail",class_2338.class).add(p.method_24515());
        AnomalyEventRegistry.trackTargetsTick(c,a);
        if(a.every(60)) for(class_3222 p:c.players()) c.showActionbarThrottled(p,class_2561.method_43470("the copy repeats your route").method_27692(class_124.field_1076),a,20);
    }
    private static void mirrorDebtEnd(AnomalyManager c, AnomalyEvent.ActiveEvent a) { AnomalyEventRegistry.cleanupActiveEnd(c,a);}


    private static void boneForestStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_23956, class_3417.field_21875); a.data.put("boneCracks",new HashMap<class_2338, Integer>()); a.data.put("boneSpikes",new ArrayList<class_2338>()); for(class_3222 p:c.players()) { AnomalyEventRegistry.growBoneForest(c,a,p.method_51469(),p.method_24515()); p.method_51469().method_8396(null,p.method_24515(),class_3417.field_15200,class_3419.field_15251,0.75f,0.55f);}
    }
    private static void boneForestTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // Every 22 ticks each player gets 5 candidate cracks within 7 blocks on x and z, one level
        // down. Candidates below the distance threshold of 3 are skipped. A crack erupts 20 ticks
        // after it is marked. Marking the same position again overwrites and delays its timer.
        Map<class_2338, Integer> cracks=(Map<class_2338, Integer>)a.data.computeIfAbsent("boneCracks",k-> new HashMap<class_2338, Integer>()); if(a.every(22)) for(class_3222 p:c.players()) { class_3218 w=p.method_51469(); for(int i=0;i<5;i++) { class_2338 b=p.method_24515().method_10069(c.random().method_39332(-7,7),-1,c.random().method_39332(-7,7)).method_10062(); if(!(b.method_10262(p.method_24515())<3)&&w.method_8320(b).method_26212(w,b)) { cracks.put(b,a.ageTicks+20); worlds(a).put(b,w); w.method_65096(class_2398.field_23956,b.method_10263()+0.5,b.method_10264()+1.05,b.method_10260()+0.5,12,0.25,0.04,0.25,0.02);} }}
        // The iterator's remove drops an erupted crack without breaking the loop. A crack erupts
        // once, in the world it was marked in, and not at all while a player stands on the spike
        // spot. Players take 2 damage, other entities 3.
        Iterator<Map.Entry<class_2338, Integer>> it= cracks.entrySet().iterator(); while(it.hasNext()) { Map.Entry<class_2338, Integer> en=it.next(); class_2338 base=en.getKey(); class_3218 w=worlds(a).get(base); w.method_65096(class_2398.field_23956,base.method_10263()+0.5,base.method_10264()+1.1,base.method_10260()+0.5,2,0.15,0.05,0.15,0.01); if(a.ageTicks>=en.getValue()) { class_2338 s=base.method_10084(); if(w.method_18766(p->p.method_24515().equals(s)).isEmpty()) { c.temporaryBlock(w,s, c.random().method_43056()? net.minecraft.class_2246.field_10166.method_9564(): net.minecraft.class_2246.field_27114.method_9564(),a.durationTicks+60); if(c.random().method_43057()<0.35f) c.temporaryBlock(w,s.method_10084(), net.minecraft.class_2246.field_10166.method_9564(),a.durationTicks+60); AnomalyEventRegistry.list(a,"boneSpikes",class_2338.class).add(s.method_10062()); w.method_8396(null,s,class_3417.field_21875,class_3419.field_15245,0.65f,0.7f); for(class_1297 e: w.method_8333(null,new class_238(s).method_1014(1.1),class_1297::method_5805)) { AnomalyEventRegistry.dealDamage(e,w.method_48963().method_48826(),e instanceof class_1657?2:3); e.method_5762(0,0.22,0);} } it.remove();}}
        for(class_3222 p:c.players()) c.showActionbarThrottled(p,class_2561.method_43470("THE GROUND GROWS BONES \u2014 FIND PASSAGES").method_27692(class_124.field_1068),a,20);
    }
    /**
     * data is cleared only after cleanup, so cleanup still sees the stored lists.
     */
    private static void boneForestEnd(AnomalyManager c, AnomalyEvent.ActiveEvent a) { AnomalyEventRegistry.cleanupActiveEnd(c,a); a.data.clear();}


    private static void hunterThreadsStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // The eight thread positions are random within 6 blocks and one level up, so repeats are
        // possible and each is listed again.
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_11205, class_3417.field_14859); a.data.put("threads",new ArrayList<class_2338>()); for(class_3222 p:c.players()) for(int i=0;i<8;i++) { class_2338 b=p.method_24515().method_10069(c.random().method_39332(-6,6),1,c.random().method_39332(-6,6)); c.temporaryBlock(p.method_51469(),b,class_2246.field_10091.method_9564(),a.durationTicks+20); AnomalyEventRegistry.list(a,"threads",class_2338.class).add(b);}
    }
    /**
     * Every thread is checked against every player each tick. Standing within 1.4 of a thread's
     * block center deals 2 damage per tick.
     */
    private static void hunterThreadsTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) { for(class_3222 p:c.players()) for(class_2338 b: AnomalyEventRegistry.list(a,"threads",class_2338.class)) if(class_243.method_24953(b).method_1022(p.method_73189())<1.4&&!p.method_5715()) { AnomalyEventRegistry.dealDamage(p,p.method_48923().method_48831(),2); p.method_51469().method_65096(class_2398.field_11209,p.method_23317(),p.method_23318()+1,p.method_23321(),8,0.2,0.2,0.2,0.01);}}
    private static void hunterThreadsEnd(AnomalyManager c, AnomalyEvent.ActiveEvent a) { AnomalyEventRegistry.cleanupActiveEnd(c,a);}


    private static void zeroAirStart(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_11247, class_3417.field_14726); a.data.put("airPocket",0);
    }
    private static void zeroAirTick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // The air cycle is 180 ticks: ticks 0 to 59 are a pocket, 60 to 179 have no air, then it
        // repeats. Without air, a player takes 1 damage every 30 ticks.
        for(class_3222 p:c.players()) { boolean pocket=((a.ageTicks/60)%3)==0; p.method_51469().method_65096(pocket? class_2398.field_11247: class_2398.field_11233,p.method_23317()+(pocket?0:2),p.method_23318()+1,p.method_23321(),30,1,1,1,0.04); if(!pocket) { p.method_6092(new class_1293(class_1294.field_5911,40,0)); if(a.every(30)) AnomalyEventRegistry.dealDamage(p,p.method_48923().method_48824(),1);} c.showActionbarThrottled(p,class_2561.method_43470(pocket?"AIR POCKET NEARBY":"AIR IS GONE").method_27692(pocket?class_124.field_1075:class_124.field_1063),a,20);}
    }
    private static void zeroAirEnd(AnomalyManager c, AnomalyEvent.ActiveEvent a) { AnomalyEventRegistry.cleanupActiveEnd(c,a);}


    private static void reverseFall2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // The phase starts even, and the first flip comes at tick 50.
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_11204, class_3417.field_14869); a.data.put("phase",0); a.data.put("flipAt",50); for(class_3222 p:c.players()) p.method_6092(new class_1293(class_1294.field_5906,80,0,true,false,false));
    }
    private static void reverseFall2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // The defaults match what start stores, so the tick still works if the data was never
        // seeded.
        int phase=(Integer)a.data.getOrDefault("phase",0); int flipAt=(Integer)a.data.getOrDefault("flipAt",50);
        // the gravity flip happens once per tick for all players
        boolean flip=a.ageTicks>=flipAt; if(flip) { phase++; a.data.put("phase",phase); a.data.put("flipAt",a.ageTicks+55+c.random().method_39332(0,30)); }
        // left is taken from flipAt as read before this tick's update, so on a flip tick it is 0
        // and no countdown shows. The seconds round up: left 30 gives 2s, left 1 gives 1s. In odd
        // phases, vertical speed rises by 0.075 per tick up to 0.45. In even phases the effect is
        // reapplied only while falling faster than -0.15.
        for(class_3222 p:c.players()) { class_3218 w=p.method_51469(); int left=Math.max(0,flipAt-a.ageTicks); if(left<=30&&left>0) { w.method_65096(class_2398.field_11207,p.method_23317(),p.method_23318()+0.2,p.method_23321(),10,0.8,0.2,0.8,0.02); c.showActionbarThrottled(p,class_2561.method_43470("gravity shift in "+((left+19)/20)+"s").method_27692(class_124.field_1075),a,20);} if(flip) { w.method_8396(null,p.method_24515(),class_3417.field_14891,class_3419.field_15248,0.7f,phase%2==0?0.6f:1.4f);} class_243 v=p.method_18798(); if(!p.method_5799()&&!p.method_6101()&&!p.method_6128()) { if((phase%2)==1) p.method_18800(v.field_1352,Math.min(0.45,v.field_1351+0.075),v.field_1350); else if(v.field_1351<-0.15) p.method_6092(new class_1293(class_1294.field_5906,35,0,true,false,false)); p.field_64356=true;}}
    }
    /**
     * Vertical speed is capped at 0.05 so upward motion from an odd phase stops at the end.
     */
    private static void reverseFall2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) { for(class_3222 p:c.players()) { p.method_6092(new class_1293(class_1294.field_5906,80,0,true,false,false)); class_243 v=p.method_18798(); p.method_18800(v.field_1352,Math.min(v.field_1351,0.05),v.field_1350); p.field_64356=true;} AnomalyEventRegistry.cleanupActiveEnd(c,a);}


    private static void containmentCage2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // The ring is 4 blocks out and 3 rows high. The center column and the block above it are
        // skipped so the player is not walled in. The walls last 40 ticks past the event.
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_11205, class_3417.field_15131); a.data.put("weak",new ArrayList<class_2338>()); a.data.put("centers",new HashMap<UUID, class_2338>()); for(class_3222 p:c.players()) { class_3218 w=p.method_51469(); class_2338 center=p.method_24515().method_10062(); ((Map<UUID, class_2338>)a.data.get("centers")).put(p.method_5667(),center); for(class_2338 r: AnomalyEventRegistry.ring(center,4)) for(int y=0;y<=2;y++) { class_2338 wall=new class_2338(r.method_10263(),center.method_10264()+y,r.method_10260()); if(!wall.equals(center)&&!wall.equals(center.method_10084())) c.temporaryBlock(w,wall, net.minecraft.class_2246.field_10576.method_9564(),a.durationTicks+40);} AnomalyEventRegistry.rotateCageWeakPoints(c,a,p,center); c.showActionbarThrottled(p,class_2561.method_43470("CONTAINMENT CLOSING: find the cracked panel").method_27692(class_124.field_1080),a,20);}
    }
    private static void containmentCage2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // Weak points are re-rolled every 85 ticks, but each panel is placed for 100 ticks. Old
        // panels stay visible for 15 ticks after they stop counting. Players with no stored center
        // fall back to their current position.
        if(a.every(85)) { AnomalyEventRegistry.list(a,"weak",class_2338.class).clear(); Map<UUID, class_2338> centers=(Map<UUID, class_2338>)a.data.get("centers"); for(class_3222 p:c.players()) AnomalyEventRegistry.rotateCageWeakPoints(c,a,p,centers.getOrDefault(p.method_5667(),p.method_24515()));}
        // A player counts as escaped when standing more than 4 blocks from the stored center on x
        // or z. They also count as escaped when any weak point's block passes the state check. The
        // weak list is shared, so one broken panel frees everyone. requestEnd can run once per
        // escaped player in the same tick.
        for(class_3222 p:c.players()) { class_3218 w=p.method_51469(); boolean escaped=true; Map<UUID, class_2338> centers=(Map<UUID, class_2338>)a.data.get("centers"); class_2338 center=centers.getOrDefault(p.method_5667(),p.method_24515()); if(Math.abs(p.method_31477()-center.method_10263())<=4&&Math.abs(p.method_31479()-center.method_10260())<=4) escaped=false; for(class_2338 wp: AnomalyEventRegistry.list(a,"weak",class_2338.class)) { w.method_65096(class_2398.field_11205,wp.method_10263()+0.5,wp.method_10264()+0.5,wp.method_10260()+0.5,3,0.2,0.25,0.2,0.01); if(w.method_8320(wp).method_26215()) escaped=true;} if(escaped) { p.method_6092(new class_1293(class_1294.field_5904,60,0)); c.requestEnd(a);} else c.showActionbarThrottled(p,class_2561.method_43470("break the cracked panel").method_27692(class_124.field_1080),a,20);}
    }
    private static void rotateCageWeakPoints(AnomalyManager c, AnomalyEvent.ActiveEvent a, class_3222 p, class_2338 center) {
        // Each weak point sits on the ring wall at exactly 4 on one axis and -3 to 3 on the other,
        // never a corner. Its height is 0 or 1, inside the three wall rows.
        class_3218 w=p.method_51469(); for(int i=0;i<3;i++) { boolean zSide=c.random().method_43056(); int side=c.random().method_43056()?-4:4; int off=c.random().method_39332(-3,3); class_2338 wp=zSide? center.method_10069(off,c.random().method_39332(0,1),side): center.method_10069(side,c.random().method_39332(0,1),off); AnomalyEventRegistry.list(a,"weak",class_2338.class).add(wp.method_10062()); c.temporaryBlock(w,wp, net.minecraft.class_2246.field_29222.method_9564(),100); w.method_65096(class_2398.field_29644,wp.method_10263()+0.5,wp.method_10264()+0.6,wp.method_10260()+0.5,30,0.25,0.3,0.25,0.02);}
    }
    private static void containmentCage2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) { AnomalyEventRegistry.cleanupActiveEnd(c,a);}


    private static void shulkerGlitch2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_11214, class_3417.field_14690); a.data.put("phase",0);
    }
    private static void shulkerGlitch2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // Odd 55-tick windows apply the effects, for example ticks 55 to 109 and 165 to 219.
        // Markers spawn every 45 ticks and last 90, so up to two overlap per player.
        int phase=a.ageTicks/55; for(class_3222 p:c.players()) { class_3218 w=p.method_51469(); w.method_65096(class_2398.field_11214,p.method_23317(),p.method_23318()+1.1,p.method_23321(),14,2.5,0.7,2.5,0.02); if(a.every(45)) { class_2338 marker=p.method_24515().method_10069(c.random().method_39332(-5,5),c.random().method_39332(1,3),c.random().method_39332(-5,5)); AnomalyEventRegistry.addTempItemMarker(a,w,marker,new class_1799(class_1802.field_8296),90);} if((phase%2)==1) { p.method_6092(new class_1293(class_1294.field_5902,28,0,true,false,false)); p.method_6092(new class_1293(class_1294.field_5906,120,0,true,false,false)); c.showActionbarThrottled(p,class_2561.method_43470("take cover from the shulker glitch").method_27692(class_124.field_1076),a,20);}}
    }
    private static void shulkerGlitch2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) { for(class_3222 p:c.players()) { p.method_6016(class_1294.field_5902); p.method_6092(new class_1293(class_1294.field_5906,100,0,true,false,false)); } AnomalyEventRegistry.cleanupActiveEnd(c,a);}


    private static void enderSwap2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        AnomalyEventRegistry.sceneBase(c,a, class_2398.field_11214, class_3417.field_14879); a.data.put("nextSwap",55);
    }

    /*
     * Start, tick and end handlers for the anomaly events. Per-event state lives in active.data under
     * string keys, and per-player entries append the player's method_5667() value to the key.
     */
    private static void enderSwap2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        // The first swap falls at tick 55, so destinations are marked from tick 25 through tick
        // 54.
        int next = (int) active.data.getOrDefault("nextSwap", 55);
        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469();
            // mark the destination shortly before the swap happens
            if (next - active.ageTicks <= 30 && next - active.ageTicks > 0) {
                // This search runs on every tick of the marking window, so the stored target is
                // the latest position found. If the search finds nothing, an earlier target stays
                // in place.
                Optional<class_2338> safe = m.findSafeNear(w, p.method_24515(), 5, 14);
                safe.ifPresent(pos -> {
                    active.data.put("swapTarget_" + p.method_5667(), pos.method_10062());
                    addTempItemMarker(active, w, pos, new class_1799(class_1802.field_8634), 35);
                    m.showActionbarThrottled(p, class_2561.method_43470("swap point marked").method_27692(class_124.field_1064), active, 20);
                });
            }
            if (active.ageTicks >= next) {
                Object o = active.data.get("swapTarget_" + p.method_5667());
                // The target is checked again at swap time because the spot may have stopped being
                // standable after it was marked. With no valid target the player stays put, but
                // the next swap is still scheduled.
                if (o instanceof class_2338 pos && m.isSafeStandPos(w, pos)) {
                    w.method_65096(class_2398.field_11214, p.method_23317(), p.method_23318() + 1, p.method_23321(), 60, 1.0, 1.0, 1.0, 0.2);
                    p.method_5859(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
                    w.method_8396(null, pos, class_3417.field_14879, class_3419.field_15248, 0.8f, 1.1f);
                }
                // Every player swaps on the same tick because `next` was read before the loop.
                // Each player's write replaces the last, so the gap is 65 plus a random draw
                // between 0 and 30 ticks. From tick 55 that gives roughly tick 120 to 150.
                active.data.put("nextSwap", active.ageTicks + 65 + m.random().method_39332(0, 30));
            }
        }
    }

    private static void enderSwap2End(AnomalyManager m, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(m, active); }

    private static void lastSignal2Start(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11220, class_3417.field_26980);
        for (class_3222 p : m.players()) {
            class_2338 src = m.randomNearbySafe(p.method_51469(), p.method_24515(), 18);
            active.data.put("source_" + p.method_5667(), src.method_10062());
            // The marker lives 20 ticks past the event duration so it stays visible until the end
            // handler runs.
            addTempItemMarker(active, p.method_51469(), src, new class_1799(class_1802.field_27063), active.durationTicks + 20);
        }
    }

    private static void lastSignal2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : m.players()) {
            Object o = active.data.get("source_" + p.method_5667());
            // Players who joined after the start have no source and are skipped.
            if (!(o instanceof class_2338 src)) continue;
            double dist = Math.sqrt(src.method_10262(p.method_24515()));
            // The label turns from one colour to another under 5 blocks, and the signal is claimed
            // under 3.
            m.showActionbarThrottled(p, class_2561.method_43470("signal: " + Math.round(dist) + "m").method_27692(dist < 5 ? class_124.field_1060 : class_124.field_1075), active, 20);
            p.method_51469().method_65096(class_2398.field_11220, src.method_10263() + 0.5, src.method_10264() + 1, src.method_10260() + 0.5, 8, 0.3, 0.6, 0.3, 0.02);
            // The claim flag makes the reward or ambush happen only once per player.
            if (dist < 3 && !Boolean.TRUE.equals(active.data.get("claimed_" + p.method_5667()))) {
                active.data.put("claimed_" + p.method_5667(), true);
                if (m.random().method_43057() < 0.70f) {
                    p.method_6092(new class_1293(class_1294.field_5924, 20 * 6, 1));
                    p.method_31548().method_7398(new class_1799(class_1802.field_8071, 4));
                } else {
                    for (int i = 0; i < 3; i++) {
                        // There is a 30% chance of three mobs near the source. Spawns that return
                        // null are dropped.
                        class_1308 mob = spawnMobRaw(m, randomBasicHostile(m), p.method_51469(), m.randomNearbySafe(p.method_51469(), src, 6));
                        if (mob != null) { mob.method_5980(p); entitiesList(active).add(mob); }
                    }
                }
            }
        }
    }

    private static void lastSignal2End(AnomalyManager m, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(m, active); }

    private static void obsidianBloom2Start(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11233, class_3417.field_28976);
        active.data.put("wave", 0);
    }

    private static void obsidianBloom2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        if (!active.every(35)) return;
        int wave = (int) active.data.getOrDefault("wave", 0) + 1;
        active.data.put("wave", wave);
        for (class_3222 p : m.players()) {
            class_3218 w = p.method_51469();
            class_2338 center = p.method_24515();
            for (int i = 0; i < 10; i++) {
                // The spread grows with each wave: wave 1 scatters within 6 blocks on each axis,
                // wave 3 within 8. Repeated positions are possible.
                class_2338 pos = center.method_10069(m.random().method_39332(-5 - wave, 5 + wave), 0, m.random().method_39332(-5 - wave, 5 + wave));
                // A squared distance under 3 covers the player's own column and the eight around
                // it, so the player is never boxed in.
                if (pos.method_10262(center) < 3) continue;
                class_2680 st = m.random().method_43057() < 0.22 ? class_2246.field_22423.method_9564() : class_2246.field_10540.method_9564();
                // Every block expires at duration + 40 from when it was placed, whichever wave
                // placed it.
                m.temporaryBlock(w, pos, st, active.durationTicks + 40);
                if (st.method_27852(class_2246.field_22423)) w.method_65096(class_2398.field_23190, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, 15, 0.2, 0.6, 0.2, 0.04);
            }
            m.showActionbarThrottled(p, class_2561.method_43470("break the crying buds").method_27692(class_124.field_1064), active, 20);
        }
    }

    private static void obsidianBloom2End(AnomalyManager m, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(m, active); }

    private static void realityBreach2Start(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_23190, class_3417.field_14792);
        active.data.put("closed", 0);
        active.data.put("nextMini", 40);
        active.data.put("used", new ArrayList<String>());
        for (class_3222 p : m.players()) {
            class_2338 core = m.randomNearbySafe(p.method_51469(), p.method_24515(), 8);
            active.data.put("core_" + p.method_5667(), core.method_10062());
            addTempItemMarker(active, p.method_51469(), core, new class_1799(class_1802.field_8449), active.durationTicks + 20);
        }
    }

    @SuppressWarnings("unchecked")
    private static void realityBreach2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        int next = (int) active.data.getOrDefault("nextMini", 40);
        if (active.ageTicks >= next) {
            active.data.put("nextMini", active.ageTicks + 70);
            // This relies on "used" being set in the start handler.
            List<String> used = (List<String>) active.data.get("used");
            // A copy is made so the trigger call cannot change "used". Banning "reality_breach"
            // keeps the breach from starting itself again.
            Set<String> banned = new HashSet<>(used);
            banned.add("reality_breach");
            m.triggerRandomComboEvent(banned).ifPresent(event -> used.add(event.id()));
        }
        for (class_3222 p : m.players()) {
            Object o = active.data.get("core_" + p.method_5667());
            if (!(o instanceof class_2338 core)) continue;
            p.method_51469().method_65096(class_2398.field_23190, core.method_10263() + 0.5, core.method_10264() + 1, core.method_10260() + 0.5, 35, 1.4, 1.2, 1.4, 0.1);
            double dist = Math.sqrt(core.method_10262(p.method_24515()));
            m.showActionbarThrottled(p, class_2561.method_43470("BREACH: move into the safe window " + Math.round(dist) + "m").method_27692(class_124.field_1061), active, 20);
            // The breach can close only in the first 25 ticks of each 80-tick cycle, within 2.6
            // blocks of the core, and once per player.
            if (dist < 2.6 && active.ageTicks % 80 < 25 && !Boolean.TRUE.equals(active.data.get("closed_" + p.method_5667()))) {
                active.data.put("closed_" + p.method_5667(), true);
                int closed = (int) active.data.getOrDefault("closed", 0) + 1;
                active.data.put("closed", closed);
                p.method_6092(new class_1293(class_1294.field_5907, 20 * 4, 1));
                p.method_51469().method_8396(null, core, class_3417.field_19344, class_3419.field_15248, 0.9f, 0.6f);
            }
        }
        // once every player has closed the breach, the event ends early
        if ((int) active.data.getOrDefault("closed", 0) >= Math.max(1, m.players().size())) active.ageTicks = active.durationTicks;
    }

    private static void realityBreach2End(AnomalyManager m, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(m, active); }

    private static void netherLeakage2Start(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11240, class_3417.field_14993);
        active.data.put("heat", new HashMap<>());
        for (class_3222 p : m.players()) createNetherCracks(m, active, p.method_51469(), p.method_24515());
    }

    private static void netherLeakage2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        if (active.every(45)) for (class_3222 p : m.players()) createNetherCracks(m, active, p.method_51469(), p.method_24515());
        for (class_3222 p : m.players()) {
            double heat = 0.0;
            for (class_2338 b : list(active, "cracks", class_2338.class)) {
                // Only cracks within a squared distance of 18 that still hold the crack block add
                // 0.8 each. Reverted cracks add nothing.
                if (p.method_51469().method_8320(b).method_27852(class_2246.field_10092) && b.method_10262(p.method_24515()) < 18) heat += 0.8;
            }
            if (heat > 0) p.method_6092(new class_1293(class_1294.field_5911, 35, 0, true, false, false));
            // Damage needs more than 2.0 heat, which takes three nearby cracks (2.4); two give
            // only 1.6.
            if (heat > 2.0 && active.every(30)) dealDamage(p, p.method_48923().method_48831(), 1.0f);
            m.showActionbarThrottled(p, class_2561.method_43470("Nether heat: " + Math.round(heat)).method_27692(class_124.field_1065), active, 20);
        }
    }

    private static void netherLeakage2End(AnomalyManager m, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(m, active); }

    private static void dimensionalAmbush2Start(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11214, class_3417.field_14802);
        for (class_3222 p : m.players()) {
            for (int i = 0; i < 3; i++) {
                class_2338 pos = m.randomNearbySafe(p.method_51469(), p.method_24515(), 14);
                list(active, "rifts", class_2338.class).add(pos.method_10062());
                addTempItemMarker(active, p.method_51469(), pos, new class_1799(class_1802.field_8449), active.durationTicks + 20);
            }
        }
    }

    private static void dimensionalAmbush2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        if (active.every(55)) {
            for (class_3222 p : m.players()) {
                for (class_2338 rift : list(active, "rifts", class_2338.class)) {
                    // A rift closes when a player is within 3 blocks during the first 35 ticks of
                    // each 100-tick cycle. It is added again on every later check that qualifies.
                    if (rift.method_10262(p.method_24515()) < 9 && active.ageTicks % 100 < 35) {
                        list(active, "closedRifts", class_2338.class).add(rift);
                        p.method_51469().method_8396(null, rift, class_3417.field_14716, class_3419.field_15251, 0.6f, 1.5f);
                    } else if (!list(active, "closedRifts", class_2338.class).contains(rift)) {
                        class_1308 mob = spawnMobRaw(m, m.random().method_43056() ? class_1299.field_6091 : class_1299.field_22281, p.method_51469(), m.randomNearbySafe(p.method_51469(), rift, 4));
                        if (mob != null) { mob.method_5980(p); entitiesList(active).add(mob); }
                    }
                }
            }
        }
        // Target tracking runs every tick, not just on spawn ticks.
        trackTargetsTick(m, active);
    }

    private static void dimensionalAmbush2End(AnomalyManager m, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(m, active); }

    private static void anomalyMinefield2Start(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11251, class_3417.field_14962);
        for (class_3222 p : m.players()) {
            class_2338 center = p.method_24515();
            for (int i = 0; i < 22; i++) {
                // Mines sit one block below the player's level, within 9 blocks on each axis. At
                // most 22 are placed per player.
                class_2338 mine = center.method_10069(m.random().method_39332(-9, 9), -1, m.random().method_39332(-9, 9));
                // Skipping squared distances under 6 keeps the player's own area free of mines.
                if (mine.method_10262(center) < 6 || !m.canReplaceTemporary(p.method_51469(), mine)) continue;
                list(active, "mines", class_2338.class).add(mine.method_10062());
                m.temporaryBlock(p.method_51469(), mine, m.random().method_43057() < 0.25 ? class_2246.field_10224.method_9564() : class_2246.field_10523.method_9564(), active.durationTicks + 20);
            }
        }
    }

    private static void anomalyMinefield2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : m.players()) {
            for (class_2338 mine : list(active, "mines", class_2338.class)) {
                // A mine goes off once, for the first player within squared distance 3. The blast
                // is centred on the block above it.
                if (mine.method_10262(p.method_24515()) < 3 && !list(active, "spentMines", class_2338.class).contains(mine)) {
                    list(active, "spentMines", class_2338.class).add(mine);
                    m.smallBlast(p.method_51469(), mine.method_10084(), 0.55f);
                }
                // Spent mines keep emitting particles.
                if (active.every(20)) p.method_51469().method_65096(class_2398.field_11205, mine.method_10263() + 0.5, mine.method_10264() + 1.05, mine.method_10260() + 0.5, 2, 0.05, 0.05, 0.05, 0.01);
            }
        }
    }

    private static void anomalyMinefield2End(AnomalyManager m, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(m, active); }

    private static void creeperSignal2Start(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_28803, class_3417.field_15057);
        active.data.put("nextReal", 80);
    }

    private static void creeperSignal2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : m.players()) {
            if (active.every(25)) {
                class_2338 fake = p.method_24515().method_10069(m.random().method_39332(-8, 8), 0, m.random().method_39332(-8, 8));
                p.method_51469().method_8396(null, fake, class_3417.field_15057, class_3419.field_15251, 0.45f, m.random().method_43056() ? 0.6f : 1.5f);
                if (m.random().method_43057() < 0.25) addTempItemMarker(active, p.method_51469(), fake, new class_1799(class_1802.field_8054), 35);
            }
            // This is read inside the player loop. After the first player reschedules it, the rest
            // skip this round, so only one real creeper spawns per cycle. The first arrives at
            // tick 80, then every 85 to 120 ticks.
            int nextReal = (int) active.data.getOrDefault("nextReal", 80);
            if (active.ageTicks >= nextReal) {
                active.data.put("nextReal", active.ageTicks + 85 + m.random().method_39332(0, 35));
                class_1548 creeper = spawnMob(m, class_1299.field_6046, p.method_51469(), m.randomNearbySafe(p.method_51469(), p.method_24515(), 12));
                if (creeper != null) { creeper.method_5980(p); creeper.method_6092(new class_1293(class_1294.field_5912, 20 * 4, 0)); entitiesList(active).add(creeper); }
            }
        }
    }

    private static void creeperSignal2End(AnomalyManager m, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(m, active); }

    private static void livingStone2Start(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, new class_2388(class_2398.field_11206, class_2246.field_10340.method_9564()), class_3417.field_15026);
        for (class_3222 p : m.players()) seedStoneCracks(m, active, p.method_51469(), p.method_24515());
    }

    private static void livingStone2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        if (active.every(45)) for (class_3222 p : m.players()) seedStoneCracks(m, active, p.method_51469(), p.method_24515());
        if (active.every(35)) {
            for (class_3222 p : m.players()) {
                for (class_2338 stone : list(active, "stoneCracks", class_2338.class)) {
                    // This applies to cracks within squared distance 80, about 9 blocks. A crack
                    // near two players fires once for each of them.
                    if (stone.method_10262(p.method_24515()) < 80) {
                        p.method_51469().method_65096(new class_2388(class_2398.field_11206, class_2246.field_10340.method_9564()), stone.method_10263() + 0.5, stone.method_10264() + 1, stone.method_10260() + 0.5, 20, 0.2, 0.8, 0.2, 0.05);
                        m.temporaryBlock(p.method_51469(), stone.method_10084(), class_2246.field_10445.method_9564(), 65);
                        // Living entities standing on the raised block get pushed upward by 0.25.
                        for (class_1297 e : p.method_51469().method_8333(null, new class_238(stone.method_10084()).method_1014(0.8), class_1297::method_5805)) {
                            e.method_5762(0, 0.25, 0);
                        }
                    }
                }
            }
        }
    }

    private static void livingStone2End(AnomalyManager m, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(m, active); }

    private static void mobMutation2Start(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11211, class_3417.field_15168);
        for (class_3222 p : m.players()) {
            // Only mobs near a player at start are considered, each with a 45% chance. Mobs
            // arriving later never mutate.
            for (class_1308 mob : p.method_51469().method_8390(class_1308.class, p.method_5829().method_1014(18), class_1309::method_5805)) {
                if (m.random().method_43057() < 0.45) {
                    list(active, "mutants", class_1297.class).add(mob);
                    mob.method_6092(new class_1293(class_1294.field_5912, active.durationTicks, 0));
                }
            }
        }
    }

    private static void mobMutation2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        // The phase starts at 1, so the first effect is always applied. The second is added from
        // tick 90 and the nudges from tick 180.
        int phase = (active.ageTicks / 90) + 1;
        for (class_1297 e : entities(active, "mutants")) {
            // Dead mobs and entities of other types are skipped.
            if (!(e instanceof class_1308 mob) || !mob.method_5805()) continue;
            // These 45-tick effects are renewed every tick, so they lapse shortly after the event
            // stops ticking.
            if (phase >= 1) mob.method_6092(new class_1293(class_1294.field_5904, 45, 0));
            if (phase >= 2) mob.method_6092(new class_1293(class_1294.field_5910, 45, 0));
            if (phase >= 3 && active.every(40)) {
                mob.method_5762(m.random().method_39332(-1, 1) * 0.18, 0.10, m.random().method_39332(-1, 1) * 0.18);
                if (mob.method_73183() instanceof class_3218 sw) sw.method_65096(class_2398.field_11209, mob.method_23317(), mob.method_23318() + 1, mob.method_23321(), 12, 0.3, 0.3, 0.3, 0.02);
            }
        }
    }

    private static void mobMutation2End(AnomalyManager m, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(m, active); }

    private static void dimensionEcho2Start(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        sceneBase(m, active, class_2398.field_11214, class_3417.field_14802);
        active.data.put("phase", 0);
    }

    private static void dimensionEcho2Tick(AnomalyManager m, AnomalyEvent.ActiveEvent active) {
        // cycles through four phases of 80 ticks each
        int phase = (active.ageTicks / 80) % 4;
        for (class_3222 p : m.players()) {
            String label = switch (phase) {
                case 1 -> "NETHER PHASE";
                case 2 -> "END PHASE";
                case 3 -> "DEPTH PHASE";
                default -> "SAFE WINDOW";
            };
            m.showActionbarThrottled(p, class_2561.method_43470(label).method_27692(class_124.field_1076), active, 20);
            if (phase == 1) {
                p.method_51469().method_65096(class_2398.field_11240, p.method_23317(), p.method_23318() + 0.2, p.method_23321(), 25, 3.0, 0.1, 3.0, 0.03);
                if (active.every(40)) dealDamage(p, p.method_48923().method_48831(), 0.8f);
            }
            if (phase == 2 && active.every(50)) {
                // During this phase the player is moved to a safe spot 2 to 6 blocks away every 50
                // ticks, if one is found.
                m.findSafeNear(p.method_51469(), p.method_24515(), 2, 6).ifPresent(pos -> p.method_5859(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5));
            }
            // This effect is skipped while p.method_5715() is true.
            if (phase == 3 && !p.method_5715()) p.method_6092(new class_1293(class_1294.field_38092, 40, 0));
        }
    }

    private static void dimensionEcho2End(AnomalyManager m, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(m, active); }

    /*
     * Start, tick and end handlers for the anomaly events. Each event keeps its state in active.data
     * under string keys, and several of those lists are shared by every player in the event.
     */
    private static void hunterProtocol2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_38002, class_3417.field_38070);
        for (class_3222 p : c.players()) {
            class_1308 hunter = spawnMobRaw(c, class_1299.field_6117, p.method_51469(), c.randomNearbySafe(p.method_51469(), p.method_24515(), 18));
            if (hunter != null) {
                buffBoss(hunter, "Trail Hunter", 55, 0);
                hunter.method_5980(p);
                entitiesList(active).add(hunter);
            }
            // Seeds one trail point per player so hunters have somewhere to go on the very first
            // tick.
            list(active, "trail", class_2338.class).add(p.method_24515().method_10062());
        }
    }

    private static void hunterProtocol2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // Positions are only recorded on every 10th tick and only while method_5715 is false for
        // that player.
        if (active.every(10)) for (class_3222 p : c.players()) if (!p.method_5715()) list(active, "trail", class_2338.class).add(p.method_24515().method_10062());
        while (list(active, "trail", class_2338.class).size() > 50) list(active, "trail", class_2338.class).remove(0);
        for (class_1297 e : entities(active, "mobs")) if (e instanceof class_1308 hunter && hunter.method_5805()) {
            c.randomPlayer().ifPresent(player -> {
                List<class_2338> trail = list(active, "trail", class_2338.class);
                if (!trail.isEmpty()) {
                    // Every hunter walks to the oldest point, not the newest, so hunters follow
                    // the path that was taken rather than cutting straight to the player.
                    class_2338 target = trail.get(0);
                    // Speed depends on a randomly picked player, who need not be the one that left
                    // this point.
                    hunter.method_5942().method_6337(target.method_10263() + 0.5, target.method_10264(), target.method_10260() + 0.5, player.method_5715() ? 0.75 : 1.25);
                    // The point is consumed once a hunter gets within 4.0 of it, which moves every
                    // hunter on to the next point.
                    if (hunter.method_24515().method_10262(target) < 4.0) trail.remove(0);
                }
            });
        }
    }

    private static void hunterProtocol2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void unstableTools2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_29644, class_3417.field_16865);
        active.data.put("heat", new HashMap<UUID, Integer>());
    }

    @SuppressWarnings("unchecked")
    private static void unstableTools2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        Map<UUID, Integer> heat = (Map<UUID, Integer>) active.data.get("heat");
        for (class_3222 p : c.players()) {
            int slot = p.method_31548().method_67532();
            // heat is tracked per player and per selected hotbar slot
            UUID key = new UUID(p.method_5667().getMostSignificantBits(), p.method_5667().getLeastSignificantBits() ^ slot);
            // Heat grows by 2 per tick while method_7960 on the held stack is false. From 0 it
            // crosses 55 (colour change) after 28 ticks and 65 (effect) after 33 ticks.
            int h = heat.getOrDefault(key, 0) + (p.method_6047().method_7960() ? 0 : 2);
            heat.put(key, h);
            c.showActionbarThrottled(p, class_2561.method_43470("tool heat: " + h).method_27692(h > 55 ? class_124.field_1061 : class_124.field_1054), active, 20);
            if (h > 65) {
                p.method_6092(new class_1293(class_1294.field_5901, 45, 2));
                if (active.every(20)) p.method_51469().method_65096(class_2398.field_11239, p.method_23317(), p.method_23318() + 1.0, p.method_23321(), 8, 0.3, 0.3, 0.3, 0.02);
            }
        }
        // On a matching tick every entry loses 10 once, however many players are online.
        if (active.every(40)) heat.replaceAll((k, v) -> Math.max(0, v - 10));
    }

    private static void unstableTools2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void anomalySwarm2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_17741, class_3417.field_14786);
        for (class_3222 p : c.players()) {
            // Spawns scaledAmount(8, 20) mobs per player, each randomly one of two types.
            for (int i = 0; i < c.scaledAmount(8, 20); i++) {
                class_1308 m = spawnMobRaw(c, c.random().method_43056() ? class_1299.field_6125 : class_1299.field_6079, p.method_51469(), c.randomNearbySafe(p.method_51469(), p.method_24515(), 12));
                if (m != null) {
                    m.method_5980(p);
                    entitiesList(active).add(m);
                }
            }
            class_2338 core = c.randomNearbySafe(p.method_51469(), p.method_24515(), 8);
            // Each player has their own core, and a marker on it.
            active.data.put("swarmCore_" + p.method_5667(), core.method_10062());
            // The marker lives 20 ticks longer than the event.
            addTempItemMarker(active, p.method_51469(), core, new class_1799(class_1802.field_8777), active.durationTicks + 20);
        }
    }

    private static void anomalySwarm2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_1297 e : entities(active, "mobs")) if (e instanceof class_1308 m && m.method_5805()) {
            c.randomPlayer().ifPresent(p -> {
                // A missing or wrong-typed core falls back to steering toward the picked player.
                class_2338 core = active.data.get("swarmCore_" + p.method_5667()) instanceof class_2338 b ? b : null;
                if (core != null && p.method_24515().method_10262(core) < 4.0) m.method_6092(new class_1293(class_1294.field_5911, 40, 1));
                m.method_5980(p);
                class_243 dir = class_243.method_24953(core != null ? core : p.method_24515()).method_1020(m.method_73189()).method_1029().method_1021(0.04);
                // The push toward the target is 0.04 horizontally, and vertical motion is left at
                // 0.
                m.method_5762(dir.field_1352, 0.0, dir.field_1350);
            });
        }
    }

    private static void anomalySwarm2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void entityMerge2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_11249, class_3417.field_14986);
        for (class_3222 p : c.players()) {
            List<class_1308> mobs = p.method_51469().method_8390(class_1308.class, p.method_5829().method_1014(16.0), class_1309::method_5805);
            if (mobs.size() >= 2) {
                class_1308 base = mobs.get(0);
                // Keeps mobs.get(0) and removes at most the next two. With 5 mobs, indices 1 and 2
                // go and 3 and 4 stay.
                for (int i = 1; i < Math.min(3, mobs.size()); i++) mobs.get(i).method_31472();
                // The new value is capped at 110. A base value of 20 becomes 65.
                buffBoss(base, "Merged Entity", Math.min(110, base.method_6063() + 45), 1);
                base.method_5980(p);
                entitiesList(active).add(base);
            } else {
                class_1308 base = spawnMobRaw(c, class_1299.field_6051, p.method_51469(), c.randomNearbySafe(p.method_51469(), p.method_24515(), 10));
                if (base != null) {
                    buffBoss(base, "Merged Entity", 70, 1);
                    base.method_5980(p);
                    entitiesList(active).add(base);
                }
            }
        }
        // There is a single decay counter for all merged entities, not one per entity.
        active.data.put("decay", 180);
    }

    private static void entityMerge2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // Falls back to 180 if the key is missing, so the first tick stores 179.
        int decay = ((Integer) active.data.getOrDefault("decay", 180)) - 1;
        active.data.put("decay", decay);
        for (class_1297 e : entities(active, "mobs")) if (e instanceof class_1308 m && m.method_5805()) {
            // The buff phase covers decay 179 down to 81, about 99 ticks. After that the weakening
            // phase runs and damage is dealt every 25 ticks.
            if (decay > 80) {
                m.method_6092(new class_1293(class_1294.field_5904, 35, 1));
                m.method_6092(new class_1293(class_1294.field_5910, 35, 0));
            } else {
                m.method_6092(new class_1293(class_1294.field_5912, 35, 0));
                if (active.every(25)) dealDamage(m, m.method_48923().method_48831(), 1.0f);
            }
        }
    }

    private static void entityMerge2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void mirrorEntity2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_11215, class_3417.field_26980);
        for (class_3222 p : c.players()) spawnShadow(c, active, p, "Mirror Entity");
    }

    private static void mirrorEntity2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_1297 e : entities(active, "mobs")) if (e instanceof class_1308 mirror && mirror.method_5805()) c.randomPlayer().ifPresent(p -> {
            class_243 diff = p.method_73189().method_1020(mirror.method_73189());
            // The mirror steps 0.08 away from the player on each horizontal axis using only the
            // sign, so a diagonal offset moves it on both axes.
            mirror.method_5762(-Math.signum(diff.field_1352) * 0.08, 0.0, -Math.signum(diff.field_1350) * 0.08);
            if (mirror.method_5858(p) < 4.0) {
                dealDamage(p, p.method_48923().method_48831(), 4.0f);
                p.method_6092(new class_1293(class_1294.field_5919, 60, 0));
            }
        });
    }

    private static void mirrorEntity2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void finalBreach2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_11214, class_3417.field_14671);
        for (class_3222 p : c.players()) {
            for (int i = 0; i < 3; i++) {
                class_2338 point = c.randomNearbySafe(p.method_51469(), p.method_24515(), 12);
                list(active, "breachPoints", class_2338.class).add(point.method_10062());
                addTempItemMarker(active, p.method_51469(), point, new class_1799(class_1802.field_8301), active.durationTicks + 20);
            }
        }
    }

    private static void finalBreach2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // Every player pulses every breach point, including points created around other players.
        if (active.every(70)) for (class_3222 p : c.players()) for (class_2338 point : list(active, "breachPoints", class_2338.class)) {
            p.method_51469().method_65096(class_2398.field_11214, point.method_10263() + 0.5, point.method_10264() + 1.0, point.method_10260() + 0.5, 45, 1.0, 1.0, 1.0, 0.08);
            // A point closes only if a player is within 9.0 of it during the first 35 ticks of
            // each 120-tick window.
            if (point.method_10262(p.method_24515()) < 9.0 && active.ageTicks % 120 < 35) {
                list(active, "closedPoints", class_2338.class).add(point);
                // The closing pass spawns nothing for this point.
                continue;
            }
            // Once a point is in closedPoints it never spawns again. It can be added there more
            // than once.
            if (!list(active, "closedPoints", class_2338.class).contains(point)) {
                class_1308 m = spawnMobRaw(c, randomBasicHostile(c), p.method_51469(), c.randomNearbySafe(p.method_51469(), point, 5));
                if (m != null) {
                    m.method_5980(p);
                    entitiesList(active).add(m);
                }
            }
        }
    }

    private static void finalBreach2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void inventoryEarthquake2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_29644, class_3417.field_14833);
        active.data.put("lockedSlots", new ArrayList<Integer>());
    }

    private static void inventoryEarthquake2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        if (active.every(25)) for (class_3222 p : c.players()) {
            int current = p.method_31548().method_67532();
            // An offset between 1 and 8 is never a multiple of 9, so the slot always changes. For
            // example, 7 + 4 = 11 and 11 % 9 = 2.
            int next = (current + c.random().method_39332(1, 8)) % 9;
            p.method_31548().method_61496(next);
            // Both the server-side selection and the packet use next, so the two stay in step.
            p.field_13987.method_14364(new class_2735(next));
            p.field_7512.method_7623();
            // Shows next + 1 so the slot number starts at 1.
            c.showActionbarThrottled(p, class_2561.method_43470("hotbar shaking: slot " + (next + 1)).method_27692(class_124.field_1054), active, 20);
        }
    }

    private static void inventoryEarthquake2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void blackout2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_11233, class_3417.field_38060);
        active.data.put("lights", new ArrayList<class_2338>());
    }

    private static void blackout2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : c.players()) {
            class_3218 w = p.method_51469();
            if (active.every(30)) {
                // A light is added every 30 ticks at a random x/z offset of ±7 on the player's own
                // y.
                class_2338 light = p.method_24515().method_10069(c.random().method_39332(-7, 7), 0, c.random().method_39332(-7, 7));
                // The block lasts 60 ticks, but its position stays in the lights list; only a
                // light that still stands counts below.
                c.temporaryBlock(w, light, class_2246.field_31037.method_9564(), 60);
                list(active, "lights", class_2338.class).add(light);
            }
            boolean safe = false;
            // Being within 16.0 of any recorded light that still stands in the player's world,
            // including one placed for another player, counts as safe.
            for (class_2338 b : list(active, "lights", class_2338.class)) if (b.method_10262(p.method_24515()) < 16.0 && w.method_8320(b).method_27852(class_2246.field_31037)) safe = true;
            if (!safe) {
                p.method_6092(new class_1293(class_1294.field_38092, 45, 0));
                if (active.every(40)) dealDamage(p, p.method_48923().method_48831(), 1.0f);
            }
            c.showActionbarThrottled(p, class_2561.method_43470(safe ? "stand in the light" : "darkness is crawling").method_27692(safe ? class_124.field_1054 : class_124.field_1063), active, 20);
        }
    }

    private static void blackout2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // Clears the effect the tick keeps reapplying, since each 45-tick application would
        // otherwise outlast the event.
        for (class_3222 p : c.players()) p.method_6016(class_1294.field_38092);
        cleanupActiveEnd(c, active);
    }

    private static void realityRewrite2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_29642, class_3417.field_14703);
        active.data.put("rule", 0);
    }

    private static void realityRewrite2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        // Each rule lasts 70 ticks: 0–69 is rule 0, 70–139 rule 1, 140–209 rule 2, 210–279 rule 3,
        // and then it repeats.
        int rule = (active.ageTicks / 70) % 4;
        for (class_3222 p : c.players()) {
            String s;
            switch (rule) {
                case 0 -> s = "RULE: WATER IS SOLID";
                case 1 -> s = "RULE: GRASS IS DANGEROUS";
                case 2 -> s = "RULE: STONE IS SOFT";
                default -> s = "RULE: AIR IS HEAVY";
            }
            c.showActionbarThrottled(p, class_2561.method_43470(s).method_27692(class_124.field_1075), active, 20);
            class_2338 below = p.method_24515().method_10074();
            // Temporary blocks last 60 ticks, so they revert shortly after the rule changes.
            if (rule == 0 && !p.method_51469().method_8316(below).method_15769()) c.temporaryBlock(p.method_51469(), below, class_2246.field_10384.method_9564(), 60);
            if (rule == 1 && p.method_51469().method_8320(below).method_27852(class_2246.field_10219) && active.every(30)) dealDamage(p, p.method_48923().method_48826(), 1.0f);
            if (rule == 2 && p.method_51469().method_8320(below).method_27852(class_2246.field_10340)) c.temporaryBlock(p.method_51469(), below, class_2246.field_10255.method_9564(), 60);
            if (rule == 3) p.method_6092(new class_1293(class_1294.field_5909, 35, 0));
        }
    }

    private static void realityRewrite2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void entityCorruption2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_29644, class_3417.field_14879);
        // Only entities present at start are captured. An entity near two players is added twice
        // and gets jolted twice.
        for (class_3222 p : c.players()) for (class_1297 e : p.method_51469().method_8333(p, p.method_5829().method_1014(22.0), class_1297::method_5805)) list(active, "corrupted", class_1297.class).add(e);
    }

    private static void entityCorruption2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_1297 e : entities(active, "corrupted")) if (e != null && e.method_5805() && active.every(30)) {
            // Horizontal jolts are multiples of 0.15, and the upward nudge is 0.1 half of the
            // time.
            e.method_5762(c.random().method_39332(-1, 1) * 0.15, c.random().method_43056() ? 0.1 : 0.0, c.random().method_39332(-1, 1) * 0.15);
            if (e.method_73183() instanceof class_3218 w) w.method_65096(class_2398.field_29644, e.method_23317(), e.method_23318() + 0.8, e.method_23321(), 10, 0.2, 0.3, 0.2, 0.02);
        }
    }

    private static void entityCorruption2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void breachSiren2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_38908, class_3417.field_17265);
        active.data.put("sirens", new ArrayList<class_2338>());
        for (class_3222 p : c.players()) {
            for (int i = 0; i < 3; i++) {
                class_2338 b = c.randomNearbySafe(p.method_51469(), p.method_24515(), 11);
                list(active, "sirens", class_2338.class).add(b.method_10062());
                // The siren block lasts 40 ticks past the event, and its marker 20.
                c.temporaryBlock(p.method_51469(), b, class_2246.field_10179.method_9564(), active.durationTicks + 40);
                addTempItemMarker(active, p.method_51469(), b.method_10084(), new class_1799(class_1802.field_38746), active.durationTicks + 20);
                p.method_51469().method_65096(class_2398.field_29644, b.method_10263() + 0.5, b.method_10264() + 1, b.method_10260() + 0.5, 40, 0.45, 0.7, 0.45, 0.04);
            }
            c.showActionbarThrottled(p, class_2561.method_43470("BREACH SIREN STARTING").method_27692(class_124.field_1061), active, 20);
        }
    }

    private static void breachSiren2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            List<class_2338> sirens = list(active, "sirens", class_2338.class);
            int live = 0;
            // Iterates over a copy, so the shared list is never changed during the loop.
            for (class_2338 b : new ArrayList<>(sirens)) {
                // Only positions that still hold the siren block count as live.
                if (!world.method_8320(b).method_27852(class_2246.field_10179)) continue;
                live++;
                // Sneaking within 6.0 swaps the block for 20 ticks, matching the action-bar hint.
                // The siren has already been counted as live for this tick.
                if (p.method_5707(class_243.method_24953(b)) < 6.0 && p.method_5715()) {
                    c.temporaryBlock(world, b, class_2246.field_10124.method_9564(), 20);
                    world.method_8396(null, b, class_3417.field_19344, class_3419.field_15251, 0.8f, 0.7f);
                    continue;
                }
                if (active.every(10)) world.method_65096(class_2398.field_38908, b.method_10263() + 0.5, b.method_10264() + 1, b.method_10260() + 0.5, 1, 0.0, 0.0, 0.0, 0.0);
                // Warning particles run during ageTicks % 90 from 60 to 89, the last 30 ticks of
                // each 90-tick cycle.
                if ((active.ageTicks % 90) >= 60) world.method_65096(class_2398.field_46763, b.method_10263() + 0.5, b.method_10264() + 0.1, b.method_10260() + 0.5, 4, 2.0, 0.05, 2.0, 0.02);
            }
            if (live <= 0) {
                // When no siren is left, the event is ended early and the pulse and action bar are
                // skipped for this player.
                c.requestEnd(active);
                continue;
            }
            // Only the first player in the world sends the pulse, so each siren pulses once.
            if (active.every(90) && world.method_18456().get(0) == p) {
                for (class_2338 b : sirens) {
                    if (!world.method_8320(b).method_27852(class_2246.field_10179)) continue;
                    world.method_8396(null, b, class_3417.field_38830, class_3419.field_15251, 0.75f, 0.85f);
                    // Radius and push grow with the live count. With 3 live, the radius is 11 and
                    // the push is 0.52 plus a lift of 0.16.
                    for (class_1297 e : world.method_8333(null, new class_238(b).method_1014(8 + live), class_1297::method_5805)) {
                        class_243 away = e.method_73189().method_1020(class_243.method_24953(b)).method_1029().method_1021(0.28 + live * 0.08);
                        e.method_5762(away.field_1352, 0.16, away.field_1350);
                        // Nested inside every(90), so damage lands only on ticks that also pass
                        // every(180).
                        if (e instanceof class_1309 living && active.every(180)) dealDamage(living, world.method_48963().method_48831(), 1.0f);
                    }
                }
            }
            c.showActionbarThrottled(p, class_2561.method_43470("SIRENS: " + live + " \u2022 SHIFT nearby disables them").method_27692(class_124.field_1061), active, 20);
        }
    }

    private static void breachSiren2End(AnomalyManager c, AnomalyEvent.ActiveEvent active) { cleanupActiveEnd(c, active); }

    private static void crystalDistortion2Start(AnomalyManager c, AnomalyEvent.ActiveEvent active) {
        sceneBase(c, active, class_2398.field_11207, class_3417.field_26980);
        // Four crystal points are placed per player, each within 12 of them.
        for (class_3222 p : c.players()) for (int i = 0; i < 4; i++) {
            class_2338 b = c.randomNearbySafe(p.method_51469(), p.method_24515(), 12);
            list(active, "crystals", class_2338.class).add(b);
            worlds(active).put(b, p.method_51469());
            addTempItemMarker(active, p.method_51469(), b, new class_1799(class_1802.field_27063), active.durationTicks + 20);
        }
    }

    private static void crystalDistortion2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // Every crystal works once per tick, in the world it was placed in.
        for (class_2338 b : list(a, "crystals", class_2338.class)) {
            class_3218 w = worlds(a).get(b);
            w.method_65096(class_2398.field_11207, b.method_10263()+.5, b.method_10264()+1, b.method_10260()+.5, 10, .3, .8, .3, .03);
            // arrows passing near a crystal get pushed sideways
            for (class_1297 e : w.method_8333(null, new class_238(b).method_1014(5.0D), ent -> ent.method_5864() == class_1299.field_6122 || ent.method_5864() == class_1299.field_6135)) {
                e.method_5762(c.random().method_39332(-1,1)*.08D, 0.0D, c.random().method_39332(-1,1)*.08D);
            }
        }
    }

    private static void crystalDistortion2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) { cleanupActiveEnd(c,a); }

    private static void brokenPhysics2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        sceneBase(c,a,class_2398.field_11204, class_3417.field_14891);
        a.data.put("physicsPhase", 0);
        a.data.put("vectorX", 1.0D);
        a.data.put("vectorZ", 0.0D);
        a.data.put("tempPhysics", new ArrayList<>());
    }

    private static void brokenPhysics2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        // every 3 seconds: next phase and a new random push direction
        if (a.every(60)) {
            // The phase cycles 0, 1, 2, 3 and then wraps back to 0. Phase 3 falls to the default
            // label in the switch below.
            int phase = ((Integer) a.data.getOrDefault("physicsPhase", 0) + 1) % 4;
            a.data.put("physicsPhase", phase);
            // (cos, sin) of one angle is a unit vector, so push strength comes only from the
            // multipliers below. For example, an angle of π/2 gives (0, 1), a push along +z only.
            double angle = c.random().method_43058() * Math.PI * 2.0D;
            a.data.put("vectorX", Math.cos(angle));
            a.data.put("vectorZ", Math.sin(angle));
        }
        // These values are read after the possible update, so a tick that changes phase already
        // uses the new phase and vector. The casts rely on Start having stored an Integer and
        // Doubles.
        int phase = (Integer) a.data.getOrDefault("physicsPhase", 0);
        double vx = (Double) a.data.getOrDefault("vectorX", 1.0D);
        double vz = (Double) a.data.getOrDefault("vectorZ", 0.0D);
        for (class_3222 p : c.players()) {
            class_3218 world = p.method_51469();
            if (a.every(10)) world.method_65096(class_2398.field_11207, p.method_23317()+vx*2.0D, p.method_23318()+1.1D, p.method_23321()+vz*2.0D, 14, .45, .1, .45, .02);
            class_238 area = p.method_5829().method_1014(16.0D);
            for (class_1297 e : world.method_8333(p, area, class_1297::method_5805)) {
                if (e instanceof class_1542) {
                    // The flag is true only in phases 0 and 2. Every entity touched is recorded
                    // once, so brokenPhysics2End can reset the flag to false.
                    e.method_5875(phase == 0 || phase == 2);
                    List<class_1297> physics = list(a, "physicsNoGravity", class_1297.class);
                    if (!physics.contains(e)) physics.add(e);
                    e.method_5762(vx*.015D, .025D, vz*.015D);
                    continue;
                }
                // Items were handled above. Apart from the two projectile types, only class_1308
                // entities are pushed, and other entities are left alone.
                if (e.method_5864() != class_1299.field_6122 && e.method_5864() != class_1299.field_6135) {
                    if (e instanceof class_1308) e.method_5762(vx*.035D, phase==2 ? .08D : .015D, vz*.035D);
                    continue;
                }
                // Projectiles get the strongest sideways push: 0.08, against 0.035 for class_1308
                // and 0.015 for items.
                e.method_5762(vx*.08D, phase==2 ? .07D : 0.0D, vz*.08D);
            }
            if (a.every(35)) {
                // The candidate spot is two blocks above the player, offset by -5..5 on x and z.
                // Nothing spawns unless the state there passes method_26215.
                class_2338 pos = p.method_24515().method_10069(c.random().method_39332(-5,5), 2, c.random().method_39332(-5,5));
                if (world.method_8320(pos).method_26215()) {
                    class_1540 falling = class_1540.method_40005(world, pos, c.random().method_43056() ? class_2246.field_10255.method_9564() : class_2246.field_10102.method_9564());
                    if (falling != null) {
                        falling.method_5762(vx*.22D, phase==2 ? .35D : .12D, vz*.22D);
                        entitiesList(a).add(falling);
                    }
                }
            }
            String phaseText = switch (phase) {
                case 0 -> "ITEMS ARE HOVERING";
                case 1 -> "ARROWS ARE BENDING";
                case 2 -> "BLOCKS FLY UP";
                default -> "SHORT STABILIZATION";
            };
            c.showActionbarThrottled(p, class_2561.method_43470("PHYSICS DISABLED \u2022 " + phaseText).method_27692(class_124.field_1075), a, 20);
        }
    }

    /**
     * The gravity flag is reset on both lists before anything is cleared, and data is cleared
     * last, after cleanupActiveEnd. Clearing earlier would leave these loops with nothing to
     * reset.
     */
    private static void brokenPhysics2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_1297 e : entities(a, "physicsNoGravity")) if (e != null) e.method_5875(false);
        for (class_1297 e : entities(a, "mobs")) if (e != null) e.method_5875(false);
        cleanupActiveEnd(c,a);
        a.data.clear();
    }

    private static void mobBlackout2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        sceneBase(c,a,class_2398.field_11233, class_3417.field_38070);
    }

    private static void mobBlackout2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) {
            // The 35-tick effect is reapplied every tick, so it lasts as long as the event.
            // mobBlackout2End removes it.
            p.method_6092(new class_1293(class_1294.field_38092, 35, 0, true, false, false));
            for (class_1308 m : p.method_51469().method_8390(class_1308.class, p.method_5829().method_1014(18.0D), class_1309::method_5805)) {
                // While p.method_5715() is true, mobs get the 40-tick effect, except on ticks
                // where every(45) fires; on those ticks they target the player. Otherwise every
                // mob in range targets the player each tick.
                if (p.method_5715() && !a.every(45)) m.method_6092(new class_1293(class_1294.field_5919, 40, 0));
                else m.method_5980(p);
            }
            c.showActionbarThrottled(p, class_2561.method_43470(p.method_5715() ? "quiet — they are listening" : "they hear footsteps").method_27692(class_124.field_1063), a, 20);
        }
    }

    private static void mobBlackout2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) p.method_6016(class_1294.field_38092);
        cleanupActiveEnd(c,a);
    }

    private static void dimensionCollapse2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        sceneBase(c,a,class_2398.field_11214, class_3417.field_14669);
        for (class_3222 p : c.players()) {
            for (int i=0;i<3;i++) {
                var b = c.randomNearbySafe(p.method_51469(), p.method_24515(), 10);
                list(a, "borders", class_2338.class).add(b);
                // A player's first, second and third block each use a different state. The
                // lifetime of durationTicks + 20 outlives the event by 20 ticks.
                c.temporaryBlock(p.method_51469(), b, i==0?class_2246.field_10515.method_9564(): i==1?class_2246.field_10471.method_9564():class_2246.field_37568.method_9564(), a.durationTicks+20);
            }
        }
    }

    private static void dimensionCollapse2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) {
            boolean neutral = true;
            for (class_2338 b : list(a, "borders", class_2338.class)) {
                // The value compared here is a squared distance (worldInsideBlock2Tick takes its
                // root to show metres), so 12 means within about 3.46 blocks. Each border in range
                // adds its own damage, and borders placed for every player are checked against
                // each player.
                if (b.method_10262(p.method_24515()) < 12.0D) {
                    neutral = false;
                    p.method_6092(new class_1293(class_1294.field_5916, 40, 0));
                    if (a.every(30)) dealDamage(p, p.method_48923().method_48831(), 1.0F);
                }
            }
            c.showActionbarThrottled(p, class_2561.method_43470(neutral ? "neutral pocket" : "dimension borders cut").method_27692(neutral?class_124.field_1060:class_124.field_1061), a, 20);
        }
    }

    private static void dimensionCollapse2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) { cleanupActiveEnd(c,a); }

    private static void realityInfection2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        sceneBase(c,a,class_2398.field_17741, class_3417.field_14986);
        for (class_3222 p : c.players()) {
            for (int i=0;i<3;i++) {
                var b = c.randomNearbyGround(p.method_51469(), p.method_24515(), 8);
                list(a, "nodes", class_2338.class).add(b);
                worlds(a).put(b, p.method_51469());
                c.temporaryBlock(p.method_51469(), b, class_2246.field_37570.method_9564(), a.durationTicks+20);
            }
        }
    }

    private static void realityInfection2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        if (!a.every(40)) return;
        for (class_2338 n : list(a, "nodes", class_2338.class)) {
            class_3218 w = worlds(a).get(n);
            // Four blocks per node every 40 ticks, offset -3..3 on x and z at the node's height.
            // Each node spreads once, in its own world, and its mobs go after the nearest player.
            for (int i=0;i<4;i++) c.temporaryBlock(w, n.method_10069(c.random().method_39332(-3,3),0,c.random().method_39332(-3,3)), class_2246.field_37568.method_9564(), 80);
            for (class_1308 m : w.method_8390(class_1308.class, new class_238(n).method_1014(6.0D), class_1309::method_5805)) {
                m.method_6092(new class_1293(class_1294.field_5904, 60, 0));
                c.nearestPlayer(w, n.method_10263() + 0.5, n.method_10264(), n.method_10260() + 0.5, 48.0).ifPresent(m::method_5980);
            }
        }
    }

    private static void realityInfection2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) { cleanupActiveEnd(c,a); }

    private static void glitchedChunk2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        sceneBase(c,a,class_2398.field_29644, class_3417.field_14624.comp_349());
        for (class_3222 p : c.players()) {
            class_2338 base = p.method_24515();
            for (int i=0;i<18;i++) {
                // These positions are one block below the player's feet. The blocks revert after
                // 60 ticks, but the positions stay in "glitch" for the whole event, so the
                // particles and the effect below keep going.
                class_2338 b = base.method_10069(c.random().method_39332(-8,8), -1, c.random().method_39332(-8,8));
                list(a, "glitch", class_2338.class).add(b);
                c.temporaryBlock(p.method_51469(), b, c.random().method_43056() ? class_2246.field_10033.method_9564() : class_2246.field_9997.method_9564(), 60);
            }
        }
    }

    private static void glitchedChunk2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        if (!a.every(30)) return;
        for (class_3222 p : c.players()) {
            for (class_2338 b : list(a, "glitch", class_2338.class)) {
                p.method_51469().method_65096(class_2398.field_29644, b.method_10263()+.5,b.method_10264()+1,b.method_10260()+.5, 8,.2,.5,.2,.02);
                // Squared distance under 3 means within about 1.73 blocks.
                if (b.method_10262(p.method_24515()) < 3.0D) p.method_6092(new class_1293(class_1294.field_5916,40,0));
            }
        }
    }

    private static void glitchedChunk2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) { cleanupActiveEnd(c,a); }

    private static void worldInsideBlock2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        sceneBase(c,a,class_2398.field_11215, class_3417.field_26980);
        for (class_3222 p : c.players()) {
            class_2338 entry = c.randomNearbySafe(p.method_51469(), p.method_24515(), 6);
            a.data.put("return_"+String.valueOf(p.method_5667()), p.method_24515().method_10062());
            a.data.put("entry_"+String.valueOf(p.method_5667()), entry.method_10062());
            c.temporaryBlock(p.method_51469(), entry, class_2246.field_27159.method_9564(), a.durationTicks+20);
            addTempItemMarker(a, p.method_51469(), entry, new class_1799(class_1802.field_27063), a.durationTicks+20);
        }
    }

    private static void worldInsideBlock2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) {
            Object o = a.data.get("entry_"+String.valueOf(p.method_5667()));
            if (!(o instanceof class_2338 entry)) continue;
            double d = Math.sqrt(entry.method_10262(p.method_24515()));
            c.showActionbarThrottled(p, class_2561.method_43470("entrance inside block: "+Math.round(d)+"m").method_27692(class_124.field_1076), a, 20);
            // The "inside_" flag makes the reward one-time per player, keyed by that player's
            // method_5667 string.
            if (d < 2.0D && !Boolean.TRUE.equals(a.data.get("inside_"+String.valueOf(p.method_5667())))) {
                a.data.put("inside_"+String.valueOf(p.method_5667()), true);
                p.method_6092(new class_1293(class_1294.field_5907,120,1));
                p.method_31548().method_7398(new class_1799(class_1802.field_8620, 2));
            }
        }
    }

    private static void worldInsideBlock2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) { cleanupActiveEnd(c,a); }

    private static void worldCompression2Start(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        sceneBase(c,a,class_2398.field_23190, class_3417.field_15228);
    }

    private static void worldCompression2Tick(AnomalyManager c, AnomalyEvent.ActiveEvent a) {
        for (class_3222 p : c.players()) {
            // Pressure falls linearly from 1 to 0 over the event and is clamped at 0 once age
            // passes duration. For example, age 150 of 600 gives 0.75, so the particle spread is
            // 4.5.
            double pressure = Math.max(0.0D, 1.0D - ((double) a.ageTicks / a.durationTicks));
            p.method_51469().method_65096(class_2398.field_23190, p.method_23317(), p.method_23318()+1.0D, p.method_23321(), 25, 6.0D*pressure, .6D, 6.0D*pressure, .06D);
            if (!openSpaceAround(p)) {
                p.method_6092(new class_1293(class_1294.field_5909,40,1));
                if (a.every(35)) dealDamage(p, p.method_48923().method_48831(), 1.0F);
                c.showActionbarThrottled(p, class_2561.method_43470("find an open area").method_27692(class_124.field_1061), a, 20);
            } else {
                c.showActionbarThrottled(p, class_2561.method_43470("space presses at the edges").method_27692(class_124.field_1064), a, 20);
            }
        }
    }

    private static void worldCompression2End(AnomalyManager c, AnomalyEvent.ActiveEvent a) { cleanupActiveEnd(c,a); }

    private static void dealDamage(class_1297 target, class_1282 source, float amount) {
        // Null or non-living targets are skipped, and damage applies only when the entity's
        // method_73183 is a class_3218.
        if (target == null || !target.method_5805()) return;
        if (target.method_73183() instanceof class_3218 sw) {
            target.method_64397(sw, source, amount);
        }
    }

    private static void spawnShadow(AnomalyManager c, AnomalyEvent.ActiveEvent a, class_3222 p, String nick) {
        class_3218 sw = p.method_51469();
        class_1642 shadow = spawnMob(c, class_1299.field_6051, sw, c.randomNearbySafe(sw, p.method_24515(), 6));
        if (shadow == null) return;
        shadow.method_5665(class_2561.method_43470(nick).method_27692(class_124.field_1064));
        shadow.method_5880(true);
        shadow.method_6092(new class_1293(class_1294.field_5912, a.durationTicks, 0));
        shadow.method_6092(new class_1293(class_1294.field_5904, a.durationTicks, 0));
        shadow.method_6092(new class_1293(class_1294.field_5907, a.durationTicks, 0));
        shadow.method_5980(p);
        list(a, "mobs", class_1297.class).add(shadow);
    }

    private static void buildTemporaryHouse(AnomalyManager c, AnomalyEvent.ActiveEvent a, class_3218 sw, class_2338 center) {
        class_2680 wall = class_2246.field_29031.method_9564();
        class_2680 fake = class_2246.field_29222.method_9564();
        for (int x=-3;x<=3;x++) for (int z=-3;z<=3;z++) for (int y=0;y<=4;y++) {
            // This is a hollow 7x7 shell five blocks high: four perimeter layers of 24 blocks plus
            // a 49-block roof.
            boolean edge = Math.abs(x)==3 || Math.abs(z)==3 || y==4;
            if (!edge) continue;
            class_2338 pos = center.method_10069(x,y,z);
            if (pos.equals(center) || pos.equals(center.method_10084())) continue;
            // Only the y == 1 layer on the x == 3 and z == -3 sides can get the other state, with
            // a 15% chance per block.
            class_2680 state = (y==1 && (x==3 || z==-3) && c.random().method_43057() < 0.15f) ? fake : wall;
            c.temporaryBlock(sw,pos,state,a.durationTicks+40); list(a, "marks", class_2338.class).add(pos.method_10062());
        }
    }

    private static void buildMovingPath(AnomalyManager c, AnomalyEvent.ActiveEvent a, class_3218 sw, class_2338 start) {
        class_2338 cursor = start.method_10074();
        for (int i=0;i<12;i++) {
            cursor = cursor.method_10069(c.random().method_39332(-1,1),0,1+c.random().method_43048(2));
            // Steps 3, 7 and 11, that is 3 of the 12 blocks, use the first state.
            class_2680 state = i%4==3 ? class_2246.field_10002.method_9564() : class_2246.field_10171.method_9564();
            c.temporaryBlock(sw,cursor,state,a.durationTicks+30); list(a, "marks", class_2338.class).add(cursor.method_10062());
        }
    }

    private static void stealHotbarVisual(AnomalyManager c, AnomalyEvent.ActiveEvent a, class_3222 p) {
        class_3218 sw = p.method_51469();
        int made = 0;
        // Only the first nine slots are read, empty stacks are skipped, and at most four one-item
        // copies are made.
        for (int i=0;i<9 && made<4;i++) {
            class_1799 s = p.method_31548().method_5438(i);
            if (s.method_7960()) continue;
            class_1799 copy = s.method_7972(); copy.method_7939(1);
            class_1542 e = new class_1542(sw, p.method_23317(), p.method_23318()+1.4D+made*.2D, p.method_23321(), copy);
            // The x spread (made - 1.5) * 0.06 gives -0.09, -0.03, 0.03 and 0.09 for copies 0 to
            // 3, symmetric around the player.
            e.method_6982(Short.MAX_VALUE); e.method_5762((made-1.5D)*.06D,.08D,.05D);
            sw.method_8649(e); list(a, "temp", class_1297.class).add(e); made++;
        }
    }

    private static void buildSkyPress(AnomalyManager c, AnomalyEvent.ActiveEvent a, class_3218 sw, class_2338 center) {
        int y = center.method_10264() + 7;
        for (int x=-4;x<=4;x++) for (int z=-4;z<=4;z++) {
            // Clipping |x| + |z| > 7 removes only the four corners of the 9x9 square, leaving 77
            // blocks seven above center.
            if (Math.abs(x)+Math.abs(z)>7) continue;
            class_2338 p = new class_2338(center.method_10263()+x, y, center.method_10260()+z);
            c.temporaryBlock(sw,p,class_2246.field_23869.method_9564(),a.durationTicks+40); list(a, "marks", class_2338.class).add(p.method_10062());
        }
    }

    private static void markMovingTrail(AnomalyManager c, AnomalyEvent.ActiveEvent a, class_3218 sw, class_2338 center) {
        for (int i=0;i<16;i++) {
            // Sixteen random offsets can repeat, so fewer distinct blocks may be placed while
            // duplicates still enter "marks".
            class_2338 p = center.method_10069(c.random().method_39332(-5,5), -1, c.random().method_39332(-5,5));
            c.temporaryBlock(sw,p,class_2246.field_10458.method_9564(),a.durationTicks+20); list(a, "marks", class_2338.class).add(p.method_10062());
        }
    }

    private static void buildChoiceArches(AnomalyManager c, AnomalyEvent.ActiveEvent a, class_3218 sw, class_2338 center) {
        for (int a2=-1;a2<=1;a2++) {
            // Three arches sit at x offsets -4, 0 and 4, five blocks along +z. Only each arch's
            // base is recorded in "marks".
            class_2338 base = center.method_10069(a2*4,0,5);
            for (int y=0;y<=3;y++) { c.temporaryBlock(sw,base.method_10069(-1,y,0),class_2246.field_10286.method_9564(),a.durationTicks+40); c.temporaryBlock(sw,base.method_10069(1,y,0),class_2246.field_10286.method_9564(),a.durationTicks+40); }
            c.temporaryBlock(sw,base.method_10069(0,3,0),class_2246.field_10174.method_9564(),a.durationTicks+40);
            list(a, "marks", class_2338.class).add(base.method_10062());
        }
    }

    private static void buildSarcophagus(AnomalyManager c, AnomalyEvent.ActiveEvent a, class_3218 sw, class_2338 center) {
        for (int x=-2;x<=2;x++) for (int z=-2;z<=2;z++) {
            // This keeps just the 16-block perimeter of the 5x5 square, with the core placed one
            // block above center.
            if (Math.abs(x)!=2 && Math.abs(z)!=2) continue;
            class_2338 p = center.method_10069(x,0,z);
            c.temporaryBlock(sw,p,class_2246.field_23869.method_9564(),a.durationTicks+40); list(a, "marks", class_2338.class).add(p.method_10062());
        }
        class_2338 core = center.method_10084();
        c.temporaryBlock(sw,core,class_2246.field_37570.method_9564(),a.durationTicks+40); list(a, "marks", class_2338.class).add(core.method_10062());
    }

    private static void growBoneForest(AnomalyManager manager, AnomalyEvent.ActiveEvent active, class_3218 world, class_2338 center) {
        for (int i = 0; i < 18; i++) {
            class_2338 base = center.method_10069(manager.random().method_39332(-7, 7), 0, manager.random().method_39332(-7, 7));
            int height = 1 + manager.random().method_43048(4);
            for (int y = 0; y < height; y++) {
                class_2338 p = base.method_10086(y);
                // Blocks outlive the event by 30 ticks. Columns are 1 to 4 tall, and overlapping
                // columns add duplicate marks.
                manager.temporaryBlock(world, p, class_2246.field_10166.method_9564(), active.durationTicks + 30);
                list(active, "marks", class_2338.class).add(p.method_10062());
            }
        }
    }

    private static void twoElementsStart(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        sceneBase(manager, active, net.minecraft.class_2398.field_11240, net.minecraft.class_3417.field_14993);
        active.data.put("elementPhase", 0);
        active.data.put("elementCenters", new HashMap<>());
        for (var p : manager.players()) {
            ((Map) active.data.get("elementCenters")).put(p.method_5667(), p.method_24515().method_10062());
            p.method_51469().method_8396(null, p.method_24515(), net.minecraft.class_3417.field_15081, net.minecraft.class_3419.field_15248, 0.7f, 0.7f);
        }
    }

    private static void twoElementsTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        // The phase flips every 100 ticks and decides which side of the neutral line is fire
        if (active.every(100)) {
            // The phase alternates 0, 1, 0. It must stay an Integer, or the cast throws.
            active.data.put("elementPhase", (((Integer) active.data.getOrDefault("elementPhase", 0)) + 1) % 2);
        }
        int phase = (int) active.data.getOrDefault("elementPhase", 0);
        for (var p : manager.players()) {
            // Phase 0 makes the side with dx >= 0 fire and phase 1 makes it ice. For example, dx =
            // 3 is fire in phase 0 and ice in phase 1. A player with no stored center gets their
            // own block as center, so they start on the neutral line and can leave it.
            var world = p.method_51469(); class_2338 c = ((Map<java.util.UUID, class_2338>) active.data.get("elementCenters")).computeIfAbsent(p.method_5667(), k -> p.method_24515()); int dx = p.method_31477() - c.method_10263(); boolean fireSide = ((dx >= 0) == (phase == 0));
            // The neutral band is three blocks wide (dx of -1, 0 or 1). The continue skips the
            // damage, the slowing effect and the block swap below.
            if (Math.abs(dx) <= 1) { manager.showActionbarThrottled(p, class_2561.method_43470("NEUTRAL LINE").method_27692(class_124.field_1060), active, 20); world.method_65096(net.minecraft.class_2398.field_11207, p.method_23317(), p.method_23318() + 0.2, p.method_23321(), 8, 1.0, 0.05, 1.0, 0.01); continue; }
            // Damage only lands while health is above 4, so this side on its own cannot kill a
            // player.
            if (fireSide) { world.method_65096(net.minecraft.class_2398.field_11240, p.method_23317(), p.method_23318() + 0.2, p.method_23321(), 15, 1.5, 0.1, 1.5, 0.02); if (active.every(40) && p.method_6032() > 4f) dealDamage(p, p.method_48923().method_48794(), 1f); manager.showActionbarThrottled(p, class_2561.method_43470("FIRE: find the neutral line").method_27692(class_124.field_1065), active, 20); }
            else { world.method_65096(net.minecraft.class_2398.field_28013, p.method_23317(), p.method_23318() + 0.2, p.method_23321(), 15, 1.5, 0.1, 1.5, 0.02); p.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5909, 35, 0, true, false, false)); manager.showActionbarThrottled(p, class_2561.method_43470("ICE: do not slide into the danger zone").method_27692(class_124.field_1075), active, 20); }
            // Every 25 ticks the block underfoot is swapped for 60 ticks, but only where the
            // manager allows a temporary replacement.
            if (active.every(25)) { class_2338 below = p.method_24515().method_10074(); if (manager.canReplaceTemporary(world, below)) manager.temporaryBlock(world, below, fireSide ? class_2246.field_10092.method_9564() : class_2246.field_10384.method_9564(), 60); }
        }
    }

    private static void twoElementsEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        cleanupActiveEnd(manager, active);
    }

    /**
     * Unwraps the holder and uses the other overload.
     */
    private static void sceneBase(AnomalyManager manager, AnomalyEvent.ActiveEvent active, net.minecraft.class_2394 particle, net.minecraft.class_6880<net.minecraft.class_3414> sound) { sceneBase(manager, active, particle, sound.comp_349()); }
    /**
     * putIfAbsent keeps lists that are already tracked, so calling this again does not lose mobs
     * or marks.
     */
    private static void sceneBase(AnomalyManager manager, AnomalyEvent.ActiveEvent active, net.minecraft.class_2394 particle, net.minecraft.class_3414 sound) { active.data.putIfAbsent("mobs", new ArrayList<>()); active.data.putIfAbsent("temp", new ArrayList<>()); active.data.putIfAbsent("marks", new ArrayList<>()); for (var p : manager.players()) { var world = p.method_51469(); world.method_65096(particle, p.method_23317(), p.method_23318()+1.0, p.method_23321(), 70, 3.0, 1.0, 3.0, 0.08); world.method_8396(null, p.method_24515(), sound, net.minecraft.class_3419.field_15251, 0.75f, 0.75f + manager.random().method_43057()*0.25f);} }

    private static void cleanupActiveEnd(AnomalyManager manager, AnomalyEvent.ActiveEvent active) {
        for (var e : entities(active, "mobs")) if (e != null && e.method_5805()) e.method_31472();
        for (var e : entities(active, "temp")) if (e != null && e.method_5805()) e.method_31472();
        // The effects are cleared from every player, whether or not this event gave them. Jump is
        // unblocked only for the gravity lock event.
        for (var p : manager.players()) { if (active.event().id().equals("gravity_lock_anomaly")) manager.unblockJump(p); p.method_6016(net.minecraft.class_1294.field_5912); p.method_6016(net.minecraft.class_1294.field_5916); p.method_6016(net.minecraft.class_1294.field_5919); }
        // This wipes every key, including the lists read above, so it has to run after the entity
        // loops. Nothing can read event data after it.
        active.data.clear();
    }

    /**
     * A missing or non-list value is replaced with a new list stored under the key. The class
     * argument only fixes T, and the cast is unchecked.
     */
    private static <T> List<T> list(AnomalyEvent.ActiveEvent active, String key, Class<T> ignored) { Object value = active.data.get(key); if (value instanceof List<?> l) return (List<T>) l; List<T> l = new ArrayList<>(); active.data.put(key, l); return l; }
    /**
     * The pull is 0.05 per tick toward the center, inside a box grown by 14. It runs once per
     * player, so entities shared by several players' worlds are pushed once for each. Every 80
     * ticks they get a small random hop.
     */
    private static void pullToCenter(AnomalyManager manager, AnomalyEvent.ActiveEvent active, class_2338 center) { for (var p : manager.players()) { var box = new net.minecraft.class_238(center).method_1014(14); for (var entity : p.method_51469().method_8333(null, box, e -> e.method_5805())) { var dir = net.minecraft.class_243.method_24953(center).method_1020(entity.method_73189()).method_1029().method_1021(0.05); entity.method_5762(dir.field_1352, dir.field_1351, dir.field_1350); } if (active.every(80)) for (var entity : p.method_51469().method_8333(null, box, e -> e.method_5805())) entity.method_5762(manager.random().method_39332(-2,2)*0.08, 0.18, manager.random().method_39332(-2,2)*0.08); } }
    /**
     * The mark particles always show, and lightning follows only 65% of the time.
     */
    private static void strikeMarkedLightning(AnomalyManager manager, class_3218 world, class_2338 center) { class_2338 mark = manager.randomNearbyGround(world, center, 8); world.method_65096(net.minecraft.class_2398.field_29644, mark.method_10263()+0.5, mark.method_10264()+0.2, mark.method_10260()+0.5, 40, 0.5, 0.1, 0.5, 0.05); if (manager.random().method_43057() < 0.65f) { var lightning = (net.minecraft.class_1538) net.minecraft.class_1299.field_6112.method_5883(world, net.minecraft.class_3730.field_16461); if (lightning != null) { lightning.method_29495(net.minecraft.class_243.method_24953(mark)); lightning.method_29498(false); world.method_8649(lightning); } } }
    /**
     * The stored "impact" wins over the fallback. Each of the 8 drops has an 8% chance of the
     * first item.
     */
    private static void fallingStarImpact(AnomalyManager manager, AnomalyEvent.ActiveEvent active, class_3218 world, class_2338 fallback) { class_2338 pos = (class_2338) active.data.getOrDefault("impact", fallback); world.method_65096(net.minecraft.class_2398.field_11240, pos.method_10263()+0.5, pos.method_10264()+1, pos.method_10260()+0.5, 120, 3, 2, 3, 0.12); manager.smallBlast(world, pos, 0.7f); for (int i=0;i<8;i++) world.method_8649(new net.minecraft.class_1542(world, pos.method_10263()+0.5, pos.method_10264()+1, pos.method_10260()+0.5, new class_1799(manager.random().method_43057() < 0.08f ? class_1802.field_8477 : net.minecraft.class_1802.field_33400, 1))); }
    private static List<class_1297> entitiesList(AnomalyEvent.ActiveEvent active) { Object o=active.data.get("mobs"); if(o instanceof List<?> l) return (List<class_1297>) l; List<class_1297> l=new ArrayList<>(); active.data.put("mobs", l); return l; }
    /**
     * Every 20 ticks, mobs repath to the nearest player within 48 at speed 1.15.
     */
    private static void trackTargetsTick(AnomalyManager manager, AnomalyEvent.ActiveEvent active) { if(!active.every(20)) return; for (var e : entities(active, "mobs")) if (e instanceof class_1308 m && m.method_5805() && m.method_73183() instanceof class_3218 world) manager.nearestPlayer(world, m.method_23317(), m.method_23318(), m.method_23321(), 48.0).ifPresent(p -> { m.method_5980(p); class_11 path = m.method_5942().method_6349(p, 0); if (path != null) m.method_5942().method_6334(path, 1.15); }); }
    /**
     * Drops a copy of the stack, kept for at least 60 ticks and tracked under "temp" so cleanup
     * removes it.
     */
    private static void addTempItemMarker(AnomalyEvent.ActiveEvent active, class_3218 world, class_2338 pos, class_1799 stack, int ticks) { net.minecraft.class_1542 item = new net.minecraft.class_1542(world, pos.method_10263()+0.5, pos.method_10264()+0.6, pos.method_10260()+0.5, stack.method_7972()); item.method_5875(true); item.method_5834(true); item.method_5684(true); item.method_6982(Math.max(60, ticks)); world.method_8649(item); list(active, "temp", class_1297.class).add(item); }
    /**
     * Positions too close to the center are skipped, so fewer than 14 may be placed. They sit one
     * level below the center and last 60 ticks past the event.
     */
    private static void createNetherCracks(AnomalyManager manager, AnomalyEvent.ActiveEvent active, class_3218 world, class_2338 center) { for(int i=0;i<14;i++){ class_2338 p=center.method_10069(manager.random().method_39332(-8,8), -1, manager.random().method_39332(-8,8)); if(p.method_10262(center)<4) continue; net.minecraft.class_2680 state=switch(manager.random().method_43048(4)){case 0->class_2246.field_10092.method_9564(); case 1->class_2246.field_10515.method_9564(); case 2->class_2246.field_23869.method_9564(); default->class_2246.field_22091.method_9564();}; manager.temporaryBlock(world,p,state,active.durationTicks+60); list(active,"cracks",class_2338.class).add(p.method_10062()); world.method_65096(net.minecraft.class_2398.field_11240,p.method_10263()+0.5,p.method_10264()+1,p.method_10260()+0.5,8,0.2,0.2,0.2,0.03);} }
    /**
     * Only records positions and shows particles. No blocks are changed here.
     */
    private static void seedStoneCracks(AnomalyManager manager, AnomalyEvent.ActiveEvent active, class_3218 world, class_2338 center) { for(int i=0;i<10;i++){ class_2338 p=center.method_10069(manager.random().method_39332(-7,7), -1, manager.random().method_39332(-7,7)); if(p.method_10262(center)<3) continue; list(active,"stoneCracks",class_2338.class).add(p.method_10062()); world.method_65096(new net.minecraft.class_2388(net.minecraft.class_2398.field_11206,class_2246.field_10340.method_9564()),p.method_10263()+0.5,p.method_10264()+1,p.method_10260()+0.5,12,0.2,0.4,0.2,0.03);} }
    /**
     * Checks the 5x5 area, 25 columns including the player's own, with two air blocks stacked in
     * each. It needs at least 15 to pass.
     */
    private static boolean openSpaceAround(class_3222 p) { var pos=p.method_24515(); var world=p.method_51469(); int air=0; for(int x=-2;x<=2;x++) for(int z=-2;z<=2;z++) if(world.method_8320(pos.method_10069(x,0,z)).method_26215()&&world.method_8320(pos.method_10069(x,1,z)).method_26215()) air++; return air>14; }
    /**
     * Pays out once, as soon as any tracked mob is removed or dead. The flag blocks repeats, and
     * an empty list never pays.
     */
    private static void rewardIfTrackedDead(AnomalyManager manager, AnomalyEvent.ActiveEvent active) { if(Boolean.TRUE.equals(active.data.get("rewarded"))) return; for(var e:entities(active,"mobs")) if(e.method_31481()||!e.method_5805()) { manager.randomPlayer().ifPresent(p->{ p.method_31548().method_7398(new class_1799(class_1802.field_8054,3)); p.method_31548().method_7398(new class_1799(class_1802.field_8620,2)); }); active.data.put("rewarded",true); return; } }
    /**
     * Each player rolls separately at 50%.
     */
    private static void rewardDeadBosses(AnomalyManager manager, AnomalyEvent.ActiveEvent active) { for(var p:manager.players()) if(manager.random().method_43057()<0.5f) p.method_31548().method_7398(new class_1799(class_1802.field_8634,1)); }
    private static void removeTrackedMobs(AnomalyManager manager, AnomalyEvent.ActiveEvent active) { for(var e:entities(active,"mobs")) if(e!=null&&e.method_5805()) e.method_31472(); }

    private static net.minecraft.class_1299<? extends class_1308> randomBasicHostile(AnomalyManager manager) {
        var base = new net.minecraft.class_1299[]{net.minecraft.class_1299.field_6051, net.minecraft.class_1299.field_6137, net.minecraft.class_1299.field_6079, net.minecraft.class_1299.field_6071, net.minecraft.class_1299.field_6123};
        var nether = new net.minecraft.class_1299[]{net.minecraft.class_1299.field_6046, net.minecraft.class_1299.field_6105, net.minecraft.class_1299.field_6091, net.minecraft.class_1299.field_6117, net.minecraft.class_1299.field_6099};
        // This depends on GameStage order. From NETHER onward, 35% of picks come from the second
        // pool.
        if (manager.stage().ordinal() >= AnomalyEvent.GameStage.NETHER.ordinal() && manager.random().method_43057() < 0.35f) return nether[manager.random().method_43048(nether.length)];
        return base[manager.random().method_43048(base.length)];
    }
    /**
     * A Fisher-Yates shuffle over copies of slots 0 to 8, written back and then synced.
     */
    private static void shuffleAllHotbars(AnomalyManager manager) { for (var p : manager.players()) { var list = new ArrayList<class_1799>(); for (int i=0;i<9;i++) list.add(p.method_31548().method_5438(i).method_7972()); for (int i=list.size()-1;i>0;i--){int j=manager.random().method_43048(i+1); var t=list.get(i); list.set(i,list.get(j)); list.set(j,t);} for (int i=0;i<9;i++) p.method_31548().method_5447(i,list.get(i)); p.field_7512.method_7623(); } }
    /**
     * Max health is set only if the attribute exists, then the mob is healed to its max. Both
     * effects last 1200 ticks.
     */
    private static void buffBoss(net.minecraft.class_1308 mob, String name, double hp, int strength) { mob.method_5665(class_2561.method_43470(name)); mob.method_5880(true); if(mob.method_5996(net.minecraft.class_5134.field_23716)!=null)mob.method_5996(net.minecraft.class_5134.field_23716).method_6192(hp); mob.method_6033(mob.method_6063()); mob.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5912,1200,0)); mob.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5910,1200,strength)); }
    /**
     * Returns null for a null position or a failed creation, so callers must check.
     */
    private static <T extends class_1308> T spawnMob(AnomalyManager manager, net.minecraft.class_1299<T> type, class_3218 world, class_2338 pos) { if(pos==null)return null; T e = type.method_5883(world, net.minecraft.class_3730.field_16467); if(e==null)return null; e.method_5808(pos.method_10263()+0.5,pos.method_10264(),pos.method_10260()+0.5,manager.random().method_43057()*360f,0); world.method_8649(e); return e; }

        /**
         * Same as spawnMob, for types only known as a wildcard.
         */
        private static class_1308 spawnMobRaw(AnomalyManager manager, net.minecraft.class_1299<? extends class_1308> type, class_3218 world, class_2338 pos) { if(pos==null)return null; class_1308 e=type.method_5883(world, net.minecraft.class_3730.field_16467); if(e==null)return null; e.method_5808(pos.method_10263()+0.5,pos.method_10264(),pos.method_10260()+0.5,manager.random().method_43057()*360f,0); world.method_8649(e); return e; }

    /**
     * The result is an immutable empty list when the key is missing, so add through list() or
     * entitiesList() instead.
     */
    private static List<class_1297> entities(AnomalyEvent.ActiveEvent active, String key) { Object o=active.data.get(key); return o instanceof List<?> l ? (List<class_1297>) l : List.of(); }
    /**
     * Falls back to "marks" when "positions" is not a list.
     */
    private static List<class_2338> positions(AnomalyEvent.ActiveEvent active) { Object o=active.data.get("positions"); return o instanceof List<?> l ? (List<class_2338>) l : active.data.get("marks") instanceof List<?> m ? (List<class_2338>) m : List.of(); }
    /**
     * The world each recorded position was made in, so that a mark acts once, in its own world.
     */
    private static Map<class_2338, class_3218> worlds(AnomalyEvent.ActiveEvent active) { return (Map<class_2338, class_3218>) active.data.computeIfAbsent("worlds", k -> new HashMap<class_2338, class_3218>()); }
    /**
     * Fills slots from 0 and skips empty stacks. Stacks past the container size are dropped, and
     * nothing happens if the block entity is of another type.
     */
    private static void fillChest(class_3218 world, class_2338 pos, List<class_1799> stacks) { if(world.method_8321(pos) instanceof net.minecraft.class_2595 chest){int i=0; for(var s:stacks) if(!s.method_7960() && i<chest.method_5439()) chest.method_5447(i++,s);} }
    /**
     * Gives the perimeter cells only: 8r for r > 0 (r = 2 gives 16) and just the center for r = 0.
     */
    private static List<class_2338> ring(class_2338 c, int r){List<class_2338> out=new ArrayList<>(); for(int x=-r;x<=r;x++)for(int z=-r;z<=r;z++) if(Math.abs(x)==r||Math.abs(z)==r) out.add(c.method_10069(x,0,z)); return out;}
    /**
     * Same perimeter as ring(), one level lower.
     */
    private static List<class_2338> squareRing(class_2338 c,int r){List<class_2338> out=new ArrayList<>(); for(int x=-r;x<=r;x++)for(int z=-r;z<=r;z++) if(Math.abs(x)==r||Math.abs(z)==r) out.add(c.method_10069(x,-1,z)); return out;}
    /**
     * The spawned entity stays in the world even if the reflective call fails.
     */
    private static void chargeCreeperByReflection(class_3218 world, net.minecraft.class_1548 creeper) {
        try {
            var e = net.minecraft.class_1299.field_6112.method_5883(world, net.minecraft.class_3730.field_16467);
            if (e != null) {
                e.method_5808(creeper.method_23317(), creeper.method_23318(), creeper.method_23321(), 0, 0);
                world.method_8649(e);
                // Looked up by name; any failure leaves the creeper uncharged
                java.lang.reflect.Method m = net.minecraft.class_1548.class.getMethod("onStruckByLightning", net.minecraft.class_3218.class, e.getClass());
                m.invoke(creeper, world, e);
            }
        } catch (Exception ignored) {}
    }
}
