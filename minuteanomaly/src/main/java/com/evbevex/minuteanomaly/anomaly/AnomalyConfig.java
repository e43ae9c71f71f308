package com.evbevex.minuteanomaly.anomaly;

import com.evbevex.minuteanomaly.MinuteAnomalyMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The settings in config/minuteanomaly.json. Field names are the JSON keys.
 */
public class AnomalyConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean auto_start = true;
    public int interval_seconds = 60;
    public int min_duration_seconds = 15;
    public int max_duration_seconds = 50;
    public Difficulty difficulty = Difficulty.NORMAL;
    public boolean allow_block_destruction = true;
    public boolean allow_tnt_anomalies = true;
    public boolean allow_combo_anomalies = true;
    public double hard_combo_chance = 0.25;
    public double insane_combo_chance = 0.5;
    public boolean allow_reality_breach = true;
    public int reality_breach_interval = 25;
    public int amplified_event_interval = 10;
    public boolean anomaly_sounds = true;
    public boolean anomaly_visual_effects = true;
    public boolean streamer_mode = false;
    public float blessing_chance = 0.35F;
    public float rare_bonus_chance = 0.0F;
    public int early_light_minutes = 5;
    public int early_pool_minimum_events = 12;
    public boolean force_all_anomalies_pool_for_testing = false;
    public int max_active_anomalies = 3;
    public boolean hotbar_roulette_enabled = true;
    public int hotbar_roulette_interval_ticks = 60;
    public boolean no_jump_curse_enabled = true;
    public Map<String, Integer> eventWeights = new LinkedHashMap<>();

    public enum Difficulty {
        EASY, NORMAL, HARD, INSANE
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve(MinuteAnomalyMod.MOD_ID + ".json");
    }

    public static AnomalyConfig load() {
        Path path = path();
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                AnomalyConfig config = GSON.fromJson(reader, AnomalyConfig.class);
                if (config != null) {
                    return config;
                }
            } catch (IOException | RuntimeException e) {
                MinuteAnomalyMod.LOGGER.error("Could not read " + path + ", using defaults", e);
                return new AnomalyConfig();
            }
        }
        AnomalyConfig config = new AnomalyConfig();
        config.save();
        return config;
    }

    public void save() {
        Path path = path();
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            MinuteAnomalyMod.LOGGER.error("Could not write " + path, e);
        }
    }

    public int intervalTicks() {
        return Math.max(1, interval_seconds) * 20;
    }

    public int minDurationTicks() {
        return Math.max(1, min_duration_seconds) * 20;
    }

    public int maxDurationTicks() {
        return Math.max(min_duration_seconds, max_duration_seconds) * 20;
    }

    /**
     * Added to base amounts: NORMAL adds nothing, EASY takes one away.
     */
    public int difficultyBonus() {
        return difficulty.ordinal() - Difficulty.NORMAL.ordinal();
    }

    public double difficultyScale() {
        return switch (difficulty) {
            case EASY -> 0.75;
            case NORMAL -> 1.0;
            case HARD -> 1.25;
            case INSANE -> 1.5;
        };
    }

    public boolean isAtLeast(Difficulty level) {
        return difficulty.ordinal() >= level.ordinal();
    }
}
