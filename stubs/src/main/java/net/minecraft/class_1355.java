// Stand-in for the game's goal selector: goals by priority.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1355 {
    private final List<Entry> goals = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal));
    }

    public List<Entry> entries() {
        return goals;
    }

    public record Entry(int priority, class_1352 goal) {
    }
}
