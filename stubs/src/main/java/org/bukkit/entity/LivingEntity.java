// Stand-in for Bukkit's org.bukkit.entity.LivingEntity: a mob or player, with its killer and equipment.
package org.bukkit.entity;

import org.bukkit.inventory.EntityEquipment;

public class LivingEntity extends Entity {

	private final Player killer;
	private final EntityEquipment equipment = new EntityEquipment();

	public LivingEntity(EntityType type, Player killer) {
		super(type);
		this.killer = killer;
	}

	public Player getKiller() {
		return killer;
	}

	public EntityEquipment getEquipment() {
		return equipment;
	}
}
