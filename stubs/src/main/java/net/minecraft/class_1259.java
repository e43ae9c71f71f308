// Stand-in for the game's boss bar: a name, a fill and its look.
package net.minecraft;

public abstract class class_1259 {
    protected class_2561 name;
    private float percent = 1.0F;

    protected class_1259(class_2561 name, class_1260 color, class_1261 style) {
        this.name = name;
    }

    public void method_5413(class_2561 name) {
        this.name = name;
    }

    public class_2561 method_5414() {
        return name;
    }

    public void method_5408(float percent) {
        this.percent = percent;
    }

    public float method_5412() {
        return percent;
    }

    public enum class_1260 {
        field_5783
    }

    public enum class_1261 {
        field_5791
    }
}
