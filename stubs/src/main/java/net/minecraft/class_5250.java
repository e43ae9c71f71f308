// Stand-in for the game's mutable text: plain content; formatting is accepted and not rendered.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final StringBuilder content;

    public class_5250(String text) {
        this.content = new StringBuilder(text);
    }

    public class_5250 method_27692(class_124 format) {
        return this;
    }

    public class_5250 method_27695(class_124... formats) {
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        content.append(sibling.getString());
        return this;
    }

    @Override
    public String getString() {
        return content.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
