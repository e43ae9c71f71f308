// Stand-in for the game's screen handler; with no client there is nothing to send.
package net.minecraft;

public class class_1703 {
    public void method_7623() {
    }
}
