/*
 * Fixed product catalog, where each SKU has a consumable flag; InAppBilling queries exactly these
 * names, consumes owned consumables and reports other owned items as restored.
 */
package com.lorvibex.fuse.billing;

public class InAppList {
    /**
     * InAppBilling matches these names against store SKUs with exact equals.
     */
    public static final InAppItems[] mInAppItems = {
        new InAppItems("feature.paint", false),
        new InAppItems("trackpack.attic", false),
        new InAppItems("feature.key", false),
        new InAppItems("feature.decals", false),
        new InAppItems("perk.extralap", true),
        new InAppItems("perk.credits", true),
        new InAppItems("perk.credits_large", true),
        new InAppItems("perk.speed", true),
        new InAppItems("perk.grip", true),
        new InAppItems("perk.zone", true)
    };

    public static class InAppItems {
        public final String name;
        public final boolean consumable;

        InAppItems(String sku, boolean del) {
            name = sku;
            consumable = del;
        }
    }
}
