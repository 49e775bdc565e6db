// Stand-in for Minecraft 1.20.1's RepositorySource: a finder offering packs.
package net.minecraft.server.packs.repository;

import java.util.function.Consumer;

public interface RepositorySource {
    void m_7686_(Consumer<Pack> output); // loadPacks
}
