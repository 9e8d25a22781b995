package com.ixlera.sdk.content.model.recommendation;

/**
 * How the request's additional filters join the filters set on the recommendation in the panel:
 * both must hold (AND), either may hold (OR), or the request's filters replace them (REPLACE).
 * The constant's name is what the request body carries.
 */
public enum FiltersJoinerRule {
    AND,
    OR,
    REPLACE
}
