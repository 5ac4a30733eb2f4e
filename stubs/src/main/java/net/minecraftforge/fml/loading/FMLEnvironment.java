// Stand-in for Forge 47: the physical side this game runs on (the launcher runs the client).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
    private FMLEnvironment() {}
}
