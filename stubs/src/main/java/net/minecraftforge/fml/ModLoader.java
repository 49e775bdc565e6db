// Stand-in for Forge 47's ModLoader: the host's loading of one @Mod class, as the game does it on a client.
package net.minecraftforge.fml;

import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final List<String> REGISTRY_ORDER = List.of("block", "item", "block_entity_type", "sound_event", "recipe_serializer", "creative_mode_tab");
    public final IEventBus modBus = new EventBus();
    public final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers = new LinkedHashMap<>();
    public final Set<ResourceLocation> additionalModels = new LinkedHashSet<>();
    public final Object mod;

    private ModLoader(Class<?> modClass) throws Exception {
        // The game's bootstrap: the vanilla entries stand in their registries before any mod loads.
        for (Class<?> vanilla : List.of(Blocks.class, Items.class, SoundEvents.class)) Class.forName(vanilla.getName(), true, vanilla.getClassLoader());
        mod = modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus));
        String modid = modClass.getAnnotation(Mod.class).value();
        for (Class<?> type : subscribers(modClass)) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if ((subscriber.modid().isEmpty() || subscriber.modid().equals(modid)) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        List<ForgeRegistry<?>> registries = new ArrayList<>();
        REGISTRY_ORDER.forEach(path -> registries.add(ForgeRegistry.of(ResourceLocation.fromNamespaceAndPath("minecraft", path))));
        ForgeRegistry.all().stream().filter(registry -> !registries.contains(registry)).forEach(registries::add);
        registries.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        // Pack finders are asked for client resources only; Forge also posts this event for server
        // data packs.
        modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, source -> source.m_7686_(Minecraft.m_91087_().m_91098_()::add)));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(blockEntityRenderers));
        modBus.post(new ModelEvent.RegisterAdditional(additionalModels));
        Minecraft.m_91087_().reload(blockEntityRenderers, additionalModels);
        List<Runnable> work = new ArrayList<>();
        // No FMLCommonSetupEvent is posted before client setup, though Forge posts one.
        modBus.post(new FMLClientSetupEvent(work));
        work.forEach(Runnable::run);
    }

    public static ModLoader load(Class<?> modClass) {
        try {
            return new ModLoader(modClass);
        } catch (Exception exception) {
            throw new IllegalStateException("Could not load " + modClass.getName(), exception);
        }
    }

    /**
     * Only classes under the mod class's package are searched for subscribers, whereas Forge reads
     * the annotation data of the whole mod file.
     */
    private static List<Class<?>> subscribers(Class<?> modClass) throws Exception {
        Path location = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> found = new ArrayList<>();
        try (FileSystem jar = Files.isDirectory(location) ? null : FileSystems.newFileSystem(location)) {
            Path root = jar == null ? location : jar.getPath("/");
            Path tree = root.resolve(modClass.getPackageName().replace('.', '/'));
            List<String> names;
            try (Stream<Path> files = Files.walk(tree)) {
                names = files.map(file -> root.relativize(file).toString()).filter(name -> name.endsWith(".class")).sorted().toList();
            }
            for (String name : names) {
                Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, modClass.getClassLoader());
                if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) found.add(type);
            }
        }
        return found;
    }
}
