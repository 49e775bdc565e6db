// Stand-in for Minecraft 1.20.1's Blocks: air and water (named by Hinged) plus stone, a redstone block and an oak door for the host; each is in the block registry.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /**
     * Air is a plain Block here, so it keeps the default MODEL render shape, whereas Minecraft's
     * AirBlock renders INVISIBLE.
     */
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().replaceable()) { // AIR
        @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83040_(); }
    });
    public static final Block f_49990_ = register("water", new Block(Properties.m_284310_().m_60913_(100.0F, 100.0F).replaceable()) { // WATER
        @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83040_(); }
        @Override public FluidState m_5888_(BlockState state) { return Fluids.f_76193_.m_76068_(false); }
    });
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F))); // STONE
    public static final Block f_50330_ = register("redstone_block", new Block(Properties.m_284310_().m_60913_(5.0F, 6.0F)) { // REDSTONE_BLOCK
        @Override public boolean m_7899_(BlockState state) { return true; }
    });
    public static final Block f_50154_ = register("oak_door", new DoorBlock(Properties.m_284310_().m_60913_(3.0F, 3.0F).m_60955_())); // OAK_DOOR

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
