// Stand-in for Minecraft 1.20.1's EntityModelSet: only what Hinged uses (a constructor argument).
package net.minecraft.client.model.geom;

public class EntityModelSet {}
