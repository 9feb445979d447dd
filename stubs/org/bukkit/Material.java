// Stand-in for Bukkit's Material: a few materials with their numeric ids.
package org.bukkit;

public enum Material {
    DIRT(3), DIAMOND_SWORD(276), DIAMOND_HELMET(310), DIAMOND_CHESTPLATE(311), DIAMOND_BOOTS(313);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
