// Stand-in for the game's command registry access; the mod's commands do not read it.
package net.minecraft;

public class class_7157 {
}
