// Stand-in for the game's damage source factory; each kind is named after its factory method.
package net.minecraft;

public class class_8109 {
    /**
     * The game builds each source from a registered damage type; here only a name string is
     * passed.
     */
    public class_1282 method_48830() {
        return new class_1282("method_48830", null);
    }

    public class_1282 method_48831() {
        return new class_1282("method_48831", null);
    }

    public class_1282 method_48836() {
        return new class_1282("method_48836", null);
    }

    public class_1282 method_48794() {
        return new class_1282("method_48794", null);
    }

    public class_1282 method_48824() {
        return new class_1282("method_48824", null);
    }

    public class_1282 method_48826() {
        return new class_1282("method_48826", null);
    }

    public class_1282 method_48802(class_1657 attacker) {
        return new class_1282("method_48802", attacker);
    }
}
