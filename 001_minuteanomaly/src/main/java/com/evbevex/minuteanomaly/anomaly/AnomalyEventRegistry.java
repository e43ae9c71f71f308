package com.evbevex.minuteanomaly.anomaly;
import java.util.Set;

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

}
