// Stand-in for the game's mob goal; goals are held by their mob, not run.
package net.minecraft;

public abstract class class_1352 {
}
