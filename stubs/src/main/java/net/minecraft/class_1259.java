// Stand-in for the game's boss bar: its name.
package net.minecraft;

public abstract class class_1259 {
    protected class_2561 name;

    protected class_1259(class_2561 name, class_1260 color, class_1261 style) {
        this.name = name;
    }

    public void method_5413(class_2561 name) {
        this.name = name;
    }

    /**
     * The fill is only drawn by clients.
     */
    public void method_5408(float percent) {
    }

    public enum class_1260 {
        field_5783
    }

    public enum class_1261 {
        field_5791
    }
}
