// Stand-in for Minecraft 1.20.1's Minecraft (the client): only what Hinged uses.
package net.minecraft.client;

import java.util.Map;
import java.util.Set;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class Minecraft {
    /**
     * Built as soon as the class loads, unlike the game's, which records its single instance when
     * the client constructor runs.
     */
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel f_91073_; // level
    private final ResourceManager resourceManager = new ResourceManager();
    private final TextureManager textureManager = new TextureManager();
    private final ModelManager modelManager = new ModelManager();
    private final ItemRenderer itemRenderer = new ItemRenderer(modelManager);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    public final LevelRenderer f_91060_ = new LevelRenderer(); // levelRenderer

    public static Minecraft m_91087_() { return INSTANCE; } // getInstance
    public ResourceManager m_91098_() { return resourceManager; } // getResourceManager
    public TextureManager m_91097_() { return textureManager; } // getTextureManager
    public ModelManager m_91304_() { return modelManager; } // getModelManager
    public ItemRenderer m_91291_() { return itemRenderer; } // getItemRenderer
    public RenderBuffers m_91269_() { return renderBuffers; } // renderBuffers
    public BlockEntityRenderDispatcher m_167982_() { return blockEntityRenderDispatcher; } // getBlockEntityRenderDispatcher
    public EntityModelSet m_167973_() { return entityModels; } // getEntityModels

    public void reload(Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> renderers, Set<ResourceLocation> additionalModels) { // host: the resource reload after loading: renderers made, extra models baked
        blockEntityRenderDispatcher.load(renderers);
        modelManager.load(additionalModels);
    }
}
