package com.evbevex.minuteanomaly.anomaly;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * One registered anomaly: its texts, its weight in danger and rarity, the stages it may run at and
 * its start, tick and end handlers.
 */
public record AnomalyEvent(String id, String title, String mechanicTag, String startMessage, int baseDurationSeconds, int danger,
                           Rarity rarity, Set<GameStage> stages, EventStart start, EventTick tick, EventEnd end) {

    public boolean isAllowedAt(GameStage stage) {
        return stages.contains(stage);
    }

    public enum Rarity {
        COMMON, UNCOMMON, RARE, DISASTER, BLESSING
    }

    /**
     * Progression order: the manager compares ordinals, so the order must not change.
     */
    public enum GameStage {
        EARLY, DIAMOND, NETHER, STRONGHOLD, END
    }

    @FunctionalInterface
    public interface EventStart {
        void run(AnomalyManager manager, ActiveEvent active);
    }

    @FunctionalInterface
    public interface EventTick {
        void run(AnomalyManager manager, ActiveEvent active);
    }

    @FunctionalInterface
    public interface EventEnd {
        void run(AnomalyManager manager, ActiveEvent active);
    }

    /**
     * One running anomaly. Handlers keep their state in data; ageTicks counts the tick calls made.
     */
    public static final class ActiveEvent {
        private final AnomalyEvent event;
        public final int durationTicks;
        public final Map<String, Object> data = new HashMap<>();
        public int ageTicks;

        public ActiveEvent(AnomalyEvent event, int durationTicks) {
            this.event = event;
            this.durationTicks = durationTicks;
        }

        public AnomalyEvent event() {
            return event;
        }

        public boolean every(int ticks) {
            return ageTicks % ticks == 0;
        }
    }
}
