/*
 * Maps each promotion type code to its PromoConfig. The constructor fills the map with five
 * configs, and getInstance creates one shared instance on first use.
 */
package com.ixronex.ssp.promotion.order.config;

import androidx.collection.ArrayMap;

import java.util.Map;

public class PromoConfigs {
    private static PromoConfigs INSTANCE;

    protected Map<String, PromoConfig> configs;

    public static PromoConfigs getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PromoConfigs();
        }
        return INSTANCE;
    }

    public PromoConfigs() {
        configs = new ArrayMap<>();
        add(new QtyFocFlexiConfig());
        add(new FocLowestConfig());
        add(new FlexiDiscConfig());
        add(new PriceOffConfig());
        add(new TierConfig());
    }

    protected void add(PromoConfig config) {
        // Keyed by getType, so a later config with the same code replaces an earlier one.
        configs.put(config.getType(), config);
    }

    public PromoConfig getConfig(String type) {
        // Returns null for a type code that was never registered.
        return configs.get(type);
    }
}
