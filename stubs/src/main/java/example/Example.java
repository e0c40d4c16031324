// Stand-in for the game: starts the mod through the stand-in loader and plays a short session as one player.
package example;

import com.dalrorio.tensuraskilled.skill.Collector;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.storage.TensuraStorages;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Set;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class Example {
    public static void main(String[] args) throws Exception {
        FabricLoader.getInstance().invokeEntrypoints();
        Skill regeneration = SkillAPI.getSkillRegistry().register(class_2960.method_60655("tensura", "self_regeneration"), () -> new Skill(Skill.SkillType.EXTRA));
        Skill fangs = SkillAPI.getSkillRegistry().register(class_2960.method_60655("tensura", "poisonous_fang"), () -> new Skill(Skill.SkillType.INTRINSIC));
        class_1299<class_1308> goblin = mobType("goblin");
        class_1299<class_1308> wolf = mobType("tempest_wolf");

        MinecraftServer server = new MinecraftServer();
        class_3218 overworld = server.method_30002();
        class_3222 player = new class_3222(overworld, "Rimuru");
        player.method_5808(0, 64, 0, 0, 0);
        server.method_3760().method_14570(player);
        class_310.method_1551().field_1724 = player;
        SkillHelper.learnSkill(player, SkillAPI.getSkillRegistry().get(Collector.SKILL_ID));
        TensuraStorages.getExistenceFrom(player).magicule = 10_000;
        ManasSkillInstance collector = Collector.getInstance(player);

        System.out.println("== Lantern: press Collector in lantern mode, then hunt");
        collector.onPressed(player, 0, Collector.MODE_LANTERN);
        for (int i = 0; i < 10; i++) kill(player, spawn(overworld, goblin, 3, 64, 0, regeneration));
        kill(player, spawn(overworld, wolf, 3, 64, 0, fangs));

        System.out.println("== Duel: channel on a tempest wolf 5 blocks ahead");
        class_1309 target = spawn(overworld, wolf, 0, 64, 5, fangs);
        TensuraStorages.getExistenceFrom(target).baseMaxAura = 1000;
        TensuraStorages.getExistenceFrom(target).baseMaxMagicule = 1000;
        collector.onPressed(player, 0, Collector.MODE_ARENA);
        for (int i = 0; i < 40; i++) server.tick();
        kill(player, target);
        for (int i = 0; i < 110; i++) server.tick();
        System.out.printf("Rimuru is back in %s at (%.1f, %.1f, %.1f)%n", player.method_37908().method_27983().value(),
                player.method_23317(), player.method_23318(), player.method_23321());

        System.out.println("== Research: open the screen, pick the goblin soul, research it");
        class_310 client = class_310.method_1551();
        collector.onPressed(player, 0, Collector.MODE_RESEARCH);
        int left = (class_310.GUI_WIDTH - 340) / 2, top = (class_310.GUI_HEIGHT - 204) / 2;
        client.field_1755.method_25402(left + 20, top + 30, 0);
        client.field_1755.method_25402(left + 200, top + 185, 0);
        client.field_1755.method_25402(left + 20, top + 30, 0);
        BufferedImage image = new BufferedImage(class_310.GUI_WIDTH, class_310.GUI_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        client.field_1755.method_25394(new class_332(image), 0, 0, 0);
        File png = new File(FabricLoader.getInstance().getGameDir().toFile(), "research_screen.png");
        ImageIO.write(image, "png", png);
        System.out.println("Research screen saved to " + png);

        System.out.println("== Borrow: Copy tab, the duelled wolf, its first skill");
        client.field_1755.method_25402(left + 110, top + 8, 0);
        client.field_1755.method_25402(left + 20, top + 30, 0);
        client.field_1755.method_25402(left + 200, top + 185, 0);
        client.field_1755.method_25402((class_310.GUI_WIDTH - 240) / 2 + 20, (class_310.GUI_HEIGHT - 200) / 2 + 30, 0);
        for (int i = 0; i < 20 * 1200 + 20; i++) server.tick();

        System.out.println("== Clone: open the clone screen, clone the goblin");
        collector.onPressed(player, 0, Collector.MODE_CLONE);
        client.field_1755.method_25402(left + 20, top + 30, 0);
        client.field_1755.method_25402(left + 200, top + 185, 0);
    }

    private static class_1299<class_1308> mobType(String name) {
        class_1299<class_1308> type = new class_1299<>(class_1308::new, name.substring(0, 1).toUpperCase() + name.substring(1).replace('_', ' '), 0.6, 1.8, Set.of());
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("tensura", name), type);
    }

    private static class_1309 spawn(class_3218 world, class_1299<class_1308> type, double x, double y, double z, Skill skill) {
        class_1308 mob = type.method_5883(world);
        mob.method_5808(x, y, z, 0, 0);
        SkillHelper.learnSkill(mob, skill);
        world.method_8649(mob);
        return mob;
    }

    private static void kill(class_3222 player, class_1309 victim) {
        victim.method_5643(new class_1282(player), 1000f);
    }
}
