/*
 * Mod entry point: it loads the config, registers items, skills and networking, then hooks the
 * skill managers into Fabric server events so they run at the end of each server tick, when
 * entities load and after living entities die.
 */
package com.dalrorio.tensuraskilled;

import com.dalrorio.tensuraskilled.network.ModNetworking;
import com.dalrorio.tensuraskilled.registry.ModItems;
import com.dalrorio.tensuraskilled.registry.ModSkills;
import com.dalrorio.tensuraskilled.skill.Collector;
import com.dalrorio.tensuraskilled.skill.SoulArena;
import com.dalrorio.tensuraskilled.skill.SoulChannelManager;
import com.dalrorio.tensuraskilled.skill.SoulRealmRules;
import com.dalrorio.tensuraskilled.skill.TempCopyManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TensuraSkilled implements ModInitializer {

    public static final String MOD_ID = "tensura_skilled";
    /**
     * Shared logger, also used by ModConfig for its read and write warnings.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("Tensura: Skilled");

    @Override
    public void onInitialize() {
        LOGGER.info("[Tensura: Skilled] yüklendi! İskelet çalışıyor.");

        // Loaded before the registrations, so any of them that read ModConfig see the file's
        // values rather than the defaults.
        ModConfig.load();
        ModItems.register();
        ModSkills.register();
        ModNetworking.register();

        ServerTickEvents.END_SERVER_TICK.register(SoulChannelManager::tick);
        ServerTickEvents.END_SERVER_TICK.register(SoulArena::tick);
        ServerTickEvents.END_SERVER_TICK.register(TempCopyManager::tick);
        ServerEntityEvents.ENTITY_LOAD.register(SoulArena::handleEntityLoad);
        ServerLivingEntityEvents.AFTER_DEATH.register(Collector::onEntityDeath);
        SoulRealmRules.init();
    }
}
