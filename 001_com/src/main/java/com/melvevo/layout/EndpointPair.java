/*
 * Pairs two Placement objects so either one, compared by identity, yields the other.
 */
package com.melvevo.layout;

class EndpointPair {

    private final Placement first, second;


    protected EndpointPair(Placement s1, Placement s2) {
        first = s1; second = s2;
    }

    protected Placement other(Placement s2) {
        if (s2 == first) return second;
        if (s2 == second) return first;
        return null;
    }

}
