// Stand-in for Minecraft's screen, with no rendering.
package net.minecraft.client.gui.screens;

public class Screen {
}
