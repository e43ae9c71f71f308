// Stand-in for one attribute of a living entity: its base value, which is also its value.
package net.minecraft;

public class class_1324 {
    private double baseValue;

    public class_1324(double baseValue) {
        this.baseValue = baseValue;
    }

    public void method_6192(double baseValue) {
        this.baseValue = baseValue;
    }

    public double method_6194() {
        return baseValue;
    }
}
