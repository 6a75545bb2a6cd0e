// Stand-in for the Minecraft server's API (Bukkit 1.16): only the members that SeriouslyVanish calls.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

public class EntityPickupItemEvent extends Event {

    private final LivingEntity entity;

    public EntityPickupItemEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
