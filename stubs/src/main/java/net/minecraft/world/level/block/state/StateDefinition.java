// Stand-in for Minecraft 1.20.1's StateDefinition: every combination of a block's property values, one state each.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<S> states = new ArrayList<>();
    private final Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();

    public S m_61090_() { return states.get(0); } // any
    public List<S> m_61056_() { return states; } // getPossibleStates
    S get(Map<Property<?>, Comparable<?>> values) { return byValues.get(values); }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * Any property is accepted, even one already added, whereas Minecraft's builder throws
         * IllegalArgumentException for a duplicate or badly formed name or for fewer than two
         * values.
         */
        public Builder<O, S> m_61104_(Property<?>... added) { properties.addAll(Arrays.asList(added)); return this; } // add

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            List<Map<Property<?>, Comparable<?>>> combos = List.of(Map.of());
            for (Property<?> property : properties) {
                List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<Property<?>, Comparable<?>> combo : combos) {
                    for (Comparable<?> value : property.m_6908_()) {
                        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>(combo);
                        values.put(property, value);
                        next.add(values);
                    }
                }
                combos = next;
            }
            StateDefinition<O, S> definition = new StateDefinition<>();
            for (Map<Property<?>, Comparable<?>> values : combos) {
                S state = factory.apply(owner, values);
                definition.states.add(state);
                definition.byValues.put(values, state);
            }
            return definition;
        }
    }
}
