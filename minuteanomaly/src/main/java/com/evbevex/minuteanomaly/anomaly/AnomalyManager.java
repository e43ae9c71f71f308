/*
 * Runs a timed random-event scheduler for a Minecraft server and gives event code helpers to work
 * with. tick() must be called once per server tick. It counts ticksToNext down, shows the
 * countdown on bossBar and the actionbar, and at zero calls triggerRandomNow. triggerRandomNow
 * picks an event from a shuffled deck or a weighted pool, filtered by recent history, cooldowns,
 * game stage and rarity rolls. Started events live as ActiveEvent objects whose start, tick and
 * end callbacks receive this manager; while they are being ticked, adds and ends are queued and
 * applied afterwards. The same tick also drives temporary blocks that are put back later and
 * per-player jump blocking.
 */
package com.evbevex.minuteanomaly.anomaly;

import com.evbevex.minuteanomaly.MinuteAnomalyMod;
import com.evbevex.minuteanomaly.entity.AnomalyCarrierEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1541;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.server.MinecraftServer;

/**
 * One instance holds all scheduler state. The server reference it uses comes from the latest tick,
 * setEnabled or trigger call, so helpers that need it do nothing or return empty until one of
 * those has run.
 */
public class AnomalyManager {
    private final AnomalyConfig config;
    /**
     * Single source of randomness; even the deck shuffle is seeded from it, so all choices come
     * from this generator.
     */
    private final class_5819 random = class_5819.method_43047();
    /**
     * Insertion-ordered by registration. weightedPick walks eligible events in this order, and the
     * deck is built from it before shuffling.
     */
    private final Map<String, AnomalyEvent> events = new LinkedHashMap<>();
    /**
     * Events whose tick callback runs each server tick; index 0 is the oldest and is the one ended
     * when the active cap is reached.
     */
    private final List<AnomalyEvent.ActiveEvent> activeEvents = new ArrayList<>();
    /**
     * Events started while tickActiveEvents is iterating; they join activeEvents in
     * flushPendingActiveChanges.
     */
    private final List<AnomalyEvent.ActiveEvent> pendingAddEvents = new ArrayList<>();
    /**
     * Events asked to end during iteration; they are skipped by the eligibility checks and the
     * tick loop until flushed.
     */
    private final Set<AnomalyEvent.ActiveEvent> pendingEndEvents = new HashSet<>();
    /**
     * True only inside tickActiveEvents; addActiveEvent and requestEnd use it to decide between
     * deferring and acting at once.
     */
    private boolean tickingActiveEvents;
    /**
     * Temporary block placements waiting to be put back, counted down in tickRestores.
     */
    private final List<RestoreBlock> restoreQueue = new ArrayList<>();
    /**
     * Remaining jump-block ticks per player UUID; an entry exists only while the count is above
     * zero.
     */
    private final Map<UUID, Integer> noJumpTicks = new HashMap<>();
    /**
     * Last 12 started event ids; strict selection skips anything listed here.
     */
    private final Deque<String> recentAnomalies = new ArrayDeque<>();
    /**
     * Last 6 mechanic tags started; strict selection also skips events sharing one of these.
     */
    private final Deque<String> recentMechanicTags = new ArrayDeque<>();

    /**
     * Shuffled event ids drawn from the front by chooseEvent; refilled only when it runs dry.
     */
    private final Deque<String> anomalyDeck = new ArrayDeque<>();

    /**
     * Cooldowns counted in event starts rather than ticks: rememberStarted lowers every entry by
     * one on each start.
     */
    private final Map<String, Integer> anomalyCooldowns = new HashMap<>();

    /**
     * Last actionbar text and the elapsedTicks value when it was sent, per player, used by
     * actionbar to drop repeats.
     */
    private final Map<UUID, String> lastActionbarText = new HashMap<>();
    private final Map<UUID, Long> lastActionbarTick = new HashMap<>();
    /**
     * Last ground Y and last allowed position per jump-blocked player; tickNoJump compares against
     * these to detect a jump.
     */
    private final Map<UUID, Double> gravityLastGroundY = new HashMap<>();
    private final Map<UUID, class_243> gravityLastAllowedPos = new HashMap<>();
    private final class_3213 bossBar = new class_3213(class_2561.method_43470("Minute Anomaly"), class_1259.class_1260.field_5783, class_1259.class_1261.field_5791);
    /**
     * Copied from auto_start in the constructor; changed only through setEnabled.
     */
    private boolean enabled;
    /**
     * Ticks left before the next random trigger; may briefly be at or below zero before
     * triggerRandomNow resets it.
     */
    private int ticksToNext;
    /**
     * Counts triggerRandomNow calls, even ones that start nothing; named and combo triggers leave
     * it alone. The breach and amplified turns are multiples of this.
     */
    private int eventCounter;
    /**
     * Grows only while enabled. stage(), the early danger damping in weightedPick and the
     * actionbar repeat window read it.
     */
    private long elapsedTicks;

    private MinecraftServer server;

    /**
     * Starts with a full interval, so the first trigger comes one interval after the first enabled
     * tick with players online.
     */
    public AnomalyManager(AnomalyConfig config) {
        this.config = config;
        this.enabled = config.auto_start;
        this.ticksToNext = config.intervalTicks();
    }

    public void registerEvent(AnomalyEvent event) {
        events.put(event.id(), event);
    }

