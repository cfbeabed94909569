// Stand-in for Bukkit's org.bukkit.entity.EntityType: the mobs the plug-in names and a few an admin might add.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, ZOMBIE, SPIDER, CREEPER, MAGMA_CUBE, GHAST, BLAZE, WITHER, WITCH, ENDER_DRAGON, SKELETON, PIG
}
