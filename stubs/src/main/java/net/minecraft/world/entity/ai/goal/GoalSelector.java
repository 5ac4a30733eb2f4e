// Stand-in for Minecraft 1.20.1: a mob's goals by priority.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private record Entry(int priority, Goal goal) {}
    private final List<Entry> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    public List<Goal> goals() { return goals.stream().map(Entry::goal).toList(); }

    /**
     * Unlike the game, there is no canUse check or flag locking: every goal ticks.
     */
    public void tick() { for (Entry e : List.copyOf(goals)) e.goal.tick(); }
}
