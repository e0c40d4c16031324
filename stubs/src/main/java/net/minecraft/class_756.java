// Stand-in for Minecraft's BuiltinModelItemRenderer, the base of GeckoLib's item renderer.
package net.minecraft;

public class class_756 {
}
