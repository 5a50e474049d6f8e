// Stand-in for Minecraft's chat Component: a styled line of text.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

public record Component(String text, Style style) {
    public static Component literal(String text) {
        return new Component(text, Style.EMPTY);
    }

    public Component withStyle(UnaryOperator<Style> styler) {
        return new Component(text, styler.apply(style));
    }

    @Override
    public String toString() {
        return text + " [" + style.toString().trim() + "]";
    }
}