    public Set<String> eventIds() {
        return events.keySet();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Rounds up to whole seconds: 21 ticks gives 40/20 = 2, 20 gives 1, 0 gives 0; negative values
     * clamp to 0.
     */
    public int secondsToNext() {
        return Math.max(0, (ticksToNext + 19) / 20);
    }

    /**
     * Includes events queued to start; events queued to end still count until the flush.
     */
    public int activeCount() {
        return activeEvents.size() + pendingAddEvents.size();
    }

    public int eventCounter() {
        return eventCounter;
    }

    /**
     * Immutable snapshot, running events first and queued starts after, so callers can't change
     * the real lists.
     */
    public List<AnomalyEvent.ActiveEvent> activeEvents() {
        List<AnomalyEvent.ActiveEvent> copy = new ArrayList<>(activeEvents);
        copy.addAll(pendingAddEvents);
        return List.copyOf(copy);
    }

    public class_5819 random() {
        return random;
    }

    public AnomalyConfig config() {
        return config;
    }

    public MinecraftServer server() {
        return server;
    }

    /**
     * Bar syncing, jump blocking, block restores and active events run before the enabled and
     * player checks. They keep going while disabled or while nobody is online; only the countdown
     * stops.
     */
    public void tick(MinecraftServer server) {
        this.server = server;
        if (enabled) {
            elapsedTicks++;
        }
        syncBossBar(server);
        tickNoJump();
        tickRestores();
        tickActiveEvents();
        // With no players online the countdown freezes at its current value instead of firing into
        // an empty server.
        if (!enabled || server.method_3760().method_14571().isEmpty()) {
            bossBar.method_5413(class_2561.method_43470("Minute Anomaly disabled").method_27692(class_124.field_1063));
            bossBar.method_5408(0.0F);
            return;
        }
        int interval = config.intervalTicks();
        // Pulls the countdown back when the configured interval shrank below it or it sank to -20
        // or lower; for example, an interval lowered to 600 with 900 ticks left resets to 600.
        if (ticksToNext > interval || ticksToNext <= -20) {
            ticksToNext = interval;
        }
        // 200 ticks is the ten-second mark; the warning plays only on that exact value.
        if (ticksToNext == 200) {
            actionbar(class_2561.method_43470("⚠ Next anomaly in 10 seconds").method_27695(class_124.field_1054, class_124.field_1067));
            playForAll(class_3417.field_14622.comp_349(), 0.8F, 0.55F);
        }
        int seconds = Math.max(0, (ticksToNext + 19) / 20);
        bossBar.method_5413(class_2561.method_43470("Next anomaly in " + seconds + " sec.").method_27692(class_124.field_1076));
        // Bar progress is the remaining fraction, e.g. 600 of 1200 ticks shows half full, clamped
        // to 0..1.
        bossBar.method_5408(class_3532.method_15363(ticksToNext / (float) interval, 0.0F, 1.0F));
        // The countdown message only appears on whole-second ticks, at 10, 5, and 3 or fewer
        // seconds, except on the warning's own tick, where it would replace the warning.
        if (ticksToNext % 20 == 0 && ticksToNext != 200 && (seconds == 10 || seconds == 5 || seconds <= 3)) {
            actionbar(class_2561.method_43470("☢ Next anomaly: " + seconds + "s").method_27692(class_124.field_1076));
        }
        // The decrement comes after the display, so a countdown of 1 shows "1 sec." and fires on
        // the same tick. triggerRandomNow then resets it to the full interval.
        ticksToNext--;
        if (ticksToNext <= 0) {
            triggerRandomNow(server, false);
        }
    }

    /**
     * Enabling keeps the remaining countdown unless it exceeds the interval. Disabling ends every
     * running event and puts all temporary blocks back at once; elapsedTicks and the event counter
     * are kept.
     */
    public void setEnabled(boolean enabled, MinecraftServer server) {
        this.enabled = enabled;
        this.server = server;
        if (enabled) {
            ticksToNext = Math.min(ticksToNext, config.intervalTicks());
            broadcast(class_2561.method_43470("☢ Minute Anomaly started").method_27695(class_124.field_1076, class_124.field_1067), false);
        } else {
            clearActiveEvents();
            bossBar.method_5413(class_2561.method_43470("Minute Anomaly disabled"));
            broadcast(class_2561.method_43470("☢ Minute Anomaly stopped").method_27692(class_124.field_1080), false);
        }
    }

    public void resetTimer() {
        ticksToNext = config.intervalTicks();
    }

    /**
     * Only one of the two turn types wins: a breach turn starts "reality_breach" with no
     * eligibility checks. An amplified turn forces a disaster pick and also lengthens the duration
     * in startEvent. Combos are skipped on breach turns, even when the breach id is unregistered
     * and a normal pick was used instead.
     */
    public void triggerRandomNow(MinecraftServer server, boolean manual) {
        this.server = server;
        eventCounter++;
        AnomalyEvent chosen = null;
        boolean breachTurn = config.allow_reality_breach
                && config.reality_breach_interval > 0
                && eventCounter % config.reality_breach_interval == 0;
        boolean amplifiedTurn = config.amplified_event_interval > 0
                && eventCounter % config.amplified_event_interval == 0;
        if (breachTurn) {
            chosen = events.get("reality_breach");
        }
        if (chosen == null) {
            chosen = this.chooseEvent(amplifiedTurn, null).orElse(null);
        }
        if (chosen != null) {
            this.startEvent(chosen, manual, true);
            if (!breachTurn) {
                this.maybeStartDifficultyCombo(chosen);
            }
        }

        // The timer resets even when no event was chosen, so an empty pool waits a full interval
        // before retrying.
        this.resetTimer();
    }

    /**
     * Skips every eligibility check and doesn't advance eventCounter, but does restart the
     * countdown; an unknown id returns false and leaves the timer alone.
     */
    public boolean triggerNamedNow(MinecraftServer server, String id, boolean manual) {
        this.server = server;
        AnomalyEvent event = events.get(id);
        if (event == null) {
            return false;
        }
        startEvent(event, manual, true);
        resetTimer();
        return true;
    }

    /**
     * Refuses events already running, sharing a running mechanic tag or on cooldown. Unlike random
     * selection it ignores history, stage and configured weight.
     */
    public boolean triggerComboEvent(String id) {
        AnomalyEvent event = events.get(id);
        if (event == null) {
            return false;
        }

        if (isEventActive(event.id()) || isMechanicActive(event.mechanicTag()) || anomalyCooldowns.containsKey(event.id())) {
            return false;
        }

        startEvent(event, false, false);
        return true;
    }

    /**
     * An empty bannedIds set takes the deck path in chooseEvent; any non-empty set skips the deck
     * and uses the weighted pool.
     */
    public Optional<AnomalyEvent> triggerRandomComboEvent(Set<String> bannedIds) {
        Optional<AnomalyEvent> chosen = chooseEvent(false, bannedIds);
        chosen.ifPresent(event -> startEvent(event, false, false));
        return chosen;
    }

    /**
     * Order of attempts: the deck, then a rebuilt deck, then a strict weighted pool, then a pool
     * that ignores history. On a forced disaster turn that finds nothing, a non-disaster loose
     * pool comes last. Deck draws reuse the rarity rolls made when the deck was built.
     */
    private Optional<AnomalyEvent> chooseEvent(boolean forceDisaster, Set<String> bannedIds) {
        if (events.isEmpty()) {
            return Optional.empty();
        }

        Set<String> banned = bannedIds == null ? Set.of() : bannedIds;
        boolean useDeck = !forceDisaster && banned.isEmpty();

        if (useDeck) {
            // Ids that fail now are discarded rather than kept, so an event on cooldown when
            // reached misses the rest of this pass through the deck.
            while (!anomalyDeck.isEmpty()) {
                AnomalyEvent next = events.get(anomalyDeck.removeFirst());
                if (next != null && isEligibleForSelection(next, false, banned, true)) {
                    return Optional.of(next);
                }
            }

            // Only reached once the deck is exhausted; a rebuild that yields nothing usable falls
            // through to the weighted pool below.
            rebuildAnomalyDeck(false, banned);
            while (!anomalyDeck.isEmpty()) {
                AnomalyEvent next = events.get(anomalyDeck.removeFirst());
                if (next != null && isEligibleForSelection(next, false, banned, true)) {
                    return Optional.of(next);
                }
            }
        }

        List<AnomalyEvent> eligible = eligibleEvents(forceDisaster, banned, true);
        if (eligible.isEmpty()) {
            eligible = eligibleEvents(forceDisaster, banned, false);
        }
        if (eligible.isEmpty() && forceDisaster) {
            eligible = eligibleEvents(false, banned, false);
        }
        if (eligible.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(weightedPick(eligible));
    }

    /**
     * Falls back to the history-free pool when the strict pool is small: with 30 registered events
     * the threshold is min(12, 15) = 12, so 9 strict candidates trigger the fallback. With one
     * event registered the threshold is 0 and never trips. Rarity rolls happen once here, so a
     * disaster that fails its roll stays out for this whole deck.
     */
    private void rebuildAnomalyDeck(boolean forceDisaster, Set<String> bannedIds) {
        anomalyDeck.clear();
        List<AnomalyEvent> eligible = eligibleEvents(forceDisaster, bannedIds, true);
        if (eligible.size() < Math.min(12, events.size() / 2)) {
            eligible = eligibleEvents(forceDisaster, bannedIds, false);
        }

        List<String> ids = new ArrayList<>();
        for (AnomalyEvent event : eligible) {
            ids.add(event.id());
        }
        Collections.shuffle(ids, new Random(random.method_43055()));
        anomalyDeck.addAll(ids);
    }

    /**
     * Each call re-rolls the rarity chances, so repeated calls can return different lists. Rolls
     * are consumed even for events later dropped for zero weight. Only events with a positive
     * configured weight ever pass.
     */
    private List<AnomalyEvent> eligibleEvents(boolean forceDisaster, Set<String> bannedIds, boolean strictHistory) {
        AnomalyEvent.GameStage stage = stage();
        Set<String> banned = bannedIds == null ? Set.of() : bannedIds;
        List<AnomalyEvent> eligible = new ArrayList<>();
        // Stage limits are dropped in testing mode, or in EARLY when fewer weighted non-disaster
        // events exist than early_pool_minimum_events; for example, 8 such events against a
        // minimum of 10 widens the pool.
        boolean widenEarlyPool = config.force_all_anomalies_pool_for_testing
                || (stage == AnomalyEvent.GameStage.EARLY && config.early_pool_minimum_events > 0 && enabledEarlyCount(false) < config.early_pool_minimum_events);

        for (AnomalyEvent event : events.values()) {
            if (banned.contains(event.id()) || isEventActive(event.id()) || isMechanicActive(event.mechanicTag()) || anomalyCooldowns.containsKey(event.id())) {
                continue;
            }
            if (strictHistory && recentAnomalies.contains(event.id())) {
                continue;
            }
            if (strictHistory && recentMechanicTags.contains(event.mechanicTag())) {
                continue;
            }
            if (!widenEarlyPool && !event.isAllowedAt(stage)) {
                continue;
            }
            if (forceDisaster && event.rarity() != AnomalyEvent.Rarity.DISASTER) {
                continue;
            }
            // A disaster survives only when the roll is at or below disasterChance, e.g. 0.018 on
            // NORMAL, unless disasters are being forced.
            if (!forceDisaster && event.rarity() == AnomalyEvent.Rarity.DISASTER && random.method_43057() > disasterChance()) {
                continue;
            }
            if (event.rarity() == AnomalyEvent.Rarity.BLESSING && random.method_43057() > config.blessing_chance) {
                continue;
            }
            // Rare events are kept with a chance of 0.8 plus rare_bonus_chance, so a bonus of 0.2
            // or more keeps them every time.
            if (event.rarity() == AnomalyEvent.Rarity.RARE && !config.force_all_anomalies_pool_for_testing && random.method_43057() > 0.8F + config.rare_bonus_chance) {
                continue;
            }
            if (config.eventWeights.getOrDefault(event.id(), 0) <= 0) {
                continue;
            }
            eligible.add(event);
        }
        return eligible;
    }

    /**
     * With true it counts weighted events allowed at EARLY; with false it counts weighted
     * non-disaster events, or all weighted events in testing mode.
     */
    private int enabledEarlyCount(boolean exactStageOnly) {
        int count = 0;
        for (AnomalyEvent event : events.values()) {
            if (config.eventWeights.getOrDefault(event.id(), 0) <= 0) {
                continue;
            }
            if (exactStageOnly) {
                if (event.isAllowedAt(AnomalyEvent.GameStage.EARLY)) {
                    count++;
                }
            } else if (event.rarity() != AnomalyEvent.Rarity.DISASTER || config.force_all_anomalies_pool_for_testing) {
                count++;
            }
        }
        return count;
    }

    /**
     * Applies the same checks as eligibleEvents except the rarity rolls, so a deck entry isn't
     * rolled a second time when it is drawn.
     */
    private boolean isEligibleForSelection(AnomalyEvent event, boolean forceDisaster, Set<String> bannedIds, boolean strictHistory) {
        Set<String> banned = bannedIds == null ? Set.of() : bannedIds;
        if (banned.contains(event.id())) {
            return false;
        }
        if (isEventActive(event.id()) || isMechanicActive(event.mechanicTag()) || anomalyCooldowns.containsKey(event.id())) {
            return false;
        }
        if (strictHistory && recentAnomalies.contains(event.id())) {
            return false;
        }
        if (strictHistory && recentMechanicTags.contains(event.mechanicTag())) {
            return false;
        }
        boolean widenEarlyPool = config.force_all_anomalies_pool_for_testing
                || (stage() == AnomalyEvent.GameStage.EARLY && config.early_pool_minimum_events > 0 && enabledEarlyCount(false) < config.early_pool_minimum_events);
        if (!widenEarlyPool && !event.isAllowedAt(stage())) {
            return false;
        }
        if (forceDisaster && event.rarity() != AnomalyEvent.Rarity.DISASTER) {
            return false;
        }
        return config.eventWeights.getOrDefault(event.id(), 0) > 0;
    }

    /**
     * Adjusts each weight in turn. For example, weight 6 at danger 4 near a carrier becomes
     * ceil(7.8) = 8, is halved to 4 in the early window, then 4/3 = 1 on EASY. On INSANE at danger
     * 3 near a carrier, 6 becomes 8, then 16.
     */
    private AnomalyEvent weightedPick(List<AnomalyEvent> eligible) {
        boolean nearCarrier = anomalyCarrierNearAnyPlayer(48.0);
        int total = 0;
        Map<AnomalyEvent, Integer> weighted = new LinkedHashMap<>();
        for (AnomalyEvent event : eligible) {
            int weight = Math.max(1, config.eventWeights.getOrDefault(event.id(), 1));
            if (nearCarrier && event.danger() >= 3) {
                weight = (int) Math.ceil(weight * 1.3);
            }
            // The early window is early_light_minutes (at least 1) times 1200 ticks of enabled
            // time, e.g. 5 minutes gives 6000 ticks.
            if (elapsedTicks < Math.max(1, config.early_light_minutes) * 60L * 20L && event.danger() >= 4) {
                weight = Math.max(1, weight / 2);
            }
            if (config.difficulty == AnomalyConfig.Difficulty.EASY && event.danger() >= 4) {
                weight = Math.max(1, weight / 3);
            }
            if (config.difficulty == AnomalyConfig.Difficulty.INSANE && event.danger() >= 3) {
                weight = Math.max(1, weight * 2);
            }
            weighted.put(event, weight);
            total += weight;
        }
        // With weights A=3 and B=5 the roll falls in 0..7; 0 to 2 picks A and 3 to 7 picks B.
        int roll = random.method_43048(Math.max(1, total));
        for (Map.Entry<AnomalyEvent, Integer> entry : weighted.entrySet()) {
            roll -= entry.getValue();
            if (roll < 0) {
                return entry.getKey();
            }
        }
        return eligible.get(0);
    }

    /**
     * Builds a §-coded chat summary. Computing the strict and loose lists performs fresh rarity
     * rolls, so the counts can differ between calls.
     */
    public class_2561 debugPoolReport() {
        AnomalyEvent.GameStage stage = stage();
        List<AnomalyEvent> strict = eligibleEvents(false, Set.of(), true);
        List<AnomalyEvent> loose = eligibleEvents(false, Set.of(), false);
        StringBuilder out = new StringBuilder();
        out.append("§dMinute Anomaly pool debug\n");
        out.append("§7stage: §f").append(stage.name()).append("\n");
        out.append("§7registered: §f").append(events.size()).append("\n");
        out.append("§7enabled weights: §f").append(config.eventWeights.values().stream().filter(v -> v != null && v > 0).count()).append("\n");
        out.append("§7eligible strict: §f").append(strict.size()).append(" §7/ loose: §f").append(loose.size()).append("\n");
        out.append("§7deck left: §f").append(anomalyDeck.size()).append("\n");
        out.append("§7recent ids: §f").append(String.join(", ", recentAnomalies)).append("\n");
        out.append("§7recent mechanics: §f").append(String.join(", ", recentMechanicTags)).append("\n");
        out.append("§7cooldowns: §f").append(anomalyCooldowns).append("\n");
        out.append("§7top eligible: §f");
        strict.stream().limit(10).forEach(e -> out.append(e.id()).append('(').append(config.eventWeights.getOrDefault(e.id(), 0)).append(") "));
        return class_2561.method_43470(out.toString());
    }

    /**
     * Chance that a disaster passes its roll in eligibleEvents when disasters aren't forced.
     */
    private double disasterChance() {
        return switch (config.difficulty) {
            case EASY -> 0.008;
            case NORMAL -> 0.018;
            case HARD -> 0.035;
            case INSANE -> 0.06;
        };
    }

    /**
     * Only HARD and INSANE get a configured chance; on INSANE, 45% of combos try two extra events.
     * Adding the first event and "reality_breach" to the ban set makes chooseEvent skip the deck
     * and use the weighted pool.
     */
    private void maybeStartDifficultyCombo(AnomalyEvent first) {
        if (first == null || server == null || !config.allow_combo_anomalies) {
            return;
        }

        double chance = switch (config.difficulty) {
            case EASY, NORMAL -> 0.0;
            case HARD -> config.hard_combo_chance;
            case INSANE -> config.insane_combo_chance;
        };
        if (random.method_43058() > chance) {
            return;
        }

        int extra = config.difficulty == AnomalyConfig.Difficulty.INSANE && random.method_43057() < 0.45F ? 2 : 1;
        Set<String> banned = new HashSet<>();
        Set<String> bannedTags = new HashSet<>();
        banned.add(first.id());
        bannedTags.add(first.mechanicTag());
        banned.add("reality_breach");

        for (int i = 0; i < extra; i++) {
            // A pick that shares a tag with an earlier one, or a disaster that fails its extra 20%
            // roll, uses up that attempt without retrying.
            chooseEvent(false, banned).ifPresent(event -> {
                if (bannedTags.contains(event.mechanicTag())) return;
                if (event.rarity() == AnomalyEvent.Rarity.DISASTER && random.method_43057() >= 0.2F) return;
                banned.add(event.id());
                bannedTags.add(event.mechanicTag());
                startEvent(event, false, false);
            });
        }
    }

    /**
     * Duration in ticks: base seconds (at least 5) times 20, plus a random shift between -100 and
     * 160, clamped to min..max plus the difficulty bonus. For example, base 60 on NORMAL with a
     * shift of +50 gives 1250, kept if within the bounds.
     */
    private void startEvent(AnomalyEvent event, boolean manual, boolean announce) {
        int min = config.minDurationTicks();
        int max = config.maxDurationTicks();
        int target = Math.max(5, event.baseDurationSeconds()) * 20;
        int duration = class_3532.method_15340(target + random.method_39332(-100, 160), min, max + difficultyDurationBonus());
        // Disasters get 200 more ticks capped at max + 400: with max 1800, a duration of 1900
        // becomes min(2200, 2100) = 2100.
        if (event.rarity() == AnomalyEvent.Rarity.DISASTER) {
            duration = Math.min(max + 400, duration + 200);
        }
        // Uses the current eventCounter, so combo or named events started while the counter sits
        // on an amplified multiple also get the extra 160 ticks.
        if (eventCounter > 0 && config.amplified_event_interval > 0 && eventCounter % config.amplified_event_interval == 0 && event.rarity() != AnomalyEvent.Rarity.BLESSING) {
            duration = Math.min(max + 400, duration + 160);
        }
        // Blessings never exceed the base maximum, even with the difficulty bonus.
        if (event.rarity() == AnomalyEvent.Rarity.BLESSING) {
            duration = Math.min(max, duration);
        }
        // At the cap, the oldest running event is asked to end. During a tick the end is deferred,
        // so the count briefly exceeds the cap, and queued starts alone never trigger an end.
        if (activeCount() >= Math.max(1, config.max_active_anomalies) && !activeEvents.isEmpty()) {
            requestEnd(activeEvents.get(0));
        }
        AnomalyEvent.ActiveEvent active = new AnomalyEvent.ActiveEvent(event, duration);
        // Registered and recorded before any message or callback runs, so the start callback can
        // already call requestEnd on itself.
        this.addActiveEvent(active);
        this.rememberStarted(event);

        class_124 color = switch (event.rarity()) {
            case COMMON -> class_124.field_1075;
            case UNCOMMON -> class_124.field_1076;
            case RARE -> class_124.field_1065;
            case DISASTER -> class_124.field_1061;
            case BLESSING -> class_124.field_1060;
        };
        class_2561 title = class_2561.method_43470("☢ " + event.title()).method_27695(color, class_124.field_1067);
        showTitleToAll(title, class_2561.method_43470(event.startMessage()).method_27692(class_124.field_1080));
        // The actionbar shows whole seconds of duration, e.g. 2100 ticks shows 105s.
        actionbar(title.method_27661().method_10852(class_2561.method_43470(" • " + duration / 20 + "s").method_27692(class_124.field_1080)));
        if (config.anomaly_sounds) {
            playForAll(event.rarity() == AnomalyEvent.Rarity.DISASTER ? class_3417.field_14792 : class_3417.field_14671, event.rarity() == AnomalyEvent.Rarity.DISASTER ? 0.65F : 0.35F, event.rarity() == AnomalyEvent.Rarity.BLESSING ? 1.55F : 0.75F);
        }
        if (config.anomaly_visual_effects) {
            // streamer_mode doubles the burst from 45 to 90 particles.
            particlesForAll(event.rarity() == AnomalyEvent.Rarity.BLESSING ? class_2398.field_11220 : class_2398.field_11214, config.streamer_mode ? 90 : 45, 1.2, 1.0, 1.2, 0.15);
        }
        if (manual) {
            actionbar(class_2561.method_43470("↳ event started manually").method_27692(class_124.field_1063));
        }
        // A throwing start callback is logged and the event is ended, which still runs its end
        // callback.
        try {
            event.start().run(this, active);
        } catch (Exception e) {
            MinuteAnomalyMod.LOGGER.error("Anomaly failed on start: " + event.id(), e);
            requestEnd(active);
        }
    }

    /**
     * Extra ticks added to the upper duration bound; NORMAL's 100 is five seconds.
     */
    private int difficultyDurationBonus() {
        return switch (config.difficulty) {
            case EASY -> 0;
            case NORMAL -> 100;
            case HARD -> 200;
            case INSANE -> 300;
        };
    }

    /**
     * Lowers every cooldown by one and removes entries that reach zero; rememberStarted performs
     * the same countdown inline.
     */
    private void tickCooldowns() {
        Iterator<Map.Entry<String, Integer>> it = anomalyCooldowns.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> entry = it.next();
            int left = entry.getValue() - 1;
            if (left <= 0) {
                it.remove();
            } else {
                entry.setValue(left);
            }
        }
    }

    /**
     * Events queued to end no longer count as active; queued starts do, so a second copy can't be
     * picked in the same tick.
     */
    private boolean isEventActive(String id) {
        for (AnomalyEvent.ActiveEvent active : activeEvents) {
            if (!pendingEndEvents.contains(active) && active.event().id().equals(id)) {
                return true;
            }
        }
        for (AnomalyEvent.ActiveEvent active : pendingAddEvents) {
            if (active.event().id().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private boolean isMechanicActive(String tag) {
        for (AnomalyEvent.ActiveEvent active : activeEvents) {
            if (!pendingEndEvents.contains(active) && active.event().mechanicTag().equals(tag)) {
                return true;
            }
        }
        for (AnomalyEvent.ActiveEvent active : pendingAddEvents) {
            if (active.event().mechanicTag().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * All existing cooldowns tick down before the new one is set. A RARE event set to 8 shows 8,
     * 7, ... 1 at the next eight selections and is removed during the eighth start, so it is
     * blocked for eight starts of any kind.
     */
    private void rememberStarted(AnomalyEvent event) {
        for (Iterator<Map.Entry<String, Integer>> it = anomalyCooldowns.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Integer> entry = it.next();
            int left = entry.getValue() - 1;
            if (left <= 0) {
                it.remove();
            } else {
                entry.setValue(left);
            }
        }

        recentAnomalies.addLast(event.id());
        while (recentAnomalies.size() > 12) {
            recentAnomalies.removeFirst();
        }

        recentMechanicTags.addLast(event.mechanicTag());
        while (recentMechanicTags.size() > 6) {
            recentMechanicTags.removeFirst();
        }

        int runs = switch (event.rarity()) {
            case RARE -> 8;
            case DISASTER -> 12;
            default -> 0;
        };
        if (runs > 0) {
            anomalyCooldowns.put(event.id(), runs);
        }
    }

    /**
     * Iterates a copy, so callbacks that start or end events can't disturb the loop; entries
     * removed or queued to end in the meantime are skipped.
     */
    private void tickActiveEvents() {
        this.tickingActiveEvents = true;
        List<AnomalyEvent.ActiveEvent> snapshot = new ArrayList<>(activeEvents);
        for (AnomalyEvent.ActiveEvent active : snapshot) {
            if (!activeEvents.contains(active) || pendingEndEvents.contains(active)) {
                continue;
            }
            // Age rises before the callback, so the first tick sees 1. A 100-tick event runs its
            // tick callback 100 times and is ended on the 100th.
            active.ageTicks++;
            try {
                active.event().tick().run(this, active);
            } catch (Exception e) {
                MinuteAnomalyMod.LOGGER.error("Anomaly failed on tick: " + active.event().id(), e);
                requestEnd(active);
            }
            if (active.ageTicks >= active.durationTicks) {
                requestEnd(active);
            }
        }
        this.tickingActiveEvents = false;
        this.flushPendingActiveChanges();
    }

    private void addActiveEvent(AnomalyEvent.ActiveEvent active) {
        if (tickingActiveEvents) {
            pendingAddEvents.add(active);
        } else {
            activeEvents.add(active);
        }
    }

    /**
     * Public so event callbacks can end themselves or others. Inside the tick loop the request is
     * queued, and repeated requests collapse in the set.
     */
    public void requestEnd(AnomalyEvent.ActiveEvent active) {
        if (active == null) {
            return;
        }
        if (tickingActiveEvents) {
            pendingEndEvents.add(active);
        } else {
            endAndRemoveActive(active);
        }
    }

    /**
     * Ends are applied before queued starts join. An event started and ended in the same tick is
     * taken out of pendingAddEvents by endAndRemoveActive and never joins the running list.
     */
    private void flushPendingActiveChanges() {
        if (!pendingEndEvents.isEmpty()) {
            for (AnomalyEvent.ActiveEvent active : new ArrayList<>(pendingEndEvents)) {
                endAndRemoveActive(active);
            }
            pendingEndEvents.clear();
        }
        if (!pendingAddEvents.isEmpty()) {
            activeEvents.addAll(pendingAddEvents);
            pendingAddEvents.clear();
        }
    }

    /**
     * Runs the end callback only when the event was found in one of the lists, so a second end
     * request is a no-op. Its data is cleared even if the callback throws.
     */
    private void endAndRemoveActive(AnomalyEvent.ActiveEvent active) {
        if (!activeEvents.remove(active) && !pendingAddEvents.remove(active)) {
            return;
        }
        try {
            active.event().end().run(this, active);
        } catch (Exception e) {
            MinuteAnomalyMod.LOGGER.error("Anomaly failed on end: " + active.event().id(), e);
        } finally {
            active.data.clear();
        }
    }

    /**
     * Runs end callbacks for running events only; queued starts are dropped without theirs. All
     * jump-block and gravity state is wiped, and every temporary block is put back at once.
     */
    private void clearActiveEvents() {
        for (AnomalyEvent.ActiveEvent active : new ArrayList<>(activeEvents)) {
            try {
                active.event().end().run(this, active);
            } catch (Exception e) {
                MinuteAnomalyMod.LOGGER.error("Anomaly failed on forced end: " + active.event().id(), e);
            }
        }
        activeEvents.clear();
        pendingAddEvents.clear();
        pendingEndEvents.clear();
        noJumpTicks.clear();
        gravityLastGroundY.clear();
        gravityLastAllowedPos.clear();
        restoreAllBlocks();
    }

    /**
     * A block is put back only if the spot still holds the placed block, or the placed state
     * passes method_26215, so a block that was changed in the meantime is left as it is.
     */
    private void tickRestores() {
        Iterator<RestoreBlock> iterator = restoreQueue.iterator();
        while (iterator.hasNext()) {
            RestoreBlock restore = iterator.next();
            restore.ticksLeft--;
            if (restore.ticksLeft <= 0) {
                if (restore.world.method_8320(restore.pos).method_27852(restore.placed.method_26204()) || restore.placed.method_26215()) {
                    restore.world.method_8652(restore.pos, restore.state, 3);
                }
                iterator.remove();
            }
        }
    }

    /**
     * Puts every saved state back without checking what stands there now.
     */
    private void restoreAllBlocks() {
        for (RestoreBlock restore : restoreQueue) {
            restore.world.method_8652(restore.pos, restore.state, 3);
        }
        restoreQueue.clear();
    }

    /**
     * Each entry counts down even when the player is offline or no server is known. On expiry the
     * player's anchor data is dropped.
     */
    private void tickNoJump() {
        Iterator<Map.Entry<UUID, Integer>> iterator = noJumpTicks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Integer> entry = iterator.next();
            int left = entry.getValue() - 1;
            UUID uuid = entry.getKey();
            if (left <= 0) {
                iterator.remove();
                gravityLastGroundY.remove(uuid);
                gravityLastAllowedPos.remove(uuid);
            } else {
                entry.setValue(left);
                if (server != null) {
                    class_3222 player = server.method_3760().method_14602(uuid);
                    if (player != null) {
                        // In any of these three states the anchor follows the player and nothing
                        // is forced.
                        if (player.method_5799() || player.method_6101() || player.method_6128()) {
                            gravityLastGroundY.put(uuid, player.method_23318());
                            gravityLastAllowedPos.put(uuid, player.method_73189());
                            continue;
                        }

                        class_243 velocity = player.method_18798();
                        // On the ground the anchor is refreshed; any velocity that isn't falling
                        // is replaced by -0.14 down with horizontal speed halved, which stops a
                        // jump before it starts.
                        if (player.method_24828()) {
                            gravityLastGroundY.put(uuid, player.method_23318());
                            gravityLastAllowedPos.put(uuid, player.method_73189());
                            if (velocity.field_1351 > -0.001) {
                                player.method_18800(velocity.field_1352 * 0.5, -0.14, velocity.field_1350 * 0.5);
                                player.field_64356 = true;
                            }
                            continue;
                        }

                        double baseY = gravityLastGroundY.getOrDefault(uuid, player.method_23318());
                        class_243 safe = gravityLastAllowedPos.get(uuid);
                        // A rise of more than 0.035 over the last ground Y, or upward speed above
                        // 0.015, counts as a jump. The player is moved back to the anchor if more
                        // than 0.04 above it, then pushed down at -0.18.
                        boolean jumpedAboveGround = player.method_23318() > baseY + 0.035;
                        boolean higherTickImmediately = velocity.field_1351 > 0.015;
                        if (jumpedAboveGround || higherTickImmediately) {
                            if (safe != null && player.method_23318() > safe.field_1351 + 0.04) {
                                player.method_5859(safe.field_1352, safe.field_1351, safe.field_1350);
                            }
                            player.method_18800(velocity.field_1352 * 0.45, -0.18, velocity.field_1350 * 0.45);
                            player.field_64356 = true;
                        } else if (left % 8 == 0) {
                            player.method_5762(0.0, -0.045, 0.0);
                            player.field_64356 = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Works on a copy of the bar's viewers so removing players doesn't change the collection being
     * read; players who left are removed and new ones added.
     */
    private void syncBossBar(MinecraftServer server) {
        Collection<class_3222> current = new ArrayList<>(bossBar.method_14092());
        for (class_3222 old : current) {
            if (!server.method_3760().method_14571().contains(old)) {
                bossBar.method_14089(old);
            }
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            if (!bossBar.method_14092().contains(player)) {
                bossBar.method_14088(player);
            }
        }
    }

    /**
     * Base stage is DIAMOND after 24000 enabled ticks, otherwise EARLY. Each online player's
     * dimension, inventory and nearby blocks can only raise it, and the highest result across all
     * players is used.
     */
    public AnomalyEvent.GameStage stage() {
        AnomalyEvent.GameStage stage = elapsedTicks >= 24000L ? AnomalyEvent.GameStage.DIAMOND : AnomalyEvent.GameStage.EARLY;
        if (server == null) {
            return stage;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            class_5321<class_1937> dim = player.method_51469().method_27983();
            if (dim == class_1937.field_25180) {
                stage = maxStage(stage, AnomalyEvent.GameStage.NETHER);
            }
            if (dim == class_1937.field_25181) {
                stage = maxStage(stage, AnomalyEvent.GameStage.END);
            }
            if (hasItem(player, class_1802.field_8477) || hasItem(player, class_1802.field_8377) || hasItem(player, class_1802.field_8802)) {
                stage = maxStage(stage, AnomalyEvent.GameStage.DIAMOND);
            }
            if (hasItem(player, class_1802.field_8449) || hasItem(player, class_1802.field_8894) || hasItem(player, class_1802.field_8183)) {
                stage = maxStage(stage, AnomalyEvent.GameStage.NETHER);
            }
            if (hasItem(player, class_1802.field_8827) || nearBlock(player.method_51469(), player.method_24515(), class_2246.field_10398.method_9564(), 22)) {
                stage = maxStage(stage, AnomalyEvent.GameStage.STRONGHOLD);
            }
        }
        return stage;
    }

    /**
     * Compares by ordinal, so it depends on the declaration order of GameStage.
     */
    private AnomalyEvent.GameStage maxStage(AnomalyEvent.GameStage a, AnomalyEvent.GameStage b) {
        return a.ordinal() >= b.ordinal() ? a : b;
    }

    private boolean hasItem(class_3222 player, class_1792 item) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Samples a coarse grid in steps of 4: radius 22 gives 12 x 12 columns at 5 heights, 720
     * reads. A single block between grid points can be missed.
     */
    private boolean nearBlock(class_3218 world, class_2338 center, class_2680 target, int radius) {
        int step = 4;
        for (int x = -radius; x <= radius; x += step) {
            for (int y = -8; y <= 8; y += step) {
                for (int z = -radius; z <= radius; z += step) {
                    if (world.method_8320(center.method_10069(x, y, z)).method_27852(target.method_26204())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Stage scale is 1 plus ordinal times stageBonus over 100. With ordinal 2 and bonus 25 it is
     * 1.5; base 4, difficulty bonus 1 and scale 1.0 give round(7.5) = 8. The result is never below
     * 1.
     */
    public int scaledAmount(int base, int stageBonus) {
        double stageScale = 1.0 + stage().ordinal() * stageBonus / 100.0;
        return Math.max(1, (int) Math.round((base + config.difficultyBonus()) * config.difficultyScale() * stageScale));
    }

    public List<class_3222> players() {
        return server == null ? List.of() : server.method_3760().method_14571();
    }

    public Optional<class_3222> randomPlayer() {
        List<class_3222> players = players();
        if (players.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(players.get(random.method_43048(players.size())));
    }

    /**
     * The box search is widened by the radius, then the predicate keeps only entities passing
     * method_5805 within the true squared distance, which drops box corners.
     */
    public boolean anomalyCarrierNearAnyPlayer(double radius) {
        if (server == null) {
            return false;
        }
        double r2 = radius * radius;
        for (class_3222 player : players()) {
            List<AnomalyCarrierEntity> found = player.method_51469().method_8390(AnomalyCarrierEntity.class, player.method_5829().method_1014(radius), entity -> entity.method_5805() && entity.method_5858(player) <= r2);
            if (!found.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Also writes the plain text to the server log; does nothing before a server is known.
     */
    public void broadcast(class_2561 text, boolean overlay) {
        if (server != null) {
            server.method_3760().method_43514(text, overlay);
            MinuteAnomalyMod.LOGGER.info(text.getString());
        }
    }

    /**
     * The same plain text sent to the same player within 20 ticks is dropped. Because elapsedTicks
     * stops while disabled, a repeat stays dropped until the text changes.
     */
    public void actionbar(class_2561 text) {
        for (class_3222 player : players()) {
            String msg = text.getString();
            Long lastTick = lastActionbarTick.get(player.method_5667());
            String lastText = lastActionbarText.get(player.method_5667());
            if (msg.equals(lastText) && lastTick != null && elapsedTicks - lastTick < 20L) {
                continue;
            }
            player.method_7353(text, true);
            lastActionbarText.put(player.method_5667(), msg);
            lastActionbarTick.put(player.method_5667(), elapsedTicks);
        }
    }

    /**
     * Throttle state lives in the event's data map, keyed by player, and uses the event's own age
     * as the clock. The -1000000 default lets the first message through, and a changed text always
     * shows.
     */
    public void showActionbarThrottled(class_3222 player, class_2561 text, AnomalyEvent.ActiveEvent active, int intervalTicks) {
        if (player == null || active == null || text == null) {
            return;
        }
        int interval = Math.max(1, intervalTicks);
        String uuid = player.method_5845();
        String tickKey = "ab_tick_" + uuid;
        String msgKey = "ab_msg_" + uuid;
        int lastTick = active.data.get(tickKey) instanceof Integer tickValue ? tickValue : -1000000;
        String message = text.getString();
        String lastMessage = active.data.get(msgKey) instanceof String msgValue ? msgValue : "";
        if (active.ageTicks - lastTick < interval && message.equals(lastMessage)) {
            return;
        }
        player.method_7353(text, true);
        active.data.put(tickKey, active.ageTicks);
        active.data.put(msgKey, message);
    }

    /**
     * Sends three packets to every player, with the 5, 35, 8 packet first.
     */
    public void showTitleToAll(class_2561 title, class_2561 subtitle) {
        for (class_3222 player : players()) {
            player.field_13987.method_14364(new class_5905(5, 35, 8));
            player.field_13987.method_14364(new class_5903(subtitle));
            player.field_13987.method_14364(new class_5904(title));
        }
    }

    public void playForAll(class_3414 sound, float volume, float pitch) {
        for (class_3222 player : players()) {
            player.method_51469().method_8396(null, player.method_24515(), sound, class_3419.field_15250, volume, pitch);
        }
    }

    /**
     * Particles appear one block above each player's position, in that player's world.
     */
    public void particlesForAll(class_2394 effect, int count, double dx, double dy, double dz, double speed) {
        for (class_3222 player : players()) {
            player.method_51469().method_65096(effect, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), count, dx, dy, dz, speed);
        }
    }

    /**
     * Picks a random column in a square of half-width radius and takes the heightmap Y there, kept
     * at least one above method_31607.
     */
    public class_2338 randomNearbyGround(class_3218 world, class_2338 center, int radius) {
        int x = center.method_10263() + random.method_39332(-radius, radius);
        int z = center.method_10260() + random.method_39332(-radius, radius);
        int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
        return new class_2338(x, Math.max(world.method_31607() + 1, y), z);
    }

    /**
     * After 40 failed tries it returns the block above center if that is safe, otherwise center
     * itself, which may not be safe.
     */
    public class_2338 randomNearbySafe(class_3218 world, class_2338 center, int radius) {
        for (int i = 0; i < 40; i++) {
            class_2338 pos = randomNearbyGround(world, center, radius);
            if (isSafeStandPos(world, pos)) {
                return pos;
            }
        }
        class_2338 fallback = center.method_10084();
        return isSafeStandPos(world, fallback) ? fallback : center;
    }

    /**
     * The radius only sets the square's half-width, so minRadius doesn't stop a spot from landing
     * close to center. Gives up after 80 tries.
     */
    public Optional<class_2338> findSafeNear(class_3218 world, class_2338 center, int minRadius, int maxRadius) {
        for (int i = 0; i < 80; i++) {
            int radius = random.method_39332(minRadius, maxRadius);
            class_2338 pos = randomNearbyGround(world, center, radius);
            if (isSafeStandPos(world, pos)) {
                return Optional.of(pos);
            }
        }
        return Optional.empty();
    }

    /**
     * Feet and head must pass method_26215, the floor must fail it and not be one of the five
     * listed blocks, and both fluid states must pass method_15769.
     */
    public boolean isSafeStandPos(class_3218 world, class_2338 pos) {
        if (pos.method_10264() <= world.method_31607() + 1 || pos.method_10264() >= world.method_31607() + world.method_31605() - 2) {
            return false;
        }
        class_2680 feet = world.method_8320(pos);
        class_2680 head = world.method_8320(pos.method_10084());
        class_2680 floor = world.method_8320(pos.method_10074());
        if (!feet.method_26215() || !head.method_26215()) {
            return false;
        }

        if (floor.method_26215()
                || floor.method_27852(class_2246.field_10164)
                || floor.method_27852(class_2246.field_10036)
                || floor.method_27852(class_2246.field_10092)
                || floor.method_27852(class_2246.field_10029)
                || floor.method_27852(class_2246.field_27879)) {
            return false;
        }
        return world.method_8316(pos).method_15769()
                && world.method_8316(pos.method_10074()).method_15769();
    }

    /**
     * Refuses the eight listed block types and any state passing method_31709, so those are never
     * overwritten.
     */
    public boolean canReplaceTemporary(class_3218 world, class_2338 pos) {
        if (pos.method_10264() <= world.method_31607() || pos.method_10264() >= world.method_31607() + world.method_31605()) {
            return false;
        }

        class_2680 old = world.method_8320(pos);
        if (old.method_27852(class_2246.field_9987)
                || old.method_27852(class_2246.field_10027)
                || old.method_27852(class_2246.field_10398)
                || old.method_27852(class_2246.field_10316)
                || old.method_27852(class_2246.field_10525)
                || old.method_27852(class_2246.field_10395)
                || old.method_27852(class_2246.field_10263)
                || old.method_27852(class_2246.field_10499)) {
            return false;
        }

        return !old.method_31709();
    }

    /**
     * Each call adds its own queue entry with at least 20 ticks. For example, ice for 100 ticks
     * and then stone at tick 50 for 100: at tick 100 the first entry finds stone and skips it, and
     * at tick 150 the second puts back the original block.
     */
    public void temporaryBlock(class_3218 world, class_2338 pos, class_2680 state, int restoreTicks) {
        if (!canReplaceTemporary(world, pos)) {
            return;
        }
        class_2680 old = world.method_8320(pos);
        // A spot still waiting for a restore keeps the state saved first, so overlapping temporary
        // blocks end in what stood there before any of them.
        for (RestoreBlock queued : restoreQueue) {
            if (queued.world == world && queued.pos.equals(pos)) {
                old = queued.state;
                break;
            }
        }
        restoreQueue.add(new RestoreBlock(world, pos.method_10062(), old, state, Math.max(20, restoreTicks)));
        world.method_8652(pos, state, 3);
    }

    /**
     * The TNT timer shrinks with threat: 1 gives 22, 2 gives 11, 4 gives 5 raised to 8, and 0.25
     * is treated as 0.5 and gives 44. Without both config flags only a particle and a sound play.
     */
    public void smallBlast(class_3218 world, class_2338 pos, float threat) {
        if (config.allow_block_destruction && config.allow_tnt_anomalies) {
            class_1541 tnt = new class_1541(world, pos.method_10263() + 0.5, pos.method_10264() + 0.2, pos.method_10260() + 0.5, null);
            tnt.method_6967(Math.max(8, (int) (22.0F / Math.max(0.5F, threat))));
            world.method_8649(tnt);
        } else {
            world.method_65096(class_2398.field_11236, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 1, 0.0, 0.0, 0.0, 0.0);
            world.method_8396(null, pos, class_3417.field_15152.comp_349(), class_3419.field_15251, 0.6F, 1.2F);
        }
    }

    /**
     * Keeps the longer of the existing and new duration, e.g. 40 left and a new 20 stays 40. A
     * mid-air player with an anchor already stored keeps that older anchor.
     */
    public void blockJumpFor(class_3222 player, int ticks) {
        noJumpTicks.put(player.method_5667(), Math.max(noJumpTicks.getOrDefault(player.method_5667(), 0), ticks));
        if (player.method_24828() || !gravityLastAllowedPos.containsKey(player.method_5667())) {
            gravityLastGroundY.put(player.method_5667(), player.method_23318());
            gravityLastAllowedPos.put(player.method_5667(), player.method_73189());
        }
    }

    public void unblockJump(class_3222 player) {
        UUID uuid = player.method_5667();
        noJumpTicks.remove(uuid);
        gravityLastGroundY.remove(uuid);
        gravityLastAllowedPos.remove(uuid);
    }

    public boolean isNoJumpBlocked(class_3222 player) {
        return noJumpTicks.getOrDefault(player.method_5667(), 0) > 0;
    }

    /**
     * Compares squared distances against radius squared and returns the closest match among that
     * world's players.
     */
    public Optional<class_3222> nearestPlayer(class_3218 world, double x, double y, double z, double radius) {
        return world.method_18766(player -> player.method_5649(x, y, z) <= radius * radius).stream().min(Comparator.comparingDouble(player -> player.method_5649(x, y, z)));
    }

    /**
     * Four seconds (80 ticks) of the effect at the lowest level.
     */
    public void giveShortResistance(class_3222 player) {
        player.method_6092(new class_1293(class_1294.field_5907, 80, 0));
    }

    /**
     * Holds the saved state to put back, the state placed over it, and a countdown lowered by
     * tickRestores.
     */
    private static final class RestoreBlock {
        final class_3218 world;
        final class_2338 pos;
        final class_2680 state;
        final class_2680 placed;
        int ticksLeft;

        RestoreBlock(class_3218 world, class_2338 pos, class_2680 state, class_2680 placed, int ticksLeft) {
            this.world = world;
            this.pos = pos;
            this.state = state;
            this.placed = placed;
            this.ticksLeft = ticksLeft;
        }
    }
}
