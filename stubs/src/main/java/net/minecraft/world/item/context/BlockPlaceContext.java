// Stand-in for Minecraft 1.20.1's BlockPlaceContext: only what Hinged uses.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private boolean replaceClicked = true;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.hitResult);
        relativePos = hitResult.m_82425_().m_121945_(hitResult.m_82434_());
        replaceClicked = m_43725_().m_8055_(hitResult.m_82425_()).m_60629_(this);
    }

    @Override
    public BlockPos m_8083_() { return replaceClicked ? super.m_8083_() : relativePos; } // getClickedPos
    public boolean m_7059_() { return replaceClicked || m_43725_().m_8055_(m_8083_()).m_60629_(this); } // canPlace
}
