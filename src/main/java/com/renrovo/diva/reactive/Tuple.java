/*
 * Holds an immutable pair of values with null-aware value equality and hashing.
 */
package com.renrovo.diva.reactive;

public class Tuple {
    public static class Pair<A, B> {
        private final A first;
        private final B second;

        public Pair(A first, B second) {
            this.first = first;
            this.second = second;
        }

        public A getFirstValue() { return first; }
        public B getSecondValue() { return second; }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Pair)) return false;
            Pair<?, ?> p = (Pair<?, ?>) o;
            // Both components must be equal or both null; type arguments play no part, so pairs of
            // different declared types holding equal values are equal.
            return (first == null ? p.first == null : first.equals(p.first))
                    && (second == null ? p.second == null : second.equals(p.second));
        }

        @Override
        public int hashCode() {
            // For example, first "a" (hash 97) and second null give 97 * 31 + 0 = 3007; equal
            // pairs always hash alike.
            return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
        }

        @Override
        public String toString() { return "(" + first + ", " + second + ")"; }
    }
}
