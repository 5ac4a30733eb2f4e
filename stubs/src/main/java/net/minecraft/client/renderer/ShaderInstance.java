// Stand-in for Minecraft 1.20.1: a shader program.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
