// Stand-in for Minecraft's GoalSelector: each tick, stops goals that can't continue, starts usable goals whose
// flags are free or held only by lower-priority goals (which it stops), then ticks the running goals.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(entry -> entry.priority));
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        goals.removeIf(entry -> {
            if (!filter.test(entry.goal)) {
                return false;
            }
            entry.stop();
            return true;
        });
    }

    public void tick() {
        for (Entry entry : goals) {
            if (entry.running && !entry.goal.canContinueToUse()) {
                entry.stop();
            }
        }
        for (Entry entry : goals) {
            if (entry.running || !entry.goal.canUse()) {
                continue;
            }
            List<Entry> conflicts = goals.stream()
                    .filter(other -> other.running && !Collections.disjoint(other.goal.getFlags(), entry.goal.getFlags()))
                    .toList();
            // Goals holding the flags yield on priority alone; Minecraft also requires each of
            // them to be interruptable.
            if (conflicts.stream().allMatch(other -> other.priority > entry.priority)) {
                conflicts.forEach(Entry::stop);
                entry.running = true;
                entry.goal.start();
            }
        }
        for (Entry entry : goals) {
            if (entry.running) {
                entry.goal.tick();
            }
        }
    }

    private static final class Entry {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        private void stop() {
            if (running) {
                running = false;
                goal.stop();
            }
        }
    }
}
